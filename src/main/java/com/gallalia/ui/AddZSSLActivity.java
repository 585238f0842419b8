/*
 * Collects the fields of a quote through a form whose rows each open a picker or input screen,
 * then submits them. Each result comes back through onActivityResult, which stores the chosen
 * entity or string in a field and shows its label. Results it does not match go to the image
 * handler on a worker thread. Publishing runs isNull first, then copies the fields into a
 * ProductAddZSSLParamEntity that AddTask sends in the background. init must run before any result
 * is handled, because it binds the views that onActivityResult writes to and then seeds the
 * location and validity defaults.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 添加再生报价单
 */
public class AddZSSLActivity extends MBaseActivity implements ITitleBarClickListener, OnClickListener {

    /**
     * Shows the photo dialog and turns picker results into a MediaEntity; init sets its crop size
     * to 100 by 100.
     */
    private GetSysMedia getSysMedia;
    private GoodsAddAction goodsAddAction;
    /**
     * Set only on the UI thread from a picker result; while it is null no image is sent on
     * publish.
     */
    private MediaEntity mediaEntity;
    private AsyTaskPool asyTaskPool;
    private CustomProgressDialog customProgressDialog;
    /**
     * Rebuilt on every publish tap that passes validation, then read by AddTask on its background
     * step.
     */
    private ProductAddZSSLParamEntity paramEntity;
    /**
     * Read from the "companyId" launch extra and sent with every submission.
     */
    private String companyId;
    private ImageView ivImage;
    private TextView tvPinming, tvName, tvXingtai, tvDetection, tvColor, tvUse, tvPrice, tvStock, tvTexing,
            tvUseRange, tvAdress, tvCreateDate, tvintro;
    private UseNumEntity useNumEntity;
    private ColorEntity colorEntity;
    private DetectionEntity detectionEntity;
    private XingtaiEntity xingtaiEntity;
    private ValidityTimeEntity validityTimeEntity;
    /**
     * Filled from text results: texing and yingyong hold the chosen attr codes, price "0" is shown
     * as a negotiable label, and num may not be "0".
     */
    private String price, texing, yingyong, productName, num, intro;
    private PinmingAddEntity productGroupEntity;
    /**
     * cityInfo is required before publishing, while procinceInfo is optional and is sent only when
     * a location result carried it.
     */
    private CityInfo cityInfo, procinceInfo;
    private Button btnPublish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add_zssl);
        init();
    }

    /**
     * Opens the form for a result with HotShopActivity.UPDATE_SHOP as the request code, so the
     * caller gets the "add" extra back after a successful submission.
     */
    public static void launcher(Context context, String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString("companyId", companyId);
        launcherResult(HotShopActivity.UPDATE_SHOP, context, AddZSSLActivity.class, bundle);
    }
  /**
   * onPre shows the progress dialog, doInBackground sends paramEntity and keeps the returned code
   * in a field, and post dismisses the dialog and reports the outcome.
   */
  TaskListener<Boolean> AddTask = new TaskListener<Boolean>() {
        int code = 0;

        @Override
        public void onPre() {
            customProgressDialog.show("正在提交信息，请稍后...");
        }

        @Override
        public Boolean doInBackground() {
            code = goodsAddAction.addZSSLProduct(AddZSSLActivity.this, paramEntity);
            // Only a returned code of 200 counts as success; any other code, for example 500,
            // leads to the retry toast.
            return code == 200 ? true : false;
        }

        @Override
        public void post(Boolean param) {
            customProgressDialog.dimiss();
            if (param) {
                ToastView.showToast("添加成功", AddZSSLActivity.this);
                Intent intent = new Intent();
                intent.putExtra("add", true);
                // Hands UPDATE_SHOP and the "add" extra back to the screen that called launcher
                // and closes this form.
                finishActivityResult(AddZSSLActivity.this, HotShopActivity.UPDATE_SHOP, intent);
            } else {
                ToastView.showToast("添加失败，请重试", AddZSSLActivity.this);
            }
        }
    };

    public void init() {
        companyId = getIntent().getStringExtra("companyId");
        UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
        uiTitleView.initialView();
        uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
        uiTitleView.setMiddletName("再生报价单");
        uiTitleView.setiTitleBarClickListener(this);

        // Each row sends its clicks to onClick, which tells them apart by view id.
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
        tvintro = (TextView) findViewById(R.id.tvintro);
        tvXingtai = (TextView) findViewById(R.id.tvXingtai);
        tvDetection = (TextView) findViewById(R.id.tvDetection);

        btnPublish = (Button) findViewById(R.id.btnPublish);
        btnPublish.setOnClickListener(this);

        // These helpers are shared by onClick and AddTask, so they must exist before the user can
        // tap publish.
        customProgressDialog = new CustomProgressDialog(this);
        goodsAddAction = new GoodsAddAction();
        asyTaskPool = new AsyTaskPool();

        getSysMedia = new GetSysMedia(this);
        // Picked images are cropped to 100 by 100 before they are shown and later encoded for
        // upload.
        getSysMedia.setCropImgWidth(100);
        getSysMedia.setCropImgHeight(100);

        // Must come after the view lookups, since the defaults pass through onActivityResult,
        // which writes to tvAdress and tvCreateDate.
        loadDefaultValues();
    }

    /**
     * Feeds the default intents from LocationActivity and ValidityTimeChoiceActivity through
     * onActivityResult, as if those pickers had returned, so the address and validity rows start
     * filled.
     */
    private void loadDefaultValues() {
        Intent data = LocationActivity.getDefaultValue();
        // Result code 0 still works here because onActivityResult never checks resultCode for the
        // request codes it matches.
        onActivityResult(LocationActivity.LOCATION_REQUESTCODE, 0, data);
        Intent data2 = ValidityTimeChoiceActivity.getDefaultValue(3);
        onActivityResult(ValidityTimeChoiceActivity.VALIDITY_REQUESTCODE, 0, data2);

    }

    /**
     * Only the left title button does anything, and it closes the form without submitting.
     */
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
    public void restartLoadData() {

    }

    /**
     * Each row opens its picker or input screen, whose result is read in onActivityResult by
     * request code; the publish button validates, builds the request and submits it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rlPinmingLayout:
            PinmingChoiceActivity.launcher(this, 3);
            break;
        case R.id.rlNameLayout:
            ProductNameAddActivity.launcher(this);
            break;
        case R.id.rlayColorLayout:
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
        case R.id.rlPriceLayout:
            PriceAddActivity.launcher(this);
            break;
        case R.id.rlLayoutStock:
            NumberAddActivity.launcher(this);
            break;
        case R.id.rlImageLayout:
            getSysMedia.showGetPhotoDialog();
            break;
        case R.id.rlayAddressLayout:
            LocationActivity.launcher(this, 3);
            break;
        case R.id.rlaydateLayout:
            ValidityTimeChoiceActivity.launcher(this, 3, false);
            break;
        case R.id.rlayIntroLayout:
            ProductIntroAddActivity.launcher(this);
            break;
        case R.id.btnPublish:
            // isNull returns true only when every required field is present; otherwise it has
            // already shown a toast and nothing is sent.
            if (isNull()) {
                if (AppUtil.isNetworkAvailableMsg(this, R.string.net_unable)) {
                    // A fresh entity each time, so values from an earlier failed attempt are never
                    // carried over.
                    paramEntity = new ProductAddZSSLParamEntity();
                    paramEntity.setCompanyId(companyId);
                    // Numeric ids become strings by concatenation with an empty string; for
                    // example, id 5 becomes "5".
                    paramEntity.setOriginalName(productGroupEntity.getId() + "");
                    paramEntity.setName(productName);
                    paramEntity.setPattern(xingtaiEntity.getId() + "");
                    paramEntity.setAuthenticate(detectionEntity.getId() + "");
                    paramEntity.setUnitPrice(price);
                    paramEntity.setSupplyQuantity(num);
                    paramEntity.setEffectivedays(validityTimeEntity.getTime() + "");
                    paramEntity.setCity(cityInfo.getId() + "");
                    // The province is left out of the request when no location result supplied
                    // one.
                    if (procinceInfo != null)
                        paramEntity.setProvincial(procinceInfo.getId() + "");
                    paramEntity.setColor(colorEntity.getId() + "");
                    paramEntity.setPhysicalChar(texing);
                    paramEntity.setApplications(yingyong);
                    paramEntity.setDescription(intro);
                    // The image is optional; when one was picked, its bitmap is sent as a Base64
                    // string.
                    if (mediaEntity != null)
                        paramEntity.setImg(AppImageUtil.bitmapToBase64(mediaEntity.getBitmap()));
                    paramEntity.setTryQuantity(useNumEntity.getId() + "");
                    asyTaskPool.execute(AddTask);
                }
            }
            break;

        case R.id.rlayXingtaiLayout:
            ProductXingtaichoiceActivity.launcher(this);
            break;
        case R.id.rlaydetectionLayout:
            ProductDetectionchoiceActivity.launcher(this);
            break;

        default:
            break;
        }
    }

    /**
     * Checks the required fields in a fixed order and shows a toast only for the first one
     * missing. For example, with a product group, colour and trait set but no form chosen, the
     * form message appears. The product name, intro and image are not checked.
     */
    public boolean isNull() {
        boolean result = false;
        if (productGroupEntity == null) {
            ToastView.showToast("请选择品名", this);
        } else if (colorEntity == null) {
            ToastView.showToast("请选择商品颜色", this);
        } else if (TextUtils.isEmpty(texing)) {
            ToastView.showToast("请选择特性", this);
        } else if (xingtaiEntity == null) {
            ToastView.showToast("请选择商品形态", this);
        } else if (detectionEntity == null) {
            ToastView.showToast("请选择认证信息", this);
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
            result = true;
        }
        return result;
    }

    /**
     * Dispatches on requestCode once the data and its extras are both present. Each matched case
     * stores the value, updates its label and returns early. Everything else falls through to the
     * image handling below.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (requestCode) {
                case ProductColorChoiceActivity.PRODUCT_COLOR_REQUESTCODE:
                    // resultCode is not checked, so any result with a "color" extra replaces the
                    // current colour.
                    colorEntity = (ColorEntity) bundle.getSerializable("color");
                    tvColor.setText(colorEntity.getName());
                    return;

                case ProductDetectionchoiceActivity.PRODUCT_DETECTION_REQUESTCODE:
                    detectionEntity = (DetectionEntity) bundle.getSerializable("detection");
                    tvDetection.setText(detectionEntity.getName());
                    return;
                // Province and city are replaced only when present, so a result carrying only a
                // province keeps the earlier city and its label.
                case LocationActivity.LOCATION_REQUESTCODE:
                    Serializable obj = bundle.getSerializable("procince");
                    if (obj != null)
                        procinceInfo = (CityInfo) obj;
                    Serializable objc = bundle.getSerializable("city");
                    if (objc != null) {
                        cityInfo = (CityInfo) objc;
                        tvAdress.setText(cityInfo.getName());
                    }
                    return;
                case ProductGXSLAttrChoiceActivity.PRODUCT_TEXING_REQUESTCODE:
                    // The attr code is stored for the request, while attrName is only displayed.
                    texing = bundle.getString("attr");
                    tvTexing.setText(bundle.getString("attrName"));
                    return;
                case ProductGXSLAttrChoiceActivity.PRODUCT_YINGYONG_REQUESTCODE:
                    yingyong = bundle.getString("attr");
                    tvUseRange.setText(bundle.getString("attrName"));
                    return;

                case ProductXingtaichoiceActivity.PRODUCT_XINGTAI_REQUESTCODE:
                    xingtaiEntity = (XingtaiEntity) bundle.getSerializable("xingtai");
                    tvXingtai.setText(xingtaiEntity.getName());
                    return;
                case ProductUseNumChoiceActivity.USE_NUM_REQUESTCODE:
                    useNumEntity = (UseNumEntity) bundle.getSerializable("useNum");
                    tvUse.setText(useNumEntity.getName());
                    return;
                case PinmingChoiceActivity.PINMING_REQUESTCODE:
                    productGroupEntity = (PinmingAddEntity) bundle.getSerializable("pinming");
                    tvPinming.setText(productGroupEntity.getName());
                    return;
                case ValidityTimeChoiceActivity.VALIDITY_REQUESTCODE:
                    validityTimeEntity = (ValidityTimeEntity) bundle.getSerializable("validity");
                    // The label shows the validity date, but the request later sends
                    // validityTimeEntity.getTime().
                    tvCreateDate.setText(validityTimeEntity.getValidityDate());
                    return;
                case ProductNameAddActivity.PRODUCT_NAME_REQUESTCODE:
                    productName = bundle.getString("name");
                    tvName.setText(productName);
                    return;
                case PriceAddActivity.PRICE_REQUESTCODE:
                    price = bundle.getString("price");
                    // "0" is stored and sent as is; only the label changes to the negotiable text.
                    if ("0".equals(price)) {
                        tvPrice.setText("面议");
                    } else {
                        tvPrice.setText(price + "");
                    }
                    return;
                case NumberAddActivity.NUMBER_REQUESTCODE:
                    num = bundle.getString("num");
                    tvStock.setText(num + "");
                    return;
                case ProductIntroAddActivity.PRODUCT_INTRO_REQUESTCODE:
                    intro = bundle.getString("intro");
                    tvintro.setText(intro);
                    return;
                default:
                    // Unmatched request codes break out here and reach the image handling, as do
                    // results with no data or no extras.
                    break;
                }
            }
        }
        // No extras to read: treat the result as coming from the photo picker
        new Thread() {
            @Override
            public void run() {
                // Decoding the picked image runs on a worker thread. mediaEntity and the
                // ImageView are only touched through runOnUiThread.
                final MediaEntity entity = getSysMedia.onActivityResult(AddZSSLActivity.this, requestCode, resultCode, data);
                // A null entity leaves the earlier image and mediaEntity unchanged.
                if (entity != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mediaEntity = entity;
                            ivImage.setImageBitmap(entity.getBitmap());
                        }
                    });
                }
            }
        }.start();
    }
}
