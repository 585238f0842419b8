package com.app.task;

import java.util.List;

/**
 * 返回列表的异步任务回调。
 */
public abstract class TaskListListener<T> extends TaskListener<List<T>> {
}
