/*
 * Fetches product catalogue data from the plastics-market service and turns the JSON into entity
 * objects: product-name groups, equipment lists, per-category model lists, filter attributes,
 * paged batch prices and single-item details. Most list fetches build a URL from the current city
 * id, which is empty when no city is set. When the device has a network they request that URL and
 * store any non-empty response in the shared cache, under a key made of the city and the filter
 * values. Offline they read the same key back instead. Every response goes through getData before
 * JSON parsing, and price and detail requests also send a userId parameter, "0" when none is
 * stored.
 */
package com.gallalia.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.app.cache.CacheManager;
import com.app.parse.JsonTools;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.JixieShebeiEntity;
import com.gallalia.entity.JixieShebeiListEntity;
import com.gallalia.entity.JixieShebeiParentEntity;
import com.gallalia.entity.ProductAttrEntity;
import com.gallalia.entity.ProductAttrListEntity;
import com.gallalia.entity.ProductChildGXSLEntity;
import com.gallalia.entity.ProductChildHGZJEntity;
import com.gallalia.entity.ProductChildItemEntity;
import com.gallalia.entity.ProductChildZSSLEntity;
import com.gallalia.entity.ProductGroupEntity;
import com.gallalia.entity.ProductGroupListEntity;
import com.gallalia.entity.ProductPriceListEntity;
import com.gallalia.entity.ProductTypeEntity;
import com.gallalia.entity.ProductYLGYDetailEntity;
import com.gallalia.entity.ProductYingyongAttrListEntity;
import com.gallalia.entity.YlgyModelEntity;
import com.gallalia.entity.YlgyModelListEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 商品数据
 * 
 * 商品action
 */
public class GoodsAction extends BaseAction
{

	/**
	 * 品名数据
	 * 
	 * @param context
	 * @param type
	 *            大的分类 1、原料供应 2、改性塑料 3、再生塑料 4、化机助剂
	 * @param busType
	 *            业务类型
	 * @param physicalId
	 *            特性
	 * @param applicationId
	 *            应用
	 * @return
	 */
	public List<ProductGroupEntity> getPinmingGroup(Context context, int type, int busType, int physicalId, int applicationId)
	{
		// lst stays null for any type other than 1 to 4, so an unknown category gives the caller
		// null.
		List<ProductGroupEntity> lst = null;
		switch (type)
		{
			case 1:
				// Raw supply is filtered by business type only and sends 0 for both filters. The
				// other three categories send busType 0 and pass the physical and application
				// filters through.
				lst = getGroupList(context, busType, "raw", 0, 0);
				break;
			case 2:
				lst = getGroupList(context, 0, "modified", physicalId, applicationId);
				break;
			case 3:
				lst = getGroupList(context, 0, "recycled", physicalId, applicationId);
				break;
			case 4:
				lst = getGroupList(context, 0, "chemical", physicalId, applicationId);
				break;
		}
		return lst;
	}

	/**
	 * 获取品名分类数据
	 * 
	 * @param context
	 * @param busType
	 *            业务类型
	 * @param type
	 * @return
	 */
	private List<ProductGroupEntity> getGroupList(Context context, int busType, String type, int physicalId, int applicationId)
	{
		// With no city chosen, cityId stays empty, so both the city query parameter and the cache
		// key carry no city.
		String cityId = "";
		if (MainApplication.mainApplication.getCityInfo() != null)
			cityId = MainApplication.mainApplication.getCityInfo().getId() + "";

		CacheManager mCacheManager = MainApplication.mainApplication.getCacheManager();
		String value = null;
		// Online, the server result replaces the cached copy. Offline, the last response stored
		// under the same key is read instead.
		if (hasNetwork(context))
		{
			String url = String.format("http://www.plastics-market.example/api/company/%1$s/name?businessType=%2$d&limit=-1&offset=0&city=%3$s&physicalId=%4$d&applicationId=%5$d", type, busType, cityId, physicalId, applicationId);
			value = request(url, null);
			// An empty response is not cached, so it leaves any earlier cached copy in place.
			if (!TextUtils.isEmpty(value))
			{
				// 缓存服务器返回的数据
				String key = getPinmingCacheKey(cityId, busType, type, physicalId, applicationId);
				mCacheManager.putStrCache(key, value);
			}
		}
		else
		{
			// 获取缓存数据
			String key = getPinmingCacheKey(cityId, busType, type, physicalId, applicationId);
			value = mCacheManager.getChache(key);
		}
		value = getData(value);
		ProductGroupListEntity groupListEntity = JsonTools.getBean(value, ProductGroupListEntity.class);
		// Returns null when parsing yields no bean, otherwise the data list inside it.
		return groupListEntity != null ? groupListEntity.getData() : null;
	}

	/**
	 * 按照城市id和分类获取缓存key
	 * 
	 * @return
	 */
	private String getPinmingCacheKey(String cityId, int busType, String type, int physicalId, int applicationId)
	{
		String key = "";
		// Raw keys use the business type, and the other categories use the two filters. For
		// example, city 12, raw, busType 2 gives "12_raw_2", and city 12, modified, physical 3,
		// application 5 gives "12_modified_3_5".
		if (type.equals("raw"))
		{
			key = cityId + "_" + type + "_" + busType;
		}
		else
		{
			key = cityId + "_" + type + "_" + physicalId + "_" + applicationId;
		}
		return key;
	}

	/**
	 * 获取机械设备数据
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public List<JixieShebeiParentEntity> getJiXieSheBeiList(Context context)
	{
		String cityId = "";
		if (MainApplication.mainApplication.getCityInfo() != null)
			cityId = MainApplication.mainApplication.getCityInfo().getId() + "";

		String value = null;
		// The equipment list is cached per city only, for example "12_equipment".
		String key = (cityId + "_" + "equipment");
		if (hasNetwork(context))
		{
			String url = String.format("http://www.plastics-market.example/api/company/equipment?purposes=0&limit=-1&offset=0&city=%1$s", cityId);
			value = request(url, null);
			if (!TextUtils.isEmpty(value))
			{
				// 缓存服务器返回的数据
				MainApplication.mainApplication.getCacheManager().putStrCache(key, value);
			}
		}
		else
		{
			// 获取缓存数据
			value = MainApplication.mainApplication.getCacheManager().getChache(key);
		}
		value = getData(value);
		JixieShebeiListEntity groupListEntity = JsonTools.getBean(value, JixieShebeiListEntity.class);
		return groupListEntity != null ? groupListEntity.getEquipmentData() : null;
	}

	/**
	 * 获取原料供应型号数据
	 * 
	 * @return
	 */
	public List<ProductChildItemEntity> getYLGYModelList(Context context, String pinmingId, int busType)
	{
		String cityId = "";
		if (MainApplication.mainApplication.getCityInfo() != null)
			cityId = MainApplication.mainApplication.getCityInfo().getId() + "";

		// This key has no category word, for example city 12, pinming 7, busType 1 gives "12_7_1".
		String key = (cityId + "_" + pinmingId + "_" + busType);
		String json = null;
		if (hasNetwork(context))
		{
			// pinmingId must parse as an int. Integer.parseInt throws NumberFormatException
			// otherwise, before any request is made.
			String url = String.format("http://www.plastics-market.example/api/company/%1$s/rawmodel?businessType=%2$d&limit=-1&offset=0&city=%3$s", Integer.parseInt(pinmingId), busType, cityId);
			json = request(url, null);
			if (!TextUtils.isEmpty(json))
				MainApplication.mainApplication.getCacheManager().putStrCache(key, json);
		}
		else
		{
			json = MainApplication.mainApplication.getCacheManager().getChache(key);
		}
		json = getData(json);
		YlgyModelListEntity oriModelEntity = JsonTools.getBean(json, YlgyModelListEntity.class);
		if (oriModelEntity != null)
		{
			List<YlgyModelEntity> lst = oriModelEntity.getRawData();

			// Models are grouped by maker text. HashMap iteration gives the groups in no fixed
			// order, while models inside a group keep the server's order.
			HashMap<String, List<ProductTypeEntity>> map = new HashMap<String, List<ProductTypeEntity>>();
			if (lst != null)
			{
				int count = lst.size();
				if (count > 0)
				{
					for (int index = 0; index < count; index++)
					{
						YlgyModelEntity oriModleType = lst.get(index);
						String marker = oriModleType.getMakerText();
						// The first model of a maker creates its list and later ones append to it.
						// A null maker text is a valid HashMap key and forms a group of its own.
						if (map.containsKey(marker))
						{
							List<ProductTypeEntity> list = map.get(marker);
							if (list != null)
							{
								// Copies marker, maker text, model, model text and raw-material id
								// into the child row entity.
								ProductTypeEntity childModelEntity = new ProductTypeEntity();
								childModelEntity.setMarker(oriModleType.getMarker());
								childModelEntity.setMakerText(oriModleType.getMakerText());
								childModelEntity.setModel(oriModleType.getModel());
								childModelEntity.setModelText(oriModleType.getModelText());
								childModelEntity.setRowMaterialId(oriModleType.getRowMaterialId());
								list.add(childModelEntity);
							}

						}
						else
						{
							List<ProductTypeEntity> alModelEntities = new ArrayList<ProductTypeEntity>();
							ProductTypeEntity childModelEntity = new ProductTypeEntity();
							childModelEntity.setMarker(oriModleType.getMarker());
							childModelEntity.setMakerText(oriModleType.getMakerText());
							childModelEntity.setModel(oriModleType.getModel());
							childModelEntity.setModelText(oriModleType.getModelText());
							childModelEntity.setRowMaterialId(oriModleType.getRowMaterialId());
							alModelEntities.add(childModelEntity);
							map.put(marker, alModelEntities);
						}
					}
					// map->list
					List<ProductChildItemEntity> groupList = new ArrayList<ProductChildItemEntity>();
					// Each map entry becomes one group item holding the maker text and its models.
					// For example, models A (maker X), B (maker Y) and C (maker X) give two
					// groups: X with [A, C] and Y with [B].
					Iterator<Map.Entry<String, List<ProductTypeEntity>>> it = map.entrySet().iterator();
					while (it.hasNext())
					{
						ProductChildItemEntity groupEntity = new ProductChildItemEntity();
						Map.Entry<String, List<ProductTypeEntity>> entry = it.next();
						String makeText = entry.getKey();
						List<ProductTypeEntity> productTypeList = entry.getValue();
						groupEntity.setMakerText(makeText);
						groupEntity.setProductTypeArray(productTypeList);
						groupList.add(groupEntity);
					}
					return groupList;
				}
			}
		}
		// Reached when parsing fails or the raw list is null or empty.
		return null;
	}

	/**
	 * 获取改性塑料型号数据
	 * 
	 * @param pnId
	 * @return
	 */
	public List<ProductChildGXSLEntity> getGXSLModelList(Context context, String pnId, int physical, int applic)
	{
		String cityId = "";
		if (MainApplication.mainApplication.getCityInfo() != null)
			cityId = MainApplication.mainApplication.getCityInfo().getId() + "";
		
		// The key includes the category word and the unencoded pnId, for example
		// "12_modified_7_3_5".
		String key = (cityId + "_" + "modified" + "_" + pnId + "_" + physical + "_"+ applic);
		String json = null;
		if (hasNetwork(context))
		{
			// pnId is URL-encoded only in the query. physical and applic are ints printed through
			// %s.
			String url = String.format("http://www.plastics-market.example/api/company/modified?limit=-1&offset=0&city=%1$s&pnId=%2$s&physicalId=%3$s&applicationId=%4$s", cityId, encodeParam(pnId), physical, applic);
			json = request(url, null);
			if (!TextUtils.isEmpty(json))
				MainApplication.mainApplication.getCacheManager().putStrCache(key, json);
		}
		else
		{
			json = MainApplication.mainApplication.getCacheManager().getChache(key);
		}
		json = getData(json);
		// The modifiedData field holds an array; its first element carries a "list" field with the
		// model objects.
		String data = getObject(json, "modifiedData");
		List<ProductChildGXSLEntity> lst = null;
		// lst remains null when the modifiedData field is missing or empty.
		if (!TextUtils.isEmpty(data))
		{
			JSONArray array = JSONArray.parseArray(data);
			// Only the first element of the array is read. An empty array gives an empty list.
			if (array.isEmpty())
				return new ArrayList<ProductChildGXSLEntity>();
			String str = array.get(0).toString();
			str = getObject(str, "list");
			lst = JsonTools.getBeanList(str, ProductChildGXSLEntity.class);
		}
		return lst;
	}

	/**
	 * 获取再生塑料型号数据
	 * 
	 * @param pnId
	 * @return
	 */
	public List<ProductChildZSSLEntity> getZSSLModelList(Context context, String pnId, int physical, int applic)
	{
		String cityId = "";
		if (MainApplication.mainApplication.getCityInfo() != null)
			cityId = MainApplication.mainApplication.getCityInfo().getId() + "";
		
		// Same flow as the modified list, with the recycled endpoint and a recycled cache key.
		String key = (cityId + "_" + "recycled" + "_" + pnId + "_" + physical + "_" + applic);
		String json = null;
		if (hasNetwork(context))
		{
			String url = String.format("http://www.plastics-market.example/api/company/recycled?limit=-1&offset=0&city=%1$s&pnId=%2$s&physicalId=%3$s&applicationId=%4$s", cityId, encodeParam(pnId), physical, applic);
			json = request(url, null);
			if (!TextUtils.isEmpty(json))
				MainApplication.mainApplication.getCacheManager().putStrCache(key, json);
		}
		else
		{
			json = MainApplication.mainApplication.getCacheManager().getChache(key);
		}
		json = getData(json);
		// The response field is read under the name recycedData.
		String data = getObject(json, "recycedData");
		List<ProductChildZSSLEntity> lst = null;
		if (!TextUtils.isEmpty(data))
		{
			// Only element 0 is read, and an empty array gives an empty list rather than null.
			JSONArray array = JSONArray.parseArray(data);
			if (array.isEmpty())
				return new ArrayList<ProductChildZSSLEntity>();
			String str = array.get(0).toString();
			str = getObject(str, "list");
			lst = JsonTools.getBeanList(str, ProductChildZSSLEntity.class);
		}
		return lst;
	}

	/**
	 * 获取化机助剂型号数据
	 * 
	 * @param pnId
	 * @return
	 */
	public List<ProductChildHGZJEntity> getHGZJModelList(Context context, String pnId, int physical, int applic)
	{
		String cityId = "";
		if (MainApplication.mainApplication.getCityInfo() != null)
			cityId = MainApplication.mainApplication.getCityInfo().getId() + "";
		
		// Same flow again, with the chemical endpoint and cache key.
		String key = (cityId + "_" + "chemical" + "_" + pnId+ "_" + physical + "_" + applic);
		String json = null;
		if (hasNetwork(context))
		{
			String url = String.format("http://www.plastics-market.example/api/company/chemical?limit=-1&offset=0&city=%1$s&pnId=%2$s&physicalId=%3$s&applicationId=%4$s", cityId, encodeParam(pnId), physical, applic);
			json = request(url, null);
			if (!TextUtils.isEmpty(json))
				MainApplication.mainApplication.getCacheManager().putStrCache(key, json);
		}
		else
		{
			json = MainApplication.mainApplication.getCacheManager().getChache(key);
		}
		json = getData(json);
		// Chemical results sit under chemicalData, with the same first-element "list" layout.
		String data = getObject(json, "chemicalData");
		List<ProductChildHGZJEntity> lst = null;
		if (!TextUtils.isEmpty(data))
		{
			JSONArray array = JSONArray.parseArray(data);
			if (array.isEmpty())
				return new ArrayList<ProductChildHGZJEntity>();
			String str = array.get(0).toString();
			str = getObject(str, "list");
			lst = JsonTools.getBeanList(str, ProductChildHGZJEntity.class);
		}
		return lst;
	}

	// 产品符合属性----------------------------------------------------------------------------------------------------------------------
	/**
	 * 获取塑料特性数据列表
	 * 
	 * @return
	 */
	public List<ProductAttrEntity> getProductAttrTexing(boolean addItem)
	{
		// getAttribute chooses its parser by comparing against this exact URL string.
		return getAttribute("http://www.plastics-market.example/api/config/physicalChararray", addItem);
	}

	/**
	 * 获取塑料应用数据列表
	 * 
	 * @return
	 */
	public List<ProductAttrEntity> getProductAttrYingyong(boolean addItem)
	{
		return getAttribute("http://www.plastics-market.example/api/config/applications", addItem);
	}

	/**
	 * 获取化机助剂特性列表
	 * 
	 * @return
	 */
	public List<ProductAttrEntity> getProductAttrHuajiTexing(boolean addItem)
	{
		return getAttribute("http://www.plastics-market.example/api/config/userchemicalphy", addItem);
	}

	/**
	 * 获取化机助剂应用列表
	 * 
	 * @return
	 */
	public List<ProductAttrEntity> getProductAttrHuajiYingyong(boolean addItem)
	{
		return getAttribute("http://www.plastics-market.example/api/config/userchemicalapp", addItem);
	}

	/**
	 * 请求服务器 获取相应的筛选属性
	 * 
	 * @param url
	 * @param addItem
	 * @return
	 */
	private List<ProductAttrEntity> getAttribute(String url, boolean addItem)
	{
		List<ProductAttrEntity> lst = null;
		// Attribute lists are always fetched live, with no network check and no cache.
		String value = request(url, null);
		value = getData(value);
		// The two physical-property endpoints are parsed as a physicalChararray list. Any other
		// URL is parsed as an applications list.
		if (url.equals("http://www.plastics-market.example/api/config/physicalChararray") || url.equals("http://www.plastics-market.example/api/config/userchemicalphy"))
		{
			ProductAttrListEntity listEntity = JsonTools.getBean(value, ProductAttrListEntity.class);
			if (listEntity != null)
			{
				lst = listEntity.getPhysicalChararray();
				// When addItem is false, an entry with id 0 and name 不限 is inserted at index 0 of
				// the returned list. An empty or null list gets no entry.
				if (!addItem)
				{
					if (lst != null && lst.size() > 0)
					{
						ProductAttrEntity entity = new ProductAttrEntity();
						entity.setId(0);
						entity.setName("不限");
						lst.add(0, entity);
					}
				}
			}
		}
		else
		{
			ProductYingyongAttrListEntity listEntity = JsonTools.getBean(value, ProductYingyongAttrListEntity.class);
			if (listEntity != null)
			{
				lst = listEntity.getApplications();
				if (!addItem)
				{
					// Same insertion rule for the application lists.
					if (lst != null && lst.size() > 0)
					{
						ProductAttrEntity entity = new ProductAttrEntity();
						entity.setId(0);
						entity.setName("不限");
						lst.add(0, entity);
					}
				}
			}
		}
		return lst;
	}

	// 批量价格----------------------------------------------------------------------------------------------------------------------
	/**
	 * 获取批量价格
	 * 
	 * @param value
	 * @param id
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public List<ProductPriceListEntity> getModelPriceList(String value, String id, int currentPage, int pageSize)
	{
		String cityId = "";
		// The userId pair travels with the request, "0" when none is stored.
		ArrayList<BasicNameValuePair> list = getParamList();
		String userId = MainApplication.mainApplication.getUserId_2();
		if (TextUtils.isEmpty(userId))
			userId = "0";
		addParam(list, "userId", userId);
		if (MainApplication.mainApplication.getCityInfo() != null)
			cityId = MainApplication.mainApplication.getCityInfo().getId() + "";

		// limit is pageSize, offset comes from offest(currentPage, pageSize), and the maker filter
		// is the URL-encoded value. id is inserted unencoded.
		String url = String.format("http://www.plastics-market.example/api/company/%1$s/detail?limit=%2$d&offset=%3$d&city=%4$s&maker=%5$s", id, pageSize, offest(currentPage, pageSize), cityId, encodeParam(value));
		String json = request(url, list);
		json = getData(json);
		// The unwrapped response is parsed directly as a list, and nothing is cached.
		List<ProductPriceListEntity> priceList = JsonTools.getBeanList(json, ProductPriceListEntity.class);
		return priceList;
	}

	// 详情----------------------------------------------------------------------------------------------------------------------
	/**
	 * 获取原料供应产品详情信息
	 * 
	 * @param modelId
	 * @return
	 */
	public ProductYLGYDetailEntity getYLGYDetail(String modelId)
	{
		// The raw detail object is wrapped in a Rawmaterialplastic field.
		String json = getModelDetail("raw", modelId);
		ProductYLGYDetailEntity entity = null;
		// An empty detail response gives null without parsing.
		if (!TextUtils.isEmpty(json))
		{
			json = getObject(json, "Rawmaterialplastic");
			entity = JsonTools.getBean(json, ProductYLGYDetailEntity.class);
		}
		return entity;
	}

	/**
	 * 获取改性塑料产品详情信息
	 * 
	 * @param modelId
	 * @return
	 */
	public ProductChildGXSLEntity getGXSLDetail(String modelId)
	{
		String json = getModelDetail("modified", modelId);
		ProductChildGXSLEntity entity = null;
		if (!TextUtils.isEmpty(json))
		{
			// Modified detail is wrapped in Modifiedplastic.
			json = getObject(json, "Modifiedplastic");
			entity = JsonTools.getBean(json, ProductChildGXSLEntity.class);
		}
		return entity;
	}

	/**
	 * 获取再生塑料产品详情
	 * 
	 * @param modelId
	 * @return
	 */
	public ProductChildZSSLEntity getZSSLDetail(String modelId)
	{
		String json = getModelDetail("recycled", modelId);
		ProductChildZSSLEntity entity = null;
		if (!TextUtils.isEmpty(json))
		{
			// Recycled detail is wrapped in Recycledplastic.
			json = getObject(json, "Recycledplastic");
			entity = JsonTools.getBean(json, ProductChildZSSLEntity.class);
		}
		return entity;
	}

	/**
	 * 获取化工助剂产品详情
	 * 
	 * @param modelId
	 * @return
	 */
	public ProductChildHGZJEntity getHGZJDetail(String modelId)
	{
		String json = getModelDetail("chemical", modelId);
		ProductChildHGZJEntity entity = null;
		if (!TextUtils.isEmpty(json))
		{
			// Chemical detail is wrapped in Chemicaladditives.
			json = getObject(json, "Chemicaladditives");
			entity = JsonTools.getBean(json, ProductChildHGZJEntity.class);
		}
		return entity;
	}

	/**
	 * 获取机械设备产品详情
	 * 
	 * @param modelId
	 * @return
	 */
	public JixieShebeiEntity getJXSBDetail(String modelId)
	{
		String json = getModelDetail("equipment", modelId);
		JixieShebeiEntity entity = null;
		if (!TextUtils.isEmpty(json))
		{
			// Equipment detail is wrapped in Machequipment.
			json = getObject(json, "Machequipment");
			entity = JsonTools.getBean(json, JixieShebeiEntity.class);
		}
		return entity;
	}

	/**
	 * 请求详情
	 * 
	 * @param type
	 * @param id
	 * @return
	 */
	private String getModelDetail(String type, String id)
	{
		// Every detail request sends userId, "0" when none is stored.
		ArrayList<BasicNameValuePair> list = getParamList();
		String userId = MainApplication.mainApplication.getUserId_2();
		if (TextUtils.isEmpty(userId))
			userId = "0";
		addParam(list, "userId", userId);
		// For example, type modified and id 42 give .../api/company/modified/42, with id inserted
		// unencoded.
		String url = String.format("http://www.plastics-market.example/api/company/%1$s/%2$s", type, id);
		String value = request(url, list);
		// Callers unwrap the category field from this result themselves.
		value = getData(value);
		return value;
	}

	/**
	 * URL-encodes s as UTF-8, where a space becomes "+". null stays null, and if UTF-8 is
	 * unsupported the string is returned unencoded.
	 */
	private static String encodeParam(String s)
	{
		if (s == null)
			return null;
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return s;
		}
	}

}
