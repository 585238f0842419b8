/*
 * A pull-to-refresh scroll view that stops intercepting touches when a move is more horizontal
 * than vertical. This lets horizontally scrolling children keep the gesture, while vertical pulls
 * still go to the parent logic.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.app.view.pullscrollview.PullRefreshScrollView;

public class UIRefreshHorizontalScrollView extends PullRefreshScrollView{
	
	
	private float mLastMotionX ;

	private float mLastMotionY ;
	
	public UIRefreshHorizontalScrollView(Context context){
		super(context);
	}
	
	public UIRefreshHorizontalScrollView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 记录位置
			mLastMotionX = x;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// 计算位移，水平滑动时不拦截
			final float xDiff_move = Math.abs(x - mLastMotionX) ;
			final float yDiff_move = Math.abs(y - mLastMotionY) ;
			// Distances are measured from the ACTION_DOWN point; for example, dx 30 and dy 10
			// returns false, so the child keeps the touch, while dx 10 and dy 30 goes on to the
			// parent's intercept logic.
			if (xDiff_move > yDiff_move) {
				return false ;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
