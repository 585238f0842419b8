/*
 * Requests one page of a shop's attention list for the current user and parses the data into
 * ProductProviderStatusEntity objects.
 */
package com.gallalia.action;

import com.app.parse.JsonTools;
import com.gallalia.app.MainApplication;
import com.gallalia.entity.ProductProviderStatusEntity;

import java.util.List;

public class ProductProviderShopAction extends BaseAction {
	public List<ProductProviderStatusEntity> getProviderShop(int ShopId,
		int currentPage) {
		// ShopId fills the path, the logged-in user id fills myUserID, and 20 is the page size.
		String strUrl = String
			.format("http://www.app-server.example/api/friendShip/%1$d/attentionshop?myUserID=%2$s&limit=%3$d&offset=%4$d",
				ShopId, MainApplication.mainApplication.getUserId_2(),
				20, offest(currentPage));
		String strJson = request(strUrl, null);
		strJson = getData(strJson);
		return JsonTools.getBeanList(strJson,
			ProductProviderStatusEntity.class);
	}
}
