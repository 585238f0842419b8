/*
 * Edits one product's price, stock and date by handing each field to its own editor screen and
 * showing what comes back. `launcher` packs the item id, product type, title text and the three
 * current values into extras and starts the screen through `launcherResult`. `init` reads those
 * extras back. Each of the three rows opens a sub-editor, and `onActivityResult` copies the
 * returned value into the matching field and label. Leaving through the title bar's left button or
 * the back key goes through `back`, which returns an "update" flag to the caller under
 * `UPDATE_REQUESTCODE`.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.base.MBaseActivity;
import com.gallalia.entity.ValidityTimeEntity;

public class EditProductActivity extends MBaseActivity implements ITitleBarClickListener, View.OnClickListener {

    private TextView tvPrice, tvStock, tvCreateDate;
    private String price;
    private String num;
    private String date;
    private String itemId;
    private int productType;

    private ValidityTimeEntity validityTimeEntity;
    public static final int UPDATE_REQUESTCODE = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_update);
        init();
    }

    /**
     * The extra keys written here must match the ones `init` reads, so a key renamed on one side
     * shows up as null (or -1 for the product type) on the other.
     */
    public static void launcher(Context context, String productTypeName, String itemId,
                                int productType, String price, String stock, String date) {
        Bundle bundle = new Bundle();
        bundle.putString("itemId", itemId);
        bundle.putInt("productType", productType);
        bundle.putString("modelText", productTypeName);
        bundle.putString("price", price);
        bundle.putString("num", stock);
        bundle.putString("date", date);
        launcherResult(UPDATE_REQUESTCODE, context, EditProductActivity.class, bundle);
    }

    public void init() {
        itemId = getIntent().getStringExtra("itemId");
        // If no "productType" extra was supplied, the product type falls back to -1, and that
        // value is then passed on to every sub-editor.
        productType = getIntent().getIntExtra("productType", -1);
        price = getIntent().getStringExtra("price");
        num = getIntent().getStringExtra("num");
        date = getIntent().getStringExtra("date");

        UITitleView uiTitleView = (UITitleView) this.findViewById(R.id.uiTitleView);
        uiTitleView.initialView();
        uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
        uiTitleView.setMiddletName(getIntent().getStringExtra("modelText"));
        uiTitleView.setiTitleBarClickListener(this);
        RelativeLayout rlPriceLayout = (RelativeLayout) findViewById(R.id.rlPriceLayout);
        rlPriceLayout.setOnClickListener(this);
        RelativeLayout rlLayoutStock = (RelativeLayout) findViewById(R.id.rlLayoutStock);
        rlLayoutStock.setOnClickListener(this);
        RelativeLayout rlaydateLayout = (RelativeLayout) findViewById(R.id.rlaydateLayout);
        rlaydateLayout.setOnClickListener(this);

        tvPrice = (TextView) this.findViewById(R.id.tvPrice);
        tvStock = (TextView) this.findViewById(R.id.tvStock);
        tvCreateDate = (TextView) this.findViewById(R.id.tvCreateDate);
        
        // The labels show the raw launch strings, so a missing extra leaves the label empty rather
        // than showing a placeholder.
        tvPrice.setText(price);
        tvStock.setText(num);
        tvCreateDate.setText(date);
    }

	@Override
	public void restartLoadData() {

	}

	@Override
	public void onOperateClick(View view, Area ediArea) {
		 // Only LEFT does anything, and it leaves through `back` so the caller still gets the
		 // update result; RIGHT is accepted but ignored.
		 switch (ediArea) {
			case RIGHT:
				break;
			case LEFT:
				back();
				break;
			default:
				break;
			}
	}

	@Override
    public void onClick(View view) {
        // Each row opens its editor with the value currently held in the field, so after an edit
        // returns, a reopened editor starts from the edited price or stock.
        switch (view.getId()) {
            case R.id.rlPriceLayout:
            	PriceAddActivity.launcher(this, itemId, productType, price);
                break;

            case R.id.rlLayoutStock:
                NumberAddActivity.launcher(this, itemId, productType, num + "");
                break;

            case R.id.rlaydateLayout:
                ValidityTimeChoiceActivity.launcher(this, itemId, productType, date, true);
                break;
        }

    }

    /**
     * Results are told apart only by the request code each sub-editor uses. A null intent or null
     * extras bundle, for example when the sub-editor is cancelled, leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                switch (requestCode) {
                    //返回价格
                    case PriceAddActivity.PRICE_REQUESTCODE:
                        price = bundle.getString("price");
                        tvPrice.setText(price + "");
                        break;
                    //返回库存
                    case NumberAddActivity.NUMBER_REQUESTCODE:
                        num = bundle.getString("num");
                        tvStock.setText(num + "");
                        break;
                    //返回供货周期
                    case ValidityTimeChoiceActivity.VALIDITY_REQUESTCODE:
                        // The date editor returns a serialized entity rather than a string. Only
                        // the label is refreshed from it, and only when it is non-null.
                        validityTimeEntity = (ValidityTimeEntity) bundle.getSerializable("validity");

                        if (null != validityTimeEntity) {
                            tvCreateDate.setText(validityTimeEntity.getValidityDate());
                        }
                        break;

                }

            }
        }
    }

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		back();
		return true;
	}
	
	/**
	 * The flag is set to true on every exit, whether or not any field changed, so the caller
	 * reloads in all cases.
	 */
	public void back() {
        Intent intent = new Intent();
        intent.putExtra("update", true);
        BaseActivity.finishActivityResult(EditProductActivity.this, UPDATE_REQUESTCODE, intent);
        
    }
}
