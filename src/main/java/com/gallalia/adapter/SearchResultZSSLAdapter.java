/*
 * Binds search-result entities to list rows. The superclass receives the row layout, view ids,
 * item class and field names. The binder installed here writes the price and intro text for each
 * row. Network images go through the application's shared image loader.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adapter.ListPowerAdapter;
import com.app.imageload.display.ImageLoader;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.ProductChildZSSLEntity;
import com.gallalia.ui.R;

/**
 * 资源搜索
 */
public class SearchResultZSSLAdapter extends ListPowerAdapter<ProductChildZSSLEntity> {
	/**
	 * The single loader instance held by MainApplication, not a private copy.
	 */
	private ImageLoader imageLoader;

	public SearchResultZSSLAdapter(Context context, int mResource, int[] mTo, Class<?> itemCalss, String[] mFrom) {
		super(context, mResource, mTo, itemCalss, mFrom);
		imageLoader = MainApplication.mainApplication.getImageLoader();
		// The loader is the same object the application hands out, so this default image applies
		// wherever that loader is used afterwards.
		imageLoader.setDefaultResId(R.drawable.list_img_default_bg);//设置默认图片
		setViewBinder(new ViewBinder() {
			@Override
			public void binderViewValue(View rootView, View itemView, int position) {
				ProductChildZSSLEntity productChildItemImgEntity = getItem(position);
				// The binder handles only the price and intro views. A unit price of 1200 is shown
				// as "1200元/吨", and the intro joins the colour text and the property text into one
				// line.
				if (itemView.getId() == R.id.tvPrice) {
					((TextView) itemView).setText(productChildItemImgEntity.getUnitPrice() + "元/吨");
				} else if (itemView.getId() == R.id.tvIntro) {
					((TextView) itemView).setText("颜色："+productChildItemImgEntity.getColorText()+"  特性："+productChildItemImgEntity.getPhysicalCharText());
				}
			}
		});
		// Each image request is passed straight to the shared loader by its path.
		setAdapterLoadNetWorkImgCallBack(new IAdapterLoadNetWorkImgCallBack() {
			@Override
			public void loadImgCallBack(String imgPath, ImageView imageView, int position) {
				imageLoader.display(imgPath, imageView);
			}
		});
	}

}
