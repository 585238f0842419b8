/*
 * Feeds an expandable list of machinery. Each group entity carries its own child list, read
 * through getList, so no separate child map is kept and setGroup alone supplies all data. Rows are
 * recycled through holders stored in the view tag. A group shows an arrow, type and count, and a
 * child shows brand, model, price or "面议", address and an image from the application's shared
 * ImageLoader.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.imageload.display.ImageLoader;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.JixieShebeiEntity;
import com.gallalia.entity.JixieShebeiParentEntity;
import com.gallalia.ui.R;

import java.util.List;

/**
 * 机械设备列表Adapter
 */
public class ProductJXSBExpandableListAdapter extends
		BaseExpandableListAdapter {
	// 数据集
	private List<JixieShebeiParentEntity> group = null;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;

	public ProductJXSBExpandableListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// The image loader is the one held by the application-wide instance, shared with the other
		// adapters.
		imageLoader = MainApplication.mainApplication.getImageLoader();
	}

	public void setGroup(List<JixieShebeiParentEntity> weatherItems) {
		// Stores the caller's list as is and does not refresh the view; the caller calls
		// notifyDataSetChanged afterwards.
		this.group = weatherItems;
	}

	public void clearAll() {
		// Clears the caller's list in place; the child lists go with their group entities.
		if (group != null)
			group.clear();
	}

	@Override
	public int getGroupCount() {
		return group == null ? 0 : group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count comes from the group's own list, and zero is returned when that list is null.
		return group.get(groupPosition).getList() == null ? 0 : group
				.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object entity = null;
		// When no list was set, or the position is out of range, the exception is caught and
		// printed, so the method returns null.
		try {
			entity = group.get(groupPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	public JixieShebeiEntity getChild(int groupPosition, int childPosition) {
		// Each element of the group's list is cast to JixieShebeiEntity.
		return (JixieShebeiEntity) group.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewGroupHolder groupHolder;
		// A fresh row gets a holder in its tag; a recycled row reuses the views cached there.
		if (convertView == null) {
			convertView = newGroupView(parent);
			groupHolder = new ViewGroupHolder(convertView);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewGroupHolder) convertView.getTag();
		}
		// Shows the down icon while the group is expanded and the next icon while it is collapsed.
		groupHolder.ivNext.setImageResource(isExpanded ? R.drawable.ic_down_2
				: R.drawable.ic_next_2);
		JixieShebeiParentEntity product = (JixieShebeiParentEntity) getGroup(groupPosition);
		if (product != null) {
			groupHolder.title.setText(product.getType());
			// The count is shown in parentheses, so a count of 5 reads "(5)".
			groupHolder.tv_count.setText("(" + product.getNum() + ")");
		}
		return convertView;
	}

	private View newGroupView(ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.product_list_group_item,
				parent, false);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewChildHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_product_jxsb_child_item,
					null, false);
			mHolder = new ViewChildHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewChildHolder) convertView.getTag();
		}
		JixieShebeiEntity jixieShebeiEntity = getChild(groupPosition, childPosition);
		
		// The brand is written into the view held as tvSize.
		mHolder.tvSize.setText(jixieShebeiEntity.getBrands());
		mHolder.tvModel.setText(jixieShebeiEntity.getModel());
		
		// A price of 0 shows "面议"; any other price is followed by " 元/台".
		if(jixieShebeiEntity.getPrice() == 0){
			 mHolder.tvPrice.setText("面议");
		}else{
			mHolder.tvPrice.setText(jixieShebeiEntity.getPrice()+" 元/台");
		}
		mHolder.tvAddress.setText(jixieShebeiEntity.getAddress());
		
		// The default product image stays until the picture behind the URL is loaded.
		imageLoader.display(mHolder.ivProductImg, jixieShebeiEntity.getImgUrl(),R.drawable.product_img_default);
		return convertView;
	}

	/**
	 * 设置子列表选中类型
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be clicked.
		return true;
	}

	// ================================================ViewHolder
	class ViewGroupHolder {
		/**
		 * These cached views are filled by getGroupView for each position the row is reused for.
		 */
		TextView title = null;
		TextView tv_count = null;
		ImageView ivNext = null;

		public ViewGroupHolder(View view) {
			title = (TextView) view.findViewById(R.id.group_title);
			tv_count = (TextView) view.findViewById(R.id.group_count);
			ivNext = (ImageView) view.findViewById(R.id.ivNext);
		}
	}

	class ViewChildHolder {
		/**
		 * These cached views are refreshed on every getChildView call, so recycled rows show the
		 * current child.
		 */
		TextView tvSize, tvModel,tvPrice,tvAddress;
		ImageView ivProductImg;

		public ViewChildHolder(View view) {
			tvSize = (TextView) view.findViewById(R.id.tvSize);
			tvModel = (TextView) view.findViewById(R.id.tvModel);
			tvPrice = (TextView) view.findViewById(R.id.tvPrice);
			tvAddress = (TextView) view.findViewById(R.id.tvAddress);
			ivProductImg = (ImageView) view.findViewById(R.id.ivProductImg);
		}
	}
}
