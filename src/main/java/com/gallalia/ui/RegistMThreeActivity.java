/*
 * Runs the last step of registration or password recovery, where the password is entered and
 * submitted. The account, check code and mode flag come from the intent extras "account",
 * "checkCode" and "isPwdBack". The mode flag sets the title, input hint and button text, and shows
 * the checkbox only for registration. On Next a non-empty password starts RequstDataTask. That
 * task posts the form to "user/register" or "user/pwdback" and closes the screen when the reply
 * code is 200.
 */
package com.gallalia.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.org.http.server.GsonTools;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.ErrorMessage;

import java.util.HashMap;

/**
 * 注册/找回密码最后一步：填写密码并提交
 */

public class RegistMThreeActivity extends MBaseActivity implements
        ITitleBarClickListener, View.OnClickListener {

    private UITitleView uiTitleView;
    private EditText etxtInput;
    private Button btnNext;
    private String phoneNum;
    private String vCode;
    /**
     * Holds the most recent task, so restartLoadData can cancel it before starting another.
     */
    private RequstDataTask dataTask;
    private boolean isPwdBack;
    /**
     * A single dialog created in onCreate and shared by every task. Each task shows it before
     * running and cancels it when done.
     */
    private ProgressDialog proBar;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_step_three);
        isPwdBack = getIntent().getBooleanExtra("isPwdBack", false);
        proBar = new ProgressDialog(this);
        // The extras are read once here. The same values are sent on every submit.
        phoneNum = getIntent().getStringExtra("account");
        vCode = getIntent().getStringExtra("checkCode");
        uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
        uiTitleView.initialView();
        uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
        if (isPwdBack) {
            uiTitleView.setMiddletName("找回密码");
        } else {
            uiTitleView.setMiddletName("填写密码");
        }
        uiTitleView.setiTitleBarClickListener(this);
        etxtInput = (EditText) findViewById(R.id.etxtInput);
        etxtInput.setHint(isPwdBack ? "请输入新的密码" : "请输入注册密码");
        findViewById(R.id.ivDelete).setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        btnNext.setText(isPwdBack ? "确  认" : "注  册");
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // The checkbox is hidden in recovery mode, and its value is sent only during registration.
        checkBox.setVisibility(isPwdBack ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDelete:
                etxtInput.getText().clear();
                break;
            case R.id.btnNext:
                if (validety()) {
                    restartLoadData();
                }
                break;
        }
    }

    @Override
    public void restartLoadData() {
        // An AsyncTask instance can run only once, so every submit creates a new one. Any earlier
        // task is cancelled first. A cancelled task skips onPostExecute, so only the task that
        // completes closes the dialog.
        if (dataTask == null) {
            dataTask = new RequstDataTask();
        } else {
            dataTask.cancel(true);
            dataTask = new RequstDataTask();
        }
        dataTask.execute();
    }

    @Override
    public boolean hasNetWork() {
        return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
    }

    /**
     * 校验密码不为空
     */
    private boolean validety() {
        boolean isValied = true;
        // The text is not trimmed, so a password made only of spaces counts as non-empty and is
        // sent exactly as typed.
        String textData = etxtInput.getText().toString();
        if (TextUtils.isEmpty(textData)) {
            showToast("密码不能为空");
            isValied = false;
        }
        return isValied;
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

    private class RequstDataTask extends AsyncTask<Void, Void, ErrorMessage> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            proBar.show();
        }

        @Override
        protected ErrorMessage doInBackground(Void... params) {
            // Capacity 5 covers the four fixed fields plus the optional IsSendPwdSms.
            HashMap<String, String> hashMap = new HashMap<String, String>(5);
            hashMap.put("account", phoneNum);
            hashMap.put("password", etxtInput.getText().toString());
            hashMap.put("checkCode", vCode);
            hashMap.put("device", AppUtil.getIMEI(RegistMThreeActivity.this));
            // Registration adds IsSendPwdSms as the string "true" or "false", taken from the
            // checkbox.
            if (!isPwdBack) {
                boolean isRep = checkBox.isChecked();
                hashMap.put("IsSendPwdSms", isRep + "");
            }
            // The mode flag picks the endpoint. The same map shape is used for both endpoints,
            // apart from the optional field.
            String orgJson = webDataUtils.jsonDataStr(hashMap, isPwdBack ? "user/pwdback" : "user/register");
            ErrorMessage errorMessage = GsonTools.getObject(orgJson,
                    ErrorMessage.class);
            return errorMessage;
        }

        @Override
        protected void onPostExecute(ErrorMessage errorMessage) {
            super.onPostExecute(errorMessage);
            // A null result means the reply could not be parsed, so a failure toast matching the
            // current mode is shown.
            if (errorMessage == null) {
                if (isPwdBack) {
                    showToast("找回密码失败");
                } else {
                    showToast("注册失败");
                }
            } else {
                showToast(errorMessage.getMessage());
                // Only code 200 closes the screen. Any other code shows the server message and
                // leaves the form open for another try.
                if (errorMessage.getCode() == 200) {
                    finishActivity(RegistMThreeActivity.this);
                }
            }
            // Runs on every path of onPostExecute, so the shared dialog closes once the request
            // completes.
            proBar.cancel();
        }
    }
}
