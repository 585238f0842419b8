/*
 * Sends the installed version code, read with AppUtil.getVersionCode for the given Context, to the
 * server's version endpoint and parses the reply into an UpdateVerEntity.
 */
package com.gallalia.action;

import android.content.Context;

import com.app.common.AppUtil;
import com.app.parse.JsonTools;
import com.gallalia.entity.UpdateVerEntity;

/**
 * 版本更新
 */
public class UpdateVerAction extends BaseAction {
	/**
	 * 版本升级
	 * 
	 * @param context
	 * @return
	 */
	public UpdateVerEntity getUpdateVer(Context context) {
		String strUrl = String.format("http://www.app-server.example/api/"
				+ "config/version?version=%1$d",
				AppUtil.getVersionCode(context));
		String strJson = request(strUrl, null);
		strJson = getData(strJson);
		return JsonTools.getBean(strJson, UpdateVerEntity.class);
	}
}
