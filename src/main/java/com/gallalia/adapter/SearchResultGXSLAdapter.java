/*
 * Binds GXSL product search results through ListPowerAdapter, filling only the price and intro
 * views in code. The constructor first sets the image loader's default resource. It then registers
 * the view binder and an image callback that loads each network image without a placeholder of its
 * own, relying on that default.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.adapter.ListPowerAdapter;
import com.app.imageload.display.ImageLoader;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.ProductChildGXSLEntity;
import com.gallalia.ui.R;

public class SearchResultGXSLAdapter extends ListPowerAdapter<ProductChildGXSLEntity> {

	private ImageLoader imageLoader = MainApplication.mainApplication.getImageLoader();

	public SearchResultGXSLAdapter(Context context, int resource,
			int[] resFromId, Class<?> cla, String[] objConfigFromData) {
		super(context, resource, resFromId, cla, objConfigFromData);

		// Runs before any row is bound, because the image callback below passes no placeholder.
		imageLoader.setDefaultResId(R.drawable.list_img_default_bg);
		
		this.setViewBinder(new ViewBinder() {

			@Override
			public void binderViewValue(View parentView, View itemView,
					int position) {
				ProductChildGXSLEntity productChildItemImgEntity = getItem(position);
				if (itemView.getId() == R.id.tvPrice) {
					TextView tvPrice = (TextView) itemView;
					// The price is printed as it is, followed by the per-ton suffix; a price of 0
					// is not replaced by a label here.
					tvPrice.setText(productChildItemImgEntity.getUnitPrice()
							+ "元/吨");
				} else if (itemView.getId() == R.id.tvIntro) {
					TextView tvIntro = (TextView) itemView;
					// The color and property texts are joined under fixed labels into one line.
					tvIntro.setText("颜色："
							+ productChildItemImgEntity.getColorText() + "  特性："
							+ productChildItemImgEntity.getPhysicalCharText());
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
