/*
 * Tests PlazaCommentListActivity on top of PlazaTestBase. comments opens the plaza as an account,
 * clicks a post's comment button and reads the post's contentId from the started intent. It then
 * writes the given comments through PlazaAction and only afterwards launches the list with that
 * intent, so all of them are in the first load. The tests page through 21 comments, check that
 * recreating the screen keeps a single list, and check that only the viewer's own comment offers a
 * delete that must be confirmed.
 */
package com.gallalia.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.action.PlazaAction;
import com.gallalia.entity.PlazaCommentEntity;
import com.gallalia.entity.PlazaEntity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.PlazaCommentListActivity;
import com.gallalia.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Comments twenty a page, and deleting my own comment (each on its own post). */
public class PlazaCommentsTest extends PlazaTestBase {

	/** The user writes the comments on the post through the app's own call, then opens its comment screen. */
	static PlazaCommentListActivity comments(String account, String post, String... written) throws Exception {
		MainActivity main = openPlaza(account);
		row(page(main, 0), post).findViewById(R.id.btnComment).performClick();
		Intent open = nextStarted(main);
		int contentId = ((PlazaEntity) open.getSerializableExtra("plaza")).getContentId();
		// 200 is the success result, and the comments are written in order, so the first one
		// written is the oldest.
		for (String c : written) assertEquals(200, (int) new PlazaAction().publishComment(main, contentId, c));
		return launch(PlazaCommentListActivity.class, open);
	}

	@Test
	public void commentsComeTwentyAPageAndTheFooterLoadsTheRest() throws Exception {
		String[] written = new String[21];
		for (int i = 0; i < 21; i++) written[i] = "第" + (i + 1) + "条评论";
		PlazaCommentListActivity comments = comments("13800000003", P1, written);
		ListView list = (ListView) comments.findViewById(R.id.listView);
		int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - extra == 20);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> list.getAdapter().getCount() - extra == 21);
		// The entry after the first twenty is the first comment written, so the list runs newest
		// first.
		PlazaCommentEntity oldest = (PlazaCommentEntity) list.getAdapter().getItem(list.getHeaderViewsCount() + 20);
		assertEquals("第1条评论", oldest.getComment());

		// turning the device rebuilds the screen with one comment list, not two
		PlazaCommentListActivity turned = Robolectric.buildActivity(PlazaCommentListActivity.class, comments.getIntent()).setup().recreate().get();
		waitForText(turned, "第21条评论");
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.flayCommentLayout)).getChildCount());
	}

	@Test
	public void onlyMyCommentHasDeleteAndGoesAfterConfirming() throws Exception {
		PlazaCommentListActivity comments = comments("13800000002", P2, "有现货吗？");
		View root = comments.getWindow().getDecorView();
		waitForText(comments, "请问有发票吗？");
		// Another user's comment has its delete button gone.
		assertEquals(View.GONE, row(root, "请问有发票吗？").findViewById(R.id.btnDel).getVisibility());
		View delete = row(root, "有现货吗？").findViewById(R.id.btnDel);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// Delete asks first; the row stays until the confirm layout is clicked.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
		confirm.findViewById(R.id.rlayConfirmLayout).performClick();
		waitForToast("删除评论成功");
		assertNull(findByText(root, "有现货吗？"));
		assertNotNull(findByText(root, "请问有发票吗？"));
	}
}
