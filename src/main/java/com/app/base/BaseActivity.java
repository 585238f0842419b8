/*
 * Base activity offering static helpers to start, finish and swap screens, and sending the back
 * key to an overridable onKeyBack. Every launcher overload ends in the Intent version. That
 * version searches the ContextWrapper layers for an Activity to decide whether the start needs a
 * new task. Subclasses change back-key behaviour by overriding onKeyBack, whose default closes the
 * screen.
 */
package com.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * Activity 基类: 静态的页面跳转/关闭帮助方法, 返回键交给 onKeyBack。
 */
public class BaseActivity extends FragmentActivity {

	public static void launcher(Context context, Class<?> clazz) {
		launcher(context, clazz, null);
	}

	public static void launcher(Context context, Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		launcher(context, intent);
	}

	/**
	 * 非 Activity 的 Context (如 View.getContext() 取到的 Application) 需要 NEW_TASK。
	 */
	public static void launcher(Context context, Intent intent) {
		if (findActivity(context) == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void launcherResult(int requestCode, Context context, Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The context must wrap an Activity somewhere in its chain, because the result is
		// delivered to that Activity.
		findActivity(context).startActivityForResult(intent, requestCode);
	}

	public static void finishActivity(Activity activity) {
		activity.finish();
	}

	public static void finishActivityResult(Activity activity, int resultCode, Intent intent) {
		activity.setResult(resultCode, intent);
		finishActivity(activity);
	}

	public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment) {
		// Replaces whatever fragment is in containerId without a back stack entry, so the back key
		// does not return to the previous fragment.
		activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	/**
	 * Unwraps ContextWrapper layers through getBaseContext until an Activity turns up. A plain
	 * context such as the Application ends the loop and gives null.
	 */
	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is diverted, and onKeyBack's return value tells the system whether the
		// key was handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return onKeyBack(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回键; 默认关闭当前页面。
	 */
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		finishActivity(this);
		return true;
	}
}
