/*
 * Feeds an expandable product list. Group rows come from a list passed to setGroup. Child rows are
 * stored per group in a map, filled one group at a time through setChildren, and each setChildren
 * call refreshes the list. getGroupView and getChildView reuse recycled rows through holder
 * objects kept in each view's tag. A group row shows an arrow, a name and a count. A child row
 * shows type and name, a price or "面议", colour and feature text, and an image loaded by the
 * application's shared ImageLoader.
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
import com.gallalia.entity.ProductChildHGZJEntity;
import com.gallalia.entity.ProductGroupEntity;
import com.gallalia.ui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品列表图片模式Adapter
 */
public class ProductHGZJExpandableListAdapter extends BaseExpandableListAdapter {

    // 数据集
	private List<ProductGroupEntity> group = null;
	/**
	 * Child lists are keyed by the group position written as a string, so group 3 is stored under
	 * "3". The keys follow positions, not group entities, so after the group list changes, the old
	 * entries stay until chlidrenClear is called.
	 */
	private Map<String, List<ProductChildHGZJEntity>> children = new HashMap<String, List<ProductChildHGZJEntity>>();
	
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;
	public ProductHGZJExpandableListAdapter(Context context) {
	    inflater = LayoutInflater.from(context);
	    // The image loader comes from the application-wide instance, so the application object
	    // must exist before this adapter is built.
	    imageLoader = MainApplication.mainApplication.getImageLoader();
	}
	
	/**
	 * Reports whether any entry was ever stored for this position, even an empty or null list.
	 * Callers can use it to load a group's children only once.
	 */
	public boolean hasChildren(int groupPosition){
	    return children.containsKey(groupPosition+"");
	}
	
	/**
	 * 清除子元素
	 */
	public void chlidrenClear(){
	    children.clear();
	}
	
	/**
	 * 更改二级数据
	 * @param childItem
	 * @param position
	 */
	public void setChildren(List<ProductChildHGZJEntity> childItem,int position){
		// Replaces any earlier list for the same position and then redraws the list, so newly
		// loaded children appear without an extra call.
		children.put(position+"", childItem);
		notifyDataSetChanged();
	}
	
	/**
	 * 设置父数据
	 * @param weatherItems
	 */
	public void setGroup(List<ProductGroupEntity> weatherItems) {
		// Keeps the caller's list itself and does not refresh; the caller calls
		// notifyDataSetChanged afterwards.
		this.group = weatherItems;
	}

	/**
	 * 清除所有数据
	 */
	public void clearAll() {
		// Empties the caller's list in place and leaves the children map and the view as they are.
		if (group != null)
			group.clear();
	}
	
	@Override
	public int getGroupCount() {
		return group == null ? 0 : group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns zero both when the position has no entry and when a null list was stored for it.
		return children.get(groupPosition+"") == null ? 0 : children.get(groupPosition+"").size();
	}

	@Override
	public ProductGroupEntity getGroup(int groupPosition) {
		if (group == null) {
			return null;
		}
		// An out-of-range position throws inside get; the exception is printed and swallowed, so
		// the method returns null instead.
		ProductGroupEntity entity = null;
		try {
			entity = group.get(groupPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	public ProductChildHGZJEntity getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition+"").get(childPosition);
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
		// The first call inflates the row and attaches a holder; later calls with a recycled row
		// reuse the views cached in its tag.
		if (convertView == null) {
		    convertView = newGroupView(parent);
		    groupHolder = new ViewGroupHolder(convertView);
			convertView.setTag(groupHolder);
		} else {
		    groupHolder = (ViewGroupHolder) convertView.getTag();
		}
		groupHolder.ivNext.setImageResource(isExpanded ? R.drawable.ic_down_2
				: R.drawable.ic_next_2);
		ProductGroupEntity product = (ProductGroupEntity) getGroup(groupPosition);
		if (product != null) {
			groupHolder.title.setText(product.getNameText());
			// The count is wrapped in parentheses, so a count of 12 shows "(12)".
			groupHolder.tv_count.setText("("+product.getNum()+")");
		}
		return convertView;
	}

	private View newGroupView(ViewGroup parent) {
	    View convertView = inflater.inflate(R.layout.product_list_group_item, parent,false);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
	    ViewChildHolder holder;
		if (convertView == null) {
		    convertView = inflater.inflate(R.layout.product_list_img_child_item, null,false);
		    holder = new ViewChildHolder(convertView);
			convertView.setTag(holder);
		} else {
		    holder = (ViewChildHolder) convertView.getTag();
		}
		// Children are filled in only when a list is stored for this group.
		if (children.get(groupPosition+"") != null) {
			ProductChildHGZJEntity item = children.get(groupPosition+"").get(childPosition);
			// The title joins type text and name with a slash, so type "A" and name "B" show
			// "A/B".
			holder.tvTitle.setText(item.getProduceTypeText()+"/"+item.getName());
			// A unit price of 0 shows "面议" in place of a number; any other price is followed by
			// "元/吨".
			if(item.getUnitPrice() == 0){
			    holder.tvPrice.setText("面议");
			}else{
			    holder.tvPrice.setText(item.getUnitPrice()+"元/吨");
			}
			holder.tvIntro.setText("颜色："+item.getColorText()+"  特性："+item.getPhysicalCharText());
			// The default product image is shown until the URL's picture is loaded.
			imageLoader.display(holder.ivProductImg, item.getImgUrl(),R.drawable.product_img_default);
		}
		return convertView;
	}

	/**
	 * 设置子列表选中类型
	 */
	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Every child row can be clicked.
		return true;
	}

	// ================================================ViewHolder
	class ViewGroupHolder {
		TextView title = null;
		TextView tv_count = null;
		ImageView ivNext = null;

		public ViewGroupHolder(View view) {
			title = (TextView) view.findViewById(R.id.group_title);
			tv_count = (TextView) view.findViewById(R.id.group_count);
			ivNext = (ImageView)view.findViewById(R.id.ivNext);
		}
	}

	class ViewChildHolder {
	    TextView tvTitle,tvPrice,tvIntro;
	    ImageView ivProductImg;
		
		public ViewChildHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvPrice = (TextView) view.findViewById(R.id.tvPrice);
			tvIntro = (TextView) view.findViewById(R.id.tvIntro);
			ivProductImg = (ImageView) view.findViewById(R.id.ivProductImg);
		}
	}


}
