/*
 * Lets the user type a company name and shows the matching companies in a list fragment placed in
 * the flaySearchLayout frame. Both the Enter key and every text edit go through search(), which
 * hands the trimmed text to the fragment only when it is non-empty, differs from the last query
 * sent, and the fragment reports a network. The clear button empties the field and clears the
 * fragment's list. The right button hides the keyboard and closes the screen. After creation the
 * intent's "searchKey" extra is written into the field, which fires the watcher and so starts a
 * search.
 */
package com.gallalia.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.gallalia.frame.SearchCompanyListFragment;

/**
 * 搜索运样的公司
 * @类名称: CompanySearchActivity
 */
public class CompanySearchActivity extends BaseActivity implements ITitleBarClickListener {
	private EditText etxtSearch;
	private ImageButton ibtnDel;
	/**
	 * The last query actually handed to the fragment; search() compares new text against it to
	 * skip repeats.
	 */
	private String	searchKey="";
	private Button btnRightView;
	private SearchCompanyListFragment searchListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_search);
		init();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// 从搜索记录进入时带入关键字，按输入的内容搜索（此时列表已挂上）
		etxtSearch.setText(getIntent().getStringExtra("searchKey"));
	}

	public void init() {
		btnRightView = (Button) this.findViewById(R.id.btnRightView);
		btnRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.hideInputMethod(etxtSearch);
				CompanySearchActivity.this.finishActivity(CompanySearchActivity.this);
			}
		});
		etxtSearch = (EditText) this.findViewById(R.id.etxtSearch);
		etxtSearch.setHint("请输入旺铺名称");
		etxtSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Only key-up is handled, so one Enter press gives one search rather than one for
				// down and one for up; only that up event is consumed.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (event.getKeyCode()) {
						case KeyEvent.KEYCODE_ENTER:
							result = true;
							search();
							break;

						default:
							break;
					}
				}
				return result;
			}
		});
		ibtnDel = (ImageButton) findViewById(R.id.ibtnDel);
		ibtnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setText("") fires afterTextChanged, which hides this button, but search() then
				// skips the empty text, so clear() is what empties the list.
				etxtSearch.setText("");
				searchListFragment.clear();
			}
		});
		etxtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so text of only spaces also hides the clear button.
				if (TextUtils.isEmpty(etxtSearch.getText().toString().trim())) {
					ibtnDel.setVisibility(View.GONE);
				} else {
					ibtnDel.setVisibility(View.VISIBLE);
				}
				// Runs on every edit: typing "ab" checks "a" and then "ab", and each distinct
				// non-empty value is sent while the network is up.
				search();
			}
		});
		searchListFragment = new SearchCompanyListFragment();
		searchListFragment.searchInit(btnRightView);
		replaceFragment(this, R.id.flaySearchLayout, searchListFragment);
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

	/**
	 * Example: with searchKey "ab", the text "ab " trims to "ab" and sends nothing; "abc" is sent
	 * and becomes the new key.
	 */
	public void search() {
		String search = etxtSearch.getText().toString().trim();
		// searchKey is updated only when the query is sent, so one skipped while offline is retried.
		if (!TextUtils.isEmpty(search) && !search.equals(searchKey) ) {
			if (searchListFragment.hasNetWork()) {
				searchKey = search;
				searchListFragment.search(search);
			}
		}
	}

}
