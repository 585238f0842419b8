/*
 * Runs the first step of registration or password recovery. The "isPwdBack" intent extra picks the
 * title and which SMS endpoint is called. Pressing Next checks the phone number, then checks the
 * network, then runs RequstDataTask. That task sends the phone, a device id and an MD5 check value
 * through the inherited webDataUtils and parses the reply into an ErrorMessage. On code 200 it
 * opens RegistMTwoActivity with the number and the same mode flag, then closes this step.
 */
package com.gallalia.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.common.AppMd5;
import com.app.common.AppUtil;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.ToastView;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.org.http.server.GsonTools;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.ErrorMessage;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册/找回密码第一步：输入手机号并请求验证码
 */

public class RegistMOneActivity extends MBaseActivity implements
        ITitleBarClickListener, View.OnClickListener {

    private UITitleView uiTitleView;
    private EditText etxtInput;
    private Button btnNext;
    /**
     * Read once in onCreate. It picks both the title and the endpoint, and is forwarded to the
     * next step.
     */
    private boolean isPwdBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_step_one);
        // A missing extra means false, so the screen runs in registration mode.
        isPwdBack = getIntent().getBooleanExtra("isPwdBack", false);
        uiTitleView = (UITitleView)findViewById(R.id.uiTitleView);
        uiTitleView.initialView();
        uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
        if (isPwdBack) {
            uiTitleView.setMiddletName("找回密码");
        } else {
            uiTitleView.setMiddletName("填写手机号码");
        }
        uiTitleView.setiTitleBarClickListener(this);
        etxtInput = (EditText)findViewById(R.id.etxtInput);
        findViewById(R.id.ivDelete).setOnClickListener(this);
        btnNext = (Button)findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void restartLoadData() {
    }

    /**
     * 验证手机号
     */
    private boolean validety() {
        boolean isValied = false;
        // The input is trimmed before checking. For example, " 13812345678 " becomes
        // "13812345678", which passes both checks.
        String phoneNum = etxtInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入您的手机号码");
        } else if (!isMobileNo(phoneNum)) {
            showToast("输入的手机格式不正确");
        } else {
            isValied = true;
        }
        return isValied;
    }

    private Boolean isMobileNo(String str) {
        Boolean isMobileNo = false;
        try {
            // The whole string must match: one of the listed two-digit prefixes followed by
            // exactly 8 more digits, 11 digits in total. "12345678901" fails because the prefix 12
            // is not listed. Any exception during matching leaves the result false.
            Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0,5-9])|(18[0-9]))\\d{8}$");
            Matcher m = p.matcher(str);
            isMobileNo = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMobileNo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDelete:
                etxtInput.getText().clear();
                break;
            case R.id.btnNext:
                // The && short-circuits, so the network check and its message run only after the
                // number is valid.
                if (validety() && AppUtil.isNetworkAvailableMsg(this, R.string.net_unable)) {
                    new RequstDataTask().execute();
                }
                break;
        }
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
     * Runs the request off the UI thread. A progress dialog is shown in onPreExecute and dismissed
     * at the end of onPostExecute on every path.
     */
    private class RequstDataTask extends AsyncTask<Void, Void, ErrorMessage> {
        CustomProgressDialog customProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customProgressDialog = new CustomProgressDialog(RegistMOneActivity.this);
            customProgressDialog.show("检查手机号中，请稍后...");
        }

        @Override
        protected ErrorMessage doInBackground(Void... params) {
            String phoneNum = etxtInput.getText().toString().trim();
            // Initial capacity 3 matches the three parameters put below.
            HashMap<String, String> hashMap = new HashMap<String, String>(3);
            String deviceId = AppUtil.getIMEI(RegistMOneActivity.this);
            hashMap.put("phone", phoneNum);
            hashMap.put("device", deviceId);
            // The check value is the lowercase MD5 of the trimmed phone number.
            hashMap.put("verify", AppMd5.MD5(phoneNum).toLowerCase());
            // Recovery mode calls "pwdbacksms". Registration calls "sms". The raw reply is then
            // parsed into an ErrorMessage.
            String orgJson = webDataUtils.jsonDataStr(hashMap, isPwdBack ? "pwdbacksms" : "sms");
            ErrorMessage errorMessage = GsonTools.getObject(orgJson,
                    ErrorMessage.class);
            return errorMessage;
        }

        @Override
        protected void onPostExecute(ErrorMessage errorMessage) {
            super.onPostExecute(errorMessage);
            // A null result means the reply could not be parsed, so only a generic retry toast is
            // shown.
            if (errorMessage == null) {
                showToast("校验数据失败！请重试");
            } else {
                // The server's own message is always shown first, whatever the code.
                showToast(errorMessage.getMessage());
                if (errorMessage.getCode() == 200) {
                    showToast("验证码已发送，请查收");
                    Intent intent = new Intent(RegistMOneActivity.this,
                            RegistMTwoActivity.class);
                    intent.putExtra("phoneNum", etxtInput.getText().toString());
                    intent.putExtra("isPwdBack", isPwdBack);
                    launcher(RegistMOneActivity.this, intent);
                    // This step finishes after starting step two, so going back from step two
                    // skips it.
                    RegistMOneActivity.this.finish();
                } else if (errorMessage.getCode() == 40014) {
                    ToastView.showToast(errorMessage.getMessage(), RegistMOneActivity.this);
                }
            }
            // Runs after every branch, so the dialog closes whether the request succeeded, failed
            // or returned null.
            customProgressDialog.dimiss();
        }
    }
}
