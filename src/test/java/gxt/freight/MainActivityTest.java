/*
 * Tests the freight board MainActivity for the 广州 user that Board.login prepares. It covers the
 * site's messages listed newest first, and the item detail dialog with dialling and the owner's
 * deal and delete. It also covers the display settings and the mileage query opened from an item.
 * Each test posts messages to FreightServer first; then open builds the activity and waits for the
 * first load, and row builds a row view for a message position past the header rows. Results are
 * checked on itemCount and stateView, the detail dialog's views, the saved PtConfig values and the
 * intents the app starts.
 */
package gxt.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.NortaDor.Het.R;
import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import nortador.extservice.MapServicesTest;
import nortador.extservice.ui_MileageQuery;
import nortador.ui.UiTesting;
import phb.location.PtConfig;
import standin.FreightServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity board;

    @Before
    public void setUp() {
        Board.login();
    }

    private void open() {
        board = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stops waiting once items arrive or the state text is set, so an empty board doesn't hold
        // the wait to its end.
        Board.runUntil(() -> board.itemCount > 0 || board.stateView.getText().length() > 0);
    }

    private View row(int position) {
        ListView list = board.listView;
        // Header rows come first in the adapter, so message position 0 is offset by their count;
        // the view is built fresh with no convertView.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void theBoardListsTheMessagesOfTheSiteNewestFirst() {
        Board.post(Board.GUANGZHOU, "货源", "广州->北京", "有钢材20吨, 求9.6米厢车", "13800000001");
        // Site 3301 is not 广州, so this message is left out and itemCount comes to 2.
        Board.post(3301, "货源", "杭州->上海", "有服装", "13800000002");
        Board.post(Board.GUANGZHOU, "车源", "广州->长沙", "有9.6米厢车", "13800000003");
        open();
        TextView title = new TextView(board);
        board.bindTitleView(title);
        assertEquals("广州货源", title.getText().toString());
        assertEquals(2, board.itemCount);
        assertEquals("广州共2条", board.stateView.getText().toString());
        // The 车源 message was posted last yet is row 0, which shows the newest-first order.
        assertEquals("[车源]广州->长沙", ((TextView) row(0).findViewById(R.id.tvCatLoc)).getText().toString());
        assertEquals("有钢材20吨, 求9.6米厢车", ((TextView) row(1).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void itemDetailDialsFetchesThePhoneAndLetsTheOwnerMarkItDealt() {
        Board.post(Board.GUANGZHOU, "货源", "广州->北京", "有钢材", "13800000001");
        FreightServer.Item own = standin.FreightBoardServer.add(Board.USER, Board.GUANGZHOU, Board.GUANGZHOU, "车源",
                "广州->武汉", "有13米平板", "13900000011");
        open();
        // Another user's message: its state with the phones, dialled from the list.
        board.listView.performItemClick(null, 1 + board.listView.getHeaderViewsCount(), 0);
        Board.runUntil(() -> Board.latestDialog() instanceof ItemDetailDialog
                && ((ItemDetailDialog) Board.latestDialog()).views.statusText.getText().length() > 0);
        ItemDetailDialog detail = (ItemDetailDialog) Board.latestDialog();
        assertEquals("未成交 电话: 13800000001", detail.views.statusText.getText().toString());
        assertEquals("13900000099", detail.phoneHolder.phone);
        detail.views.sellButton.performClick();
        ((DialClickListener) shadowOf(detail.views.sellButton).getOnClickListener()).onClick(Board.latestDialog(), 0);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13800000001", dial.getDataString());
        // One's own message: dealt, then deleted; the board no longer lists it.
        board.listView.performItemClick(null, board.listView.getHeaderViewsCount(), 0);
        // Excludes the first dialog, and waits for sellButton to read 成交, which it shows for the
        // owner's own message.
        Board.runUntil(() -> Board.latestDialog() instanceof ItemDetailDialog && Board.latestDialog() != detail
                && ((ItemDetailDialog) Board.latestDialog()).views.sellButton.getText().equals("成交"));
        ItemDetailDialog mine = (ItemDetailDialog) Board.latestDialog();
        mine.views.sellButton.performClick();
        // The server item goes to state 1 after the deal and to 2 after the delete; the refresh
        // then lists only the other user's message.
        Board.runUntil(() -> own.state == 1);
        assertEquals(1, own.state);
        mine.views.deleteButton.performClick();
        Board.runUntil(() -> own.state == 2);
        board.onRefresh();
        Board.runUntil(() -> board.itemCount == 1);
        assertEquals(1, board.itemCount);
    }

    @Test
    public void displaySettingsAreSavedAndApplied() {
        Board.post(Board.GUANGZHOU, "货源", "广州->北京", "有钢材", "13800000001");
        open();
        // refreshItems opens the display settings dialog, taken next as the latest dialog.
        board.refreshItems();
        Dialog settings = Board.latestDialog();
        ((SeekBar) settings.findViewById(R.id.sbrFont)).setProgress(100);
        ((CheckBox) settings.findViewById(R.id.chkTone)).setChecked(true);
        ((Button) settings.findViewById(R.id.btnOK)).performClick();
        assertEquals(100, PtConfig.instance.ydtFontSize);
        assertTrue(PtConfig.instance.ydtNewTone);
        TextView content = (TextView) row(0).findViewById(R.id.tvContent);
        // Font progress 100 gives 22 sp text, measured as the pixel size divided by scaledDensity.
        assertEquals(22f, content.getTextSize() / content.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // With the tone on, a refresh that brings a new message rings.
        java.util.List<ShadowMediaPlayer> beeps = new java.util.ArrayList<>();
        // Collects every MediaPlayer shadow as it is created, so the first one can be checked
        // after the refresh.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps.add(shadow));
        // Gives every source a 200 ms length with no preparation delay, so playback can reach
        // STARTED under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Board.post(Board.GUANGZHOU, "车源", "广州->上海", "有厢车", "13800000002");
        board.onRefresh();
        Board.runUntil(() -> board.itemCount == 2);
        assertEquals(ShadowMediaPlayer.State.STARTED, beeps.get(0).getState());
    }

    @Test
    public void mileageFromAnItemShowsTheDistanceBetweenItsPlaces() {
        // Title and detail each hold a route, which gives the two place pairs tried below: 武汉->西安
        // and 郑州->广州.
        Board.post(Board.GUANGZHOU, "货源", "武汉->西安", "郑州->广州 有钢材20吨", "13800000001");
        open();
        board.listView.performItemClick(null, board.listView.getHeaderViewsCount(), 0);
        Board.runUntil(() -> Board.latestDialog() instanceof ItemDetailDialog
                && ((ItemDetailDialog) Board.latestDialog()).phoneHolder.phone.length() > 0);
        ItemDetailDialog detail = (ItemDetailDialog) Board.latestDialog();
        String[][] pairs = {{"湖北省武汉市", "陕西省西安市"}, {"河南省郑州市", "广东省广州市"}};
        LatLng[][] places = {{new LatLng(30.5928, 114.3055), new LatLng(34.3416, 108.9398)},
                {new LatLng(34.7466, 113.6254), new LatLng(23.1291, 113.2644)}};
        for (int i = 0; i < pairs.length; i++) {
            // On another user's message, deleteButton leads into the place choices made next.
            detail.views.deleteButton.performClick();
            Board.choose(pairs[i][0]);
            Board.choose(pairs[i][1]);
            Board.choose("最短路径");
            Intent query = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ui_MileageQuery.class.getName(), query.getComponent().getClassName());
            assertEquals(pairs[i][0], query.getStringExtra("form"));
            assertEquals(pairs[i][1], query.getStringExtra("to"));
            // Choosing 最短路径 is passed to ui_MileageQuery as which = 2.
            assertEquals(2, query.getIntExtra("which", 0));
            View root = Robolectric.buildActivity(ui_MileageQuery.class, query).setup().get().getWindow().getDecorView();
            Board.runUntil(() -> UiTesting.text(root, "tvJL").length() > 0);
            // The expected label comes from MapServicesTest.routeLabel for the same pair's
            // coordinates.
            assertEquals(MapServicesTest.routeLabel(places[i][0], places[i][1]), UiTesting.text(root, "tvJL"));
        }
    }
}
