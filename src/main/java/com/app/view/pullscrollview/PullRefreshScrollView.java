/*
 * Wraps the caller's content in a scrolling column of header, content frame and footer, and drives
 * pull-to-refresh at the top and automatic load-more at the bottom. A move made while scrolled to
 * position 0 shifts the header's top margin by a damped amount. On release, onTouchEvent decides
 * whether to fire onRefresh and passes the margin to resetHeaderHeight, which starts a Scroller
 * animation that computeScroll applies frame by frame. Release also starts a Handler loop that
 * polls every 5 ms until the viewport nears the column bottom; startLoadMore then fires
 * onLoadMore. stopRefresh and stopLoadMore end each cycle by clearing the busy flags and animating
 * the header or footer back out of view.
 */
package com.app.view.pullscrollview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.app.frame.R;
import com.app.pullrefresh.OnRefreshListener;
import com.app.pullrefresh.RefreshTime;

/**
 * 下拉刷新， 上拉加载  ScrollView
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class PullRefreshScrollView extends ScrollView
{
    /**
     * Length in milliseconds of each Scroller animation that moves the header or footer margin.
     */
    private static final int SCROLL_DURATION = 400; // scroll back duration
    /**
     * Values of mScrollBack that tell computeScroll whether the running animation drives the
     * header's top margin or the footer's bottom margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Finger travel is divided by this while pulling, so the header moves slower than the finger:
     * a 36 px drag moves it 20 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
    // feature.
    private float deltaY;
    /**
     * -1 means no gesture is in progress; onTouchEvent then seeds it from the current event's raw
     * Y.
     */
    private float mLastY = -1; // save event y
    /**
     * One Scroller is shared by header and footer, so starting a new animation replaces whichever
     * was running. Set mScrollBack before startScroll so computeScroll applies the values to the
     * right view.
     */
    private Scroller mScroller;
    private int mScrollBack;
    private String dateKey;// 是否更新的key

    private boolean mEnablePullRefresh = true;
    /**
     * True from when onRefresh is fired until stopRefresh; while set, header dragging and a second
     * refresh trigger are blocked.
     */
    private boolean mPullRefreshing = false;
    private PullViewHeader mHeaderView;
    /**
     * After initView this holds the negative measured header height, which is the top margin that
     * hides the header and the floor for dragging.
     */
    private int mHeaderViewHeight;
    private TextView mHeaderTimeView;
    private boolean mEnablePullLoad = true;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true); while set, the
     * polling loop stops instead of firing onLoadMore again.
     */
    private boolean mPullLoading = false;
    private PullViewFooter mFooterView;
    /**
     * Negative measured footer height: the bottom margin that hides the footer.
     */
    private int mFooterViewHeight;
    private LinearLayout mScrollLayout;
    private FrameLayout contentLayout, footViewLayout;
    private OnRefreshListener onRefreshListener = null;

    /**
     * Column height cached on ACTION_DOWN.
     */
    int scrollViewMeasuredHeight = 0;

    public PullRefreshScrollView(Context context)
    {
        super(context);
        initView(context);
    }

    public PullRefreshScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    /**
     * Builds the child hierarchy once, from either constructor. The context must be an Activity
     * because of the cast used for the minimum height; any other context throws
     * ClassCastException.
     */
    @SuppressLint("HandlerLeak")
    private void initView(Context context)
    {
        // 将自身设置最小高度为屏幕高度
        setMinimumHeight(AppUtil.getScreenSize((Activity) context).heightPixels);
        mScroller = new Scroller(context, new DecelerateInterpolator());

        LinearLayout.LayoutParams layoutParamsFW = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 创建一个垂直的LinearLayout
        mScrollLayout = new LinearLayout(context);
        // 将它的LayoutParams设置成layoutParamsFW
        mScrollLayout.setLayoutParams(layoutParamsFW);
        // 设置内部元素的orientation
        mScrollLayout.setOrientation(LinearLayout.VERTICAL);

        // 初始化头部
        mHeaderView = new PullViewHeader(context);
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderTimeView.setText(RefreshTime.beforeUpdateDate(context, dateKey));
        mHeaderViewHeight = mHeaderView.getHeaderHeight();

        // 头部内容靠底部对齐
        mHeaderView.setGravity(Gravity.BOTTOM);
        // 将头部加进去
        mScrollLayout.addView(mHeaderView, layoutParamsFW);

        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout = new FrameLayout(getContext());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        contentLayout.setMinimumHeight(screenHeight);
        mScrollLayout.addView(contentLayout, contentLayoutParams);

        // 初始化底部
        mFooterView = new PullViewFooter(context);
        LinearLayout.LayoutParams footLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footViewLayout = new FrameLayout(getContext());
        footViewLayout.addView(mFooterView);
        mScrollLayout.addView(footViewLayout, footLayoutParams);

        // The column becomes the ScrollView's only child, which is what getChildAt(0) refers to
        // elsewhere.
        addView(mScrollLayout);

        // 获取头部的高度
        mHeaderView.measure(0, 0);
        // Measuring with unspecified specs gives the header's natural height. Negated, 60 px
        // becomes -60, and as a top margin that pulls the header fully above the column. This
        // replaces the value read from getHeaderHeight above.
        mHeaderViewHeight = -mHeaderView.getMeasuredHeight();

        // 获取底部的高度
        mFooterView.measure(0, 0);
        mFooterViewHeight = -mFooterView.getMeasuredHeight();
        // Header and footer both start hidden by their negative margins.
        mHeaderView.setTopMargin(mHeaderViewHeight);
        mFooterView.setBottomMargin(mFooterViewHeight);
    }

    /**
     * 停止刷新
     */
    public void stopRefresh()
    {
        if (mPullRefreshing == true)
        {
            mPullRefreshing = false;
            mScrollBack = SCROLLBACK_HEADER;
            // Animates the top margin from its current value to the hidden value; from 0 with a
            // hidden value of -60 the delta is -60. computeScroll applies each step, and
            // invalidate starts the frames.
            mScroller.startScroll(0, mHeaderView.getTopMargin(), 0, mHeaderViewHeight - mHeaderView.getTopMargin(),
                    SCROLL_DURATION);
            invalidate();
        }
    }

    private void updateHeaderHeight(float delta)
    {
        // This is the margin before clamping: a margin of -60 plus a damped delta of 20 gives -40,
        // which is still partly hidden, so state 0.
        int newHeight = (int) delta + mHeaderView.getTopMargin();
        if (mEnablePullRefresh && !mPullRefreshing)
        { // 未处于刷新状态，更新箭头
            // A margin of 0 or more means the header is fully revealed, which is the same test
            // ACTION_UP uses to start a refresh.
            if (newHeight >= 0)
            {
                mHeaderView.setState(1); // ready
            }
            else
            {
                mHeaderView.setState(0); // normal
            }

            // Clamp so an upward drag never pushes the margin below the hidden value.
            if (newHeight < mHeaderViewHeight)
            {
                newHeight = mHeaderViewHeight;
            }
            mHeaderView.setTopMargin(newHeight);
        }
    }

    private void resetHeaderHeight()
    {
        int height = mHeaderView.getTopMargin();
        // Header pulled past full reveal: it settles at 0 while refreshing and otherwise collapses
        // to the hidden value.
        if (height > 0)
        {
            if (mPullRefreshing)
            {
                mScrollBack = SCROLLBACK_HEADER;
                mScroller.startScroll(0, height, 0, (-height), SCROLL_DURATION);
                // Also scrolls the content to the top so the refreshing header is in view.
                scrollTo(0, 0);
            }
            else
            {
                mScrollBack = SCROLLBACK_HEADER;
                mScroller.startScroll(0, height, 0, mHeaderViewHeight - height, SCROLL_DURATION);
            }
        }
        else if (height > mHeaderViewHeight)
        {
            mScrollBack = SCROLLBACK_HEADER;
            // Handles margins between the hidden value and 0, including exactly 0. The delta
            // equals hidden minus height: hidden -60 and height -20 give -40, ending at -60.
            mScroller.startScroll(0, height, 0, -(Math.abs(mHeaderViewHeight) - Math.abs(height)), SCROLL_DURATION);
        }

        // Triggers the draw that calls computeScroll; if no branch started an animation, it only
        // redraws.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The first event of a gesture can be a MOVE when a child consumed the DOWN, so the last Y
        // is seeded here to avoid a jump.
        if (mLastY == -1)
        {
            mLastY = ev.getRawY();
        }

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                scrollViewMeasuredHeight = getChildAt(0).getMeasuredHeight();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = -1;
                if (!mPullRefreshing && mEnablePullRefresh)
                {
                    // At scroll 0 this means the header is fully revealed. The refresh flag is set
                    // before resetHeaderHeight so that an over-pulled header settles at 0.
                    if (mHeaderView.getTopMargin() - getScrollY() >= 0)
                    {
                        mPullRefreshing = true;
                        mHeaderView.setState(2); // refreshing
                        if (onRefreshListener != null)
                        {
                            onRefreshListener.onRefresh();
                        }
                    }
                    if (mEnablePullRefresh)
                    {
                        resetHeaderHeight();
                    }
                }
                if (mEnablePullLoad)
                {
                    // Starts the bottom polling loop on every release while load-more is enabled;
                    // the handler ignores the message's what value.
                    handler.sendEmptyMessage(SCROLLBACK_HEADER);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw Y is in screen coordinates, so the delta is not distorted by the view's own
                // scrolling.
                deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header is dragged only when the content is at the very top and no refresh
                // runs; otherwise the ScrollView scrolls normally.
                if (getScrollY() == 0 && !mPullRefreshing && mEnablePullRefresh)
                { // 处于顶部,所有的头部更改都放在这里
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            default:
                break;

        }

        // Every event still reaches ScrollView, so normal scrolling and flinging keep working
        // alongside the margin changes.
        return super.onTouchEvent(ev);
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that built the
     * view. Every message calls scrollStop, whatever its what value.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            scrollStop();
        }
    };

    private void scrollStop()
    {
        if (mEnablePullLoad && !mPullLoading)
        {
            // This local shadows the field and reads the column height fresh on each poll.
            int scrollViewMeasuredHeight = getChildAt(0).getMeasuredHeight();
            // Coming within 50 px of the column bottom counts as reached: scrollY 900 plus height
            // 1000 gives 1900, which reaches a column of 1940 because 1900 >= 1890.
            if ((getScrollY() + getHeight()) >= (scrollViewMeasuredHeight - 50))
            {
                startLoadMore();
            }
            else
            {
                // 尚未到达底部，稍后再次检查
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
        }
    }

    private void startLoadMore()
    {
        // A margin of 0 brings the footer fully into view. The loading flag is set before the
        // callback so a poll or release during onLoadMore cannot fire it again.
        mFooterView.setBottomMargin(0);
        mPullLoading = true;
        mFooterView.setState(2); // loading
        if (onRefreshListener != null)
        {
            onRefreshListener.onLoadMore();
        }
    }

    @Override
    public void computeScroll()
    {
        // Returns true while an animation runs; the margin follows getCurrY, and postInvalidate
        // requests the next frame, so the loop ends when the Scroller finishes.
        if (mScroller.computeScrollOffset())
        {
            if (mScrollBack == SCROLLBACK_HEADER)
            {
                mHeaderView.setTopMargin(mScroller.getCurrY());
            }
            else
            {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshScrollListener)
    {
        onRefreshListener = onRefreshScrollListener;
    }

    public void addChildView(View child, int index)
    {
        // The content frame holds one caller view at a time. After removeAllViews the index must
        // be 0 or -1, or addView throws IndexOutOfBoundsException.
        contentLayout.removeAllViews();
        contentLayout.addView(child, index);
    }

    public void addChildView(View child)
    {

        contentLayout.removeAllViews();
        contentLayout.addView(child);
    }

    public void setPullLoadEnable(boolean enable)
    {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad)
        {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        }
        else
        {
            // Re-enabling clears a leftover loading flag so the next release can poll and load
            // again.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(0); // normal
            // The empty listener makes the footer clickable, so taps on it are consumed without
            // effect.
            mFooterView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
        }
    }

    /**
     * Changes only the footer's visibility; mEnablePullLoad keeps its value, so polling and
     * onLoadMore still run.
     */
    public void hideLoadMore()
    {
        mFooterView.hide();
    }

    public void showLoadMore()
    {
        mFooterView.show();
    }

    public void stopLoadMore()
    {
        // Ignored unless a load is running; the footer then animates from its current margin back
        // to the hidden value.
        if (mFooterView != null && mPullLoading == true)
        {
            mPullLoading = false;
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, mFooterView.getBottomMargin(), 0, mFooterViewHeight
                    - mFooterView.getBottomMargin(), SCROLL_DURATION);
            invalidate();
            mFooterView.setState(3);
        }
    }

    public void startRefresh()
    {
        // Fires onRefresh without checking mEnablePullRefresh or whether a refresh is already
        // running; a margin of 0 shows the header fully.
        mPullRefreshing = true;
        mHeaderTimeView.setText(RefreshTime.beforeUpdateDate(getContext(), dateKey));
        mHeaderView.setTopMargin(0);
        mHeaderView.setState(2); // refreshing
        if (onRefreshListener != null)
        {
            onRefreshListener.onRefresh();
        }
    }

    public void setDateKey(String dateKey)
    {
        // Only later startRefresh calls read this; the time text set during construction used the
        // value the field had before any setter could run.
        this.dateKey = dateKey;
    }

    public void setFooter_hint_normal(String footer_hint_normal)
    {
        // These hint setters only forward text to the footer and header views.
        mFooterView.setFooter_hint_normal(footer_hint_normal);
    }

    public void setFooter_hint_ready(String footer_hint_ready)
    {
        mFooterView.setFooter_hint_ready(footer_hint_ready);
    }

    public void setFooter_hint_loading(String footer_hint_loading)
    {
        mFooterView.setFooter_hint_loading(footer_hint_loading);
    }

    public void setHeader_hint_normal(String header_hint_normal)
    {
        mHeaderView.setHeader_hint_normal(header_hint_normal);
    }

    public void setHeader_hint_ready(String header_hint_ready)
    {
        mHeaderView.setHeader_hint_ready(header_hint_ready);
    }

    public void setHeader_hint_loading(String header_hint_loading)
    {
        mHeaderView.setHeader_hint_loading(header_hint_loading);
    }

}
