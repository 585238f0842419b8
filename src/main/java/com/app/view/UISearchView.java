/*
 * A search bar that pairs a text field with a right-hand button. After inflation the caller must
 * run initialView, which finds both children and then wires the field through initSearchView.
 * Submitting by the button or by releasing Enter shows a toast when the text is empty. Otherwise
 * it drops focus, makes the field non-focusable and passes the text to the OnInputFinishListener.
 * Tapping the field makes it focusable again, and the focus listener shows or hides the soft
 * keyboard through the one InputMethodManager fetched in the constructor.
 */
package com.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallalia.ui.R;

public class UISearchView extends RelativeLayout {
	public EditText etxtSearch;
	public Button btnRightView;
	private OnInputFinishListener onInputFinishListener;
	private InputMethodManager inputManager;

	public void setOnInputFinishListener(
			OnInputFinishListener onInputFinishListener) {
		this.onInputFinishListener = onInputFinishListener;
	}

	public interface OnInputFinishListener {
		void onInputFinish(String content);
	}

	public UISearchView(Context context) {
		this(context, null);
	}

	public UISearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fetched once here; every handler below and setSearchFocus use this instance.
		inputManager = (InputMethodManager) context.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void initialView() {
		// These lookups only work once the layout has been inflated into this view, and until this
		// runs etxtSearch and btnRightView stay null for every other method.
		btnRightView = (Button) findViewById(R.id.btnRightView);
		etxtSearch = (EditText) findViewById(R.id.etxtSearch);
		btnRightView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(etxtSearch.getText().toString())) {
					Toast.makeText(getContext(), "请输入搜索内容", Toast.LENGTH_SHORT)
							.show();
				} else {
					etxtSearch.clearFocus();
					// A non-focusable field cannot regain focus, or bring the keyboard back, until
					// the user taps it; the click listener in initSearchView turns focusability
					// back on.
					etxtSearch.setFocusable(false);

					if (onInputFinishListener != null) {
						onInputFinishListener.onInputFinish(etxtSearch
								.getText().toString());
					}
					inputManager
							.hideSoftInputFromWindow(
									etxtSearch.getWindowToken(), 0);

				}
			}
		});
		initSearchView();
	}

	public void initSearchView() {

		etxtSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etxtSearch.setFocusable(true);
				etxtSearch.setFocusableInTouchMode(true);
				etxtSearch.requestFocus();
			}
		});
		etxtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Focus alone drives the keyboard: gaining focus shows it, and losing focus, as
				// after clearFocus on submit, hides it.
				if (hasFocus) {
					inputManager.showSoftInput(view, 0);
				} else {
					inputManager.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}
		});
		etxtSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key release is handled, so one Enter press submits once, while down
				// events and other keys return false and reach the field as usual.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (TextUtils.isEmpty(etxtSearch.getText().toString())) {
							Toast.makeText(getContext(), "请输入搜索内容",
									Toast.LENGTH_SHORT).show();
						} else {
							etxtSearch.clearFocus();
							etxtSearch.setFocusable(false);
							if (onInputFinishListener != null) {
								onInputFinishListener
										.onInputFinish(etxtSearch.getText()
												.toString());
							}
						}
						// An Enter release is reported as handled whether or not text was
						// submitted.
						return true;
					}
				}
				return false;
			}
		});
		// A simulated tap runs the click listener above, so the field starts focusable and
		// focused, and the focus listener then shows the keyboard.
		etxtSearch.performClick();
	}

	/**
	 * 是否开启焦点
	 * 
	 * @param isFocus
	 */
	public void setSearchFocus(boolean isFocus) {
		etxtSearch.setFocusable(isFocus);
		inputManager.showSoftInput(etxtSearch, 0);
	}

	/**
	 * 清理搜索，清理其中的焦点
	 */
	public void clearSearch() {
		etxtSearch.clearFocus(); // 移出焦点
		etxtSearch.getText().clear();
		etxtSearch.clearFocus();
	}

	/**
	 * 设置编辑框左侧的图标
	 * 
	 * @param resid
	 */
	public void setLeftDrable(int resid, String str) {
		Resources res = getResources();
		Drawable icon = res.getDrawable(resid);
		// Compound drawables draw nothing without bounds, so the icon is sized to its minimum
		// width and height before it goes on the left; the given text then replaces the field's
		// contents.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		etxtSearch.setCompoundDrawables(icon, null, null, null);
		etxtSearch.setText(str);
	}

	public void setHintText(String str) {
		etxtSearch.setHint(str);
	}
}
