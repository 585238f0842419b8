/*
 * Shows the user's relationships as rows with an avatar, a badge, the company name, an intro and a
 * follow button, reusing rows through a view holder. Both the button and the whole row report
 * through the inherited onMItemClickListener, which tells the two apart by the position it
 * receives. After the caller acts, cancelAtttention drops a row or updateAttentionStatus rewrites
 * its status, and either one redraws the list.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.imageload.display.ImageLoader;
import com.gallalia.base.ArrayListAdapter;
import com.gallalia.entity.RelationShip;
import com.gallalia.help.AttentionImpl;
import com.gallalia.ui.R;

/**
 * 关系列表
 */
public class RelationAdapter extends ArrayListAdapter<RelationShip> {
	
	private LayoutInflater inflater;

	public RelationAdapter(Context context, ImageLoader imageLoader) {
		super(context, imageLoader);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {
		ViewHolder holder;
		// Child views are looked up only for a newly inflated row; a recycled row reuses the
		// holder in its tag.
		if(view == null ) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.list_relation_item, group, false);
			holder.ivItemIcon = (ImageView)view.findViewById(R.id.ivItemIcon);
			holder.ivVipIcon = (ImageView)view.findViewById(R.id.ivVipIcon);
			holder.txtItemName = (TextView)view.findViewById(R.id.txtItemName);
			holder.txtItemDesc = (TextView)view.findViewById(R.id.txtItemDesc);
			holder.txtOpreate = (TextView)view.findViewById(R.id.txtOpreate);
			holder.line = view.findViewById(R.id.line);
			view.setTag(holder);			
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		final RelationShip info = getItem(position);
		imageLoader.display(holder.ivItemIcon, info.getAvatar(), R.drawable.user_default_icon);
		// The VIP badge shows only when the real name is non-empty.
		holder.ivVipIcon.setVisibility(TextUtils.isEmpty(info.getRealName()) ? View.GONE : View.VISIBLE);		
		holder.txtItemName.setText(info.getCompanyName());
		holder.txtItemDesc.setText(info.getCompanyIntro());
		holder.txtOpreate.setText(AttentionImpl.attentionStatus(info.getStatus()));
		

		// A button click passes the real position. Listeners are reassigned on every bind so that
		// they capture this row's position and item.
		holder.txtOpreate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onMItemClickListener != null) {
					onMItemClickListener.onItemClick(position, info);
				}
			}
		});
		// A whole-row click passes -100 instead of a position, so the listener can tell a row tap
		// from a button tap; the item still identifies the row.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (onMItemClickListener != null) {
					onMItemClickListener.onItemClick(-100, info);
				}
			}
		});
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.line
				.getLayoutParams();
		// Every row except the last gets a 30 px inset on its separator, and the last gets 0, e.g.
		// with 3 rows only position 2 is flush. Both values are set because rows are recycled.
		if (position < getCount() - 1) {
			layoutParams.leftMargin = 30;
		} else {
			layoutParams.leftMargin = 0;
		}
		holder.line.setLayoutParams(layoutParams);
		
		
		return view;
	}


	/**
	 * Removes the row from the inherited backing list and redraws. The position has to be valid
	 * for that list.
	 */
	public void cancelAtttention(int position) {
		mList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 更新关注状态
	 */
	public void updateAttentionStatus(int position, int status) {
		RelationShip relationShip = getItem(position);
		// A status of 1 is passed as a flag, together with the current status, to AttentionImpl,
		// and its result replaces the stored status.
		relationShip.setStatus(AttentionImpl.updateAttentionStatus(
				status == 1, relationShip.getStatus()));
		notifyDataSetChanged();	
	}

	static class ViewHolder{
		ImageView ivItemIcon;
		ImageView ivVipIcon;
		TextView txtItemName;
		TextView txtItemDesc;
		TextView txtOpreate;
		View line;
	}
}
