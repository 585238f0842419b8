/*
 * Shows the terms-of-use and privacy text inside a scrolling list. It inflates the agreement
 * layout as a non-selectable header of a ListView backed by an EmptyAdapter. The back button in
 * the title bar closes the screen.
 */
package com.gallalia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.adapter.EmptyAdapter;
import com.gallalia.base.MBaseActivity;

/**
 * 使用条款与隐私政策界面
 */
public class AgrenmentActivity extends MBaseActivity implements ITitleBarClickListener {

    private UITitleView uiTitleView;
    private ListView appListView;
    private TextView txtAgrenment;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aapp_base_frame);

        uiTitleView = (UITitleView) this.findViewById(R.id.uiTitleView);
        uiTitleView.initialView();
        uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
        uiTitleView.setMiddletName("使用条款与隐私政策");
        uiTitleView.setiTitleBarClickListener(this);

        appListView = (ListView) findViewById(R.id.appListView);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_agrenment, null);
        // Passing false makes the header non-selectable, so tapping the text gives no list
        // feedback.
        appListView.addHeaderView(view, null, false);
        EmptyAdapter emptyAdapter = new EmptyAdapter(this);
        appListView.setAdapter(emptyAdapter);

        // The text view sits in the header added above, and its text comes from the app_agrenment
        // string resource.
        txtAgrenment = (TextView) findViewById(R.id.txtAgrenment);
        txtAgrenment.setText(R.string.app_agrenment);
    }

    @Override
    public boolean hasNetWork() {
        return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
    }

    @Override
    public void restartLoadData() {

    }
}
