/*
 * Lazily created single instance that owns a SQLite database of saved users and a viewing history,
 * creating both tables if absent. Users keep their birthday as text from LuckUtility.birthToString
 * and are rebuilt into LuckUser via birthToInt. Rows whose birthday does not parse are skipped.
 * History rows are stamped with Timestamp text. Listing history first purges old rows, then
 * returns newest first. Read methods swallow exceptions and return an empty or partial list, -1 or
 * null. Write methods let database errors propagate.
 */
package com.dratetia.orient.harmony;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratetia.tools.common.Closer;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtListItem;

import java.sql.Timestamp;
import java.util.Vector;

public class DynamicDBManager {
	private static DynamicDBManager me;
	
	private SQLiteDatabase dynamicDB;
	
	/**
	 * Synchronized so concurrent first calls build one instance. If construction throws, null is
	 * returned and me stays null, so a later call retries.
	 */
	public static synchronized DynamicDBManager getObject(Context context) {
		try {
			if (me == null) {
				me = new DynamicDBManager(context);
			}
		} catch (Exception e) {
			return null;
		}
		return me;
	}
	
	private DynamicDBManager(Context context) throws Exception {
		if (dynamicDB != null) return;
		// Opens or creates the file named by Env.DYNAMIC_DB_NAME with the default cursor factory.
		dynamicDB = SQLiteDatabase.openOrCreateDatabase(Env.DYNAMIC_DB_NAME, null);
		
		// IF NOT EXISTS keeps existing data when the file already holds the tables.
		createTable();
	}
	
	private void createTable() {
		StringBuilder createTableString;
		
		createTableString = new StringBuilder();
		createTableString
		.append("CREATE TABLE IF NOT EXISTS USER (")
		.append("\t_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
		.append("\tname VARCHAR(100) NOT NULL, ")
		.append("\tsex INTEGER NOT NULL, ")
		.append("\tbirthday VARCHAR(10) NOT NULL, ")
		.append("\tbirth_time INTEGER NOT NULL, ")
		.append("\tbirth_type INTEGER NOT NULL, ")
		.append("\tblood INTEGER NOT NULL, ")
		.append("\ttype INTEGER NOT NULL, ")
		.append("\twrite_time VARCHAR(25) NOT NULL ")
		.append(") ");
		dynamicDB.execSQL(createTableString.toString());
		
		createTableString = new StringBuilder();
		createTableString
		.append("CREATE TABLE IF NOT EXISTS HISTORY (")
		.append("\t_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
		.append("\ttitle VARCHAR(100) NOT NULL, ")
		.append("\tcontents_type INTEGER NOT NULL, ")
		.append("\tcontents_param VARCHAR(1000) NOT NULL, ")
		.append("\twrite_time VARCHAR(25) NOT NULL ")
		.append(") ");
		dynamicDB.execSQL(createTableString.toString());
		createTableString = new StringBuilder();
		
		// write_time is compared as text. That ordering holds because Timestamp.toString starts
		// with the fixed-width yyyy-mm-dd hh:mm:ss form. The index serves the ORDER BY and the age
		// purge.
		createTableString
		.append("CREATE INDEX IF NOT EXISTS HISTORY_WRITETIME ON HISTORY (write_time)");
		dynamicDB.execSQL(createTableString.toString());
	}
	
	public int insertUser(String name, int sex, int year, int month, int day, int birthTime, int birthType) {
		// The name column is NOT NULL, so a null name is stored as empty.
		if (name == null) name = "";
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		String birthday = LuckUtility.birthToString(year, month, day, "-");

		ContentValues initialValues = new ContentValues();
		initialValues.put("name", name);
		initialValues.put("sex", sex);
		initialValues.put("birthday", birthday);
		initialValues.put("birth_time", birthTime);
		initialValues.put("birth_type", birthType);
		// New users start with blood -1. modifyUser never changes blood or type.
		initialValues.put("blood", -1);
		initialValues.put("type", LuckUser.USER_TYPE.NORMAL);
		initialValues.put("write_time", ts.toString());

		// The returned row id is cast to int. SQLiteDatabase.insert returns -1 on failure.
		return (int) dynamicDB.insert("USER", null, initialValues);
	}
	
	public void modifyUser(int index, String name, int sex, int year, int month, int day, int birthTime, int birthType) {
		if (name == null) name = "";
		String birthday = LuckUtility.birthToString(year, month, day, "-");

		String[] binding = new String[6];
		binding[0] = name;
		binding[1] = String.valueOf(sex);
		binding[2] = birthday;
		binding[3] = String.valueOf(birthTime);
		binding[4] = String.valueOf(birthType);
		binding[5] = String.valueOf(index);
		// Values are bound as strings rather than spliced into the SQL.
		dynamicDB.execSQL("UPDATE USER SET name = ?, sex = ?, birthday = ?, birth_time = ?, birth_type = ? WHERE _id = ?", binding);
	}
	
	public void deleteUser(int index) {
		String[] binding = new String[1];
		binding[0] = String.valueOf(index);
		dynamicDB.execSQL("DELETE FROM USER WHERE _id = ?", binding);
	}
	
	public void deleteAllUser() {
		dynamicDB.execSQL("DELETE FROM USER");
	}
	
	/**
	 * Returns -1 when the query fails.
	 */
	public int getMaxIndex() {
		int index = -1;
		Cursor cursor = null;
		String sql = null;
		try {
			sql = "SELECT MAX(_id) AS max_index FROM USER";
			cursor = dynamicDB.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				index = cursor.getInt(0);
			} else {
				index = -1;
			}
		} catch (Exception e) {
			index = -1;
		}
		finally {
			Closer.close(cursor);
			cursor = null;
		}
		return index;
	}
	
	/**
	 * Returns only rows with type 0, in _id order, with the current user moved to the front. With
	 * isExcludeMyDefaultUser the current user is left out instead. For ids 1, 2, 3 with current
	 * user 2, this gives [2, 1, 3] or [1, 3]. An exception mid-loop returns the rows read so far.
	 */
	public Vector<ExtListItem> getUserList(boolean isExcludeMyDefaultUser, Context context) {
		Cursor cursor = null;
		String sql = null;
		Vector<ExtListItem> userList = new Vector<ExtListItem>();
		
		LuckUser currentUser = Env.getCurrentUser(context);
		
		try {
			sql = "SELECT _id, name, sex, birthday, birth_time, birth_type, blood, type FROM USER WHERE type = 0 ORDER BY _id";
			cursor = dynamicDB.rawQuery(sql, null);
			
			while (cursor.moveToNext()) {
				int index = cursor.getInt(0);
				String name = cursor.getString(1);
				int sex = cursor.getInt(2);
				String birthday = cursor.getString(3);
				int birthTime = cursor.getInt(4);
				int birthType = cursor.getInt(5);
				int blood = cursor.getInt(6);
				int type = cursor.getInt(7);
				
				int[] birthdayInt = LuckUtility.birthToInt(birthday);
				if(birthdayInt == null) continue;
				
				LuckUser user = new LuckUser(index, name, sex, birthdayInt[0], birthdayInt[1], birthdayInt[2], birthTime, birthType, blood, type);
				
				// the current user goes first, unless excluded
				if (currentUser != null && currentUser.getID() == user.getID()) {
					if (!isExcludeMyDefaultUser) {
						userList.insertElementAt(user, 0);
					}
				} else {
					userList.add(user);
				}
				
			}
		} catch (Exception e) {
			// do nothing.
		}
		finally {
			Closer.close(cursor);
			cursor = null;
		}
		return userList;
	}
	
	/**
	 * Returns null when no row matches, the birthday does not parse, or the query fails. The
	 * user's index is taken from pos, which equals the matched _id.
	 */
	public LuckUser getUser(int pos) {
		Cursor cursor = null;
		String sql = null;
		LuckUser user = null;
		try {
			sql = "SELECT _id, name, sex, birthday, birth_time, birth_type, blood, type FROM USER WHERE _id = ?";
			String[] binding = new String[1];
			binding[0] = String.valueOf(pos);
			cursor = dynamicDB.rawQuery(sql, binding);
			
			if (cursor.moveToNext()) {
				int index = pos;
				String name = cursor.getString(1);
				int sex = cursor.getInt(2);
				String birthday = cursor.getString(3);
				int birthTime = cursor.getInt(4);
				int birthType = cursor.getInt(5);
				int blood = cursor.getInt(6);
				int type = cursor.getInt(7);
				
				int[] birthdayInt = LuckUtility.birthToInt(birthday);
				if(birthdayInt == null) return null;
				
				user = new LuckUser(index, name, sex, birthdayInt[0], birthdayInt[1], birthdayInt[2], birthTime, birthType, blood, type);
			}
		} catch (Exception e) {
			user = null;
		}
		finally {
			Closer.close(cursor);
			cursor = null;
		}
		return user;
	}
	
	/**
	 * A null title or contentsParam breaks NOT NULL, so insert yields -1.
	 */
	public int insertHistory(String title, int contentsType, String contentsParam) {
		Timestamp ts = new Timestamp(System.currentTimeMillis());

		ContentValues initialValues = new ContentValues();
		initialValues.put("title", title);
		initialValues.put("contents_type", contentsType);
		initialValues.put("contents_param", contentsParam);
		initialValues.put("write_time", ts.toString());

		return (int) dynamicDB.insert("HISTORY", null, initialValues);
	}

	public void deleteHistory(int index) {
		String[] binding = new String[1];
		binding[0] = String.valueOf(index);
		dynamicDB.execSQL("DELETE FROM HISTORY WHERE _id = ?", binding);
	}
	
	public void deleteAllHistory() {
		dynamicDB.execSQL("DELETE FROM HISTORY");
	}
	
	/**
	 * The cutoff is 00:00:00 of the day that LuckUtility.getDate(0, 0, -7) returns. Rows whose
	 * write_time text sorts before it are removed.
	 */
	private void deleteOldHistory() {
		int[] today = LuckUtility.getDate(0, 0, -7);
		Timestamp tsSevenDaysAgo = LuckUtility.getTimestamp(today[0], today[1], today[2], 0, 0, 0, 0);
		
		String[] binding = new String[1];
		binding[0] = tsSevenDaysAgo.toString();
		dynamicDB.execSQL("DELETE FROM HISTORY WHERE write_time < ?", binding);
	}
	
	public Vector<ExtListItem> getHistoryList() {
		// Old rows are purged only when this list is requested.
		deleteOldHistory();
		
		Cursor cursor = null;
		String sql = null;
		Vector<ExtListItem> historyList = new Vector<ExtListItem>();
		
		try {
			sql = "SELECT _id, title, contents_type, contents_param, write_time FROM HISTORY ORDER BY write_time DESC";
			cursor = dynamicDB.rawQuery(sql, null);
			
			while (cursor.moveToNext()) {
				int index = cursor.getInt(0);
				String title = cursor.getString(1);
				int contentsType = cursor.getInt(2);
				String contentsParam = cursor.getString(3);
				String writeTime = cursor.getString(4);
				
				HistoryDBListItem item = new HistoryDBListItem(index, title, contentsType, contentsParam, writeTime);
				historyList.add(item);
			}
		} catch (Exception e) {
			// do nothing.
		}
		finally {
			Closer.close(cursor);
			cursor = null;
		}
		return historyList;
	}
	
	public HistoryDBListItem getHistory(int pos) {
		Cursor cursor = null;
		String sql = null;
		HistoryDBListItem item = null;
		try {
			// _id is not selected, so column indexes here are one lower than in getHistoryList.
			sql = "SELECT title, contents_type, contents_param, write_time FROM HISTORY WHERE _id = ?";
			String[] binding = new String[1];
			binding[0] = String.valueOf(pos);
			cursor = dynamicDB.rawQuery(sql, binding);
			
			if (cursor.moveToNext()) {
				int index = pos;
				String title = cursor.getString(0);
				int contentsType = cursor.getInt(1);
				String contentsParam = cursor.getString(2);
				String writeTime = cursor.getString(3);
				
				item = new HistoryDBListItem(index, title, contentsType, contentsParam, writeTime);
			}
		} catch (Exception e) {
			item = null;
		}
		finally {
			Closer.close(cursor);
			cursor = null;
		}
		return item;
	}

}
