/*
 * Exercises the plaza tab end to end: the all and mine pages of the pager, publishing a post,
 * liking and unliking from the list and the comment screen, and comments with their company links.
 * It also covers the login prompts an anonymous user gets, the refusals for one's own post, and
 * the blank and length checks on posts and comments. Each test starts from openPlaza, with an
 * account or none, and finds rows by their text. It launches each next screen from the intent the
 * previous one started, and waits for the toasts or texts that the asynchronous loads produce.
 */
package com.gallalia.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallalia.app.MainApplication;
import com.gallalia.entity.PlazaEntity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.PlazaCommentListActivity;
import com.gallalia.ui.PlazaPublishCommentActivity;
import com.gallalia.ui.PlazaPublishContentActivity;
import com.gallalia.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The plaza lists, publishing, likes and comments, with their checks. */
public class PlazaTest extends PlazaTestBase {

	@Test
	public void allAndMinePostsListAndPosterOpensShop() throws Exception {
		MainActivity main = openPlaza("13800000001");
		main.findViewById(R.id.radioUser).performClick();
		// Lets the page switch settle before the pager's current item is read.
		idleFor(100);
		assertEquals(1, ((ViewPager) page(main, 1).getParent()).getCurrentItem());
		waitFor(() -> findByText(page(main, 1), P2) != null);
		// Mine shows only user 1's posts, so P2 appears there and P1 does not.
		assertNull(findByText(page(main, 1), P1));

		// The poster block of a P1 row must open that poster's shop as company 2, not flagged as
		// the user's own.
		row(page(main, 0), P1).findViewById(R.id.rlUserLayout).performClick();
		Intent shop = nextStarted(main);
		assertEquals(HotShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("2", shop.getStringExtra("companyId"));
		assertFalse(shop.getBooleanExtra("isMe", true));
		// The shop launched from that intent loads the company by the passed id alone, and its
		// name must appear.
		waitForText(launch(HotShopActivity.class, shop), "宁波远大塑化有限公司");
	}

	@Test
	public void publishedPostShowsInBothLists() throws Exception {
		MainActivity main = openPlaza("13800000001");
		main.findViewById(R.id.btnPublish).performClick();
		PlazaPublishContentActivity publish = launch(PlazaPublishContentActivity.class, nextStarted(main));
		submit(publish, "今天到了一批新料，欢迎来电");
		waitForToast("发布内容成功!");
		assertEquals(true, publish.isFinishing());
		// Both pages must pick up the new text, since it is the user's own post; waitFor polls
		// until both reloads have finished.
		waitFor(() -> findByText(page(main, 0), "今天到了一批新料，欢迎来电") != null && findByText(page(main, 1), "今天到了一批新料，欢迎来电") != null);
	}

	@Test
	public void likeAndUnlikeFromListAndCommentScreen() throws Exception {
		MainActivity main = openPlaza("13800000002");
		// User 2 likes P2, which is not user 2's post, and the row's count must then read (1).
		row(page(main, 0), P2).findViewById(R.id.btnZan).performClick();
		waitForToast("赞成功");
		assertEquals("(1)", ((TextView) row(page(main, 0), P2).findViewById(R.id.tvZanNum)).getText().toString());

		row(page(main, 0), P2).findViewById(R.id.btnComment).performClick();
		PlazaCommentListActivity comments = launch(PlazaCommentListActivity.class, nextStarted(main));
		// The comment screen opened for that row already knows the post is liked. Tapping its like
		// block there undoes the like, so both the label and the count fall back.
		assertEquals("已赞", ((TextView) comments.findViewById(R.id.tvAgree)).getText().toString());
		comments.findViewById(R.id.rlayZanLayout).performClick();
		waitForToast("成功取消赞");
		assertEquals("赞", ((TextView) comments.findViewById(R.id.tvAgree)).getText().toString());
		assertEquals("0", ((TextView) comments.findViewById(R.id.tvZanNum)).getText().toString());
	}

	@Test
	public void commentsShowAndANewCommentRefreshesTheList() throws Exception {
		MainActivity main = openPlaza("13800000002");
		row(page(main, 0), P2).findViewById(R.id.btnComment).performClick();
		Intent open = nextStarted(main);
		PlazaCommentListActivity comments = launch(PlazaCommentListActivity.class, open);
		waitForText(comments, "请问有发票吗？");
		// The commenter's company block opens that company's shop with id 3.
		row(comments.getWindow().getDecorView(), "请问有发票吗？").findViewById(R.id.layCompanyLayout).performClick();
		assertEquals("3", nextStarted(comments).getStringExtra("companyId"));
		comments.findViewById(R.id.rlayCommentLayout).performClick();
		Intent write = nextStarted(comments);
		PlazaPublishCommentActivity publish = launch(PlazaPublishCommentActivity.class, write);
		submit(publish, "有现货吗？");
		waitForToast("发表评论成功!");
		// Results between launched activities are not delivered here, so the editor's result is
		// handed to the comment list by hand. That result is what makes the list reload, and the
		// older comment must still be there.
		shadowOf(comments).receiveResult(write, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
		waitForText(comments, "有现货吗？");
		assertNotNull(findByText(comments.getWindow().getDecorView(), "请问有发票吗？"));
	}

	@Test
	public void anonymousUserIsAskedToLogInForMinePublishAndLikeAndLikesOnceLoggedIn() throws Exception {
		MainActivity main = openPlaza(null);
		main.findViewById(R.id.radioUser).performClick();
		waitForToast("请您先登录");
		// The anonymous user stays on page 0 after tapping mine.
		assertEquals(0, ((ViewPager) page(main, 0).getParent()).getCurrentItem());
		// Clears the recorded toast so that the next wait must see a new toast; the same text left
		// over from before would otherwise satisfy it at once.
		ShadowToast.reset();
		main.findViewById(R.id.btnPublish).performClick();
		waitForToast("请您先登录");
		// The publish tap started no screen.
		assertNull(nextStarted(main));
		ShadowToast.reset();
		row(page(main, 0), P1).findViewById(R.id.btnZan).performClick();
		waitForToast("请您先登录");

		// Logs in through the account tab's form and waits for a user id, then returns to the
		// plaza, where the same like now succeeds.
		main.findViewById(R.id.radioFive).performClick();
		waitForText(main, "登 录");
		((EditText) main.findViewById(R.id.etxtAccount)).setText("13800000003");
		((EditText) main.findViewById(R.id.etxtPwd)).setText("123456");
		main.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> !MainApplication.mainApplication.getUserId_2().isEmpty());
		main.findViewById(R.id.radioThree).performClick();
		row(page(main, 0), P1).findViewById(R.id.btnZan).performClick();
		waitForToast("赞成功");
	}

	@Test
	public void ownPostCannotBeLikedOrCommentedAndServerRefuses50104() throws Exception {
		MainActivity main = openPlaza("13800000001");
		// P2 is user 1's own post, so the like is refused with a toast.
		row(page(main, 0), P2).findViewById(R.id.btnZan).performClick();
		waitForToast("自己不能点赞自己哦");

		row(page(main, 0), P2).findViewById(R.id.btnComment).performClick();
		Intent open = nextStarted(main);
		PlazaCommentListActivity comments = launch(PlazaCommentListActivity.class, open);
		// Same toast text again, so the old one is cleared first.
		ShadowToast.reset();
		comments.findViewById(R.id.rlayZanLayout).performClick();
		waitForToast("自己不能点赞自己哦");
		comments.findViewById(R.id.rlayCommentLayout).performClick();
		waitForToast("不能评论自己的文章哦!");
		// The comment tap on one's own post opened no editor.
		assertNull(nextStarted(comments));

		// Opens the comment editor directly with the post's contentId, skipping the list's
		// own-post check. The refusal toast must then come from the server, and the editor must
		// stay open.
		int contentId = ((PlazaEntity) open.getSerializableExtra("plaza")).getContentId();
		PlazaPublishCommentActivity publish = launch(PlazaPublishCommentActivity.class,
				new Intent(comments, PlazaPublishCommentActivity.class).putExtra("contentId", contentId));
		submit(publish, "自己评论自己");
		waitForToast("抱歉，不能评论自己的文章!");
		assertFalse(publish.isFinishing());
	}

	@Test
	public void postAndCommentMustBeNonEmptyAndAtMost46Characters() throws Exception {
		MainActivity main = openPlaza("13800000002");
		main.findViewById(R.id.btnPublish).performClick();
		PlazaPublishContentActivity publish = launch(PlazaPublishContentActivity.class, nextStarted(main));
		// One character over the limit, as the next assert pins.
		String tooLong = "这是一段超过四十六个字的发布内容，用来检查字数限制是否生效，以及计数是否会显示为负数的情况呀。";
		assertEquals(47, tooLong.length());
		// Spaces only must be refused as empty.
		submit(publish, "   ");
		waitForToast("发布内容不能为空");
		submit(publish, tooLong);
		waitForToast("发布内容不能超过46字");
		// The remaining-count label reads 46 minus 47, which is -1.
		assertEquals("-1", ((TextView) publish.findViewById(R.id.tvNum)).getText().toString());
		assertFalse(publish.isFinishing());

		row(page(main, 0), P2).findViewById(R.id.btnComment).performClick();
		PlazaCommentListActivity comments = launch(PlazaCommentListActivity.class, nextStarted(main));
		comments.findViewById(R.id.rlayCommentLayout).performClick();
		PlazaPublishCommentActivity comment = launch(PlazaPublishCommentActivity.class, nextStarted(comments));
		// The comment editor keeps the same two checks with its own toasts.
		submit(comment, "");
		waitForToast("评论内容不能为空");
		submit(comment, tooLong);
		waitForToast("评论内容不能超过46字");
		assertFalse(comment.isFinishing());
	}
}
