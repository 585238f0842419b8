/*
 * Shows product attributes as a single-choice list. One selected index decides which row gets the
 * checked icon, and setSelection redraws the list so the mark moves.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.adapter.ListPowerAdapter;
import com.gallalia.entity.ProductAttrEntity;
import com.gallalia.ui.R;

/**
 * 产品属性
 *
 */
public class ProductAttrAdapter extends ListPowerAdapter<ProductAttrEntity> {
	
	public ProductAttrAdapter(Context context, int resource, int[] resId, Class<?> cla,
			String[] columnName) {
		super(context, resource, resId, cla, columnName);
		// Field initializers run after super() returns and before this line, so viewBinder is
		// already assigned here.
		setViewBinder(viewBinder);
	}

	/**
	 * -1 matches no row, so nothing is checked until setSelection is called.
	 */
	private int selection=-1;
	
	public void setSelection(int selection) {
		this.selection = selection;
		notifyDataSetChanged();
	}
	
	ViewBinder viewBinder=new ViewBinder(){

		@Override
		public void binderViewValue(View parentView, View itemView,
				int position) {
			if(itemView.getId()==R.id.ivSelected){
				ImageView ivSelected=(ImageView) itemView;
				// Comparing against the bound position means exactly one row, or none, shows the
				// checked icon.
				if(selection==position){
					ivSelected.setImageResource(R.drawable.ic_attr_checked);
				}else{
					ivSelected.setImageResource(R.drawable.ic_attr_check);
				}
			}
		}};
}
