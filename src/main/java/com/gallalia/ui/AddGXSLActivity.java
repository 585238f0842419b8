/*
 * An Android screen that builds a product listing from a column of tappable rows, each of which
 * opens a picker or input activity. Each picker's reply comes back through onActivityResult, which
 * stores it in a field and shows it in the matching TextView. init wires the rows, then seeds the
 * trade location and validity period by passing default intents straight into onActivityResult. On
 * publish, isNull checks the stored values, which are then copied into a ProductAddGXSLParamEntity
 * and sent by AddTask on an AsyTaskPool. Replies with no extras go to GetSysMedia on a worker
 * thread to pick up a chosen photo.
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
import com.gallalia.entity.PinmingAddEntity;
import com.gallalia.entity.ProductAddGXSLParamEntity;
import com.gallalia.entity.UseNumEntity;
import com.gallalia.entity.ValidityTimeEntity;

import java.io.Serializable;

public class AddGXSLActivity extends MBaseActivity implements
        ITitleBarClickListener, android.view.View.OnClickListener {
    private CustomProgressDialog customProgressDialog;
    private AsyTaskPool asyTaskPool;
    private GoodsAddAction goodsAddAction;
    /**
     * Opens the photo dialog and turns a picker reply into a MediaEntity, cropped to the size set
     * in init.
     */
    private GetSysMedia getSysMedia;
    /**
     * Stays null until a photo is chosen; while null, publish sends no image.
     */
    private MediaEntity mediaEntity;

    /**
     * Read from the launch extras in init and copied into every request.
     */
    private String companyId;
    private TextView tvPinming, tvName, tvColor, tvUse, tvPrice, tvStock,
            tvTexing, tvUseRange, tvAdress, tvCreateDate, tvintro;
    private ImageView ivImage;
    private Button btnPublish;

    /**
     * Each selection is set only in onActivityResult and read by isNull and the publish branch.
     */
    private PinmingAddEntity productGroupEntity;
    private String productName;
    private String price;
    private String num;
    /**
     * cityInfo is required by isNull, but procinceInfo is optional and is only sent when non-null.
     */
    private CityInfo cityInfo, procinceInfo;
    private ValidityTimeEntity validityTimeEntity;
    /**
     * Built anew on each publish and read by AddTask's background step, so it must be assigned
     * before the task runs.
     */
    private ProductAddGXSLParamEntity paramEntity;
    private ColorEntity colorEntity;
    /**
     * Holds the "attr" value returned by the picker, not the "attrName" label shown on screen;
     * yingyong follows the same rule.
     */
    private String texing;// 特性
    private String yingyong;// 应用范围
    private String intro;
    private UseNumEntity useNumEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add_gxsl);
        init();
    }

    /**
     * Starts the screen for a result under HotShopActivity.UPDATE_SHOP, so the caller learns of a
     * successful add; companyId goes under the key init reads.
     */
    public static void launcher(Context context, String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString("companyId", companyId);
        launcherResult(HotShopActivity.UPDATE_SHOP, context,
                AddGXSLActivity.class, bundle);
    }

    /**
     * 初始化控件
     */
    public void init() {
        // Null if the screen was started without the "companyId" extra.
        companyId = getIntent().getStringExtra("companyId");
        UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
        uiTitleView.initialView();
        uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
        uiTitleView.setMiddletName("改性报价单");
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
        tvintro = (TextView) findViewById(R.id.tvintro);

        btnPublish = (Button) findViewById(R.id.btnPublish);
        btnPublish.setOnClickListener(this);

        customProgressDialog = new CustomProgressDialog(this);
        goodsAddAction = new GoodsAddAction();
        asyTaskPool = new AsyTaskPool();

        getSysMedia = new GetSysMedia(this);

        // The picked image is cropped to 100 by 100 before it reaches mediaEntity.
        getSysMedia.setCropImgWidth(100);
        getSysMedia.setCropImgHeight(100);

        // Must run after the TextViews are found, because the defaults go through
        // onActivityResult, which writes to tvAdress and tvCreateDate.
        loadDefaultValues();
    }

    /**
     * 设置默认值 默认交易地点 发布的有效期
     */
    private void loadDefaultValues() {
        // Reuses the normal reply parsing, so the default city and province fill the same fields a
        // real pick would; resultCode 0 does not matter there, since only the extras are read.
        onActivityResult(LocationActivity.LOCATION_REQUESTCODE, 0, LocationActivity.getDefaultValue());

        // Uses the same 2 that onClick passes to ValidityTimeChoiceActivity.launcher, so the
        // default and a later pick describe the same kind of period.
        onActivityResult(ValidityTimeChoiceActivity.VALIDITY_REQUESTCODE, 0, ValidityTimeChoiceActivity.getDefaultValue(2));

    }

    @Override
    public void onOperateClick(View v, Area area) {
        // Only the left title-bar button is handled; other areas do nothing.
        switch (area) {
            case LEFT:
                finishActivity(this);

                break;
        }
    }

    @Override
    public void restartLoadData() {
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own picker; the reply is later matched by request code in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.rlPinmingLayout:// 品名
                PinmingChoiceActivity.launcher(this, 2);
                break;
            case R.id.rlNameLayout:// 商品名称
                ProductNameAddActivity.launcher(this);
                break;
            case R.id.rlayColorLayout:// 商品颜色
                ProductColorChoiceActivity.launcher(this);
                break;
            case R.id.rlayUselLayout:
                ProductUseNumChoiceActivity.launcher(this);
                break;
            case R.id.rlTexingLayout:
                ProductGXSLAttrChoiceActivity.launcherTexing(this);
                break;
            case R.id.rlayUseRangeLayout:
                ProductGXSLAttrChoiceActivity.launcherYingyong(this);
                break;
            case R.id.rlPriceLayout:// 价格
                PriceAddActivity.launcher(this);
                break;
            case R.id.rlLayoutStock:// 库存
                NumberAddActivity.launcher(this);
                break;
            case R.id.rlImageLayout:// 选择图片
                // The photo reply comes back through the GetSysMedia fallback at the end of
                // onActivityResult.
                getSysMedia.showGetPhotoDialog();
                break;
            case R.id.rlayAddressLayout:// 交易地点
                LocationActivity.launcher(this, 3);
                break;
            case R.id.rlaydateLayout:// 有效期限
                ValidityTimeChoiceActivity.launcher(this, 2, false);
                break;
            case R.id.rlayIntroLayout:// 商品详情
                ProductIntroAddActivity.launcher(this);
                break;
            case R.id.btnPublish:// 发布
                // isNull returns true only when every required value is present, so publishing
                // stops at the first missing field or when no network is available, and a message
                // is shown in either case.
                if (!isNull() || !AppUtil.isNetworkAvailableMsg(this, R.string.net_unable)) {
                    return;
                }
                paramEntity = new ProductAddGXSLParamEntity();
                paramEntity.setCompanyId(companyId);
                // Numeric ids become strings by concatenation with "", e.g. id 5 is sent as "5".
                paramEntity.setOriginalName(productGroupEntity.getId() + "");
                // productName and intro are not checked by isNull and may be sent as null.
                paramEntity.setName(productName);
                paramEntity.setUnitPrice(price);
                paramEntity.setSupplyQuantity(num);
                paramEntity.setEffectivedays(validityTimeEntity.getTime() + "");

                // Safe to dereference here because isNull already required cityInfo, colorEntity,
                // validityTimeEntity and useNumEntity.
                paramEntity.setCity(cityInfo.getId() + "");

                if (procinceInfo != null) {
                    paramEntity.setProvincial(procinceInfo.getId() + "");
                }
                paramEntity.setColor(colorEntity.getId() + "");
                paramEntity.setPhysicalChar(texing);// 特性
                paramEntity.setApplications(yingyong);// 应用范围
                paramEntity.setDescription(intro);// 商品详情

                // The image is optional; when present, its bitmap is sent encoded as Base64.
                if (mediaEntity != null) {
                    paramEntity.setImg(AppImageUtil.bitmapToBase64(mediaEntity.getBitmap()));
                }
                paramEntity.setTryQuantity(useNumEntity.getId() + "");// 试用数量
                // Runs only after paramEntity is fully filled, since doInBackground reads it.
                asyTaskPool.execute(AddTask);
                break;
        }
    }

    /**
     * Checks the fields in a fixed order, shows a toast for the first missing one and returns
     * false; it returns true only when all checks pass. Example: num "0" is rejected even when all
     * else is set, but "00" passes, because only the exact string is compared.
     */
    public boolean isNull() {
        boolean flag = false;
        if (productGroupEntity == null) {
            ToastView.showToast("请选择品名", this);
        } else if (colorEntity == null) {
            ToastView.showToast("请选择商品颜色", this);
        } else if (TextUtils.isEmpty(texing)) {
            ToastView.showToast("请选择特性", this);
        } else if (TextUtils.isEmpty(yingyong)) {
            ToastView.showToast("请选择应用范围", this);
        } else if (useNumEntity == null) {
            ToastView.showToast("请选择试用数量", this);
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
            flag = true;
        }
        return flag;
    }

    /**
     * onPre shows the progress dialog, doInBackground sends paramEntity through goodsAddAction,
     * and post closes the dialog and reports the result; code keeps the last status returned.
     */
    TaskListener<Boolean> AddTask = new TaskListener<Boolean>() {
        int code = 0;

        @Override
        public void onPre() {
            customProgressDialog.show("正在提交信息，请稍后...");
        }

        @Override
        public Boolean doInBackground() {
            code = goodsAddAction.addGXSLProduct(
                    AddGXSLActivity.this, paramEntity);
            // Only status 200 counts as success; any other code shows the failure toast and leaves
            // the form filled in for a retry.
            return (code == 200) ? true : false;
        }

        @Override
        public void post(Boolean result) {
            customProgressDialog.dimiss();
            if (result) {
                ToastView.showToast("添加成功",
                        AddGXSLActivity.this);
                Intent data = new Intent();
                // Sends back "add" set to true under UPDATE_SHOP, the same code launcher used, so
                // the caller can tell a product was added.
                data.putExtra("add", true);
                finishActivityResult(AddGXSLActivity.this,
                        HotShopActivity.UPDATE_SHOP, data);
            } else {
                ToastView.showToast("添加失败，请重试",
                        AddGXSLActivity.this);
            }
        }
    };

    /**
     * Handles picker replies, including the two default intents sent in by loadDefaultValues.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whenever the reply carries extras, it is treated as a picker reply whatever the
        // resultCode; a request code with no matching case is simply dropped by the return below.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (requestCode) {
                    case PinmingChoiceActivity.PINMING_REQUESTCODE:// 品名
                        productGroupEntity = (PinmingAddEntity) bundle
                                .getSerializable("pinming");
                        // No null check is made here, so a reply without "pinming" would fail on
                        // getName; the color, validity and trial-quantity cases read their objects
                        // the same way.
                        tvPinming.setText(productGroupEntity.getName());
                        break;
                    case LocationActivity.LOCATION_REQUESTCODE:// 交易地点
                        // Province and city are read separately, and a missing key keeps the
                        // previous value, so a reply that holds only a city leaves the old
                        // province in place.
                        Serializable obj = bundle.getSerializable("procince");
                        if (obj != null) {
                            procinceInfo = (CityInfo) obj;
                        }
                        Serializable object = bundle.getSerializable("city");
                        if (object != null) {
                            cityInfo = (CityInfo) object;
                            tvAdress.setText(cityInfo.getName());
                        }
                        break;

                    case ValidityTimeChoiceActivity.VALIDITY_REQUESTCODE:// 有效期限
                        validityTimeEntity = (ValidityTimeEntity) bundle
                                .getSerializable("validity");
                        tvCreateDate.setText(validityTimeEntity.getValidityDate());
                        break;
                    case ProductNameAddActivity.PRODUCT_NAME_REQUESTCODE:// 商品名称
                        productName = bundle.getString("name");
                        tvName.setText(productName);
                        break;
                    case PriceAddActivity.PRICE_REQUESTCODE:// 价格
                        price = bundle.getString("price");
                        // A price of "0" is shown as 面议 but stored as "0", which isNull accepts
                        // because it is not empty.
                        if ("0".equals(price)) {
                            tvPrice.setText("面议");
                        } else {
                            // Appending "" makes a null price show as the text "null" rather than
                            // failing.
                            tvPrice.setText(price + "");
                        }
                        break;
                    case NumberAddActivity.NUMBER_REQUESTCODE:// 库存
                        num = bundle.getString("num");
                        tvStock.setText(num + "");
                        break;
                    case ProductColorChoiceActivity.PRODUCT_COLOR_REQUESTCODE:// 商品颜色

                        colorEntity = (ColorEntity) bundle
                                .getSerializable("color");
                        tvColor.setText(colorEntity.getName());

                        break;

                    case ProductUseNumChoiceActivity.USE_NUM_REQUESTCODE:// 试用数量
                        useNumEntity = (UseNumEntity) bundle
                                .getSerializable("useNum");
                        tvUse.setText(useNumEntity.getName());
                        break;
                    case ProductGXSLAttrChoiceActivity.PRODUCT_TEXING_REQUESTCODE:// 特性
                        // The code value is kept for sending and only the label is displayed.
                        texing = bundle.getString("attr");
                        tvTexing.setText(bundle.getString("attrName"));
                        break;

                    case ProductGXSLAttrChoiceActivity.PRODUCT_YINGYONG_REQUESTCODE:// 应用范围
                        yingyong = bundle.getString("attr");
                        tvUseRange.setText(bundle.getString("attrName"));
                        break;
                    case ProductIntroAddActivity.PRODUCT_INTRO_REQUESTCODE:// 商品详情
                        intro = bundle.getString("intro");
                        tvintro.setText(intro);
                        break;
                }
                return;
            }
        }
        // Replies with no data or no extras fall through to here. GetSysMedia parses them on a
        // worker thread, and the result is applied with runOnUiThread, because views may only be
        // changed on the main thread. A null result leaves the previous photo in place.
        new Thread() {

            @Override
            public void run() {
                final MediaEntity picked = getSysMedia.onActivityResult(
                        AddGXSLActivity.this, requestCode,
                        resultCode, data);
                if (picked != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mediaEntity = picked;
                            ivImage.setImageBitmap(mediaEntity
                                    .getBitmap());
                        }
                    });
                }
            }
        }.start();
    }
}
