/*
 * Hosts a search box over a child SearchProductListFragment and sends the typed text to it as
 * queries. Every text edit and every Enter key release calls search(), which skips empty text and
 * a repeat of the last query sent, and sends only while the child reports a network connection.
 * The host marks the screen as shown through setShowing and later calls back(), which hides the
 * keyboard, tells the cancel listener, and resets the text, the list and the last query.
 * setProductType writes to the search field, so it needs init to have run first.
 */
package com.gallalia.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.app.common.AppUtil;
import com.gallalia.ui.R;

public class ProductSearchFragment extends Fragment {

	private Button btnRightView;
	private ImageButton ibtnDel;
	private EditText etxtSearch;
	/**
	 * Last query actually handed to the list; search() compares against it to drop repeats, and it
	 * is reset to "" whenever the list is cleared so the same word can be searched again.
	 */
	private String searchKey = "";
	/**
	 * Set by the host; back() acts only while this is true and clears it, so a second back() in a
	 * row returns false.
	 */
	private boolean isShowing ;

	private ISearchListener cancelSearchListener;
	private int productType = 0;
	//搜索列表
	private SearchProductListFragment searchListFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_product_search, null);
		init(view);
		return view;
	}

	/**
	 * Types 2, 3 and 4 share one hint and any type outside 1 to 5 leaves the hint empty; the field
	 * then takes focus and the keyboard is opened.
	 */
	public void setProductType(int productType) {
		this.productType = productType;
		String hint = "";
		switch (productType) {
		case 1:
			hint = "请输入型号";
			break;
		case 2:
			hint = "请输入特性与应用";
			break;
		case 3:
			hint = "请输入特性与应用";
			break;
		case 4:
			hint = "请输入特性与应用";
			break;
		case 5:
			hint = "请输入用途";
			break;
		}
		etxtSearch.setHint(hint);
		etxtSearch.requestFocus();
		AppUtil.showInputMethod(getActivity());

	}

	public void init(View view) {
		btnRightView = (Button) view.findViewById(R.id.btnRightView);
		btnRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		etxtSearch = (EditText) view.findViewById(R.id.etxtSearch);
		
		etxtSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isEnter=false;
				if(event.getAction()==KeyEvent.ACTION_UP && event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
					search();
					isEnter=true;
				}
				return isEnter;
			}
		});
		ibtnDel = (ImageButton) view.findViewById(R.id.ibtnDel);
		ibtnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires afterTextChanged, which hides this button and calls
				// search() with empty content, so no request is sent before the list is cleared.
				etxtSearch.setText("");
				searchListFragment.clear();
				searchKey = "";
			}
		});
		etxtSearch.addTextChangedListener(new TextWatcher() {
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
				if (TextUtils.isEmpty(etxtSearch.getText().toString().trim())) {
					ibtnDel.setVisibility(View.GONE);
				} else {
					ibtnDel.setVisibility(View.VISIBLE);
				}
				// Each edit searches at once; repeated text such as re-typing the current query is
				// filtered out inside search().
				search();
			}
		});

		// The child list is created here and placed in flaySearchLayout; search(), the delete
		// button and back() all use this instance.
		searchListFragment = new SearchProductListFragment();
		FragmentManager fragmentManager =getChildFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.flaySearchLayout, searchListFragment).commit();
	}

	public void setCancelSearchListener(ISearchListener cancelSearchListener) {
		this.cancelSearchListener = cancelSearchListener;
	}

	public void search() {
		// searchInit runs on every call, even when the text is then rejected.
		searchListFragment.searchInit(productType, btnRightView);
		String content = etxtSearch.getText().toString().trim();
		// Example: with "ab" already sent, text "ab" does nothing while "abc" is sent and becomes
		// the new key.
		if (!TextUtils.isEmpty(content) && !content.equals(searchKey)) {
			// When offline the key is left unchanged, so the same text is tried again on the next
			// call.
			if (searchListFragment.hasNetWork()) {
				searchKey = content;
				searchListFragment.search(content);
			}
		}
	}

	/**
	 * Returns true only when it closed the search, so the caller can fall back to its own back
	 * handling otherwise.
	 */
	public boolean back() {
         boolean isBack=false;
		if (isShowing) {
			isShowing = false;
			AppUtil.hideInputMethod(etxtSearch);
			cancelSearchListener.search(false);
			// Clearing the field fires the text watcher, whose search() finds empty content and
			// sends nothing.
			etxtSearch.setText("");
			searchListFragment.clear();
			searchKey = "";
			isBack=true;
		}
		return isBack;
	}

	public void setShowing(boolean isShowing) {
		this.isShowing=isShowing;
	}

	public static interface ISearchListener {
		void search(boolean hasSearch);
	}
}
