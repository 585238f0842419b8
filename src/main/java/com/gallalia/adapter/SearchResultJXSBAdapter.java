/*
 * Binds equipment search results through ListPowerAdapter, setting the price and intro views in
 * code. The constructor sets the image loader's default resource, then registers the view binder
 * and an image callback. That callback loads each network image without a placeholder argument, so
 * the default shows while an image loads.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adapter.ListPowerAdapter;
import com.app.imageload.display.ImageLoader;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.JixieShebeiEntity;
import com.gallalia.ui.R;

public class SearchResultJXSBAdapter extends ListPowerAdapter<JixieShebeiEntity> {

	private ImageLoader imageLoader = MainApplication.mainApplication.getImageLoader();

	public SearchResultJXSBAdapter(Context context, int resource,
			int[] resFromId, Class<?> cla, String[] objConfigFromData) {
		super(context, resource, resFromId, cla, objConfigFromData);
		// Set before binding starts, since the image callback below passes no placeholder.
		imageLoader.setDefaultResId(R.drawable.list_img_default_bg);
		
		this.setViewBinder(new ViewBinder() {

			@Override
			public void binderViewValue(View parentView, View itemView,
					int position) {
				JixieShebeiEntity productChildItemImgEntity = getItem(position);
				if (itemView.getId() == R.id.tvPrice) {
					TextView tvPrice = (TextView) itemView;
					// The price is printed followed by a per-unit suffix, with no special case for
					// 0.
					tvPrice.setText(productChildItemImgEntity.getPrice()
							+ "元/台");
				} else if (itemView.getId() == R.id.tvIntro) {
					TextView tvIntro = (TextView) itemView;
					// The intro line shows the delivery address under a fixed label.
					tvIntro.setText("交货地址："
							+ productChildItemImgEntity.getAddress());
				}
			}
		});

		this.setAdapterLoadNetWorkImgCallBack(new IAdapterLoadNetWorkImgCallBack() {

			@Override
			public void loadImgCallBack(String imgName, ImageView imgObj,
					int position) {
				imageLoader.display(imgName, imgObj);
			}
		});
	}
}
