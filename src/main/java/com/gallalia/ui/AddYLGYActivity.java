/*
 * Builds and submits a form for publishing a raw-material quotation. Each form row opens a chooser
 * screen, and the chosen value comes back through onActivityResult, which stores it in a field and
 * shows its name. init wires up the rows, then prefills several fields by feeding default intents
 * straight into onActivityResult. Publishing runs isNull, copies the ids of the stored selections
 * into a ProductAddYLGYParamEntity and submits it in the background through AddTask. Maker and
 * model depend on the product name: a new name clears both, and a new maker clears the model.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.common.AppUtil;
import com.app.dialog.CustomProgressDialog;
import com.app.dialog.ToastView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.BaozhuangEntity;
import com.gallalia.entity.BillEntity;
import com.gallalia.entity.BusinessTypeEntity;
import com.gallalia.entity.CityInfo;
import com.gallalia.entity.MakeEntity;
import com.gallalia.entity.ModelEntity;
import com.gallalia.entity.PinmingAddEntity;
import com.gallalia.entity.PinzhiEntity;
import com.gallalia.entity.ProductAddYLGYParamEntity;
import com.gallalia.entity.ValidityTimeEntity;

import java.io.Serializable;

/**
 * @ClassName: AddYLGYActivity
 * @Description: 添加原料报价单
 */
public class AddYLGYActivity extends MBaseActivity implements
		ITitleBarClickListener, View.OnClickListener {
	/**
	 * Selection fields are written only in onActivityResult. Each stays null until it is chosen or
	 * defaulted, and isNull checks them before anything is published.
	 */
	private BusinessTypeEntity businessTypeEntity;
	private PinmingAddEntity productGroupEntity;// 品名
	private MakeEntity makeEntity;// 制造商
	private ModelEntity modelEntity;

	private PinzhiEntity pinzhiEntity;
	private BaozhuangEntity baozhuangEntity;
	private BillEntity billEntity;
	/**
	 * Only cityInfo is required by isNull. procinceInfo is optional and is sent only when present.
	 */
	private CityInfo procinceInfo, cityInfo;// 城市
	private ValidityTimeEntity validityTimeEntity;
	/**
	 * Price and quantity are kept as the raw strings returned by their input screens and are sent
	 * unchanged.
	 */
	private String price;
	private String num;
	private String companyId;

	private TextView tvjiaoyiType;
	private TextView tvPinming;
	private TextView tvMake;
	private TextView tvModel;
	private TextView tvPrice;
	private TextView tvStock;
	private TextView tvLevel;
	private TextView tvBaozhuangSize;
	private TextView tvProductBill;
	private TextView tvAdress;
	private TextView tvCreateDate;
	private Button btnPublish;// 发布报价单

	private GoodsAddAction goodsAddAction;
	private CustomProgressDialog customProgressDialog;
	/**
	 * Built in onClick just before AddTask is executed, and read by AddTask in the background, so
	 * it must be set before execute is called.
	 */
	private ProductAddYLGYParamEntity paramEntity;
	private AsyTaskPool asyTaskPool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_add_ylgy);
		init();
	}

	/**
	 * Starts this screen for a result with request code HotShopActivity.UPDATE_SHOP. The same code
	 * is used when finishing after a successful publish. companyId travels in the extras under
	 * "companyId".
	 */
	public static void launcher(Context activity, String companyId) {
		Bundle bundle = new Bundle();
		bundle.putString("companyId", companyId);
		launcherResult(HotShopActivity.UPDATE_SHOP, activity,
				AddYLGYActivity.class, bundle);
	}

	public void init() {
		// Read back from the launcher's bundle. Whatever arrives here, null included, is copied
		// unchanged into the parameter entity at publish time.
		companyId = getIntent().getStringExtra("companyId");
		UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setMiddletName("原料报价单");
		uiTitleView.setiTitleBarClickListener(this);
		// 交易类型
		RelativeLayout rlJiaoyiTypeLayout = (RelativeLayout) findViewById(R.id.rlJiaoyiTypeLayout);
		rlJiaoyiTypeLayout.setOnClickListener(this);
		// 品名
		RelativeLayout rlPinmingLayout = (RelativeLayout) findViewById(R.id.rlPinmingLayout);
		rlPinmingLayout.setOnClickListener(this);
		// 制造商
		RelativeLayout rlMakeLayout = (RelativeLayout) findViewById(R.id.rlMakeLayout);
		rlMakeLayout.setOnClickListener(this);
		// 产品型号
		RelativeLayout rlayModelLayout = (RelativeLayout) findViewById(R.id.rlayModelLayout);
		rlayModelLayout.setOnClickListener(this);
		// 供应价格
		RelativeLayout rlPriceLayout = (RelativeLayout) findViewById(R.id.rlPriceLayout);
		rlPriceLayout.setOnClickListener(this);
		// 供应数量
		RelativeLayout rlLayoutStock = (RelativeLayout) findViewById(R.id.rlLayoutStock);
		rlLayoutStock.setOnClickListener(this);
		// 等级规格
		RelativeLayout rlayLevelLayout = (RelativeLayout) findViewById(R.id.rlayLevelLayout);
		rlayLevelLayout.setOnClickListener(this);
		// 包装规格
		RelativeLayout rlayBaozhuangSizeLayout = (RelativeLayout) findViewById(R.id.rlayBaozhuangSizeLayout);
		rlayBaozhuangSizeLayout.setOnClickListener(this);
		// 可提供发票
		RelativeLayout rlayBilllayout = (RelativeLayout) findViewById(R.id.rlayBilllayout);
		rlayBilllayout.setOnClickListener(this);
		// 交易地点
		RelativeLayout rlayAddressLayout = (RelativeLayout) findViewById(R.id.rlayAddressLayout);
		rlayAddressLayout.setOnClickListener(this);
		// 报价有效期
		RelativeLayout rlaydateLayout = (RelativeLayout) findViewById(R.id.rlaydateLayout);
		rlaydateLayout.setOnClickListener(this);

		tvjiaoyiType = (TextView) findViewById(R.id.tvjiaoyiType);
		tvPinming = (TextView) findViewById(R.id.tvPinming);
		tvMake = (TextView) findViewById(R.id.tvMake);
		tvModel = (TextView) findViewById(R.id.tvModel);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvStock = (TextView) findViewById(R.id.tvStock);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvBaozhuangSize = (TextView) findViewById(R.id.tvBaozhuangSize);
		tvProductBill = (TextView) findViewById(R.id.tvProductBill);
		tvAdress = (TextView) findViewById(R.id.tvAdress);
		tvCreateDate = (TextView) findViewById(R.id.tvCreateDate);
		btnPublish = (Button) findViewById(R.id.btnPublish);
		btnPublish.setOnClickListener(this);

		customProgressDialog = new CustomProgressDialog(this);
		goodsAddAction = new GoodsAddAction();
		asyTaskPool = new AsyTaskPool();

		// Must run after every findViewById above, because onActivityResult writes the defaults
		// into these TextViews.
		loadDefaultValues();
	}

	/**
	 * Default values go through onActivityResult with resultCode 0, so they take exactly the same
	 * path as user choices; that method never looks at resultCode. A default intent that is null
	 * or has no extras leaves its field null. The validity default passes 1, the same value the
	 * validity chooser is launched with.
	 */
	private void loadDefaultValues() {
		onActivityResult(BusinssTypeChoiceActivity.BUSINESS_REQUESTCODE,
				0, BusinssTypeChoiceActivity.getDefaultValue());// 业务类型

		onActivityResult(PinzhiChoiceActivity.PINZHI_REQUESTCODE, 0,
				PinzhiChoiceActivity.getDefaultValue());

		onActivityResult(BaozhuangChoiceActivity.BAOZHUANG_REQUESTCODE, 0,
				BaozhuangChoiceActivity.getDefaultValue());

		onActivityResult(BillChoiceActivity.BILL_REQUESTCODE, 0,
				BillChoiceActivity.getDefaultValue());

		onActivityResult(LocationActivity.LOCATION_REQUESTCODE, 0,
				LocationActivity.getDefaultValue());

		onActivityResult(ValidityTimeChoiceActivity.VALIDITY_REQUESTCODE,
				0, ValidityTimeChoiceActivity.getDefaultValue(1));
	}

	@Override
	public void onOperateClick(View view, Area area) {
		// Only the left title-bar button does anything; it closes the screen without setting a
		// result.
		switch (area) {
		case LEFT:
			BaseActivity.finishActivity(this);
			break;
		case RIGHT:
			break;
		}
	}

	@Override
	public void restartLoadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 交易方式
		case R.id.rlJiaoyiTypeLayout:
			BusinssTypeChoiceActivity.launcher(this);
			break;
		// 品名选择
		case R.id.rlPinmingLayout:
			PinmingChoiceActivity.launcher(this, 1);
			break;
		// 制造商
		case R.id.rlMakeLayout:
			// The maker list is requested by the chosen product name's id, so a product name must
			// be chosen first.
			if (productGroupEntity != null) {
				MakeChoiceActivity.launcher(this, productGroupEntity.getId()
						+ "");
			} else {
				ToastView.showToast("请先选择品名", this);
			}
			break;
		// 产品型号
		case R.id.rlayModelLayout:
			// Models are listed per maker, so the maker id is required here.
			if (makeEntity != null) {
				ModelChoiceActivity.launcher(this, makeEntity.getId());
			} else {
				ToastView.showToast("请先选择制造商", this);
			}
			break;
		// 等级规格
		case R.id.rlayLevelLayout:
			PinzhiChoiceActivity.launcher(this);
			break;
		// 包装标准
		case R.id.rlayBaozhuangSizeLayout:
			BaozhuangChoiceActivity.launcher(this);
			break;
		case R.id.rlayBilllayout:
			BillChoiceActivity.launcher(this);
			break;
		// 交易地点
		case R.id.rlayAddressLayout:
			LocationActivity.launcher(this, 3);

			break;
		case R.id.rlaydateLayout:
			ValidityTimeChoiceActivity.launcher(this, 1, false);
			break;
		// 供应价格
		case R.id.rlPriceLayout:
			PriceAddActivity.launcher(this);
			break;
		// 供应数量
		case R.id.rlLayoutStock:
			NumberAddActivity.launcher(this);
			break;
		// 发布
		case R.id.btnPublish:
			// isNull returns true when every field is filled. Because of short-circuiting, the
			// network check and its message happen only after validation passes.
			if (isNull() && AppUtil.isNetworkAvailableMsg(this, R.string.net_unable)) {
				paramEntity = new ProductAddYLGYParamEntity();
				paramEntity.setCompanyId(companyId);
				paramEntity.setBusinessType(businessTypeEntity.getBusinessId()
						+ "");
				paramEntity.setName(productGroupEntity.getId() + "");
				paramEntity.setMaker(makeEntity.getId() + "");
				paramEntity.setModel(modelEntity.getId() + "");
				paramEntity.setUnitPrice(price);
				paramEntity.setSupplyQuantity(num);
				paramEntity.setGradeStandards(pinzhiEntity.getId() + "");
				paramEntity.setOriginalStandard(baozhuangEntity.getId() + "");
				paramEntity.setCommercialBill(billEntity.getId() + "");
				paramEntity.setEffectivedays(validityTimeEntity.getTime() + "");
				// isNull has already guaranteed that cityInfo is non-null, so only the province
				// needs a null check.
				paramEntity.setCity(cityInfo.getId() + "");
				if (procinceInfo != null) {
					paramEntity.setProvincial(procinceInfo.getId() + "");
				}

				// All setters above must finish before this call, since AddTask's doInBackground
				// reads paramEntity.
				asyTaskPool.execute(AddTask);

			}
			break;
		}
	}

	// 添加货源
	TaskListener<Boolean> AddTask = new TaskListener<Boolean>() {
		// Holds the status code from the last submission. Only 200 is treated as success.
		int code = 0;

		@Override
		public void onPre() {
			customProgressDialog.show("正在提交信息，请稍后...");
		}

		@Override
		public Boolean doInBackground() {
			code = goodsAddAction.addYLGYProduct(AddYLGYActivity.this,
					paramEntity);
			return ((code == 200) ? true : false);
		}

		@Override
		public void post(Boolean result) {
			// The dialog is dismissed before either branch, so it closes on success and on failure
			// alike.
			customProgressDialog.dimiss();
			if (result) {
				ToastView.showToast("添加成功", AddYLGYActivity.this);
				Intent intent = new Intent();
				// The "add" extra, sent with UPDATE_SHOP, lets the launching screen know that a
				// quotation was added.
				intent.putExtra("add", true);
				finishActivityResult(AddYLGYActivity.this,
						HotShopActivity.UPDATE_SHOP, intent);
			} else {

				ToastView.showToast("添加失败，请重试", AddYLGYActivity.this);
			}

		}
	};

	/**
	 * Checks the fields in a fixed order, shows a message for the first one missing, and returns
	 * true only when all are present. A price of "0" passes, since it means negotiable, while a
	 * quantity of exactly "0" is rejected.
	 */
	public boolean isNull() {
		if (businessTypeEntity == null) {
			ToastView.showToast("请选择交易类型", this);
		} else if (productGroupEntity == null) {
			ToastView.showToast("请选择品名", this);
		} else if (makeEntity == null) {
			ToastView.showToast("请选择制造商", this);
		} else if (modelEntity == null) {
			ToastView.showToast("请选择制产品型号", this);
		} else if (baozhuangEntity == null) {
			ToastView.showToast("请选择包装标准", this);
		} else if (pinzhiEntity == null) {
			ToastView.showToast("请选择等级标准", this);
		} else if (billEntity == null) {
			ToastView.showToast("请选择发票类型", this);
		} else if (cityInfo == null) {
			ToastView.showToast("请选择交易地点", this);
		} else if (validityTimeEntity == null) {
			ToastView.showToast("请选择发布有效期", this);
		} else if (TextUtils.isEmpty(price)) {
			ToastView.showToast("请输入供应价格", this);
		} else if (TextUtils.isEmpty(num)) {
			ToastView.showToast("请填写供应数量", this);
		} else if ("0".equals(num)) {
			ToastView.showToast("请填写有效供应数量", this);
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = null;
		// A chooser closed without returning data ends up here. The previous selection and its
		// text are left as they were.
		if (data == null || (bundle = data.getExtras()) == null) {
			return;
		}

		switch (requestCode) {
		// 交易地点
		case LocationActivity.LOCATION_REQUESTCODE:
			// Province and city are read independently. A key that is absent keeps that part of
			// the earlier location.
			Serializable serproc = bundle.getSerializable("procince");
			if (serproc != null) {
				procinceInfo = (CityInfo) serproc;
			}
			Serializable sercity = bundle.getSerializable("city");
			if (sercity != null) {
				cityInfo = (CityInfo) sercity;
				tvAdress.setText(cityInfo.getName());
			}
			break;
		// 供应数量
		case NumberAddActivity.NUMBER_REQUESTCODE:
			num = bundle.getString("num");
			tvStock.setText(num + "");
			break;
		// 供应价格
		case PriceAddActivity.PRICE_REQUESTCODE:
			price = bundle.getString("price");
			// A price of "0" is shown as 面议 instead of a number, but the stored string stays "0"
			// and is sent as is.
			if ("0".equals(price)) {
				tvPrice.setText("面议");
			} else {
				tvPrice.setText(price + "");
			}
			break;
		// 交易类型
		case BusinssTypeChoiceActivity.BUSINESS_REQUESTCODE:
			// Cast without a null check, so the returned bundle is expected to contain
			// "businessType".
			businessTypeEntity = (BusinessTypeEntity) bundle
					.getSerializable("businessType");
			tvjiaoyiType.setText(businessTypeEntity.getBusinessName());
			break;
		// 品名
		case PinmingChoiceActivity.PINMING_REQUESTCODE:
			// Product names are compared by name, not id. The old name starts as "", so the first
			// choice always counts as a change; maker and model are still null at that point, so
			// nothing is lost.
			String oldGropuName = "";
			if (productGroupEntity != null) {
				oldGropuName = productGroupEntity.getName();
			}
			PinmingAddEntity productGroup = (PinmingAddEntity) bundle
					.getSerializable("pinming");
			if (productGroup != null) {
				// Maker and model were chosen against the previous product name, so a different
				// name resets both fields and their "请选择" prompts.
				if (!oldGropuName.equals(productGroup.getName())) {
					makeEntity = null;
					modelEntity = null;
					tvMake.setText("请选择");
					tvModel.setText("请选择");
				}

				productGroupEntity = productGroup;
			}

			tvPinming.setText(productGroup.getName());
			break;
		case MakeChoiceActivity.MAKE_REQUESTCODE:
			// 制造商
			String oldMakeId = makeEntity != null ? makeEntity.getId() + "" : "";
			makeEntity = (MakeEntity) bundle.getSerializable("make");
			// A different maker invalidates the model, because it was chosen against the old maker.
			if (!oldMakeId.equals(makeEntity.getId() + "")) {
				modelEntity = null;
				tvModel.setText("请选择");
			}
			tvMake.setText(makeEntity.getName());
			break;
		// 产品型号
		case ModelChoiceActivity.MODEL_REQUESTCODE:
			// The model is not cross-checked against the current maker here. Consistency relies on
			// the maker branch clearing the model whenever the maker changes.
			modelEntity = (ModelEntity) bundle.getSerializable("model");
			tvModel.setText(modelEntity.getName());
			break;
		// 等级规格
		case PinzhiChoiceActivity.PINZHI_REQUESTCODE:
			pinzhiEntity = (PinzhiEntity) bundle.getSerializable("pinzhi");
			tvLevel.setText(pinzhiEntity.getName());
			break;
		// 包装规格
		case BaozhuangChoiceActivity.BAOZHUANG_REQUESTCODE:
			baozhuangEntity = (BaozhuangEntity) bundle
					.getSerializable("baozhuang");
			tvBaozhuangSize.setText(baozhuangEntity.getName());
			break;
		// 发票
		case BillChoiceActivity.BILL_REQUESTCODE:
			billEntity = (BillEntity) bundle.getSerializable("bill");
			tvProductBill.setText(billEntity.getName());
			break;
		// 报价有效期
		case ValidityTimeChoiceActivity.VALIDITY_REQUESTCODE:
			validityTimeEntity = (ValidityTimeEntity) bundle
					.getSerializable("validity");
			// Only the date text is displayed. The publish step sends validityTimeEntity.getTime()
			// as the effective days.
			tvCreateDate.setText(validityTimeEntity.getValidityDate());

			break;

		}
	}
}
