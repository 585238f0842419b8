/*
 * Configures the local database: file name, schema version, and SearchHistoryEntity as the only
 * entity class given to the base helper.
 */
package com.gallalia.db.impl;

import android.content.Context;

import com.app.db.AbDBHelper;
import com.gallalia.entity.SearchHistoryEntity;

public class DbHelper extends AbDBHelper {
	private static final String DBNAME = "yisu.db";
	private static final int DBVERSION = 1;
	private static final Class<?>[] clazz = {SearchHistoryEntity.class};

	public DbHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}

}
