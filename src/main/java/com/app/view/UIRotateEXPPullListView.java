/*
 * An ExpandableListView with a pull-down header whose top padding follows the finger. The header
 * rests at a padding of -mTop, which hides it. Releasing after pulling more than mTop animates the
 * header to fully shown and calls the refresh listener; a shorter pull, or a call to
 * onCompleteRefresh, animates it back to hidden. SmoothScrollRunnable drives both animations frame
 * by frame through pullEvent. A tap that starts and ends on the header, with no drag, calls the
 * click callback instead.
 */
package com.app.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ExpandableListView;

import com.app.common.AppViewUtil;
import com.gallalia.ui.R;

/**
 * 可以下拉刷新的ListView
 * 
 */
public class UIRotateEXPPullListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * mInitialMotionY is taken on ACTION_DOWN, and the pull distance is always the current Y minus
     * this value.
     */
    private float mLastMotionY, mInitialMotionY;
    private boolean mIsBeingDragged = false;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private View headerView;

	/**
	 * Upper bound on the pull distance; pullEvent ignores larger values, so the header stops
	 * following the finger beyond it.
	 */
	private int maxScroll;

	private float moveY_1;
	private float moveY_2;

    /**
     * Header height in pixels used as the hidden offset and as the refresh threshold; if still 0
     * it becomes 120 when a header is set.
     */
    private int mTop = 0;
    private boolean isRefreshing = false;

    private boolean isLoadMore = false;

    /**
     * True only if the last ACTION_DOWN happened with the first item visible and
     * AppViewUtil.constansPoint returned true for the raw point against headerView; both pulling
     * and header clicks depend on it.
     */
    boolean downConstant = false;
    
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

    public UIRotateEXPPullListView(Context context) {
        super(context);
        init();
    }

    public UIRotateEXPPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UIRotateEXPPullListView getInstance() {
        return this;
    }

    void init() {
        getInstance().setOnScrollListener(this);
        // The pull limit comes from a dimension resource, so it is in pixels for the current
        // screen density.
        maxScroll = (int)getResources().getDimension(R.dimen.hot_sliding_height);
    }
   
    public void setPullHeaderView(View v){
        headerView=v;
        addHeaderView(v);
        // setPullHeaderView must be called before any touch or refresh handling, because
        // pullEvent, onCompleteRefresh and OnRefreshing all dereference headerView.
        if(mTop==0){
            mTop=120;
        }
        // pullEvent(0) sets the top padding to -mTop, so the header starts hidden above the list.
        pullEvent(0);

        // The interpolator is created here, so a SmoothScrollRunnable made before any header has
        // been set would hold a null interpolator.
        if (mScrollAnimationInterpolator == null) {
            mScrollAnimationInterpolator = new DecelerateInterpolator();
        }
    }
    
    public View getPullHeaderView(){
    	return headerView;
    }
    
    public void setPullHeaderViewHeight(int height){
        mTop=height;
        if(headerView!=null){
        	pullEvent(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (isFirstItemVisible()) {
                    mInitialMotionY = event.getY();
                    // downConstant is only updated when the first item is visible, so a stale
                    // value from an earlier touch can remain when the list is scrolled down.
                    downConstant = AppViewUtil.constansPoint(headerView,(int)event.getRawX(),(int)event.getRawY());
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    mLastMotionY = event.getY();
                    // With mTop 120, a release after pulling 150 pixels refreshes, while one after
                    // pulling 100 animates back to hidden.
                    if (mLastMotionY - mInitialMotionY > mTop) {
                        OnRefreshing();
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh(this);
                        }
                    } else {
                    	onCompleteRefresh();
                    }
                }else{
                	// No drag happened, so this counts as a header click only when the touch both
                	// started and ended on a point accepted by constansPoint.
                	if(downConstant){
                		if(AppViewUtil.constansPoint(headerView,(int)event.getRawX(),(int)event.getRawY())){
                			if (clickHeadView != null) {
                				clickHeadView.click();
                			}
                		}                		
                	}
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // While a refresh is in progress the pull logic is skipped and the list scrolls
                // normally.
                if (isRefreshing || isLoadMore) {
                    return super.onTouchEvent(event);
                }
                if (isFirstItemVisible() && downConstant) {
                    mLastMotionY = event.getY();
                    
                    moveY_1 = event.getY();
                    
            		// A move event with the same Y as the last one is skipped, and the method then
            		// returns through super.onTouchEvent.
            		if (moveY_1 == moveY_2) {
        				break;
        			} else {
        				moveY_2 = moveY_1;
        			}
                    
                    // Beyond a 5-pixel slop the header follows the finger, and super receives a
                    // cancel event instead of the move so the list does not scroll at the same
                    // time.
                    if (mLastMotionY - mInitialMotionY > 5) {
                        mIsBeingDragged = true;
                        pullEvent(mLastMotionY - mInitialMotionY);
                        return super.onTouchEvent(newMotionEvent(event));
                    }
                }
            }
            
        }
        return super.onTouchEvent(event);
    }


    /**
     * @param ev the event
     * @return new motion event
     */
    private MotionEvent newMotionEvent(MotionEvent ev) {
        // The cancel event keeps the original down time and position with the current uptime and
        // no meta state.
        return MotionEvent.obtain(ev.getDownTime(),
        		SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), 0);
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }
    
    /**
     * 完成刷新
     */
    public void onCompleteRefresh() {
        if (isRefreshing) {
            isRefreshing = false;
        }
        if (isLoadMore) {
            isLoadMore = false;
        }
        // The current header offset is paddingTop + mTop, so it animates from there to 0, which
        // gives padding -mTop and hides the header.
        int paddingTop = headerView.getPaddingTop();
        int fromY = (paddingTop + mTop);

        OnSmoothScrollFinishedListener listener = new OnSmoothScrollFinishedListener() {
            @Override
            public void onSmoothScrollFinished() {
            }
        } ;
        mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(fromY, 0, 300, listener);
        // Both refresh flags are cleared first, so touch moves start pulling again even while the
        // header is still sliding away.
        postDelayed(mCurrentSmoothScrollRunnable, 20);
    }
    
    /**
     * 设置刷新
     */
    private void OnRefreshing() {
        isRefreshing = true;
       
        // After a 150-pixel pull with mTop 120, the padding is 30, so fromY is 150 and toY is 120;
        // pullEvent(120) then gives padding 0 and shows the header fully.
        int paddingTop = headerView.getPaddingTop();
        int fromY = (paddingTop + mTop);

        int toY = mTop;

        OnSmoothScrollFinishedListener listener = new OnSmoothScrollFinishedListener() {
            @Override
            public void onSmoothScrollFinished() {
            }
        } ;
        mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(fromY, toY, 230, listener);
        postDelayed(mCurrentSmoothScrollRunnable, 15);
    }


    private void pullEvent(float newScrollValue) {
		// Values above maxScroll are ignored rather than clamped, so the header keeps its last
		// padding.
		if (newScrollValue > maxScroll) {
			return;
		}

		// The top padding is the pull minus mTop: 0 hides a header mTop pixels tall, and mTop
		// shows it exactly.
		headerView.setPadding(0, (int) (newScrollValue) - mTop, 0, 0);
	}

    
    /**
     * 是否第一个条目可见
     * @return
     */
    private boolean isFirstItemVisible() {
        final Adapter adapter = this.getAdapter();

        // A null or empty adapter counts as at the top, so the header can be pulled on an empty
        // list.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            // Position 0 is the header itself, so positions 0 and 1 both count as the top when the
            // first child's top has not moved above the list's top padding.
            if (getFirstVisiblePosition() <= 1) {
                final View firstVisibleChild = this.getChildAt(0);
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= this.getPaddingTop();
                }
            }
        }
        return false;
    }

    /**
     * Simple Listener to listen for any callbacks to Refresh.
     */

    public interface OnRefreshListener<V extends View> {

        /**
         * Called when the header has been pulled far enough and released
         */
        public void onRefresh(UIRotateEXPPullListView refreshView);
    }

    public interface OnLoadMoreListener<V extends View> {

        public void onLoadMore(UIRotateEXPPullListView refreshView);
    }
	
	/**
	 * Animates the header offset from mScrollFromY to mScrollToY over mDuration milliseconds,
	 * reposting itself on each animation frame.
	 */
	final class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator;
        private final int mScrollToY;
        private final int mScrollFromY;
        private final long mDuration;
        private OnSmoothScrollFinishedListener mListener;

        private boolean mContinueRunning = true;
        private long mStartTime = -1;
        private int mCurrentY = -1;

        public SmoothScrollRunnable(int fromY, int toY, long duration, OnSmoothScrollFinishedListener listener) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            // The interpolator is captured once here, so a later change to
            // mScrollAnimationInterpolator does not affect an animation already running.
            mInterpolator = mScrollAnimationInterpolator;
            mDuration = duration;
            mListener = listener;
        }

        @Override
        public void run() {

            /**
             * Only set mStartTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {

                /**
                 * We do do all calculations in long to reduce software float
                 * calculations. We use 1000 as it gives us good accuracy and
                 * small rounding errors
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                // Elapsed time is scaled to 0 to 1000; for example, 115 ms into 230 ms gives 500.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                // With the decelerate interpolator, 0.5 maps to 0.75, so from 150 to 120 deltaY is
                // round(30 * 0.75) = 23 and the offset becomes 127.
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                UIRotateEXPPullListView.this.pullEvent(mCurrentY);
            }

            // If we're not at the target Y, keep going...
            if (mContinueRunning && mScrollToY != mCurrentY) {
                // At time 1000 the interpolation reaches 1, so mCurrentY equals the target exactly
                // and the reposting stops.
                ViewCompat.postOnAnimation(UIRotateEXPPullListView.this, this);
            } else if (mListener != null) {
                mListener.onSmoothScrollFinished();
            }
        }

        /**
         * Stops further frames by clearing the flag and removing any pending post of this runnable
         * from the list view.
         */
        public void stop() {
            mContinueRunning = false;
            removeCallbacks(this);
        }
    }

    interface OnSmoothScrollFinishedListener {

        void onSmoothScrollFinished();
    }

    private Interpolator mScrollAnimationInterpolator;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

    /**
     * Called from ACTION_UP when a tap without a drag starts and ends on the header; it may be
     * null, in which case taps do nothing.
     */
    private IClickHeadView clickHeadView;
	
	public void setClickHeadView(IClickHeadView clickHeadView){
		this.clickHeadView = clickHeadView;
	}
	
	public interface IClickHeadView{
		public void click();
	}
}
