/*
 * A horizontal row of four fixed items, each sized to a square of about one quarter of the screen
 * width. Each item opens a different screen through BaseActivity.launcher when tapped. initView
 * must be called once the four child layouts exist, because it finds them by id and attaches the
 * size and click handler.
 */
package com.app.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.BaseActivity;
import com.gallalia.ui.FuturesActivity;
import com.gallalia.ui.HistoryActivity;
import com.gallalia.ui.LogisticsActivity;
import com.gallalia.ui.ProductProviderActivity;
import com.gallalia.ui.R;

/**
 * 水平排列的四个条目
 */
public class UIHorItemView extends LinearLayout implements View.OnClickListener {

	private LinearLayout layItemOne;
	private LinearLayout layItemTwo;
	private LinearLayout layItemThree;
	private LinearLayout layItemFour;

	/**
	 * One LayoutParams instance is shared by all four items, so they always have the same width
	 * and height.
	 */
	private LayoutParams lp;


	public UIHorItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIHorItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		this.setOrientation(HORIZONTAL);
		// 动态设置水平布局中每个条目的大小
		int itemW = context.getResources().getDisplayMetrics().widthPixels / 4 - 1;// 获取屏幕的宽度像素
		// For example, a 1080-pixel-wide screen gives 1080 / 4 - 1 = 269 pixels per side, and the
		// one pixel removed leaves a little slack in the row.
		lp = new LinearLayout.LayoutParams(itemW, itemW);// 以屏幕宽度的四分之一为条目宽高
	}

	/**
	 * 初始化
	 */
	public void initView(){
		// findViewById returns null until the children are inflated, so calling this too early
		// fails on the first setOnClickListener.
		layItemOne = (LinearLayout)findViewById(R.id.layItemOne);
		layItemTwo = (LinearLayout)findViewById(R.id.layItemTwo);
		layItemThree = (LinearLayout)findViewById(R.id.layItemThree);
		layItemFour = (LinearLayout)findViewById(R.id.layItemFour);

		layItemOne.setOnClickListener(this);
		layItemTwo.setOnClickListener(this);
		layItemThree.setOnClickListener(this);
		layItemFour.setOnClickListener(this);
		
		layItemOne.setLayoutParams(lp);
		layItemTwo.setLayoutParams(lp);
		layItemThree.setLayoutParams(lp);
		layItemFour.setLayoutParams(lp);
		
	}


	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent();
			// The view id picks the target activity class; the intent is then started through the
			// shared launcher helper.
			switch (v.getId()) {
			case R.id.layItemOne:
				// 供应商信息
				intent.setClass(getContext(), ProductProviderActivity.class);
				break;

			case R.id.layItemTwo:
				// 期货
				intent.setClass(getContext(), FuturesActivity.class);
				break;
			case R.id.layItemThree:
				// 物流
				intent.setClass(getContext(), LogisticsActivity.class);
				break;	
			case R.id.layItemFour:
				// 历史
				intent.setClass(getContext(), HistoryActivity.class);
				break;				
			default:
				break;
			} 

			// Any exception thrown while building or starting the intent is caught here, so a tap
			// never crashes the row.
			BaseActivity.launcher(getContext(), intent);
		} catch (Exception e) {
		}
	}	

}
