/*
 * Keeps a flag in shared preferences, under key "navigation", recording that the navigation screen
 * was shown.
 */
package com.gallalia.action;

import android.content.Context;

import com.org.app.spre.ShareUtils;

/**
 * 导航
 */
public class NavigationAction
{

	public static final String NAVIGATION_KEY = "navigation";

	/**
	 * 是否已经显示导航了
	 * 
	 * @param context
	 * @return true 需要显示导航，false不需要显示导航
	 */
	public boolean hasShowNavigation(Context context)
	{
		boolean show = ShareUtils.getInstance(context).getBooleanValues(NAVIGATION_KEY);
		// Returns true while the stored flag is not true, meaning the navigation still has to be
		// shown.
		return !show;
	}

	/**
	 * 保存导航是否已经显示
	 * 
	 * @param context
	 */
	public void saveNavigation(Context context)
	{
		// After this call, hasShowNavigation returns false.
		ShareUtils.getInstance(context).setBooleanValues(NAVIGATION_KEY, true);
	}

}
