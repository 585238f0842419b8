/*
 * Handles account and social requests: follow and fan lists, contact matching, visitors, adverts,
 * following and unfollowing, company profiles, SMS codes, and third-party sign-up and login. Most
 * lookups send request, check the reply with WebDataUtils.checkJson and parse it with GsonTools,
 * while the company calls use getData, getObject and JsonTools. Sign-up and login store the user
 * id encrypted with SecretAES and the company JSON as "userCache" in ShareUtils. thirdPartLogin
 * sends back the "loginType" and "username" values that createUser wrote.
 */
package com.gallalia.action;

import android.content.Context;
import android.text.TextUtils;

import com.app.common.AppMd5;
import com.app.common.AppUtil;
import com.app.common.SecretAES;
import com.app.parse.JsonTools;
import com.org.app.spre.ShareUtils;
import com.org.http.server.GsonTools;
import com.org.http.server.WebDataUtils;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.AccountInfo;
import com.gallalia.entity.CompanyAll;
import com.gallalia.entity.CompanyInfo;
import com.gallalia.entity.NewAdvertInfo;
import com.gallalia.entity.RelationShip;
import com.gallalia.help.UserCheckImpl;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UserAction extends BaseAction {
	/**
	 * 用户关注
	 *
	 * @param myUserId
	 * @param userId
	 * @param currentPage
	 * @return
	 */
	public List<RelationShip> getAttention(String myUserId, int userId, int currentPage) {
		// Paging is sent as request parameters while the viewer id goes in the URL; getFans puts
		// its viewer id among the parameters instead.
		List<BasicNameValuePair> nameValuePairs = getParamList();
		addParam(nameValuePairs, "limit", "20");
		addParam(nameValuePairs, "offset", String.valueOf(offest(currentPage)));
		// 关注
		String strUrl = String.format("http://www.app-server.example/api/" + "friendShip/%1$d/userattention?myUserID=%2$s",
				userId, myUserId);
		String str = request(strUrl, nameValuePairs);

		// Null is returned when checkJson leaves nothing to parse.
		str = WebDataUtils.checkJson(str, null);
		if (!TextUtils.isEmpty(str)) {
			return GsonTools.getList(str, RelationShip.class);
		}
		return null;
	}

	/**
	 * 查询用户粉丝
	 *
	 * @param myUserId
	 * @param userId
	 * @param currentPage
	 * @return
	 */
	public List<RelationShip> getFans(String myUserId, int userId, int currentPage) {
		List<BasicNameValuePair> nameValuePairs = getParamList();
		addParam(nameValuePairs, "myUserID", myUserId);
		addParam(nameValuePairs, "limit", "20");
		addParam(nameValuePairs, "offset", String.valueOf(offest(currentPage)));

		String strUrl = String.format("http://www.app-server.example/api/" + "friendShip/%1$d/userfans", userId);
		String str = request(strUrl, nameValuePairs);

		str = WebDataUtils.checkJson(str, null);
		if (!TextUtils.isEmpty(str)) {
			return GsonTools.getList(str, RelationShip.class);
		}
		return null;
	}

	/**
	 * 查询通信录好友
	 *
	 * @param strTel 要查询的电话号码集
	 * @return 返回已经是用户
	 */
	public List<RelationShip> getAddresslist(String strTel) {
		List<BasicNameValuePair> nameValuePairs = getParamList();
		// The current user's id comes from MainApplication rather than from an argument.
		addParam(nameValuePairs, "myUserID", MainApplication.mainApplication.getUserId_2());
		addParam(nameValuePairs, "tels", strTel);

		String strUrl = "http://www.app-server.example/api/" + "friendShip/useraddresslist";
		String str = request(strUrl, nameValuePairs);

		str = WebDataUtils.checkJson(str, null);
		if (!TextUtils.isEmpty(str)) {
			return GsonTools.getList(str, RelationShip.class);
		}
		return null;
	}

	/**
	 * 查询我的来访名单
	 *
	 * @param myUserId
	 * @param currentPage
	 * @return
	 */
	public List<RelationShip> getVisitor(int myUserId, int currentPage) {
		// myUserId fills both userId and myUserID, so this lists the given user's own visitors, 20
		// per page.
		String strUrl = String.format("http://www.app-server.example/api/"
						+ "friendShip/getuservisitorlst?userId=%1$d&myUserID=%2$d&limit=%3$d&offset=%4$d",
				myUserId, myUserId, 20, offest(currentPage));
		String str = request(strUrl, null);

		str = WebDataUtils.checkJson(str, null);
		if (!TextUtils.isEmpty(str)) {
			return GsonTools.getList(str, RelationShip.class);
		}
		return null;
	}

	/**
	 * 查询广告
	 *
	 * @param context
	 * @param typeId
	 * @return
	 */
	public List<NewAdvertInfo> getVisitor(Context context, int typeId) {
		// This overload, picked by its (Context, int) signature, loads adverts for a news type
		// rather than visitors.
		String strJson = "";
		if (hasNetwork(context)) {
			String strUrl = "http://www.app-server.example/api/" + String.format("news/%1$d/advert", typeId);

			strJson = request(strUrl, null);
			if (!TextUtils.isEmpty(strJson)) {
				// The cache key is just the type id as text; for example, typeId 5 gives "5". A
				// non-empty reply replaces the stored copy, and offline the stored copy is read
				// instead.
				MainApplication.mainApplication.getCacheManager().putStrCache(typeId + "", strJson);
			}
		} else {
			strJson = MainApplication.mainApplication.getCacheManager().getChache(typeId + "");
		}
		// Here checkJson is given "advertList", while the list calls above pass null.
		strJson = WebDataUtils.checkJson(strJson, "advertList");
		if (!TextUtils.isEmpty(strJson)) {
			return GsonTools.getList(strJson, NewAdvertInfo.class);
		}
		return null;
	}

	/**
	 * 将用户加入关注
	 *
	 * @param context
	 * @param userId 加关注的用户Id
	 * @return
	 */
	public boolean addAnimation(Context context, int userId) {
		// Status 1 follows the user and status 0, used by cancelAnimation, unfollows; both go
		// through attention.
		return attention(context, 1, userId);
	}

	/**
	 * 取消关注
	 *
	 * @param context
	 * @param friendShipId 对应 关注的用户Id
	 * @return
	 */
	public boolean cancelAnimation(Context context, int friendShipId) {
		// The friendShipId argument is sent as the userID parameter.
		return attention(context, 0, friendShipId);
	}

	/**
	 * pwdKey and the current user id identify the caller, and the result is isSuccess on the raw
	 * reply.
	 */
	private boolean attention(Context context, int attentionStatus, int userId) {
		List<BasicNameValuePair> nameValuePairs = getParamList();
		addParam(nameValuePairs, "pwdKey", UserCheckImpl.pwdKey(context));
		addParam(nameValuePairs, "attentionStatus", String.valueOf(attentionStatus));
		addParam(nameValuePairs, "userID", String.valueOf(userId));
		addParam(nameValuePairs, "myUserID", MainApplication.mainApplication.getUserId_2());

		String url = "http://www.app-server.example/api/" + "friendShip/attention";
		String strJson = request(url, nameValuePairs);

		return isSuccess(strJson);
	}

	/**
	 * 获取企业信息
	 *
	 * @param userId
	 * @return
	 */
	public CompanyInfo getCompanyinfo(String userId) {
		String strUrl = String.format("http://www.app-server.example/api/" + "company/%1$s?myUserID=%2$s",
				userId, MainApplication.mainApplication.getUserId_2());

		String strJson = request(strUrl, null);
		strJson = getData(strJson);
		// When getData leaves nothing, the method returns null; otherwise only the "company"
		// member is parsed.
		if (!TextUtils.isEmpty(strJson)) {
			String strObject = getObject(strJson, "company");
			return JsonTools.getBean(strObject, CompanyInfo.class);
		}
		return null;
	}

	/**
	 * 获取企业信息
	 *
	 * @param userId
	 * @return
	 */
	public CompanyAll getCompanyinfoAll(String userId) {
		String strUrl = String.format("http://www.app-server.example/api/" + "company/%1$s?myUserID=%2$s",
				userId, MainApplication.mainApplication.getUserId_2());

		String strJson = request(strUrl, null);
		strJson = getData(strJson);
		// This makes the same request as getCompanyinfo, but parses the whole data block into
		// CompanyAll instead of only its "company" member.
		if (!TextUtils.isEmpty(strJson)) {
			return JsonTools.getBean(strJson, CompanyAll.class);
		}
		return null;
	}

	/**
	 * 获取企业信息
	 *
	 * @param context
	 * @param userId
	 * @return
	 */
	public CompanyInfo refreshCompanyinfo(Context context, String userId) {
		String strUrl = String.format("http://www.app-server.example/api/" + "company/%1$s?myUserID=%2$s",
				userId, MainApplication.mainApplication.getUserId_2());

		String strJson = request(strUrl, null);
		strJson = getData(strJson);
		if (!TextUtils.isEmpty(strJson)) {
			String strObject = getObject(strJson, "company");
			// Unlike getCompanyinfo, this also saves the extracted company JSON as "userCache",
			// the same key that sign-up and login write.
			ShareUtils.getInstance(context).setStringValues("userCache", strObject);
			return JsonTools.getBean(strObject, CompanyInfo.class);
		}
		return null;
	}

	/**
	 * 发送验证码
	 *
	 * @param context
	 * @param strPhone
	 * @return 状态码
	 */
	public int sendCheckCode(Context context, String strPhone) {
		List<BasicNameValuePair> nameValuePairs = getParamList();
		addParam(nameValuePairs, "phone", strPhone);
		addParam(nameValuePairs, "device", AppUtil.getIMEI(context));
		// verify is the lower-cased AppMd5.MD5 of the phone number, and device is the IMEI from
		// AppUtil.
		addParam(nameValuePairs, "verify", AppMd5
				.MD5(strPhone).toLowerCase());
		String strJson = request("http://www.app-server.example/api/" + "sms", nameValuePairs);
		return getStatusCode(strJson);
	}

	/**
	 * 第三方登录保存, 第三方更新接口
	 *
	 * @param context
	 * @param strPhone
	 * @param strPassword
	 * @param strCheckCode
	 *            验证码
	 * @param userName
	 * @param dwUserRoute
	 * 			  userRoute
	 * @return
	 */
	public boolean createUser(Context context, String strPhone,
			String strPassword, String strCheckCode, String userName,
			int dwUserRoute) {
		List<BasicNameValuePair> nameValuePairs = getParamList();
		addParam(nameValuePairs, "account", strPhone);
		addParam(nameValuePairs, "password", strPassword);
		addParam(nameValuePairs, "device", AppUtil.getIMEI(context));
		addParam(nameValuePairs, "checkCode", strCheckCode);

		addParam(nameValuePairs, "tokenValue", userName); // 用户名称
		// dwUserRoute is sent as text, and on success the same value is stored as "loginType" for
		// thirdPartLogin to send back.
		addParam(nameValuePairs, "thirdAccountType", new StringBuilder(String
				.valueOf(dwUserRoute)).toString());
		String strJson = request("http://www.app-server.example/api/" + "user/thirdPartCreate", nameValuePairs);

		boolean isSuccess = isSuccess(strJson);
		if (isSuccess) {
			// Here the whole reply is parsed into AccountInfo, whereas thirdPartLogin first takes
			// getData and then the "user" object.
			AccountInfo mAccountInfo = GsonTools.getObject(strJson, AccountInfo.class);
			ShareUtils mShareUtils = MainApplication.mainApplication.getShareUtils();
			// Any exception while storing, such as one from encryption or a missing AccountInfo,
			// is printed and skipped; the method still returns the server's success flag.
			try {
				mShareUtils.setStringValues("userid", SecretAES.encrypt(String.valueOf(mAccountInfo.getUserId())));
				mShareUtils.setStringValues("username", userName);

				mShareUtils.setStringValues("userCache", mAccountInfo.getCompany());
				mShareUtils.setIntValues("loginType", dwUserRoute);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * 第三方登录
	 *
	 * @param context
	 * @return
	 */
	public int thirdPartLogin(Context context) {
		List<BasicNameValuePair> nameValuePairs = getParamList();
		// type and token come from the "loginType" and "username" values saved by createUser.
		addParam(nameValuePairs, "type",
				String.valueOf(ShareUtils.getInstance(
						context).getIntValues("loginType")));
		addParam(nameValuePairs, "token",ShareUtils.getInstance(
						context).getStringValues("username"));

		String strJson = request("http://www.app-server.example/api/" + "user/thirdPart",
				nameValuePairs);
		int nCode = getStatusCode(strJson);
		// Account values are stored only on status 200; any other code is returned unchanged for
		// the caller to handle.
		if (nCode == 200) {
			strJson = getData(strJson);
			if (!TextUtils.isEmpty(strJson)) {
				strJson = getObject(strJson, "user");
				AccountInfo mAccountInfo = GsonTools.getObject(strJson, AccountInfo.class);
				ShareUtils mShareUtils = MainApplication.mainApplication.getShareUtils();
				try {
					mShareUtils.setStringValues("userid", SecretAES.encrypt(String.valueOf(mAccountInfo.getUserId())));

					mShareUtils.setStringValues("userCache", mAccountInfo.getCompany());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return nCode;
	}
}
