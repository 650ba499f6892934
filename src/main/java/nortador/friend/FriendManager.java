/*
 * Keeps the in-memory friend list of one user id and keeps it in step with the SQLite store from
 * FriendDbHelper. Construction calls the init hook, opens a writable database and loads the
 * friends; restoreDatabase repeats these steps after replacing the file. saveUser inserts or
 * updates a userinfo row matched by name (FeedItem.title). addFriend also links that row to userId
 * in friends and appends it to the list, and removeFriend deletes the link. Subclasses supply the
 * hooks for refresh, icons, clicks and labels, and readFriend defines how FeedItem fields map to
 * columns.
 */
package nortador.friend;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class FriendManager {

	/**
	 * Holds FeedItem objects and is read directly by FriendListAdapter and
	 * FriendItemClickListener.
	 */
	public List friendList = new ArrayList();
	protected int userId;

	protected FriendDbHelper dbHelper;
	protected SQLiteDatabase database;
	public Context context;

	public FriendManager(Context context, int userId) {
		this.context = context;
		this.userId = userId;

		// init runs before the database is opened on this path, so it cannot use database here.
		init();

		dbHelper = new FriendDbHelper(this,context);
		database = dbHelper.getWritableDatabase();

		loadFriends(friendList);

	}

	/**
	 * Column mapping: id to score, name to title, city to description, icon to type, nick to
	 * alias, utype to level, level to distance, carNo to phone, carType to tags, realname to name,
	 * corp to address, tel to province, phone to city, path to district and tag to sales; the
	 * cursor must select all of these columns.
	 */
	private static FeedItem readFriend(Cursor cursor) {
		FeedItem f = new FeedItem();
		f.score = cursor.getInt(cursor.getColumnIndex("id"));
		f.title = cursor.getString(cursor.getColumnIndex("name"));
		f.description = cursor.getString(cursor.getColumnIndex("city"));
		f.type = cursor.getInt(cursor.getColumnIndex("icon"));
		f.alias = cursor.getString(cursor.getColumnIndex("nick"));
		f.level = cursor.getInt(cursor.getColumnIndex("utype"));
		f.distance = cursor.getInt(cursor.getColumnIndex("level"));
		f.carLength = cursor.getDouble(cursor.getColumnIndex("carLen"));
		f.deadWeight = cursor.getDouble(cursor.getColumnIndex("carDW"));
		f.phone = cursor.getString(cursor.getColumnIndex("carNo"));
		f.tags = cursor.getString(cursor.getColumnIndex("carType"));
		f.name = cursor.getString(cursor.getColumnIndex("realname"));
		f.address = cursor.getString(cursor.getColumnIndex("corp"));
		f.province = cursor.getString(cursor.getColumnIndex("tel"));
		f.city = cursor.getString(cursor.getColumnIndex("phone"));
		f.district = cursor.getString(cursor.getColumnIndex("path"));
		f.sales = cursor.getInt(cursor.getColumnIndex("tag"));
		return f;

	}

	private void loadFriends(List friendList) {
		ContentValues values = new ContentValues();
		// Every userinfo row with utype below 1, not just this user's friends, is set to 1, so
		// loaded items never have the title (-1) or letter (0) level; a -2 stored by saveUser
		// becomes 1 on the next load.
		values.put("utype", 1);
		database.update("userinfo", values, "utype < 1", null);
		// Inner join of the two tables restricted to links owned by userId.
		String sql = "SELECT id, name, city, icon, nick, utype, level, realname, corp, carNo, carType, carLen, carDW, tel, phone, path, tag FROM userinfo, friends where userid = id and uid = "
				+ String.valueOf(userId);
		Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            FeedItem f = readFriend(cursor);
            friendList.add(f);
        }

		cursor.close();

	}
	
	/**
	 * A LIMIT 0 query returns no rows but still exposes the column names; any exception or a
	 * missing column yields false.
	 */
	public static boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			if(cursor != null && cursor.getColumnIndex(columnName) != -1)
			{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return false;
	}
	/**
	 * Null-safe equality: two nulls count as equal.
	 */
	private static boolean safeEquals(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	/**
	 * Returns the index of the first list item whose title matches case-insensitively, or -1 for
	 * an empty name or no match.
	 */
	private int indexOfName(String m) {
		if (!TextUtils.isEmpty(m)) {

			for (int i = 0; i < friendList.size(); i++) {
				FeedItem f = (FeedItem) friendList.get(i);
				if (f.title != null && f.title.equalsIgnoreCase(m))
					return i;
			}

		}
		return -1;
	}

	public final void launch(Intent intent) {
		context.startActivity(intent);
	}

	public final boolean containsName(String m) {
		int i = indexOfName(m);
		return i >= 0;
	}

	/**
	 * Rejects a null array or one shorter than 8 bytes. The database and helper are closed before
	 * the file is overwritten and reopened afterwards; if the write fails, the old helper state is
	 * reopened and false is returned.
	 */
	public final boolean restoreDatabase(byte[] data) {
		boolean ret = false;
		if (database == null || data == null || data.length < 8)
			return ret;
		String name = database.getPath();

		File file = context.getDatabasePath(name);

		database.close();
		dbHelper.close();
		dbHelper = null;
		try {
			FileOutputStream os = new FileOutputStream(file);
			os.write(data);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
			dbHelper = new FriendDbHelper(this,context);
			database = dbHelper.getWritableDatabase();
			return ret;
		}

		dbHelper = new FriendDbHelper(this,context);
		database = dbHelper.getWritableDatabase();

		// Cleared first because loadFriends only appends.
		friendList.clear();
		init();
		loadFriends(friendList);

		ret = true;
		return ret;

	}

	/**
	 * Closes the database so the whole file can be read into memory, then reopens it; returns null
	 * if there is no database or the read fails.
	 */
	public final byte[] backupDatabase() {
		byte[] data = null;
		if (database != null) {

			database.close();

			String name = database.getPath();

			File file = context.getDatabasePath(name);
			FileInputStream is = null;
			try {
				is = new FileInputStream(file);
				// The file size is cast to int and read into a buffer of that size.
				int size = (int) is.getChannel().size();
				data = new byte[size];
				new DataInputStream(is).readFully(data);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				data = null;
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The database is reopened even after a failed read.
			database = dbHelper.getWritableDatabase();
		}
		return data;
	}

	/**
	 * The in-memory list is searched first, case-insensitively, and its own object is returned;
	 * otherwise the first userinfo row whose name equals the argument exactly, with SQLite's
	 * default case-sensitive comparison, is read into a new item. Returns null if nothing matches.
	 */
	public final FeedItem findByName(String name) {
		if (!TextUtils.isEmpty(name)) {

			for (int i = 0; i < friendList.size(); i++) {
				FeedItem f = (FeedItem) friendList.get(i);
				if (f.title != null && f.title.equalsIgnoreCase(name))
					return f;
			}
			FeedItem f0 = null;

			String sql = "SELECT id, name, city, icon, nick, utype, realname, corp, level, carNo, carType, carLen, carDW, tel, phone, path, tag FROM userinfo where name = ?";
			Cursor cursor = database.rawQuery(sql, new String[] { name });

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
			
				f0 = readFriend(cursor);
			}
			cursor.close();
			return f0;
		}
		return null;

	}

	/**
	 * Inserts or updates the userinfo row named by user.title and returns its id, or 0 for a
	 * missing title. With noColumn set, an existing row keeps its filled-in values and only its
	 * blanks are filled; with locked set, the matching list item is also overwritten.
	 */
	public final int saveUser(FeedItem user, boolean noColumn, boolean locked) {
		if (user == null || TextUtils.isEmpty(user.title))
			return 0;

		FeedItem f0 = findByName(user.title);

		// Level, distance and sales are not compared, so a change only in those returns the stored
		// id without writing anything; a missing row always counts as changed.
		boolean changed = !(f0 != null
				&& safeEquals(f0.description, user.description)
				&& f0.type == user.type && safeEquals(f0.alias, user.alias)
				&& safeEquals(f0.address, user.address)
				&& safeEquals(f0.district, user.district)
				&& safeEquals(f0.city, user.city)
				&& safeEquals(f0.province, user.province)
				&& safeEquals(f0.name, user.name)
				&& safeEquals(f0.phone, user.phone)
				&& safeEquals(f0.tags, user.tags)
				&& f0.carLength == user.carLength && f0.deadWeight == user.deadWeight);
		if (!changed) {
			return f0.score;
		}

		int id = 0;
		if (f0 == null) {
			// The tag column is not set on insert.
			database.execSQL(
					"INSERT INTO userinfo(city, icon, name, nick, utype, level, carNo, carType, carLen, carDW, corp, phone, realname, tel, path) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { user.description, user.type, user.title,
							user.alias, user.level, user.distance, user.phone,
							user.tags, user.carLength, user.deadWeight, user.address,
							user.city, user.name, user.province, user.district });
			// The new id is read back by name.
			String sql = "SELECT id FROM userinfo where name = ?";
			Cursor cursor = database.rawQuery(sql, new String[] { user.title });

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				id = cursor.getInt(cursor.getColumnIndex("id"));
			}
			cursor.close();

		} else {
			id = f0.score;
			ContentValues values = new ContentValues();
			values.put("icon", user.type);
			values.put("nick", user.alias);
			values.put("city", user.description);
			values.put("path", user.district);
			// With noColumn set, utype is written only for levels 2 to 9 or -2: for example level
			// 1 keeps the stored utype, while level 5 replaces it.
			if (!noColumn
					|| (user.level < 10 && (user.level > 1 || user.level == -2)))
				values.put("utype", user.level);
			// With noColumn set, a non-empty stored text value is kept: a stored carNo "A" stays
			// even when user.phone is "B"; an empty stored value takes the new one.
			if (noColumn && !TextUtils.isEmpty(f0.phone))
				;
			else
				values.put("carNo", user.phone);
			if (noColumn && !TextUtils.isEmpty(f0.tags))
				;
			else
				values.put("carType", user.tags);

			if (noColumn && !TextUtils.isEmpty(f0.address))
				;
			else
				values.put("corp", user.address);

			if (noColumn && !TextUtils.isEmpty(f0.city))
				;
			else
				values.put("phone", user.city);

			if (noColumn && !TextUtils.isEmpty(f0.name))
				;
			else
				values.put("realname", user.name);

			if (noColumn && !TextUtils.isEmpty(f0.province))
				;
			else
				values.put("tel", user.province);

			// Numeric columns are kept when the stored value is 0 or more, so a stored carLen of
			// -1 is replaced and one of 0 is kept.
			if (noColumn && f0.distance >= 0)
				;
			else
				values.put("level", user.distance);

			if (noColumn && f0.carLength >= 0.0)
				;
			else
				values.put("carLen", user.carLength);
			if (noColumn && f0.deadWeight >= 0.0)
				;
			else
				values.put("carDW", user.deadWeight);

			database.update("userinfo", values, "id = ?",
					new String[] { String.valueOf(f0.score) });
		}
		// The list copy is overwritten field by field without the noColumn rules, then
		// updateDataChanged runs.
		if (locked && friendList != null) {
			int i = indexOfName(user.title);
			if (i >= 0) {
				FeedItem f = (FeedItem) friendList.get(i);
				if (f != null) {
					f.phone = user.phone;
					f.tags = user.tags;
					f.description = user.description;
					f.address = user.address;
					f.type = user.type;
					f.alias = user.alias;
					f.city = user.city;
					f.district = user.district;
					f.province = user.province;
					f.name = user.name;

					f.level = user.level;
					f.distance = user.distance;
					f.carLength = user.carLength;
					f.deadWeight = user.deadWeight;

					updateDataChanged();
				}
			}
		}
		
		return id;
	}

	/**
	 * Saves the profile with noColumn on and locked off, writes the friends link only if none
	 * exists for this pair, and appends the item unless the list already holds that title. Nothing
	 * happens when saveUser returns 0.
	 */
	public final void addFriend(FeedItem user) {
		if (user != null && !TextUtils.isEmpty(user.title)) {

			int id = saveUser(user, true, false);
			if (id != 0) {
				user.score = id;
				boolean exist = true;
				String sql = "SELECT fid FROM friends where uid = " + userId
						+ " and userid = " + id;
				Cursor cursor = database.rawQuery(sql, null);

				if (cursor.getCount() == 0) {
					exist = false;
				}
				cursor.close();

				if (!exist) {
					sql = "INSERT INTO friends(uid, userid) VALUES (?, ?)";
					database.execSQL(sql, new Object[] { userId, id });
				}

				if (user == null || containsName(user.title))
					return;
				// Both hooks run only after an actual append; the early return skips them.
				friendList.add(user);
				updateDataChanged();
				onDataChanged();
			}
		}

	}

	/**
	 * List removal uses List.remove(Object); only the link row is deleted, the userinfo row stays,
	 * and no data-change hook is called.
	 */
	public final void removeFriend(FeedItem user) {
		if (user == null)
			return;
		try {
			friendList.remove(user);
		} catch (Exception e) {
		}

		database.delete("friends", "userid = ? and uid = ?",
				new String[] { String.valueOf(user.score),
						String.valueOf(userId) });
	}

	/**
	 * Called only by addFriend, after updateDataChanged.
	 */
	protected abstract void onDataChanged();

	protected abstract void updateDataChanged();

	/**
	 * Receives the FeedItem.type value, which is stored in the icon column.
	 */
	protected abstract Bitmap loadIcon(int icon);

	protected abstract void onFriendClick(FeedItem user);

	public abstract void init();

	/**
	 * Receives FeedItem.distance, which is stored in the level column; FriendListAdapter calls it
	 * for level-2 rows.
	 */
	protected abstract String getLabel(int level);

	public void close() {
		// Only the database is closed; dbHelper is left open.
		database.close();

	}

	
	
}
