/*
 * Lists relationship entries in two row layouts, chosen by whether the entry has a user id.
 * Entries without one show only the company name, while full rows show an avatar, a badge, the
 * name, an intro and an action button whose label depends on follow status. Taps on the button and
 * on the whole row both go to the inherited item listener, told apart by the position argument.
 * updateAttentionStatus edits an item's status in place and redraws.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.imageload.display.ImageLoader;
import com.gallalia.base.ArrayListAdapter;
import com.gallalia.entity.RelationShip;
import com.gallalia.ui.R;

/**
 * @ClassName: ContactsAdapter
 * @Description: 通讯录或者最近访问者Adapter
 */
public class ContactsAdapter extends ArrayListAdapter<RelationShip> {

    private LayoutInflater inflater;

    public ContactsAdapter(Context cxt, ImageLoader imageLoader) {
        super(cxt, imageLoader);

        inflater = LayoutInflater.from(cxt);
    }

    static class ViewHolder {
        ImageView ivItemIcon;
        ImageView ivVipIcon;
        TextView txtItemName;
        TextView txtItemDesc;
        TextView txtOpreate;// 操作
    }

    @Override
    public int getItemViewType(int position) {
        RelationShip info = getItem(position);
        // TextUtils.isEmpty treats null as empty, so a null user id also gives type 0.
        return TextUtils.isEmpty(info.getUserId()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle a view only into rows of the same layout, so holder
        // fields found for that layout are present.
        return 2;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            int type = getItemViewType(position);
            if (type == 0) {
                view = inflater.inflate(R.layout.layout_bottom_line_wall, parent,
                        false);
                holder.txtItemName = (TextView) view.findViewById(R.id.txtItemName);
            } else {
                view = inflater.inflate(R.layout.list_relation_item, parent, false);
                holder.ivItemIcon = (ImageView) view.findViewById(R.id.ivItemIcon);
                holder.ivVipIcon = (ImageView) view.findViewById(R.id.ivVipIcon);
                holder.txtItemName = (TextView) view.findViewById(R.id.txtItemName);
                holder.txtItemDesc = (TextView) view.findViewById(R.id.txtItemDesc);
                holder.txtOpreate = (TextView) view.findViewById(R.id.txtOpreate);
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final RelationShip info = getItem(position);

        int type = getItemViewType(position);
        if (type == 0) {
            // Type 0 rows only set the name; the other holder fields stay null for that layout.
            holder.txtItemName.setText(info.getCompanyName());
        } else {
            // 显示头像
            imageLoader.display(holder.ivItemIcon, info.getAvatar(),
                    R.drawable.user_default_icon);
            // The badge is shown only when the entry has a non-empty real name.
            holder.ivVipIcon.setVisibility(TextUtils.isEmpty(info.getRealName()) ? View.GONE
                    : View.VISIBLE);

            // 显示名字
            holder.txtItemName.setText(info.getCompanyName());

            // 显示说明
            holder.txtItemDesc.setText(info.getCompanyIntro());

            // Status 1 gives the followed label and any other value the follow label. A user id of
            // "-1" overrides both with the invite label, e.g. user id "-1" with status 1 still
            // reads as invite.
            String value = info.getStatus() == 1 ? "已关注" : "关 注";
            // The user id is non-empty here because only type 1 rows reach this branch.
            holder.txtOpreate.setText(info.getUserId().equals("-1") ? "邀 请"
                    : value);

            // A new listener is set on every bind, replacing the one a recycled view held, so the
            // reported position is always the current row.
            holder.txtOpreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMItemClickListener != null) {
                        onMItemClickListener.onItemClick(position, info);
                    }
                }
            });
        }

        // A row tap reports -100 instead of a position, which lets the listener tell a row tap
        // from a button tap. This applies to both row types.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (onMItemClickListener != null) {
                    onMItemClickListener.onItemClick(-100, info);
                }
            }
        });

        return view;
    }

    /**
     * @param position         item位置
     * @param attentionStatus 关注状态(0:未关注、 1：已关注)
     * @return void
     * @Description:更新关注状态
     */
    public void updateAttentionStatus(final int position, final int attentionStatus) {
        // Changes the item in the list in place; the position must be within the list.
        RelationShip relation = getItem(position);
        relation.setStatus(attentionStatus);
        notifyDataSetChanged();
    }
}
