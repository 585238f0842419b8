/*
 * Shows a list of XingtaiEntity items fetched in the background and returns the tapped one to the
 * activity that launched it. launcher starts the screen for a result with request code 30001.
 * onCreate wires the list, adapter and empty/error views, then starts a load. PinMingGroupTask
 * runs in asyTaskPool: it fetches the list through goodsAddAction off the UI thread, and its post
 * step picks the content, empty or error view from the outcome. A tap packs the chosen entity into
 * the result intent and closes the screen.
 */
package com.gallalia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.base.BaseEmptyLayoutActivity;
import com.app.common.AppUtil;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UINoDataView;
import com.app.view.UITitleView;
import com.gallalia.action.GoodsAddAction;
import com.gallalia.adapter.BusinessTypeAdapter;
import com.gallalia.entity.XingtaiEntity;

import java.util.List;

/**  
 * ClassName: ProductXingtaichoiceActivity <br/>  
 * Function: 商品形态选择. <br/>  
 */
public class ProductXingtaichoiceActivity extends BaseEmptyLayoutActivity
        implements ITitleBarClickListener {
    /**
     * Used both as the request code in launcher and as the result code passed to setResult, so a
     * caller can match either value against 30001.
     */
    public static final int PRODUCT_XINGTAI_REQUESTCODE = 30001;

    private BusinessTypeAdapter<XingtaiEntity> businessTypeAdapter;

    private GoodsAddAction goodsAddAction;

    private AsyTaskPool asyTaskPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        UITitleView uiTitleView = (UITitleView)findViewById(R.id.uiTitleView);
        uiTitleView.initialView();
        uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
        uiTitleView.setMiddletName("形态");
        uiTitleView.setiTitleBarClickListener(this);
        // The adapter gets two view ids but only the single field name "name" to fill them from
        // XingtaiEntity.
        businessTypeAdapter = new BusinessTypeAdapter<XingtaiEntity>(this,
                R.layout.item_cter_loacation_layout, new int[] {
                        R.id.txtItemName, R.id.ivItemIcon }, XingtaiEntity.class,
                new String[] { "name" });
        businessTypeAdapter.setHasBindClick(false);
        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(businessTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The selection is stored as the position in string form, e.g. tapping the third
                // row passes "2".
                businessTypeAdapter.setSelection(position + "");
                XingtaiEntity bEntity = (XingtaiEntity) businessTypeAdapter.getItem(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the chosen entity back from the result extras under the key
                // "xingtai".
                bundle.putSerializable("xingtai", bEntity);
                intent.putExtras(bundle);
                // The result is set before finishing so it reaches the caller's result callback.
                setResult(PRODUCT_XINGTAI_REQUESTCODE, intent);
                finishActivity(ProductXingtaichoiceActivity.this);
            }

        });

        // Registers the list with the base class so that showContentView, showEmptyView and
        // showErrorView in PinMingGroupTask.post can swap between it and the views set just below.
        super.initEmptyLayoutView(listView);
        View noDataview = getLayoutInflater().inflate(R.layout.ui_no_data_layout,
                null);
        UINoDataView uiNoDataView = (UINoDataView)noDataview
                .findViewById(R.id.uiNoDataView);
        uiNoDataView.initialView();
        uiNoDataView.setTipTitle("没有获取到商品形态哦");
        uiNoDataView.setTipTitleColor(getResources().getColor(R.color.gray));
        uiNoDataView.setDataIcon(R.drawable.icon_not_data);
        setEmptyView(noDataview);
        UIErrorDataView errorDataView = new UIErrorDataView(this);
        setErrorView(errorDataView);
        // Both objects must exist before any load runs, because restartLoadData uses asyTaskPool
        // and the task calls goodsAddAction.
        goodsAddAction = new GoodsAddAction();
        asyTaskPool = new AsyTaskPool();
        startLoadData();
    }

    @Override
    public boolean hasNetWork() {
        // Reports connectivity through AppUtil, passing net_unable as the message resource for the
        // offline case.
        return AppUtil.isNetworkAvailableMsg(this, R.string.net_unable);
    }

    /**
     * 启动形态选择页并等待选择结果
     */
    public static void launcher(Context context) {
        Class<?> clz = ProductXingtaichoiceActivity.class;
        Bundle bundle = new Bundle();
        // Sends an empty bundle, since this screen needs no input and only returns a result.
        launcherResult(PRODUCT_XINGTAI_REQUESTCODE, context, clz, bundle);
    }

    @Override
    public void restartLoadData() {
        // Every reload queues a fresh task in the same pool.
        asyTaskPool.execute(new PinMingGroupTask());
    }

    public class PinMingGroupTask extends TaskListListener<XingtaiEntity> {
        @Override
        public List<XingtaiEntity> doInBackground() {
            List<XingtaiEntity> bcolrEntities = goodsAddAction.getXingtai();
            return bcolrEntities;
        }

        @Override
        public void post(List<XingtaiEntity> bcolrEntities) {
            // A null list is treated as a failed fetch and shows the error view. An empty list
            // shows the no-data view. Only a non-empty list fills the adapter.
            if (bcolrEntities != null) {
                if (bcolrEntities.size() > 0) {
                    showContentView();
                    businessTypeAdapter.addAll(bcolrEntities, true);
                } else {
                    showEmptyView();
                }
            } else {
                showErrorView();
            }

        }
    }

    @Override
    public void onOperateClick(View view, Area area) {
        // Only the left area, the back icon, closes the screen. Taps on other title areas are
        // ignored.
        switch (area) {
        case LEFT:
            finishActivity(this);
            break;
        default:
            break;
        }
    }

}
