/*
 * Shared setup and helpers for the freight board tests. login puts one account in FreightServer,
 * logs FmpClientF in to it, and installs a SessionManager whose user info carries the tel that the
 * client returns. PtConfig and LocationCache are set to 广州 so that the board opens on that site.
 * post adds messages from another user. runUntil idles the main looper while the app's own threads
 * work. pick, choose and shows act on the dialog that Robolectric last recorded.
 */
package gxt.freight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.NortaDor.Het.R;
import com.gxt.fet.FmpClientF;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nortador.ui.YxdSelectCity;
import phb.location.PtConfig;
import phb.location.RequestBase;
import phb.location.SessionManager;
import standin.FreightBoardServer;
import standin.FreightServer;
import standin.StandIns;

/** A user of the freight board in 广州 (4401), logged in to the freight stand-in, and the host's helpers. */
final class Board {
    static final String USER = "13900000011";
    static final int GUANGZHOU = 4401;

    private Board() {
    }

    static void login() {
        StandIns.start();
        // These maps are reached statically, so they are cleared to start every test with no
        // accounts and no messages.
        FreightServer.accounts.clear();
        FreightServer.items.clear();
        FreightServer.addAccount(USER, "secret1", "钱七", GUANGZHOU).tel = "13900000011 02055550011";
        Context app = RuntimeEnvironment.getApplication();
        FmpClientF.FmpcSetSvr("client.example");
        FmpClientF.FmpcInit(app, "");
        // The test requires 0 from FmpcUserLogin before going on.
        assertEquals(0, FmpClientF.FmpcUserLogin(USER, "secret1"));
        phb.location.KeptSessions.install(new SessionManager(app));
        SessionManager.instance.userName = USER;
        SessionManager.instance.userInfo = new RequestBase();
        // The session's tel is taken from the logged-in client rather than set directly.
        SessionManager.instance.userInfo.tel = FmpClientF.FmpcUserTel();
        PtConfig.instance.ydtCity = "广州";
        PtConfig.instance.userName = USER;
        nortador.map.LocationCache.city = "广州";
        // Tone off and help004Shown true, so neither a sound nor that help dialog gets in the way
        // of the board.
        PtConfig.instance.ydtNewTone = false;
        PtConfig.instance.help004Shown = true;
    }

    /** A message of another user on a site. */
    static FreightServer.Item post(int site, String category, String title, String detail, String tel) {
        // The poster 13900000099 is not USER, so the board treats the message as someone else's;
        // the site fills both site arguments.
        return FreightBoardServer.add("13900000099", site, site, category, title, detail, tel);
    }

    /** Idles the main looper while the app's threads work, until done or about 10 s. */
    static void runUntil(BooleanSupplier done) {
        // 200 rounds with a 50 ms sleep give the bound of about 10 s. The method returns without
        // failing when time runs out, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs whatever the app posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry of a grid picker (ydt_grid or a city chooser's grid) that shows the name. */
    static void pick(Dialog dialog, String name) {
        // YxdSelectCity keeps its grid in grid_view; other pickers use grid1.
        GridView grid = (GridView) dialog.findViewById(dialog instanceof YxdSelectCity ? R.id.grid_view : R.id.grid1);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The city adapter gives its text through getdata; any other adapter is read through
            // the string value of getItem.
            String text = adapter instanceof YxdSelectCity.YxdGridViewAdapter
                    ? ((YxdSelectCity.YxdGridViewAdapter) adapter).getdata(i) : String.valueOf(adapter.getItem(i));
            if (text.contains(name)) {
                grid.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + name + " to pick");
    }

    /** Taps the row of a list dialog (YxdAlertDialog) that shows the text. */
    static void choose(String text) {
        // Assumes the latest dialog is a list YxdAlertDialog; the row index matches the getItems
        // index.
        nortador.ui.YxdAlertDialog dialog = (nortador.ui.YxdAlertDialog) latestDialog();
        CharSequence[] items = dialog.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().contains(text)) {
                ((android.widget.ListView) dialog.findViewById(R.id.lstView)).performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + text + " to choose");
    }

    /** Whether a text view of the dialog shows the text. */
    static boolean shows(Dialog dialog, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
