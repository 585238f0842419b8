/*
 * Drives the plaza from the main screen to check two things that change the posts. In the first
 * test, user 1 long-presses the own P2 row on the mine page, confirms the dialog, and the row
 * disappears. In the second, user 3 publishes six posts in a row: the first five close the publish
 * screen, and the sixth is refused with a toast while its screen stays open.
 */
package com.gallalia.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.ui.MainActivity;
import com.gallalia.ui.PlazaPublishContentActivity;
import com.gallalia.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Deleting one's own post, and code 50106 for posting too often (own backend, as both change the posts). */
public class PlazaOwnPostsTest extends PlazaTestBase {

	@Test
	public void longPressOnOwnPostDeletesItAfterConfirming() throws Exception {
		MainActivity main = openPlaza("13800000001");
		main.findViewById(R.id.radioUser).performClick();
		waitFor(() -> findByText(page(main, 1), P2) != null);
		View own = row(page(main, 1), P2);
		ListView list = (ListView) own.getParent();
		// The row at position 0 must not be consumed by the long-press listener, so the confirm
		// dialog checked below can only come from the P2 row.
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
		list.getOnItemLongClickListener().onItemLongClick(list, own, list.getPositionForView(own), 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(R.id.tvContent)).getText().toString());
		confirm.findViewById(R.id.rlayConfirmLayout).performClick();
		waitForToast("删除信息成功");
		assertNull(findByText(page(main, 1), P2));
	}

	@Test
	public void postingTooOftenIsRefusedWith50106() throws Exception {
		MainActivity main = openPlaza("13800000003");
		for (int i = 1; i <= 6; i++) {
			main.findViewById(R.id.btnPublish).performClick();
			PlazaPublishContentActivity publish = launch(PlazaPublishContentActivity.class, nextStarted(main));
			submit(publish, "第" + i + "条报价信息");
			// The first five posts pass and each finishes its screen. The sixth must get the
			// refusal toast, and its screen must stay open.
			if (i < 6) {
				waitFor(publish::isFinishing);
			} else {
				waitForToast("发表过于频繁，请重试");
				assertFalse(publish.isFinishing());
			}
		}
	}
}
