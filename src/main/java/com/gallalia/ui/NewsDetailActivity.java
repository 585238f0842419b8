/*
 * Shows one news article as HTML inside a pull-to-refresh scroll view: pulling down loads the
 * previous article and pulling up loads the next. newsBeforeId and newsNextId hold the neighbours'
 * IDs. Each loaded NewsContentEntity overwrites them with its prev and next values, and isRefresh
 * decides which one restartLoadData passes to NewsLoadTask. The same flag tells post whether to
 * stop the refresh or the load-more animation. The share button uses the last loaded article's
 * title.
 */
package com.gallalia.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.base.BaseEmptyLayoutActivity;
import com.app.common.AppUtil;
import com.app.dialog.ToastView;
import com.app.pullrefresh.OnRefreshListener;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.ITitleBarClickListener;
import com.app.view.UIErrorDataView;
import com.app.view.UITitleView;
import com.app.view.pullscrollview.PullScrollView;
import com.gallalia.action.NewsAction;
import com.gallalia.entity.NewsContentEntity;
import com.gallalia.help.UmengShareImpl;

public class NewsDetailActivity extends BaseEmptyLayoutActivity implements ITitleBarClickListener{
	
	private UITitleView uiTitleView;
	private TextView txtHtml;
	private PullScrollView pullScrollView;
	private AsyTaskPool asyTaskPool;
	private NewsAction newsAction;
	/**
	 * Starts as the launch newsId, so the first load, with isRefresh true, fetches the requested
	 * article itself; after that it holds the previous article's ID.
	 */
	private int newsBeforeId;
	/**
	 * 0 until the first article has loaded.
	 */
	private int newsNextId;
	private NewsContentEntity newsContentEntity;
	private boolean isRefresh = true;
	/**
	 * True only for the first load; once either pull sets it false nothing sets it back, so later
	 * failed loads show a toast instead of the error view.
	 */
	private boolean hasLoadData = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		init();
	}
	
	public static void skipNewsDetil(Context context,int newsId,String title){
		Bundle bundle = new Bundle();
		bundle.putInt("newsId", newsId);
		bundle.putString("title",title);
		launcher(context, NewsDetailActivity.class, bundle);
	}
	
	 public void init(){
		newsBeforeId = getIntent().getIntExtra("newsId",-1);
		uiTitleView = (UITitleView)findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		uiTitleView.setRightDrawable(R.drawable.xml_icon_share);
		String title = getIntent().getStringExtra("title");
		uiTitleView.setMiddletName(title);
		uiTitleView.setiTitleBarClickListener(this);
		// The content TextView is inflated on its own and added as the scroll view's child.
		txtHtml = (TextView)getLayoutInflater().inflate(R.layout.news_content_layout, null);
		pullScrollView = (PullScrollView) findViewById(R.id.pullScrollView);
		pullScrollView.addChildView(txtHtml);
		pullScrollView.setHeader_hint_normal("下拉加载上一篇文章");
		pullScrollView.setFooter_hint_normal("上拉加载下一篇文章");
		pullScrollView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				hasLoadData = false;
				restartLoadData();
			}
			@Override
			public void onLoadMore() {
				isRefresh = false;
				hasLoadData = false;
				restartLoadData();
			}
			});
			super.initEmptyLayoutView(pullScrollView);
			UIErrorDataView errorDataView = new UIErrorDataView(this);
			super.setErrorView(errorDataView);
			asyTaskPool = new AsyTaskPool();
			newsAction = new NewsAction();
			startLoadData();
	}
	
	 
	 @Override
	public boolean hasNetWork() {
		return AppUtil.isNetworkAvailableMsg(this,R.string.net_unable);
	}
		
	@Override
	public void restartLoadData() {
		int newsId;
		if(isRefresh)
			newsId = newsBeforeId;
		else
			newsId = newsNextId;
		asyTaskPool.execute(new NewsLoadTask(newsId));
	}
	
	 public class NewsLoadTask extends TaskListener<NewsContentEntity>{
	    	int newsId = 0;
			public NewsLoadTask(int newId){
				this.newsId = newId;
			}
			
			@Override
			public NewsContentEntity doInBackground() {
				return newsAction.getNewsDetail(newsId);
			}

			@Override
			public void post(NewsContentEntity result) {
				if(result != null){
					newsContentEntity = result;
					showContentView();
					String content = result.getNewsContent();
					if(!TextUtils.isEmpty(content))
						txtHtml.setText(Html.fromHtml(content));
					newsBeforeId = result.getPrev();
					newsNextId = result.getNext();
					// Only after a pull-up is the view scrolled to (0, -200); a pull-down load
					// leaves the scroll position alone.
					if(!isRefresh)
						pullScrollView.scrollTo(0,-200);
				}else{
					if(hasLoadData)
						showErrorView();
					else
						ToastView.showToast(R.string.no_more_news, NewsDetailActivity.this);
				}
				// Stops the animation that matches the pull which started this load, as recorded
				// in isRefresh.
				if(isRefresh){
					pullScrollView.stopRefresh();
				}else{
					pullScrollView.stopLoadMore();
				}
			}
		   }

		
		
		@Override
		public void onOperateClick(View view, Area area) {
			switch (area) {
			case LEFT:
				finishActivity(this);
				break;
			case RIGHT:
				// Nothing is shared until an article has loaded; the share text is the
				// app_news_share_content format filled with the article title.
				if(newsContentEntity != null)
					UmengShareImpl.getStance(this).share(String.format(getResources().getString(R.string.app_news_share_content), newsContentEntity.getNewsTitle()));
				break;
			default:
				break;
			}
		}
}
