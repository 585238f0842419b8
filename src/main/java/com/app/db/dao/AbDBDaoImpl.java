/*
 * Reads and writes rows of one entity table through a database handle that the caller opens and
 * closes. Each use must start with startWritableDatabase or startReadableDatabase and end with
 * closeDatabase. A transaction begun at the start commits only if setTransactionSuccessful is
 * called before closeDatabase; otherwise it rolls back. insert turns the entity's column fields
 * into ContentValues, and queryList builds a new T per row and copies each column back by field
 * name, using AbDBHelper's field list.
 */
package com.app.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.db.AbDBHelper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体 T 的表操作; T 取自子类的泛型父类, 表名为 T 的简单名, 行与字段按列名对应。
 * 值一律以参数 (ContentValues / selectionArgs) 传入。
 */
public class AbDBDaoImpl<T> {
	private SQLiteOpenHelper dbHelper;
	/**
	 * Holds the handle from the last start call; it is null before that and after
	 * closeDatabase(true).
	 */
	private SQLiteDatabase db;
	private Class<T> clazz;
	private String tableName;

	@SuppressWarnings("unchecked")
	public AbDBDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		Type type = getClass().getGenericSuperclass();
		// The DAO must be created through a subclass such as class NoteDao extends
		// AbDBDaoImpl<Note>, because only a generic superclass carries the type argument read
		// here.
		clazz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
		tableName = clazz.getSimpleName();
	}

	/**
	 * @param transaction 为 true 时开启事务
	 */
	public void startWritableDatabase(boolean transaction) {
		// The first open can run the helper's onCreate or onUpgrade.
		db = dbHelper.getWritableDatabase();
		if (transaction) {
			db.beginTransaction();
		}
	}

	public void startReadableDatabase(boolean transaction) {
		db = dbHelper.getReadableDatabase();
		if (transaction) {
			db.beginTransaction();
		}
	}

	/**
	 * 没有打开的事务时什么也不做。
	 */
	public void setTransactionSuccessful() {
		if (db != null && db.inTransaction()) {
			db.setTransactionSuccessful();
		}
	}

	/**
	 * 结束事务 (如有) ; close 为 true 时关闭数据库。
	 */
	public void closeDatabase(boolean close) {
		if (db == null) {
			return;
		}
		// Without an earlier setTransactionSuccessful, endTransaction rolls back everything since
		// beginTransaction.
		if (db.inTransaction()) {
			db.endTransaction();
		}
		if (close) {
			db.close();
			db = null;
		}
	}

	/**
	 * 返回新行的 _id, 失败返回 -1。
	 */
	public long insert(T entity) {
		ContentValues values = new ContentValues();
		try {
			// The id field is not among the column fields, so SQLite assigns a new _id and the
			// entity's own id value is not written.
			for (Field field : AbDBHelper.getColumnFields(clazz)) {
				putValue(values, field.getName(), field.get(entity));
			}
		} catch (IllegalAccessException e) {
			return -1;
		}
		return db.insert(tableName, null, values);
	}

	/**
	 * 没有符合的行时返回 null (调用方按 null 判断有无记录)。
	 */
	public List<T> queryList(String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		// A null columns array selects every column; a column left out of the projection has index
		// -1, and its field keeps its default.
		Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		try {
			List<Field> fields = AbDBHelper.getColumnFields(clazz);
			Field idField = AbDBHelper.getIdField(clazz);
			while (cursor.moveToNext()) {
				// T needs an accessible no-argument constructor; any exception stops the loop, and
				// the rows built so far are returned.
				T entity = clazz.newInstance();
				for (Field field : fields) {
					setField(entity, field, cursor, cursor.getColumnIndex(field.getName()));
				}
				if (idField != null) {
					// The id column is read separately because getColumnFields leaves it out.
					setField(entity, idField, cursor, cursor.getColumnIndex(AbDBHelper.ID_COLUMN));
				}
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list.isEmpty() ? null : list;
	}

	public int delete(String whereClause, String[] whereArgs) {
		return db.delete(tableName, whereClause, whereArgs);
	}

	public int deleteAll() {
		// A where clause of 1 is true for every row, and delete then returns how many rows were
		// removed.
		return db.delete(tableName, "1", null);
	}

	private static void putValue(ContentValues values, String name, Object value) {
		if (value == null) {
			values.putNull(name);
		} else if (value instanceof Boolean) {
			// Booleans become 1 or 0, which matches the INTEGER column and the getInt != 0 read in
			// setField.
			values.put(name, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Number) {
			if (value instanceof Double || value instanceof Float) {
				values.put(name, ((Number) value).doubleValue());
			} else {
				// Float and Double keep their fraction; other numbers are stored as long, so Short
				// 5 is stored as 5.
				values.put(name, ((Number) value).longValue());
			}
		} else {
			// Any other non-null value is stored as its toString().
			values.put(name, value.toString());
		}
	}

	private static void setField(Object entity, Field field, Cursor cursor, int index) throws IllegalAccessException {
		// A missing column or SQL NULL leaves the field at whatever value the new instance holds,
		// such as 0 for an int.
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == short.class || type == Short.class) {
			field.set(entity, cursor.getShort(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		}
	}
}
