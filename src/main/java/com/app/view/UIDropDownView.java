/*
 * ViewGroup drawer with two children: child 0 is the content and child 1 is the menu, which slides
 * over it through its own scrollY, not by moving its frame. A scrollY of 0 means fully open;
 * touchContentHeight minus allowDistance means closed, with only an allowDistance strip of the
 * menu left showing. Touch handling uses the down position to decide whether a drag may start,
 * scrolls the menu while the finger moves, and on release chooses open or close from distance and
 * fling speed. open and close animate through the Scroller, which computeScroll drives, while
 * dispatchDraw darkens the menu more the further it is open. drawFade, open and close all read
 * child 1, so addContentView(content, menu) must run before drawing or calling them.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class UIDropDownView extends ViewGroup {
    /**
     * Length in milliseconds of the open and close animations.
     */
    private  static int SCROLL_DURATION = 1000;

	/**
	 * The menu's measured height, set when the menu is added. It is the drawer's full travel and
	 * the divisor for the fade alpha.
	 */
	private int touchContentHeight = 0;

    private View contentView;   //可滚动视图
    private View menuView;  //滚动菜单

	private float firstDonY;    //第一次按下事件的Y坐标
    private float downY;    //上一次事件的Y坐标

    private boolean isAllowDrop= true;/// 是否允许拖动
    /**
     * Kept in pixels. When it is 0, closed means fully hidden, and a touch-down uses
     * DEFAULT_DISTANCE_CLOSE as the pull band instead.
     */
    private int   allowDistance =0;///允许操作的最大高度

	private Scroller scroller;  //Scroller 负责Y坐标的滑动
	private DropViewState dropState = DropViewState.STATE_CLOSE;// 当前的拖动状态（默认关闭）

	private int minimumVelocity;//从ViewConfiguration类中获取被认为是刻度速度的最小速度，大于此值才被理解出滑动
	
	private VelocityTracker velocityTracker;// 滑动速度侦测工具

    /**
     * Used as raw pixels, with no dp conversion.
     */
    private static int DEFAULT_DISTANCE_CLOSE = 50;  //下拉关闭时允许下拉的最大距离
	/**
	 * The platform touch slop; a fast upward fling must travel more than half of it to close the
	 * drawer.
	 */
	private int minScaleDistance=0;
    public UIDropDownView(Context context) {
        super(context);
        init();
    }

    public UIDropDownView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * 必须进行初始化。在init中创建Scroller，并获取最小速度和最小滑动距离。
     * */
    public void init() {
        // Both constructors call this method, and every touch and animation path uses the Scroller
        // and the thresholds it sets.
        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		minScaleDistance=configuration.getScaledTouchSlop();
    }

    /**
     * 设置内容
     * 分两部分，上半部分为不可见部分，下半部分为可见部分
     * 该方法为设置不可见部分的视图
     * */
    private void addMenuView(View view){
        if (null != menuView){
            removeView(menuView);
        }
        menuView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Spec 0 means UNSPECIFIED, so the menu reports its natural height before any layout pass.
		menuView.measure(0,0);
		touchContentHeight=menuView.getMeasuredHeight();
		view.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * 设置内容
     * 分两部分，上半部分为不可见部分，下半部分为可见部分
     * 该方法为设置可见部分的视图
     * */
    private void addContentView(View view){
        if (null != contentView){
            removeView(contentView);
        }
        // In addContentView(content, menu) the content is added before the menu, which makes the
        // menu index 1, the index every scroll call uses.
        addView(view);
        contentView = view;
    }

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		drawFade(canvas);
	}

	/**
	 * 绘制阴影变化效果，根据menuview的滚动位置 调节透明图
	 * @param canvas
	 */
	public void drawFade(Canvas canvas) {
		// Openness in pixels, scaled to an alpha from 0 to 60, e.g. a 400 px menu at scrollY 100
		// gives 300*60/400 = 45.
		int curCount=touchContentHeight- Math.abs(this.getChildAt(1).getScrollY());
		int alp=curCount* 60/ touchContentHeight;
		menuView.setBackgroundColor(Color.argb(alp, 0, 0, 0));
	}

    /**
     * 分别要添加两个View，第一个为可见部分视图，第二个参数为不可见视图
     * */
    public void addContentView(View content, View menu){
        addContentView(content);
        addMenuView(menu);
    }

    /**
     * 实现onLayout方法的时候，需要进行视图的调整，主要是对于可见部分的视图布局进行修改
     * 该方法中会默认调用视图中的所有子视图，但是由于子视图的是不可见的，因此需要做处理，
     * 在判断第二个视图的同时，进行scrollTo操作，将可见视图画到可显示部分。
     * */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count > 1){
            for (int i = 0; i < count; ++i){
                View childV = getChildAt(i);
                if (childV.getVisibility() != View.GONE){
                    int childH = childV.getMeasuredHeight();
                    if (i == 1 && dropState == DropViewState.STATE_CLOSE){
						// Scrolling the menu down by height minus allowDistance leaves only the
						// allowed strip on screen, so a closed drawer lays out closed.
						childV.scrollTo(getScrollX(), touchContentHeight - allowDistance);
                    }
                    // Both children sit at the top-left at their measured size; the menu's visible
                    // offset comes only from its scrollY.
                    childV.layout(0, 0, childV.getMeasuredWidth(), childH);
                }
            }
        }
    }

    /**
     * 重写onMeasuree方法，设置视图测量的大小
     * */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; ++i){
            View childV = getChildAt(i);
            // Each child gets the parent's own specs, so each may take the full available width
            // and height.
            childV.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 主要是针对MOVE动作，当曲线从可视部分转换到不可见部分的过程中，需要交给onTouchEvent来处理
     * */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = firstDonY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an open drawer intercepts moves. A down above the menu's bottom edge
                // becomes a drag after more than 8 px of movement. A down below the menu is taken
                // with dragging turned off, so the content gets no moves and the release closes
                // the drawer.
                if (dropState == DropViewState.STATE_OPEN){
                    if (touchContentHeight > downY){  //上拉动作
                        isAllowDrop = true;
                        result = !(Math.abs(downY - y) <= 8.F);            //大于8个像素，移动距离无误差
                    } else {    //不是上拉动作，取消该事件
                        isAllowDrop = false;
                        result = true;
                    }
                    return result;
                }
                break;
            default:
                break;
        }
        result = super.onInterceptTouchEvent(ev);
        return result;
    }

    /**
     * 重写onTouchEvent，负责抽屉的显示部分的滑动控制
     * 该方法通过VelocityTracker为疑似滑动的移动情况添加滑动检测，以此确定是否滑动，滑动速度多少。
     * */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (null == velocityTracker){
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downY = firstDonY = event.getY();
                // A closed drawer can be pulled only from its top band; an open one can be dragged
                // only from the lower half of the menu. E.g. with a 400 px menu, downs at y 200 to
                // 399 start a drag. Returning true keeps the rest of the gesture here.
                int distance = allowDistance == 0?DEFAULT_DISTANCE_CLOSE:allowDistance;
                if ( (downY <= distance  && dropState == DropViewState.STATE_CLOSE)            //下拉动作是否允许的判断
                    || (touchContentHeight / 2 <= downY && touchContentHeight > downY   //上拉动作是否允许的判断
                     && dropState == DropViewState.STATE_OPEN) ){
                    isAllowDrop = true;
                    return result;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isAllowDrop){
                    // deltaY is positive when the finger moves up, which raises scrollY toward
                    // closed; the result is clamped to 0..(touchContentHeight - allowDistance).
                    float deltaY = downY - y;
                    float prevScrollY = getChildAt(1).getScrollY();
                    float newScrollY = prevScrollY + deltaY;
                    // Moving the reference point to the current position makes each move apply
                    // only its own step.
                    downY = y;
                    if (newScrollY < 0){
                        newScrollY = 0;
                    } else if (newScrollY > (touchContentHeight - allowDistance)){
                        newScrollY = (touchContentHeight - allowDistance);
                    }
                    getChildAt(1).scrollTo(getScrollX(), (int) newScrollY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isAllowDrop){
					VelocityTracker velocityTracker = this.velocityTracker;
					// Velocity in pixels per second, capped at the platform maximum.
					velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                    int mVelocity = (int) velocityTracker.getYVelocity();
                    int currVelocityValue = Math.abs(mVelocity); //当前滑动速度
                    float mDelY = y - firstDonY;        //实际滑动Y的距离总数
                    // A release within 8 px of the down point counts as a tap and starts no
                    // animation.
                    if (Math.abs(mDelY) < 8.F){
						 return false;
                    } else if (mDelY < 0){   //手指往上移动的情况
                        // Upward: the drawer closes past half the height, or on a fling at minimum
                        // speed over more than half the slop. E.g. 400 px, a slow 150 px drag
                        // reopens.
                        if (Math.abs(mDelY) > (touchContentHeight / 2)||(currVelocityValue >= minimumVelocity&&Math.abs(mDelY)>minScaleDistance/2)){
                            close();
                        } else { //移动距离或速度不足，恢复拉开状态
                            open();
                        }
                    } else {    //手指往下移动的情况
                        // Downward: the drawer opens past half the height or on any fling at the
                        // minimum speed, and otherwise closes.
                        if (Math.abs(mDelY) > (touchContentHeight / 2) || currVelocityValue >= minimumVelocity){
                            open();  //同样，拉开
                        } else {        //速率未达到最小值，属于手动移动，理应关闭抽屉
                            close();
                        }
                    }
                } else {    //该点不在允许移动的坐标范围
                    isAllowDrop = false;
                    if (dropState == DropViewState.STATE_OPEN && touchContentHeight < downY){   //如果打开该抽屉，还是恢复抽屉状态
                        close();
                    }
                }
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        result = super.onTouchEvent(event);
        return result;
    }


	/**
	 * 收起抽屉
	 */
	public void close() {
        int startX = 0;
        int startY = getChildAt(1).getScrollY();
        // stopY is a delta to the closed offset, e.g. height 400, allowDistance 60 and scrollY 100
        // give 240, ending at 340.
        int stopY  = (touchContentHeight - getChildAt(1).getScrollY()) - allowDistance;
        scroller.startScroll(startX, startY, 0, stopY, SCROLL_DURATION);
        // The state switches at once, before the animation ends, so onLayout and the touch rules
        // already see the target state while it runs.
        dropState = DropViewState.STATE_CLOSE;
        invalidate();
    }

	/**
	 * 展开菜单
	 */
	public void open() {
        int startX = 0;
        int startY = getChildAt(1).getScrollY();
        // The delta that brings scrollY back to 0, the fully open position.
        int stopY = -getChildAt(1).getScrollY();
        scroller.startScroll(startX, startY, 0, stopY, SCROLL_DURATION);
        dropState = DropViewState.STATE_OPEN;
        invalidate();
    }

    /**
     * 释放速度跟踪器VelocityTracker
     * */
    private void releaseVelocityTracker() {
        if(null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    /**
     * 该方法由父类View绘制自己的时候进行调用
     * 实现改方法与Scroller进行交互
     * */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame copies the Scroller's position into the menu's scroll and invalidates, which
        // asks for the next frame until the animation finishes.
        if(!scroller.isFinished()){
            if (scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                getChildAt(1).scrollTo(x, y);
                invalidate();
            }
        }
    }

    /**
     * 设置允许操作的高度
     * @param height
     */
    public void setAllowDistance(int height) {
        // Converted from dp to pixels. It moves the closed position, the drag clamp and the touch
        // band for pulling a closed drawer.
        this.allowDistance =getDipValue(height);
    }

    public int getDipValue(int value){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,value,getResources().getDisplayMetrics());
    }

    /**
     * 按系统返回键时，关闭抽屉
     * @return 此时是否处于打开状态
     */
    public boolean back() {
        if(dropState == DropViewState.STATE_OPEN) {
            close();
            return true;
        }
        return false;
    }

    /**
     * 当前处于打开状态
     * @return
     */
    public boolean isOpen(){
        return dropState == DropViewState.STATE_OPEN;
    }

    /**
     * 抽屉的状态：打开和关闭两个状态
     * */
    public enum DropViewState {
        STATE_OPEN,//展开
        STATE_CLOSE;//关闭
    }
}
