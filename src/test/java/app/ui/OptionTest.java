/*
 * Drives the settings activity ui_Option under Robolectric. Each test first resets accounts and
 * the device through Accounts and Host, builds one activity, then clicks its views and checks the
 * dialog or started intent that follows. The offline-map tests go on into the ui_OfflineMap
 * activity the click starts. They read its list adapter of OfflineMapItem rows and act either
 * through a row click or through the search field.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.NortaDor.Het.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nortador.frame.ServerConfig;
import nortador.ui.YxdAlertDialog;

/** Settings (ui_Option) and the offline maps it opens, on the map SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OptionTest {
    /**
     * Rebuilt in setUp before every test, so one test's clicks never reach the next test's page.
     */
    ui_Option page;

    @Before
    public void setUp() {
        Accounts.reset();
        Host.device();
        // setup() runs create, start and resume, so the views are inflated and their listeners
        // bound before any click.
        page = Robolectric.buildActivity(ui_Option.class).setup().get();
    }

    @Test
    public void versionServerInfoHelpAndWelcome() {
        TextView version = page.findViewById(R.id.tvVer);
        assertEquals("1.0", version.getText().toString());
        // Set before the taps so that the info dialog reads this host; the message check below
        // expects its text to follow the label.
        ServerConfig.host = "server.example";
        // Four taps on the version label open the server-info dialog, which is then taken as the
        // latest dialog Robolectric recorded.
        for (int i = 0; i < 4; i++)
            version.performClick();
        YxdAlertDialog info = (YxdAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(info.getMessage()).startsWith("IM服务器: \tserver.example"));
        page.findViewById(R.id.tvHelp).performClick();
        Intent help = Host.nextStarted();
        assertEquals(ui_WebBrowse.class.getName(), help.getComponent().getClassName());
        assertEquals("http://www.help.example/Help/handset/index.html", help.getStringExtra("url"));
        page.findViewById(R.id.tvWelcome).performClick();
        Intent welcome = Host.nextStarted();
        assertEquals(ui_Logon.class.getName(), welcome.getComponent().getClassName());
        // getIntExtra's default of 0 means a missing flags extra fails this check just as a wrong
        // value would.
        assertEquals(1, welcome.getIntExtra("flags", 0));
    }

    @Test
    public void offlineMapDownloadStartsForAPickedCity() {
        page.findViewById(R.id.tvOfflineMap).performClick();
        ui_OfflineMap maps = Host.follow(ui_OfflineMap.class);
        ListView list = maps.findViewById(R.id.lstView);
        // Walks the adapter to the first city whose state is 0, the state this test starts a
        // download from.
        int position = 0;
        while (((OfflineMapItem) list.getAdapter().getItem(position)).state != 0)
            position++;
        OfflineMapItem city = (OfflineMapItem) list.getAdapter().getItem(position);
        // The row click opens a dialog whose neutral button starts the download. The same
        // OfflineMapItem object, held by reference, must then show state 3, and mOffline must have
        // update info for its taskId.
        list.performItemClick(null, position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNeutral).performClick();
        assertEquals(3, city.state);
        assertNotNull(maps.mOffline.getUpdateInfo(city.taskId));
    }

    @Test
    public void offlineMapSearchFollowsEachTypedCharacter() {
        page.findViewById(R.id.tvOfflineMap).performClick();
        ui_OfflineMap maps = Host.follow(ui_OfflineMap.class);
        EditText find = maps.findViewById(R.id.edtFind);
        // Two setText calls, one per character as typing gives them, so the search runs on the
        // partial name and then on the full one.
        find.setText("南");
        find.setText("南京");
        ListView list = maps.findViewById(R.id.lstView);
        // Requires a non-empty result first; otherwise the loop below would pass with nothing
        // checked.
        assertTrue(list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            assertTrue(((OfflineMapItem) list.getAdapter().getItem(i)).title.contains("南京"));
    }
}
