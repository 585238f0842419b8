/*
 * Feeds an expandable list with product groups and, for each group, a child list that is supplied
 * separately. Groups arrive as one list through setGroup, while each group's children are added
 * later with setChildren. Those child lists are stored under the group position turned into a
 * string key, and storing one triggers a redraw. The count and view methods read both stores, so a
 * group whose list has not arrived yet reports zero children and expands to nothing.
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
import com.gallalia.entity.ProductChildZSSLEntity;
import com.gallalia.entity.ProductGroupEntity;
import com.gallalia.ui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductZSSLExpandableListAdapter extends BaseExpandableListAdapter {
	private List<ProductGroupEntity> group = null;
	/**
	 * Keyed by the group position as a decimal string, e.g. group 2 uses "2". The keys are tied to
	 * positions, not to group objects, and are never shifted when the group list changes.
	 */
	private Map<String, List<ProductChildZSSLEntity>> children = new HashMap<String, List<ProductChildZSSLEntity>>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public ProductZSSLExpandableListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		imageLoader = MainApplication.mainApplication.getImageLoader();
	}

	/**
	 * True once setChildren has stored any list for this position, even an empty one.
	 */
	public boolean hasChildren(int groupPosition) {
		return children.containsKey(groupPosition + "");
	}

	public void chlidrenClear() {
		children.clear();
	}

	/**
	 * Replaces any earlier list stored for the same position and requests a redraw, so a group
	 * already expanded fills in when its data arrives.
	 */
	public void setChildren(List<ProductChildZSSLEntity> childItem,
			int groupPosition) {
		children.put(groupPosition + "", childItem);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list object itself and sends no notification; clearAll later empties that
	 * same object.
	 */
	public void setGroup(List<ProductGroupEntity> group) {
		this.group = group;
	}

	/**
	 * Empties only the group list. Stored children and their position keys remain, and no redraw
	 * is requested.
	 */
	public void clearAll() {
		if (group != null)
			group.clear();
	}

	@Override
	public int getGroupCount() {
		return group == null ? 0 : group.size();
	}

	@Override
	public int getChildrenCount(int groupId) {
		// A position with no stored list gives 0 rather than an exception.
		return children.get(groupId + "") == null ? 0 : children.get(
				groupId + "").size();
	}

	@Override
	public ProductGroupEntity getGroup(int groupId) {
		if (group == null) {
			return null;
		}
		ProductGroupEntity entity = null;
		// An out-of-range position is caught and yields null. For example, with 3 groups, position
		// 5 returns null, and getGroupView then leaves that row's texts as they were.
		try {
			entity = group.get(groupId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	public ProductChildZSSLEntity getChild(int groupId, int childId) {
		return children.get(groupId + "").get(childId);
	}

	@Override
	public long getGroupId(int groupId) {
		return groupId;
	}

	@Override
	public long getChildId(int groupId, int childId) {
		return childId;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupId, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v;
		ViewGroupHolder holder;
		// Reuses a recycled row through the holder kept in its tag, so findViewById runs only when
		// a row is first inflated.
		if (convertView == null) {
			v = newGroupView(parent);
			holder = new ViewGroupHolder(v);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewGroupHolder) v.getTag();
		}

		// Set on every bind, since a recycled row may still show the arrow of another group's
		// expanded state.
		holder.ivNext
				.setImageResource(isExpanded ? R.drawable.ic_down_2
						: R.drawable.ic_next_2);
		ProductGroupEntity product = getGroup(groupId);
		if (product != null) {
			holder.title.setText(product.getNameText());
			holder.tv_count.setText("(" + product.getNum() + ")");
		}
		return v;
	}

	private View newGroupView(ViewGroup parent) {
		return inflater.inflate(R.layout.product_list_group_item, parent, false);
	}

	@Override
	public View getChildView(int groupId, int childId, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View view;
		ViewChildHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.product_list_img_child_item, null,
					false);
			holder = new ViewChildHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewChildHolder) view.getTag();
		}

		// Texts are written only when this group has a stored list; otherwise a recycled row keeps
		// what it showed last.
		if (children.get(groupId + "") != null) {
			ProductChildZSSLEntity productChildItemImgEntity = children.get(
					groupId + "").get(childId);
			holder.tvTitle
					.setText(productChildItemImgEntity.getOriginalNameText()
							+ "/" + productChildItemImgEntity.getName());
			// A unit price of 0 shows the negotiable label instead of a figure. Any other value is
			// printed followed by the per-ton suffix.
			if(productChildItemImgEntity.getUnitPrice()==0){
				holder.tvPrice
				.setText("面议");
			}else{
				holder.tvPrice
				.setText(productChildItemImgEntity.getUnitPrice() + "元/吨");	
			}
		
			holder.tvIntro.setText("颜色：" + productChildItemImgEntity.getColorText() + "  特性："
					+ productChildItemImgEntity.getPhysicalCharText());
			// Loads the remote image into the row, with the default product image as its
			// placeholder.
			imageLoader.display(holder.ivProductImg, productChildItemImgEntity.getImgUrl(), R.drawable.product_img_default);
		}

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupId, int childId) {
		return true;
	}

	/**
	 * Holds the title, count and arrow views of a group row so rebinding skips the lookups.
	 */
	class ViewGroupHolder {
		TextView title = null;
		TextView tv_count = null;
		ImageView ivNext;
		public ViewGroupHolder(View view) {
			this.title = (TextView) view.findViewById(R.id.group_title);
			this.tv_count = (TextView) view.findViewById(R.id.group_count);
			ivNext = (ImageView) view.findViewById(R.id.ivNext);
		}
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
