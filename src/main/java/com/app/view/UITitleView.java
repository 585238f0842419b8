/*
 * A title bar with left, middle and right text slots. Callers run initialView after inflation to
 * bind the slots, hide the right one and send clicks from all three to this view's onClick. Every
 * setter except the two color setters makes its slot visible, so a slot appears once it is
 * configured. onClick maps the clicked view's id to an ITitleBarClickListener.Area and forwards
 * the view, and does nothing while no listener is set.
 */
package com.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.ui.R;

public class UITitleView extends RelativeLayout implements View.OnClickListener {
	private TextView txtRightView, txtLeftView;
	public TextView txtMiddleView;
	/**
	 * Protected so subclasses can reach it; while it is null, clicks on every slot are ignored.
	 */
	protected ITitleBarClickListener iTitleBarClickListener;

	public UITitleView(Context context) {
		// Both shorter constructors chain to the three-argument one with defStyle 0.
		this(context, null, 0);
	}

	public UITitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UITitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setiTitleBarClickListener(
			ITitleBarClickListener iTitleBarClickListener) {
		this.iTitleBarClickListener = iTitleBarClickListener;
	}

	/**
	 * 加载布局
	 */
	public void initialView() {
		txtRightView = (TextView) findViewById(R.id.txtRightView);
		// The left slot is the view with id txtTitleName, the same id onClick matches for
		// Area.LEFT.
		txtLeftView = (TextView) findViewById(R.id.txtTitleName);
		txtMiddleView = (TextView) findViewById(R.id.txtMiddle);
		// Only the right slot starts hidden; the left and middle slots keep their layout
		// visibility until a setter runs.
		txtRightView.setVisibility(View.INVISIBLE);
		txtRightView.setVisibility(View.INVISIBLE);
		txtRightView.setOnClickListener(this);
		txtLeftView.setOnClickListener(this);
		txtMiddleView.setOnClickListener(this);
	}

	public void setLeftNameColor(int resColor) {
		// The value goes straight to setTextColor, so it must be a resolved color, not a color
		// resource id.
		txtLeftView.setTextColor(resColor);
	}

	public void setMiddletColor(int resColor) {
		txtMiddleView.setTextColor(resColor);
	}

	/**
	 * 设置左文本名称
	 * 
	 * @param titleName
	 */
	public void setLeftName(String titleName) {
		txtLeftView.setVisibility(View.VISIBLE);
		txtLeftView.setText(titleName);
	}

	/**
	 * 设置左文本名称
	 * 
	 * @param resId
	 */
	public void setLeftName(int resId) {
		// The resource text gets a leading space, so a string "Home" shows as " Home", in line
		// with the spaced label set by setLeftDrawable.
		setLeftName(" " + getResources().getString(resId));
	}

	/**
	 * 设置左文本背景颜色
	 * 
	 * @param resId
	 */
	public void setLeftBackground(int resId) {
		txtLeftView.setVisibility(View.VISIBLE);
		txtLeftView.setBackgroundResource(resId);
	}

	/**
	 * 设置左文本图标
	 * 
	 * @param resId
	 */
	public void setLeftDrawable(int resId) {
		txtLeftView.setVisibility(View.VISIBLE);
		// Besides the icon, this replaces the left text with the fixed back label, so call
		// setLeftName afterwards if other text is wanted.
		setLeftName(" 返回");
		Resources res = getResources();
		Drawable icon = res.getDrawable(resId);
		// Bounds come from the drawable's minimum size; for example, a 48x48 minimum gives bounds
		// (0,0,48,48). Without bounds, setCompoundDrawables draws nothing.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		txtLeftView.setCompoundDrawables(icon, null, null, null);
	}

	/**
	 * 设置名称
	 * 
	 * @param titleName
	 */
	public void setRightName(String titleName) {
		txtRightView.setVisibility(View.VISIBLE);
		txtRightView.setText(titleName);
	}

	/**
	 * 设置名称
	 * 
	 * @param resId
	 */
	public void setRightName(int resId) {
		setRightName(getResources().getString(resId));
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param resId
	 */
	public void setRightBackground(int resId) {
		txtRightView.setVisibility(View.VISIBLE);
		txtRightView.setBackgroundResource(resId);
	}

	/**
	 * 设置图标
	 * 
	 * @param resid
	 */
	public void setRightDrawable(int resid) {
		txtRightView.setVisibility(View.VISIBLE);
		Resources res = getResources();
		Drawable icon = res.getDrawable(resid);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		// The icon sits on the left side of the right-hand slot, before its text.
		txtRightView.setCompoundDrawables(icon, null, null, null);
	}

	/**
	 * 设置中间文本名称
	 * 
	 * @param titleName
	 */

	public void setMiddletName(String titleName) {
		txtMiddleView.setVisibility(View.VISIBLE);
		txtMiddleView.setText(titleName);
	}

	/**
	 * 设置中间文本名称
	 * 
	 * @param resId
	 */

	public void setMiddletName(int resId) {
		setMiddletName(getResources().getString(resId));
	}

	/**
	 * 设置中间文本背景颜色
	 * 
	 * @param resId
	 */
	public void setMiddleBackground(int resId) {
		txtMiddleView.setVisibility(View.VISIBLE);
		txtMiddleView.setBackgroundResource(resId);
		// A middle background also sets 6 raw pixels of left padding and zero on the other sides,
		// replacing any padding from the layout.
		txtMiddleView.setPadding(6, 0, 0, 0);
	}

	/**
	 * 设置中间文本图标
	 * 
	 * @param resid
	 */
	public void setMiddleDrawable(int resid) {
		txtMiddleView.setVisibility(View.VISIBLE);
		Resources res = getResources();
		Drawable icon = res.getDrawable(resid);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		txtMiddleView.setCompoundDrawables(icon, null, null, null);
	}

	@Override
	public void onClick(View v) {
		// Only the three slots bound in initialView are registered with this listener, so these
		// three ids are the only ones that arrive here.
		switch (v.getId()) {
		case R.id.txtRightView:
			if (iTitleBarClickListener != null)
				iTitleBarClickListener.onOperateClick(txtRightView,
						ITitleBarClickListener.Area.RIGHT);
			break;
		case R.id.txtTitleName:
			if (iTitleBarClickListener != null)
				iTitleBarClickListener
						.onOperateClick(txtLeftView, ITitleBarClickListener.Area.LEFT);
			break;
		case R.id.txtMiddle:
			if (iTitleBarClickListener != null)
				iTitleBarClickListener.onOperateClick(txtMiddleView,
						ITitleBarClickListener.Area.MIDDLE);
			break;
		}
	}
}
