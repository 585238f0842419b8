/*
 * Lists product price entries through ListPowerAdapter. It adds a binder for three views: the
 * time, the price and the lock. The time is shortened from the creation time, and the price and
 * lock views swap visibility by the entry's isShowPrice flag.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.ListPowerAdapter;
import com.gallalia.entity.ProductPriceListEntity;
import com.gallalia.help.PublishTimeUtil;
import com.gallalia.ui.R;

public class ProductPriceListAdapter extends ListPowerAdapter<ProductPriceListEntity> {

    public ProductPriceListAdapter(Context context,int resource, int[] resId, Class cla,
                                   String[] colunName) {
        super(context, resource, resId, cla, colunName);
        // The binder receives one item view at a time and acts only when its id is one of the
        // three handled below.
        setViewBinder(new ViewBinder() {
            
            @Override
            public void binderViewValue(View parentView, View itemView, int position) {
               if(itemView.getId() == R.id.tvTime){
                   TextView tvTime = (TextView) itemView;
                   tvTime.setText(PublishTimeUtil.getShortTime(getItem(position).getCreateTime()));
               }else if(itemView.getId() == R.id.tvPrice){
                   // 0 is View.VISIBLE and 8 is View.GONE. A flag of 1 shows the price; any other
                   // value hides it and frees its space.
                   itemView.setVisibility(getItem(position).getIsShowPrice() == 1 ? 0 : 8);
               }else if(itemView.getId() == R.id.ivLock){
                   // The lock view uses the opposite rule, so exactly one of price and lock is
                   // shown for each entry.
                   itemView.setVisibility(getItem(position).getIsShowPrice() == 1 ? 8 : 0);
               }
            }
        });
    }

}
