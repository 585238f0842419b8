/*
 * Turns timestamps in AppDateUtil's year-to-second format into short relative labels and day
 * differences, all built on AppDateUtil.getOffectDay.
 */
package com.gallalia.help;

import android.text.TextUtils;

import com.app.common.AppDateUtil;

public class PublishTimeUtil {

	/**
	 * The same day gives hour and minute, one day gives the yesterday label, and more than 7 days
	 * gives month and day. From 2 to 7 days it gives the count with a days-ago suffix, and a
	 * negative offset shows as 0. An empty or null input is returned unchanged.
	 */
	public static String getShortTime(String startTime) {

		if (!TextUtils.isEmpty(startTime)) {
			long currentTime = AppDateUtil.getDateByFormat(
					AppDateUtil.getCurrentDate(AppDateUtil.dateFormatYMDHMS),
					AppDateUtil.dateFormatYMDHMS).getTime();
			long beforeTime = AppDateUtil.getDateByFormat(startTime,
					AppDateUtil.dateFormatYMDHMS).getTime();

			int offect = AppDateUtil.getOffectDay(currentTime, beforeTime);

			if (offect == 0) {
				startTime = AppDateUtil.getStringByFormat(startTime,
						AppDateUtil.dateFormatHM);
			} else if (offect == 1) {
				startTime = "昨天";
			} else if (offect > 7) {

				startTime = AppDateUtil.getStringByFormat(startTime,
						AppDateUtil.dateFormatM_D);
			} else {

				if (offect < 0) {
					offect = 0;
				}

				startTime = offect + "天前";
			}
		}

		return startTime;
	}

	public static String formatShortDate(String startDate) {

		startDate = AppDateUtil.getStringByFormat(startDate,
				AppDateUtil.dateFormatM_D);

		return startDate;
	}

	public static int getDoubleDateDifferenceTime(String start, String end) {
		long beforeTime = AppDateUtil.getDateByFormat(start,
				AppDateUtil.dateFormatYMDHMS).getTime();
		long afterTime = AppDateUtil.getDateByFormat(end,
				AppDateUtil.dateFormatYMDHMS).getTime();

		int offect = AppDateUtil.getOffectDay(afterTime, beforeTime);

		return offect;
	}
	
	public static String getDoubleDateDifference(String start, String end) {
		
		int offect=getDoubleDateDifferenceTime(start, end);

		return offect + "天";
	}
	
	
	public static String getDoubleDateDifferenceEx(String start, String end) {
		
		int offect=getDoubleDateDifferenceTime(start, end);
		
		// A difference of zero or less gives the delisted label instead of a day count.
		return offect<=0?"已下架":offect+"天";
	}
}
