/*
 * Binds company search results, with their follow state, through ListPowerAdapter's generic
 * binding. The view binder runs once per child view and, keyed on view id, handles four things: it
 * sets the follow button's label and click listener, toggles the level badge, picks the company
 * name color and adjusts the separator inset. Button clicks are forwarded to IAttentionListener
 * with the row position. The caller feeds the result back through updateAttentionStatus, which
 * stores the new status and redraws the list.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapter.ListPowerAdapter;
import com.app.imageload.display.ImageLoader;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.SearchCompanyParentEntity;
import com.gallalia.help.AttentionImpl;
import com.gallalia.ui.R;

public class SearchFriendListAdapter extends
		ListPowerAdapter<SearchCompanyParentEntity> {

	private ImageLoader imageLoader = null;
	/**
	 * Resolved once in the constructor: black for entries without a real company name, v_color for
	 * entries that have one.
	 */
	private int titleColor;
	private int vColor;
	
	public SearchFriendListAdapter(Context context, int resource,
			int[] resFromId, Class<?> cla, String[] objConfigFromData) {
		super(context, resource, resFromId, cla, objConfigFromData);
		titleColor = context.getResources().getColor(R.color.black);
		vColor = context.getResources().getColor(R.color.v_color);
		imageLoader = MainApplication.mainApplication.getImageLoader();
		this.setViewBinder(new ViewBinder() {

			@Override
			public void binderViewValue(View parentView, View itemView,
					int position) {
				// Called once for each bound child view, so only the branch matching that view's
				// id runs.
				SearchCompanyParentEntity searchCompanyEntity = getItem(position);
				if (itemView.getId() == R.id.btnAttention) {
					TextView btnAttention = (TextView) itemView;
					btnAttention.setText(AttentionImpl
							.attentionStatus(hasAttention(position)));
					btnAttention.setOnClickListener(new BtnClickListener(position));

				} else if(itemView.getId()==R.id.ivLevel){
					ImageView ivLevel = (ImageView) itemView;
					// An empty or null real name hides the badge; any text makes it visible.
					if(TextUtils.isEmpty(searchCompanyEntity.getCompanyinfo().getRealName())){
						ivLevel.setVisibility(View.GONE);
					}else{
						ivLevel.setVisibility(View.VISIBLE);
					}
				}else if(itemView.getId()==R.id.tvCompany){
					TextView tvCompany = (TextView)itemView;
					if(TextUtils.isEmpty(searchCompanyEntity.getCompanyinfo().getRealName())){
						tvCompany.setTextColor(titleColor);
					}else{
						tvCompany.setTextColor(vColor);
					}
				}else if (itemView.getId() == R.id.viewLine) {
					View viewLine = (View) itemView;
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
					// The separator is inset 30 px on all rows but the last, e.g. with 5 rows,
					// positions 0–3 get 30 and position 4 gets 0. Both branches are needed because
					// recycled rows keep their old margin.
					if(position<getCount()-1){
						layoutParams.leftMargin = 30;
					}else{
						layoutParams.leftMargin = 0;
					}
					itemView.setLayoutParams(layoutParams);
				}
			}
		});

		this.setAdapterLoadNetWorkImgCallBack(new IAdapterLoadNetWorkImgCallBack() {

			@Override
			public void loadImgCallBack(String imgName, ImageView imgObj,
					int position) {
				// Loads the row's network image, with the default user icon as its placeholder.
				imageLoader.display(imgObj, imgName,
						R.drawable.user_default_icon);
			}
		});
	}

	/**
	 * Gives the entry's raw status code, which AttentionImpl maps to the button text.
	 */
	public int hasAttention(int position) {
		SearchCompanyParentEntity searchCompanyParentEntity = getItem(position);
		return searchCompanyParentEntity.getStatus();
	}

	/**
	 * A status of 1 becomes true and is sent, with the current status, to AttentionImpl. The
	 * returned value is stored, and the redraw updates the button text.
	 */
	public void updateAttentionStatus(int position, int status) {
		SearchCompanyParentEntity searchCompanyParentEntity = getItem(position);
		searchCompanyParentEntity.setStatus(AttentionImpl
				.updateAttentionStatus(status == 1,
						searchCompanyParentEntity.getStatus()));
		notifyDataSetChanged();
	}

	private IAttentionListener attentionListener;

	public void setAttentionListener(IAttentionListener attentionListener) {
		this.attentionListener = attentionListener;
	}

	public interface IAttentionListener {
		public void attention(int position);
	}

	/**
	 * Holds the position captured at bind time. Because a new instance is set on every bind, a
	 * recycled button always reports the row it currently shows.
	 */
	public class BtnClickListener implements View.OnClickListener {

		int position;

		public BtnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			attentionListener.attention(position);
		}

	}
}
