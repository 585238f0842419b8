/*
 * A LinearLayout that inflates a fixed error layout into itself when constructed and sets a
 * default icon, title text and gray title colour. The setters then change the icon, title or
 * description on the views found at that point.
 */
package com.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.ui.R;

public class UIErrorDataView extends LinearLayout  {

	/** Drawable 图标 */
	private ImageView ivNoDataIcon;
	/** 提示标题 */
	private TextView txtTipTitle;
	/** 提示描述 */
	private TextView txtTipDesc;


	public UIErrorDataView(Context context) {
		this(context, null, 0);
	}

	public UIErrorDataView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIErrorDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// initialView casts getContext() to Activity, so this view must be created with an
		// Activity context.
		initialView();
	}

	/**
	 * 初始化
	 */
	private void initialView(){
		// Load Layout
		View view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.ui_no_data_layout, null);
		// The inflated layout becomes a child of this view first, so the findViewById calls that
		// follow can find its icon and text views.
		addView(view);

		ivNoDataIcon = (ImageView)findViewById(R.id.ivNoDataIcon);
		ivNoDataIcon.setImageResource(R.drawable.icon_not_data);

		txtTipTitle = (TextView)findViewById(R.id.txtTipTitle);
		// The title starts with a fixed retry prompt; call setTipTitle to replace it.
		txtTipTitle.setText("点击屏幕，重新加载");
		txtTipTitle.setTextColor(getResources().getColor(R.color.gray));
		txtTipDesc = (TextView)findViewById(R.id.txtTipDesc);
	}

	/**
	 * 设置空数据Icon
	 * @param drawableId
	 */
	public void setDataIcon(int drawableId){
		ivNoDataIcon.setImageResource(drawableId);
	}

	/**
	 * 设置提示标题
	 * @param resid
	 */
	public void setTipTitle(int resid){
		txtTipTitle.setText(resid);
	}

	/**
	 * 设置提示标题
	 * @param str
	 */
	public void setTipTitle(String str){
		txtTipTitle.setText(str);
	}

	/**
	 * 设置提示描述
	 * @param resid
	 */
	public void setTipDesc(int resid){
		txtTipDesc.setText(resid);
	}

	/**
	 * 设置提示描述
	 * @param str
	 */
	public void setTipDesc(String str){
		txtTipDesc.setText(str);
	}

}
