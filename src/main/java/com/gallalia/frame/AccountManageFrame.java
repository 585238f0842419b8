/*
 * Keeps exactly one child fragment in content_frame, chosen by whether getUserId_2 returns an
 * empty id. The first choice is made in onActivityCreated. Later swaps come from the child
 * callbacks, from onResume and from SettingActivity's result. Every swap goes through show, which
 * replaces the child.
 */
package com.gallalia.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallalia.app.MainApplication;
import com.gallalia.ui.R;

/**
 * 账户管理 (tab 4 of MainActivity): shows LoginFragment while nobody is logged in and UserFragment
 * otherwise, switching on login and logout.
 */
public class AccountManageFrame extends Fragment {

	/** Request code UserFragment uses to open SettingActivity. */
	public static final int SETTING_REQUESTCODE = 10010;

	/**
	 * The inflated layout must contain content_frame, which holds the child; attachToRoot is false
	 * because the fragment manager adds the view itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_tab_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A restored child is kept (onAttachFragment wires it again).
		if (getChildFragmentManager().findFragmentById(R.id.content_frame) == null) {
			showByLoginState();
		}
	}

	/**
	 * A login finished outside LoginFragment (AccountBindActivity) shows UserFragment on return;
	 * UserFragment itself handles a session that was dropped.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Only a LoginFragment is replaced here; any other child stays as it is.
		Fragment current = getChildFragmentManager().findFragmentById(R.id.content_frame);
		if (current instanceof LoginFragment
				&& !TextUtils.isEmpty(MainApplication.mainApplication.getUserId_2())) {
			showUser();
		}
	}

	/**
	 * Wires the login and logout callbacks of every child, new or restored.
	 */
	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
		// Because listeners are set on attach, showLogin and showUser can create bare fragments,
		// and each new child is wired here when the replace attaches it.
		if (childFragment instanceof LoginFragment) {
			((LoginFragment) childFragment).setMfFrameCallBackListener(new LoginFragment.MFrameCallBackListener() {
				@Override
				public void onCallBack() {
					showUser();
				}
			});
		} else if (childFragment instanceof UserFragment) {
			((UserFragment) childFragment).setMFrameExitListener(new UserFragment.MFrameExitListener() {
				@Override
				public void onExit() {
					showLogin();
				}
			});
		}
	}

	private void showByLoginState() {
		// A null id and an empty id both count as logged out, since TextUtils.isEmpty is true for
		// both.
		if (TextUtils.isEmpty(MainApplication.mainApplication.getUserId_2())) {
			showLogin();
		} else {
			showUser();
		}
	}

	private void showLogin() {
		show(new LoginFragment());
	}

	private void showUser() {
		show(new UserFragment());
	}

	private void show(Fragment fragment) {
		// A swap requested while this fragment is not added is dropped instead of touching the
		// child manager.
		if (!isAdded()) {
			return;
		}
		// onActivityResult runs before the activity's fragment state is marked unsaved again, so a plain
		// commit could throw there.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * MainActivity forwards its results here. SettingActivity's logout comes back as request 10010 with
	 * RESULT_OK and exitLogin=true: it logs out through UserFragment.exitLogin, whose exit listener then
	 * shows LoginFragment.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All four conditions must hold; a cancelled SettingActivity, another request code or a
		// missing intent leaves the child as it is.
		if (requestCode == SETTING_REQUESTCODE && resultCode == Activity.RESULT_OK && data != null
				&& data.getBooleanExtra("exitLogin", false)) {
			// While the fragment is not added, current stays null; the showLogin fallback then
			// returns early through the isAdded check in show.
			Fragment current = isAdded() ? getChildFragmentManager().findFragmentById(R.id.content_frame) : null;
			// When the child is not a live UserFragment, for example when a LoginFragment is
			// already shown, the code goes straight to LoginFragment.
			if (current instanceof UserFragment && current.isAdded()) {
				((UserFragment) current).exitLogin();
			} else {
				showLogin();
			}
		}
	}
}
