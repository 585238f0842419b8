/*
 * Backs an expandable product list in which groups come from setGroup and each group's children
 * are loaded on their own through setChildren. Children are kept in a map keyed by the group
 * position as a string, so a group with no entry reports zero children. Callers can use
 * hasChildren to check whether a group was loaded before fetching it. Group and child views use
 * holder objects stored in the view tag, so recycled views skip the findViewById lookups.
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
import com.gallalia.entity.ProductChildGXSLEntity;
import com.gallalia.entity.ProductGroupEntity;
import com.gallalia.ui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductGXSLExpandableListAdapter extends BaseExpandableListAdapter {
	
	private List<ProductGroupEntity> group = null; //组列表
	/**
	 * Keys are String.valueOf(groupPosition), for example "2" for the third group; each
	 * setChildren call replaces the list under its key.
	 */
	private Map<String ,List<ProductChildGXSLEntity>> children = new HashMap<String ,List<ProductChildGXSLEntity>>(); //子列表
	
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	public ProductGXSLExpandableListAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		imageLoader = MainApplication.mainApplication.getImageLoader();
	}
	
	/**
	 * Tells callers whether children for a group were already stored.
	 */
	public boolean hasChildren(int groupPosition) {
		return children.containsKey(String.valueOf(groupPosition));
	}
	
	/**
	 * Empties the map without notifying, so the list redraws only on a later notify.
	 */
	public void chlidrenClear(){
		children.clear();
	}
	
	public void setChildren(List<ProductChildGXSLEntity> childItem, int position){
		children.put(String.valueOf(position), childItem);
		// Notifies so the new children appear right away in an expanded group.
		this.notifyDataSetChanged();
	}
	
	public void setGroup(List<ProductGroupEntity> group){
		// Stores the caller's list reference without notifying; the caller must trigger a refresh.
		this.group = group;
	}
	
	public void clearAll(){
		// Clears the stored list in place, which also empties the caller's list because the
		// reference is shared.
		if(group!=null)
			group.clear();
	}

	@Override
	public int getGroupCount() {
		return group == null ? 0 : group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no map entry counts as zero children instead of throwing.
		return children.get(String.valueOf(groupPosition)) == null ? 0
				: children.get(String.valueOf(groupPosition)).size();
	}

	@Override
	public ProductGroupEntity getGroup(int groupPosition) {
		ProductGroupEntity gGroupEntity = null;
		if (group != null) {
			// An out-of-range position is caught and printed, so the method returns null instead
			// of throwing.
			try {
				gGroupEntity = group.get(groupPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return gGroupEntity;
	}

	@Override
	public ProductChildGXSLEntity getChild(int groupPosition, int childPosition) {
		// Unlike getChildrenCount, this assumes an entry exists for the group and throws
		// NullPointerException otherwise.
		return children.get(String.valueOf(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The view is inflated and its holder attached only once; recycled views reuse the holder
		// from the tag.
		if (convertView == null) {
			convertView = newGroupView(parent);
			ViewGroupHolder vh = new ViewGroupHolder(convertView);
			convertView.setTag(vh);
		}
		ViewGroupHolder vh = (ViewGroupHolder) convertView.getTag();
		// Set on every bind because a recycled group view may have held the other expanded state.
		vh.ivNext.setImageResource(isExpanded?R.drawable.ic_down_2:R.drawable.ic_next_2);
		ProductGroupEntity product = getGroup(groupPosition);
		// getGroup returns null for a bad position, and the text fields are then left as they
		// were.
		if (product != null) {
			vh.title.setText(product.getNameText());
			vh.tv_count.setText("("+product.getNum()+")");
		}
		return convertView;
	}

	class ViewGroupHolder {
		TextView title = null;
		TextView tv_count = null;
		ImageView ivNext;

		public ViewGroupHolder(View view) {
			title = (TextView) view.findViewById(R.id.group_title);
			tv_count = (TextView) view.findViewById(R.id.group_count);
			ivNext=(ImageView) view.findViewById(R.id.ivNext);
		}
	}
	
	private View newGroupView(ViewGroup parent) {
		return inflater.inflate(R.layout.product_list_group_item, parent, false);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The view is inflated with no parent, so the layout's root layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.product_list_img_child_item, null, false);	
			ViewChildHolder viewChildHolder = new ViewChildHolder(convertView);
			convertView.setTag(viewChildHolder);
		}
		ViewChildHolder vh = (ViewChildHolder)convertView.getTag();
		if(children.get(String.valueOf(groupPosition))!=null){
			ProductChildGXSLEntity productChildItemImgEntity = children.get(String.valueOf(groupPosition)).get(childPosition);
			vh.tvTitle.setText(productChildItemImgEntity.getOriginalNameText()+"/"+productChildItemImgEntity.getName());
			// A unit price of 0 shows a fixed text instead of a number; for example, 3200 shows as
			// 3200 followed by the per-ton unit.
			if(productChildItemImgEntity.getUnitPrice()==0){
				vh.tvPrice.setText("面议");
			}else{
				vh.tvPrice.setText(productChildItemImgEntity.getUnitPrice()+"元/吨");
			}
			
			// Colour and physical characteristic texts are joined into one intro line.
			vh.tvIntro.setText("颜色："+productChildItemImgEntity.getColorText()+"  特性："+productChildItemImgEntity.getPhysicalCharText());
			// The product default image is shown until the network image loads.
			imageLoader.display(vh.ivProductImg, productChildItemImgEntity.getImgUrl(), R.drawable.product_img_default);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class ViewChildHolder {
		TextView tvTitle;
		TextView tvPrice;
		TextView tvIntro;
		ImageView ivProductImg;
		
		public ViewChildHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvPrice = (TextView) view.findViewById(R.id.tvPrice);
			tvIntro = (TextView) view.findViewById(R.id.tvIntro);
			ivProductImg = (ImageView) view.findViewById(R.id.ivProductImg);
		}
	}
}
