/*
 * Robolectric tests of the relations centre's three pages, the recent visitors of my shop and the
 * partner search, all logged in as user 1. Each test restarts the stub backend from its seeded
 * follows and routes the app's HTTP to it through http.proxyPort. Helpers open the screens by
 * tapping through them, find a page's view through the centre's child fragments, and find a row's
 * follow button by climbing up from its name. Contacts come from an in-memory provider registered
 * for the contacts authority.
 */
package com.gallalia.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.AppTestBase;
import com.gallalia.frame.FrameContacts;
import com.gallalia.frame.FrameFollow;
import com.gallalia.frame.FunsFrame;
import com.gallalia.frame.RelationFrame;
import com.gallalia.ui.FriendsSearchActivity;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.MainActivity;
import com.gallalia.ui.R;
import com.gallalia.ui.RelationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

/** The relations centre (follows, fans, contacts), visitors of my shop and the partner search. */
public class RelationsTest extends AppTestBase {

	/** Each test starts from the seeded follows: 1 follows 3; 2 and 3 follow 1. */
	@Before
	public void freshBackend() {
		// A new backend per test, on a free port (0), drops the follow changes and visits made by
		// earlier tests.
		backend.stop();
		backend = BackendServer.start(0);
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	@Test
	public void relationsCentreListsFollowsFansAndContacts() throws Exception {
		// Without the granted permission the contacts page would not read the provider.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		// The page is expected to match the first two numbers to registered users despite the +86
		// prefix, dashes and spaces; the third matches nobody and gets an invite.
		addContact("李娜", "+86 138-0000-0002");
		addContact("王强", "138 0000 0003");
		addContact("老同学", "139 1234 5678");

		RelationActivity relations = relationsCentre();
		View follows = page(relations, FrameFollow.class);
		waitFor(() -> findByText(follows, "北京京城化工助剂有限公司") != null);
		// 1 follows 3 and 3 follows 1, so that row is mutual.
		assertEquals("互关注", button(follows, "北京京城化工助剂有限公司").getText().toString());
		// 2 follows 1 but 1 does not follow 2, so 2 is not on the follows page.
		assertNull(findByText(follows, "宁波远大塑化有限公司"));

		relations.findViewById(R.id.radioTwo).performClick();
		View fans = page(relations, FunsFrame.class);
		waitFor(() -> findByText(fans, "宁波远大塑化有限公司") != null);
		// A fan not followed back offers a plain follow.
		assertEquals("关注", button(fans, "宁波远大塑化有限公司").getText().toString());
		assertEquals("互关注", button(fans, "北京京城化工助剂有限公司").getText().toString());

		relations.findViewById(R.id.radioThree).performClick();
		View contacts = page(relations, FrameContacts.class);
		waitFor(() -> findByText(contacts, "13912345678") != null);
		// The contacts page uses its own labels: "关 注" with a space for a user not yet followed,
		// "已关注" for one already followed.
		assertEquals("关 注", button(contacts, "宁波远大塑化有限公司").getText().toString());
		assertEquals("已关注", button(contacts, "北京京城化工助剂有限公司").getText().toString());
		button(contacts, "13912345678").performClick();
		Intent invite = nextStarted(relations);
		assertEquals(Intent.ACTION_SENDTO, invite.getAction());
		// The invite goes by SMS to the number with its spaces removed.
		assertEquals("smsto:13912345678", invite.getDataString());
	}

	@Test
	public void followBackAFanAndOpenAFansShop() throws Exception {
		RelationActivity relations = relationsCentre();
		relations.findViewById(R.id.radioTwo).performClick();
		View fans = page(relations, FunsFrame.class);
		waitFor(() -> findByText(fans, "宁波远大塑化有限公司") != null);
		button(fans, "宁波远大塑化有限公司").performClick();
		// Following back a fan who already follows 1 makes the row mutual.
		waitFor(() -> "互关注".equals(button(fans, "宁波远大塑化有限公司").getText().toString()));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

		clickRow(fans, "北京京城化工助剂有限公司");
		Intent shop = nextStarted(relations);
		assertEquals(HotShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("3", shop.getStringExtra("companyId"));

		// After a rotation the restored fragments still list the fan.
		waitForText(turned(relations), "北京京城化工助剂有限公司");
	}

	@Test
	public void recentVisitorsOfMyShop() throws Exception {
		// Users 2 and 3 each open company 1's shop, which the visitors page then lists.
		visit(2, 1);
		visit(3, 1);
		RelationActivity visitors = visitorsOfMyShop(accountTabOfUser1());
		waitForText(visitors, "宁波远大塑化有限公司");
		View list = visitors.findViewById(R.id.listView);
		assertEquals("最近访客", ((TextView) visitors.findViewById(R.id.txtMiddle)).getText().toString());
		// The visitors page shows the same follow labels as the centre.
		assertEquals("互关注", button(list, "北京京城化工助剂有限公司").getText().toString());
		clickRow(list, "宁波远大塑化有限公司");
		assertEquals("2", nextStarted(visitors).getStringExtra("companyId"));

		waitForText(turned(visitors), "宁波远大塑化有限公司");
	}

	@Test
	public void findPartnersByNameOrEnterpriseNumberAndFollow() throws Exception {
		FriendsSearchActivity search = partnerSearch();
		// Following 2, who already follows 1, turns the button to mutual at once.
		View root = type(search, "远大", "宁波远大塑化有限公司");
		button(root, "宁波远大塑化有限公司").performClick();
		waitFor(() -> "互关注".equals(button(root, "宁波远大塑化有限公司").getText().toString()));

		// The key "3" finds the company by its enterprise number and replaces the earlier hits.
		type(search, "3", "北京京城化工助剂有限公司");
		assertNull(findByText(root, "宁波远大塑化有限公司"));
		ListView list = (ListView) search.findViewById(R.id.listView);
		View row = findByText(list, "北京京城化工助剂有限公司");
		while (row.getParent() != list) row = (View) row.getParent();
		// The climb above stops at the list's direct child, which is the view performItemClick
		// needs.
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent shop = nextStarted(search);
		assertEquals("3", shop.getStringExtra("companyId"));
		// A shop opened from the search is not marked as the user's own.
		assertEquals(false, shop.getBooleanExtra("isMe", true));
	}

	@Test
	public void partnerSearchRefusesSelfFollowAndShowsNoMatch() throws Exception {
		FriendsSearchActivity search = partnerSearch();
		button(type(search, "华塑", "广州华塑贸易有限公司"), "广州华塑贸易有限公司").performClick();
		// Following one's own company is refused with a toast.
		assertEquals("自己不能关注自己哦", ShadowToast.getTextOfLatestToast());
		type(search, "不存在的公司", "没有找到您要的内容哦");
	}

	@Test
	public void emptyFollowsAndVisitorsSayWhatToDo() throws Exception {
		MainActivity main = accountTabOfUser1();
		RelationActivity relations = tapInto(main, R.id.rlayRelation, RelationActivity.class);
		View follows = page(relations, FrameFollow.class);
		waitFor(() -> findByText(follows, "北京京城化工助剂有限公司") != null);
		// Unfollowing the only followed user empties the page, and the empty view with its tip
		// appears.
		button(follows, "北京京城化工助剂有限公司").performClick();
		waitFor(() -> findByText(follows, "还没有关注的商友，去找找伙伴吧！") != null);
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());

		RelationActivity visitors = visitorsOfMyShop(main);
		// A fresh backend has recorded no visits, so the visitors page shows its empty tip.
		waitForText(visitors, "没有人气，先关注其它商友吧！");
	}

	/** My shop's 热度 counter, tapped once the shop has loaded, opens the recent visitors. */
	private static RelationActivity visitorsOfMyShop(MainActivity main) {
		HotShopActivity shop = tapInto(main, R.id.rlayHotShop, HotShopActivity.class);
		// A one-element array lets the lambda hand the found intent out.
		Intent[] visitors = new Intent[1];
		waitFor(() -> {
			// The click is repeated on each wait until the shop has loaded enough for it to start
			// RelationActivity.
			shop.findViewById(R.id.layHot).performClick();
			// Skips what else was started meanwhile, such as the contacts tab's permission request.
			for (Intent i; (i = nextStarted(shop)) != null; ) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(RelationActivity.class.getName())) visitors[0] = i;
			}
			return visitors[0] != null;
		});
		// Robolectric only records started intents, so the captured one is launched by hand.
		return launch(RelationActivity.class, visitors[0]);
	}

	private static RelationActivity relationsCentre() throws Exception {
		// Opens the centre from user 1's account tab.
		return tapInto(accountTabOfUser1(), R.id.rlayRelation, RelationActivity.class);
	}

	/** The partner search, opened by the centre's 添加 button. */
	private static FriendsSearchActivity partnerSearch() throws Exception {
		RelationActivity relations = relationsCentre();
		// waitForText returns the view holding the text, which is then clicked.
		waitForText(relations, "添加").performClick();
		return launchStarted(relations, FriendsSearchActivity.class);
	}

	/** Types the key into the search box and waits for the text to show; returns the screen. */
	private static View type(FriendsSearchActivity search, String key, String shown) {
		((EditText) search.findViewById(R.id.etxtSearch)).setText(key);
		// Returning the root lets later lookups search the whole screen, not just the found row.
		return waitForText(search, shown).getRootView();
	}

	/** The screen rebuilt by a rotation, its fragments restored as the system restores them. */
	private static RelationActivity turned(RelationActivity shown) {
		// recreate destroys and rebuilds the activity from the same intent.
		return Robolectric.buildActivity(RelationActivity.class, shown.getIntent()).setup().recreate().get();
	}

	/** The view of the centre's page held by the fragment of that class. */
	private static View page(RelationActivity relations, Class<? extends Fragment> type) {
		// The pages are child fragments of the centre fragment in content_frame; when no page
		// matches, the test fails with an AssertionError.
		RelationFrame centre = (RelationFrame) relations.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		for (Fragment f : centre.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** The follow (or invite) button of the row that shows the name. */
	private static TextView button(View root, String name) {
		// Climbs from the name's view until a parent holds txtOpreate or btnAttention, and prefers
		// txtOpreate when both could be found.
		View row = findByText(root, name);
		while (row.findViewById(R.id.txtOpreate) == null && row.findViewById(R.id.btnAttention) == null) row = (View) row.getParent();
		View b = row.findViewById(R.id.txtOpreate);
		return (TextView) (b != null ? b : row.findViewById(R.id.btnAttention));
	}

	/** Another user opens a company's shop, as that user's app does. */
	private static void visit(int viewer, int company) throws Exception {
		// Requests the company's shop with myUserID set to the viewer, on the same host the app
		// uses, so the request goes through the proxy port set in freshBackend.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-server.example/api/company/" + company + "?myUserID=" + viewer).openConnection();
		// Reads the whole body so the request completes before the test goes on.
		c.getInputStream().readAllBytes();
	}

	private static void addContact(String name, String number) {
		ContentValues row = new ContentValues();
		row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
		row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		// The insert lands in the Contacts provider registered for this authority.
		RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
	}

	/** The device's contacts: the phone rows as the contacts provider holds them. */
	static class Contacts extends ContentProvider {
		/**
		 * Rows stay in insertion order; query returns them all, with the projected columns only
		 * and null where a row lacks one, and ignores the selection and order.
		 */
		private final List<ContentValues> rows = new ArrayList<>();

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
				cursor.addRow(values);
			}
			return cursor;
		}
		/**
		 * Any URI is accepted and echoed back; delete and update change nothing.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return uri; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
