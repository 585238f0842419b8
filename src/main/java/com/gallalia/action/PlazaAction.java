/*
 * Reads and writes the product plaza: the public feed, the current user's own posts, comments on a
 * post, publishing posts and comments, votes, and deletions. Every call builds its parameters with
 * getParamList and addParam and sends them with request. The user id is fetched from
 * MainApplication at each call through userId(). Both feeds share getPlazaList, which caches page
 * one per feed and per user so it can be shown offline. Write operations send UserCheckImpl.pwdKey
 * together with the user id and return either getStatusCode or isSuccess of the raw reply.
 */
package com.gallalia.action;

import android.content.Context;
import android.text.TextUtils;

import com.app.parse.JsonTools;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.PlazaCommentEntity;
import com.gallalia.entity.PlazaDataEntity;
import com.gallalia.entity.PlazaEntity;
import com.gallalia.entity.PlazaListCommentEntity;
import com.gallalia.help.UserCheckImpl;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PlazaAction extends BaseAction {

	/** Read at each call: a fragment keeps its action while the user logs in later. */
	private String userId() {
		return MainApplication.mainApplication.getUserId_2();
	}

	/**
	 * 产品广场列表
	 *
	 * @param context
	 * @param currentPage
	 * @return
	 */
	public List<PlazaEntity> getAllPlazaList(Context context, int currentPage) {
		String userId = userId();
		// A logged-out user has no id, so the public feed then asks on behalf of "0", while
		// getUserPlazaList passes the id unchanged.
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		return getPlazaList(context, "http://www.app-server.example/api/" + "comment/allContent?limit=%1$d&offset=%2$d", currentPage, userId);
	}

	/**
	 * 用户个人产品广场
	 *
	 * @param context
	 * @param currentPage
	 * @return
	 */
	public List<PlazaEntity> getUserPlazaList(Context context, int currentPage) {
		return getPlazaList(context, "http://www.app-server.example/api/" + "comment/myContent?limit=%1$d&offset=%2$d", currentPage, userId());
	}

	/**
	 * url must hold a %1$d limit and a %2$d offset placeholder, which String.format fills with 20
	 * and offest(currentPage).
	 */
	private List<PlazaEntity> getPlazaList(Context context, String url, int currentPage, String userId) {
		String strJson = "";
		// The key combines the URL template's hash with the user id, so the public and personal
		// feeds, and different accounts, keep separate cached first pages.
		String strKey = "plaza_list_" + url.hashCode() + "_" + userId;
		if (hasNetwork(context)) {
			String strUrl = String.format(url, 20, offest(currentPage));
			List<BasicNameValuePair> nameValuePairs = getParamList();
			addParam(nameValuePairs, "myUserId", userId);
			strJson = request(strUrl, nameValuePairs);
			// As in the other list calls, only a non-empty page one is stored, and offline the
			// cache is read only for page one.
			if (currentPage == 1 && !TextUtils.isEmpty(strJson)) {
				MainApplication.mainApplication.getCacheManager().putStrCache(strKey, strJson);
			}
		} else if (currentPage == 1) {
			strJson = MainApplication.mainApplication.getCacheManager().getChache(strKey);
		}
		strJson = getData(strJson);
		PlazaDataEntity plazaEntity = JsonTools.getBean(strJson, PlazaDataEntity.class);
		if (plazaEntity != null) {
			return plazaEntity.getContent();
		}
		return null;
	}

	public int publishContent(Context context, String strContent) {
		List<BasicNameValuePair> params = getParamList();
		addParam(params, "pwdKey", UserCheckImpl.pwdKey(context));
		addParam(params, "content", strContent);
		addParam(params, "userId", userId());
		String strJson = request("http://www.app-server.example/api/" + "comment/publishContent", params);
		return getStatusCode(strJson);
	}

	/**
	 * 内容的评论列表
	 *
	 * @param contentId
	 * @return
	 */
	public List<PlazaCommentEntity> getCommentList(int contentId, int currentPage) {
		// Paging goes in the URL while contentId travels as a request parameter; comments are
		// neither cached nor gated on hasNetwork.
		String strUrl = String.format("http://www.app-server.example/api/" + "comment/queryComment?limit=%1$d&offset=%2$d", 20, offest(currentPage));
		List<BasicNameValuePair> params = getParamList();
		addParam(params, "contentId", String.valueOf(contentId));
		String strJson = request(strUrl, params);
		strJson = getData(strJson);
		PlazaListCommentEntity plazaListCommentEntity = JsonTools.getBean(strJson, PlazaListCommentEntity.class);
		if (plazaListCommentEntity != null) {
			return plazaListCommentEntity.getComment();
		}
		return null;
	}

	/**
	 * 内容进行评论
	 *
	 * @param context
	 * @param contentId 要评论的ID
	 * @param strContent 内容
	 * @return 状态码
	 */
	public Integer publishComment(Context context, int contentId, String strContent) {
		List<BasicNameValuePair> params = getParamList();
		addParam(params, "pwdKey", UserCheckImpl.pwdKey(context));
		addParam(params, "contentId", String.valueOf(contentId));
		addParam(params, "userId", userId());
		addParam(params, "content", strContent);
		String strJson = request("http://www.app-server.example/api/" + "comment/publishComment", params);
		return getStatusCode(strJson);
	}

	/**
	 * 对帖子进行赞或踩
	 *
	 * @param context
	 * @param contentId 要赞的ID
	 * @param aggreeStatus 赞或踩的状态
	 * @return
	 */
	public int userArgee(Context context, int contentId, int aggreeStatus) {
		List<BasicNameValuePair> params = getParamList();
		addParam(params, "pwdKey", UserCheckImpl.pwdKey(context));
		addParam(params, "contentId", String.valueOf(contentId));
		addParam(params, "userId", userId());
		addParam(params, "aggreeStatus", String.valueOf(aggreeStatus));
		// aggreeStatus is forwarded unchanged as text, so the caller decides which value means
		// which vote.
		String strJson = request("http://www.app-server.example/api/comment/agree", params);
		return getStatusCode(strJson);

	}

	/**
	 * 删除评论
	 *
	 * @param context
	 * @param commentId 要删除的评论ID
	 * @return 是否成功
	 */
	public boolean delComment(Context context, int commentId) {
		List<BasicNameValuePair> params = getParamList();
		addParam(params, "pwdKey", UserCheckImpl.pwdKey(context));
		addParam(params, "commentId", String.valueOf(commentId));
		// This call and delContent name the user parameter "myuserId" in lower case, where the
		// publish and vote calls use "userId"; keep each spelling as written when editing.
		addParam(params, "myuserId", userId());
		String strJson = request("http://www.app-server.example/api/comment/delComment", params);
		return isSuccess(strJson);
	}

	/**
	 * 删除产品广场帖子
	 *
	 * @param context
	 * @param contentId 要删除的ID
	 * @return 是否成功
	 */
	public boolean delContent(Context context, int contentId) {
		List<BasicNameValuePair> params = getParamList();
		addParam(params, "pwdKey", UserCheckImpl.pwdKey(context));
		addParam(params, "contentId", String.valueOf(contentId));
		addParam(params, "myuserId", userId());
		String strJson = request("http://www.app-server.example/api/comment/delContent", params);
		return isSuccess(strJson);
	}
}
