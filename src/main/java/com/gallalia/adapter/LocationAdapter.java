/*
 * Lists cities, with a check icon on each one whose name contains the current location string and
 * an arrow on the rest. setLocation stores that string but sends no refresh by itself. Row taps go
 * to the inherited onMItemClickListener with the position and CityInfo, and each row's divider is
 * indented except under the last one.
 */
package com.gallalia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.base.ArrayListAdapter;
import com.gallalia.entity.CityInfo;
import com.gallalia.ui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationAdapter extends ArrayListAdapter<CityInfo> {
    private LayoutInflater inflater;
    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public LocationAdapter(Activity context) {
        super(context, null);
        inflater = LayoutInflater.from(context);
    }

    private boolean matcher(String location, String key) {
        // The location string is compiled as a regular expression and searched for anywhere in the
        // name. So "Shan" matches "Shanghai", while "Shanghai" does not match "Shan". Characters
        // such as '.' or '(' act as regex syntax rather than literal text.
        Pattern p = Pattern.compile(location);
        Matcher m = p.matcher(key);
        return m.find();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.item_cter_loacation_layout, parent, false);
            holder.ivItemIcon = (ImageView) view.findViewById(R.id.ivItemIcon);
            holder.txtItemName = (TextView) view.findViewById(R.id.txtItemName);
            holder.viewLine = view.findViewById(R.id.viewLine);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final CityInfo info = getItem(position);
        holder.txtItemName.setText(info.getName());
        // With no location set, every row shows the arrow.
        if (location != null && matcher(location, info.getName())) {
            holder.ivItemIcon.setImageResource(R.drawable.icon_finish_n);
        } else {
            holder.ivItemIcon.setImageResource(R.drawable.ic_next_2);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time; if it is null, the tap is ignored.
                if (onMItemClickListener != null) {
                    onMItemClickListener.onItemClick(position, info);
                }
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.viewLine.getLayoutParams();
        // Every bind sets the indent because a recycled row keeps its last margin. Example: with 5
        // cities, rows 0 to 3 get 30 pixels and row 4 gets none.
        if (position < getCount() - 1) {
            layoutParams.leftMargin = 30;
        } else {
            layoutParams.leftMargin = 0;
        }
        holder.viewLine.setLayoutParams(layoutParams);
        return view;
    }

    static class Holder {
        TextView txtItemName;
        ImageView ivItemIcon;
        View viewLine;
    }
}
