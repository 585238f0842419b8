/*
 * Binds news entities into list rows through the base adapter's view binder, giving only the intro
 * and date views custom text.
 */
package com.gallalia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.ListPowerAdapter;
import com.app.common.AppDateUtil;
import com.gallalia.entity.NewsEntity;
import com.gallalia.ui.R;

public class NewsListAdapter extends ListPowerAdapter<NewsEntity> {

	public NewsListAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		setViewBinder(new ViewBinder(){

			@Override
			public void binderViewValue(View parentView, View itemView,
					int position) {
				if(itemView.getId()==R.id.tvIntro){
					TextView intro=(TextView) itemView;
					NewsEntity newsEntity=getItem(position);
					// Two leading tab characters indent the first line of the intro.
					intro.setText("\t\t"+newsEntity.getNewsIntro());
				}else if(itemView.getId()==R.id.tvDate){
					TextView tvDate=(TextView) itemView;
					NewsEntity newsEntity=getItem(position);
					// The creation time is shown only as month and day, using the date utility's
					// fixed pattern.
					tvDate.setText(AppDateUtil.getStringByFormat(newsEntity.getCreateTime(), AppDateUtil.dateFormatM_D));
				}
			}});
	}

}
