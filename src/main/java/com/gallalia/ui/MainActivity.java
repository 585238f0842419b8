/*
 * Hosts a sliding right-side menu and a bottom toolbar whose five tabs swap fragments in one
 * container. Each tab's fragment is created and added the first time its tab is chosen, and is
 * only hidden or shown after that. Choices made in the right menu reach the home fragment through
 * onSelected, and the search fragment hides or shows the toolbar through search. At start the
 * screen selects tab 0, tries an automatic login from stored preferences and starts a version
 * check. A "page" extra on a new intent reselects a tab, and activity results are handed on to the
 * account fragment.
 */
package com.gallalia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.common.AppExitEventUtil;
import com.app.common.AppUtil;
import com.app.common.SecretAES;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;
import com.app.view.UIToolBarView;
import com.app.view.slidingmenu.SlidingMenu;
import com.org.app.spre.ShareUtils;
import com.gallalia.action.UserAction;
import com.gallalia.frame.AccountManageFrame;
import com.gallalia.frame.HomeFragment;
import com.gallalia.frame.NewsPageFragment;
import com.gallalia.frame.PlazaPageFragment;
import com.gallalia.frame.ProductSearchFragment;
import com.gallalia.frame.RightMenuFragment;
import com.gallalia.frame.ServerFragment;
import com.gallalia.help.LoginTask;
import com.gallalia.help.UpdateVerImpl;

public class MainActivity extends FragmentActivity implements RightMenuFragment.IOnAttrSelectItemListener, ProductSearchFragment.ISearchListener {

	/**
	 * Created in onCreate and returned by getMenu, so other code can open or close the side menu.
	 */
	private SlidingMenu menu;

	private RightMenuFragment rightMenuFragment;

	private UIToolBarView uiToolBarView;

	// fragment
	private FragmentManager fManager;
	/**
	 * Each tab fragment stays null until its tab is first chosen; hideFragment and the tab
	 * listener treat null as not yet added.
	 */
	private ServerFragment serverFragment;
	private AccountManageFrame accountManageFrame;
	private HomeFragment homeFragment;// 商城首页
	private NewsPageFragment newsFragment;// 资讯fragment
	private PlazaPageFragment plazaPageFragment;// 运动社交fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments are kept in fields that a rebuilt screen starts without, so restored
		// copies would stay beside the new ones; the screen is built afresh instead.
		super.onCreate(null);

		// The inflated frame is both the content view and the parent that the sliding menu is
		// added into.
		FrameLayout view = (FrameLayout) getLayoutInflater().inflate(R.layout.framelayout_home, null);
		setContentView(view);

		fManager = getSupportFragmentManager();
		// 侧边菜单所有父控件
		menu = new SlidingMenu(this);
		view.addView(menu);

		// 配置slidingMenu
		menu.setMode(1);
		// The closed listener below sets this same above-touch mode 2 again each time the menu
		// closes.
		menu.setTouchModeAbove(2);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				menu.setTouchModeAbove(2);
			}
		});// 为menu的关闭添加事件监听

		// 主activity
		View mainHome = getLayoutInflater().inflate(R.layout.activity_main, null);

		menu.setContent(mainHome);// 侧边菜单响应控件,如点击即响应弹动菜单的控件
		// 右边侧边菜单

		rightMenuFragment = new RightMenuFragment();

		// Supplies the right_menu_frame container that the transaction below fills with the right
		// menu fragment.
		menu.setSecondaryMenu(R.layout.right_menu);

		// 右侧边栏装载
		fManager.beginTransaction().replace(R.id.right_menu_frame, rightMenuFragment).commit();

		uiToolBarView = (UIToolBarView) mainHome.findViewById(R.id.uiToolBarView);

		uiToolBarView.initView();
		uiToolBarView.setOnBarChangedListener(new UIToolBarView.OnBarChangedListener() {

			@Override
			public void onChanged(int position) {
				// Each tab change is one transaction in which every created tab fragment is hidden
				// and then the chosen one is added or shown, so at most one is visible. Example:
				// choosing 1, then 0, then 1 adds news; then hides news and adds home; then hides
				// home and shows news again.
				FragmentTransaction transaction = fManager.beginTransaction();
				// 隐藏所有fragment
				hideFragment(transaction);

				// A position outside 0 to 4 matches no case, so the transaction only hides the
				// tabs.
				switch (position) {
				case 0: // 商城
					if (homeFragment == null) {
						homeFragment = new HomeFragment();
						transaction.add(R.id.manageFrame, homeFragment);
					} else {
						transaction.show(homeFragment);
					}
				
					break;
				case 1: // 资讯
					if (newsFragment == null) {
						newsFragment = new NewsPageFragment();
						transaction.add(R.id.manageFrame, newsFragment);
					} else {
						transaction.show(newsFragment);
					}
					break;
				case 2: // 运动社交

					if (plazaPageFragment == null) {
						plazaPageFragment = new PlazaPageFragment();
						transaction.add(R.id.manageFrame, plazaPageFragment);
					} else {
						transaction.show(plazaPageFragment);
					}
					break;
				case 3:/* 服务 */
					if (serverFragment == null) {
						serverFragment = new ServerFragment();
						transaction.add(R.id.manageFrame, serverFragment);
					} else {
						transaction.show(serverFragment);
					}
					break;
				case 4: // 账户管理
					if (accountManageFrame == null) {
						accountManageFrame = new AccountManageFrame();
						transaction.add(R.id.manageFrame, accountManageFrame);
					} else {
						transaction.show(accountManageFrame);
					}
					break;
				}

				transaction.commit();
			}
		});
		// Starts on tab 0, the home tab.
		uiToolBarView.setSelectChild(0);

		// 自动登录
		autoLogin();
		
		// 检查版本
		UpdateVerImpl updateVerImpl = new UpdateVerImpl(this, true);
		updateVerImpl.update();
	}

	/**
	 * Hides only the fragments already created; a tab that was never chosen is null and is
	 * skipped.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (serverFragment != null) {
			transaction.hide(serverFragment);
		}
		if (accountManageFrame != null) {
			transaction.hide(accountManageFrame);
		}
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (newsFragment != null) {
			transaction.hide(newsFragment);
		}
		if (plazaPageFragment != null) {
			transaction.hide(plazaPageFragment);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A missing "page" extra defaults to 0, so a new intent without it returns to the home
			// tab.
			int page = intent.getIntExtra("page", 0);
			uiToolBarView.setSelectChild(page);
		}
	}

	public SlidingMenu getMenu() {
		return menu;
	}

	public RightMenuFragment getRightMenuFragment() {
		return rightMenuFragment;
	}

	@Override
	public void onSelected(int peculiarityId, int applactionId) {
		// Passes the right menu's two ids to the home tab, then closes the side menu so the
		// refreshed content is in view.
		homeFragment.setSelectAttrRefresh(peculiarityId, applactionId);
		menu.showContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as handled. The home fragment gets the first chance through
		// back(); only when that returns false is AppExitEventUtil asked, and the activity
		// finishes when it returns true. Other keys get the default handling.
		boolean isConsume = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!homeFragment.back()) {
				if (AppExitEventUtil.exit(MainActivity.this)) {
					finish();
				}
			}
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// Auto-login runs only with a network and a stored username. Login type 3 logs in again
		// with the stored password, decrypted by SecretAES when present; if decryption throws, the
		// stored text is passed on unchanged. Any other type uses the third-party login, where
		// only response code 200 counts as success.
		if (AppUtil.isNetworkAvailable(this)) {
			String username = ShareUtils.getInstance(this).getStringValues("username");
			if (!TextUtils.isEmpty(username)) {
				int loginType = ShareUtils.getInstance(this).getIntValues("loginType");
				if (loginType == 3) {
					String userpwd = ShareUtils.getInstance(this).getStringValues("userpwd");
					if (!TextUtils.isEmpty(userpwd)) {
						try {
							userpwd = SecretAES.decrypt(userpwd);
						} catch (Exception e) {
						}
					}
					LoginTask loginTask = new LoginTask(MainActivity.this, username, userpwd, true, null);
					loginTask.execute();
				} else {
					AsyTaskPool asyTaskPool = new AsyTaskPool();
					asyTaskPool.execute(new TaskListener<Boolean>() {

						@Override
						public Boolean doInBackground() {
							UserAction userAction = new UserAction();
							int code = userAction.thirdPartLogin(MainActivity.this);
							if (code == 200) {
								return true;
							} else {
								return false;
							}
						}

						@Override
						public void post(Boolean result) {
							// On failure the stored id, name, password and cache are blanked and
							// the login type is set to -1, so the next start skips auto-login
							// because the username is empty.
							if (!result) {
								// 如果登录失败，清除登录信息
								ShareUtils mShareUtils = ShareUtils.getInstance(MainActivity.this);
								mShareUtils.setStringValues("userid", "");
								mShareUtils.setStringValues("username", "");
								mShareUtils.setStringValues("userpwd", "");
								mShareUtils.setStringValues("userCache", "");
								mShareUtils.setIntValues("loginType", -1);
							}
						}
					});
				}
			}
		}
	}

	@Override
	public void search(boolean show) {
		if (show) {
			uiToolBarView.setVisibility(View.GONE);
		} else {
			uiToolBarView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results reach the account fragment only once it exists, that is, after its tab has been
		// opened.
		if (accountManageFrame != null) {
			accountManageFrame.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
