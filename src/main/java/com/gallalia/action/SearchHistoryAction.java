/*
 * Keeps the local keyword history in a NearbyHistoryDao created from the Context given to the
 * constructor. Saving removes an earlier copy of the keyword and caps the day's entries before
 * inserting. Reading groups entries into today, the previous day and older.
 */
package com.gallalia.action;

import android.content.Context;

import com.app.common.AppDateUtil;
import com.gallalia.db.impl.NearbyHistoryDao;
import com.gallalia.entity.SearchHistoryEntity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SearchHistoryAction {

	private static final int HISTORY_COUNT = 20;

	private NearbyHistoryDao nearbyHistoryDao;

	public SearchHistoryAction(Context context) {
		super();
		nearbyHistoryDao = new NearbyHistoryDao(context);
	}

	/**
	 * 保存搜索历史
	 *
	 * @param history
	 *            搜索历史
	 */
	public void saveNearbyHistory(String history) {
		try {
			String strCurDate = AppDateUtil
					.getCurrentDate(AppDateUtil.dateFormatYMD);
			List<SearchHistoryEntity> alHistoryEntities = nearbyHistoryDao
					.findAllByDate(strCurDate);
			nearbyHistoryDao.del(history);
			if (null != alHistoryEntities) {
				int cnt = alHistoryEntities.size();
				// With 20 entries already saved today, the entry at index 19 is deleted before the
				// new one is added, which keeps the day at 20.
				if (cnt >= HISTORY_COUNT) {
					nearbyHistoryDao.del(alHistoryEntities.get(cnt - 1)
							.getHistory());
				}
			}
			SearchHistoryEntity nearbyHistoryEntity = new SearchHistoryEntity();
			nearbyHistoryEntity.setSaveDate(AppDateUtil
					.getCurrentDate(AppDateUtil.dateFormatYMD));
			nearbyHistoryEntity.setHistory(history);
			nearbyHistoryDao.save(nearbyHistoryEntity);
			alHistoryEntities = nearbyHistoryDao.findAllByDate(strCurDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询搜索历史
	 *
	 * @return 返回各种日期的搜索历史 Key=String,Value=List<SearchHistoryEntity>
	 */
	public HashMap<String, List<SearchHistoryEntity>> findHistory() {
		HashMap<String, List<SearchHistoryEntity>> alHistory = new HashMap<String, List<SearchHistoryEntity>>();
		// 今天搜索的关键字
		String strCurDate = AppDateUtil
				.getCurrentDate(AppDateUtil.dateFormatYMD);
		List<SearchHistoryEntity> alHistoryTody = nearbyHistoryDao
				.findAllByDate(strCurDate);
		// The map keys are "0" for today, "1" for the day before and "2" for everything older, as
		// found by findAllLongTimeByDate with both dates.
		alHistory.put("0", alHistoryTody);

		// 昨天
		String strBeforYesterday = AppDateUtil.getCurrentDateByOffset(
				AppDateUtil.dateFormatYMD, Calendar.DATE, -1);
		List<SearchHistoryEntity> alHistoryYeday = nearbyHistoryDao
				.findAllByDate(strBeforYesterday);
		alHistory.put("1", alHistoryYeday);
		// 更早
		List<SearchHistoryEntity> alHistoryOther = nearbyHistoryDao
				.findAllLongTimeByDate(strCurDate, strBeforYesterday);
		alHistory.put("2", alHistoryOther);
		return alHistory;
	}

	/**
	 * 删除所有历史
	 *
	 * @return 是否删除成功
	 */
	public boolean delAllNearbyHistory() {
		return nearbyHistoryDao.delAll();
	}
}
