/*
 * Drives UpdateManager's update check and download against an HTTP handler registered on
 * StandIns.http for the package path, with ServerConfig pointed at a version file through
 * loadConfig. checkUpdate reports later through its callback, so waitFor polls while running the
 * main looper. The first test reads the dialog the check left and the values the manager parsed.
 * The second checks UpdateBase.isVersionOlder and VersionJsonParser. The third starts a download
 * by hand through DownloadClickListener and checks the saved bytes and the end state.
 */
package nortador.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nortador.frame.config.ServerConfig;
import nortador.frame.util.ResUtils;
import standin.HttpStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    Activity activity;
    /**
     * Filled by the callbacks and polled by the tests, so it must be reset to null before waiting
     * for a second callback.
     */
    final Object[] completed = {null};

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // The package the server offers: the app's own resource package from this build (unsigned).
        final byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        StandIns.http.on("app.example", "/nortador/download/het.apk",
                req -> HttpStandIn.Response.bytes(apk, "application/vnd.android.package-archive"));
        ServerConfig.loadConfig("{\"vercheck_het\":\"download/android.het.ver.htm\"}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that the instance read after checkUpdate is the one this test's call set up.
        UpdateManager.instance = null;
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, and runs main-looper tasks between checks
     * so that callbacks posted there can fire. On timeout it returns without failing and leaves
     * the caller's asserts to catch it.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String dialogText(Dialog dialog, String id) {
        // Looks the view up by its resource-id name through ResUtils, within the dialog's own view
        // tree.
        return ((TextView) dialog.findViewById(ResUtils.getResourceId(dialog.getContext(), "id", id))).getText().toString();
    }

    @Test
    public void checkFetchesTheVersionThenStopsAtTheExpiryDialogAndGoesOn() throws Exception {
        UpdateManager.checkUpdate(activity, false, data -> completed[0] = "done");
        waitFor(() -> completed[0] != null);
        assertEquals("done", completed[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("更新提示", dialogText(dialog, "tvTitle"));
        assertEquals("本软件已经过期，请点击立即更新下载新版本。", dialogText(dialog, "tvMsg"));
        // What the server said was read before the check.
        UpdateManager manager = UpdateManager.instance;
        assertEquals("9.9", manager.getLatestVersion());
        assertTrue(manager.isUpdateRequired());
        assertTrue(manager.isForceUpdate());
        assertEquals("修复登录问题<br>新增二维码", manager.getRemark());
        assertEquals("http://app.example/nortador/download/het.apk", manager.resolveApkFile());
    }

    @Test
    public void versionRulesCompareNumbersPartByPart() {
        // Parts compare as numbers, so 2 is older than 10 and a version with an extra part is
        // newer than its prefix; equal versions are not older.
        assertTrue(UpdateBase.isVersionOlder("1.2", "1.10"));
        assertTrue(UpdateBase.isVersionOlder("1.2", "1.2.1"));
        assertFalse(UpdateBase.isVersionOlder("1.10", "1.9"));
        assertFalse(UpdateBase.isVersionOlder("2.0", "2.0"));
        // With version and minversion both 1.0, the parser reports neither a newer version nor a
        // forced one.
        VersionInfo info = new VersionJsonParser(activity).parse("{\"version\":\"1.0\",\"minversion\":\"1.0\"}");
        assertFalse(info.hasNewerVersion());
        assertFalse(info.isForced());
    }

    @Test
    public void downloadBehindTheCheckSavesThePackageAndRefusesAForeignSignature() throws Exception {
        UpdateManager.checkUpdate(activity, false, data -> completed[0] = data);
        waitFor(() -> completed[0] != null);
        UpdateManager manager = UpdateManager.instance;
        // Reset so that the wait below sees only the download's callback, not the check's.
        completed[0] = null;
        // Behind the expiry check: the "立即更新" step of the new-version dialog.
        DownloadClickListener download = new DownloadClickListener(manager);
        download.downloadUrl = manager.resolveApkFile();
        download.showMessage = true;
        // onClick is called directly with no dialog, so null and 0 are passed for the dialog and
        // the button.
        download.onClick(null, 0);
        // The state is read straight after onClick, before the download has finished.
        assertEquals(2, manager.state);
        waitFor(() -> completed[0] != null);
        assertArrayEquals(Files.readAllBytes(Paths.get("target/resources.ap_")),
                Files.readAllBytes(Paths.get(UpdateBase.apkDownloadPath)));
        // The package is unsigned, so it does not carry the installed app's signature.
        assertEquals(6, manager.state);
        // The callback receives the listener itself, and the toast shows the download error text.
        assertSame(download, completed[0]);
        assertEquals("下载更新包出错", ShadowToast.getTextOfLatestToast());
    }
}
