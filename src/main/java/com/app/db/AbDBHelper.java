/*
 * Creates one SQLite table per entity class from fields found by reflection and shares the same
 * field rules with the DAO through getColumnFields and getIdField. onCreate builds each CREATE
 * TABLE from those fields and columnType. onUpgrade drops every table and calls onCreate, so
 * stored rows are lost on any version change. A field whose type columnType cannot map gets no
 * column and is skipped by reads and writes.
 */
package com.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 按实体类建表: 表名为类的简单名, 主键 _id 自增, 其余每个实例字段一列。
 * 版本升级时删表重建。
 */
public class AbDBHelper extends SQLiteOpenHelper {
	public static final String ID_COLUMN = "_id";
	private Class<?>[] entityClasses;

	public AbDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			Class<?>[] entityClasses) {
		super(context, name, factory, version);
		this.entityClasses = entityClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : entityClasses) {
			// Example: a class Note with String title and int count gives CREATE TABLE IF NOT
			// EXISTS Note (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, count INTEGER).
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(clazz.getSimpleName())
					.append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : getColumnFields(clazz)) {
				sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
			}
			db.execSQL(sql.append(')').toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : entityClasses) {
			db.execSQL("DROP TABLE IF EXISTS " + clazz.getSimpleName());
		}
		onCreate(db);
	}

	/**
	 * 实体中作为普通列的字段 (不含 static/transient 字段和主键 _id / id)。
	 */
	public static List<Field> getColumnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Walks up the superclass chain, so inherited fields also become columns.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Id fields are skipped because _id is declared separately; synthetic fields, such
				// as a captured outer instance, are also skipped.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| isIdField(field) || columnType(field.getType()) == null) {
					continue;
				}
				// Making the field accessible lets the DAO read and write private fields directly.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * 对应 _id 列的字段 (名为 _id 或 id), 没有则为 null。
	 */
	public static Field getIdField(Class<?> clazz) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && isIdField(field)) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		return null;
	}

	private static boolean isIdField(Field field) {
		// A field named id is stored in the _id column rather than in a column of its own.
		return ID_COLUMN.equals(field.getName()) || "id".equals(field.getName());
	}

	private static String columnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class || type == short.class || type == Short.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		// Other types return null, which leaves the field out of the table.
		return null;
	}
}
