/*
 * Collects a product offer (brand, model, purpose, price, quantity, trading location, validity
 * period, description and an optional picture) and submits it to the server. Each form row opens
 * its own picker or input screen, whose result comes back through onActivityResult; that method
 * stores the value in a field and shows it in the matching TextView. Defaults for location and
 * validity are loaded at init by passing the pickers' default Intents straight into
 * onActivityResult. Publishing runs isNull, then a network check, then builds a
 * ProductAddJXSBParamEntity that AddTask sends; on success the activity finishes with request code
 * UPDATE_SHOP and an "add" extra.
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

import com.app.base.BaseActivity;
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
import com.gallalia.entity.ProductAddJXSBParamEntity;
import com.gallalia.entity.PurposesEntity;
import com.gallalia.entity.ValidityTimeEntity;

import java.io.Serializable;

/**
 * 添加机械设备
 */
public class AddJXSBActivity extends MBaseActivity implements ITitleBarClickListener, View.OnClickListener {

    /**
     * Read from the launching Intent's "companyId" extra in init and sent unchanged as the company
     * ID of the new product.
     */
    private String companyId;
    
    /**
     * Shows the picked picture's bitmap; it is only set inside runOnUiThread from the picture
     * result thread.
     */
    private ImageView ivImage;

    /**
     * 品牌
     */
    private String pinpaiName;

    /**
     * 型号
     */
    private String modelName;

    private TextView tvPinpai;

    /**
     * 用途
     */
    private PurposesEntity purposesEntity;
    /**
     * Shows the name of the purpose returned by ProductPurposesChoiceActivity.
     */
    private TextView tvYongtu;

    private TextView tvModel;

    /**
     * 发布有效期
     */
    private ValidityTimeEntity validityTimeEntity;
    /**
     * Shows ValidityTimeEntity.getValidityDate(), so it holds the default validity even before the
     * user opens the picker.
     */
    private TextView tvCreateDate;

    /**
     * 供应数量
     */
    private String num;
   
    private TextView tvStock;

    /**
     * 供应价格
     */
    private String price;

    /**
     * Shows the price, or the text 面议 when the returned price is the string "0".
     */
    private TextView tvPrice;

    /**
     * 交易地址
     */
    private CityInfo procinceInfo;

    /**
     * Required before publishing; its ID becomes the city parameter, while the province above is
     * optional.
     */
    private CityInfo cityInfo;

    /**
     * Shows only the city name; the province is kept but never displayed.
     */
    private TextView tvAdress;

    /**
     * 商品简介
     */
    private String intro;

    private TextView tvintro;

    private Button btnPublish;

    /**
     * Shown in AddTask.onPre and dismissed in AddTask.post.
     */
    private CustomProgressDialog customProgressDialog;

    private GoodsAddAction goodsAddAction;

    /**
     * Rebuilt on every valid publish click and read by AddTask.doInBackground, so it must be
     * assigned before AddTask is executed.
     */
    private ProductAddJXSBParamEntity paramEntity;

    private AsyTaskPool asyTaskPool;
    
    /**
     * Opens the picture source dialog and turns the returned activity result into a MediaEntity,
     * cropped to the size set in init.
     */
    private GetSysMedia getSysMedia;

    /**
     * Stays null until a picture is picked; without one the request is sent with no image.
     */
    private MediaEntity mediaEntity;
    
    /**
     * The layout must be set before init, because init looks up every view by ID.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add_jxsb);
        init();
    }

    /**
     * Starts this screen for a result with HotShopActivity.UPDATE_SHOP, the same code AddTask.post
     * finishes with, so the caller can match the returned Intent.
     */
    public static void launcher(Context from, String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString("companyId", companyId);
        launcherResult(HotShopActivity.UPDATE_SHOP, from, AddJXSBActivity.class, bundle);
    }

    /**
     * 初始化
     */
    @SuppressWarnings("deprecation")
    public void init() {

        // getStringExtra yields null when the extra is missing, and that null is passed on as the
        // company ID.
        companyId = getIntent().getStringExtra("companyId");

        UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
        uiTitleView.initialView();
        uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
        
        uiTitleView.setMiddletName("机械报价单");
        // Title bar clicks arrive in onOperateClick.
        uiTitleView.setiTitleBarClickListener(this);

        // 品名
        RelativeLayout rlPinmingLayout = (RelativeLayout) findViewById(R.id.rlPinmingLayout);
        // Every row and the publish button share this activity as listener; onClick tells them
        // apart by view ID.
        rlPinmingLayout.setOnClickListener(this);

        // 型号
        RelativeLayout rlNameLayout = (RelativeLayout) findViewById(R.id.rlNameLayout);
        rlNameLayout.setOnClickListener(this);

        // 供应价格
        RelativeLayout rlPriceLayout = (RelativeLayout) findViewById(R.id.rlPriceLayout);
        rlPriceLayout.setOnClickListener(this);

        // 供应数量
        RelativeLayout rlLayoutStock = (RelativeLayout) findViewById(R.id.rlLayoutStock);
        rlLayoutStock.setOnClickListener(this);

        // 用途
        RelativeLayout rlayYongtuLayout = (RelativeLayout) findViewById(R.id.rlayYongtuLayout);
        rlayYongtuLayout.setOnClickListener(this);
        
        // 图片
        RelativeLayout rlImageLayout = (RelativeLayout) findViewById(R.id.rlImageLayout);
        rlImageLayout.setOnClickListener(this);
        
        // 商品介绍
        RelativeLayout rlayIntroLayout = (RelativeLayout) findViewById(R.id.rlayIntroLayout);
        rlayIntroLayout.setOnClickListener(this);

        // 交易地点
        RelativeLayout rlayAddressLayout = (RelativeLayout) findViewById(R.id.rlayAddressLayout);
        rlayAddressLayout.setOnClickListener(this);

        // 发布有效期
        RelativeLayout rlaydateLayout = (RelativeLayout) findViewById(R.id.rlaydateLayout);
        rlaydateLayout.setOnClickListener(this);
        
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvPinpai = (TextView) findViewById(R.id.tvPinpai);
        tvYongtu = (TextView) findViewById(R.id.tvYongtu);
        tvModel = (TextView) findViewById(R.id.tvModel);
        tvYongtu = (TextView) findViewById(R.id.tvYongtu);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvStock = (TextView) findViewById(R.id.tvStock);
        tvAdress = (TextView) findViewById(R.id.tvAdress);
        tvCreateDate = (TextView) findViewById(R.id.tvCreateDate);

        tvintro = (TextView) findViewById(R.id.tvintro);

        btnPublish = (Button) findViewById(R.id.btnPublish);
        btnPublish.setOnClickListener(this);

        // Created once here and reused by every publish attempt.
        customProgressDialog = new CustomProgressDialog(this);
        goodsAddAction = new GoodsAddAction();
        
        asyTaskPool = new AsyTaskPool();

       //图片裁剪
        getSysMedia = new GetSysMedia(this);
        // Crop width and height are both 100, applied to pictures handled by GetSysMedia.
        getSysMedia.setCropImgWidth(100);
        getSysMedia.setCropImgHeight(100);
       
        //加载默认值
        loadDefaultValues();
    }
    
    /**
     * 加载默认值
     */
    private void loadDefaultValues(){
    	//交易地点
    	onActivityResult(LocationActivity.LOCATION_REQUESTCODE, 0, LocationActivity.getDefaultValue());
    	//发布有效期
    	onActivityResult(ValidityTimeChoiceActivity.VALIDITY_REQUESTCODE, 0, ValidityTimeChoiceActivity.getDefaultValue(5));
    }

    /**
     * Only the left area is handled; it closes without setting a result, so the caller gets no
     * "add" extra.
     */
    @Override
    public void onOperateClick(View view, Area area) {
        switch (area) {
            case LEFT:
                // 返回
                BaseActivity.finishActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing to reload; the form's data lives only in this activity's fields.
     */
    @Override
    public void restartLoadData() {

    }

    /**
     * Each row starts a screen whose result returns to onActivityResult under that screen's
     * request code; the picture row shows GetSysMedia's dialog instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 品名
            case R.id.rlPinmingLayout:
            	ProductPinpaiAddActivity.launcher(this);
                break;

            // 型号
            case R.id.rlNameLayout:
                ProductModelAddActivity.launcher(this);
                break;
            // 供应价格
            case R.id.rlPriceLayout:
                PriceAddActivity.launcher(this);
                break;

            // 供应数量
            case R.id.rlLayoutStock:
                NumberAddActivity.launcher(this);
                break;
                
            // 图片
            case R.id.rlImageLayout:
            	getSysMedia.showGetPhotoDialog();
            	break;
            	
            // 交易地点
            case R.id.rlayAddressLayout:
                LocationActivity.launcher(this, 3);
                break;


            // 发布有效期
            case R.id.rlaydateLayout:
                ValidityTimeChoiceActivity.launcher(this, 5, false);
                break;

            // 商品介绍
            case R.id.rlayIntroLayout:
            	ProductIntroAddActivity.launcher(this);
                break;

            // 发布
            case R.id.btnPublish:
                // isNull returns true only when every required field is set; the request is built
                // only if the network check also returns true.
                if (isNull()) {
                	if(AppUtil.isNetworkAvailableMsg(this, R.string.net_unable)){
            			// Numeric IDs and values are turned into strings with + "", e.g. a purpose
            			// ID of 7 becomes "7".
            			paramEntity = new ProductAddJXSBParamEntity();
				        //公司ID
                        paramEntity.setCompanyId(companyId);
                        //品牌
                        paramEntity.setBrands(pinpaiName);
                        //型号
                        paramEntity.setModel(modelName);
                        //价格
                        paramEntity.setPrice(price);
                        //用途ID
                        paramEntity.setPurposes(purposesEntity.getId()+"");
                        //数量
                        paramEntity.setSupplyQuantity(num);

                        // 有效期
                        paramEntity.setEffectivedays(validityTimeEntity.getTime() + "");

                        // 市
                        paramEntity.setCity(cityInfo.getId() + "");
                        // When the location result had no "procince" extra, the provincial
                        // parameter is left unset.
                        if (procinceInfo != null) {
                            //省
                            paramEntity.setProvincial(procinceInfo.getId() + "");
                        }

                        // 详情
                        paramEntity.setDescription(intro);
                        
                        //图片
                        if(mediaEntity!=null)
                        	paramEntity.setImg(AppImageUtil.bitmapToBase64(mediaEntity.getBitmap()));
			        // AddTask reads paramEntity later, in its background step, so this must stay
			        // after the entity is fully filled.
			        asyTaskPool.execute(AddTask);
                        }
                }
                break;

            case R.id.rlayYongtuLayout:
                ProductPurposesChoiceActivity.launcher(this);
                break;

            default:
                break;
        }
    }
    
    /**
     * A single listener reused for every publish. onPre shows the progress dialog, doInBackground
     * sends paramEntity and maps the response code to a boolean, and post dismisses the dialog and
     * reports the outcome.
     */
    TaskListener<Boolean> AddTask = new TaskListener<Boolean>() {
        int code = 0;
        @Override
        public void onPre() {
            customProgressDialog.show("正在提交信息，请稍后...");
        }

        @Override
        public Boolean doInBackground() {
            // Only a code of exactly 200 counts as success; any other value, including the initial
            // 0, is a failure.
            code = goodsAddAction.addJXSBProduct(AddJXSBActivity.this, paramEntity);
            if (code == 200) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void post(Boolean success) {
            customProgressDialog.dimiss();
            if (success) {

                ToastView.showToast("添加成功", AddJXSBActivity.this);
                // 返回商家商品信息
                Intent intent = new Intent();
                // The caller receives UPDATE_SHOP with add=true and can refresh its product list.
                intent.putExtra("add", true);
                BaseActivity.finishActivityResult(AddJXSBActivity.this, HotShopActivity.UPDATE_SHOP, intent);

            } else {
                // On failure the screen stays open with every entered value kept, so pressing
                // publish again resends the same data.
                ToastView.showToast("添加失败，请重试", AddJXSBActivity.this);
            }
        }
    };

    /**
     * 信息是否完整
     * 
     * @return
     */
    public boolean isNull() {
        // Fields are checked in a fixed order and only the first missing one is reported; e.g.
        // with a brand but no model the toast is 请输入型号名称. Description and picture are not checked,
        // so they are optional. Quantity "0" is rejected while price "0" is allowed and shown as
        // 面议.
        if (TextUtils.isEmpty(pinpaiName)) {
            ToastView.showToast("请输入品牌", this);
            return false;
        } else if (TextUtils.isEmpty(modelName)) {
            ToastView.showToast("请输入型号名称", this);
            return false;
        } else if (purposesEntity == null) {
            ToastView.showToast("请选择用途", this);
            return false;
        } else if (TextUtils.isEmpty(price)) {
            ToastView.showToast("请输入供应价格", this);
            return false;
        } else if (TextUtils.isEmpty(num)) {
            ToastView.showToast("请填写供应数量", this);
            return false;
        } else if ("0".equals(num)) {
            ToastView.showToast("请填写有效供应数量", this);
            return false;
        } else if (cityInfo == null) {
            ToastView.showToast("请选择交易地点", this);
            return false;
        } else if (validityTimeEntity == null) {
            ToastView.showToast("请选择发布有效期", this);
            return false;
        }

        return true;
    }

    /**
     * Also called directly by loadDefaultValues with resultCode 0, so the cases do not check
     * resultCode. Each known request code reads its extras and returns; only other request codes,
     * or results without data or extras, reach the picture handling below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data the switch is skipped and control goes straight to the picture thread.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (requestCode) {
                // 交易地点
                case LocationActivity.LOCATION_REQUESTCODE:
                    // A missing "procince" extra keeps the previously chosen province.
                    Serializable procince = bundle.getSerializable("procince");
                    if (procince != null)
                        procinceInfo = (CityInfo) procince;

                    Serializable city = bundle.getSerializable("city");
                    // A missing "city" extra keeps the previous city and its label.
                    if (city != null) {
                        cityInfo = (CityInfo) city;
                        tvAdress.setText(cityInfo.getName());
                    }
                    return;

                // 商品介绍
                case ProductIntroAddActivity.PRODUCT_INTRO_REQUESTCODE:
                    intro = bundle.getString("intro");
                    tvintro.setText(intro);
                    return;

                // 供应数量
                case NumberAddActivity.NUMBER_REQUESTCODE:
                    // Kept as the returned string, which isNull later compares against "0".
                    num = bundle.getString("num");
                    tvStock.setText(num + "");
                    return;

                // 供应价格
                case PriceAddActivity.PRICE_REQUESTCODE:
                    price = bundle.getString("price");
                    // Only the label changes; the price field keeps "0", and that value is what
                    // gets sent.
                    if("0".equals(price))
                    	tvPrice.setText("面议");
                    else
                    	tvPrice.setText(price + "");
                    return;

                // 用途
                case ProductPurposesChoiceActivity.PRODUCT_PURPOSE_REQUESTCODE:
                    // The label is set from the entity straight away, so a result from this
                    // request code must carry a "purpose" extra.
                    purposesEntity = (PurposesEntity) bundle.getSerializable("purpose");
                    tvYongtu.setText(purposesEntity.getName());
                    return;
                
                //品牌
                case ProductPinpaiAddActivity.PRODUCT_PINPAI_REQUESTCODE:
                    pinpaiName = bundle.getString("name");
                    tvPinpai.setText(pinpaiName);
                    return;
                
                //型号
                case ProductModelAddActivity.PRODUCT_MODEL_REQUESTCODE:
                    modelName = bundle.getString("name");
                    tvModel.setText(modelName);
                    return;
                    
                // 发布有效期
                case ValidityTimeChoiceActivity.VALIDITY_REQUESTCODE:
                    // This case also receives the default from loadDefaultValues, which is how the
                    // validity field is filled before any user choice.
                    validityTimeEntity = (ValidityTimeEntity) bundle.getSerializable("validity");
                    tvCreateDate.setText(validityTimeEntity.getValidityDate());
                    return;

                // Unmatched request codes break out of the switch instead of returning, so the
                // result is handed to GetSysMedia.
                default:
                    break;
                }
            }  
        }
        
        // 选取图片的结果在后台线程中处理
        new Thread(){
        	@Override
        	public void run(){
        		// GetSysMedia's result handling runs off the main thread. Only the field and
        		// ImageView updates are posted back to the UI thread, because views may not be
        		// touched from this background thread.
        		final MediaEntity entity = getSysMedia.onActivityResult(AddJXSBActivity.this, requestCode, resultCode, data);
            	// A null entity leaves any earlier picture and mediaEntity unchanged.
            	if(entity!=null){
            		runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Assigned on the UI thread, the same thread that reads it in onClick
							// when building the request.
							mediaEntity = entity;
							ivImage.setImageBitmap(entity.getBitmap());
						}
					});
            	}
        	}
        	
        }.start();
    }
}
