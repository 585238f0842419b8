/*
 * Search entry screen: the user types a keyword, and the keyboard's search action opens
 * WuxingSearchResultActivity with it. Two listeners keep the clear button beside the input in step
 * with the text. The focus listener shows it only while the field is focused and non-empty, and
 * the text watcher shows it whenever the trimmed text is non-empty.
 */
package com.gallalia.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.R;

public class WuxingSearchActivity extends BaseActivity implements ITitleBarClickListener {
	private EditText etSearchKey;
	private ImageButton btnDel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuxing_search);
		initContentView();
	}

	private void initContentView() {
		UITitleView uiTitleView=(UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("物性大全");
		uiTitleView.setiTitleBarClickListener(this);
		
		etSearchKey = (EditText) findViewById(R.id.etxtKeyWords);// 关键词输入框
		// Listeners are attached before the requestFocus at the end, so the initial focus already
		// sets the clear button's visibility.
		etSearchKey.setOnFocusChangeListener(onFocusChangeListener);
		etSearchKey.addTextChangedListener(onTextChangeListener);
		etSearchKey.setOnEditorActionListener(onEditorActionListener);
		btnDel = (ImageButton) findViewById(R.id.ibtnKeyWordsDel);
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides this button again.
				etSearchKey.setText("");
			}
		});
		etSearchKey.requestFocus();
	}
	
	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);
			break;
		default:
			break;
		}
	}
	
	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// A search action is reported as handled even when the keyword is empty, so the
			// keyboard action is consumed without launching a search.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// Trimming means a keyword of only spaces launches nothing.
				String keyWords = etSearchKey.getText().toString().trim();
				if (!TextUtils.isEmpty(keyWords)) {
					WuxingSearchResultActivity.launcherList(WuxingSearchActivity.this, keyWords);
				}
				handled = true;
			}
			return handled;
		}
	};
	
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only the keyword field is handled; any other view sharing this listener is ignored.
			switch (v.getId()) {
			case R.id.etxtKeyWords:
				if (hasFocus) {
					boolean isNotEmpty = false;
					if (etSearchKey != null
							&& !TextUtils.isEmpty(etSearchKey.getText())) {
						isNotEmpty = true;
					}
					btnDel.setVisibility(isNotEmpty ? View.VISIBLE : View.INVISIBLE);
				} else {
					btnDel.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	private TextWatcher onTextChangeListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Uses the trimmed text, so whitespace-only input hides the button here, while the
			// focus listener checks the untrimmed text.
			if (TextUtils.isEmpty(etSearchKey.getText().toString().trim())) {
				btnDel.setVisibility(View.INVISIBLE);
			} else {
				btnDel.setVisibility(View.VISIBLE);
			}
		}
	};
}
