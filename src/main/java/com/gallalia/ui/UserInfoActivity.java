/*
 * Shows the company profile cached as JSON under "userCache" and lets the user replace the avatar
 * or open an editor for one field. Each onResume parses the cache into info and copies its
 * non-empty fields into the row text views. Tapping the header row opens a bottom popup to pick a
 * photo from the camera or the album, cropped to 100x100. After the crop, RequstDataTask uploads
 * it as Base64 JPEG. On success, updateCache fetches the company record again and rewrites
 * "userCache", so the next onResume shows the server's data.
 */
package com.gallalia.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.media.GetSysMedia;
import com.app.media.MediaEntity;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIBottomPopupView;
import com.app.view.UITitleView;
import com.org.http.server.GsonTools;
import com.org.http.server.WebDataUtils;
import com.gallalia.action.UserAction;
import com.gallalia.adapter.EmptyAdapter;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.CompanyInfo;
import com.gallalia.entity.ErrorMessage;
import com.gallalia.help.UserCheckImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class UserInfoActivity extends MBaseActivity implements
		View.OnClickListener, ITitleBarClickListener {
	private UITitleView uiTitleView;
	private ListView appListView;
	private RelativeLayout rlayAddress, rlayCompany, rlayEmail, rlayHeader,
			rlayIntro, rlayMobile, rlayName, rlayQQ, rlayTel;
	private ImageView ivHeader;
	/**
	 * Parsed from the "userCache" preference in onResume; stays null when nothing has been parsed
	 * yet, and initData then leaves every view untouched.
	 */
	private CompanyInfo info;
	private TextView txtCommpany, txtName, txtIntro, txtMobile, txtTel, txtQQ,
			txtEmail, txtAddress;
	private UIBottomPopupView uiBottomView;
	private ProgressDialog proBar;
	private MediaEntity mediaEntity;
	private GetSysMedia getSysMedia;

	/**
	 * Only the left title-bar button is handled; it closes this screen.
	 */
	@Override
	public void onOperateClick(View v, Area act) {
		switch (act) {
		case LEFT:
			finishActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void restartLoadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If parsing throws, the exception is dropped and info keeps its previous value, so the
		// views are simply not refreshed.
		try {
			info = GsonTools.getObject(
					mShareUtils.getStringValues("userCache"),
					CompanyInfo.class);
			initData();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		proBar = new ProgressDialog(this);
		uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("企业信息");
		// Routes title-bar clicks to onOperateClick.
		uiTitleView.setiTitleBarClickListener(this);

		uiBottomView = (UIBottomPopupView) findViewById(R.id.uiBottomView);
		uiBottomView.setContentView(LayoutInflater.from(this).inflate(
				R.layout.layout_bottom_user_header, null));
		findViewById(R.id.txtCamera).setOnClickListener(this);
		findViewById(R.id.txtAlbum).setOnClickListener(this);
		findViewById(R.id.txtCancel).setOnClickListener(this);

		appListView = (ListView) findViewById(R.id.appListView);
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_edit_minfo, null);
		// The rows live in this header view, and the header is added before setAdapter, which
		// older ListView versions require.
		appListView.addHeaderView(headerView);
		appListView.setAdapter(new EmptyAdapter(this));

		rlayHeader = (RelativeLayout) headerView.findViewById(R.id.rlayHeader);
		rlayCompany = (RelativeLayout) findViewById(R.id.rlayCompany);
		rlayName = (RelativeLayout) findViewById(R.id.rlayName);
		rlayIntro = (RelativeLayout) findViewById(R.id.rlayIntro);
		rlayMobile = (RelativeLayout) findViewById(R.id.rlayMobile);
		rlayTel = (RelativeLayout) findViewById(R.id.rlayTel);
		rlayQQ = (RelativeLayout) findViewById(R.id.rlayQQ);
		rlayEmail = (RelativeLayout) findViewById(R.id.rlayEmail);
		rlayAddress = (RelativeLayout) findViewById(R.id.rlayAddress);

		rlayHeader.setOnClickListener(this);
		rlayCompany.setOnClickListener(this);
		rlayName.setOnClickListener(this);
		rlayIntro.setOnClickListener(this);
		rlayMobile.setOnClickListener(this);
		rlayTel.setOnClickListener(this);
		rlayQQ.setOnClickListener(this);
		rlayEmail.setOnClickListener(this);
		rlayAddress.setOnClickListener(this);

		ivHeader = (ImageView) headerView.findViewById(R.id.ivHeader);
		txtCommpany = (TextView) findViewById(R.id.txtCommpany);
		txtName = (TextView) findViewById(R.id.txtName);
		txtIntro = (TextView) findViewById(R.id.txtIntro);
		txtMobile = (TextView) findViewById(R.id.txtMobile);
		txtTel = (TextView) findViewById(R.id.txtTel);
		txtQQ = (TextView) findViewById(R.id.txtQQ);
		txtEmail = (TextView) findViewById(R.id.txtEmail);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		// On first creation onResume has not run yet, so info is still null here and this call
		// changes nothing.
		initData();

		getSysMedia = new GetSysMedia(this);
		getSysMedia.setCropImgWidth(100);
		getSysMedia.setCropImgHeight(100);
		// With cropping on, the album or camera result leads to a crop step, and only that crop
		// result triggers an upload in onActivityResult.
		getSysMedia.setHasImgCrop(true);
	}

	/**
	 * Fields that are empty in info are skipped, so a view keeps whatever text it already had
	 * instead of being cleared.
	 */
	private void initData() {
		if (info != null) {
			// 头像加载
			if (!TextUtils.isEmpty(info.getAvtar())) {
				application.getImageLoader().display(ivHeader, info.getAvtar(),
						R.drawable.user_default_icon);
			}
			if (!TextUtils.isEmpty(info.getCompanyName())) {
				txtCommpany.setText(info.getCompanyName());
			}
			if (!TextUtils.isEmpty(info.getCompanyOwner())) {
				txtName.setText(info.getCompanyOwner());
			}
			if (!TextUtils.isEmpty(info.getCompanyIntro())) {
				txtIntro.setText(info.getCompanyIntro());
			}
			if (!TextUtils.isEmpty(info.getMobile())) {
				txtMobile.setText(info.getMobile());
			}
			if (!TextUtils.isEmpty(info.getTel())) {
				txtTel.setText(info.getTel());
			}
			if (!TextUtils.isEmpty(info.getWebUrl())) {
				// The QQ row displays the web URL field of the company record.
				txtQQ.setText(info.getWebUrl());
			}
			if (!TextUtils.isEmpty(info.getMail())) {
				txtEmail.setText(info.getMail());
			}
			if (!TextUtils.isEmpty(info.getCompanyAddress())) {
				txtAddress.setText(info.getCompanyAddress());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Popup buttons and the header row are matched first; any other clicked view falls through
		// to the editor branch. For example, tapping rlayTel starts EditCompanyActivity with index
		// 4 and the current info.
		if (v.getId() == R.id.rlayHeader) {
			uiBottomView.show();
		} else if (v.getId() == R.id.txtCancel) {
			uiBottomView.hiden();
		} else if (v.getId() == R.id.txtAlbum) {
			uiBottomView.hiden();
			getSysMedia.getPhotoFromSdCard();
		} else if (v.getId() == R.id.txtCamera) {
			uiBottomView.hiden();
			getSysMedia.getPhotoFromCamera();
		} else {
			Intent intent = new Intent(this, EditCompanyActivity.class);
			intent.putExtra("companyInfo", info);
			switch (v.getId()) {
			case R.id.rlayIntro:// 简介
				intent.putExtra("index", 3);
				break;
			case R.id.rlayCompany:// 公司名称
				intent.putExtra("index", 1);
				break;
			case R.id.rlayName:// 姓名
				intent.putExtra("index", 2);
				break;
			case R.id.rlayTel:// 固定电话
				intent.putExtra("index", 4);
				break;
			case R.id.rlayMobile:// 手机号码
				intent.putExtra("index", 5);
				break;
			case R.id.rlayQQ:
				intent.putExtra("index", 6);
				break;
			case R.id.rlayEmail:// 邮箱
				intent.putExtra("index", 7);
				break;
			case R.id.rlayAddress:// 地址
				intent.putExtra("index", 8);
				break;
			}
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null media result is shown at once, including the uncropped picture, but only
		// the crop result is uploaded.
		mediaEntity = getSysMedia
				.onActivityResult(this, requestCode, resultCode, data);
		if (mediaEntity != null) {
			ivHeader.setImageBitmap(mediaEntity.getBitmap());
			// 裁剪完成后上传头像
			if (requestCode == GetSysMedia.REQUEST_CROP) {
				new RequstDataTask(mediaEntity).execute();
			}

		}

	}

	/**
	 * Owns the progress dialog: it is shown before the upload and cancelled here on failure. On
	 * success it stays open until updateCache finishes.
	 */
	private class RequstDataTask extends AsyncTask<String, Void, ErrorMessage> {
		private MediaEntity mediaInfo;

		public RequstDataTask(MediaEntity mediaInfo) {
			this.mediaInfo = mediaInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proBar.show();
		}

		@Override
		protected ErrorMessage doInBackground(String... params) {
			// Holds the three request parameters: user id, Base64 avatar and the key from
			// UserCheckImpl.
			HashMap<String, String> hashMap = new HashMap<String, String>(3);
			hashMap.put("userId", application.getUserId_2());
			hashMap.put("avatar", imgToBase64(mediaInfo.getBitmap()));
			hashMap.put("pwdKey", UserCheckImpl.pwdKey(UserInfoActivity.this));
			String value = webDataUtils.jsonDataStr(hashMap,
					"user/update/avatar");
			ErrorMessage error = GsonTools.getObject(value, ErrorMessage.class);
			// Code 200 counts as success; the company refresh then runs on this background thread
			// before the result reaches onPostExecute.
			if (error != null && error.getCode() == 200) {
				UserAction action = new UserAction();
				action.refreshCompanyinfo(UserInfoActivity.this, info.getCompanyId() + "");
			}
			return error;
		}

		@Override
		protected void onPostExecute(ErrorMessage result) {
			super.onPostExecute(result);

			// A null result means the response could not be parsed into an ErrorMessage, and a
			// generic upload-failed toast is shown.
			if (result != null) {
				if (result.getCode() == 200) {
					// Reads this task's mediaInfo, so the bitmap shown is the one that was sent.
					ivHeader.setImageBitmap(mediaInfo.getBitmap());
					updateCache();
				} else {
					showToast(result.getMessage());
					proBar.cancel();
				}
			} else {
				showToast("上传图像失败");
				proBar.cancel();
			}

		}
	}

	/**
	 * 更新缓存(需要在主线程中使用此方法)
	 */
	private void updateCache() {
		// Runs a second request after a successful upload, and its onPostExecute cancels the
		// dialog left open by RequstDataTask.
		new AsyncTask<String, Void, ErrorMessage>() {

			@Override
			protected ErrorMessage doInBackground(String... params) {
				// Builds the path from the field info, for example company id 12 and user id 34
				// give "company/12?myUserID=34".
				String value = webDataUtils
						.jsonDataStr(
								null,
								String.format("company/%1$s?myUserID=%2$s",
										info.getCompanyId(),
										application.getUserId_2()));
				// An empty response gives null, which skips the cache write below.
				if (!TextUtils.isEmpty(value)) {
					return GsonTools.getObject(value, ErrorMessage.class);
				}
				return null;
			}

			@Override
			protected void onPostExecute(ErrorMessage info) {
				super.onPostExecute(info);
				proBar.cancel();
				if (info != null && info.getCode() == 200) {
					// The "company" value extracted from the response data replaces the cache only
					// when non-empty, so a failed refresh keeps the old cached profile.
					String checkValue = WebDataUtils.getJsonValue(
							info.getData(), "company", -1);
					if (!TextUtils.isEmpty(checkValue)) {
						mShareUtils.setStringValues("userCache", checkValue);
					}
				}
			}
		}.execute();
	}

	/**
	 * Compresses the bitmap as JPEG at quality 90 and Base64-encodes the bytes; Base64.DEFAULT
	 * inserts line breaks in the output. Any exception, such as a null bitmap, returns null, which
	 * is then sent as the avatar value.
	 */
	public static String imgToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

			out.flush();
			out.close();

			// Closing a ByteArrayOutputStream has no effect, so its bytes can still be read after
			// close.
			byte[] imgBytes = out.toByteArray();
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		} finally {
			// The stream is closed again here; this is harmless for an in-memory stream.
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
