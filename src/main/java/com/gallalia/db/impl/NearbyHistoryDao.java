/*
 * Saves, queries and deletes search-history rows through the base DAO. Every method opens the
 * database itself and closes it before returning, so callers need no open or close order. Both
 * queries return rows newest first, by descending _id.
 */
package com.gallalia.db.impl;

import android.content.Context;

import com.app.db.dao.AbDBDaoImpl;
import com.gallalia.entity.SearchHistoryEntity;

import java.util.List;

public class NearbyHistoryDao extends AbDBDaoImpl<SearchHistoryEntity> {

	public NearbyHistoryDao(Context context) {
		super(new DbHelper(context));
	}

	public boolean save(SearchHistoryEntity nearbyHistoryEntity) {
		boolean isOk = false;
		startWritableDatabase(false);
		// 保存搜索记录
		long result = insert(nearbyHistoryEntity);
		// Counts as success only when the insert returns a positive row id.
		if (result > 0)
			isOk = true;
		closeDatabase(true);
		return isOk;
	}

	/**
	 * Matches rows whose saveDate string equals the argument exactly, so the caller must pass the
	 * same date format that was used when saving.
	 */
	public List<SearchHistoryEntity> findAllByDate(String dateString) {
		startReadableDatabase(false);
		List<SearchHistoryEntity> nearbyEntitys = queryList(
				new String[]{"_id", "history", "saveDate"},
				"saveDate=?", new String[]{dateString}, null, null,
				"_id desc", null);
		closeDatabase(false);
		return nearbyEntitys;
	}

	/**
	 * Returns rows saved on neither of the two given dates. Passing today and yesterday yields all
	 * older history.
	 */
	public List<SearchHistoryEntity> findAllLongTimeByDate(String today, String yesterday) {
		startReadableDatabase(false);
		List<SearchHistoryEntity> nearbyEntitys = queryList(
				new String[]{"_id", "history", "saveDate"},
				"saveDate  not in (?,?)", new String[]{today, yesterday}, null, null,
				"_id desc", null);
		closeDatabase(false);
		return nearbyEntitys;
	}

	public boolean del(String historyKey) {
		startWritableDatabase(false);
		// Removes every row with exactly this history text, so duplicates go together. The result
		// is true if at least one row was removed.
		long isOk = delete("history = ?", new String[]{historyKey});
		setTransactionSuccessful();
		closeDatabase(true);
		return isOk > 0 ? true : false;
	}

	public boolean delAll() {
		startWritableDatabase(false);
		// Returns false when the table was already empty.
		long isOk = deleteAll();
		setTransactionSuccessful();
		closeDatabase(true);
		return isOk > 0 ? true : false;
	}

}
