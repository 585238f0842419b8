/*
 * WebView subclass that turns on JavaScript, hides the zoom controls and sets UTF-8 as the default
 * text encoding when it is built. It then reports load events through an optional listener:
 * progress of 60 or more calls cancelProgress, and a received error calls loadError. Neither call
 * happens until a listener has been set through the setter. The other methods wrap cache mode,
 * HTML loading, reload and back/forward history moves.
 */
package com.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebView extends WebView {

	/**
	 * 编码
	 */
	private static final String ENCODING = "utf-8";

	private WebSettings ws; // 网页设置

	private WebViewLoadProgressLisenter webViewLoadProgressLisenter;

	@SuppressLint("SetJavaScriptEnabled")
	public BaseWebView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);

		ws = getSettings();
		ws.setBuiltInZoomControls(false); // 隐藏滚放控件
		ws.setJavaScriptEnabled(true); // 支持JS;
		ws.setDefaultTextEncodingName(ENCODING);
		setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int pro) {
				// cancelProgress fires on every progress update at or above 60, so a listener can
				// get it several times for one page, e.g. at 60, 80 and 100.
				if (pro >= 60) {
					if (null != webViewLoadProgressLisenter) {
						webViewLoadProgressLisenter.cancelProgress();
					}
				}
			}
		});
		setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (null != webViewLoadProgressLisenter) {
					webViewLoadProgressLisenter.loadError();
				}
			}
		});
	}

	/**
	 * 是否加载网页缓存
	 * 
	 * @param isCache
	 */
	public void loadCache(boolean isCache) {
		if (isCache) {
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 加载缓存或网络
		} else {
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存
		}
	}

	/**
	 * 加载HTML
	 * 
	 * @param strHtml
	 */
	public void loadHtml(String strHtml) {
		try {
			// Passing null as the base URL and the history URL renders strHtml as text/html in
			// UTF-8; any exception thrown here is caught and ignored.
			loadDataWithBaseURL(null, strHtml, "text/html", ENCODING, null);
		} catch (Exception e) {
		}
	}


	public void setWebViewLoadProgressLisenter(WebViewLoadProgressLisenter webViewLoadProgressLisenter) {
		this.webViewLoadProgressLisenter=webViewLoadProgressLisenter;
	}

	/**
	 * 刷新操作
	 */
	public void refresh() {
		reload();
	}

	/**
	 * 加载进度与加载错误的回调
	 *
	 */
	public interface WebViewLoadProgressLisenter {
		public void cancelProgress();
		public void loadError();
	}
	public void nextPage() {
		// Does nothing when there is no forward history, just as beforePage does nothing with no
		// back history.
		if(canGoForward())
			goForward();
	}
	public void beforePage() {
		if(canGoBack())
			goBack();
	}
}
