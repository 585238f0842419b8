/*
 * Drives the news tab of MainActivity and NewsDetailActivity. openNewsTab stores c_id, launches
 * the main screen and clicks the second radio tab. banner finds a ViewPager two parents above its
 * title text, listOf and tapRow climb from a text view to its ListView row, content reads the
 * first text of the article body, and drag sends a synthetic finger drag. The tests check article
 * and banner intents, banner dots and titles, footer paging, and the offline cache of types and
 * first pages. They then pull an article to its neighbours both ways until a toast says there are
 * none, and finally share it.
 */
package com.gallalia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.AppTestBase;
import com.gallalia.ui.AnnounceActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.NewsDetailActivity;
import com.gallalia.ui.R;
import com.org.app.spre.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The news tab with its types, lists, banners and cache, and an article with its neighbours. */
@Config(qualifiers = "h1200dp")
public class NewsTest extends AppTestBase {

	@Test
	public void newsTabShowsTypesNewsAndBannerAndOpensAnArticle() {
		MainActivity main = openNewsTab();
		View root = main.getWindow().getDecorView();
		waitForText(main, "改性塑料在汽车轻量化中的应用");
		assertNotNull(findByText(root, "企业动态"));
		banner(main, "行业资讯专题").getChildAt(0).performClick();
		// The first advert of this banner opens its link as the intent's data.
		assertEquals("http://news.example/topic", nextStarted(main).getDataString());

		tapRow(root, "再生塑料新标准发布");
		Intent detail = nextStarted(main);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("newsId", 0));
		// The article is passed by its id 2, with the type name as its title.
		assertEquals("行业资讯", detail.getStringExtra("title"));
	}

	@Test
	public void bannerShowsOneDotPerAdvertAndOpensShopOrAnnouncement() {
		MainActivity main = openNewsTab();
		waitForText(main, "企业动态").performClick();
		ViewPager pager = banner(main, "推荐商家");
		View layout = (View) pager.getParent();
		// The point grid's adapter has one entry per advert, so two adverts give two dots.
		assertEquals(2, ((AdapterView<?>) layout.findViewById(R.id.gridPoint)).getAdapter().getCount());
		pager.getChildAt(0).performClick();
		Intent shop = nextStarted(main);
		assertEquals(HotShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("companyId"));

		pager.setCurrentItem(1);
		// Paging to the second advert changes the title shown over the banner.
		assertEquals("平台公告", ((TextView) layout.findViewById(R.id.tvAdvertTitle)).getText().toString());
		pager.getChildAt(1).performClick();
		Intent announce = nextStarted(main);
		assertEquals(AnnounceActivity.class.getName(), announce.getComponent().getClassName());
		assertEquals("1", announce.getStringExtra("itemId"));
	}

	@Test
	public void footerLoadsTheNextPageAndTypesAndFirstPagesStayOffline() {
		MainActivity main = openNewsTab();
		waitForText(main, "市场行情").performClick();
		View row = waitForText(main, "ABS市场观望情绪浓厚");
		ListView list = listOf(row);
		// The twenty articles of the first page come with three more adapter entries that are not
		// articles.
		assertEquals(20 + 3, list.getAdapter().getCount());
		// Selecting the last position lays the footer out, so it is the last child and can be
		// clicked.
		list.setSelection(list.getAdapter().getCount() - 1);
		idleFor(100);
		list.getChildAt(list.getChildCount() - 1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 21 + 3);
		list.setSelection(list.getAdapter().getCount() - 1);
		idleFor(100);
		assertNotNull(findByText(list, "PP日评11月1日"));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a new main screen must fill types, the first page and the banner
		// from the cache alone.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity offline = openNewsTab();
		waitForText(offline, "改性塑料在汽车轻量化中的应用");
		waitForText(offline, "行业资讯专题");
		waitForText(offline, "市场行情").performClick();
		waitForText(offline, "ABS市场观望情绪浓厚");
	}

	@Test
	public void articlePullsToNeighboursSaysWhenThereIsNoneAndShares() {
		NewsDetailActivity detail = launch(NewsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra("newsId", 2).putExtra("title", "行业资讯"));
		waitFor(() -> content(detail).equals("再生塑料新标准发布，明年起实施。"));
		View scroll = detail.findViewById(R.id.pullScrollView);
		// A downward drag at the top moves to one neighbour; a second drag finds none, raises the
		// toast and leaves the content as it was.
		drag(scroll, 300);
		waitFor(() -> content(detail).equals("汽车轻量化带动改性塑料需求持续增长。"));
		drag(scroll, 300);
		waitFor(() -> "没有更多资讯了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("汽车轻量化带动改性塑料需求持续增长。", content(detail));
		// Reset so that the final wait can only match a toast raised after this point.
		ShadowToast.reset();
		for (String next : new String[] {"再生塑料新标准发布，明年起实施。", "上半年全国塑料制品产量同比增长，行业运行总体平稳。"}) {
			// Scrolling to the bottom first turns the upward drag into a pull past the end; 100000
			// exceeds the content height.
			scroll.scrollTo(0, 100000);
			drag(scroll, -300);
			waitFor(() -> content(detail).equals(next));
		}
		scroll.scrollTo(0, 100000);
		drag(scroll, -300);
		waitFor(() -> "没有更多资讯了".equals(ShadowToast.getTextOfLatestToast()));

		detail.findViewById(R.id.txtRightView).performClick();
		// The share starts a chooser whose EXTRA_INTENT holds the text intent; its text names the
		// article shown at that moment.
		Intent send = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("塑化商城资讯：《塑料行业上半年产量稳步增长》，快来看看吧！", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static MainActivity openNewsTab() {
		ShareUtils.getInstance(RuntimeEnvironment.getApplication()).setIntValues("c_id", 302);
		MainActivity main = launch(MainActivity.class, null);
		main.findViewById(R.id.radioTwo).performClick();
		return main;
	}

	/** The banner pager whose title shows the text. */
	private static ViewPager banner(MainActivity main, String title) {
		// The title text sits two levels below the layout that also holds the pager.
		View layout = (View) waitForText(main, title).getParent().getParent();
		return (ViewPager) layout.findViewById(R.id.viewPager);
	}

	private static ListView listOf(View v) {
		while (!(v instanceof ListView)) v = (View) v.getParent();
		return (ListView) v;
	}

	private static void tapRow(View root, String text) {
		View row = findByText(root, text);
		while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	private static String content(NewsDetailActivity detail) {
		ViewGroup scroll = (ViewGroup) detail.findViewById(R.id.pullScrollView);
		// The scroll view's single child holds the body container at index 1; an empty container
		// reads as an empty string.
		ViewGroup content = (ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(1);
		return content.getChildCount() == 0 ? "" : ((TextView) content.getChildAt(0)).getText().toString().trim();
	}

	/** A finger drag over the view: down, ten moves by dy in all, up. */
	private static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// Every event shares the down time t, and each move adds a tenth of dy, so the last move
		// and the up both land at y 400 + dy.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int k = 1; k <= 10; k++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + k, MotionEvent.ACTION_MOVE, 100, 400 + dy * k / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
		// Idles 500 ms so that work posted by the release runs before the caller checks.
		idleFor(500);
	}
}
