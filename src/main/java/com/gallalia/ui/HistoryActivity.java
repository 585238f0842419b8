/*
 * Recent-search screen: an expandable list with three fixed groups, whose children come from
 * SearchHistoryAction.findHistory, run on an AsyTaskPool. Tapping a child opens
 * CompanySearchActivity with that entry's text. The title's right button deletes all history in
 * the background only when the adapter has values, then shows a toast and clears the adapter on
 * success. onCreate sets up the adapter, groups, pool and action before calling restartLoadData,
 * because both task listeners use the action and their results go to the adapter.
 */
package com.gallalia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.app.base.BaseActivity;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.action.SearchHistoryAction;
import com.gallalia.adapter.ExpHistoryAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.ExpHisGroupInfo;
import com.gallalia.entity.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends MBaseActivity implements ITitleBarClickListener
{

    private UITitleView uiTitleView;
    private ExpandableListView appExpListView;
    private ExpHistoryAdapter expAdapter;
    /**
     * Group labels; each label's index becomes that group's item id and its position in the list.
     */
    private final String arrItem[] = { "今天", "昨天", "更早" };


    private AsyTaskPool asyTaskPool;
    private SearchHistoryAction searchHistoryAction;

    /**
     * Loads history off the UI thread. A null or empty map is ignored, so the adapter's existing
     * children stay as they are.
     */
    TaskListener<HashMap<String, List<SearchHistoryEntity>>> listener = new TaskListener<HashMap<String, List<SearchHistoryEntity>>>() {

        @Override
        public HashMap<String, List<SearchHistoryEntity>> doInBackground() {
            // 搜索历史记录
            return searchHistoryAction.findHistory();
        }

        @Override
        public void post(HashMap<String, List<SearchHistoryEntity>> param) {
            // Only a non-empty map replaces the children; an empty history leaves whatever was
            // shown before.
            if (null != param && param.size() > 0) {
                expAdapter.setChild(param);
            }
        }

    };
    /**
     * Deletes every stored history entry in the background and reports success as a Boolean.
     */
    TaskListener<Boolean> DelHistoryTask = new TaskListener<Boolean>() {
        @Override
        public Boolean doInBackground() {
            return searchHistoryAction.delAllNearbyHistory();
        }

        @Override
        public void post(Boolean param) {
            // On success the adapter's history is cleared without reloading. On failure the list
            // is left unchanged and the user is asked to retry.
            if (param) {
                ToastView.showToast("删除搜索记录成功", HistoryActivity.this);
                expAdapter.clearHistory();
            } else {
                ToastView.showToast("删除搜索记录失败，请重试", HistoryActivity.this);
            }
        }
    };

    @Override
    public void onOperateClick(View view, Area area) {
        switch (area) {
        case LEFT:
            finishActivity(HistoryActivity.this);
            break;
        case RIGHT:
            // An empty adapter skips the delete task entirely, so clearing an empty list shows no
            // toast.
            if (expAdapter.hasValue())
                asyTaskPool.execute(DelHistoryTask);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aapp_base_exp_frame);

        uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
        uiTitleView.initialView();
        uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
        uiTitleView.setMiddletName("最近搜索");
        uiTitleView.setRightName("清空");
        uiTitleView.setiTitleBarClickListener(this);

        expAdapter = new ExpHistoryAdapter(this);
        appExpListView = (ExpandableListView) findViewById(R.id.appExpListView);
        appExpListView.setAdapter(expAdapter);
        appExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                Bundle bundle = new Bundle();
                // The tapped entry's text is passed under the key searchKey, which the search
                // screen puts in its box. Returning false leaves the click unconsumed.
                bundle.putString("searchKey", expAdapter.getChild(groupPosition,
                                childPosition).getHistory());
                BaseActivity.launcher(HistoryActivity.this, CompanySearchActivity.class, bundle);
                return false;
            }

        });

        // 使用group做历史记录的分类
        ArrayList<ExpHisGroupInfo> list = new ArrayList<ExpHisGroupInfo>(arrItem.length);
        ExpHisGroupInfo itemInfo;
        // Builds one group per label in arrItem order, with ids 0, 1 and 2.
        for (int i = 0; i < arrItem.length; i++) {
            itemInfo = new ExpHisGroupInfo();
            itemInfo.setItemId(i);
            itemInfo.setItemName(arrItem[i]);
            list.add(itemInfo);
        }
        // The groups are set with false as the second argument, the same flag FuturesActivity
        // passes to its own adapter.
        expAdapter.setList(list, false);

        // Both objects must exist before restartLoadData below, since the load listener calls
        // searchHistoryAction.
        asyTaskPool = new AsyTaskPool();
        searchHistoryAction = new SearchHistoryAction(this);

        restartLoadData();
    }

    /**
     * 查询搜索历史记录
     */
    @Override
    public void restartLoadData() {
        // Each call queues another history load. Its result replaces the children only when it is
        // non-empty.
        asyTaskPool.execute(listener);
    }
}
