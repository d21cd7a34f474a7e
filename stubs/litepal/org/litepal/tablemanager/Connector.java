/*
 * A small stand-in of the LitePal ORM for this app, written from this app's calls:
 * opens the database named in assets/litepal.xml and keeps one table per mapped class,
 * adding the tables and columns that are missing.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

public class Connector {

	private static SQLiteOpenHelper sHelper;
	private static Context sOpenedWith;
	private static final Set<Class<?>> sTables = new HashSet<Class<?>>();
	private static final Map<Class<?>, Map<String, Field>> sFields = new HashMap<Class<?>, Map<String, Field>>();

	/** Opens (or reopens for a new application) the database and creates the mapped tables. */
	public static synchronized SQLiteDatabase getDatabase() {
		Context context = LitePalApplication.getContext();
		if (sHelper == null || sOpenedWith != context) {
			String name = "litepal";
			int version = 1;
			List<String> classes = new ArrayList<String>();
			try {
				InputStream in = context.getAssets().open("litepal.xml");
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
					if (e != XmlPullParser.START_TAG) {
						continue;
					}
					if ("dbname".equals(parser.getName())) {
						name = parser.getAttributeValue(null, "value");
					} else if ("version".equals(parser.getName())) {
						version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
					} else if ("mapping".equals(parser.getName())) {
						classes.add(parser.getAttributeValue(null, "class"));
					}
				}
				in.close();
			} catch (Exception e) {
				throw new RuntimeException("litepal.xml: " + e, e);
			}
			if (sHelper != null) {
				sHelper.close();
			}
			// Tables and columns are brought up to date after opening, so both callbacks stay empty.
			sHelper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			sOpenedWith = context;
			sTables.clear();
			for (String c : classes) {
				try {
					table(Class.forName(c));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return sHelper.getWritableDatabase();
	}

	/** Table name of a class (its simple name), created or completed on first use. */
	public static synchronized String table(Class<?> c) {
		String table = c.getSimpleName();
		if (sTables.contains(c)) {
			return table;
		}
		SQLiteDatabase db = getDatabase();
		db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
		Set<String> have = new HashSet<String>();
		Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
		while (cursor.moveToNext()) {
			have.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.US));
		}
		cursor.close();
		for (Map.Entry<String, Field> f : fields(c).entrySet()) {
			if (!have.contains(f.getKey())) {
				db.execSQL("alter table " + table + " add column " + f.getValue().getName() + " " + type(f.getValue().getType()));
			}
		}
		sTables.add(c);
		return table;
	}

	/** Column fields of a class and its DataSupport superclasses, by lower-case name ("id" included). */
	public static synchronized Map<String, Field> fields(Class<?> c) {
		Map<String, Field> map = sFields.get(c);
		if (map == null) {
			map = new LinkedHashMap<String, Field>();
			for (Class<?> k = c; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					int m = f.getModifiers();
					String key = f.getName().toLowerCase(Locale.US);
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
							|| type(f.getType()) == null || map.containsKey(key)) {
						continue;
					}
					f.setAccessible(true);
					map.put(key, f);
				}
			}
			sFields.put(c, map);
		}
		return map;
	}

	/** SQLite type of a simple field type; null for the types that are no columns. */
	private static String type(Class<?> t) {
		if (t == String.class) {
			return "text";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
			return "integer";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "real";
		}
		return null;
	}
}
