/*
 * Builds a comma-separated key from the stored user name and the saved login type. Type 3 gives
 * "name,password,0"; any other type gives "name,type,1". For example, user "a" with type 2 gives
 * "a,2,1".
 */
package com.gallalia.help;

import android.content.Context;

import com.org.app.spre.ShareUtils;
import com.gallalia.app.MainApplication;

public class UserCheckImpl {
	/*
	 * 产生key；传递参数nickname,0:where条件中有登录密码，1：第三方登录
	 */
	public static String pwdKey(Context context) {
		StringBuilder pwdKeySt = new StringBuilder();
		pwdKeySt.append(MainApplication.mainApplication.getUserName() + ",");
		int logintype = ShareUtils.getInstance(context).getIntValues(
				"loginType");
		if (logintype == 3) {
			String password = MainApplication.mainApplication.getUserPwd();
			pwdKeySt.append(password + ",");
			pwdKeySt.append(0);

		} else {
			pwdKeySt.append(logintype + ",");
			pwdKeySt.append(1);
		}
		return pwdKeySt.toString();
	}
}
