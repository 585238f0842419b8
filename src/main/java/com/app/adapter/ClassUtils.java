/*
 * Reads bean properties by reflection, calling a public no-argument getter built from a property
 * name; getFieldVal walks a dash-separated path by passing each step's result into the next
 * getValueByField call.
 */
package com.app.adapter;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class ClassUtils {
    public static Object getFieldVal(String field, Object entity) {
        Object value = null;
        if (!TextUtils.isEmpty(field)) {
            if (field.contains("-")) {// 含有子属性，如a-aa
                String fields[] = field.split("-");
                for (int i = 0, length = fields.length; i < length; i++) {
                    // For "a-aa" this calls getA() on entity, then getAa() on that result; a
                    // failed step yields "", which the next step is then called on.
                    entity = getValueByField(entity, fields[i]);
                }
                value = entity;
            } else {// 简单属性
                value = getValueByField(entity, field);
            }
        }
        return value;
    }

    public static Object getValueByField(Object entity, String field) {
        if (TextUtils.isEmpty(field)) {
            return null;
        }
        Object result = "";
        try {
            String firstLetter = field.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + field.substring(1);
            Method method = entity.getClass().getMethod(getter);
            method.setAccessible(true);
            result = method.invoke(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
