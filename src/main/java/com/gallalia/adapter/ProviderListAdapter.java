/*
 * Binds provider rows, with their follow state, on top of ListPowerAdapter's generic binding. The
 * view binder runs for each child view and acts by view id: it sets the follow button's label and
 * click handler, shows the level badge, colors the company name and sets the separator inset. A
 * button click goes out through IAttentionListener with the row position. The caller then reports
 * the outcome with updateAttentionStatus, which rewrites the row's status and redraws the list.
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
import com.gallalia.entity.ProductProviderStatusEntity;
import com.gallalia.help.AttentionImpl;
import com.gallalia.ui.R;

public class ProviderListAdapter extends
		ListPowerAdapter<ProductProviderStatusEntity> {

	private ImageLoader imageLoader = null;
	/**
	 * Both colors are resolved once here: black for companies without a real name, v_color for
	 * those that have one.
	 */
	private int titleColor;
	private int vColor;
	public ProviderListAdapter(Context context, int resource, int[] resFromId,
			Class<?> cla, String[] objConfigFromData) {
		super(context, resource, resFromId, cla, objConfigFromData);
		imageLoader = MainApplication.mainApplication.getImageLoader();
		titleColor = context.getResources().getColor(R.color.black);
		vColor = context.getResources().getColor(R.color.v_color);
		this.setViewBinder(new ViewBinder() {

			
			@Override
			public void binderViewValue(View parentView, View itemView,
					int position) {
				// Called once per bound child view, so each branch below handles exactly one view
				// id.
				ProductProviderStatusEntity providerStatusEntity = getItem(position);
				if (itemView.getId() == R.id.btnAttention) {
					TextView btnAttention = (TextView) itemView;
					btnAttention.setText(AttentionImpl.attentionStatus(hasAttention(position)));
					btnAttention.setOnClickListener(new BtnClickListener(position));
				
				} else if(itemView.getId()==R.id.ivLevel){
					ImageView ivLevel = (ImageView) itemView;
					// An empty or null real name hides the badge; any text shows it.
					if(TextUtils.isEmpty(providerStatusEntity.getCompanyinfo().getRealName())){
						ivLevel.setVisibility(View.GONE);
					}else{
						ivLevel.setVisibility(View.VISIBLE);
					}
				}else if(itemView.getId()==R.id.tvCompany){
					TextView tvCompany = (TextView)itemView;
					if(TextUtils.isEmpty(providerStatusEntity.getCompanyinfo().getRealName())){
						tvCompany.setTextColor(titleColor);
					}else{
						tvCompany.setTextColor(vColor);
					}
				}else if (itemView.getId() == R.id.viewLine) {
					View viewLine = (View) itemView;
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
					// Every row but the last gets a 30 px left inset on its separator, e.g. with 4
					// rows, positions 0–2 get 30 and position 3 gets 0. Both cases are set because
					// rows are recycled.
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
				// Network images in the row load with the default user icon as their placeholder.
				imageLoader.display(imgObj, imgName, R.drawable.user_default_icon);
			}
		});
	}

	/**
	 * Returns the row's raw status code, which AttentionImpl turns into the button label.
	 */
	public int hasAttention(int position) {
		ProductProviderStatusEntity productProviderStatusEntity = getItem(position);
		return productProviderStatusEntity.getStatus();
	}
	/**
	 * An attentionStatus of 1 is passed as true, together with the current status, to
	 * AttentionImpl, and its result becomes the stored status. The redraw then refreshes the
	 * button label.
	 */
	public void updateAttentionStatus(int position, int attentionStatus) {
		ProductProviderStatusEntity productProviderStatusEntity = getItem(position);
		productProviderStatusEntity.setStatus(AttentionImpl
				.updateAttentionStatus(attentionStatus == 1,
						productProviderStatusEntity.getStatus()));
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
	 * Captures the position at bind time. A fresh listener is attached on every bind, so a
	 * recycled button reports its current row.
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
