/*
 * Caches product group lists in memory by product id; isCache tells whether a product has an
 * entry, and getGroup returns null for a missing one.
 */
package com.gallalia.help;

import com.gallalia.entity.ProductGroupEntity;

import java.util.HashMap;
import java.util.List;

public class ProductTypeCacheImpl {

	private HashMap<String, List<ProductGroupEntity>> groups;

	public ProductTypeCacheImpl() {
		groups = new HashMap<String, List<ProductGroupEntity>>();
	}

	public void addGroup(int productId, List<ProductGroupEntity> list) {

		if (list != null) {
			groups.put(String.valueOf(productId), list);
		}
	}

	public List<ProductGroupEntity> getGroup(int productId) {

		// The size check only skips the lookup when the map is empty, and get returns null for a
		// missing key in either case.
		if (groups.size() > 0) {
			return groups.get(String.valueOf(productId));
		}

		return null;
	}

	public boolean isCache(int productId) {

		return groups.containsKey(String.valueOf(productId));

	}

}
