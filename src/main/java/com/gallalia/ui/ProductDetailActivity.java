/*
 * Shows the detail page for one product of five kinds, chosen by an integer type passed in the
 * launch extras together with a model key and a flag for whether the caller is already a shop
 * page. init binds the views, hides the rows that do not apply to the type, builds the navigation
 * popup and creates the task pool and action objects before calling startLoadData. restartLoadData
 * runs the task for the type; each task fetches the product and its company off the main thread,
 * then fills the views in post. setCompanyinfo caches the company so the phone and shop clicks can
 * use it later.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.base.BaseEmptyLayoutActivity;
import com.app.common.AppUtil;
import com.app.dialog.PopupWindowView;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UITitleView;
import com.gallalia.R;
import com.gallalia.action.GoodsAction;
import com.gallalia.action.UserAction;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.CompanyInfo;
import com.gallalia.entity.JixieShebeiEntity;
import com.gallalia.entity.ProductChildGXSLEntity;
import com.gallalia.entity.ProductChildHGZJEntity;
import com.gallalia.entity.ProductChildZSSLEntity;
import com.gallalia.entity.ProductYLGYDetailEntity;
import com.gallalia.help.PublishTimeUtil;

/**
 * Activity-产品详情
 */
public class ProductDetailActivity extends BaseEmptyLayoutActivity implements ITitleBarClickListener, View.OnClickListener {

    /**
     * Read from the "productType" extra, with -1 when absent; values 1 to 5 choose both the rows
     * hidden in init and the task run by restartLoadData, and any other value hides nothing and
     * starts no task.
     */
    private int productType;
    /**
     * Key passed unchanged to whichever goodsAction detail call the product type selects.
     */
    private String model;

    private AsyTaskPool asyTaskPool;
    private GoodsAction goodsAction;
    private UserAction userAction;
    /**
     * Set only by setCompanyinfo and only with a non-null value, so it stays null until a task has
     * posted a company; the phone click checks for that.
     */
    private CompanyInfo companyInfo;
    /**
     * companyId and userId stay 0 until a company loads, so a shop click before then sends "0" as
     * the company id.
     */
    private int companyId;
    private int userId;

    private TextView tvProductPrice;
    private TextView tvPriceUnit;
    private TextView tvProductName;
    private TextView tvStock;
    private TextView tvPublisDate;
    private TextView tvPublisAddress;
    private TextView tvProductLevel;
    private TextView tvProductBill;
    private TextView tvProductBZ;
    private TextView tvCompany;
    private TextView tvUserName;
    private TextView tvUserAddress;
    private TextView tvUserEmail;
    private TextView tvPhone;
    private TextView tvProductRange;
    private TextView tvProductAttr;
    private TextView tvProductIntro;
    private TextView tvProductColor;
    private TextView tvProductXingtai;
    private TextView tvProductCheck;
    private TextView tvProductUse;

    /**
     * Row containers shown or hidden per product type in init; the tasks still write text into the
     * views inside hidden rows.
     */
    private LinearLayout layLevelLayout;
    private LinearLayout layProductBaozhuangLayout;
    private LinearLayout layProductBillLayout;
    private LinearLayout layColorLayout;
    private LinearLayout layXingtaiLayout;
    private LinearLayout layCheckLayout;
    private LinearLayout layShiyongLayout;
    private LinearLayout layProductIntroLayout;
    private LinearLayout layTexingLayout;
    private LinearLayout layYingyongLayout;
    private LinearLayout layYongtuLayout;

    private ImageView ivLock;

    /**
     * Toggled by the right title button; it always shows backListView, which is inflated once in
     * init.
     */
    private PopupWindowView uiPopupWindow;
    private View backListView;

    private Button btnPhone;
    private LinearLayout layShopLayout;
    private LinearLayout layPhoneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_product_detail);

        init();
    }

    /**
     * 启动该Activity
     * 
     * @param context
     * @param title
     * @param model
     * @param isShop
     * @param productType
     */
    public static void launcher(Context context, String title, String model, boolean isShop, int productType) {
        // These keys must match the ones init reads back: title goes under "modelText" and becomes
        // the title bar text.
        Bundle bundle = new Bundle();
        bundle.putString("modelText", title);
        bundle.putString("model", model);
        bundle.putInt("productType", productType);
        bundle.putBoolean("isShop", isShop);
        launcher(context, ProductDetailActivity.class, bundle);
    }

    /**
     * 初始化视图
     */
    public void init() {

        productType = getIntent().getIntExtra("productType", -1);
        model = getIntent().getStringExtra("model");
        // When true, the shop entry is hidden, so a page opened from a shop does not link back to
        // a shop.
        boolean isShop = getIntent().getBooleanExtra("isShop", false);

        UITitleView uiTitleView = (UITitleView) findViewById(R.id.uiTitleView);
        uiTitleView.initialView();
        uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
        uiTitleView.setRightDrawable(R.drawable.ic_su_click);
        uiTitleView.setMiddletName(getIntent().getStringExtra("modelText"));
        uiTitleView.setiTitleBarClickListener(this);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Hands the scroll view to the base class, which swaps it with the empty or error view
        // when the tasks call showContentView or showEmptyView.
        super.initEmptyLayoutView(scrollView);

        UIErrorDataView errorDataView = new UIErrorDataView(this);
        setErrorView(errorDataView);

        tvProductName = (TextView) findViewById(R.id.tvProductName);
        tvProductPrice = (TextView) findViewById(R.id.tvProductPrice);
        tvPriceUnit = (TextView) findViewById(R.id.tvPriceUnit);
        ivLock = (ImageView) findViewById(R.id.ivLock);
        tvStock = (TextView) findViewById(R.id.tvStock);
        tvPublisDate = (TextView) findViewById(R.id.tvPublisDate);
        tvPublisAddress = (TextView) findViewById(R.id.tvPublisAddress);
        tvProductLevel = (TextView) findViewById(R.id.tvProductLevel);
        tvProductBill = (TextView) findViewById(R.id.tvProductBill);
        tvProductBZ = (TextView) findViewById(R.id.tvProductBZ);

        tvCompany = (TextView) findViewById(R.id.tvCompany);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUserAddress = (TextView) findViewById(R.id.tvUserAddress);
        tvUserEmail = (TextView) findViewById(R.id.tvUserEmail);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvProductRange = (TextView) findViewById(R.id.tvProductRange);
        tvProductAttr = (TextView) findViewById(R.id.tvProductAttr);
        tvProductIntro = (TextView) findViewById(R.id.tvProductIntro);
        tvProductUse = (TextView) findViewById(R.id.tvProductUse);
        tvProductXingtai = (TextView) findViewById(R.id.tvProductXingtai);
        tvProductCheck = (TextView) findViewById(R.id.tvProductCheck);
        tvProductColor = (TextView) findViewById(R.id.tvProductColor);
        btnPhone = (Button) findViewById(R.id.btnPhone);

        layShopLayout = (LinearLayout) findViewById(R.id.layShopLayout);
        // Both rows send their clicks to onClick, which tells them apart by view id.
        layShopLayout.setOnClickListener(this);
        layPhoneLayout = (LinearLayout) findViewById(R.id.layPhoneLayout);
        layPhoneLayout.setOnClickListener(this);
        if (isShop) {
            layShopLayout.setVisibility(View.GONE);
        }

        layLevelLayout = (LinearLayout) findViewById(R.id.layLevelLayout);
        layProductBaozhuangLayout = (LinearLayout) findViewById(R.id.layProductBaozhuangLayout);
        layProductBillLayout = (LinearLayout) findViewById(R.id.layProductBillLayout);
        layColorLayout = (LinearLayout) findViewById(R.id.layColorLayout);
        layXingtaiLayout = (LinearLayout) findViewById(R.id.layXingtaiLayout);
        layCheckLayout = (LinearLayout) findViewById(R.id.layCheckLayout);

        layShiyongLayout = (LinearLayout) findViewById(R.id.layShiyongLayout);
        layProductIntroLayout = (LinearLayout) findViewById(R.id.layProductIntroLayout);
        layTexingLayout = (LinearLayout) findViewById(R.id.layTexingLayout);
        layYingyongLayout = (LinearLayout) findViewById(R.id.layYingyongLayout);
        layYongtuLayout = (LinearLayout) findViewById(R.id.layYongtuLayout);

        // Type 1 keeps only the level, packaging and bill rows; type 2 keeps the colour, shiyong,
        // intro, texing and yingyong rows; types 3 and 4 hide the same four rows; type 5 keeps
        // only the intro row. The yongtu row is hidden for all five types.
        switch (productType) {
        case 1:
            layColorLayout.setVisibility(View.GONE);
            layXingtaiLayout.setVisibility(View.GONE);
            layCheckLayout.setVisibility(View.GONE);
            layShiyongLayout.setVisibility(View.GONE);
            layProductIntroLayout.setVisibility(View.GONE);
            layTexingLayout.setVisibility(View.GONE);
            layYingyongLayout.setVisibility(View.GONE);
            layYongtuLayout.setVisibility(View.GONE);
            break;
        case 2:
            layLevelLayout.setVisibility(View.GONE);
            layProductBaozhuangLayout.setVisibility(View.GONE);
            layProductBillLayout.setVisibility(View.GONE);
            layXingtaiLayout.setVisibility(View.GONE);
            layCheckLayout.setVisibility(View.GONE);
            layYongtuLayout.setVisibility(View.GONE);
            break;
        case 3:
            layLevelLayout.setVisibility(View.GONE);
            layProductBaozhuangLayout.setVisibility(View.GONE);
            layProductBillLayout.setVisibility(View.GONE);
            layYongtuLayout.setVisibility(View.GONE);
            break;
        case 4:
            layLevelLayout.setVisibility(View.GONE);
            layProductBaozhuangLayout.setVisibility(View.GONE);
            layProductBillLayout.setVisibility(View.GONE);
            layYongtuLayout.setVisibility(View.GONE);
            break;
        case 5:
            layLevelLayout.setVisibility(View.GONE);
            layProductBaozhuangLayout.setVisibility(View.GONE);
            layProductBillLayout.setVisibility(View.GONE);
            layXingtaiLayout.setVisibility(View.GONE);
            layCheckLayout.setVisibility(View.GONE);
            layColorLayout.setVisibility(View.GONE);
            layYongtuLayout.setVisibility(View.GONE);
            layShiyongLayout.setVisibility(View.GONE);
            layTexingLayout.setVisibility(View.GONE);
            layYingyongLayout.setVisibility(View.GONE);
            break;

        default:
            break;
        }

        // Inflated with no parent and reused each time the popup opens; its five entries are wired
        // to onClick, which maps them to home pages 0 to 4.
        backListView = getLayoutInflater().inflate(R.layout.dialog_su_list, null);
        LinearLayout layHomeLayout = (LinearLayout) backListView.findViewById(R.id.layHomeLayout);
        layHomeLayout.setOnClickListener(this);
        LinearLayout layNewsLayout = (LinearLayout) backListView.findViewById(R.id.layNewsLayout);
        layNewsLayout.setOnClickListener(this);
        LinearLayout layPlazaLayout = (LinearLayout) backListView.findViewById(R.id.layPlazaLayout);
        layPlazaLayout.setOnClickListener(this);
        LinearLayout layServerLayout = (LinearLayout) backListView.findViewById(R.id.layServerLayout);
        layServerLayout.setOnClickListener(this);
        LinearLayout layUserLayout = (LinearLayout) backListView.findViewById(R.id.layUserLayout);
        layUserLayout.setOnClickListener(this);

        uiPopupWindow = new PopupWindowView();
        uiPopupWindow.setBackgroundRes(R.drawable.back_list_bg);

        // The pool and both actions must exist before startLoadData, because the detail tasks call
        // goodsAction and userAction and restartLoadData submits to asyTaskPool.
        asyTaskPool = new AsyTaskPool();
        goodsAction = new GoodsAction();
        userAction = new UserAction();
        startLoadData();
    }

    @Override
    public boolean hasNetWork() {
        // Delegates the check to AppUtil, passing the string resource it uses for the no-network
        // message.
        return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
    }

    @Override
    public void restartLoadData() {
        // Picks the one task that matches the product type; the same mapping from 1 to 5 as in
        // init, so a new type needs a case in both switches.
        switch (productType) {
        case 1:
            asyTaskPool.execute(ylgyDetailTask);
            break;
        case 2:
            asyTaskPool.execute(gxslDetailTask);
            break;
        case 3:
            asyTaskPool.execute(zsslDetailTask);
            break;
        case 4:
            asyTaskPool.execute(hgzjDetailTask);
            break;
        case 5:
            asyTaskPool.execute(jxsbDetailTask);
            break;

        default:
            break;
        }
    }

    @Override
    public void onOperateClick(View paramView, Area area) {
        // LEFT closes the page, MIDDLE does nothing, and RIGHT opens or closes the navigation
        // popup anchored to the tapped view, with its width taken from a dimension resource.
        switch (area) {
        case LEFT:
            finishActivity(this);
            break;
        case MIDDLE:

            break;
        case RIGHT:
            if (uiPopupWindow.isShowing()) {
                uiPopupWindow.dismiss();
            } else {
                uiPopupWindow.showPopup(backListView, paramView,
                        (int) getResources().getDimension(R.dimen.back_list_width));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Loads a type 1 product. The companyInfo field below belongs to this listener and shadows the
     * activity field; post passes it to setCompanyinfo, which copies it into the activity.
     */
    TaskListener<ProductYLGYDetailEntity> ylgyDetailTask = new TaskListener<ProductYLGYDetailEntity>() {

        CompanyInfo companyInfo;

        @Override
        public ProductYLGYDetailEntity doInBackground() {
            ProductYLGYDetailEntity productDetailEntity = goodsAction.getYLGYDetail(model);
            if (productDetailEntity != null) {
                // The company lookup runs only when the product loaded, and the integer id is
                // turned into a string, so id 42 is sent as "42".
                companyInfo = userAction.getCompanyinfo(productDetailEntity.getCompanyId() + "");
            }
            return productDetailEntity;
        }

        @Override
        public void post(ProductYLGYDetailEntity result) {
            // A null product shows the empty view and leaves the old text in place.
            if (result != null) {
                showContentView();
                // Joins name and maker with a slash, so name "A" and maker "B" show as "A/B".
                tvProductName.setText(result.getNameText() + "/" + result.getMakerText());

                double price = result.getUnitPrice();
                // Only an isShowPrice value of 1 shows the price and unit and hides the lock icon;
                // any other value hides the price and shows the lock.
                boolean showPrice = result.getIsShowPrice() == 1;
                tvProductPrice.setVisibility(showPrice ? View.VISIBLE : View.GONE);
                tvPriceUnit.setVisibility(showPrice ? View.VISIBLE : View.GONE);
                ivLock.setVisibility(showPrice ? View.GONE : View.VISIBLE);

                // This check runs after the visibility step, so a zero price swaps in the fixed
                // text and always hides the unit, even when the price is shown.
                if (price == 0) {
                    tvProductPrice.setText("面议");
                    tvPriceUnit.setVisibility(View.GONE);
                } else {
                    // Prints the double as Java formats it, so a price of 1200 shows as "1200.0".
                    tvProductPrice.setText(result.getUnitPrice() + "");
                }
                // The supply quantity always gets the same fixed unit suffix appended to its text.
                tvStock.setText(result.getSupplyQuantity() + "吨");
                // The update time is turned into short display text by PublishTimeUtil before it
                // is shown.
                tvPublisDate.setText(PublishTimeUtil.getShortTime(result.getUpdateTime()));
                tvPublisAddress.setText(result.getAddress());
                tvProductLevel.setText(result.getGradeStandards());
                tvProductBill.setText(result.getCommercialBill());
                tvProductBZ.setText(result.getOriginalStandard());
                setCompanyinfo(companyInfo);
            } else {
                showEmptyView();
            }
        }

    };

    /**
     * Loads a type 2 product. Unlike the type 1 task it does not read a show-price flag, so the
     * price, unit and lock keep their layout visibility except that a zero price hides the unit.
     */
    TaskListener<ProductChildGXSLEntity> gxslDetailTask = new TaskListener<ProductChildGXSLEntity>() {

        CompanyInfo companyInfo;

        @Override
        public ProductChildGXSLEntity doInBackground() {
            ProductChildGXSLEntity productDetailEntity = goodsAction.getGXSLDetail(model);
            if (productDetailEntity != null) {
                companyInfo = userAction.getCompanyinfo(productDetailEntity.getCompanyId() + "");
            }
            return productDetailEntity;
        }

        @Override
        public void post(ProductChildGXSLEntity result) {
            if (result != null) {
                showContentView();
                tvProductName.setText(result.getName());
                if (result.getUnitPrice() == 0) {
                    tvProductPrice.setText("面议");
                    tvPriceUnit.setVisibility(View.GONE);
                } else {
                    tvProductPrice.setText(result.getUnitPrice() + "");
                }
                tvStock.setText(result.getSupplyQuantity() + "吨");
                tvPublisDate.setText(PublishTimeUtil.getShortTime(result.getUpdateTime()));
                tvPublisAddress.setText(result.getAddress());

                tvProductColor.setText(result.getColorText());
                // The level view and the attribute view below both receive getPhysicalCharText;
                // the level row is hidden for type 2.
                tvProductLevel.setText(result.getPhysicalCharText());
                tvProductUse.setText(result.getTryQuantity());
                tvProductRange.setText(result.getApplications());
                tvProductAttr.setText(result.getPhysicalCharText());
                tvProductIntro.setText(result.getDescription());
                setCompanyinfo(companyInfo);
            } else {
                showEmptyView();
            }
        }
    };

    /**
     * Loads a type 3 product; compared with type 2 it also fills the xingtai and check rows, which
     * init leaves visible for this type.
     */
    TaskListener<ProductChildZSSLEntity> zsslDetailTask = new TaskListener<ProductChildZSSLEntity>() {

        CompanyInfo companyInfo;

        @Override
        public ProductChildZSSLEntity doInBackground() {
            ProductChildZSSLEntity productDetailEntity = goodsAction.getZSSLDetail(model);
            if (productDetailEntity != null) {
                companyInfo = userAction.getCompanyinfo(productDetailEntity.getCompanyId() + "");
            }
            return productDetailEntity;
        }

        @Override
        public void post(ProductChildZSSLEntity result) {
            if (result != null) {
                showContentView();
                tvProductName.setText(result.getName());
                if (result.getUnitPrice() == 0) {
                    tvProductPrice.setText("面议");
                    tvPriceUnit.setVisibility(View.GONE);
                } else {
                    tvProductPrice.setText(result.getUnitPrice() + "");
                }
                tvStock.setText(result.getSupplyQuantity() + "吨");
                tvPublisDate.setText(PublishTimeUtil.getShortTime(result.getUpdateTime()));
                tvProductUse.setText(result.getTryQuantity());
                tvPublisAddress.setText(result.getAddress());
                tvProductLevel.setText(result.getPhysicalCharText());
                tvProductRange.setText(result.getApplications());
                tvProductAttr.setText(result.getPhysicalCharText());
                tvProductIntro.setText(result.getDescription());

                tvProductColor.setText(result.getColorText());
                tvProductXingtai.setText(result.getPattern());
                tvProductCheck.setText(result.getAuthenticate());
                setCompanyinfo(companyInfo);
            } else {
                showEmptyView();
            }
        }
    };

    /**
     * Loads a type 4 product and fills the same views as the type 3 task, matching init, which
     * hides the same rows for both types.
     */
    TaskListener<ProductChildHGZJEntity> hgzjDetailTask = new TaskListener<ProductChildHGZJEntity>() {

        CompanyInfo companyInfo;

        @Override
        public ProductChildHGZJEntity doInBackground() {
            ProductChildHGZJEntity productDetailEntity = goodsAction.getHGZJDetail(model);
            if (productDetailEntity != null) {
                companyInfo = userAction.getCompanyinfo(productDetailEntity.getCompanyId() + "");
            }
            return productDetailEntity;
        }

        @Override
        public void post(ProductChildHGZJEntity result) {
            if (result != null) {
                showContentView();
                tvProductName.setText(result.getName());
                if (result.getUnitPrice() == 0) {
                    tvProductPrice.setText("面议");
                    tvPriceUnit.setVisibility(View.GONE);
                } else {
                    tvProductPrice.setText(result.getUnitPrice() + "");
                }
                tvStock.setText(result.getSupplyQuantity() + "吨");
                tvPublisDate.setText(PublishTimeUtil.getShortTime(result.getUpdateTime()));
                tvPublisAddress.setText(result.getAddress());

                tvProductUse.setText(result.getTryQuantity());
                tvProductLevel.setText(result.getPhysicalCharText());
                tvProductRange.setText(result.getApplications());

                tvProductColor.setText(result.getColorText());
                tvProductAttr.setText(result.getPhysicalCharText());
                tvProductIntro.setText(result.getDescription());
                tvProductXingtai.setText(result.getPattern());
                tvProductCheck.setText(result.getAuthenticate());
                setCompanyinfo(companyInfo);
            } else {
                showEmptyView();
            }
        }
    };

    /**
     * Loads a type 5 product. The name view shows the model value, and among the optional rows
     * only the intro is filled, since init hides all the others for this type.
     */
    TaskListener<JixieShebeiEntity> jxsbDetailTask = new TaskListener<JixieShebeiEntity>() {

        CompanyInfo companyInfo;

        @Override
        public JixieShebeiEntity doInBackground() {
            JixieShebeiEntity productDetailEntity = goodsAction.getJXSBDetail(model);
            if (productDetailEntity != null) {
                companyInfo = userAction.getCompanyinfo(productDetailEntity.getCompanyId() + "");
            }
            return productDetailEntity;
        }

        @Override
        public void post(JixieShebeiEntity result) {
            if (result != null) {
                showContentView();
                tvProductName.setText(result.getModel());
                // The price unit text is replaced only for a non-zero price; a zero price shows
                // the fixed text and hides the unit, as in the other tasks.
                if (result.getPrice() == 0) {
                    tvProductPrice.setText("面议");
                    tvPriceUnit.setVisibility(View.GONE);
                } else {
                    tvProductPrice.setText(result.getPrice() + "");
                    tvPriceUnit.setText("元/台");
                }
                // This task uses the same fixed quantity suffix as the product tasks.
                tvStock.setText(result.getSupplyQuantity() + "吨");
                tvPublisDate.setText(PublishTimeUtil.getShortTime(result.getUpdateTime()));
                tvPublisAddress.setText(result.getAddress());
                tvProductIntro.setText(result.getDescription());
                setCompanyinfo(companyInfo);
            } else {
                showEmptyView();
            }
        }
    };

    /**
     * Ignores null, so a failed company lookup keeps whatever was cached before. Otherwise it
     * stores the company and its ids, which the phone and shop clicks read later.
     */
    public void setCompanyinfo(CompanyInfo companyInfo) {

        if (companyInfo != null) {
            this.companyInfo = companyInfo;
            tvCompany.setText(companyInfo.getCompanyName());
            tvUserName.setText(companyInfo.getCompanyOwner());
            tvUserAddress.setText(companyInfo.getCompanyAddress());
            tvUserEmail.setText(companyInfo.getMail());
            tvPhone.setText(companyInfo.getMobile());
            // The leading space is part of the button text.
            btnPhone.setText(" " + companyInfo.getTel());
            companyId = companyInfo.getCompanyId();
            userId = companyInfo.getUserId();
        }

    }

    @Override
    public void onClick(View v) {
        // Phone and shop come from the detail page; the other five ids come from the popup view
        // inflated in init.
        switch (v.getId()) {
        case R.id.layPhoneLayout:
            // Dials the tel value, not the mobile shown in tvPhone, and only when a company has
            // loaded and that value is non-empty; otherwise the click does nothing.
            if (companyInfo != null) {
                String mobileNum = companyInfo.getTel();
                if (!TextUtils.isEmpty(mobileNum)) {
                    AppUtil.dialPhone(this, mobileNum);
                }
            }
            break;
        case R.id.layShopLayout:
            Bundle bundle = new Bundle();
            try {
                // Marks the shop as the user's own when the logged-in id string equals the
                // company's user id, so "7" and 7 match. Any exception here, such as a null id
                // from getUserId_2, is swallowed and leaves isMe out of the bundle.
                bundle.putBoolean("isMe", MainApplication.mainApplication.getUserId_2().equals(userId + ""));
            } catch (Exception e) {
            }
            // Passed as a string, so the company id 0 from before loading becomes "0".
            bundle.putString("companyId", companyId + "");
            BaseActivity.launcher(this, HotShopActivity.class, bundle);
            break;
        // Popup entries map to the MainActivity page index in order from 0 to 4.
        case R.id.layHomeLayout:
            skipHome(0);
            break;
        case R.id.layNewsLayout:
            skipHome(1);
            break;
        case R.id.layPlazaLayout:
            skipHome(2);
            break;
        case R.id.layServerLayout:
            skipHome(3);
            break;
        case R.id.layUserLayout:
            skipHome(4);
            break;
        default:
            break;
        }
    }

    /**
     * Opens MainActivity on the given page. CLEAR_TOP removes any activities above an existing
     * MainActivity in the task, and this page is then closed as well.
     */
    public void skipHome(int page) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("page", page);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishActivity(this);
    }
}
