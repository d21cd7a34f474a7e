/*
 * A small stand-in of the LitePal ORM for this app, written from this app's calls:
 * the base class of the stored beans. Each subclass is a table (see Connector), each simple
 * field a column, and "id" the key. Conditions are a where-clause followed by its arguments,
 * which always go to SQLite as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.tablemanager.Connector;

public class DataSupport implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Row id once saved or loaded, 0 before. */
	private long baseObjId;

	/** Inserts a new row, or updates the row this object was loaded from or saved to. */
	public boolean save() {
		Class<?> c = getClass();
		String table = Connector.table(c);
		SQLiteDatabase db = Connector.getDatabase();
		ContentValues values = values();
		long id = rowId();
		if (id > 0 && db.update(table, values, "id = ?", new String[] { String.valueOf(id) }) > 0) {
			return true;
		}
		id = db.insert(table, "id", values);
		if (id == -1) {
			return false;
		}
		baseObjId = id;
		Field f = Connector.fields(c).get("id");
		if (f != null && (f.getType() == long.class || f.getType() == Long.class)) {
			set(f, this, id);
		} else if (f != null && (f.getType() == int.class || f.getType() == Integer.class)) {
			set(f, this, (int) id);
		}
		return true;
	}

	/** Writes this object's fields into the row with the given id. */
	public int update(long id) {
		// Writes every field except id, including nulls and fields still at their defaults,
		// whereas LitePal's own update(id) leaves fields at their default values untouched unless
		// setToDefault names them.
		return Connector.getDatabase().update(Connector.table(getClass()), values(), "id = ?",
				new String[] { String.valueOf(id) });
	}

	private ContentValues values() {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, Field> f : Connector.fields(getClass()).entrySet()) {
			if (!"id".equals(f.getKey())) {
				put(values, f.getValue().getName(), get(f.getValue(), this));
			}
		}
		return values;
	}

	public int delete() {
		long id = rowId();
		return id > 0 ? delete(getClass(), id) : 0;
	}

	private long rowId() {
		if (baseObjId > 0) {
			return baseObjId;
		}
		Field f = Connector.fields(getClass()).get("id");
		Object id = f == null ? null : get(f, this);
		return id instanceof Number ? ((Number) id).longValue() : 0;
	}

	public static <T extends DataSupport> void saveAll(Collection<T> models) {
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		try {
			for (T model : models) {
				model.save();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static <T extends DataSupport> List<T> findAll(Class<T> modelClass) {
		return query(modelClass, null, null, null);
	}

	public static <T extends DataSupport> T findFirst(Class<T> modelClass) {
		List<T> list = query(modelClass, null, "id asc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public static <T extends DataSupport> T findLast(Class<T> modelClass) {
		List<T> list = query(modelClass, null, "id desc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery().where(conditions);
	}

	public static ClusterQuery order(String column) {
		return new ClusterQuery().order(column);
	}

	/** Raw query: the SQL first, then its arguments. */
	public static Cursor findBySQL(String... sql) {
		return Connector.getDatabase().rawQuery(sql[0], args(sql));
	}

	public static int delete(Class<?> modelClass, long id) {
		return Connector.getDatabase().delete(Connector.table(modelClass), "id = ?", new String[] { String.valueOf(id) });
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		return Connector.getDatabase().delete(Connector.table(modelClass), clause(conditions), args(conditions));
	}

	public static int update(Class<?> modelClass, ContentValues values, long id) {
		return Connector.getDatabase().update(Connector.table(modelClass), columns(modelClass, values),
				"id = ?", new String[] { String.valueOf(id) });
	}

	public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		return Connector.getDatabase().update(Connector.table(modelClass), columns(modelClass, values),
				clause(conditions), args(conditions));
	}

	static <T extends DataSupport> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
		Cursor cursor = Connector.getDatabase().query(Connector.table(modelClass), null, clause(conditions),
				args(conditions), null, null, orderBy, limit);
		List<T> list = new ArrayList<T>();
		try {
			Map<String, Field> fields = Connector.fields(modelClass);
			while (cursor.moveToNext()) {
				T model = create(modelClass);
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field f = fields.get(cursor.getColumnName(i).toLowerCase(Locale.US));
					if (f != null && !cursor.isNull(i)) {
						set(f, model, value(cursor, i, f.getType()));
					}
				}
				((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
				list.add(model);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static String clause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	private static String[] args(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	/** The values with their keys renamed to the field names they match regardless of case. */
	private static ContentValues columns(Class<?> modelClass, ContentValues values) {
		Map<String, Field> fields = Connector.fields(modelClass);
		ContentValues mapped = new ContentValues();
		for (String key : values.keySet()) {
			Field f = fields.get(key.toLowerCase(Locale.US));
			put(mapped, f == null ? key : f.getName(), values.get(key));
		}
		return mapped;
	}

	private static void put(ContentValues values, String key, Object v) {
		if (v == null) {
			values.putNull(key);
		} else if (v instanceof Boolean) {
			values.put(key, (Boolean) v ? 1 : 0);
		} else if (v instanceof Float || v instanceof Double) {
			values.put(key, ((Number) v).doubleValue());
		} else if (v instanceof Number) {
			values.put(key, ((Number) v).longValue());
		} else {
			values.put(key, v.toString());
		}
	}

	private static Object value(Cursor cursor, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return cursor.getLong(i);
		} else if (t == short.class || t == Short.class) {
			return cursor.getShort(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(i) != 0;
		} else if (t == float.class || t == Float.class) {
			return cursor.getFloat(i);
		} else if (t == double.class || t == Double.class) {
			return cursor.getDouble(i);
		}
		return cursor.getString(i);
	}

	/** A new bean through its shortest constructor (the no-arg one when there is one), with default arguments. */
	private static <T> T create(Class<T> modelClass) {
		Constructor<?> best = null;
		for (Constructor<?> k : modelClass.getDeclaredConstructors()) {
			if (best == null || k.getParameterTypes().length < best.getParameterTypes().length) {
				best = k;
			}
		}
		Class<?>[] types = best.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			args[i] = !types[i].isPrimitive() ? null : types[i] == boolean.class ? (Object) false
					: types[i] == char.class ? (Object) '\0' : (Object) (byte) 0;
		}
		try {
			best.setAccessible(true);
			return modelClass.cast(best.newInstance(args));
		} catch (Exception e) {
			throw new RuntimeException("cannot create " + modelClass.getName(), e);
		}
	}

	private static Object get(Field f, Object model) {
		try {
			return f.get(model);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field f, Object model, Object v) {
		try {
			f.set(model, v);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
