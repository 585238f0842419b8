/*
 * Binds plaza comment entities into list rows and wires their click handling. The view binder runs
 * once per item view, styles the author name and level icon by whether a real name is set, and
 * shows the delete button only on the current user's own comments. Clicks on the author area open
 * the company page, and delete clicks go to an outside listener. That listener must later call
 * updateDelComment to drop the row.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adapter.ListPowerAdapter;
import com.app.base.BaseActivity;
import com.app.common.AppDateUtil;
import com.app.imageload.display.ImageLoader;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.PlazaCommentEntity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;

public class PlazaCommentListAdapter extends ListPowerAdapter<PlazaCommentEntity> {
	private int titleColor;//未认证客户名字颜色
	private int vColor;//已认证客户名字颜色
	/**
	 * Shared loader from the application object, used to fill row images from network paths.
	 */
	private ImageLoader imageLoader=null;
	public PlazaCommentListAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		titleColor=context.getResources().getColor(R.color.black);
		vColor=context.getResources().getColor(R.color.v_color);
		imageLoader=MainApplication.mainApplication.getImageLoader();
		// The default resource is set on the shared loader before any row is bound, so it serves
		// as the placeholder while images load.
		imageLoader.setDefaultResId(R.drawable.list_img_default_bg);
		setViewBinder(new ViewBinder(){
			@Override
			public void binderViewValue(View parentView, View itemView,
					int position) {
				// The entity is looked up for every bound view, since the binder is called
				// separately for each view id in the row.
				PlazaCommentEntity plazaCommentEntity=getItem(position);
				// The delete button is visible only when the comment's replyId equals the
				// logged-in user id and is not zero; for a login id of "42", a comment with
				// replyId 42 shows it, and one with replyId 7 hides it.
				if(itemView.getId()==R.id.btnDel){
					//删除评论按钮
					Button btnDel=(Button) itemView;
					String loginId=MainApplication.mainApplication.getUserId_2();
					if(TextUtils.isEmpty(loginId) || !loginId.equals(MainApplication.mainApplication.getUserId_2())){
						//隐藏删除按钮
						btnDel.setVisibility(View.GONE);
					}else{
						int replyId=0;
						if(TextUtils.isEmpty(loginId)){
							loginId="-1";
						}
						// parseInt throws NumberFormatException if the stored user id is not a
						// plain integer.
						replyId=Integer.parseInt(loginId);
						if(plazaCommentEntity.getReplyId()==replyId && replyId!=0){
							replyId=plazaCommentEntity.getReplyId();
							btnDel.setVisibility(View.VISIBLE);
							// A new listener is attached on each bind because recycled rows change
							// position, and the listener captures the current one.
							btnDel.setOnClickListener(new BtnClickListener(position));
						}else{
							btnDel.setVisibility(View.GONE);
						}
					}
				}else if(itemView.getId()==R.id.layCompanyLayout){
					LinearLayout rlUserLayout=(LinearLayout) itemView;
					rlUserLayout.setOnClickListener(new BtnClickListener(position));
				}else if(itemView.getId()==R.id.ivHead){
					ImageView ivHead=(ImageView) itemView;
					ivHead.setOnClickListener(new BtnClickListener(position));
				}else if(itemView.getId()==R.id.ivLevel){
					ImageView ivLevel=(ImageView) itemView;
					// Level icon and name colour both key off a non-empty real name, so they
					// always agree for a row.
					if(TextUtils.isEmpty(plazaCommentEntity.getRealName())){
						ivLevel.setVisibility(View.GONE);
					}else{
						ivLevel.setVisibility(View.VISIBLE);
					}
				}else if(itemView.getId()==R.id.tvCompany){
					TextView tvCompany=(TextView) itemView;
					if(TextUtils.isEmpty(plazaCommentEntity.getRealName())){
						tvCompany.setTextColor(titleColor);
					}else{
						tvCompany.setTextColor(vColor);
					}
				}else if(itemView.getId()==R.id.tvDate){
					TextView tvDate=(TextView) itemView;
					// The timestamp is formatted with month, day, hours, minutes and seconds.
					tvDate.setText(AppDateUtil.getStringByFormat(plazaCommentEntity.getCreateTime(), AppDateUtil.dateFormatMDHMS));
				}
			}
		});
		
		// Network image paths found by the base adapter are handed to the shared loader, which
		// falls back to the default resource set above.
		setAdapterLoadNetWorkImgCallBack(new IAdapterLoadNetWorkImgCallBack() {
			@Override
			public void loadImgCallBack(String imagePath, ImageView imageView,
					int position) {
				imageLoader.display(imagePath, imageView);
			}
		});
	}
	
	
	/**
	 * Holds the row position captured at bind time and re-reads the entity when clicked, so it
	 * acts on whatever item sits at that position then.
	 */
	public class BtnClickListener implements View.OnClickListener{
		int position;
		public BtnClickListener(int position){
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			PlazaCommentEntity plazaCommentEntity=getItem(position);
			switch (v.getId()) {
			case R.id.layCompanyLayout:
			case R.id.ivHead:
				Bundle bundle=new Bundle();
				try {
					// isMe is true when the comment's replyId, as text, matches the current user
					// id; any exception, such as a null user id, is swallowed and leaves the key
					// unset.
					bundle.putBoolean("isMe", MainApplication.mainApplication.getUserId_2().equals(plazaCommentEntity.getReplyId()+""));
				} catch (Exception e) {
				}
				// The company id is passed as a string, so a numeric id of 15 arrives as "15".
				bundle.putString("companyId", plazaCommentEntity.getCompanyId()+"");
				BaseActivity.launcher(v.getContext(), HotShopActivity.class,bundle);
				break;
			case R.id.btnDel:
				// delCommentListener must be set before a delete button is clicked, or this call
				// throws NullPointerException.
				delCommentListener.delComment(position,plazaCommentEntity);
				break;
			default:
				break;
			}
		}
		
	}

	
	/**
	 * Receives delete requests with the row position and entity; the adapter does not remove the
	 * row itself until updateDelComment is called.
	 */
	private IDelCommentListener delCommentListener;
	public interface IDelCommentListener{
		public void delComment(int position,PlazaCommentEntity plazaCommentEntity);
	}
	
	public void setDelCommentListener(IDelCommentListener delCommentListener) {
		this.delCommentListener = delCommentListener;
	}
	
	/**
	 * 删除评论后，更新评论列表
	 */
	public void updateDelComment(int position) {
		// position must still be a valid index in the list, or remove throws
		// IndexOutOfBoundsException.
		getAllList().remove(position);
		notifyDataSetChanged();
	}
}
