/*
 * Binds plaza posts into list rows: author styling, publish time, like state and like count, with
 * click handlers on the author area, the like button and the comment button. Like state comes from
 * aggreeStatus, where 1 means liked, and both labels and icons read it through isArgee. A like
 * click goes to an outside IArgeeListener. That listener reports the new status back through
 * updateArgeeStatus, which changes the stored count and redraws. Author clicks open the company
 * page, and comment clicks open the comment list for the post.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adapter.ListPowerAdapter;
import com.app.base.BaseActivity;
import com.app.imageload.display.ImageLoader;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.PlazaEntity;
import com.gallalia.help.PublishTimeUtil;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.PlazaCommentListActivity;
import com.gallalia.ui.R;

/**
 * 广场列表
 *
 */
public class PlazaListAdapter extends ListPowerAdapter<PlazaEntity> {
	private int titleColor;//未认证客户名字颜色
	private int vColor;//已认证客户名字颜色
	private IArgeeListener argeeListener;//点赞监听
	/**
	 * Shared loader from the application object; row images show the user default icon while
	 * loading.
	 */
	private ImageLoader imageLoader=null;
	public PlazaListAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		titleColor=context.getResources().getColor(R.color.black);
		vColor=context.getResources().getColor(R.color.v_color);
		imageLoader=MainApplication.mainApplication.getImageLoader();
		
		setViewBinder(new ViewBinder(){

			@Override
			public void binderViewValue(View parentView, View itemView,
					int position) {
				// Fetched once per bound view, because the binder runs separately for each view id
				// in the row.
				PlazaEntity plazaEntity=getItem(position);
				if(itemView.getId()==R.id.ivLevel){
					ImageView ivLevel=(ImageView) itemView;
					if(TextUtils.isEmpty(plazaEntity.getRealName())){
						ivLevel.setVisibility(View.GONE);
					}else{
						ivLevel.setVisibility(View.VISIBLE);
					}
				} else if(itemView.getId()==R.id.tvCompany){
					//认证或未认证用户名颜色
					TextView tvCompany=(TextView) itemView;
					if(TextUtils.isEmpty(plazaEntity.getRealName())){
						tvCompany.setTextColor(titleColor);
					}else{
						tvCompany.setTextColor(vColor);
					}
				} else if(itemView.getId()==R.id.tvDate){
					//时间
					TextView tvDate=(TextView) itemView;
					// Publish time is rendered as a short relative form by PublishTimeUtil rather
					// than a fixed date pattern.
					tvDate.setText(PublishTimeUtil.getShortTime(plazaEntity.getCreateTime()));
				} else if(itemView.getId()==R.id.tvAgree){
					//是否有赞
					TextView tvAgree=(TextView) itemView;
					// Blue text marks a post the current user has liked, and black marks one they
					// have not.
					if(isArgee(plazaEntity)){
						tvAgree.setText("已赞");
						tvAgree.setTextColor(tvAgree.getResources().getColor(R.color.blue));
					}else{
						tvAgree.setText("赞");
						tvAgree.setTextColor(tvAgree.getResources().getColor(R.color.black));
					}
					// The plain like label and the count are shown in turn: with agreenum 0 the
					// label shows, and with agreenum 3 it hides while the count shows "(3)".
					tvAgree.setVisibility(hasAgreeNum(plazaEntity)?View.GONE:View.VISIBLE);
				} else if(itemView.getId()==R.id.tvZanNum){
					//赞数
					TextView tvZanNum=(TextView) itemView;
					if(isArgee(plazaEntity)){
						tvZanNum.setTextColor(tvZanNum.getResources().getColor(R.color.blue));
					}else{
						tvZanNum.setTextColor(tvZanNum.getResources().getColor(R.color.black));
					}
					tvZanNum.setVisibility(hasAgreeNum(plazaEntity)?View.VISIBLE:View.GONE);
					tvZanNum.setText("("+plazaEntity.getAgreenum()+")");
				} else if(itemView.getId()==R.id.btnComment){
					//评论点击
					TextView btnComment=(TextView) itemView;
					// Listeners are re-created on every bind so the captured position matches the
					// row being shown.
					btnComment.setOnClickListener(new BtnClickListener(position));
				} else if(itemView.getId()==R.id.ivArgee){
					//是否有赞
					ImageView ivArgee=(ImageView) itemView;
					if(isArgee(plazaEntity)){
						ivArgee.setImageResource(R.drawable.ic_zan_p);
					}else{
						ivArgee.setImageResource(R.drawable.ic_zan_n);
					}
				}else if(itemView.getId()==R.id.rlUserLayout){
					//客户头像点击事件
					RelativeLayout rlUserLayout=(RelativeLayout) itemView;
					rlUserLayout.setOnClickListener(new BtnClickListener(position));
				}else if(itemView.getId()==R.id.btnZan){
					//赞
					TextView btnZan=(TextView) itemView;
					btnZan.setOnClickListener(new BtnClickListener(position));
				}else if(itemView.getId()==R.id.flayItemLayout){
					// Only the last row gets a bottom margin of 15 pixels in its FrameLayout
					// params.
					if(position==(getCount()-1)){
						//最后一条数据
						FrameLayout frameLayout=(FrameLayout) itemView;
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
						lp.bottomMargin = 15;
						itemView.setLayoutParams(lp);
					}
				}
			}});
		setAdapterLoadNetWorkImgCallBack(new IAdapterLoadNetWorkImgCallBack() {
			
			@Override
			public void loadImgCallBack(String imagePath, ImageView imageView,
					int position) {
				// This overload passes the user default icon as the placeholder for each network
				// image.
				imageLoader.display(imageView, imagePath, R.drawable.user_default_icon);
			}
		});
	}
	
	/**
	 * Captures the row position at bind time; onClick re-reads the entity at that position and
	 * branches on the clicked view's id.
	 */
	public class BtnClickListener implements View.OnClickListener{
		int position;
		public BtnClickListener(int position){
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			PlazaEntity plazaEntity=getItem(position);
			switch (v.getId()) {
			case R.id.rlUserLayout:
				Bundle bundle=new Bundle();
				try {
					// isMe compares the current user id with the post's userId as text; any
					// exception, such as a null user id, is swallowed and leaves the key unset.
					bundle.putBoolean("isMe", MainApplication.mainApplication.getUserId_2().equals(plazaEntity.getUserId()+""));
				} catch (Exception e) {
				}
				bundle.putString("companyId", plazaEntity.getCompanyId()+"");
				BaseActivity.launcher(v.getContext(), HotShopActivity.class,bundle);
				break;
			case R.id.btnZan:
				// argeeListener must be set before a like button is clicked, or this throws
				// NullPointerException.
				argeeListener.argee(plazaEntity,position);
				break;
			case R.id.btnComment:
				PlazaCommentListActivity.commentLauncher(v.getContext(), plazaEntity);
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * True when the post has at least one like; this decides whether the count or the plain label
	 * is shown.
	 */
	private boolean hasAgreeNum(PlazaEntity plazaEntity){
		return plazaEntity.getAgreenum()>0?true:false;
	}
	
	
	public void setArgeeListener(IArgeeListener argeeListener) {
		this.argeeListener = argeeListener;
	}

	public interface IArgeeListener{
		public void argee(PlazaEntity plazaEntity,int position);
	}
	
	/**
	 * Sets the new status, then moves the count by one in that direction: with agreenum 4, status
	 * 1 gives 5 and any other status gives 3. Calling it twice with the same status shifts the
	 * count twice.
	 */
	public void updateArgeeStatus(int position,int status){
		PlazaEntity plazaEntity=getItem(position);
		plazaEntity.setAggreeStatus(status);
		if(isArgee(plazaEntity)){
			plazaEntity.setAgreenum(plazaEntity.getAgreenum()+1);
		}else{
			plazaEntity.setAgreenum(plazaEntity.getAgreenum()-1);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Only a status of exactly 1 counts as liked; every other value is treated as not liked.
	 */
	public boolean isArgee(PlazaEntity plazaEntity){
		return plazaEntity.getAggreeStatus()==1?true:false;
	}

	/**
	 * 删除后，更新列表
	 */
	public void updateDelComment(int position) {
		// position must be a valid index in the current list, or remove throws.
		getAllList().remove(position);
		notifyDataSetChanged();
	}
}
