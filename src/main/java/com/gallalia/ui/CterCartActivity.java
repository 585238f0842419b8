/*
 * Shows a read-only business card for one company, taken from the CompanyInfo passed in the
 * launching Intent's extras under "carInfo". onCreate builds the title bar and a ListView whose
 * only content is the card header, then fills the card's text fields. It hides the verified row
 * when no real name is set. Tapping the mobile or landline row goes through onClick to callPhone,
 * which dials the matching number from the same cInfo, so cInfo must be set in onCreate before
 * either row can dial.
 */
package com.gallalia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.adapter.EmptyAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.CompanyInfo;

/**
 * 经纪人公司<名片>界面显示
 */
public class CterCartActivity extends MBaseActivity  implements ITitleBarClickListener,View.OnClickListener {
    
    private UITitleView uiTitleView;
    private ListView appListView;
    private TextView txtVerified,txtCompanyNo,txtCommpany,txtName,txtIntro,txtMobile,txtTel,txtEmail,txtAddress;
    /**
     * The card's data, read once in onCreate; it stays null when the extras are missing or hold
     * nothing under "carInfo", and then callPhone does nothing.
     */
    private CompanyInfo cInfo;
    
    @Override
    public void onOperateClick(View view, Area area) {
        // Only the left (back) area is handled; any other area does nothing.
        switch (area) {
        case LEFT:
            finishActivity(this);
            break;
        }
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aapp_base_frame);
        uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
        uiTitleView.initialView();
        uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
        uiTitleView.setMiddletName("名 片");
        uiTitleView.setiTitleBarClickListener(this);

        appListView = (ListView) findViewById(R.id.appListView);
        // The card layout is inflated as a list header over an EmptyAdapter, so the card becomes
        // the scrollable content of the base list frame.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_cter_card, null);
        appListView.addHeaderView(view);
        appListView.setAdapter(new EmptyAdapter(this));
        
        RelativeLayout rlayVerifiedLayout = (RelativeLayout) findViewById(R.id.rlayVerifiedLayout);
        
        LinearLayout layMobileLayout = (LinearLayout) findViewById(R.id.layMobileLayout);
        layMobileLayout.setOnClickListener(this);
        LinearLayout layTelLayout = (LinearLayout) findViewById(R.id.layTelLayout);
        layTelLayout.setOnClickListener(this);

        // These views belong to the header inflated above, which is already in the list when they
        // are looked up.
        txtVerified = (TextView) findViewById(R.id.txtVerified);
        txtCompanyNo = (TextView) findViewById(R.id.txtCompanyNo);
        txtCommpany = (TextView) findViewById(R.id.txtCommpany);
        txtName = (TextView) findViewById(R.id.txtName);
        txtIntro = (TextView) findViewById(R.id.txtIntro);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        txtTel = (TextView) findViewById(R.id.txtTel);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        // Any exception while reading the extra or filling fields is caught and ignored, leaving
        // the later fields unset.
        try {
            cInfo =(CompanyInfo) getIntent().getExtras().getSerializable("carInfo");
            if(cInfo != null){
                // The verified row shows only when a real name is present; a null or empty real
                // name hides it.
                if(TextUtils.isEmpty(cInfo.getRealName())){
                    rlayVerifiedLayout.setVisibility(View.GONE);
                }else{
                    rlayVerifiedLayout.setVisibility(View.VISIBLE);
                }
                txtVerified.setText(TextUtils.isEmpty(cInfo.getRealName())?"":cInfo.getRealName());
                // Appending "" passes the id to setText as text, never as a resource id.
                txtCompanyNo.setText(cInfo.getCompanyId()+"");
                txtCommpany.setText(TextUtils.isEmpty(cInfo.getCompanyName())?"":cInfo.getCompanyName());
                txtName.setText(TextUtils.isEmpty(cInfo.getCompanyOwner())?"":cInfo.getCompanyOwner());
                txtIntro.setText(TextUtils.isEmpty(cInfo.getCompanyIntro())?"":cInfo.getCompanyIntro());
                txtMobile.setText(TextUtils.isEmpty(cInfo.getMobile())?"":cInfo.getMobile());
                txtTel.setText(TextUtils.isEmpty(cInfo.getTel())?"":cInfo.getTel());
                txtEmail.setText(TextUtils.isEmpty(cInfo.getMail())?"":cInfo.getMail());
                txtAddress.setText(TextUtils.isEmpty(cInfo.getCompanyAddress())?"":cInfo.getCompanyAddress());
            }else{
                // Without data the verified row is hidden and the text fields keep their layout
                // defaults.
                rlayVerifiedLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }       
    }

    @Override
    public void restartLoadData() {
        
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id: the landline row dials the tel number and the mobile row
        // dials the mobile number.
        switch (v.getId()) {
        case R.id.layTelLayout:
            callPhone(false);
            break;
        case R.id.layMobileLayout:
            callPhone(true);
            break;
        }
    }

    /**
     * Dials cInfo's mobile when isselect is true and its landline otherwise; nothing happens when
     * cInfo is null or the chosen number is null or empty.
     */
    public void callPhone(boolean isselect){
        String cell = null;
        if(cInfo != null){
            if(isselect){
                cell = cInfo.getMobile();
            }else{
                cell = cInfo.getTel();
            }
            if(!TextUtils.isEmpty(cell)){
                AppUtil.dialPhone(this,cell);
            }
        }
    }
    
}
