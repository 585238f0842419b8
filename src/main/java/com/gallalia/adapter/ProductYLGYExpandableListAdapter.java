/*
 * Feeds an expandable list of raw material supply. Group rows come from setGroup, and child lists
 * are stored per group position in a map filled by setChildren, which refreshes the view. Each
 * child row shows a maker and a nested grid of product types. Clicking a grid cell opens the price
 * list for that maker and model through ProductPriceListActivity.launcherList. The stored context
 * builds the grid adapters and starts that screen.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.UIScrollViewNestGridView;
import com.gallalia.entity.ProductChildItemEntity;
import com.gallalia.entity.ProductGroupEntity;
import com.gallalia.entity.ProductTypeEntity;
import com.gallalia.ui.ProductPriceListActivity;
import com.gallalia.ui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原料供应Adapter
 */
public class ProductYLGYExpandableListAdapter extends BaseExpandableListAdapter {

    // 数据集
	private List<ProductGroupEntity> group = null;
	/**
	 * Child lists are keyed by the group position written as a string, for example "0" for the
	 * first group. The keys stay tied to positions until chlidrenClear empties the map.
	 */
	private Map<String, List<ProductChildItemEntity>> children = new HashMap<String, List<ProductChildItemEntity>>();
	
	private LayoutInflater inflater = null;
	/**
	 * The context is kept because each child row creates a grid adapter with it, and grid clicks
	 * launch the price list with it.
	 */
	private Context context;
	public ProductYLGYExpandableListAdapter(Context context) {
	    this.context = context;
	    inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 清除子元素
	 */
	public void chlidrenClear(){
	    children.clear();
	}
	
	public boolean hasChildren(int groupPosition){
	    // An entry counts even if its list is empty or null, so callers can tell loaded groups
	    // from unloaded ones.
	    return children.containsKey(groupPosition+"");
	}
	
	/**
	 * 更改二级数据
	 * @param childItem
	 * @param position
	 */
	public void setChildren(List<ProductChildItemEntity> childItem,int position){
		// Overwrites any list already stored for this position and redraws the list at once.
		children.put(position+"", childItem);
		notifyDataSetChanged();
	}
	
	/**
	 * 设置父数据
	 * @param weatherItems
	 */
	public void setGroup(List<ProductGroupEntity> weatherItems) {
		// Keeps a reference to the caller's list and does not refresh; the caller calls
		// notifyDataSetChanged afterwards.
		this.group = weatherItems;
	}

	/**
	 * 清除所有数据
	 */
	public void clearAll() {
		// Empties the group list in place and leaves the stored child lists in the map.
		if (group != null)
			group.clear();
	}
	
	@Override
	public int getGroupCount() {
		return group == null ? 0 : group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Zero when the position has no entry or when the stored list is null.
		return children.get(groupPosition+"") == null ? 0 : children.get(groupPosition+"").size();
	}

	@Override
	public ProductGroupEntity getGroup(int groupPosition) {
		// With no group list, null is returned; an out-of-range position is caught below and also
		// returns null.
		if (group == null) {
			return null;
		}
		ProductGroupEntity entity = null;
		try {
			entity = group.get(groupPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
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
		// Rows are recycled: a new row gets a holder in its tag, and a reused row takes the holder
		// back.
		if (convertView == null) {
		    convertView = newGroupView(parent);
		    groupHolder = new ViewGroupHolder(convertView);
			convertView.setTag(groupHolder);
		} else {
		    groupHolder = (ViewGroupHolder) convertView.getTag();
		}
		groupHolder.ivNext.setImageResource(isExpanded ? R.drawable.ic_down_2
				: R.drawable.ic_next_2);
		ProductGroupEntity product = getGroup(groupPosition);
		if (product != null) {
			groupHolder.title.setText(product.getNameText());
			// The count view is made invisible, so it still takes up its space in the row.
			groupHolder.tv_count.setVisibility(View.INVISIBLE);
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
	    ViewChildHolder mHolder;
		if (convertView == null) {
		    convertView = inflater.inflate(R.layout.product_list_child_item, parent,false);
		    mHolder = new ViewChildHolder(convertView);
			convertView.setTag(mHolder);
		} else {
		    mHolder = (ViewChildHolder) convertView.getTag();
		}
		// Maker and grid are filled in only when a list is stored for this group.
		if (children.get(groupPosition+"") != null) {
			mHolder.tvMade.setText(children.get(groupPosition+"").get(childPosition).getMakerText());
			YLGYModelGridAdapter gridAdapter;
            // A new grid adapter is built on each bind, so a recycled row always shows the product
            // types of the child it now displays.
            gridAdapter = new YLGYModelGridAdapter(context,children.get(groupPosition+"").get(childPosition).getProductTypeArray());
            mHolder.gridView.setAdapter(gridAdapter);
            // The listener is replaced along with the adapter, so a click resolves against the
            // grid's current items.
            mHolder.gridView.setOnItemClickListener(new TypeItemClick(gridAdapter));
		}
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

	/**
	 * Declared as an inner class so the click handler can reach the adapter's stored context when
	 * launching the price list.
	 */
	public  class TypeItemClick implements AdapterView.OnItemClickListener {
		YLGYModelGridAdapter gridAdapter;

		public TypeItemClick(YLGYModelGridAdapter gridAdapter) {
			this.gridAdapter = gridAdapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or beyond the adapter's getSize() are ignored, and only real type
			// entries open the price list.
			if (position < gridAdapter.getSize()) {
				ProductTypeEntity productTypeEntity = gridAdapter.getItem(position);
				// Passes the type's marker, model text and model to open the price list for that
				// choice.
				ProductPriceListActivity.launcherList(context,productTypeEntity.getMarker(),productTypeEntity.getModelText(),productTypeEntity.getModel());
			}
		}

	}

	// ================================================ViewHolder
	class ViewGroupHolder {
		/**
		 * Caches the views of a group row; the count view is found even though getGroupView hides
		 * it.
		 */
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
	    TextView tvMade = null;
	    /**
	     * The nested grid that holds one cell per product type of the child.
	     */
	    UIScrollViewNestGridView gridView;
		
		public ViewChildHolder(View view) {
			tvMade = (TextView) view.findViewById(R.id.tvMade);
			gridView = (UIScrollViewNestGridView) view.findViewById(R.id.gridType);
		}
	}

}
