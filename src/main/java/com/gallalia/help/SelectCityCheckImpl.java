/*
 * Opens LocationActivity with 1 when the stored c_id is -1 or 0; otherwise it opens MainActivity.
 */
package com.gallalia.help;

import android.app.Activity;

import com.app.base.BaseActivity;
import com.org.app.spre.ShareUtils;
import com.gallalia.ui.LocationActivity;
import com.gallalia.ui.MainActivity;

public class SelectCityCheckImpl {

	public static void check(Activity activity){
		int cid=ShareUtils.getInstance(activity).getIntValues("c_id");
		
		 if(-1==cid || cid==0){
			 LocationActivity.launcher(activity, 1);
		 }else{
			 BaseActivity.launcher(activity, MainActivity.class);
		 }
	}

}
