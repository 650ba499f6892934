/*
 * Checks the board's search screens from button click to the filtered list. setUp logs in, clears
 * the "search2" and "search3" history preferences, posts three Guangzhou messages through
 * Board.post and waits until the board lists all three. open() follows a board button to the
 * screen it starts and builds that screen from the same intent. returnToBoard() passes the
 * screen's result back and waits for the board to enter search mode with the expected count and
 * the "搜索结果" title. The tests cover the classic form, refusal of an empty form, and the
 * single-list screen with its switch to SingleSearchActivity2 and back.
 */
package gxt.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import phb.location.PtConfig;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The board under test; each search screen is opened from it and its result is fed back to it.
     */
    MainActivity board;

    @Before
    public void setUp() {
        Board.login();
        // Clearing both histories makes items.get(0) below the search made by this very test.
        RuntimeEnvironment.getApplication().getSharedPreferences("search2", 0).edit().clear().commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("search3", 0).edit().clear().commit();
        // Three posts: cargo 广州->杭州, car 广州->南京, car 广州->杭州; the expected counts below are worked
        // from these.
        Board.post(Board.GUANGZHOU, "货源", "广州->杭州", "有钢材20吨", "13800000001");
        Board.post(Board.GUANGZHOU, "车源", "广州->南京", "有9.6米厢车", "13800000002");
        Board.post(Board.GUANGZHOU, "车源", "广州->杭州", "有13米平板", "13800000003");
        board = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The board loads asynchronously; nothing may be searched until all three posts are
        // listed.
        Board.runUntil(() -> board.itemCount == 3);
    }

    /** Opens the screen that the board starts on a click, with the board's intent. */
    private <T extends Activity> T open(int button, Class<T> screen) {
        board.findViewById(button).performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        // Confirms the button started the expected class, since one button can lead to either
        // search screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(Board.GUANGZHOU, intent.getIntExtra("site", 0));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen's result goes back to the board, which searches. */
    private void returnToBoard(Activity screen, int requestCode, int expected) {
        // A refused form sets no result, so this guards against passing on a stale intent.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        board.onActivityResult(requestCode, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Both the searching flag and the count are waited for, so a plain reload with three items
        // cannot satisfy the wait.
        Board.runUntil(() -> board.searching && board.itemCount == expected);
        // bindTitleView fills a fresh TextView with the title the board would show, here the
        // search-results title.
        TextView title = new TextView(board);
        board.bindTitleView(title);
        assertEquals("搜索结果", title.getText().toString());
    }

    private static void type(Activity screen, String text, int button) {
        ((EditText) screen.findViewById(R.id.edtKey)).setText(text);
        screen.findViewById(button).performClick();
    }

    @Test
    public void classicSearchWithOrAndPlacesCategoryAndSiteKeepsItsHistory() {
        SearchActivity search = open(R.id.btnSearch, SearchActivity.class);
        assertEquals("广州", ((TextView) search.findViewById(R.id.btnSite)).getText().toString());
        // OR place through the province and city pickers, AND place typed into the other list.
        search.findViewById(R.id.btnLoc0).performClick();
        // The province pick must come before the city pick, since btnLoc1 lists the cities of the
        // chosen province.
        Board.pick(Board.latestDialog(), "广东");
        search.findViewById(R.id.btnLoc1).performClick();
        Board.pick(Board.latestDialog(), "广州");
        // btnAddLoc1 moves the picked city into the OR list; btnIsAnd then sends typed keys to the
        // AND list.
        search.findViewById(R.id.btnAddLoc1).performClick();
        search.findViewById(R.id.btnIsAnd).performClick();
        type(search, "杭州", R.id.btnAdd);
        // One click on btnCat sets category 1, which the history records as 车源.
        search.findViewById(R.id.btnCat).performClick();
        search.findViewById(R.id.btnSubmit).performClick();
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("广州", result.getStringExtra("orkeys"));
        assertEquals("杭州", result.getStringExtra("andkeys"));
        assertEquals(1, result.getIntExtra("cat", 0));
        // One match: the cargo post fails the category, car 广州->南京 lacks 杭州 for the AND key, and
        // only car 广州->杭州 passes.
        returnToBoard(search, MainActivity.REQUEST_SEARCH, 1);
        assertEquals("有13米平板", ((TextView) board.adapter.getView(0, null, board.listView).findViewById(R.id.tvContent)).getText().toString());
        SearchHistory history = new SearchHistory();
        history.load(board);
        // History entries read as [site][category]或[OR keys]并[AND keys].
        assertEquals("[广州][车源]或[广州]并[杭州]", history.items.get(0).toString());
    }

    @Test
    public void anEmptyFormIsRefusedWithTheHintOnBothSearchScreens() {
        SearchActivity search = open(R.id.btnSearch, SearchActivity.class);
        search.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入或选择搜索的地点", ShadowToast.getTextOfLatestToast());
        // A refused submit sets no result, so the board is never asked to search.
        assertNull(shadowOf(search).getResultIntent());
        // ssType 0 makes btnSingleSearch start SingleSearchActivity rather than the v2 form.
        PtConfig.instance.ssType = 0;
        SingleSearchActivity single = open(R.id.btnSingleSearch, SingleSearchActivity.class);
        // Reset so the next assertion cannot pass on the toast left by the first screen.
        ShadowToast.reset();
        single.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入或选择搜索的地点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(single).getResultIntent());
    }

    @Test
    public void singleListSearchSwitchesToTheSearchFormAndBack() {
        PtConfig.instance.ssType = 0;
        SingleSearchActivity single = open(R.id.btnSingleSearch, SingleSearchActivity.class);
        // The full-width comma separates the two typed places.
        type(single, "南京，杭州", R.id.btnAdd);
        single.findViewById(R.id.btnSubmit).performClick();
        // Three matches: every post mentions 南京 or 杭州, so a list of places on its own matches any
        // of them.
        returnToBoard(single, MainActivity.REQUEST_SINGLE_SEARCH, 3);
        // 标准模式 in its menu: the board opens the search form v2 instead.
        single = open(R.id.btnSingleSearch, SingleSearchActivity.class);
        // The menu action runs directly; exec takes a null view.
        new StandardModeAction(new SingleMenuInitListener(single)).exec(null);
        // After the mode switch, the single screen's result makes the board start the v2 form
        // instead of searching.
        board.onActivityResult(MainActivity.REQUEST_SINGLE_SEARCH, Activity.RESULT_OK, shadowOf(single).getResultIntent());
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(SingleSearchActivity2.class.getName(), intent.getComponent().getClassName());
        SingleSearchActivity2 form = Robolectric.buildActivity(SingleSearchActivity2.class, intent).setup().get();
        assertEquals("广州", form.startView.getText().toString());
        form.findViewById(R.id.btnTo).performClick();
        ((YxdCityMultipleSelect) Board.latestDialog()).setSelectCityName("杭州,南京");
        Board.latestDialog().findViewById(R.id.msg_btnOk).performClick();
        // Choosing item 0 in the form's choice dialog; the saved history below records the search
        // as 车源.
        new ChoiceDialogListener(form).onClick(null, 0);
        type(form, "平板", R.id.btnSubmit);
        // Only car 广州->杭州 carrying "有13米平板" fits a car to 南京 or 杭州 with key 平板.
        returnToBoard(form, MainActivity.REQUEST_SINGLE_SEARCH, 1);
        // Each screen keeps its own history.
        SearchHistory2 formHistory = new SearchHistory2(form);
        formHistory.load(form);
        assertEquals("[广州]到[南京,杭州]车源[平板]", formHistory.items.get(0).toString());
        SearchHistory history = new SearchHistory();
        history.load(board);
        // The earlier single-list search is in the classic history as [混合], with its keys joined
        // by '|'.
        assertEquals("[广州][混合]或[南京|杭州]并[]", history.items.get(0).toString());
        // 经典模式 in the form's menu switches back.
        new ClassicModeAction(new MenuInitListener2(form)).exec(null);
        assertEquals(0, PtConfig.instance.ssType);
    }
}
