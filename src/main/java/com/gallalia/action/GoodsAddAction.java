/*
 * Fetches and submits a company's price quotes over HTTP for five product kinds, whose path
 * segments are raw, modified, recycled, chemical and equipment. Read methods build a URL and call
 * the inherited request. They pass the body through getData and usually getObject with a
 * kind-specific key, then map the JSON to entities with JsonTools; the result stays null when the
 * extracted content is empty or the parser returns no list. The five quote-list getters also
 * flatten grouped results into one row per item. Write methods assemble a BasicNameValuePair list
 * that always carries pwdKey and userId, then report the outcome through getStatusCode or
 * isSuccess.
 */
package com.gallalia.action;

import android.content.Context;
import android.text.TextUtils;

import com.app.parse.JsonTools;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.BaozhuangEntity;
import com.gallalia.entity.BillEntity;
import com.gallalia.entity.ColorEntity;
import com.gallalia.entity.DetectionEntity;
import com.gallalia.entity.HotShopCountEntity;
import com.gallalia.entity.JixieShebeiEntity;
import com.gallalia.entity.MakeEntity;
import com.gallalia.entity.ModelEntity;
import com.gallalia.entity.PinmingAddEntity;
import com.gallalia.entity.PinzhiEntity;
import com.gallalia.entity.ProductAddGXSLItemEntity;
import com.gallalia.entity.ProductAddGXSLParamEntity;
import com.gallalia.entity.ProductAddGXSLParentEntity;
import com.gallalia.entity.ProductAddHGZJItemEntity;
import com.gallalia.entity.ProductAddHGZJParentEntity;
import com.gallalia.entity.ProductAddJXSBItemEntity;
import com.gallalia.entity.ProductAddJXSBParamEntity;
import com.gallalia.entity.ProductAddJXSBParentEntity;
import com.gallalia.entity.ProductAddYLGYItemEntity;
import com.gallalia.entity.ProductAddYLGYParamEntity;
import com.gallalia.entity.ProductAddYLGYParentEntity;
import com.gallalia.entity.ProductAddZSSLItemEntity;
import com.gallalia.entity.ProductAddZSSLParamEntity;
import com.gallalia.entity.ProductAddZSSLParentEntity;
import com.gallalia.entity.ProductCategoryEntity;
import com.gallalia.entity.ProductChildGXSLEntity;
import com.gallalia.entity.ProductChildHGZJEntity;
import com.gallalia.entity.ProductChildZSSLEntity;
import com.gallalia.entity.PurposesEntity;
import com.gallalia.entity.UseNumEntity;
import com.gallalia.entity.XingtaiEntity;
import com.gallalia.entity.YlgyModelEntity;
import com.gallalia.help.UserCheckImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** 
 * 产品与报价相关数据入口 
 * */
public class GoodsAddAction extends BaseAction {
	
	/***
	 * 获取热门企业的信息--（热门想对数量）
	 * **/
	public HotShopCountEntity getHotShopCount(String id) {
		// Returns a single entity rather than a list, and has no local fallback, so the caller
		// must handle a null result.
		HotShopCountEntity entity = null;
		// The id is inserted verbatim as a query value; %1$s renders a null String as the text
		// "null", so a missing id still produces a request.
		String url = String.format("http://www.quote-api.example/api/company/quoteCount?id=%1$s", id);
		String content = request(url, null);
		// Unlike the list readers, the unwrapped content goes straight to JsonTools.getBean with
		// no emptiness check, so the result on an empty or failed response depends on getData and
		// getBean.
		content = getData(content);
		entity = JsonTools.getBean(content,
				HotShopCountEntity.class);
		return entity;
	}
	
	/***
	 * 获取原料管理的信息
	 * **/
	public List<ProductAddYLGYItemEntity> getYLGYList(String id) {
		// Stays null unless the parser returns a parent list; an empty parent list still yields an
		// empty, non-null list.
		List<ProductAddYLGYItemEntity> lstData = null;
		ArrayList<BasicNameValuePair> lstPrams = getParamList();
		// This is the only reader here that sends userId; an empty or null id is replaced with
		// "0", so the parameter is always present.
		String userId = MainApplication.mainApplication.getUserId_2();
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		addParam(lstPrams, "userId", userId);
		// The company id fills the path segment before /raw; the limit and offset query values are
		// sent unchanged for every call.
		String url = String.format("http://www.quote-api.example/api/company/%1$s/raw?limit=-1d&offset=0", id);
		String result = request(url, lstPrams);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			// The grouped list sits under the rawData key; when getData returns empty content,
			// that empty content goes to the parser as is.
			content = getObject(content, "rawData");
		}

		// Each parent holds one type and its items. Flattening emits one row per item and stamps
		// the type only on a group's first row. For example, parent A with two items, B with none
		// and C with one gives three rows: A's first (type A), A's second (no type), C's first
		// (type C). B leaves no row, so its type never appears.
		List<ProductAddYLGYParentEntity> lstParent = JsonTools.getBeanList(
				content, ProductAddYLGYParentEntity.class);
		if (null != lstParent) {
			int nParentSize = lstParent.size();
			// A size is never negative, so the list is created whenever a parent list came back;
			// this is why an empty response list returns empty rather than null.
			if (nParentSize >= 0) {
				lstData = new ArrayList<>();
				for (int i = 0; i < nParentSize; i++) {
					ProductAddYLGYParentEntity parent = lstParent.get(i);
					// Null parents, and parents whose child list is null or empty, add nothing and
					// keep their type out of the result.
					if (null != parent) {
						List<YlgyModelEntity> lstItem = parent.getList();
						if (null != lstItem) {
							int nItemSize = lstItem.size();
							if (nItemSize > 0) {
								for (int j = 0; j < nItemSize; j++) {
									ProductAddYLGYItemEntity item = new ProductAddYLGYItemEntity();
									// Only j == 0 calls setType, so the caller can tell where a
									// new group starts by the rows that carry a type.
									if (j == 0) {
										item.setType(parent.getType());
									}
									item.setYlgyModelEntity(lstItem.get(j));
									lstData.add(item);
								}
							}
						}
					}
				}
			}
		}
		return lstData;
	}
	
	
	/**
	 * 根据企业ID，获取该企业的产品报价-改性塑料
	 * 
	 * @param id 企业ID
	 * @return 列表数据
	 */
	public List<ProductAddGXSLItemEntity> getGXSLList(String id) {
		// Same fetch-and-flatten steps as getYLGYList, but against /modified, reading the list
		// under modifiedData and sending no parameters at all.
		List<ProductAddGXSLItemEntity> lstData = null;
		String url = String.format("http://www.quote-api.example/api/company/%1$s/modified?limit=-1d&offset=0", id);
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "modifiedData");
		}

		List<ProductAddGXSLParentEntity> lstParent = JsonTools.getBeanList(
				content, ProductAddGXSLParentEntity.class);
		if (null != lstParent) {
			int nParentSize = lstParent.size();
			if (nParentSize >= 0) {
				lstData = new ArrayList<>();
				for (int i = 0; i < nParentSize; i++) {
					ProductAddGXSLParentEntity parent = lstParent.get(i);
					if (null != parent) {
						List<ProductChildGXSLEntity> lstItem = parent.getList();
						if (null != lstItem) {
							int nItemSize = lstItem.size();
							if (nItemSize > 0) {
								for (int j = 0; j < nItemSize; j++) {
									ProductAddGXSLItemEntity item = new ProductAddGXSLItemEntity();
									if (j == 0) {
										item.setType(parent.getType());
									}
									item.setProductChildGXSLEntity(lstItem
											.get(j));
									lstData.add(item);
								}
							}
						}
					}
				}
			}
		}
		return lstData;
	}
	
	/**
	 * 根据企业ID，获取该企业的产品报价-再生塑料
	 * 
	 * @param id 企业ID
	 * @return 列表数据
	 */
	public List<ProductAddZSSLItemEntity> getZSSLList(String id) {
		// Same steps as getGXSLList against /recycled; the grouped list is read under the key
		// recycedData exactly as written below.
		List<ProductAddZSSLItemEntity> lstData = null;
		String url = String.format("http://www.quote-api.example/api/company/%1$s/recycled?limit=-1d&offset=0", id);
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "recycedData");
		}

		List<ProductAddZSSLParentEntity> lstParent = JsonTools.getBeanList(
				content, ProductAddZSSLParentEntity.class);
		if (null != lstParent) {
			int nParentSize = lstParent.size();
			if (nParentSize >= 0) {
				lstData = new ArrayList<>();
				for (int i = 0; i < nParentSize; i++) {
					ProductAddZSSLParentEntity parent = lstParent.get(i);
					if (null != parent) {
						List<ProductChildZSSLEntity> lstItem = parent.getList();
						if (null != lstItem) {
							int nItemSize = lstItem.size();
							if (nItemSize > 0) {
								for (int j = 0; j < nItemSize; j++) {
									ProductAddZSSLItemEntity item = new ProductAddZSSLItemEntity();
									if (j == 0) {
										item.setType(parent.getType());
									}
									item.setProductChildZSSLEntity(lstItem
											.get(j));
									lstData.add(item);
								}
							}
						}
					}
				}
			}
		}
		return lstData;
	}
	
	/**
	 * 根据企业ID，获取该企业的产品报价-化工助剂
	 * 
	 * @param id 企业ID
	 * @return 列表数据
	 */
	public List<ProductAddHGZJItemEntity> getHGZJList(String id) {
		// Same steps against /chemical, reading the grouped list under chemicalData and wrapping
		// each ProductChildHGZJEntity in its own row.
		List<ProductAddHGZJItemEntity> lstData = null;
		String url = String.format("http://www.quote-api.example/api/company/%1$s/chemical?limit=-1d&offset=0", id);
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "chemicalData");
		}

		List<ProductAddHGZJParentEntity> lstParent = JsonTools.getBeanList(
				content, ProductAddHGZJParentEntity.class);
		if (null != lstParent) {
			int nParentSize = lstParent.size();
			if (nParentSize >= 0) {
				lstData = new ArrayList<>();
				for (int i = 0; i < nParentSize; i++) {
					ProductAddHGZJParentEntity parent = lstParent.get(i);
					if (null != parent) {
						List<ProductChildHGZJEntity> lstItem = parent.getList();
						if (null != lstItem) {
							int nItemSize = lstItem.size();
							if (nItemSize > 0) {
								for (int j = 0; j < nItemSize; j++) {
									ProductAddHGZJItemEntity item = new ProductAddHGZJItemEntity();
									if (j == 0) {
										item.setType(parent.getType());
									}
									item.setProductChildHGZJEntity(lstItem
											.get(j));
									lstData.add(item);
								}
							}
						}
					}
				}
			}
		}
		return lstData;
	}
	
	/**
	 * 根据企业ID，获取该企业的产品报价-机械设备
	 * 
	 * @param id 企业ID
	 * @return 列表数据
	 */
	public List<ProductAddJXSBItemEntity> getJXSBList(String id) {
		// Same steps against /equipment, reading under equipmentData; each row wraps one
		// JixieShebeiEntity.
		List<ProductAddJXSBItemEntity> lstData = null;
		String url = String.format("http://www.quote-api.example/api/company/%1$s/equipment?limit=-1d&offset=0", id);
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "equipmentData");
		}

		List<ProductAddJXSBParentEntity> lstParent = JsonTools.getBeanList(
				content, ProductAddJXSBParentEntity.class);
		if (null != lstParent) {
			int nParentSize = lstParent.size();
			if (nParentSize >= 0) {
				lstData = new ArrayList<>();
				for (int i = 0; i < nParentSize; i++) {
					ProductAddJXSBParentEntity parent = lstParent.get(i);
					if (null != parent) {
						List<JixieShebeiEntity> lstItem = parent.getList();
						if (null != lstItem) {
							int nItemSize = lstItem.size();
							if (nItemSize > 0) {
								for (int j = 0; j < nItemSize; j++) {
									ProductAddJXSBItemEntity item = new ProductAddJXSBItemEntity();
									if (j == 0) {
										item.setType(parent.getType());
									}
									// As in the other list getters, every item gets its own row
									// object, so rows never share a wrapper even within one group.
									item.setJixieShebeiEntity(lstItem.get(j));
									lstData.add(item);
								}
							}
						}
					}
				}
			}
		}
		return lstData;
	}
	
	
	/**
	 * 根据商品类目获取所属品名
	 * @param id 商品类目
	 */
	public List<PinmingAddEntity> getAddPinMing(int id) {
		List<PinmingAddEntity> lstData = null;
		// %1$d takes the int category id and writes it in decimal into the path, e.g. 3 gives
		// .../config/3/pn.
		String url = String.format("http://www.quote-api.example/api/config/%1$d/pn", id);
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "produceName");
			// Only this getter checks the extracted produceName value again before parsing; the
			// other config getters parse whatever getObject returns.
			if (!TextUtils.isEmpty(content)) {
				lstData = JsonTools.getBeanList(content, PinmingAddEntity.class);
			}
		}
		return lstData;
	}
	
	
	/**
	 * 根据品名ID获取生产厂家
	 * @param pingmingId 品名ID
	 */
	public List<MakeEntity> getMakeByPingmingId(String pingmingId) {
		List<MakeEntity> lstData = null;
		// These two getters form a chain: a product name id selects its makers here, and a maker
		// id then selects its models in getModelByMakeId.
		String url = String.format("http://www.quote-api.example/api/config/pn/%1$s/company", pingmingId);
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "produceCompany");
			lstData = JsonTools.getBeanList(content, MakeEntity.class);
		}
		return lstData;
	}
	/**
	 * 根据厂家ID获取生产型号
	 * @param makeId 厂家ID
	 */
	public List<ModelEntity> getModelByMakeId(int makeId) {
		List<ModelEntity> lstData = null;
		// The maker id is formatted with %1$d, so it must already be an int, while the name id
		// above is passed as a String.
		String url = String.format("http://www.quote-api.example/api/config/company/%1$d/model", makeId);
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "produceModel");
			lstData = JsonTools.getBeanList(content, ModelEntity.class);
		}
		return lstData;
	}

	/**
	 * 获取包装
	 */
	public List<BaozhuangEntity> getBaozhuang() {
		List<BaozhuangEntity> lstData = null;
		// The config getters below all fetch a fixed URL with no parameters and read one list
		// under a key that mostly mirrors the path name, e.g. originalStandard here.
		String url = "http://www.quote-api.example/api/config/originalStandard";
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "originalStandard");
			lstData = JsonTools.getBeanList(content, BaozhuangEntity.class);
		}
		return lstData;
	}
	
	/**
	 * 获取品质
	 */
	public List<PinzhiEntity> getPinzhi() {
		List<PinzhiEntity> lstData = null;
		String url = "http://www.quote-api.example/api/config/gradeStandards";
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "gradeStandards");
			lstData = JsonTools.getBeanList(content, PinzhiEntity.class);
		}
		return lstData;
	}
	
	/**
	 * 获取商品票据（商业票据）
	 */
	public List<BillEntity> getBill() {
		List<BillEntity> lstData = null;
		String url = "http://www.quote-api.example/api/config/bussinesspiao";
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "bussinesspiao");
			lstData = JsonTools.getBeanList(content, BillEntity.class);
		}
		return lstData;
	}

	
	/**
	 * 添加原料管理
	 * @return 状态码
	 */
	public int addYLGYProduct(Context context,
			ProductAddYLGYParamEntity param) {
		// Builds the create request for the raw kind. Every value is read from param as it stands;
		// no field is checked or defaulted here, and userId is not replaced with "0" as it is in
		// getYLGYList.
		ArrayList<BasicNameValuePair> lstPrams = getParamList();
		// pwdKey is derived from the context by UserCheckImpl and sent with every write request in
		// this class, together with the user id.
		String pwdKey = UserCheckImpl.pwdKey(context);
		addParam(lstPrams, "pwdKey", pwdKey);
		addParam(lstPrams, "companyId", param.getCompanyId());
		addParam(lstPrams, "userId", MainApplication.mainApplication
				.getUserId_2());
		addParam(lstPrams, "businessType", param.getBusinessType());
		addParam(lstPrams, "name", param.getName());
		addParam(lstPrams, "maker", param.getMaker());
		addParam(lstPrams, "model", param.getModel());
		addParam(lstPrams, "gradeStandards", param.getGradeStandards());
		addParam(lstPrams, "originalStandard", param.getOriginalStandard());

		addParam(lstPrams, "commercialBill", param.getCommercialBill());
		addParam(lstPrams, "unitPrice", param.getUnitPrice());
		addParam(lstPrams, "supplyQuantity", param.getSupplyQuantity());
		addParam(lstPrams, "city", param.getCity());
		addParam(lstPrams, "provincial", param.getProvincial());
		addParam(lstPrams, "effectivedays", param.getEffectivedays());

		// The kind name fills the path, giving .../user/quote/raw/create; the int returned is
		// whatever getStatusCode extracts from the response.
		String url = String.format("http://www.quote-api.example/api/user/quote/%1$s/create", "raw");
		String result = request(url, lstPrams);
		return getStatusCode(result);
	}
	
	/**
	 * 获取商品颜色
	 */
	public List<ColorEntity> getProcuctColor() {
		List<ColorEntity> lstData = null;
		String url = "http://www.quote-api.example/api/config/color";
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "color");
			lstData = JsonTools.getBeanList(content, ColorEntity.class);
		}
		return lstData;
	}

	/**
	 * 添加改性塑料
	 * @return 状态码
	 */
	public int addGXSLProduct(Context context,
			ProductAddGXSLParamEntity param) {
		// Modified-plastic create keeps name, unit price, supply quantity, city, province and
		// effective days from the raw set, adds originalName, color, trial quantity, physical
		// properties, applications, image and description, and drops maker, model, grade,
		// packaging, bill and business type.
		ArrayList<BasicNameValuePair> lstPrams = getParamList();
		String pwdKey = UserCheckImpl.pwdKey(context);
		addParam(lstPrams, "pwdKey", pwdKey);
		addParam(lstPrams, "companyId", param.getCompanyId());
		addParam(lstPrams, "userId", MainApplication.mainApplication
				.getUserId_2());
		addParam(lstPrams, "name", param.getName());
		addParam(lstPrams, "originalName", param.getOriginalName());

		addParam(lstPrams, "color", param.getColor());
		addParam(lstPrams, "tryQuantity", param.getTryQuantity());
		addParam(lstPrams, "physicalChar", param.getPhysicalChar());
		addParam(lstPrams, "applications", param.getApplications());
		addParam(lstPrams, "img", param.getImg());

		addParam(lstPrams, "unitPrice", param.getUnitPrice());
		addParam(lstPrams, "supplyQuantity", param.getSupplyQuantity());
		addParam(lstPrams, "city", param.getCity());
		addParam(lstPrams, "provincial", param.getProvincial());
		addParam(lstPrams, "effectivedays", param.getEffectivedays());
		addParam(lstPrams, "description", param.getDescription());
		// Posts to .../user/quote/modified/create; the returned status code comes from the same
		// getStatusCode step as the other creates.
		String url = String.format("http://www.quote-api.example/api/user/quote/%1$s/create", "modified");
		String result = request(url, lstPrams);
		return getStatusCode(result);
	}
	
	/**
	 * 获取商品形态
	 */
	public List<XingtaiEntity> getXingtai() {
		List<XingtaiEntity> lstData = null;
		String url = "http://www.quote-api.example/api/config/sizeArray";
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			// The path says sizeArray but the list is read under the lower-case key sizearray.
			content = getObject(content, "sizearray");
			lstData = JsonTools.getBeanList(content, XingtaiEntity.class);
		}
		return lstData;
	}
	
	/**
	 * 获取商品测试数量
	 */
	public List<UseNumEntity> getTestcount() {
		List<UseNumEntity> lstData = null;
		String url = "http://www.quote-api.example/api/config/testcount";
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "testcount");
			lstData = JsonTools.getBeanList(content, UseNumEntity.class);
		}
		return lstData;
	}
	/**
	 * 获取商品检测标准
	 */
	public List<DetectionEntity> getDetection() {
		List<DetectionEntity> lstData = null;
		String url = "http://www.quote-api.example/api/config/detection";
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "detection");
			lstData = JsonTools.getBeanList(content, DetectionEntity.class);
		}
		return lstData;
	}

	/**
	 * 添加再生塑料
	 * @return 状态码
	 */
	public int addZSSLProduct(Context context,
			ProductAddZSSLParamEntity param) {
		// Recycled create sends the modified field set plus pattern and authenticate, in the same
		// order after the identity fields.
		ArrayList<BasicNameValuePair> lstPrams = getParamList();
		String pwdKey = UserCheckImpl.pwdKey(context);
		addParam(lstPrams, "pwdKey", pwdKey);
		addParam(lstPrams, "companyId", param.getCompanyId());
		addParam(lstPrams, "userId", MainApplication.mainApplication
				.getUserId_2());
		addParam(lstPrams, "name", param.getName());
		addParam(lstPrams, "pattern", param.getPattern());
		addParam(lstPrams, "authenticate", param.getAuthenticate());
		addParam(lstPrams, "originalName", param.getOriginalName());

		addParam(lstPrams, "color", param.getColor());
		addParam(lstPrams, "tryQuantity", param.getTryQuantity());
		addParam(lstPrams, "physicalChar", param.getPhysicalChar());
		addParam(lstPrams, "applications", param.getApplications());
		addParam(lstPrams, "img", param.getImg());

		addParam(lstPrams, "unitPrice", param.getUnitPrice());
		addParam(lstPrams, "supplyQuantity", param.getSupplyQuantity());
		addParam(lstPrams, "city", param.getCity());
		addParam(lstPrams, "provincial", param.getProvincial());
		addParam(lstPrams, "effectivedays", param.getEffectivedays());
		addParam(lstPrams, "description", param.getDescription());

		// Posts to .../user/quote/recycled/create.
		String url = String.format("http://www.quote-api.example/api/user/quote/%1$s/create", "recycled");
		String result = request(url, lstPrams);
		return getStatusCode(result);
	}
	

	/**
	 * 获取商品品类
	 */
	public List<ProductCategoryEntity> getProductCategory() {
		List<ProductCategoryEntity> lstData = null;
		String url = "http://www.quote-api.example/api/config/producttype";
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			// The path says producttype but the list is read under the key produceType.
			content = getObject(content, "produceType");
			lstData = JsonTools.getBeanList(content, ProductCategoryEntity.class);
		}
		return lstData;
	}
	/**
	 * 添加化工助剂
	 * @return 状态码
	 */
	public int addHGZJProduct(Context context,
			ProductAddZSSLParamEntity param) {
		// Takes the recycled param type, so the chemical kind reuses that class's fields and
		// getters.
		ArrayList<BasicNameValuePair> lstPrams = getParamList();
		String pwdKey = UserCheckImpl.pwdKey(context);
		addParam(lstPrams, "pwdKey", pwdKey);
		addParam(lstPrams, "companyId", param.getCompanyId());
		addParam(lstPrams, "userId", MainApplication.mainApplication
				.getUserId_2());
		addParam(lstPrams, "name", param.getName());
		addParam(lstPrams, "pattern", param.getPattern());
		addParam(lstPrams, "authenticate", param.getAuthenticate());
		// The value from getOriginalName is sent under the produceType key, not originalName, for
		// this kind.
		addParam(lstPrams, "produceType", param.getOriginalName());

		addParam(lstPrams, "color", param.getColor());
		addParam(lstPrams, "tryQuantity", param.getTryQuantity());
		addParam(lstPrams, "physicalChar", param.getPhysicalChar());
		addParam(lstPrams, "applications", param.getApplications());
		addParam(lstPrams, "img", param.getImg());

		addParam(lstPrams, "unitPrice", param.getUnitPrice());
		addParam(lstPrams, "supplyQuantity", param.getSupplyQuantity());
		addParam(lstPrams, "city", param.getCity());
		addParam(lstPrams, "provincial", param.getProvincial());
		addParam(lstPrams, "effectivedays", param.getEffectivedays());
		addParam(lstPrams, "description", param.getDescription());

		String url = String.format("http://www.quote-api.example/api/user/quote/%1$s/create", "chemical");
		String result = request(url, lstPrams);
		return getStatusCode(result);
	}

	/**
	 * 获取商品用途
	 */
	public List<PurposesEntity> getProductPurposes() {
		List<PurposesEntity> lstData = null;
		String url = "http://www.quote-api.example/api/config/purposes";
		String result = request(url, null);
		String content = getData(result);
		if (!TextUtils.isEmpty(content)) {
			content = getObject(content, "purposes");
			lstData = JsonTools.getBeanList(content, PurposesEntity.class);
		}
		return lstData;
	}

	/**
	 * 添加机械设备
	 * @return 状态码
	 */
	public int addJXSBProduct(Context context,
			ProductAddJXSBParamEntity param) {
		// Equipment create has no name or unit price: purposes, model and brands describe the
		// item, and its price is sent under price.
		ArrayList<BasicNameValuePair> lstPrams = getParamList();
		String pwdKey = UserCheckImpl.pwdKey(context);
		addParam(lstPrams, "pwdKey", pwdKey);
		addParam(lstPrams, "companyId", param.getCompanyId());
		addParam(lstPrams, "userId", MainApplication.mainApplication
				.getUserId_2());
		addParam(lstPrams, "purposes", param.getPurposes());
		addParam(lstPrams, "model", param.getModel());
		addParam(lstPrams, "brands", param.getBrands());

		addParam(lstPrams, "img", param.getImg());
		// The key price matches what updateProduct sends for kind 5, while the other kinds use
		// unitPrice in both create and update.
		addParam(lstPrams, "price", param.getPrice());
		addParam(lstPrams, "supplyQuantity", param.getSupplyQuantity());
		addParam(lstPrams, "city", param.getCity());
		addParam(lstPrams, "provincial", param.getProvincial());

		addParam(lstPrams, "effectivedays", param.getEffectivedays());
		addParam(lstPrams, "description", param.getDescription());

		String url = String.format("http://www.quote-api.example/api/user/quote/%1$s/create", "equipment");
		String result = request(url, lstPrams);
		return getStatusCode(result);
	}

	/**
	 * 修改当前报价的供货数量、价格或生效时间--修改其中的一个产品
	 * 
	 * @param context
	 * @param productType
	 *            1：原料管理，2：改性塑料，3：再生塑料，4：化工助剂，5：机械设备
	 * @param commanyId
	 *            企业ID
	 * @param supplyQuantity
	 *            供货数量
	 * @param price
	 *            单价或者价格
	 * @param effectivedays
	 *            生效期
	 */
	public boolean updateProduct(Context context, int productType,
			String commanyId, String supplyQuantity, String price,
			String effectivedays) {
		// Updates one quote item. Only non-empty values among supplyQuantity, price and
		// effectivedays are sent, so a partial edit touches only those fields; e.g. supplyQuantity
		// "", price "12", effectivedays "" sends pwdKey, userId and the price alone.
		String url = "";
		String uid = MainApplication.mainApplication.getUserId_2();
		ArrayList<BasicNameValuePair> lstPrams = getParamList();
		String pwdKey = UserCheckImpl.pwdKey(context);
		addParam(lstPrams, "pwdKey", pwdKey);
		addParam(lstPrams, "userId", uid);
		// The two common optional fields are added before the switch, because their keys are the
		// same for every kind.
		if (!TextUtils.isEmpty(supplyQuantity)) {
			addParam(lstPrams, "supplyQuantity", supplyQuantity);
		}
		if (!TextUtils.isEmpty(effectivedays)) {
			addParam(lstPrams, "effectivedays", effectivedays);
		}
		// productType picks the kind segment and commanyId follows it, e.g. type 2 with "7" gives
		// .../company/modified/7/update.
		switch (productType) {
		case 1:
			url = String.format("http://www.quote-api.example/api/company/%1$s/%2$s/update", "raw",
					commanyId);
			if (!TextUtils.isEmpty(price)) {
				addParam(lstPrams, "unitPrice", price);
			}
			break;
		case 2:
			url = String.format("http://www.quote-api.example/api/company/%1$s/%2$s/update", "modified",
					commanyId);
			if (!TextUtils.isEmpty(price)) {
				addParam(lstPrams, "unitPrice", price);
			}
			break;
		case 3:
			url = String.format("http://www.quote-api.example/api/company/%1$s/%2$s/update", "recycled",
					commanyId);
			if (!TextUtils.isEmpty(price)) {
				addParam(lstPrams, "unitPrice", price);
			}
			break;
		case 4:
			url = String.format("http://www.quote-api.example/api/company/%1$s/%2$s/update", "chemical",
					commanyId);
			if (!TextUtils.isEmpty(price)) {
				addParam(lstPrams, "unitPrice", price);
			}
			break;
		case 5:
			url = String.format("http://www.quote-api.example/api/company/%1$s/%2$s/update", "equipment",
					commanyId);
			if (!TextUtils.isEmpty(price)) {
				// Kind 5 sends price; kinds 1 to 4 send unitPrice, matching the keys each kind
				// uses when created.
				addParam(lstPrams, "price", price);
			}
			break;
		default:
			break;
		}
		// The parameter list is complete before the request, and isSuccess turns the raw response
		// into the boolean returned.
		String content = request(url, lstPrams);
		return isSuccess(content);
	}

	/**
	 * 批量修改企业报价产品
	 * 
	 * @param context
	 * @param productType
	 * @param commanyId
	 *            企业ID
	 * @param data
	 *            （JSON格式）
	 */
	public boolean batchUpdateProducts(Context context, int productType,
			String commanyId, String data) {
		String url = "";
		// Batch update of several quotes at once; identity fields go first, as in the single
		// update.
		ArrayList<BasicNameValuePair> lstPrams = getParamList();
		String pwdKey = UserCheckImpl.pwdKey(context);
		addParam(lstPrams, "pwdKey", pwdKey);
		addParam(lstPrams, "userId", MainApplication.mainApplication
				.getUserId_2());
		// data is a JSON string sent whole under quoteData and left out when empty or null.
		if (!TextUtils.isEmpty(data)) {
			addParam(lstPrams, "quoteData", data);
		}

		switch (productType) {
		case 1:
			// Kind 1 posts to the fixed batUpdateRaw endpoint; the quote data itself carries which
			// items change.
			url = "http://www.quote-api.example/api/company/batUpdateRaw";
			break;
		}
		String content = request(url, lstPrams);
		return isSuccess(content);
	}

	/**
	 * 全部修改当前报价产品种类下的生效时间--修改一种种类
	 * 
	 * @param context
	 * @param productType
	 *            1：原料管理，2：改性塑料，3：再生塑料，4：化工助剂，5：机械设备
	 * @param effectivedays
	 *            生效期
	 */
	public boolean updateAllProductTime(Context context, int productType,
			String effectivedays) {
		// Changes the effective period for every quote of one kind at once; the kind travels as a
		// type parameter rather than in the path.
		ArrayList<BasicNameValuePair> lstPrams = getParamList();
		String pwdKey = UserCheckImpl.pwdKey(context);
		addParam(lstPrams, "pwdKey", pwdKey);
		addParam(lstPrams, "userId", MainApplication.mainApplication
				.getUserId_2());
		// The key is effectiveday, singular, unlike effectivedays used by the create and
		// single-update calls; the value is added even when empty.
		addParam(lstPrams, "effectiveday", effectivedays);
		String url = "";
		// Types 1 to 5 map to raw, modified, recycled, chemical and equipment; any other value
		// adds no type parameter.
		switch (productType) {
		case 1:
			addParam(lstPrams, "type", "raw");
			break;
		case 2:
			addParam(lstPrams, "type", "modified");
			break;
		case 3:
			addParam(lstPrams, "type", "recycled");
			break;
		case 4:
			addParam(lstPrams, "type", "chemical");
			break;
		case 5:
			addParam(lstPrams, "type", "equipment");
			break;
		default:
			break;
		}
		// All kinds share this one endpoint, so the type parameter alone tells the kinds apart.
		url = "http://www.quote-api.example/api/company/updateEffectiveime";
		String content = request(url, lstPrams);
		return isSuccess(content);
	}

	
	
	/**
	 * 删除报价单（企业自己的）
	 * 
	 * @param context
	 * @param productType
	 *            1：原料管理，2：改性塑料，3：再生塑料，4：化工助剂，5：机械设备
	 * @param id
	 *            原料管理ID，改性塑料ID，再生塑料ID，化工助剂ID，机械设备ID
	 */
	public boolean delBaojiadan(Context context, int productType, String id) {
		// Deletes one quote owned by the user; id is the item id of the chosen kind, not a company
		// id.
		ArrayList<BasicNameValuePair> lstPrams = getParamList();
		String pwdKey = UserCheckImpl.pwdKey(context);
		addParam(lstPrams, "pwdKey", pwdKey);
		addParam(lstPrams, "userId", MainApplication.mainApplication
				.getUserId_2());
		String url = "";
		switch (productType) {
		case 1:
			// The kind and the item id both go in the path, e.g. type 3 with id "42" gives
			// .../company/recycled/42/delete.
			url = String.format("http://www.quote-api.example/api/company/%1$s/%2$s/delete", "raw", id);
			break;
		case 2:
			url = String.format("http://www.quote-api.example/api/company/%1$s/%2$s/delete", "modified", id);
			break;
		case 3:
			url = String.format("http://www.quote-api.example/api/company/%1$s/%2$s/delete", "recycled", id);
			break;
		case 4:
			url = String.format("http://www.quote-api.example/api/company/%1$s/%2$s/delete", "chemical", id);
			break;
		case 5:
			url = String.format("http://www.quote-api.example/api/company/%1$s/%2$s/delete", "equipment", id);
			break;
		default:
			break;
		}
		// Only the credentials travel in the parameter list, since the target is fully named by
		// the path.
		String content = request(url, lstPrams);
		return isSuccess(content);
	}
}
