/*
 * Wraps the caller's content in a scrolling column of header, content frame and footer, with
 * pull-to-refresh at the top and pull-to-load at the bottom. ACTION_MOVE grows the header's top
 * margin when the content is scrolled to the top, or the footer's bottom margin when the viewport
 * reaches the column bottom, in both cases by a damped finger delta. On ACTION_UP a fully revealed
 * header fires onRefresh and a fully revealed footer fires onLoadMore. The matching reset method
 * then starts a shared Scroller animation that computeScroll applies each frame. After a drag,
 * computeScroll snaps the scroll position to the top or bottom once animation stops; stopRefresh
 * and stopLoadMore hide the views again.
 */
package com.app.view.pullscrollview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
public class PullScrollView extends ScrollView
{
    /**
     * Duration in milliseconds of every margin animation started on mScroller.
     */
    private static final int SCROLL_DURATION = 400; // scroll back duration
    /**
     * Values of mScrollBack; computeScroll uses them to choose the header's top margin or the
     * footer's bottom margin as the animation target.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Finger travel is divided by this, so 36 px of drag changes a margin by 20 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
    // feature.
    private float deltaY;
    /**
     * -1 means no gesture is in progress; the next event sets it from its raw Y.
     */
    private float mLastY = -1; // save event y
    /**
     * Shared by header and footer animations; whichever reset or stop method ran last decides the
     * target through mScrollBack.
     */
    private Scroller mScroller;
    private int mScrollBack;
    private String dateKey;// 是否更新的key

    private boolean mEnablePullRefresh = true;
    /**
     * Set when a refresh is triggered and cleared by stopRefresh; while set, header dragging and
     * new refresh triggers are skipped.
     */
    private boolean mPullRefreshing = false;
    private PullViewHeader mHeaderView;
    /**
     * After initView this holds the negative measured header height: the hidden top margin and the
     * drag floor.
     */
    private int mHeaderViewHeight;
    private TextView mHeaderTimeView;
    private boolean mEnablePullLoad = true;
    /**
     * Set when onLoadMore fires and cleared by stopLoadMore or setPullLoadEnable(true); while set,
     * footer dragging and another trigger are blocked.
     */
    private boolean mPullLoading = false;
    private PullViewFooter mFooterView;
    /**
     * Negative measured footer height: the hidden bottom margin and the clamp floor in
     * updateFooterHeight.
     */
    private int mFooterViewHeight;
    private LinearLayout mScrollLayout;
    private FrameLayout contentLayout, footViewLayout;
    /**
     * Set by any header drag and consumed by computeScroll after a header animation finishes.
     */
    private boolean hasHeaderToTop;// header 回弹结束后需滚动到顶部
    private OnRefreshListener onRefreshListener = null;

    public PullScrollView(Context context)
    {
        super(context);
        initView(context);
    }

    public PullScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs once from either constructor. The context must be an Activity because of the cast; any
     * other context throws ClassCastException.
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

        addView(mScrollLayout);

        // 获取头部的高度
        mHeaderView.measure(0, 0);
        // An unspecified measure gives the header's natural height. Negated, 60 becomes -60,
        // replacing the value read from getHeaderHeight earlier.
        mHeaderViewHeight = -mHeaderView.getMeasuredHeight();

        // 获取底部的高度
        mFooterView.measure(0, 0);
        mFooterViewHeight = -mFooterView.getMeasuredHeight();
        // Header and footer both begin hidden.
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
            // Animates from the current top margin to the hidden value, for example from 0 to -60
            // over 400 ms; computeScroll applies the steps.
            mScroller.startScroll(0, mHeaderView.getTopMargin(), 0, mHeaderViewHeight - mHeaderView.getTopMargin(),
                    SCROLL_DURATION);

            invalidate();
        }
    }

    private void updateHeaderHeight(float delta)
    {
        // A margin of -60 plus a damped delta of 25 gives -35, still partly hidden.
        int newHeight = (int) delta + mHeaderView.getTopMargin();
        if (mEnablePullRefresh && !mPullRefreshing)
        { // 未处于刷新状态，更新箭头
            // Records that a drag happened, so computeScroll returns to scroll position 0 after
            // the header settles.
            hasHeaderToTop = true;
            // A margin of 0 or more means fully revealed, which is also what ACTION_UP needs to
            // trigger a refresh.
            if (newHeight >= 0)
            {
                mHeaderView.setState(1); // ready
            }
            else
            {
                mHeaderView.setState(0); // normal
            }
            // Clamp so the margin never goes below the hidden value.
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
        // Header over-pulled: it settles at 0 while refreshing so it stays shown, and otherwise
        // collapses to the hidden value.
        if (height > 0)
        {
            if (mPullRefreshing)
            {
                mScrollBack = SCROLLBACK_HEADER;
                mScroller.startScroll(0, height, 0, (-height), SCROLL_DURATION);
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
            // Covers margins above the hidden value up to 0. The delta equals hidden minus height:
            // -60 and -15 give -45.
            mScroller.startScroll(0, height, 0, -(Math.abs(mHeaderViewHeight) - Math.abs(height)), SCROLL_DURATION);
        }
        invalidate();
    }

    int scrollViewMeasuredHeight = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Seeds the last Y when a child consumed the DOWN, so the first MOVE does not jump.
        if (mLastY == -1)
        {
            mLastY = ev.getRawY();
        }
        // Read on every event, because ACTION_DOWN may be consumed by a child. The bottom checks
        // for ACTION_MOVE and ACTION_UP compare against this value.
        scrollViewMeasuredHeight = getChildAt(0).getMeasuredHeight();

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = -1;
                if (!mPullRefreshing && mEnablePullRefresh)
                {
                    // At scroll 0, a top margin of 0 or more means fully revealed. The flag is set
                    // before resetHeaderHeight so an over-pulled header settles at 0 instead of
                    // collapsing.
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
                // Load-more is considered only when the viewport's bottom edge reaches the content
                // height read for this event.
                if (!mPullLoading && (getScrollY() + getHeight()) >= scrollViewMeasuredHeight)
                {
                    // Because the hidden value is negative, the margin >= 0 test decides the case:
                    // the footer must be fully revealed. The loading flag is set before the
                    // callback so it fires only once.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() >= mFooterViewHeight
                            && mFooterView.getBottomMargin() >= 0)
                    {
                        mPullLoading = true;

                        mFooterView.setState(2); // loading
                        if (onRefreshListener != null)
                        {
                            onRefreshListener.onLoadMore();
                        }
                    }
                    // Settles the footer margin after release whether or not a load started.
                    if (mEnablePullLoad)
                        resetFooterHeight();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw Y is in screen coordinates, so scrolling the view does not distort the
                // delta.
                deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header has priority: at scroll 0 it takes the drag even if the viewport also
                // reaches the bottom.
                if (getScrollY() == 0 && !mPullRefreshing && mEnablePullRefresh)
                {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                else if ((getScrollY() + getHeight()) >= scrollViewMeasuredHeight && !mPullLoading && mEnablePullLoad)
                {
                    // Negated because pulling up makes deltaY negative; a deltaY of -36 adds 20 to
                    // the footer margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                break;

        }
        // Every event still reaches ScrollView so ordinary scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    private void resetFooterHeight()
    {
        int height = mFooterView.getBottomMargin();
        // Footer over-pulled: it stays at 0 while loading so it remains shown, and otherwise
        // collapses to the hidden value.
        if (height > 0)
        {
            if (mPullLoading)
            {
                mScrollBack = SCROLLBACK_FOOTER;
                mScroller.startScroll(0, height, 0, -height, SCROLL_DURATION);
            }
            else
            {
                mScrollBack = SCROLLBACK_FOOTER;
                mScroller.startScroll(0, height, 0, mFooterViewHeight - height, SCROLL_DURATION);
            }
        }
        else if (height > mFooterViewHeight)
        {
            mScrollBack = SCROLLBACK_FOOTER;
            // The delta equals hidden minus height: hidden -50 and height -10 give -40, ending at
            // -50.
            mScroller.startScroll(0, height, 0, -(Math.abs(mFooterViewHeight) - Math.abs(height)), SCROLL_DURATION);
        }
        invalidate();
    }

    /**
     * Unlike the header, the margin is applied before the state checks. It is clamped at the
     * hidden value.
     */
    private void updateFooterHeight(float delta)
    {
        // A margin of -50 plus 20 gives -30, which is state 0; a margin of -10 plus 20 gives 10,
        // which is state 1.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (height < mFooterViewHeight)
        {
            height = mFooterViewHeight;
        }
        mFooterView.setBottomMargin(height);
        if (mEnablePullLoad && !mPullLoading)
        {
            // Records the drag so computeScroll scrolls to the bottom once the footer animation
            // ends.
            hasFooterToBottom = true;
            if (height >= 0)
            {
                mFooterView.setState(1); // ready
            }
            else
            {
                mFooterView.setState(0); // normal
            }
        }
    }

    /**
     * Set by footer drags and cleared in computeScroll after it scrolls to the bottom.
     */
    private boolean hasFooterToBottom;// footer 回弹结束后需滚动到底部

    @Override
    public void computeScroll()
    {
        // Each frame copies getCurrY into the chosen margin and postInvalidate requests the next
        // frame until the Scroller finishes.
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
        else
        {
            // computeScroll runs on every draw, so this branch also runs on unrelated draws. The
            // header case needs the last animation to be the header's; the footer case is checked
            // without that condition.
            if (hasHeaderToTop && mScrollBack == SCROLLBACK_HEADER)
            {
                scrollTo(0, 0);
                hasHeaderToTop = false;
            }
            else if (hasFooterToBottom)
            {
                // ScrollView clamps scrollTo to its maximum offset, so passing the full column
                // height lands at the bottom.
                scrollTo(0, getChildAt(0).getMeasuredHeight());
                hasFooterToBottom = false;
            }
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
            // Re-enabling clears a leftover loading flag so the footer can be pulled and triggered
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

    public void hideLoadMore()
    {
        // Besides hiding the footer, this turns off footer dragging and load triggers.
        mEnablePullLoad = false;
        mFooterView.hide();
    }

    public void showLoadMore()
    {
        // Turns footer dragging and triggers back on; a running load's mPullLoading flag is left
        // as it is.
        mEnablePullLoad = true;
        mFooterView.show();
    }

    public void stopLoadMore()
    {
        // Acts only while a load runs, animating the bottom margin from its current value back to
        // the hidden value.
        if (mFooterView != null && mPullLoading == true)
        {
            mPullLoading = false;
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, mFooterView.getBottomMargin(), 0, mFooterViewHeight
                    - mFooterView.getBottomMargin(), SCROLL_DURATION);
            invalidate();
        }
    }

    public void startRefresh()
    {
        // Fires onRefresh without checking mEnablePullRefresh or whether a refresh is already
        // running; the header stays at the hidden margin.
        mPullRefreshing = true;
        mHeaderTimeView.setText(RefreshTime.beforeUpdateDate(getContext(), dateKey));
        mHeaderView.setTopMargin(mHeaderViewHeight);
        mHeaderView.setState(2); // refreshing
        if (onRefreshListener != null)
        {
            onRefreshListener.onRefresh();
        }
    }

    public void setDateKey(String dateKey)
    {
        // Only later startRefresh calls read this; the time text set during construction used the
        // value the field had then.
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
