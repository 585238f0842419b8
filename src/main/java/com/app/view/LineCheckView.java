/*
 * Horizontal row of equal square dot views that works as a position indicator. setChildView
 * rebuilds the row with count dots and marks the first one, and setChildChecked marks one dot by
 * swapping background drawables. Dots start at 25 px and shrink when the row would not fit the
 * screen width less a 60 dp margin.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.gallalia.ui.R;

public class LineCheckView extends LinearLayout {
	private static final int PARENT_MARGIN=60;
	private static final int VIEW_MARGIN=10;//视图距离

	private static final int MAXWIDTH=25;//子视图最大宽度
	private static final int INDEXID=123654;//默认视图id起点
	private int width=0;
	private int screenWidth=0;
	private LayoutParams lp;
	public LineCheckView(Context context) {
		this(context,null);

	}
	public LineCheckView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth=dm.widthPixels;  
		setGravity(Gravity.CENTER);
		width=MAXWIDTH;
		lp = new LayoutParams(width, width);
		lp.setMargins(10, 0, 10, 0);
		lp.gravity=Gravity.CENTER;
	}
	
	/**
	 * 设置子View
	 * @param count
	 */
	public void setChildView(int count){
		this.removeAllViews();
		// With a count of 0 or 1 the row stays empty after removeAllViews.
		if(count>1){
			int ncount=count;

			// The span is count dots with 10 px between them, e.g. 5 dots of 25 px give
			// (25+10)*5-10 = 165.
			int maxWidth=(width+VIEW_MARGIN)*ncount-VIEW_MARGIN;
			int scMargin=dip2px(PARENT_MARGIN);

			if(maxWidth>(screenWidth-scMargin)){
				// The shared width field keeps the smaller size for later calls. E.g. a 720 px
				// screen at density 3 (180 px margin) with 30 dots gives (720-180)/30-10 = 8.
				width=(screenWidth-scMargin)/ncount-VIEW_MARGIN;
				lp.width=width;
			}

			for(int i=0;i<ncount;i++){
				View childView=new View(getContext());
				childView.setId(INDEXID+i);
				// Every dot shares the one lp object, so a width change reaches all of them.
				childView.setLayoutParams(lp);
				this.addView(childView,i);
			}
			setChildChecked(0);
		}

	
	}
	
	/**
	 * 设置选中项
	 * @param index
	 */
	public void setChildChecked(int index){
		if(index<0||index>=this.getChildCount())
			return;
		for(int i=0;i<this.getChildCount();i++){
			if(index==i){
				this.getChildAt(i).setBackgroundResource(R.drawable.bg_round_back);
			}
			else {
				this.getChildAt(i).setBackgroundResource(R.drawable.bg_round_gray);
			}
		}
	}
	private int dip2px(double dp){
		float scale = getContext().getResources().getDisplayMetrics().density;
		return (int)(dp * scale + 0.5f);
	}

}
