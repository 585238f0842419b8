/*
 * Holds the server's endpoint addresses as string constants in two forms. Relative paths such as
 * login or register get WEBSERVERURL prefixed by WebDataUtils.jsonDataStr; absolute addresses are
 * already built on WEBSERVERURL. Absolute ones with positional placeholders are
 * java.util.Formatter patterns for String.format, and each argument must match its conversion: %d
 * needs an integer type, %s takes any value. For example, String.format(NEWS_LIST, 5, 20, 40)
 * gives WEBSERVERURL + "news/5/list?limit=20&offset=40". The five search constants share the
 * SEARCH_SELECTION suffix, so all take search text, limit, offset and city in that order.
 */
package com.org.http.server;

/**
 * @ClassName IWebConstant
 * @description 网络地址常量接口
 */
public interface IWebConstant {

	/** api地址 **/
	public static final String WEBSERVERURL = "http://www.supply-portal.example/api/";
	/** 用户注册 **/
	public static final String register = "user/register";
	/** 第三方方式登录 **/
	public static final String THIRDPART_LOGIN = WEBSERVERURL + "user/thirdPart";
	/*用户详情*/
	public static final String USER_DETAIL = WEBSERVERURL + "user/%1$d";
	/*关注、取消关注*/
	public static final String USER_ATTENTION = WEBSERVERURL + "friendShip/attention";
	/*关注用户的统计列表*/
	public static final String userattention = WEBSERVERURL + "friendShip/%1$d/userattention?myUserID=%2$s";
	/*关注用户我的店铺*/
	public static final String GOODS_PROVIDER_SHOP = WEBSERVERURL + "friendShip/%1$d/attentionshop?myUserID=%2$s&limit=%3$d&offset=%4$d";
	/*关注用户的粉丝统计列表*/
	public static final String userfans = WEBSERVERURL + "friendShip/%1$d/userfans";
	/*添加到最近访客列表*/
	public static final String useraddresslist = WEBSERVERURL + "friendShip/useraddresslist";
	/*显示访客*/
	public static final String getvisitorlst = WEBSERVERURL + "friendShip/getuservisitorlst?userId=%1$d&myUserID=%2$d&limit=%3$d&offset=%4$d";
	/** 修改头像 **/
	public static final String avatar = "user/update/avatar";
	/** 第三方创建用户 **/
	public static final String createUser = WEBSERVERURL + "user/thirdPartCreate";
	/** 吐槽反馈 **/
	public static final String advice = "service/advice";
	/** 申请投放 **/
	public static final String delivery = "service/delivery";
	/** 获取短信验证码 **/
	public static final String sms = "sms";
	/** 登录 **/
	public static final String login = "user/login";
	/** 找回密码-忘记密码 **/
	public static final String pwdbacksms = "pwdbacksms";
	/** 找回密码-下一步 **/
	public static final String pwdback = "user/pwdback";
	/** 修改公司信息 **/
	public static final String companyUpdate = "company/update/";
	/** 按id查询公司信息 **/
	public static final String company = WEBSERVERURL + "company/%1$s?myUserID=%2$s";
	/** 修改主图 **/
	public static final String companybg = "config/companybg";
	/** 行业资讯 **/
	public static final String industrydata = "service/industrydata";
	/**
	 * 行业动态 -- 类型
	 */
	public static final String NEWS_TYPE = WEBSERVERURL + "news/type";
	/**
	 * 行业动态 -- 新闻列表
	 */
	public static final String NEWS_LIST = WEBSERVERURL + "news/%1$d/list?limit=%2$d&offset=%3$d";
	/**
	 * 行业动态 -- 新闻详情
	 */
	public static final String NEWS_DETAIL = WEBSERVERURL + "news/%1$d";
	/**
	 * 行业动态 -- 广告下载
	 */
	public static final String advert = "news/%1$d/advert";
	/**
	 * 行业动态 -- 推荐 或者 广告
	 */
	public static final String NEWS_ADVERT = WEBSERVERURL + "news/%1$d/advert";
	/**
	 * 行业动态 -- 公告和动态图片
	 */
	public static final String mobilenews = "news/%1$s/mobilenews";

	/*******************************************************************
	 * 物性动态检索  -- start
	 ********************************************************************/
	public static final String SEARCH_SELECTION = "?search=%1$s&limit=%2$d&offset=%3$d&city=%4$s";
	/*改性塑料搜索*/
	public static final String GOODS_SEARCH_GAI_XING_SU_LIAO = WEBSERVERURL + "search/modified" + SEARCH_SELECTION;
	/*原料供应搜索*/
	public static final String GOODS_SEARCH_YUAN_LIAO_GONG_YING = WEBSERVERURL + "search/raw" + SEARCH_SELECTION;
	/*再生塑料搜索*/
	public static final String GOODS_SEARCH_ZAI_SHENG_SU_LIAO = WEBSERVERURL + "search/recycled" + SEARCH_SELECTION;
	/*化工助剂搜索*/
	public static final String GOODS_SEARCH_HUA_GONG_ZHU_JI = WEBSERVERURL + "search/chemical" + SEARCH_SELECTION;
	/*机械设备搜索*/
	public static final String GOODS_SEARCH_JI_XIE_SHE_BEI = WEBSERVERURL + "search/equipment" + SEARCH_SELECTION;

	/**
	 * 行业动态 -- 检索改性塑料
	 */
	public static final String GOODS_QUERY_GAI_XING_SU_LIAO = WEBSERVERURL + "company/%1$s/modified?limit=-1d&offset=0";

	/**
	 * 化工助剂型号列表
	 */
	public static final String GOODS_HGZJ_MODEL_LIST = WEBSERVERURL + "company/chemical?limit=-1&offset=0&city=%1$s" + "&pnId=%2$s" + "&physicalId=%3$s" + "&applicationId=%4$s";

	/**
	 * 机械设备
	 */
	public static final String GOODS_JI_XIE_SHE_BEI_LIST = WEBSERVERURL + "company/equipment?purposes=0&limit=-1&offset=0&city=%1$s";
	/**
	 * 行业动态 -- 检索原料供应
	 */
	public static final String GOODS_QUERY_YUAN_LIAO_GONG_YING = WEBSERVERURL + "company/%1$s/raw?limit=-1d&offset=0";
	/**
	 * 行业动态 -- 检索再生塑料
	 */
	public static final String GOODS_QUERY_ZAI_SHENG_SU_LIAO = WEBSERVERURL + "company/%1$s/recycled?limit=-1d&offset=0";
	/*原料供应商价格列表*/
	public static final String GOODS_YLGY_PRICE_LIST = WEBSERVERURL + "company/%1$s/detail?limit=%2$d&offset=%3$d&city=%4$s&maker=%5$s";
	/*原料供应厂家型号列表*/
	public static final String GOODS_YLGY_MODEL_LIST = WEBSERVERURL + "company/%1$s/rawmodel?businessType=%2$d&limit=-1&offset=0&city=%3$s";
	/*再生塑料型号列表*/
	public static final String GOODS_ZSSL_MODEL_LIST = WEBSERVERURL + "company/recycled?limit=-1&offset=0&city=%1$s&pnId=%2$s" + "&physicalId=%3$s" + "&applicationId=%4$s";
	/*改性塑料型号列表*/
	public static final String GOODS_GXSL_MODEL_LIST = WEBSERVERURL + "company/modified?limit=-1&offset=0&city=%1$s&pnId=%2$s" + "&physicalId=%3$s" + "&applicationId=%4$s";

	/**
	 * 行业动态 -- 检索化工助剂
	 */
	public static final String GOODS_QUERY_HUA_GONG_ZHU_JI = WEBSERVERURL + "company/%1$s/chemical?limit=-1d&offset=0";

	/**
	 * 行业动态 -- 检索机械设备
	 */
	public static final String GOODS_QUERY_JI_XIE_SHE_BEI = WEBSERVERURL + "company/%1$s/equipment?limit=-1d&offset=0";

	/*******************************************************************
	 * 物性动态检索  -- end
	 ********************************************************************/
	/** 检索品名 **/
	public static final String GOODS_PINMING_GROUP_LIST = WEBSERVERURL + "company/%1$s/name?businessType=%2$d&limit=-1&offset=0&city=%3$s&physicalId=%4$d&applicationId=%5$d";
	/** 获取各个品名的数量 **/
	public static final String GOODS_LIST_COUNT = WEBSERVERURL + "company/quoteCount?id=%1$s";
	/** 更新物流链接 **/
	public static final String GOODS_PRODUCT_UPDATE = WEBSERVERURL + "company/%1$s/%2$s/update";
	/** 批量设置liu最少吨数和邮费 **/
	public static final String GOODS_PRODUCT_BATCH_UPDATE = WEBSERVERURL + "company/batUpdateRaw";
	/** 更新有效期限 **/
	public static final String GOODS_PRODUCT_UPDATE_EFFECTIVEIME = WEBSERVERURL + "company/updateEffectiveime";
	/** 删除供应品名 **/
	public static final String GOODS_PRODUCT_DEL = WEBSERVERURL + "company/%1$s/%2$s/delete";
	/** 关注查询物流链接 **/
	public static final String GOODS_PRODUCT_DETAIL = WEBSERVERURL + "company/%1$s/%2$s";
	/** 属性的应用列表 **/
	public static final String GOODS_ATTR_YING_YONG_LIST = WEBSERVERURL + "config/applications";
	/** 属性的特性列表 **/
	public static final String GOODS_ATTR_TE_XING_LIST = WEBSERVERURL + "config/physicalChararray";
	/** 化工助剂的应用列表 **/
	public static final String GOODS_ATTR_HUA_JI_YING_YONG_LIST = WEBSERVERURL + "config/userchemicalapp";
	/**
	 * Like the applications and physical-characteristic lists just above, this address has no
	 * placeholders and is requested as it stands. The chemical-auxiliary application and
	 * characteristic lists use their own config paths rather than the shared ones.
	 */
	public static final String GOODS_ATTR_HUA_JI_TE_XING_LIST = WEBSERVERURL + "config/userchemicalphy";

	/**
	 * From here the add endpoints are mostly fixed paths. The exceptions are GOODS_ADD_MODEL and
	 * GOODS_ADD_PINMING, which need an integer id for %1$d, and GOODS_ADD_MAKE, whose %1$s takes
	 * any value. For example, String.format(GOODS_ADD_PINMING, 3) ends in "config/3/pn".
	 */
	public static final String GOODS_ADD_PINZHI = WEBSERVERURL + "config/gradeStandards";
	/** 添加报装 **/
	public static final String GOODS_ADD_BAO_ZHUANG = WEBSERVERURL + "config/originalStandard";
	/** 添加检测 **/
	public static final String GOODS_ADD_DETECTION = WEBSERVERURL + "config/detection";
	/** 添加厂家 **/
	public static final String GOODS_ADD_MODEL = WEBSERVERURL + "config/company/%1$d/model";
	/** 可以选择 **/
	public static final String GOODS_ADD_PINMING = WEBSERVERURL + "config/%1$d/pn";
	/** 添加票据 **/
	public static final String GOODS_ADD_BILL = WEBSERVERURL + "config/bussinesspiao";
	/** 添加颜色 **/
	public static final String GOODS_ADD_PRODUCT_COLOR = WEBSERVERURL + "config/color";
	/** 添加用途 **/
	public static final String GOODS_ADD_PURPOSES = WEBSERVERURL + "config/purposes";
	/** 添加星态 **/
	public static final String GOODS_ADD_XING_TAI = WEBSERVERURL + "config/sizeArray";
	/** 次数 **/
	public static final String GOODS_ADD_USE_NUM = WEBSERVERURL + "config/testcount";
	/** 产地 **/
	public static final String GOODS_ADD_MAKE = WEBSERVERURL + "config/pn/%1$s/company";
	/**
	 * Needs one argument before use: String.format(GOODS_ADD_PRODUCT, "15") gives WEBSERVERURL +
	 * "user/quote/15/create". Because the conversion is %s, an integer works too, while the %d
	 * patterns reject a String with IllegalFormatConversionException.
	 */
	public static final String GOODS_ADD_PRODUCT = WEBSERVERURL + "user/quote/%1$s/create";
	/** 版本更新 **/
	public static final String UPDATE_VER = WEBSERVERURL + "config/version?version=%1$d";
	/*城市*/
	public static final String city = WEBSERVERURL + "config/city";
	/**
	 * Takes an integer for %1$d: String.format(cityChild, 110) yields WEBSERVERURL +
	 * "config/city/110", whereas passing "110" as a String throws
	 * IllegalFormatConversionException. The top-level list comes from city, which has no
	 * placeholder.
	 */
	public static final String cityChild = WEBSERVERURL + "config/city/%1$d";
	/**
	 * String.format inserts the city name exactly as given, with no URL encoding, so the caller
	 * must encode names containing spaces or non-ASCII characters first.
	 */
	public static final String LOCATION_CITY_CODE = WEBSERVERURL + "config/cityCode?cityName=%1$s";
	/**
	 * A fixed absolute path with no placeholders, so it is requested as it stands. Handing it to
	 * jsonDataStr would repeat the base address, because it already starts with WEBSERVERURL.
	 */
	public static final String GOODS_ADD_PRODUCT_TYPE = WEBSERVERURL + "config/producttype";

	/** 物性动态检索 **/
	public final static String WUXING_SEARCH = WEBSERVERURL + "property/SearchProperty?searchText=%1$S";

	/** 物性动态 详情 **/
	public final static String WUXING_DETAIL = WEBSERVERURL + "property/QueryPropertyDetail?model=%1$S&maker=%2$S&name=%3$d";

	/**
	 * Unlike WUXING_SEARCH and WUXING_DETAIL just above, whose upper-case %S conversions
	 * upper-case their text, this pattern keeps case. Its arguments also differ from
	 * SEARCH_SELECTION: myUserID first, then integer limit and offset, then the search text.
	 * String.format(COMPANY_SEARCH, "9", 20, 0, "abc") gives WEBSERVERURL +
	 * "company/searchCompany?myUserID=9&limit=20&offset=0&search=abc".
	 */
	public static final String COMPANY_SEARCH = WEBSERVERURL + "company/searchCompany?myUserID=%1$s&limit=%2$d&offset=%3$d&search=%4$s";

	// 应用宝应用地址
	public final static String COMMENT_SCORE = "http://android.myapp.com/myapp/detail.htm?apkName=com.gallalia.ui";

	/**************** 广场 start  **************/
	/*所有用户创建信息*/
	public final static String ALL_PLAZA_CONTENT = WEBSERVERURL + "comment/allContent?limit=%1$d&offset=%2$d";
	/*个人创建信息*/
	public final static String MY_PLAZA_CONTENT = WEBSERVERURL + "comment/myContent?limit=%1$d&offset=%2$d";
	/*点赞*/
	public final static String PLAZA_AGREE = WEBSERVERURL + "comment/agree";
	/*显示评论*/
	public final static String PLAZA_COMMENT_LIST = WEBSERVERURL + "comment/queryComment";
	/*删除评论*/
	public final static String PLAZA_DEL_COMMENT = WEBSERVERURL + "comment/delComment";
	/*删除创建*/
	public final static String PLAZA_DEL_CONTENT = WEBSERVERURL + "comment/delContent";
	/*发布评论*/
	public final static String PLAZA_PUBLISH_COMMENT = WEBSERVERURL + "comment/publishComment";
	/*发布说说*/
	public final static String PLAZA_PUBLISH_CONTENT = WEBSERVERURL + "comment/publishContent";
	/**************** 广场 end  **************/
}
