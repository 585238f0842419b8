/*
 * A LinearLayout holding an icon, a title and a description taken from its own inflated children.
 * initialView must run after those children exist, and before any setter is used.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.ui.R;

public class UINoDataView extends LinearLayout  {

	/** Drawable 图标 */
	private ImageView ivNoDataIcon;
	/** 提示标题 */
	private TextView txtTipTitle;
	/** 提示描述 */
	private TextView txtTipDesc;

	public UINoDataView(Context context) {
		this(context, null, 0);
	}

	public UINoDataView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Nothing is looked up here, so the three fields stay null until initialView is called.
	 */
	public UINoDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	/**
	 * 初始化
	 */
	public void initialView(){
		// Each setter below dereferences one of these fields, so calling it before initialView
		// throws a NullPointerException.
		ivNoDataIcon = (ImageView)findViewById(R.id.ivNoDataIcon);
		txtTipTitle = (TextView)findViewById(R.id.txtTipTitle);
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
	 * 设置提示标题颜色值
	 * @param color
	 */
	public void setTipTitleColor(int color){
		txtTipTitle.setTextColor(color);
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
