/*
 * Shows five product categories as an expandable list, one group per category and one child row
 * per product, with groups identified only by their position 0 to 4. Callers load a category with
 * setChildren, which caches both the raw list and the display list under the group index, updates
 * the header count and refreshes. getGroupView and getChildView bind a different entity type for
 * each index. getClickItem and getItemInfo map a tapped row back to a product type code (1 to 5)
 * and an id. The isMe flag, fixed at construction, switches between owner mode (add icon,
 * long-press menus, edit screens) and visitor mode (expand arrow, detail screen).
 */
package com.gallalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.gallalia.base.ExpBaseAdapter;
import com.gallalia.entity.ExpHotGroupInfo;
import com.gallalia.entity.HotShopCountEntity;
import com.gallalia.entity.JixieShebeiEntity;
import com.gallalia.entity.ProductAddGXSLItemEntity;
import com.gallalia.entity.ProductAddGXSLParentEntity;
import com.gallalia.entity.ProductAddHGZJItemEntity;
import com.gallalia.entity.ProductAddJXSBItemEntity;
import com.gallalia.entity.ProductAddYLGYItemEntity;
import com.gallalia.entity.ProductAddZSSLItemEntity;
import com.gallalia.entity.ProductChildGXSLEntity;
import com.gallalia.entity.ProductChildHGZJEntity;
import com.gallalia.entity.ProductChildZSSLEntity;
import com.gallalia.entity.YlgyModelEntity;
import com.gallalia.help.PublishTimeUtil;
import com.gallalia.ui.EditProductActivity;
import com.gallalia.ui.EditYLGYProductActivity;
import com.gallalia.ui.ProductDetailActivity;
import com.gallalia.ui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpHotAdapter extends ExpBaseAdapter<ExpHotGroupInfo>
{
    /**
     * Inflates both the group header layout and the child row layout.
     */
    private LayoutInflater inflater;
    /**
     * The context used by getClickItem to launch edit and detail screens.
     */
    protected Context mContext;
    /** 是否自己查看商户 */
    private boolean isMe = false;
    /** 商户ID */
    private String companyId;
    /** 首页商品数量 */
    private HotShopCountEntity hotShopCountEntity;
    /** 存储所有数据 */
    private Map<String, Object> totalData = new HashMap<String, Object>();
    /** 存储每组数据 */
    private Map<String, Object> children = new HashMap<String, Object>();
    /** 当前修改的组数据 */
    private int updateGroup;
    
    /**
     * Called only from the add icon on group headers in owner mode.
     */
    private OnGExpItemClickListener	onGExpItemClickListener;
    
    /**
     * Receives delete and take-down requests, and long presses on rows outside group 0. It is
     * null-checked at each use.
     */
    private OnChildMenuClickListener	onChildMenuListener;
    
    /**
     * Called on every row tap with no null check, so it must be set before rows can be tapped.
     */
    private onChildClickListener	onChildClickListener;

    /**
     * isMe cannot change after construction, so the mode chosen here holds for the adapter's whole
     * life.
     */
    public ExpHotAdapter(Activity context, boolean isMe)
    {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.isMe = isMe;
    }
    
    /**
     * Used only in the bundle for the group-0 batch editor in getClickItem.
     */
    public void setCompanyId(String companyId)
    {
		this.companyId = companyId;
	}
    
    @Override
    public ExpHotGroupInfo getGroup(int groupPosition) {
    	return super.getGroup(groupPosition);
    }
    
    /**
     * 设置首页商品数量
     * @param hotShopCountEntity
     */
    public void setHotShopCount(HotShopCountEntity hotShopCountEntity)
    {
    	// This must be called before the first setChildren, because updateHotShopCount writes into
    	// this object without a null check.
    	this.hotShopCountEntity = hotShopCountEntity;
    	notifyDataSetChanged();
    }
    
    /**
     * The position is the group index and is stored as a string key. For example, position 3
     * becomes "3" in both maps.
     */
    public void setChildren(Object childItem, int position)
    {
        totalData.put(position + "", childItem);
        // children holds the rows shown: expired raw-material items are left out there, while
        // totalData keeps them for the batch editor. Every group stays cached until the adapter is
        // discarded.
        children.put(position + "", filterData(position, childItem));
        // The count comes from the filtered list, so the header matches the visible rows. For
        // example, 5 raw-material items with 2 expired give a header of "(3)".
        updateHotShopCount(position, (List) children.get(position + ""));
        notifyDataSetChanged();
    }

    /**
     * Writes the size into the counter for groups 0 to 4 and ignores any other position. A null
     * list counts as 0.
     */
    private void updateHotShopCount(int position, List list)
    {
    	int size = 0;
    	if (list != null)	
    		size = list.size();
    	switch (position)
		{
		case 0 :
		{
			hotShopCountEntity.setRawCnt(size);
			break;
		}
		case 1 :
		{
			hotShopCountEntity.setModifiiedCnt(size);
			break;
		}
		case 2 :
		{
			hotShopCountEntity.setRecycledCnt(size);
			break;
		}
		case 3 :
		{
			hotShopCountEntity.setChemicalCnt(size);
			break;
		}
		case 4 :
		{
			hotShopCountEntity.setMachequipmentCnt(size);
			break;
		}
		default :
			break;
		}
    }
    
    /**
     * 过滤过期的原料供应数据
     * @param position	操作类别
     * @param childItem	当前操作对象
     * @return
     */
    private Object filterData(int position, Object childItem)
    {
    	// Only group 0 is filtered. Every other group is returned unchanged, as the same object.
    	if (position == 0)
    	{
	    	List<ProductAddYLGYItemEntity> list = (List<ProductAddYLGYItemEntity>) childItem;
	    	List<ProductAddYLGYItemEntity> tempList = new ArrayList<ProductAddYLGYItemEntity>();
	    	
	    	// type holds the latest non-empty type seen, so a heading on an expired item moves to
	    	// the next kept item. For example, A("PP", expired), B("", kept), C("", kept) leaves B
	    	// as "PP" and C as "". Items are changed in place, so the same objects inside
	    	// totalData see the new types.
	    	String type = "";
	    	
	    	if (list != null)
	    	{
	    		for(ProductAddYLGYItemEntity item : list)
	        	{
	    			String temp = item.getType();
	    			if (!TextUtils.isEmpty(temp))
	    			{
	    				type = temp;
	    			}
	    			
	        		YlgyModelEntity ylgyModelEntity = item.getYlgyModelEntity();
	        		// Keeps an item only when its model exists and isExpire is 0. An item with a
	        		// null model is dropped.
	        		if (ylgyModelEntity != null && ylgyModelEntity.getIsExpire() == 0)
	        		{
	        			tempList.add(item);
	        			
	        			item.setType(type);
		        		type = "";
	        		}
	        	}
	    	}
	    	
	    	childItem = tempList;
    	}
    	
    	return childItem;
	}

	/**
	 * Reuses the header view through GroupHolder in the view tag, so lookups run only when the
	 * view is first inflated.
	 */
	@Override
    public View getGroupView(final int GPosition, final boolean isExpanded, View GView, ViewGroup parent)
    {
        GroupHolder gHolder;
        
        if (GView == null)
        {
            gHolder = new GroupHolder();
            GView = inflater.inflate(R.layout.exp_cter_group_layout, null);
            gHolder.rlayLeft = (LinearLayout) GView.findViewById(R.id.rlayLeft);
            gHolder.ivItemIcon = (ImageView) GView.findViewById(R.id.ivItemIcon);
            gHolder.txtItemName = (TextView) GView.findViewById(R.id.txtItemName);
            gHolder.ivIndicator = (ImageView) GView.findViewById(R.id.ivIndicator);
            gHolder.rlayGroupLayout = (RelativeLayout) GView.findViewById(R.id.rlayGroupLayout);
            GView.setTag(gHolder);
        }
        else
            gHolder = (GroupHolder) GView.getTag();
        
        final ExpHotGroupInfo gInfo = getGroup(GPosition);
        
        // In owner mode the indicator becomes an add button, and it always reports isExpanded as
        // false. In visitor mode it shows a down or right arrow to match the expansion state.
        if (isMe)
        {
        	gHolder.ivIndicator.setImageResource(R.drawable.icon_list_add);
        	gHolder.ivIndicator.setOnClickListener(new View.OnClickListener()
    		{
    			@Override
    			public void onClick(View v)
    			{
    				if (onGExpItemClickListener != null)
    				{
    					onGExpItemClickListener.onExpItemClick(GPosition, false, gInfo);
    				}
    			}
    		});
        }
        else
        {
        	gHolder.ivIndicator.setImageResource(isExpanded ? R.drawable.ic_down_3 : R.drawable.ic_next_3);
        }
        
        gHolder.ivItemIcon.setImageResource(gInfo.getItemImage());
        
        // Stays 0 if counts are not set yet or the group is beyond 4, so the header can read
        // "name(0)" before any data arrives.
        int size = 0;
        if (hotShopCountEntity != null)
        {
        	switch (GPosition)
			{
			case 0 :
			{
				size = hotShopCountEntity.getRawCnt();
				break;
			}
			case 1 :
			{
				size = hotShopCountEntity.getModifiiedCnt();
				break;
			}
			case 2 :
			{
				size = hotShopCountEntity.getRecycledCnt();
				break;
			}
			case 3 :
			{
				size = hotShopCountEntity.getChemicalCnt();
				break;
			}
			case 4 :
			{
				size = hotShopCountEntity.getMachequipmentCnt();
				break;
			}
			default :
				break;
			}
        }
        gHolder.txtItemName.setText(gInfo.getItemName()+"("+size+")");
        
        int margin = 0;
        
        // 最后一组未加载子数据时保留底部间距
        if (GPosition == getGroupCount() - 1)
		{
			if (!children.containsKey((getGroupCount() - 1) + ""))
			{
				margin = 30;
			}
		}
        // Other headers are reset to 0 because headers are recycled. Once the last group loads,
        // the 30 spacing moves to its last child row in getChildView.
        gHolder.rlayGroupLayout.setPadding(0, 0, 0, margin);
        
        return GView;
    }
    
    private OnChildLongClickListener onLongClickListener;
    

    /**
     * Holds the header subviews so getGroupView can reach them through the view tag.
     */
    static class GroupHolder
    {
        LinearLayout	rlayLeft;

        ImageView ivItemIcon;

        TextView txtItemName;

        ImageView ivIndicator;
        
        RelativeLayout rlayGroupLayout;
    }
    

    
    public void setOnGExpItemClickListener(OnGExpItemClickListener l)
	{
		this.onGExpItemClickListener = l;
	}

    
    public void setOnChildLongClickListener(OnChildLongClickListener onLongClickListener)
    {
		this.onLongClickListener = onLongClickListener;
	}
    
	
    public void setOnChildMenuListener(OnChildMenuClickListener onChildMenuListener)
   	{
   		this.onChildMenuListener = onChildMenuListener;
   	}
       
	public void setOnChildClickListener(
			onChildClickListener onChildClickListener) {
		this.onChildClickListener = onChildClickListener;
	}



	public interface OnGExpItemClickListener
	{
		void onExpItemClick(int groupPosition, boolean isExpanded, ExpHotGroupInfo groupInfo);
	}
	
	public interface OnChildLongClickListener
	{
		void onLongClick(int groupPosition, int childPosition);
	}
	
	public interface onChildClickListener
	{
		void onClick(int groupPosition, int childPosition);
	}
	
	public interface OnGroupClickListener
	{
		void onGroupClick(int groupPosition, int childPosition);
	}
	
	/**
	 * childPosition indexes the displayed list, which for group 0 is the filtered one, not the raw
	 * list in totalData.
	 */
	public interface OnChildMenuClickListener
	{
		void onDelItem(int groupPosition, int childPosition);

		void onXiaJiaItem(int groupPosition, int childPosition);
	}
    
    /**
     * Always returns null. The other methods read rows directly from children by index.
     */
    @Override
    public ProductAddGXSLParentEntity getChild(final int GPosition, final int CPosition) {
    	return null;
    }
    
	/**
	 * Binds one product row. Visibility is reset first, because a recycled row may still carry
	 * another row's operate panel, lock icon or hidden price.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		ViewChildHolder vh = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_add_goods_list_item, null, false);
			vh = new ViewChildHolder(convertView);
			
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewChildHolder) convertView.getTag();
		}
		
		vh.rlayDetailLayout.setVisibility(View.VISIBLE);
		vh.rlayOperateLayout.setVisibility(View.GONE);
		vh.tvPrice.setVisibility(View.VISIBLE);
		vh.ivLock.setVisibility(View.GONE);
		
		// Long press is offered only to the owner. In group 0 it sets a flag on the item, so the
		// operate panel stays open across redraws. In other groups it goes straight to onDelItem.
		if (isMe)
		{
			vh.rlayDetailLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (groupPosition == 0)
					{
						List<ProductAddYLGYItemEntity> ylgyItemEntities = (List<ProductAddYLGYItemEntity>) children.get(groupPosition + "");
						if (ylgyItemEntities != null && ylgyItemEntities.size() > 0)
						{
							ylgyItemEntities.get(childPosition).setShowOperateLayout(true);
							notifyDataSetChanged();
						}
					}
					else 
					{
						if (onChildMenuListener != null)
						{
							onChildMenuListener.onDelItem(groupPosition, childPosition);
						}
					}
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
		}
		
		vh.rlayDetailLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onChildClickListener.onClick(groupPosition, childPosition);
			}
		});
		
		// Tapping the open operate panel closes it again. This has an effect only in group 0, the
		// only group whose items carry the flag.
		vh.rlayOperateLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (groupPosition == 0)
				{
					List<ProductAddYLGYItemEntity> ylgyItemEntities = (List<ProductAddYLGYItemEntity>) children.get(groupPosition + "");
					if (ylgyItemEntities != null && ylgyItemEntities.size() > 0)
					{
						ylgyItemEntities.get(childPosition).setShowOperateLayout(false);
						notifyDataSetChanged();
					}
				}
			}
		});
		
		vh.tvDelItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onChildMenuListener != null)
				{
					onChildMenuListener.onDelItem(groupPosition, childPosition);
				}
			}
		});
		
		vh.tvXiajiaItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onChildMenuListener != null)
				{
					onChildMenuListener.onXiaJiaItem(groupPosition, childPosition);
				}
			}
		});
		
		// The row starts with the detail panel's text views. Group 0 may swap them for their twins
		// in the operate panel.
		TextView tvModelName = vh.tvModelName;
    	TextView tvCreateDate = vh.tvCreateDate;
    	TextView tvWeight = vh.tvWeight;
    	TextView tvLaseDate = vh.tvLaseDate;
		// If the group has no loaded list, no text is bound and the row keeps only the visibility
		// resets above.
		if (children.get(groupPosition + "") != null)
		{
			switch (groupPosition)
			{
				case 0 : // 原料供应
				{
					List<ProductAddYLGYItemEntity> ylgyItemEntities = (List<ProductAddYLGYItemEntity>) children.get(groupPosition + "");
					if (ylgyItemEntities != null && ylgyItemEntities.size() > 0)
					{
						ProductAddYLGYItemEntity productChildItemImgEntity = ylgyItemEntities.get(childPosition);
						YlgyModelEntity ylgyModelEntity = productChildItemImgEntity.getYlgyModelEntity();
						String pinming = productChildItemImgEntity.getType();
						if (TextUtils.isEmpty(pinming))
						{
							vh.rlayPinmingLayout.setVisibility(View.GONE);
						}
						else
						{
							vh.tvPinming.setText(pinming);
							vh.rlayPinmingLayout.setVisibility(View.VISIBLE);
						}
						
						// When the flag is set, model, date, weight and remaining time go into the
						// operate panel. Maker and price are still written to the shared views.
						if (productChildItemImgEntity.isShowOperateLayout())
						{
							tvModelName = vh.tvOpeModelName;
					    	tvCreateDate = vh.tvOpeCreateDate;
					    	tvWeight = vh.tvOpeWeight;
					    	tvLaseDate = vh.tvOpeLaseDate;
							
					    	vh.rlayDetailLayout.setVisibility(View.GONE);
							vh.rlayOperateLayout.setVisibility(View.VISIBLE);
						}
						
						vh.tvMakeName.setText(ylgyModelEntity.getMakerText());
						tvModelName.setText(ylgyModelEntity.getModelText());
						tvCreateDate.setText(PublishTimeUtil.getShortTime(ylgyModelEntity.getUpdateTime()));
						tvWeight.setText(ylgyModelEntity.getSupplyQuantity() + " 吨");
						// Group 0 uses the Ex variant to compute remaining time from update time
						// to effective time. The other groups use getDoubleDateDifference.
						tvLaseDate.setText(PublishTimeUtil.getDoubleDateDifferenceEx(ylgyModelEntity.getUpdateTime(), ylgyModelEntity.getEffectiveTime()));
						double price = ylgyModelEntity.getUnitPrice();
						
						// Only group 0 applies isShowPrice. A value of 1 shows the price, and
						// anything else shows the lock icon instead. Other groups keep the
						// defaults set at the top.
						boolean showPrice = ylgyModelEntity.getIsShowPrice()==1?true:false;
						vh.tvPrice.setVisibility(showPrice?View.VISIBLE:View.GONE);
						vh.ivLock.setVisibility(showPrice?View.GONE:View.VISIBLE);
						// A unit price of 0 shows the fixed text instead of a figure. Otherwise
						// the double is concatenated, so 8500 shows as "8500.0元/吨".
						if (price == 0)
						{
							vh.tvPrice.setText("面议");
						}
						else 
						{
							vh.tvPrice.setText(ylgyModelEntity.getUnitPrice() + "元/吨");
						}
					}
					
					break;
				}
				case 1 : // 改性塑料
				{
					List<ProductAddGXSLItemEntity> addItemEntities = (List<ProductAddGXSLItemEntity>) children.get(groupPosition + "");
					if (addItemEntities != null && addItemEntities.size() > 0)
					{
						ProductAddGXSLItemEntity addGXSLItemEntity = addItemEntities.get(childPosition);
						ProductChildGXSLEntity productGXSLAddListEntity = addGXSLItemEntity.getProductChildGXSLEntity();
						
						String pinmingGXSL = addGXSLItemEntity.getType();
						if (TextUtils.isEmpty(pinmingGXSL))
						{
							vh.rlayPinmingLayout.setVisibility(View.GONE);
						}
						else
						{
							vh.tvPinming.setText(pinmingGXSL);
							vh.rlayPinmingLayout.setVisibility(View.VISIBLE);
						}
						
						// The model name is cleared because a recycled view may still hold a
						// group-0 model text.
						vh.tvModelName.setText("");
						vh.tvMakeName.setText(productGXSLAddListEntity.getName());
						vh.tvCreateDate.setText(PublishTimeUtil.formatShortDate(productGXSLAddListEntity.getUpdateTime()));
						vh.tvWeight.setText(productGXSLAddListEntity.getSupplyQuantity() + " 吨");
						vh.tvLaseDate.setText(PublishTimeUtil.getDoubleDateDifference(productGXSLAddListEntity.getUpdateTime(), productGXSLAddListEntity.getEffectiveTime()));
						if (productGXSLAddListEntity.getUnitPrice() == 0)
						{
							vh.tvPrice.setText("面议");
						}
						else 
						{
							vh.tvPrice.setText(productGXSLAddListEntity.getUnitPrice() + "元/吨");
						}
					}
					
					break;
				}
				case 2 : // 废塑料
				{
					List<ProductAddZSSLItemEntity> zsslAddItemEntities = (List<ProductAddZSSLItemEntity>) children.get(groupPosition + "");
					if (zsslAddItemEntities != null && zsslAddItemEntities.size() > 0)
					{
						ProductAddZSSLItemEntity addZSSLItemEntity = zsslAddItemEntities.get(childPosition);
						ProductChildZSSLEntity productChildZSSLEntity = addZSSLItemEntity.getProductChildZSSLEntity();
						
						String pinmingZSSL = addZSSLItemEntity.getType();
						if (TextUtils.isEmpty(pinmingZSSL))
						{
							vh.rlayPinmingLayout.setVisibility(View.GONE);
						}
						else
						{
							vh.tvPinming.setText(pinmingZSSL);
							vh.rlayPinmingLayout.setVisibility(View.VISIBLE);
						}
						
						vh.tvModelName.setText("");
						vh.tvMakeName.setText(productChildZSSLEntity.getName());
						vh.tvCreateDate.setText(PublishTimeUtil.formatShortDate(productChildZSSLEntity.getUpdateTime()));
						vh.tvWeight.setText(productChildZSSLEntity.getSupplyQuantity() + " 吨");
						vh.tvLaseDate.setText(PublishTimeUtil.getDoubleDateDifference(productChildZSSLEntity.getUpdateTime(), productChildZSSLEntity.getEffectiveTime()));
						if (productChildZSSLEntity.getUnitPrice() == 0)
						{
							vh.tvPrice.setText("面议");
						}
						else 
						{
							vh.tvPrice.setText(productChildZSSLEntity.getUnitPrice() + "元/吨");
						}
					}
					
					
					break;
				}
				case 3 : // 化工助剂
				{
					List<ProductAddHGZJItemEntity> hgzjAddItemEntities = (List<ProductAddHGZJItemEntity>) children.get(groupPosition + "");
					if (hgzjAddItemEntities != null && hgzjAddItemEntities.size() > 0)
					{
						ProductAddHGZJItemEntity addHGZJItemEntity = hgzjAddItemEntities.get(childPosition);
						ProductChildHGZJEntity productChildHGZJEntity = addHGZJItemEntity.getProductChildHGZJEntity();
						
						String pinmingHGZJ = addHGZJItemEntity.getType();
						if (TextUtils.isEmpty(pinmingHGZJ))
						{
							vh.rlayPinmingLayout.setVisibility(View.GONE);
						}
						else
						{
							vh.tvPinming.setText(pinmingHGZJ);
							vh.rlayPinmingLayout.setVisibility(View.VISIBLE);
						}
						
						vh.tvModelName.setText("");
						vh.tvMakeName.setText(productChildHGZJEntity.getName());
						vh.tvCreateDate.setText(PublishTimeUtil.formatShortDate(productChildHGZJEntity.getUpdateTime()));
						vh.tvWeight.setText(productChildHGZJEntity.getSupplyQuantity() + " 吨");
						vh.tvLaseDate.setText(PublishTimeUtil.getDoubleDateDifference(productChildHGZJEntity.getUpdateTime(), productChildHGZJEntity.getEffectiveTime()));
						if (productChildHGZJEntity.getUnitPrice() == 0)
						{
							vh.tvPrice.setText("面议");
						}
						else 
						{
							vh.tvPrice.setText(productChildHGZJEntity.getUnitPrice() + "元/吨");
						}
					}
					
					
					
					break;
				}
				case 4 : // 机械设备
				{
					List<ProductAddJXSBItemEntity> jxsbAddItemEntities = (List<ProductAddJXSBItemEntity>) children.get(groupPosition + "");
					if (jxsbAddItemEntities != null && jxsbAddItemEntities.size() > 0)
					{
						ProductAddJXSBItemEntity addJXSBItemEntity = jxsbAddItemEntities.get(childPosition);
						JixieShebeiEntity productChildJXSBEntity = addJXSBItemEntity.getJixieShebeiEntity();
						
						String pinmingJxsb = addJXSBItemEntity.getType();
						if (TextUtils.isEmpty(pinmingJxsb))
						{
							vh.rlayPinmingLayout.setVisibility(View.GONE);
						}
						else
						{
							vh.tvPinming.setText(pinmingJxsb);
							vh.rlayPinmingLayout.setVisibility(View.VISIBLE);
						}
						
						vh.tvModelName.setText("");
						vh.tvMakeName.setText(productChildJXSBEntity.getBrands() + "/" + productChildJXSBEntity.getModel());
						vh.tvCreateDate.setText(PublishTimeUtil.formatShortDate(productChildJXSBEntity.getUpdateTime()));
						// Machinery is counted per unit (台) and priced per unit, not per ton.
						vh.tvWeight.setText(productChildJXSBEntity.getSupplyQuantity() + " 台");
						vh.tvLaseDate.setText(PublishTimeUtil.getDoubleDateDifference(productChildJXSBEntity.getUpdateTime(), productChildJXSBEntity.getEffectiveTime()));
						if (productChildJXSBEntity.getPrice() == 0)
						{
							vh.tvPrice.setText("面议");
						}
						else 
						{
							vh.tvPrice.setText(productChildJXSBEntity.getPrice() + "元/台");
						}
						
						// Only the last machinery row gets a bottom margin of 30, and every other
						// row is reset to 0 for recycling. For example, with 3 items only
						// childPosition 2 gets 30.
						int margin = 0;
						if (jxsbAddItemEntities.size() - 1 == childPosition)
						{
							margin = 30;
						}
						
						// This cast requires layChildLayout's parent in the row layout to be a
						// LinearLayout.
						LinearLayout.LayoutParams linearLayout = (android.widget.LinearLayout.LayoutParams) vh.layChildLayout.getLayoutParams();
						linearLayout.bottomMargin = margin;
						vh.layChildLayout.setLayoutParams(linearLayout);
					}
					
					
					break;
				}

				default :
					break;
			}
		}
		
		return convertView;
	}
	
	/**
	 * Groups not yet loaded report 0 children, so expanding one before setChildren shows no rows.
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		if (!children.containsKey(groupPosition + ""))
		{
			return 0;
		}
		
		switch (groupPosition)
		{
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
				// Each cached value is treated as a List; a null list counts as no children.
				List list = (List) children.get(groupPosition + "");
				return list == null ? 0 : list.size();

			default :
				return 0;
		}
	}
	
	/**
	 * Group 0 always reports true after setChildren, even for a null list, because filterData then
	 * stores an empty list.
	 */
	public boolean hasData(int groupPosition)
	{
		return (children.get(groupPosition + "") != null);
	}
	
	/**
	 * In owner mode, group 0 opens the batch editor with the full unfiltered list. In every other
	 * case, the tapped row's fields are read and the app opens the single-product editor (owner)
	 * or the detail screen (visitor).
	 */
	public void getClickItem(int groupPosition, int childPosition)
	{
		String modelText = "";
    	String model = "";
    	int productType = 0;
    	String price = "";
    	String num = "";
    	String date = "";
    	String createDate = "";
		switch (groupPosition)
		{
			case 0 :
			{
				if (isMe)
				{
					Bundle bundle = new Bundle();
	  	    		// The cast throws ClassCastException if the stored raw list is not
	  	    		// Serializable.
	  	    		bundle.putSerializable("data", (Serializable) totalData.get(groupPosition + ""));
	  	    		bundle.putString("companyId", companyId);
	  	    		bundle.putInt("productType", 1);
				  	BaseActivity.launcherResult(EditYLGYProductActivity.REQUEST_CODE, mContext, EditYLGYProductActivity.class, bundle);
					return;
				}
				
				List<ProductAddYLGYItemEntity> ylgyItemEntities = (List<ProductAddYLGYItemEntity>) children.get(groupPosition + "");
				
				// There are no null or bounds checks here. The group must be loaded and
				// childPosition must be a valid index into the filtered list.
				YlgyModelEntity ylgyModelEntity = ylgyItemEntities.get(childPosition).getYlgyModelEntity();
				modelText = ylgyModelEntity.getModelText();
				model = ylgyModelEntity.getRowMaterialId();
				productType = 1;
				price = ylgyModelEntity.getUnitPrice()+"";
				num = ylgyModelEntity.getSupplyQuantity()+"";
				date = ylgyModelEntity.getEffectiveTime();
				createDate = ylgyModelEntity.getUpdateTime();
				break;
			}
			case 1 :
			{
				List<ProductAddGXSLItemEntity> addGXSLItemEntities = (List<ProductAddGXSLItemEntity>) children.get(groupPosition + "");
				
				ProductChildGXSLEntity childGXSLEntity = addGXSLItemEntities.get(childPosition).getProductChildGXSLEntity();
				modelText = childGXSLEntity.getName();
				// Concatenating with "" turns the numeric ids of groups 1 to 4 into strings. Group
				// 0's id is already a String.
				model = childGXSLEntity.getModifiedId() + "";
				productType = 2;
				price = childGXSLEntity.getUnitPrice()+"";
				num = childGXSLEntity.getSupplyQuantity()+"";
				date = childGXSLEntity.getEffectiveTime();
				createDate = childGXSLEntity.getUpdateTime();
				break;
			}
			case 2 :
			{
				List<ProductAddZSSLItemEntity> zsslAddItemEntities = (List<ProductAddZSSLItemEntity>) children.get(groupPosition + "");
				
				ProductChildZSSLEntity childZSSLEntity = zsslAddItemEntities.get(childPosition).getProductChildZSSLEntity();
				modelText = childZSSLEntity.getName();
				model = childZSSLEntity.getRecycleId() + "";
				productType = 3;
				price = childZSSLEntity.getUnitPrice()+"";
				num = childZSSLEntity.getSupplyQuantity()+"";
				date = childZSSLEntity.getEffectiveTime();
				createDate = childZSSLEntity.getUpdateTime();
				break;
			}
			case 3 :
			{
				List<ProductAddHGZJItemEntity> hgzjAddItemEntities = (List<ProductAddHGZJItemEntity>) children.get(groupPosition + "");
				
				ProductChildHGZJEntity childHGZJEntity = hgzjAddItemEntities.get(childPosition).getProductChildHGZJEntity();
				modelText = childHGZJEntity.getName();
				model = childHGZJEntity.getChemicalAdditivesId() + "";
				productType = 4;
				price = childHGZJEntity.getUnitPrice()+"";
				num = childHGZJEntity.getSupplyQuantity()+"";
				date = childHGZJEntity.getEffectiveTime();
				createDate = childHGZJEntity.getUpdateTime();
				break;
			}
			case 4 :
			{
				List<ProductAddJXSBItemEntity> jxsbAddItemEntities = (List<ProductAddJXSBItemEntity>) children.get(groupPosition + "");
				
				JixieShebeiEntity jixieShebeiEntity = jxsbAddItemEntities.get(childPosition).getJixieShebeiEntity();
				modelText = jixieShebeiEntity.getModel();
				model = jixieShebeiEntity.getMachEquipmentId() + "";
				productType = 5;
				price = jixieShebeiEntity.getPrice()+"";
				num = jixieShebeiEntity.getSupplyQuantity()+"";
				date = jixieShebeiEntity.getEffectiveTime();
				createDate = jixieShebeiEntity.getUpdateTime();
				break;
			}

			// An unknown group leaves the strings empty and productType at 0, yet a screen is
			// still launched below.
			default :
				break;
		}
		
		if (isMe)
		{
			// Records which group is being edited, so the caller can read it back through
			// getUpdateGroup.
			updateGroup = groupPosition;
			// The editor receives the remaining-time text computed from the row's update and
			// effective times, not the raw dates.
			EditProductActivity.launcher(mContext, modelText, model, productType, price, num, PublishTimeUtil.getDoubleDateDifference(createDate, date));
		}
		else
		{
			ProductDetailActivity.launcher(mContext, modelText, model, true, productType);
		}
	}
	
	/**
	 * 返回productType和modelID
	 * @param groupPosition
	 * @param childPosition
	 * @return
	 */
	public String[] getItemInfo(int groupPosition, int childPosition)
	{
		// Example: a row in group 2 yields {"3", recycleId}. An unknown group yields {"0", ""}.
		// The same index checks as getClickItem apply.
		String id = "";
    	int productType = 0;
		switch (groupPosition)
		{
			case 0 :
			{
				List<ProductAddYLGYItemEntity> ylgyItemEntities = (List<ProductAddYLGYItemEntity>) children.get(groupPosition + "");
				
				YlgyModelEntity ylgyModelEntity = ylgyItemEntities.get(childPosition).getYlgyModelEntity();
				id = ylgyModelEntity.getRowMaterialId();
				productType = 1;
				break;
			}
			case 1 :
			{
				List<ProductAddGXSLItemEntity> addGXSLItemEntities = (List<ProductAddGXSLItemEntity>) children.get(groupPosition + "");
				
				ProductChildGXSLEntity childGXSLEntity = addGXSLItemEntities.get(childPosition).getProductChildGXSLEntity();
				id = childGXSLEntity.getModifiedId() + "";
				productType = 2;
				break;
			}
			case 2 :
			{
				List<ProductAddZSSLItemEntity> zsslAddItemEntities = (List<ProductAddZSSLItemEntity>) children.get(groupPosition + "");
				
				ProductChildZSSLEntity childZSSLEntity = zsslAddItemEntities.get(childPosition).getProductChildZSSLEntity();
				id = childZSSLEntity.getRecycleId() + "";
				productType = 3;
				break;
			}
			case 3 :
			{
				List<ProductAddHGZJItemEntity> hgzjAddItemEntities = (List<ProductAddHGZJItemEntity>) children.get(groupPosition + "");
				
				ProductChildHGZJEntity childHGZJEntity = hgzjAddItemEntities.get(childPosition).getProductChildHGZJEntity();
				id = childHGZJEntity.getChemicalAdditivesId() + "";
				productType = 4;
				break;
			}
			case 4 :
			{
				List<ProductAddJXSBItemEntity> jxsbAddItemEntities = (List<ProductAddJXSBItemEntity>) children.get(groupPosition + "");
				
				JixieShebeiEntity jixieShebeiEntity = jxsbAddItemEntities.get(childPosition).getJixieShebeiEntity();
				id = jixieShebeiEntity.getMachEquipmentId() + "";
				productType = 5;
				break;
			}

			default :
				break;
		}
		
		// Also records the group, just as getClickItem does in owner mode.
		updateGroup = groupPosition;
		return new String[] {productType+"", id};
	}

	/**
	 * Returns 0 until getClickItem (in owner mode) or getItemInfo has recorded a group.
	 */
	public int getUpdateGroup()
	{
		return updateGroup;
	}

	/**
	 * Each row holds a detail panel and an operate panel with parallel text views, plus the delete
	 * and take-down actions.
	 */
	class ViewChildHolder
	{
		/** 厂家 */
		TextView tvMakeName;
		/** 报价 */
		TextView tvPrice;
		/** 显示加锁图标 */
		ImageView ivLock;
		/** 型号或者牌名或机械设备名称 */
		TextView tvModelName;
		/** 发布时间 */
		TextView tvCreateDate;
		/** 吨数 */
		TextView tvWeight;
		/** 最后期限 */
		TextView tvLaseDate;
		/** 型号或者牌名或机械设备名称 */
		TextView tvOpeModelName;
		/** 发布时间 */
		TextView tvOpeCreateDate;
		/** 吨数 */
		TextView tvOpeWeight;
		/** 最后期限 */
		TextView tvOpeLaseDate;
		/** 删除选中项 */
		TextView tvDelItem;
		/** 下架选中项 */
		TextView tvXiajiaItem;
		/** 品名 */
		TextView tvPinming;
		/** 整体布局 */
		private LinearLayout layChildLayout;
		/** 子对象布局 */
		private RelativeLayout rlayChildLayout;
		/** 操作布局 */
		private RelativeLayout rlayOperateLayout;
		/** 内容布局 */
		private RelativeLayout rlayDetailLayout;
		/** 品名布局 */
		private RelativeLayout rlayPinmingLayout;
		
		
		/**
		 * Looks up every subview once per inflated row. The holder is then kept in the view tag
		 * for reuse.
		 */
		public ViewChildHolder(View view)
		{
			tvMakeName = (TextView) view.findViewById(R.id.tvMakeName);
			tvPrice = (TextView) view.findViewById(R.id.tvPrice);
			ivLock = (ImageView) view.findViewById(R.id.ivLock);
			tvModelName = (TextView) view.findViewById(R.id.tvModelName);
			tvCreateDate = (TextView) view.findViewById(R.id.tvCreateDate);
			tvWeight = (TextView) view.findViewById(R.id.tvWeight);
			tvLaseDate = (TextView) view.findViewById(R.id.tvLaseDate);
			tvOpeModelName = (TextView) view.findViewById(R.id.tvOperateModelName);
			tvOpeCreateDate = (TextView) view.findViewById(R.id.tvOperateCreateDate);
			tvOpeWeight = (TextView) view.findViewById(R.id.tvOperateWeight);
			tvOpeLaseDate = (TextView) view.findViewById(R.id.tvOperateLaseDate);
			tvDelItem = (TextView) view.findViewById(R.id.tvDelItem);
			tvXiajiaItem = (TextView) view.findViewById(R.id.tvXiajiaItem);
			tvPinming = (TextView) view.findViewById(R.id.tvPinming);
			
			rlayChildLayout = (RelativeLayout) view.findViewById(R.id.rlayChildLayout);
			rlayOperateLayout = (RelativeLayout) view.findViewById(R.id.rlayOperateLayout);
			rlayDetailLayout = (RelativeLayout) view.findViewById(R.id.rlayDetailLayout);
			rlayPinmingLayout = (RelativeLayout) view.findViewById(R.id.rlayPinmingLayout);
			layChildLayout = (LinearLayout) view.findViewById(R.id.layChildLayout);
		}
	}
}
