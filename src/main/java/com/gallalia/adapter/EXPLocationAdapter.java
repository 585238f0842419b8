/*
 * Backs a two-level list of city groups and their cities. Group rows show the group name and a
 * down or right arrow depending on whether the group is expanded. A city row shows its name and a
 * checked icon when the location string, used as a regular expression, is found in the city's
 * name. Child taps go to an optional listener with the city and its index within its group. The
 * loading flag is only stored and returned.
 */
package com.gallalia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.base.ExpBaseAdapter;
import com.gallalia.entity.CityGroupInfo;
import com.gallalia.entity.CityInfo;
import com.gallalia.ui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: EXPLocationAdapter
 * @Description: 二级列表Adapter
 */

public class EXPLocationAdapter extends ExpBaseAdapter<CityGroupInfo> {

    private LayoutInflater inflater;
    // 是否正在加载数据
    private boolean isLoading = false;
    private OnChildClickListener onChildClickListener;
    /**
     * Used as a regular expression, not as literal text; null turns the check off for every row.
     */
    private String location;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public EXPLocationAdapter(Activity cxt) {
        super(cxt);
        inflater = LayoutInflater.from(cxt);
    }

    static class holder {
        ImageView ivItemIcon;
        TextView txtItemName;
    }

    /**
     * The pattern is compiled on each call, and find() accepts a partial match: "Shen" matches
     * "Shenzhen". Regex metacharacters keep their meaning, and an invalid pattern throws
     * PatternSyntaxException.
     */
    private boolean matcher(String location, String key) {
        // 按指定模式在字符串查找
        Pattern p = Pattern.compile(location);
        // 现在创建 matcher 对象
        Matcher m = p.matcher(key);
        return m.find();
    }

    @Override
    public CityInfo getChild(int GPosition, int CPosition) {
        // The group's item list must hold CityInfo objects; anything else throws
        // ClassCastException here.
        return (CityInfo) getGroup(GPosition).getItemList().get(CPosition);
    }

    @Override
    public int getChildrenCount(int GPosition) {
        // The group's item list must be non-null.
        return getGroup(GPosition).getItemList().size();
    }

    @Override
    public View getGroupView(int GPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        holder holder;
        if (convertView == null) {
            holder = new holder();

            convertView = inflater.inflate(R.layout.item_cter_loacation_layout,
                    parent, false);

            holder.ivItemIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);
            holder.txtItemName = (TextView) convertView.findViewById(R.id.txtItemName);

            convertView.setTag(holder);
        } else {
            holder = (holder) convertView.getTag();
        }

        final CityGroupInfo info = getGroup(GPosition);

        holder.txtItemName.setText(info.getName());
        // Expanded groups show the down arrow and collapsed groups the right arrow.
        holder.ivItemIcon
                .setImageResource(isExpanded ? R.drawable.ic_down_2 : R.drawable.ic_next_2);
        return convertView;
    }

    @Override
    public View getChildView(final int GPosition, final int CPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        holder holder;
        if (convertView == null) {
            holder = new holder();

            convertView = inflater.inflate(R.layout.item_cter_loacation_child_layout,
                    parent, false);

            holder.ivItemIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon);
            holder.txtItemName = (TextView) convertView.findViewById(R.id.txtItemName);

            convertView.setTag(holder);
        } else {
            holder = (holder) convertView.getTag();
        }

        final CityInfo info = getChild(GPosition, CPosition);

        holder.txtItemName.setText(info.getName());

        // Example: with the location "Shen", a city named "Shenzhen" gets the checked icon and one
        // named "Beijing" the unchecked one.
        if (location != null && matcher(location, info.getName())) {
            holder.ivItemIcon.setImageResource(R.drawable.icon_finish_n);
        } else {
            holder.ivItemIcon.setImageResource(R.drawable.icon_finish_p);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onChildClickListener != null) {
                    // The position is the index within its group; the group index is not passed,
                    // so callers that need it must rely on the city object.
                    onChildClickListener.onChildClick(info, CPosition);
                }
            }
        });

        return convertView;
    }

    public void setOnChildClickListener(OnChildClickListener l) {
        // Only one listener is held; setting another replaces it, and with none set taps are
        // ignored.
        this.onChildClickListener = l;
    }

    public interface OnChildClickListener {
        void onChildClick(CityInfo info, int position);
    }


}
