/*
 * Runs a form screen that gathers the fields of an additive quote, checks them and submits them as
 * a new product for the company passed in by the launcher. Each row opens a picker screen under
 * its own request code. onActivityResult stores the returned value in a field and shows it in that
 * row's label. Results without extras go to the photo helper instead. Publishing reads those
 * fields, builds a ProductAddZSSLParamEntity and runs AddTask on the task pool. init must run
 * before any result arrives, because every result writes into views that init looks up.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.AppImageUtil;
import com.app.common.AppUtil;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.ToastView;
import com.app.media.GetSysMedia;
import com.app.media.MediaEntity;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.R;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.CityInfo;
import com.gallalia.entity.ColorEntity;
import com.gallalia.entity.DetectionEntity;
import com.gallalia.entity.PinmingAddEntity;
import com.gallalia.entity.ProductAddZSSLParamEntity;
import com.gallalia.entity.UseNumEntity;
import com.gallalia.entity.ValidityTimeEntity;
import com.gallalia.entity.XingtaiEntity;

import java.io.Serializable;

/**
 * 助剂添加界面
 */
public class AddHGZJActivity extends MBaseActivity implements
		ITitleBarClickListener, View.OnClickListener {
	private CustomProgressDialog customProgressDialog;
	private Button btnPublish;

	/**
	 * Picker results are kept here until publish. Entities stay null and strings stay empty until
	 * their picker returns, which is what isNull checks.
	 */
	private ColorEntity colorEntity;
	private TextView tvPrice;
	private TextView tvStock;
	/**
	 * Kept exactly as the price screen returned it. The literal "0" is accepted and shown as a
	 * negotiable label rather than a number.
	 */
	private String price;
	private String num;
	private CityInfo cityInfo;
	private TextView tvAdress;
	private ImageView ivImage;
	private TextView tvintro;
	private String intro;
	private TextView tvColor;
	private TextView tvName;
	private String name;
	private MediaEntity mediaEntity;
	private GetSysMedia getSysMedia;
	private UseNumEntity useNumEntity;
	private TextView tvUse;
	private PinmingAddEntity pinningEntity;
	private TextView tvPinming;
	private ValidityTimeEntity validityTimeEntity;
	private TextView tvCreateDate;
	private GoodsAddAction goodsAddAction;
	private AsyTaskPool asyTaskPool;
	/**
	 * The province is optional. It is sent only when the location result carried one, while the
	 * city is required.
	 */
	private CityInfo procinceInfo;
	private TextView tvXingtai;
	private TextView tvDetection;
	private XingtaiEntity xingtaiEntity;
	private DetectionEntity detectionEntity;
	private String companyId;
	private ProductAddZSSLParamEntity paramEntity;
	private TextView tvTexing;
	private String texing;
	private TextView tvUseRange;
	private String yingyong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_add_hgzj);
		init();
	}

	/**
	 * Opens the form for a result under HotShopActivity.UPDATE_SHOP, the same code AddTask
	 * finishes with on success. The company id travels as the "companyId" extra and is read back
	 * in init.
	 */
	public static void launcher(Context from, String companyId) {
		Bundle bundle = new Bundle();
		bundle.putString("companyId", companyId);
		launcherResult(HotShopActivity.UPDATE_SHOP, from, AddHGZJActivity.class, bundle);
	}

	/**
	 * Looks up every row and label, wires clicks to this activity, and creates the dialog, action,
	 * task pool and photo helper. Only then does it load defaults, since the default path writes
	 * into these labels.
	 */
	public void init() {
		companyId = this.getIntent().getStringExtra("companyId");
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("助剂报价单");
		uiTitleView.setiTitleBarClickListener(this);
		RelativeLayout rlayUselLayout = (RelativeLayout) findViewById(R.id.rlayUselLayout);
		rlayUselLayout.setOnClickListener(this);
		RelativeLayout rlPinmingLayout = (RelativeLayout) findViewById(R.id.rlPinmingLayout);
		rlPinmingLayout.setOnClickListener(this);
		RelativeLayout rlNameLayout = (RelativeLayout) findViewById(R.id.rlNameLayout);
		rlNameLayout.setOnClickListener(this);
		RelativeLayout rlayColorLayout = (RelativeLayout) findViewById(R.id.rlayColorLayout);
		rlayColorLayout.setOnClickListener(this);
		RelativeLayout rlPriceLayout = (RelativeLayout) findViewById(R.id.rlPriceLayout);
		rlPriceLayout.setOnClickListener(this);
		RelativeLayout rlLayoutStock = (RelativeLayout) findViewById(R.id.rlLayoutStock);
		rlLayoutStock.setOnClickListener(this);
		RelativeLayout rlImageLayout = (RelativeLayout) findViewById(R.id.rlImageLayout);
		rlImageLayout.setOnClickListener(this);
		RelativeLayout rlTexingLayout = (RelativeLayout) findViewById(R.id.rlTexingLayout);
		rlTexingLayout.setOnClickListener(this);
		RelativeLayout rlayUseRangeLayout = (RelativeLayout) findViewById(R.id.rlayUseRangeLayout);
		rlayUseRangeLayout.setOnClickListener(this);
		RelativeLayout rlayIntroLayout = (RelativeLayout) findViewById(R.id.rlayIntroLayout);
		rlayIntroLayout.setOnClickListener(this);
		RelativeLayout rlayAddressLayout = (RelativeLayout) findViewById(R.id.rlayAddressLayout);
		rlayAddressLayout.setOnClickListener(this);
		RelativeLayout rlaydateLayout = (RelativeLayout) findViewById(R.id.rlaydateLayout);
		rlaydateLayout.setOnClickListener(this);
		RelativeLayout rlayXingtaiLayout = (RelativeLayout) findViewById(R.id.rlayXingtaiLayout);
		rlayXingtaiLayout.setOnClickListener(this);
		RelativeLayout rlaydetectionLayout = (RelativeLayout) findViewById(R.id.rlaydetectionLayout);
		rlaydetectionLayout.setOnClickListener(this);

		ivImage = (ImageView) findViewById(R.id.ivImage);
		tvPinming = (TextView) findViewById(R.id.tvPinming);
		tvName = (TextView) findViewById(R.id.tvName);
		tvColor = (TextView) findViewById(R.id.tvColor);
		tvUse = (TextView) findViewById(R.id.tvUse);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvStock = (TextView) findViewById(R.id.tvStock);
		tvTexing = (TextView) findViewById(R.id.tvTexing);
		tvUseRange = (TextView) findViewById(R.id.tvUseRange);
		tvAdress = (TextView) findViewById(R.id.tvAdress);
		tvCreateDate = (TextView) findViewById(R.id.tvCreateDate);
		tvintro = (TextView) findViewById(R.id.tvintro);// 产品介绍
		tvXingtai = (TextView) findViewById(R.id.tvXingtai);
		tvDetection = (TextView) findViewById(R.id.tvDetection);
		btnPublish = (Button) findViewById(R.id.btnPublish);
		btnPublish.setOnClickListener(this);
		customProgressDialog = new CustomProgressDialog(this);
		goodsAddAction = new GoodsAddAction();
		asyTaskPool = new AsyTaskPool();

		// The photo helper is told to crop picked images to 100 by 100 before they come back
		// through onActivityResult.
		getSysMedia = new GetSysMedia(this);
		getSysMedia.setCropImgWidth(100);
		getSysMedia.setCropImgHeight(100);

		loadDefaultValues();
	}

	// 初始化数据
	private void loadDefaultValues() {
		// 地区和地点默认获取当前的
		onActivityResult(LocationActivity.LOCATION_REQUESTCODE, 0,
				LocationActivity.getDefaultValue());
		// The 4 matches the one the validity row passes when it opens the picker, so the default
		// and a user choice come from the same picker setup.
		onActivityResult(ValidityTimeChoiceActivity.VALIDITY_REQUESTCODE, 0,
				ValidityTimeChoiceActivity.getDefaultValue(4));
	}

	/**
	 * Only the left title button is handled, and it closes the screen without returning a result.
	 */
	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);

			break;
		}
	}

	@Override
	public void restartLoadData() {
	}

	/**
	 * Rows open their picker screens, whose answers come back through onActivityResult. The image
	 * row opens the photo dialog, and the publish button validates and submits.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 产品名称
		case R.id.rlPinmingLayout:
			PinmingChoiceActivity.launcher(this, 4);
			break;
		case R.id.rlNameLayout:
			ProductNameAddActivity.launcher(this);
			break;
		// 颜色
		case R.id.rlayColorLayout:
			ProductColorChoiceActivity.launcher(this);
			break;
		// 试用
		case R.id.rlayUselLayout:
			ProductUseNumChoiceActivity.launcher(this);
			break;
		case R.id.rlTexingLayout:
			ProductGXSLAttrChoiceActivity.launcherHGZJTexing(this);

			break;
		case R.id.rlayUseRangeLayout:
			ProductGXSLAttrChoiceActivity.launcherHGZJYingyong(this);

			break;
		// 价格
		case R.id.rlPriceLayout:
			PriceAddActivity.launcher(this);
			break;
		// 库存
		case R.id.rlLayoutStock:
			NumberAddActivity.launcher(this);
			break;
		// 图片
		case R.id.rlImageLayout:
			getSysMedia.showGetPhotoDialog();// 弹出拍照或相册选择dialog
			break;
		// 商品位置
		case R.id.rlayAddressLayout:
			LocationActivity.launcher(this, 3);
			break;
		// 发布有效期
		case R.id.rlaydateLayout:
			ValidityTimeChoiceActivity.launcher(this, 4, false);
			break;

		// 商品简介
		case R.id.rlayIntroLayout:
			ProductIntroAddActivity.launcher(this);
			break;
		// 发布
		case R.id.btnPublish:
			// isNull returns true only when every required value is present. A false result has
			// already shown a toast naming the first missing item.
			if (!isNull()) {
				return;
			}
			if (!AppUtil.isNetworkAvailableMsg(this, R.string.net_unable)) {
				return;
			}
			// A new param object is built on every publish, so nothing carries over from an
			// earlier attempt. Entity ids are turned into strings by appending an empty string,
			// for example id 7 becomes "7".
			paramEntity = new ProductAddZSSLParamEntity();
			paramEntity.setCompanyId(companyId);
			paramEntity
					.setOriginalName(pinningEntity.getId() + "");
			paramEntity.setName(name);
			paramEntity.setPattern(xingtaiEntity.getId() + "");
			paramEntity.setAuthenticate(detectionEntity.getId() + "");
			paramEntity.setUnitPrice(price);
			paramEntity.setSupplyQuantity(num);
			paramEntity.setEffectivedays(validityTimeEntity.getTime() + "");
			paramEntity.setCity(cityInfo.getId() + "");
			if (procinceInfo != null) {
				paramEntity.setProvincial(procinceInfo.getId() + "");
			}
			paramEntity.setColor(colorEntity.getId() + "");
			paramEntity.setPhysicalChar(texing);
			paramEntity.setApplications(yingyong);
			paramEntity.setDescription(intro);
			// The image is optional. When one was picked, its bitmap is sent as Base64.
			if (mediaEntity != null) {
				paramEntity.setImg(AppImageUtil.bitmapToBase64(mediaEntity
						.getBitmap()));
			}
			paramEntity.setTryQuantity(useNumEntity.getId() + "");
			// AddTask reads paramEntity in the background, so the object must be fully filled
			// before this call.
			asyTaskPool.execute(AddTask);
			break;
		// 形态
		case R.id.rlayXingtaiLayout:
			ProductXingtaichoiceActivity.launcher(this);
			break;
		// 监测
		case R.id.rlaydetectionLayout:
			ProductDetectionchoiceActivity.launcher(this);
			break;

		}
	}

	/**
	 * Despite its name, this returns true when the form is complete. Checks run in a fixed order
	 * and stop at the first failure, so only one toast shows per tap. Name, intro, image and
	 * province are not checked here.
	 */
	public boolean isNull() {
		if (pinningEntity == null) {
			ToastView.showToast("请选择产品类别", this);
			return false;
		}
		if (colorEntity == null) {
			ToastView.showToast("请选择商品颜色", this);
			return false;
		}

		if (TextUtils.isEmpty(texing)) {
			ToastView.showToast("请选择特性", this);
			return false;
		}
		if (xingtaiEntity == null) {
			ToastView.showToast("请选择商品形态", this);
			return false;
		}
		if (detectionEntity == null) {
			ToastView.showToast("请选择认证信息", this);
			return false;
		}
		if (TextUtils.isEmpty(yingyong)) {
			ToastView.showToast("请选择应用范围", this);
			return false;
		}
		if (useNumEntity == null) {
			ToastView.showToast("请选择试用数量", this);
			return false;
		}

		if (cityInfo == null) {
			ToastView.showToast("请选择交易地点", this);
			return false;
		}

		if (validityTimeEntity == null) {
			ToastView.showToast("请选择发布有效期", this);
			return false;
		}
		if (TextUtils.isEmpty(price)) {
			ToastView.showToast("请输入供应价格", this);
			return false;
		}
		if (TextUtils.isEmpty(num)) {
			ToastView.showToast("请填写供应数量", this);
			return false;
		}
		// Only the exact string "0" is rejected here, so an empty quantity and a zero quantity get
		// different messages.
		if (("0").equals(num)) {
			ToastView.showToast("请填写有效供应数量", this);
			return false;
		}
		return true;
	}

	/**
	 * The result code is never checked, so any returned Intent with extras counts as a choice. The
	 * request code decides which field and label receive it.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle;
			bundle = data.getExtras();
			// Every Intent with extras returns after the switch, including ones with an unmatched
			// request code. Only a null Intent or one without extras reaches the photo helper
			// below.
			if (bundle != null) {
				switch (requestCode) {
				// 产品名称
				case ProductNameAddActivity.PRODUCT_NAME_REQUESTCODE:
					name = bundle.getString("name");
					tvName.setText(name);
					break;
				case PinmingChoiceActivity.PINMING_REQUESTCODE:
					pinningEntity = (PinmingAddEntity) bundle
							.getSerializable("pinming");
					tvPinming.setText(pinningEntity.getName());
					break;
				// 价格
				case PriceAddActivity.PRICE_REQUESTCODE:
					price = bundle.getString("price");
					// A price of "0" shows the negotiable label, but price still holds "0" and is
					// sent as-is on publish.
					if ("0".equals(price)) {
						tvPrice.setText("面议");
						break;
					} else {
						tvPrice.setText(price + "");
					}

					break;
				case ValidityTimeChoiceActivity.VALIDITY_REQUESTCODE:
					validityTimeEntity = (ValidityTimeEntity) bundle
					.getSerializable("validity");
					tvCreateDate.setText(validityTimeEntity.getValidityDate());
					break;
				// 库存
				case NumberAddActivity.NUMBER_REQUESTCODE:
					num = bundle.getString("num");
					tvStock.setText(num + "");
					break;
				// 颜色
				case ProductColorChoiceActivity.PRODUCT_COLOR_REQUESTCODE:
					colorEntity = (ColorEntity) bundle.getSerializable("color");
					tvColor.setText(colorEntity.getName());
					break;
				case ProductUseNumChoiceActivity.USE_NUM_REQUESTCODE:
					// 试用
					useNumEntity = (UseNumEntity) bundle
							.getSerializable("useNum");
					tvUse.setText(useNumEntity.getName());
					break;
				case ProductXingtaichoiceActivity.PRODUCT_XINGTAI_REQUESTCODE:
					xingtaiEntity = (XingtaiEntity) bundle
							.getSerializable("xingtai");
					tvXingtai.setText(xingtaiEntity.getName());
					break;
				case ProductDetectionchoiceActivity.PRODUCT_DETECTION_REQUESTCODE:
					detectionEntity = (DetectionEntity) bundle
							.getSerializable("detection");
					tvDetection.setText(detectionEntity.getName());
					break;
				case LocationActivity.LOCATION_REQUESTCODE:
					// Province and city are read separately. A missing key leaves that earlier
					// value in place instead of clearing it, so an old choice survives a partial
					// result.
					Serializable obj = bundle.getSerializable("procince");
					if (obj != null) {
						procinceInfo = (CityInfo) obj;
					}
					obj = bundle.getSerializable("city");
					if (obj != null) {
						cityInfo = (CityInfo) obj;
						tvAdress.setText(cityInfo.getName());
					}
					break;
				case ProductIntroAddActivity.PRODUCT_INTRO_REQUESTCODE:
					intro = bundle.getString("intro");
					tvintro.setText(intro);
					break;
				// Attribute results carry a value and a display name. The "attr" value is what
				// gets submitted, and "attrName" is only shown in the label.
				case ProductGXSLAttrChoiceActivity.PRODUCT_HGZJ_TEXING_REQUESTCODE:
					// 特性
					texing = bundle.getString("attr");
					tvTexing.setText(bundle.getString("attrName"));
					break;
				case ProductGXSLAttrChoiceActivity.PRODUCT_HGZJ_YINGYONG_REQUESTCODE:
					yingyong = bundle.getString("attr");
					tvUseRange.setText(bundle.getString("attrName"));
					break;

				}
				return;
			}
		}
		// The photo helper runs on a worker thread so that reading and cropping the image stays
		// off the UI thread. The view is updated back on the UI thread, and the field is set only
		// when the helper returns an entity.
		new Thread() {
			@Override
			public void run() {
				final MediaEntity entity = getSysMedia.onActivityResult(AddHGZJActivity.this,
						requestCode, resultCode, data);
				if (entity != null) {
					mediaEntity = entity;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ivImage.setImageBitmap(entity.getBitmap());
						}
					});

				}
			};
		}.start();
	}

	/**
	 * Follows the pool's order of calls: onPre shows the progress dialog, doInBackground runs the
	 * network call, and post gets its result to close the dialog and report.
	 */
	TaskListener<Boolean> AddTask = new TaskListener<Boolean>() {
		int code = 0;

		@Override
		public void onPre() {
			customProgressDialog.show("正在提交信息，请稍后...");
		}

		@Override
		public Boolean doInBackground() {
			// The action returns a status code, and only 200 counts as success. Any other value,
			// for example 500, makes post show the retry toast and keeps the form open.
			code = goodsAddAction.addHGZJProduct(AddHGZJActivity.this,
					paramEntity);
			if (code == 200) {
				return true;
			}
			return false;
		}

		@Override
		public void post(Boolean result) {
			customProgressDialog.dimiss();
			if (result) {
				ToastView.showToast("添加成功", AddHGZJActivity.this);
				Intent intent = new Intent();
				intent.putExtra("add", true);
				// Success returns an Intent with "add" set to true under UPDATE_SHOP, which is the
				// request code launcher used, and then closes the form.
				finishActivityResult(AddHGZJActivity.this,
						HotShopActivity.UPDATE_SHOP, intent);
			} else {
				ToastView.showToast("添加失败，请重试", AddHGZJActivity.this);
			}
		}
	};

}
