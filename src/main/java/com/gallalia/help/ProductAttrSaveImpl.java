/*
 * Keeps attribute lists per product in memory, under keys built from the product id plus a suffix
 * for each kind of list. Each save method stores its list under its own suffix, and the matching
 * get method reads it back or returns null when nothing was saved.
 */
package com.gallalia.help;

import com.gallalia.entity.ProductAttrEntity;

import java.util.HashMap;
import java.util.List;

public class ProductAttrSaveImpl {

	/**
	 * Keys are the product id as a string, such as 12, or the id plus a suffix, such as 12_texing.
	 */
	private HashMap<String, List<ProductAttrEntity>> groups;

	public final static String ATTR_TEXING = "_texing";
	public final static String ATTR_YINGYONG = "_yingyong";
	
	public final static String ATTR_HUA_JI_TEXING = "_huaji_texing";
	public final static String ATTR_HUA_JI_YINGYONG = "_huaji_yingyong";

	public ProductAttrSaveImpl() {
		groups = new HashMap<String, List<ProductAttrEntity>>();
	}

	/**
	 * Stores under the bare id with no suffix, so it never collides with the suffixed entries; a
	 * null list is ignored, while an empty one is kept.
	 */
	public void addGroup(int productId, List<ProductAttrEntity> list) {

		if (list != null) {
			groups.put(String.valueOf(productId), list);
		}
	}
	
	public void saveTexing(int productId, List<ProductAttrEntity>  list){
		
		// Null or empty lists are not saved, so an earlier list for the same product stays and its
		// getter still returns that list.
		if (list != null && list.size() > 0) {
			groups.put(String.valueOf(productId) + ATTR_TEXING, list); 
		}
	}

	public List<ProductAttrEntity> getTexing(int productId) {

		if (groups.containsKey(String.valueOf(productId) + ATTR_TEXING)) {
			 
			return getGroup(productId, ATTR_TEXING);
			
		}
		
		return null;

	}
	
 
	public void  saveYingyong(int productId, List<ProductAttrEntity>  list){
		
		if (list != null && list.size() > 0) {
			groups.put(String.valueOf(productId) + ATTR_YINGYONG, list); 
		}
	}
	
	public List<ProductAttrEntity> getYingyong(int productId) {

		if (groups.containsKey(String.valueOf(productId) + ATTR_YINGYONG)) {
			 
			return getGroup(productId, ATTR_YINGYONG);
			
		}
		
		return null;

	}
	
	
	
	
	
	public void  saveHuajiTexing(int productId, List<ProductAttrEntity>  list){
		
		if (list != null && list.size() > 0) {
			groups.put(String.valueOf(productId) + ATTR_HUA_JI_TEXING, list); 
		}
	}

	public List<ProductAttrEntity> getHuajiTexing(int productId) {

		if (groups.containsKey(String.valueOf(productId) + ATTR_HUA_JI_TEXING)) {
			 
			return getGroup(productId, ATTR_HUA_JI_TEXING);
			
		}
		
		return null;
	}
	
	public void  saveHuajiYingyong(int productId, List<ProductAttrEntity>  list){
		
		if (list != null && list.size() > 0) {
			groups.put(String.valueOf(productId) + ATTR_HUA_JI_YINGYONG, list); 
		}
	}
	
	public List<ProductAttrEntity> getHuajiYingyong(int productId) {

		if (groups.containsKey(String.valueOf(productId) + ATTR_HUA_JI_YINGYONG)) {
			 
			return getGroup(productId, ATTR_HUA_JI_YINGYONG);
			
		}
		
		return null;
	}

	private List<ProductAttrEntity> getGroup(int productId, String attrType) {
		return groups.get(String.valueOf(productId) + attrType); 
	}

}
