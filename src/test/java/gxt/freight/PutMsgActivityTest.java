/*
 * Drives the message-posting form PutMsgActivity as a user would, under Robolectric. setUp logs
 * in, clears the "putmsgstate" and "putmsg2v" preferences so no earlier draft or history shows up,
 * starts MainActivity and captures the intent its post button launches. Every opening of the form
 * is built from a copy of that intent. The first test covers a cargo message: refusal without a
 * destination, the draft kept across back, the result feeding the board's list, and replay from
 * history. The second pushes a car message and reads it back from FreightServer. The third saves
 * and reloads HistoryStore entries with empty and null text.
 */
package gxt.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.NortaDor.Het.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import nortador.ui.YxdCityMultipleSelect;
import standin.FreightServer;

@RunWith(RobolectricTestRunner.class)
public class PutMsgActivityTest {
    /**
     * The board the form is launched from; it also receives the form's result, because Robolectric
     * does not deliver it by itself.
     */
    MainActivity board;
    /**
     * Captured once in setUp and copied for each opening, so every form sees the board's site and
     * phone extras.
     */
    Intent intent;

    @Before
    public void setUp() {
        // Login comes first so the board built below starts already signed in.
        Board.login();
        // commit() writes synchronously, so the activities built afterwards read the cleared
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("putmsgstate", 0).edit().clear().commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("putmsg2v", 0).edit().clear().commit();
        board = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The board fills stateView once its startup work is done; clicking earlier could launch
        // the form before the board is ready.
        Board.runUntil(() -> board.stateView.getText().length() > 0);
        board.findViewById(R.id.btnPutMsg).performClick();
        // getNextStartedActivity takes the intent off the queue without starting anything; open()
        // builds the form from it.
        intent = shadowOf(board).getNextStartedActivity();
        assertEquals(Board.GUANGZHOU, intent.getIntExtra("site", 0));
        // Two numbers joined by ';'; the form shows only the first one (see btnTel below).
        assertEquals("13900000011;02055550011", intent.getStringExtra("tel"));
    }

    private PutMsgActivity open() {
        // new Intent(intent) copies the extras, so whatever one form does to its intent never
        // reaches the next opening.
        return Robolectric.buildActivity(PutMsgActivity.class, new Intent(intent)).setup().get();
    }

    /**
     * Casting to TextView works for the buttons and EditTexts alike, since both are TextView
     * subclasses.
     */
    private static String text(PutMsgActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void aCargoMessageWithDraftAndHistoryGoesOnTheBoard() {
        PutMsgActivity form = open();
        // From, put and phone are filled from the intent's site and first number before anything
        // is touched.
        assertEquals("广州", text(form, R.id.btnFrom));
        assertEquals("广州", text(form, R.id.btnPut));
        assertEquals("13900000011", text(form, R.id.btnTel));
        form.findViewById(R.id.btnHave).performClick();
        // Board.pick chooses the named entry in the dialog the button just opened.
        Board.pick(Board.latestDialog(), "钢材");
        ((EditText) form.findViewById(R.id.edtHave)).setText("20");
        form.findViewById(R.id.btnNeed).performClick();
        Board.pick(Board.latestDialog(), "厢式车");
        ((EditText) form.findViewById(R.id.edtComment)).setText("急");
        // An empty destination is refused.
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Board.shows(Board.latestDialog(), "请选择目的城市"));
        // Not finishing shows the refusal kept the user on the form with nothing returned.
        assertFalse(form.isFinishing());
        // Back keeps the draft for the next opening; reset would blank it.
        form.onBackPressed();
        form = open();
        assertEquals("钢材", text(form, R.id.btnHave));
        assertEquals("急", text(form, R.id.edtComment));
        form.findViewById(R.id.btnTo).performClick();
        // The picker first switches to its province list, so the next two picks are province then
        // city.
        Board.latestDialog().findViewById(R.id.chkbtn_province).performClick();
        Board.pick(Board.latestDialog(), "浙江");
        Board.pick(Board.latestDialog(), "杭州");
        Board.latestDialog().findViewById(R.id.msg_btnOk).performClick();
        assertEquals("杭州", text(form, R.id.btnTo));
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(form.isFinishing());
        // The form finished with a result; handing it to the board by hand stands in for the
        // system delivering it.
        board.onActivityResult(MainActivity.REQUEST_PUTMSG, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Waiting for !searching as well makes sure the list shows posted messages and not search
        // results.
        Board.runUntil(() -> board.itemCount == 1 && !board.searching);
        View row = board.adapter.getView(0, null, board.listView);
        // Row title is "[category]from->to"; the content joins "有" + goods + amount + "吨", "求" +
        // vehicle, and the comment with ", ", giving "有钢材20吨, 求厢式车, 急".
        assertEquals("[货源]广州->杭州", ((TextView) row.findViewById(R.id.tvCatLoc)).getText().toString());
        assertEquals("有钢材20吨, 求厢式车, 急", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        // The history gives the same message back; the returned message left no draft.
        form = open();
        // An empty comment shows a successful submit cleared the saved draft.
        assertEquals("", text(form, R.id.edtComment));
        View history = form.findViewById(R.id.btnHistory);
        history.performClick();
        ((DialogInterface.OnClickListener) shadowOf(history).getOnClickListener()).onClick(Board.latestDialog(), 0);
        // Picking a history entry sets the form's result straight away, with the same extras a
        // submit gives.
        Intent again = shadowOf(form).getResultIntent();
        assertEquals("钢材", again.getStringExtra("havename"));
        // "to" holds a numeric location id, turned back into a name through
        // FmpClientF.LocIdToName.
        assertEquals("杭州", com.gxt.fet.FmpClientF.LocIdToName(Integer.parseInt(again.getStringExtra("to"))));
        form.findViewById(R.id.btnReset).performClick();
        assertEquals("", text(form, R.id.btnHave));
    }

    @Test
    public void aCarMessagePushedToMyFleetIsKeptOnMySite() {
        PutMsgActivity form = open();
        // Clicking btnMsgType switches the form to a car message; its checked state is part of the
        // draft.
        form.findViewById(R.id.btnMsgType).performClick();
        form.findViewById(R.id.btnHave).performClick();
        Board.pick(Board.latestDialog(), "厢式车");
        // Back keeps the car-source draft: the form opens again as a car source.
        form.onBackPressed();
        form = open();
        assertTrue(((CompoundButton) form.findViewById(R.id.btnMsgType)).isChecked());
        assertEquals("厢式车", text(form, R.id.btnHave));
        form.findViewById(R.id.btnTo).performClick();
        ((YxdCityMultipleSelect) Board.latestDialog()).setSelectCityName("杭州,南京");
        Board.latestDialog().findViewById(R.id.msg_btnOk).performClick();
        ((CheckBox) form.findViewById(R.id.chkSendToCars)).setChecked(true);
        form.findViewById(R.id.btnSubmit).performClick();
        Board.runUntil(() -> "推送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("推送成功", ShadowToast.getTextOfLatestToast());
        // The first entry of FreightServer.items is taken as the message just pushed.
        FreightServer.Item pushed = FreightServer.items.values().iterator().next();
        assertEquals("车源", pushed.category);
        // The cities were set as "杭州,南京" but the title lists 南京 first, so the order comes from the
        // picker or form, not from the input string.
        assertEquals("广州->南京,杭州", pushed.title);
        assertEquals(Board.GUANGZHOU, pushed.site);
        assertEquals("13900000011", pushed.tel);
        // A refresh lists the pushed message because it was stored on the user's own site.
        board.onRefresh();
        Board.runUntil(() -> board.itemCount == 1);
        assertEquals(1, board.itemCount);
    }

    @Test
    public void historyEntriesWithoutSomeTextStillLoad() {
        // HistoryStore is used directly, without a form, and saves through the board's context.
        HistoryStore store = new HistoryStore();
        store.addItem(true, Board.GUANGZHOU, 0, "杭州", "厢式车", "", "", "钢材", "", "", "old", "139");
        // Every text argument except the phone is null here; the first entry holds empty strings
        // and the comment "old".
        store.addItem(true, Board.GUANGZHOU, 0, "南京", null, null, null, null, null, null, null, "139");
        store.saveHistory(board);
        store.loadHistory(board);
        assertEquals(2, store.items.size());
        // After loading, the entry added second comes first, and its null comment comes back as
        // "".
        assertEquals("", store.items.get(0).comment);
        assertEquals("old", store.items.get(1).comment);
    }
}
