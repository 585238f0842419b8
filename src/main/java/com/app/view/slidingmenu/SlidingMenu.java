/*
 * Two-child container: the menu is inflated as child 0, the content is added last, and shifting
 * the content left by offset reveals a menu sized to the view width minus behindOffset at the
 * right. showMenu and showContent set menuShowing and jump offset, and onLayout recomputes offset
 * from menuShowing whenever no drag runs, so the two stay in step. On ACTION_DOWN each gesture is
 * judged as allowed or blocked; qualifying moves drag the content, and a release snaps it open or
 * closed. drawChild adds a dimming over the menu and a shadow beside the content.
 */
package com.app.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：内容视图在上，右侧的次菜单在下。打开时内容向左移开，露出右侧菜单。
 * Mode and touch-mode constants follow the usual SlidingMenu API (mode 0 left, 1 right, 2 both;
 * touch mode 0 margin, 1 fullscreen, 2 none). Only the right-hand secondary menu is kept.
 * The open state changes at once in showMenu/showContent; a drag moves the content with the
 * finger and snaps to open or closed on release.
 */
public class SlidingMenu extends ViewGroup {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	/** Width of the edge strip that starts a drag in margin mode, in dp. */
	private static final int MARGIN_DP = 48;

	private View contentView;
	private View menuView;

	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth = 0;
	private Drawable shadowDrawable;
	/**
	 * The menu width is the view width minus this, never below 0; width 1080 with 200 here gives
	 * an 880-pixel menu.
	 */
	private int behindOffset = 0;
	/**
	 * Scales the menu overlay's alpha; at 1 with the menu half open, alpha is (int)(255 * 0.5) =
	 * 127, and 0 turns the overlay off.
	 */
	private float fadeDegree = 0f;
	private OnClosedListener onClosedListener;
	/**
	 * Touches inside these views never start an opening drag; they are matched by screen bounds in
	 * inIgnoredView.
	 */
	private List<View> ignoredViews = new ArrayList<View>();

	private boolean menuShowing = false;
	/** How far the content is moved left, from 0 (closed) to the menu width (open). */
	private int offset = 0;

	private int touchSlop;
	private float downX, downY, lastX;
	/**
	 * Set from the move that passes the slop until release; while set, onLayout keeps the
	 * finger-driven offset instead of snapping.
	 */
	private boolean dragging = false;
	/** The current gesture may not drag (it started in an ignored view or outside the allowed area). */
	private boolean gestureBlocked = false;

	public SlidingMenu(Activity activity) {
		this((Context) activity);
	}

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Only the right-hand secondary menu is kept, so every mode behaves as RIGHT.
	 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/**
	 * 菜单打开后内容仍露出的宽度
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		// Layout is requested because the menu width, and with it the open offset, depend on this
		// value.
		requestLayout();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setOnClosedListener(OnClosedListener onClosedListener) {
		this.onClosedListener = onClosedListener;
	}

	public void setContent(View view) {
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		// The content is the last child, so it is drawn over the menu and gets touches first.
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 右侧菜单，布局立即加入视图树，以便随后的fragment事务能找到其中的容器
	 */
	public void setSecondaryMenu(int layoutRes) {
		if (menuView != null) {
			removeView(menuView);
		}
		menuView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		menuView.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		addView(menuView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void addIgnoredView(View view) {
		// Duplicates are skipped, so each view is checked once per touch.
		if (!ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
	}

	/**
	 * 打开右侧菜单
	 */
	public void showMenu() {
		if (menuView == null) {
			return;
		}
		menuShowing = true;
		menuView.setVisibility(View.VISIBLE);
		// Before the first layout getWidth() is 0, so the offset stays 0; onLayout then moves it
		// to the real menu width because menuShowing is true.
		setOffset(getMenuWidth());
	}

	/**
	 * 关闭菜单，显示内容；菜单原本打开时通知关闭监听
	 */
	public void showContent() {
		// Read before the reset so the listener fires only on an open-to-closed change, not on
		// repeated calls.
		boolean wasShowing = menuShowing;
		menuShowing = false;
		setOffset(0);
		if (menuView != null) {
			menuView.setVisibility(View.INVISIBLE);
		}
		if (wasShowing && onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void setOffset(int newOffset) {
		if (contentView != null && newOffset != offset) {
			// Moves the content by the difference only; going from 0 to 880 shifts its left edge
			// by -880.
			contentView.offsetLeftAndRight(offset - newOffset);
		}
		offset = newOffset;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (contentView != null) {
			contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
		if (menuView != null) {
			menuView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = Math.max(0, width - behindOffset);
		if (!dragging) {
			// Outside a drag any layout, e.g. after a size or behindOffset change, snaps the
			// offset to the open or closed position.
			offset = menuShowing ? menuWidth : 0;
		}
		if (menuView != null) {
			menuView.layout(width - menuWidth, 0, width, height);
		}
		if (contentView != null) {
			// A left edge of -offset moves the content off the right part of the menu.
			contentView.layout(-offset, 0, width - offset, height);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		int menuWidth = getMenuWidth();
		if (child == menuView && fadeDegree > 0 && menuWidth > 0 && menuView.getVisibility() == View.VISIBLE) {
			// The menu darkens as it is covered by the content.
			float closed = 1f - (float) offset / menuWidth;
			int alpha = (int) (fadeDegree * 255 * closed);
			if (alpha > 0) {
				canvas.save();
				canvas.clipRect(getWidth() - offset, 0, getWidth(), getHeight());
				canvas.drawColor(Color.argb(alpha, 0, 0, 0));
				canvas.restore();
			}
		} else if (child == contentView && shadowDrawable != null && shadowWidth > 0 && offset > 0) {
			int left = contentView.getRight();
			shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
			shadowDrawable.draw(canvas);
		}
		return result;
	}

	/**
	 * 手势是否落在被忽略的视图上（如广告轮播）
	 */
	private boolean inIgnoredView(MotionEvent ev) {
		int[] location = new int[2];
		for (View view : ignoredViews) {
			if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
				continue;
			}
			view.getLocationOnScreen(location);
			// Raw screen coordinates are compared with getLocationOnScreen, so this view's own
			// position does not matter.
			float x = ev.getRawX();
			float y = ev.getRawY();
			if (x >= location[0] && x < location[0] + view.getWidth() && y >= location[1]
					&& y < location[1] + view.getHeight()) {
				return true;
			}
		}
		return false;
	}

	/** Whether x lies on the part of the content that stays visible while the menu is open. */
	private boolean onVisibleContent(float x) {
		// Width 1080 and offset 880 leave the content visible for x below 200.
		return x < getWidth() - offset;
	}

	/** Whether a drag may start at x with the menu closed. */
	private boolean allowOpenDrag(float x) {
		switch (touchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			// At density 3 the margin strip is 144 pixels, so only x above width minus 144 starts
			// a drag.
			return x > getWidth() - MARGIN_DP * getResources().getDisplayMetrics().density;
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (menuView == null || contentView == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			if (menuShowing) {
				// Touches on the visible strip of content belong to the menu: a tap closes it.
				gestureBlocked = !onVisibleContent(downX);
				// Returning true takes the whole gesture from the content, so its children never
				// see the tap that closes the menu; touches on the menu itself pass through.
				return !gestureBlocked;
			}
			// With the menu closed the down event goes to the children; only a later qualifying
			// move is intercepted.
			gestureBlocked = !allowOpenDrag(downX) || inIgnoredView(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			if (gestureBlocked) {
				return false;
			}
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// Only a leftward horizontal drag opens the right-hand menu.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && dx < 0) {
				startDrag(ev);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		// lastX restarts here so the content does not jump by the slop distance already travelled.
		lastX = ev.getX();
		menuView.setVisibility(View.VISIBLE);
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (menuView == null || contentView == null || gestureBlocked) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when the menu is open and the touch is on the visible content, or when no
			// child took a touch that may start an opening drag.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				// No direction check here: once this view owns the gesture, a move past the slop
				// either way starts a drag.
				if (Math.abs(ev.getX() - downX) > touchSlop) {
					startDrag(ev);
				} else {
					return true;
				}
			}
			int menuWidth = getMenuWidth();
			// The finger moving 10 pixels left raises the offset by 10; the clamp keeps it between
			// 0 and the menu width.
			int newOffset = (int) (offset - (ev.getX() - lastX));
			lastX = ev.getX();
			setOffset(Math.max(0, Math.min(menuWidth, newOffset)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// With menu width 880, an offset of 441 opens the menu and 440 closes it.
				if (offset > getMenuWidth() / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (menuShowing && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				showContent();
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * 菜单关闭回调
	 */
	public interface OnClosedListener {
		void onClosed();
	}
}
