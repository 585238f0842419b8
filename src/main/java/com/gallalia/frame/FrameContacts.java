/*
 * Builds the contacts list in three steps. readContactTels collects the device's numbers,
 * TypeTask.doInBackground sends them through UserAction.getAddresslist, and post puts the returned
 * RelationShip rows into ContactsAdapter. Loading starts only after READ_CONTACTS is already
 * granted or has been answered, whichever the answer. Row clicks open a shop, compose an invite
 * SMS or toggle following through AttentionImpl, whose result is written back into the adapter
 * row.
 */
package com.gallalia.frame;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.app.fragment.refresh.BaseListRefreshFragment;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListListener;
import com.app.view.UINoDataView;
import com.gallalia.action.UserAction;
import com.gallalia.adapter.ContactsAdapter;
import com.gallalia.app.MainApplication;
import com.gallalia.base.ArrayListAdapter;
import com.gallalia.entity.RelationShip;
import com.gallalia.help.AttentionImpl;
import com.gallalia.ui.HotShopActivity;
import com.gallalia.ui.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录: the phone numbers of the phone's contacts are sent to the server, which answers with a row per
 * number: the users among them (follow button, shop shortcut) and the others (userId "-1", invited by SMS).
 */
public class FrameContacts extends BaseListRefreshFragment {

	/**
	 * Ties the answer in onRequestPermissionsResult back to this particular request.
	 */
	private static final int CONTACTS_PERMISSION_REQUESTCODE = 3004;

	private UserAction userAction;
	private AsyTaskPool asyTaskPool;
	private ContactsAdapter adapter;
	private MainApplication application;

	private UINoDataView uiNoDataView;

	private AttentionImpl attentionImpl;

	public FrameContacts() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = MainApplication.mainApplication;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		asyTaskPool = new AsyTaskPool();
		userAction = new UserAction();
		setOnEmptyClickListener(null);
		// Loads only while the list is empty, so a list that already has rows does not read the
		// contacts again.
		if (isNotData()) {
			if (ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
				startLoadData();
			} else {
				// The fragment's own requestPermissions is used, so the answer arrives in this
				// fragment's onRequestPermissionsResult.
				requestPermissions(new String[] { Manifest.permission.READ_CONTACTS },
						CONTACTS_PERMISSION_REQUESTCODE);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CONTACTS_PERMISSION_REQUESTCODE) {
			// Without the permission no number can be read, and the list shows its empty view.
			startLoadData();
		}
	}

	@Override
	public void createView(LayoutInflater inflater) {
		super.createView(inflater);

		adapter = new ContactsAdapter(getActivity(), application.getImageLoader());
		super.setAdater(adapter);

		View view = inflater.inflate(R.layout.ui_no_data_layout, null);
		uiNoDataView = (UINoDataView) view.findViewById(R.id.uiNoDataView);
		uiNoDataView.initialView();
		uiNoDataView.setTipDesc("通讯录里还没有商友");
		setEmptyView(view);

		listView.setDivider(null);

		attentionImpl = new AttentionImpl();
		attentionImpl.setAttentionResultListener(new AttentionImpl.IAttentionResultListener() {
			@Override
			public void attentionUpdate(int position, boolean isAttention) {
				// Status 1 marks a followed row and 0 an unfollowed one; the row stays in the list
				// either way, unlike in FrameFollow.
				adapter.updateAttentionStatus(position, isAttention ? 1 : 0);
			}
		});

		adapter.setOnMItemClickListener(new ArrayListAdapter.OnMItemClickListener<RelationShip>() {
			@Override
			public void onItemClick(int position, RelationShip tShip) {
				String strUserId = tShip.getUserId();
				// -100 表示点击了整行(商铺入口)
				if (position == -100) {
					if (!TextUtils.isEmpty(tShip.getCompanyId())) {
						Intent intent = new Intent(getActivity(), HotShopActivity.class);
						intent.putExtra("companyId", tShip.getCompanyId());
						startActivity(intent);
					}
				} else if ("-1".equals(strUserId)) {
					// 邀请: not a user yet; the server names such a row by its phone number.
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("smsto:" + tShip.getCompanyName()));
					// The sms_body extra fills in the message text in the SMS app opened for the
					// smsto: address.
					intent.putExtra("sms_body", "我在用" + getString(R.string.app_name) + "，一起来做生意吧！");
					startActivity(intent);
				} else if (!TextUtils.isEmpty(strUserId)) {
					// The current status decides whether AttentionImpl follows or unfollows;
					// position lets the result come back to the same row.
					attentionImpl.attention(getActivity(), tShip.getStatus(),
							Integer.parseInt(strUserId), position);
				}
			}
		});
	}

	/**
	 * The phone numbers of the contacts, digits only (a leading +86 dropped), without repeats, joined by
	 * commas; "" when there are none or they may not be read.
	 */
	private String readContactTels() {
		// The set is insertion-ordered, so a number saved under two contacts is sent once, in the
		// order first seen.
		Set<String> tels = new LinkedHashSet<String>();
		Cursor cursor = null;
		try {
			cursor = getActivity().getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			// A null cursor from query skips the loop, and the method then returns "".
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(0);
				if (number == null) {
					continue;
				}
				// Strips spaces, dashes, brackets and the plus sign; for example, "+86 139 1234
				// 5678" becomes "8613912345678".
				String tel = number.replaceAll("[^0-9]", "");
				// The prefix is dropped only when the raw number was written with "+86": "+86 139
				// 1234 5678" ends as "13912345678", while "8613912345678" without the plus keeps
				// its 86.
				if (number.trim().startsWith("+86") && tel.startsWith("86")) {
					tel = tel.substring(2);
				}
				// Numbers with no digits at all are skipped, so no empty item enters the joined
				// string.
				if (tel.length() > 0) {
					tels.add(tel);
				}
			}
		} catch (SecurityException e) {
			// READ_CONTACTS refused
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Joins in set order; for example, {"13912345678", "13800000000"} gives
		// "13912345678,13800000000", and an empty set gives "".
		return TextUtils.join(",", tels);
	}

	private TaskListListener<RelationShip> TypeTask = new TaskListListener<RelationShip>() {

		@Override
		public List<RelationShip> doInBackground() {
			// The server answers for all numbers at once, so there is no further page.
			if (currentPage > 1) {
				// Page 2 and later return an empty list, so a load-more request adds nothing.
				return new ArrayList<RelationShip>();
			}
			String tels = readContactTels();
			// With no numbers, no request is sent and post receives an empty list.
			if (TextUtils.isEmpty(tels)) {
				return new ArrayList<RelationShip>();
			}
			return userAction.getAddresslist(tels);
		}

		@Override
		public void post(List<RelationShip> list) {
			// On a refresh the old rows are cleared first, so the new answer replaces them instead
			// of being added after them.
			if (isRefresh) {
				adapter.clear();
			}
			showDataView(list);
			if (list != null && list.size() > 0) {
				adapter.setList(list, false);
			}
		}
	};

	@Override
	public void onLoadData() {
		asyTaskPool.execute(TypeTask);
	}

}
