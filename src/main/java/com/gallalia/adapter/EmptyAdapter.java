/*
 * An ArrayListAdapter of strings that passes null as the list to the base constructor and returns
 * null from getView, so it builds no row views.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gallalia.base.ArrayListAdapter;

public class EmptyAdapter extends ArrayListAdapter<String> {



    public EmptyAdapter(Context context) {
        super(context, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
