/*
 * Lets this vertical scroll view hold a horizontal scroller. It records where each touch goes
 * down, and on every move it declines to take over gestures that have travelled farther sideways
 * than up or down, so the child keeps them. Every other case goes through the normal ScrollView
 * interception.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class UIScrollViewNestHorizontalScrollView extends ScrollView {
	private float mLastMotionX;
	private float mLastMotionY;

	public UIScrollViewNestHorizontalScrollView(Context context) {
		super(context);
	}

	public UIScrollViewNestHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// The down point stays the reference for every later move until the next down, so each
			// move is measured from the original press, not from the previous move.
			mLastMotionX = x;
			mLastMotionY = y;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Leave mostly horizontal moves to the nested horizontal scroller
			final float xDiff_move = Math.abs(x - mLastMotionX);
			final float yDiff_move = Math.abs(y - mLastMotionY);
			// Example: a down at (100,200) and a move to (130,210) give 30 against 10, so the move
			// is left to the child. A tie, or a mostly vertical move, falls through to super.
			if (xDiff_move > yDiff_move) {
				return false;
			}
			break;
		}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
