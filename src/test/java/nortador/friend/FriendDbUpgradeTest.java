package nortador.friend;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nortador.im.FriendListView;

@RunWith(RobolectricTestRunner.class)
public class FriendDbUpgradeTest {
    @Test
    public void versionFourDatabaseKeepsItsFriendsAndGainsTheNewColumns() {
        Context app = RuntimeEnvironment.getApplication();
        app.getDatabasePath("firends.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("firends.db"), null);
        old.execSQL("CREATE TABLE userinfo(id INTEGER PRIMARY KEY AUTOINCREMENT, icon INTEGER, utype INTEGER, level INTEGER, carLen double, carDW double, name VARCHAR(50), nick VARCHAR(50), realname VARCHAR(50), corp VARCHAR(80), carNo VARCHAR(20), carType VARCHAR(50), tel VARCHAR(60), phone VARCHAR(60), city VARCHAR(30))");
        old.execSQL("CREATE TABLE friends(fid INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, userid INTEGER)");
        old.execSQL("INSERT INTO userinfo(name, nick, utype) VALUES (?, ?, ?)", new Object[] {"kai", "阿凯", 2});
        old.execSQL("INSERT INTO friends(uid, userid) VALUES (?, ?)", new Object[] {5, 1});
        old.setVersion(4);
        old.close();

        FriendListView friends = FriendListView.getInstance(app, 5);
        FeedItem kai = friends.findByName("kai");
        assertEquals("阿凯", kai.alias);
        assertEquals(0, kai.sales);
    }
}
