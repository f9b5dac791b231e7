/*
 * Wraps one shared SQLiteDatabase in static helpers that build SQL from a GB_DatabaseInfo map. Key
 * prefixes pick each entry's role: kRule entries become equality conditions, kValue entries become
 * inserted columns and kType entries become column definitions. openDatabase must run first and
 * assigns db. Most write and query helpers call checkDatabase, though executrSelectInfo and
 * getColumnNames use db directly. Tables are not created by the open helper, so callers pass
 * getCreateSQLiteString output to executeSQLite.
 */
package com.dalvinor.android.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvinor.android.GB_DalviNorConfig;
import com.dalvinor.android.GB_DalviNorStatic;
import com.dalvinor.android.utils.entity.GB_ColumnPropertys;
import com.dalvinor.android.utils.entity.GB_DatabaseInfo;
import com.dalvinor.android.utils.entity.GB_DatabaseInfoList;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库操作
 */
@NBSInstrumented
public class GB_DatabaseUtils {

	/**
	 * 当前所操作的数据库
	 */
	private static SQLiteDatabase db = null;

	/**
	 * 查询时 单项规则说明
	 */
	public static String kRule = "GB_kRule_";

	/**
	 * 查询时 单项 列名规则说明
	 */
	public static String kValue = "GB_kValue_";
	
	/**
	 * 查询时 表旗下 字段类型说明
	 */
	public static String kType = "GB_kType_";
	
	/**
	 * @FUNCTION : 检测数据库是否已关闭
	 * @return boolean
	 */
	public static boolean checkDatabase() {
		// Only tests whether openDatabase has assigned db; the state of the database itself is not
		// checked.
		boolean success = true;
		if (GB_ToolUtils.isNull(db)) {
			success = false;
			GB_DalviNorConfig.Log("GB_DatabaseUtils: database is closed !");
		}
		return success;
	}

	/**
	 * @FUNCTION : 打开一个数据库
	 * @param databaseName
	 * @param version
	 * @return : void
	 */
	public static void openDatabase(String databaseName, int version) {
		// Only the first call opens a database; later calls, even with another name or version,
		// just log.
		if (GB_ToolUtils.isNull(db)) {
			// create a database
			db = new SQLiteOpenHelper(GB_DalviNorStatic.getContext(), databaseName, null, version) {

				// onUpgrade and onCreate are empty, so version changes leave the schema alone and
				// tables must be made through executeSQLite.
				@Override
				public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
				}

				@Override
				public void onCreate(SQLiteDatabase database) {
				}
			}.getWritableDatabase();
			if (GB_ToolUtils.isNotNull(db)) {
				GB_DalviNorConfig.Log("GB_DatabaseUtils: open database successfully !");
			}
		} else {
			GB_DalviNorConfig.Log("GB_DatabaseUtils: database has been opened !");
		}
	}

	/**
	 * @FUNCTION : 执行sql语句
	 * @param sql
	 * @return boolean
	 */
	public static boolean executeSQLite(String sql) {

		// Both a missing database and an SQLException give false, and the exception is not passed
		// on.
		boolean success = true;
		try {
			if (checkDatabase()) {
				db.execSQL(sql);
			} else {
				success = false;
			}
		} catch (SQLException e) {
			success = false;
		}
		return success;
	}

	/**
	 * @FUNCTION : 执行查询操作
	 * @param info
	 * @param tableName
	 * @return String
	 */
	public static String executrSelectInfo(GB_DatabaseInfo info, String tableName) {
		// Expects openDatabase to have run, since db is used directly here.
		Cursor cursor = db.rawQuery(getSelectSQLiteString(info, tableName), null);
		List<JSONObject> list = new ArrayList<JSONObject>();
		String[] columnNames = cursor.getColumnNames();
		while (cursor.moveToNext()) {
			JSONObject obj = new JSONObject();
			for (int j = 0; j < columnNames.length; j++) {
				try {
					// Each column is read as text, so the result is an array of objects like
					// [{"id":"1","name":"Tom"}].
					obj.put(columnNames[j], cursor.getString(j));
				} catch (JSONException e) {
				}
			}
			list.add(obj);
		}
		cursor.close();
		return new JSONArray(list).toString();
	}

	/**
	 * @FUNCTION : 执行更新操作
	 * @param info
	 * @param tableName
	 * @return Long
	 */
	public static Long executeReplaceInfo(GB_DatabaseInfo info, String tableName) {
		long result = -1L;
		if (checkDatabase()) {
			ContentValues values = new ContentValues();
			Iterator<Entry<String, Object>> iterator = info.iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				String key = entry.getKey();
				// Only kValue entries are stored; values of types other than those listed here are
				// skipped.
				if (key.startsWith(kValue)) {
					String column = key.replace(kValue, "");
					Object value = entry.getValue();
					if (value instanceof Integer) {
						values.put(column, (Integer) value);
					} else if (value instanceof Long) {
						values.put(column, (Long) value);
					} else if (value instanceof Double) {
						values.put(column, (Double) value);
					} else if (value instanceof Float) {
						values.put(column, (Float) value);
					} else if (value instanceof Float) {
						values.put(column, (Float) value);
					} else if (value instanceof String) {
						values.put(column, (String) value);
					}
				}
			}
			// Returns the new row ID, or -1 from SQLite on error; -1 is also returned when no
			// database is open.
			result = db.replace(tableName, "", values);
		}
		return result;
	}

	/**
	 * @FUNCTION : 执行更新操作 此代码适合大量插入数据使用
	 * @param infos
	 * @param tableName
	 * @return boolean
	 */
	public boolean executeReplaceInfoList(GB_DatabaseInfoList infos, String tableName) {
		boolean success = false;
		if (checkDatabase()) {
			// Running every row in one transaction avoids a commit per statement when many rows
			// are written.
			db.beginTransaction();
			try {
				ListIterator<GB_DatabaseInfo> listIterator = infos.listIterator();
				while (listIterator.hasNext()) {
					GB_DatabaseInfo info = listIterator.next();
					// Columns come from getReplaceSQLiteString and arguments from
					// getReplaceValues; both walk the same kValue entries so each ? gets its
					// value.
					db.execSQL(getReplaceSQLiteString(info, tableName), getReplaceValues(info));
				}
				// Only reached when every statement succeeded; on an exception endTransaction
				// rolls the batch back and the exception propagates.
				db.setTransactionSuccessful();
				success = true;
			} finally {
				db.endTransaction();
			}
		}
		return success;
	}

	/**
	 * @FUNCTION : 执行删除操作
	 * @param info
	 * @param tableName
	 * @return boolean
	 */
	public static boolean executeDeleteInfo(GB_DatabaseInfo info, String tableName) {
		if (checkDatabase()) {
			StringBuffer strBuf = new StringBuffer();
			int count = 0;
			Iterator<Entry<String, Object>> iterator = info.iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				String key = entry.getKey();
				if (key.startsWith(kRule)) {
					String column = key.replace(kRule, "");
					if (count != 0) {
						strBuf.append(" AND ");
					}
					strBuf.append(column);
					strBuf.append("=");
					strBuf.append("\'");
					// Single quotes are doubled to keep the value inside the literal, so O'Neil
					// becomes 'O''Neil'.
					strBuf.append(entry.getValue().toString().replace("'", "''"));
					strBuf.append("\'");
					count++;
				}
			}
			// True only when exactly one row was deleted; zero or several matching rows both give
			// false.
			return db.delete(tableName, strBuf.toString(), null) == 1 ? true : false;
		}
		return false;
	}

	/**
	 * @FUNCTION : 执行查询操作
	 * @param info
	 * @param tableName
	 * @return boolean 是否存在
	 */
	public static boolean hasResultByExecuteSQLite(GB_DatabaseInfo info, String tableName) {
		if (checkDatabase()) {
			StringBuffer strBuf = new StringBuffer();
			int count = 0;
			Iterator<Entry<String, Object>> iterator = info.iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				String key = entry.getKey();
				if (key.startsWith(kRule)) {
					String column = key.replace(kRule, "");
					if (count != 0) {
						strBuf.append(" AND ");
					}
					strBuf.append(column);
					strBuf.append("=");
					strBuf.append("\'");
					strBuf.append(entry.getValue().toString().replace("'", "''"));
					strBuf.append("\'");
					count++;
				}
			}
			// Column names are fetched first by a separate SELECT on the same table.
			Cursor cursor = db.query(tableName, getColumnNames(tableName), strBuf.toString(), null, null, null, null);
			try {
				// The first row already proves a match, so the loop returns on its first pass and
				// finally closes the cursor.
				while (cursor.moveToNext()) {
					return true;
				}
			} finally {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * @FUNCTION : 获取列名
	 * @param tableName
	 * @return String[]
	 */
	public static String[] getColumnNames(String tableName) {
		// Column names are known once the query is prepared, so the cursor is closed without
		// reading any row.
		Cursor cursor = db.rawQuery(getSelectSQLiteString(null, tableName), null);
		String[] columnNames = cursor.getColumnNames();
		cursor.close();
		return columnNames;
	}

	/**
	 * @FUNCTION : 获取更新后的数据
	 * @param info
	 * @return Object[]
	 */
	private static Object[] getReplaceValues(GB_DatabaseInfo info) {
		// Values are gathered in iteration order to line up with the placeholders from
		// getReplaceSQLiteString.
		Iterator<Entry<String, Object>> iterator = info.iterator();
		List<Object> values = new ArrayList<Object>();
		while (iterator.hasNext()) {
			Entry<String, Object> entry = iterator.next();
			String key = entry.getKey();
			if (key.startsWith(kValue)) {
				values.add(entry.getValue());
			}
		}
		return values.toArray();
	}

	/**
	 * @FUNCTION : 更新操作 sql语句拼接
	 * @param info
	 * @param tableName
	 * @return String
	 */
	private static String getReplaceSQLiteString(GB_DatabaseInfo info, String tableName) {
		// A blank table name gives null, which then reaches execSQL in executeReplaceInfoList.
		if (!GB_StringUtils.isBlank(tableName)) {
			StringBuffer strBuf = new StringBuffer();
			// For kValue entries name and age on table user the result is "REPLACE INTO user
			// (name,age) VALUES (?,?);".
			strBuf.append("REPLACE INTO");
			strBuf.append(" ");
			strBuf.append(tableName);
			strBuf.append(" ");
			strBuf.append("(");
			int count = 0;
			Iterator<Entry<String, Object>> iterator = info.iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				String key = entry.getKey();
				if (key.startsWith(kValue)) {
					if (count != 0) {
						strBuf.append(",");
					}
					String column = key.replace(kValue, "");
					strBuf.append(column);
					count++;
				}
			}
			strBuf.append(")");
			strBuf.append(" ");
			strBuf.append("VALUES");
			strBuf.append(" ");
			strBuf.append("(");
			// The second pass restarts the counter and the iterator to write one ? per column
			// listed in the first pass.
			count = 0;
			iterator = info.iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				String key = entry.getKey();
				if (key.startsWith(kValue)) {
					if (count != 0) {
						strBuf.append(",");
					}
					strBuf.append("?");
					count++;
				}
			}
			strBuf.append(")");
			strBuf.append(";");
			return strBuf.toString();
		}
		return null;
	}

	/**
	 * @FUNCTION : 拼接新建sql
	 * @param info
	 * @param tableName
	 * @return String
	 */
	public static String getCreateSQLiteString(GB_DatabaseInfo info, String tableName) {
		if (!GB_StringUtils.isBlank(tableName)) {
			StringBuffer strBuf = new StringBuffer();
			strBuf.append("CREATE TABLE IF NOT EXISTS");
			strBuf.append(" ");
			strBuf.append(tableName);
			strBuf.append(" ");
			strBuf.append("(");
			int count = 0;
			Iterator<Entry<String, Object>> iterator = info.iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				String key = entry.getKey();
				// A String value is written after the column name; a GB_ColumnPropertys value has
				// its items joined by spaces, for example id INTEGER PRIMARY KEY.
				if (key.startsWith(kType)) {
					if (count != 0) {
						strBuf.append(", ");
					}
					String column = key.replace(kType, "");
					Object ruleOrColumn = entry.getValue();
					if (ruleOrColumn instanceof String) {
						strBuf.append(column);
						strBuf.append(" ");
						strBuf.append(ruleOrColumn);
					} else if (ruleOrColumn instanceof GB_ColumnPropertys) {
						strBuf.append(column);
						strBuf.append(" ");
						GB_ColumnPropertys properties = ((GB_ColumnPropertys) ruleOrColumn);
						Iterator<String> listIterator = properties.listIterator();
						int columnPropertyNamesIndex = 0;
						while (listIterator.hasNext()) {
							String columnPropertyNames = listIterator.next();
							strBuf.append(columnPropertyNames);
							// No space is written after the last item, so the definition stays
							// tight before the next comma or the closing bracket.
							if (columnPropertyNamesIndex < properties.size() - 1) {
								strBuf.append(" ");
							}
							columnPropertyNamesIndex++;
						}
					}
				}
				// count advances for every entry of info, not just kType ones, so the closing
				// bracket comes after the last entry iterated.
				if (count == (info.size() - 1)) {
					strBuf.append(");");
				}
				count++;
			}
			return strBuf.toString();
		}
		return null;
	}
	
	/**
	 * @FUNCTION sql查询拼接
	 * @param info
	 * @param tableName
	 * @return : String
	 */
	public static String getSelectSQLiteString(GB_DatabaseInfo info, String tableName) {
		if(GB_StringUtils.isBlank(tableName)){
			return null;
		}else{
			StringBuffer strBuf = new StringBuffer();
			strBuf.append("SELECT * FROM");
			strBuf.append(" ");
			strBuf.append(tableName);
			// With no info, or a blank one, the whole table is selected. WHERE is written once,
			// before the first rule entry.
			if(GB_ToolUtils.isNotNull(info) && info.isNotBlank()){
				Iterator<Entry<String, Object>> iterator = info.iterator();
				int count =0;
				while (iterator.hasNext()) {
					Entry<String, Object> entry = iterator.next();
					String key = entry.getKey();
					if(key.startsWith(kRule)){
						if(count == 0){
							strBuf.append(" ");
							strBuf.append("WHERE");
							strBuf.append(" ");
						}else{
							strBuf.append(" AND ");
						}
						strBuf.append(key.replace(kRule, ""));
						strBuf.append("=");
						strBuf.append("\'");
						// With the rule name=Tom on table user the statement is "SELECT * FROM
						// user WHERE name='Tom';".
						strBuf.append(entry.getValue().toString().replace("'", "''"));
						strBuf.append("\'");
						count++;
					}
				}
			}
			strBuf.append(";");
			return strBuf.toString();
		}
	}
	
}
