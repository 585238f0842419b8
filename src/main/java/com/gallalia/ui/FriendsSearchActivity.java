/*
 * Search screen for friends: the trimmed text of the box drives a SearchFriendsListFragment that
 * is shown in the frame layout and is asked for results when the text changes. Each edit updates
 * the clear button and compares the text with searchKey, the last text acted on; a new value is
 * stored and searched only if the fragment reports a network. The clear button empties the box and
 * the fragment's list, and the right button hides the keyboard and closes the screen.
 */
package com.gallalia.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.gallalia.base.MBaseActivity;
import com.gallalia.frame.SearchFriendsListFragment;

public class FriendsSearchActivity extends MBaseActivity implements ITitleBarClickListener {
    private EditText etxtSearch;
    private ImageButton ibtnDel;
    private Button btnRightView;
    private SearchFriendsListFragment searchListFragment;
    /**
     * Starts empty, so an empty box never searches until other text has been entered.
     */
    private String searchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        init();
    }

    public void init() {
        btnRightView = (Button) findViewById(R.id.btnRightView);
        etxtSearch = (EditText) findViewById(R.id.etxtSearch);
        ibtnDel = (ImageButton) findViewById(R.id.ibtnDel);
        ibtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etxtSearch.setText("");
                searchListFragment.clear();
            }
        });
        // Setting the hint does not fire the text watcher, so no search starts here.
        etxtSearch.setHint("请输入企业号/公司名称");
        btnRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideInputMethod(etxtSearch);
                finishActivity(FriendsSearchActivity.this);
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
                // The text is trimmed, so spaces alone count as empty and hide the clear button.
                String searchStr = etxtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(searchStr)) {
                    ibtnDel.setVisibility(View.GONE);
                } else {
                    ibtnDel.setVisibility(View.VISIBLE);
                }
                // Example: with searchKey "ab", typing "ab " trims to "ab" and nothing happens.
                // Typing "abc" stores "abc" even when there is no network, so the same text is not
                // retried until it changes.
                if (!searchStr.equals(searchKey)) {
                    searchKey = searchStr;
                    if (searchListFragment.hasNetWork()) {
                        searchListFragment.search(searchStr);
                    }
                }
            }
        });
        // The fragment is created after the listeners are attached; they only run on later user
        // input, by which time this field is set.
        searchListFragment = new SearchFriendsListFragment();
        replaceFragment(this, R.id.flaySearchLayout, searchListFragment);
    }

    @Override
    public void onOperateClick(View view, Area area) {
        // Only the left title-bar area is handled; other areas do nothing.
        switch (area) {
            case LEFT:
                finishActivity(this);
                break;
        }
    }

    @Override
    public void restartLoadData() {
    }
}
