/*
 * Shows search history in an expandable list. Group rows come from the inherited mList of
 * ExpHisGroupInfo, and each group's children come from a map of history lists keyed by the group
 * index as a string. setChild stores the caller's map itself, so clearHistory empties that same
 * map and the groups are left without children. Child rows reuse the group layout, with a fixed
 * arrow and a bottom divider.
 */
package com.gallalia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.gallalia.base.ExpBaseAdapter;
import com.gallalia.entity.ExpHisGroupInfo;
import com.gallalia.entity.SearchHistoryEntity;
import com.gallalia.ui.R;

import java.util.HashMap;
import java.util.List;

public class ExpHistoryAdapter extends ExpBaseAdapter<ExpHisGroupInfo> {
    private HashMap<String, List<SearchHistoryEntity>> param = null;
    private LayoutInflater inflater;
    private RelativeLayout.LayoutParams lp;
    private int margin;


    public ExpHistoryAdapter(Activity context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // A single 1dp-high, full-width, bottom-aligned LayoutParams object is shared by every
        // child divider; getChildView rewrites its margins before each use.
        lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtil.dip2px(context, 1));
        // getDimension returns pixels as a float; the cast truncates it to whole pixels for the
        // divider's left indent.
        margin = (int) context.getResources().getDimension(R.dimen.large_margin);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    public void clearHistory() {
        // With no map set there is nothing to clear, so no refresh is sent.
        if (param != null) {
            param.clear();
            notifyDataSetChanged();
        }
    }

    public void setChild(HashMap<String, List<SearchHistoryEntity>> param) {
        this.param = param;
        notifyDataSetChanged();
    }

    @Override
    public ExpHisGroupInfo getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public View getGroupView(final int GPosition, boolean isExpanded, View GView, ViewGroup parent) {
        ViewHolder gHolder;
        if (GView == null) {
            gHolder = new ViewHolder();
            GView = inflater.inflate(R.layout.exp_item_history_group_layout, null);
            gHolder.txtItemName = (TextView) GView.findViewById(R.id.txtItemName);
            gHolder.ivItemIcon = (ImageView) GView.findViewById(R.id.ivItemIcon);
            gHolder.ivIndicator = (ImageView) GView.findViewById(R.id.ivIndicator);
            GView.setTag(gHolder);
        } else {
            gHolder = (ViewHolder) GView.getTag();
        }
        // The arrow is set on every bind because a recycled row may come from a group in the other
        // state.
        gHolder.ivIndicator.setImageResource(isExpanded ? R.drawable.ic_down_2 : R.drawable.ic_next_2);
        ExpHisGroupInfo gInfo = getGroup(GPosition);
        gHolder.txtItemName.setText(gInfo.getItemName());
        return GView;
    }

    @Override
    public SearchHistoryEntity getChild(int GPosition, int CPosition) {
        // A missing key or a null list gives null; getChildView then leaves the row's previous
        // text in place.
        if (param != null && param.containsKey(GPosition + "")) {
            List list = param.get(GPosition + "");
            if (list != null) {
                return (SearchHistoryEntity) list.get(CPosition);
            }
        }
        return null;
    }

    public boolean hasValue() {
        // Only keys "0", "1" and "2" are checked, and a key holding an empty list still counts as
        // having a value.
        boolean has = param != null && (param.get("0") != null || param.get("1") != null || param.get("2") != null);
        return has;
    }

    @Override
    public View getChildView(final int GPosition, final int CPosition, boolean isLastChild, View cView, ViewGroup parent) {
        ViewHolder gHolder;
        if (cView == null) {
            gHolder = new ViewHolder();
            cView = inflater.inflate(R.layout.exp_item_history_group_layout, null);
            gHolder.txtItemName = (TextView) cView.findViewById(R.id.txtItemName);
            gHolder.ivItemIcon = (ImageView) cView.findViewById(R.id.ivItemIcon);
            gHolder.ivIndicator = (ImageView) cView.findViewById(R.id.ivIndicator);
            // Set once at inflate time because child rows are leaves and their arrow never
            // changes.
            gHolder.ivIndicator.setImageResource(R.drawable.ic_next_2);
            gHolder.line = cView.findViewById(R.id.line);
            cView.setTag(gHolder);
        } else {
            gHolder = (ViewHolder) cView.getTag();
        }
        gHolder.ivItemIcon.setVisibility(View.VISIBLE);
        // The last child's divider spans the full width; all other children's dividers start
        // margin pixels from the left.
        if (isLastChild) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.setMargins(margin, 0, 0, 0);
        }
        gHolder.line.setLayoutParams(lp);

        SearchHistoryEntity gInfo = getChild(GPosition, CPosition);
        if (gInfo != null) {
            gHolder.txtItemName.setText(gInfo.getHistory());
        }
        return cView;
    }

    @Override
    public int getChildrenCount(int GPosition) {
        // With no map or no entry for the group, the group has no children to expand.
        if (param != null && param.containsKey(GPosition + "")) {
            List list = param.get(GPosition + "");
            if (list != null) {
                return list.size();
            }
        }
        return 0;
    }

    static class ViewHolder {
        TextView txtItemName;
        ImageView ivItemIcon, ivIndicator;
        View line;
    }

}
