/*
 * Shows a four-page introduction: each drawable in images is inflated into its own page and handed
 * to a ViewPager through ViewPagerAdapter. Only the last page reacts to a tap, which runs
 * SelectCityCheckImpl.check and then closes this screen.
 */
package com.gallalia.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.app.adapter.ViewPagerAdapter;
import com.app.base.BaseActivity;
import com.gallalia.help.SelectCityCheckImpl;

import java.util.LinkedList;
import java.util.List;

public class NavigationPageActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_page);
		
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
		List<View> list = new LinkedList<View>();
		
		int[] images = new int[]{R.drawable.lead_img_one,
				R.drawable.lead_img_two,R.drawable.lead_img_three,R.drawable.lead_img_four};
		int navigationSize = images.length;
		LayoutInflater layoutInflater = this.getLayoutInflater();
		for(int i = 0 ; i < navigationSize ; i++){
			View view = layoutInflater.inflate(R.layout.activity_navigation,null);
			ImageView imageView = (ImageView)view.findViewById(R.id.ivItem);
			imageView.setImageResource(images[i]);
			list.add(view);
			// Only the final image gets a click listener, so the user has to swipe to the end to
			// leave the guide.
			if(i == navigationSize -1){
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectCityCheckImpl.check(NavigationPageActivity.this);
						// The guide closes right after check returns, whatever check has started.
						finish();
					}
				});
			}
		}
		
		viewPagerAdapter.addList(list);
		ViewPager viewPager = (ViewPager)findViewById(R.id.viewPager);
		viewPager.setAdapter(viewPagerAdapter);
		
		
	}
}
