/*
 * Edits one field of a company profile, chosen by the "index" extra (1–8), and saves it to the
 * server. onCreate reads the index and the CompanyInfo extra. setTitleName picks the title, input
 * type and prefilled text, while parmas[index - 1] gives the server field name and the tip.
 * Tapping the right title action checks the input and runs RequstDataTask, which posts the new
 * value, copies it into info on success and caches info as JSON before closing. The back key and
 * onDestroy cancel any running task.
 */
package com.gallalia.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.common.AppUtil;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.org.http.server.GsonTools;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.CompanyInfo;
import com.gallalia.entity.ErrorMessage;
import com.gallalia.help.UserCheckImpl;

import java.util.HashMap;

public class EditCompanyActivity extends MBaseActivity implements ITitleBarClickListener{

	private UITitleView uiTitleView;
	private EditText etxtInput;
	private TextView txtTip;
	private ImageView ivDelete;
	private RequstDataTask dataTask;
	private int index;
	private CompanyInfo info;
	private ProgressDialog proBar;
	private String strParam;
	/**
	 * Server field names in index order: index 1 sends "companyName", index 5 sends "mobile" and
	 * index 8 sends "companyAddress". The entries must stay aligned with the cases in setTitleName
	 * and doInBackground and with R.array.arr_edit_tip.
	 */
	private final String[] parmas = new String[]{"companyName","companyOwner","companyIntro","tel","mobile","qq","mail","companyAddress"};
	
	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);
			break;
		case RIGHT:
			// isEmpty returns true when there is text, so the save runs only for non-empty input;
			// empty input shows a toast instead.
			if(isEmpty()){
				restartLoadData();
			}
			
			break;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back hides the progress dialog and cancels the request, so a cancelled task does not
			// reach onPostExecute and close the screen.
			if(proBar.isShowing()){
				proBar.cancel();
			}
			if(dataTask != null){
				dataTask.cancel(true);
			}
			dataTask = null;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dataTask != null){
			dataTask.cancel(true);
		}
		dataTask = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_company);
		proBar = new ProgressDialog(this);
		// The default -1 is outside 1–8; the index must be supplied, since parmas[index - 1] and
		// tips[index - 1] below depend on it.
		index = getIntent().getIntExtra("index", -1);
		info = (CompanyInfo) getIntent().getSerializableExtra("companyInfo");
		
		uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setRightName("完 成");
		uiTitleView.setiTitleBarClickListener(this);
		
		etxtInput = (EditText) findViewById(R.id.etxtInput);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etxtInput.getText().clear();
			}
		});
		
		// setTitleName also prefills etxtInput, so it must run after etxtInput has been found.
		uiTitleView.setMiddletName(setTitleName(index));
		strParam = parmas[index - 1];
		
		String[] tips = getResources().getStringArray(R.array.arr_edit_tip);
		txtTip = (TextView) findViewById(R.id.txtTip);
		txtTip.setText(tips[index - 1]);
		
	}
	
	/**
	 * Maps index to a title and picks a numeric keyboard for 4–6 or an email keyboard for 7; when
	 * info is present, the current value is prefilled. Select-all on focus lets the user replace
	 * the old value in one step.
	 */
	private String setTitleName(int index){
		String titleName = "";
		switch (index) {
		case 1:
			titleName = "公 司";
			if(info != null){
				etxtInput.setText(info.getCompanyName());
			}
			break;
		case 2:
			titleName = "姓 名";
			if(info != null){
				etxtInput.setText(info.getCompanyOwner());
			}
			break;
		case 3:
			titleName = "简 介";
			if(info != null){
				etxtInput.setText(info.getCompanyIntro());
			}
			break;
		case 4:
			titleName = "电 话";
			etxtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			if(info != null){
				etxtInput.setText(info.getTel());
			}
			break;
		case 5:
			titleName = "手 机";
			etxtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			if(info != null){
				etxtInput.setText(info.getMobile());
			}
			break;
		case 6:
			titleName = "QQ";
			etxtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			if(info != null){
				etxtInput.setText(info.getWebUrl());
			}
			break;
		case 7:
			titleName = "邮 箱";
			etxtInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			if(info != null){
				etxtInput.setText(info.getMail());
			}
			break;
		case 8:
			titleName = "地 址";
			if(info != null){
				etxtInput.setText(info.getCompanyAddress());
			}
			break;
		}
		etxtInput.setSelectAllOnFocus(true);
		return titleName;
	}

	@Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
	}
	
	private boolean isEmpty(){
		String content = etxtInput.getText().toString();
		if(TextUtils.isEmpty(content)){
			showToast("编辑修改内容不能为空");
			return false;
		}
		return true;
	}
	
	@Override
	public void restartLoadData() {
		// An AsyncTask can execute only once, so each save creates a new task after cancelling the
		// previous one.
		if(dataTask == null){
			dataTask = new RequstDataTask();
		}else{
			dataTask.cancel(true);
			dataTask = new RequstDataTask();
		}
		dataTask.execute();
	}
	
	private class RequstDataTask extends AsyncTask<String, Void, ErrorMessage> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proBar.show();
		}
		
		@Override
		protected ErrorMessage doInBackground(String... params) {
			// Request body: userId, the field name from strParam, pwdKey and the raw input. The
			// company id from info goes into the path, so info must be non-null to save.
			HashMap<String, String> hashMap = new HashMap<String, String>(4);
			hashMap.put("userId", application.getUserId_2());
			hashMap.put("field", strParam);
			hashMap.put("pwdKey", UserCheckImpl.pwdKey(EditCompanyActivity.this));
			hashMap.put("value", etxtInput.getText().toString());
			String orgJson = webDataUtils.jsonDataStr(hashMap, "company/update/"+info.getCompanyId());
			ErrorMessage result = null;
			result = GsonTools.getObject(orgJson, ErrorMessage.class);
			// On code 200 the same field is written into info, trimmed. For example, index 4 with
			// " 12345 " stores "12345", although the untrimmed text was sent.
			if(result != null && result.getCode() == 200){
				switch (index) {
				case 1:
					info.setCompanyName(etxtInput.getText().toString().trim());
					break;
				case 2:
					info.setCompanyOwner(etxtInput.getText().toString().trim());
					break;
				case 3:
					info.setCompanyIntro(etxtInput.getText().toString().trim());
					break;
				case 4:
					info.setTel(etxtInput.getText().toString().trim());
					break;
				case 5:
					info.setMobile(etxtInput.getText().toString().trim());
					break;
				case 6:
					info.setWebUrl(etxtInput.getText().toString().trim());
					break;
				case 7:
					info.setMail(etxtInput.getText().toString().trim());
					break;
				case 8:
					info.setCompanyAddress(etxtInput.getText().toString().trim());
					break;
				}
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(ErrorMessage result) {
			super.onPostExecute(result);
			if(result != null){
				if(result.getCode() == 200){
					// The updated info is saved as JSON under "userCache" so the change persists
					// locally; only a non-empty JSON string is stored.
					String checkJson= JSONObject.toJSONString(info);
					if(!TextUtils.isEmpty(checkJson)){
						mShareUtils.setStringValues("userCache", checkJson);
					}
					showToast("修改成功");
					finishActivity(EditCompanyActivity.this);
				}else{
					// Any non-200 code shows the server's message; a null result shows a generic
					// retry toast.
					showToast(result.getMessage());
				}
			}else{
				showToast("修改失败,请重试");
			}
			// The progress dialog is dismissed on every outcome.
			proBar.cancel();
		}
		
	}

}
