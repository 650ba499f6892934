/*
 * SQLite helper for the database file firends.db at schema version 5, with a userinfo table of
 * profile rows and a friends table that links an owner uid to a userinfo id through userid.
 * onCreate builds both tables. onUpgrade runs exactly one branch chosen by the stored version and
 * adds the columns that version lacks, except that a version-2 table without level is dropped and
 * rebuilt.
 */
package nortador.friend;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FriendDbHelper extends SQLiteOpenHelper {

	final FriendManager owner;
	public FriendDbHelper(FriendManager owner,Context context) {
		// Opening a file stored with a version below 5 runs onUpgrade with that stored version.
		super(context, "firends.db", null, 5);
		this.owner = owner;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS userinfo(id INTEGER PRIMARY KEY AUTOINCREMENT, icon INTEGER, utype INTEGER, level INTEGER, carLen double, carDW double, name VARCHAR(50), nick VARCHAR(50), realname VARCHAR(50), corp VARCHAR(80), path VARCHAR(120), carNo VARCHAR(20), carType VARCHAR(50), tel VARCHAR(60), phone VARCHAR(60), city VARCHAR(30), age INTEGER, tag INTEGER)";
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS friends(fid INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, userid INTEGER)";
		db.execSQL(sql);

	} 

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each branch runs its statements in one transaction; if any statement throws,
		// setTransactionSuccessful is skipped, endTransaction rolls the whole branch back, and the
		// upgrade still finishes without raising an error.
		if (oldVersion == 1) {
			String sql;
			db.beginTransaction();
			try {
				sql = "ALTER TABLE userinfo ADD COLUMN level INTEGER";
				db.execSQL(sql);
				sql = "ALTER TABLE userinfo ADD COLUMN carLen double";
				db.execSQL(sql);
				sql = "ALTER TABLE userinfo ADD COLUMN carDW double";
				db.execSQL(sql);
				sql = "ALTER TABLE userinfo ADD COLUMN carType VARCHAR(50)";
				db.execSQL(sql);
				sql = "ALTER TABLE userinfo ADD COLUMN path VARCHAR(120)";
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (Throwable e) {
			} finally {
				db.endTransaction();
			}
		} else if (oldVersion == 2 && !FriendManager.hasColumn(db, "userinfo", "level")) {
			String sql;
			db.beginTransaction();
			try {
				sql = "DROP TABLE userinfo;";
				db.execSQL(sql);
				sql = "DROP TABLE friends;";
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (Throwable e) {
			} finally {
				db.endTransaction();
			}
			onCreate(db);
		} else if (oldVersion == 2 || oldVersion == 3) {
			// A version-2 table that already has level lacks the same two columns as version 3.
			String sql;
			db.beginTransaction();
			try {
				sql = "ALTER TABLE userinfo ADD COLUMN carType VARCHAR(50)";
				db.execSQL(sql);
				sql = "ALTER TABLE userinfo ADD COLUMN path VARCHAR(120)";
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (Throwable e) {
			} finally {
				db.endTransaction();
			}
		} else if (oldVersion == 4) {
			String sql;
			db.beginTransaction();
			try {
				// Version 4 lacks only path.
				sql = "ALTER TABLE userinfo ADD COLUMN path VARCHAR(120)";
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (Throwable e) {
			} finally {
				db.endTransaction();
			}
		}
	}

}
