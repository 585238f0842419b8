/*
 * Shows logistics contacts in an expandable list. Groups are LogisticGroupInfo items in the
 * inherited list, and each group's children are read directly from its item list. Group headers
 * show only a name and are made non-clickable. Child rows show a name, a mobile number and an
 * image loaded through the inherited imageLoader, with a divider. Tapping a child passes its
 * position within the group and its LogisticInfo to the listener set by setOnMItemClickListener,
 * if one is set.
 */
package com.gallalia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.base.ExpBaseAdapter;
import com.gallalia.entity.LogisticGroupInfo;
import com.gallalia.entity.LogisticInfo;
import com.gallalia.ui.R;

public class ExpLogisticsAdapter extends ExpBaseAdapter<LogisticGroupInfo> {
    private LayoutInflater inflater;
    protected OnMItemClickListener onMItemClickListener;

    public ExpLogisticsAdapter(Activity context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.layout_all_line_wall, parent, false);
            holder.txtItemName = (TextView) view.findViewById(R.id.txtItemName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtItemName.setText(getGroup(groupPosition).getItemName());
        // setOnClickListener makes a view clickable even when given null, so setClickable(false)
        // has to come after it to leave the header non-clickable.
        view.setOnClickListener(null);
        view.setClickable(false);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getItemList().size();
    }

    @Override
    public LogisticInfo getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getItemList().get(childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_logistics_layout, parent, false);
            holder.ivItemIcon = (ImageView) view.findViewById(R.id.ivItemIcon);
            holder.txtItemName = (TextView) view.findViewById(R.id.txtItemName);
            holder.txtItemNum = (TextView) view.findViewById(R.id.txtItemNum);
            holder.line = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();

        // Every bind sets the margin explicitly because a recycled row keeps the margin from its
        // last use. Example: in a 3-child group, children 0 and 1 get a 30-pixel indent and child
        // 2 gets none.
        if (childPosition < this.getChildrenCount(groupPosition) - 1) {
            layoutParams.leftMargin = 30;
        } else {
            layoutParams.leftMargin = 0;
        }

        holder.line.setLayoutParams(layoutParams);


        final LogisticInfo info = getChild(groupPosition, childPosition);
        holder.txtItemName.setText(info.getName());
        holder.txtItemNum.setText(info.getMobile());
        imageLoader.display(holder.ivItemIcon, info.getImgUrl(), R.drawable.list_img_default_bg);
        // The listener is read at click time, so one set after the rows are drawn still receives
        // taps. The position passed is the child index within its group, not an index across the
        // whole list.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMItemClickListener != null) {
                    onMItemClickListener.onItemClick(childPosition, info);
                }
            }
        });
        return view;
    }

    public void setOnMItemClickListener(OnMItemClickListener l) {
        onMItemClickListener = l;
    }

    /**
     * Receives the tapped child's index within its group and its data.
     */
    public interface OnMItemClickListener {
        void onItemClick(int position, LogisticInfo info);
    }

    static class ViewHolder {
        TextView txtItemName, txtItemNum;
        ImageView ivItemIcon;
        View line;
    }

}
