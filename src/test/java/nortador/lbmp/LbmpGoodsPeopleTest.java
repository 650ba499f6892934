/*
 * Drives the goods and people tabs of the 位置 page through their forms. The page starts
 * ui_GoodsInfo or ui_PeopleInfo, and form builds that activity from the very intent the page
 * started. Saving sends a request that pastExpiry runs to completion. The list is then checked
 * through the page's goodsService or peopleService, usually after a refresh. row and menu reach a
 * row's own menu through its imgdelete view.
 */
package nortador.lbmp;

import static nortador.lbmp.LbmpTesting.choose;
import static nortador.lbmp.LbmpTesting.dialog;
import static nortador.ui.UiTesting.find;
import static nortador.lbmp.LbmpTesting.idle;
import static nortador.lbmp.LbmpTesting.pastExpiry;
import static nortador.lbmp.LbmpTesting.press;
import static nortador.ui.UiTesting.text;
import static nortador.lbmp.LbmpTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 位置 page's goods (tab 1) and people (tab 2): lists, their forms, received, delete and dial. */
@RunWith(RobolectricTestRunner.class)
public class LbmpGoodsPeopleTest extends LbmpPage {
    /**
     * Opens the page as account and switches to the tab whose button id is given.
     */
    void open(String account, String tab) throws Exception {
        open(account);
        find(page.getRootView(), tab).performClick();
    }

    /**
     * Scrolls row i into view, idles so that it is laid out, and returns its child view.
     */
    View row(int i) {
        list.setSelection(i);
        idle();
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /**
     * Opens row i's menu from its imgdelete view and picks item, idling in between.
     */
    void menu(int i, String item) {
        find(row(i), "imgdelete").performClick();
        idle();
        choose(item);
    }

    /** Opens the form the way the page does (add button or a tapped row). */
    <T extends Activity> View form(Class<T> type) {
        // Takes the intent the page last started, so each call consumes one started intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The form is set up with the page's own intent, so it opens with the row's data when a
        // row was tapped.
        return Robolectric.buildActivity(type, started).setup().get().getWindow().getDecorView();
    }

    void addGoods(String plate, String name) throws Exception {
        find(page.getRootView(), "btnAdd").performClick();
        View v = form(ui_GoodsInfo.class);
        type(v, "tvCarNumber", plate);
        type(v, "edtDriver", "赵师傅");
        type(v, "edtDriverPhone", "13200000001");
        type(v, "edtName", name);
        find(v, "btnSave").performClick();
        // The save completes only past the request's expiry, and the success dialog follows.
        pastExpiry(GoodsRequest.class);
        assertEquals("恭喜，添加货物成功！", text(dialog(), "tvMsg"));
    }

    @Test
    public void goodsAreAddedListedAndEdited() throws Exception {
        open("货主甲", "btnGoods");
        pastExpiry(GoodsListRequest.class);
        // An empty list shows the refresh hint instead of a count.
        assertEquals("没有数据? 刷新试试。", text(page.getRootView(), "tvCount"));
        addGoods("粤H12345", "家具");
        find(page.getRootView(), "btnRefresh").performClick();
        pastExpiry(GoodsListRequest.class);
        assertEquals("共有 1 批货物。", text(page.getRootView(), "tvCount"));

        list.performItemClick(row(0), 0, 0);
        View v = form(ui_GoodsInfo.class);
        // The form for a saved row carries a bill number the test never typed, beginning with HY.
        assertTrue(text(v, "edtBillNum").startsWith("HY"));
        assertEquals("家具", text(v, "edtName"));
        type(v, "edtName", "电器");
        find(v, "btnSave").performClick();
        pastExpiry(GoodsUpdateRequest.class);
        assertEquals("保存配货信息成功", ShadowToast.getTextOfLatestToast());
        find(page.getRootView(), "btnRefresh").performClick();
        pastExpiry(GoodsListRequest.class);
        // The edit shows up only after a refresh reloads the list.
        assertEquals("电器", page.goodsService.getOrder(0).name);
    }

    @Test
    public void receivedGoodsLeaveTheListAndDeletedOnesAreGone() throws Exception {
        open("货主乙", "btnGoods");
        pastExpiry(GoodsListRequest.class);
        addGoods("粤J12345", "钢材");
        addGoods("粤J54321", "水果");
        find(page.getRootView(), "btnRefresh").performClick();
        pastExpiry(GoodsListRequest.class);

        menu(0, "已收货");
        press("btnPositive");
        pastExpiry(GoodsUpdateRequest.class);
        assertEquals("更改收货状态成功", ShadowToast.getTextOfLatestToast());
        // Marking goods received removes the row at once, without a refresh. Delete does the same,
        // and the refresh confirms that nothing is left.
        assertEquals(1, page.goodsService.getCount());
        menu(0, "删除");
        press("btnPositive");
        pastExpiry(GoodsDeleteRequest.class);
        assertEquals(0, page.goodsService.getCount());
        find(page.getRootView(), "btnRefresh").performClick();
        pastExpiry(GoodsListRequest.class);
        assertEquals(0, page.goodsService.getCount());
    }

    @Test
    public void peopleAreAddedEditedDialledAndDeleted() throws Exception {
        open("家人甲", "btnPeople");
        pastExpiry(PeopleListRequest.class);
        find(page.getRootView(), "btnAdd").performClick();
        View v = form(ui_PeopleInfo.class);
        type(v, "edtUserName", "张小明");
        type(v, "edtPhone", "13100000001");
        type(v, "edtXB", "女");
        type(v, "edtLinkPhone", "13100000002");
        find(v, "btnSave").performClick();
        pastExpiry(PeopleAddRequest.class);
        assertEquals("恭喜，添加人员成功！", text(dialog(), "tvMsg"));
        find(page.getRootView(), "btnRefresh").performClick();
        pastExpiry(PeopleListRequest.class);
        assertEquals("共有 1 位人员。", text(page.getRootView(), "tvCount"));
        // The sex typed as 女 is stored as 2.
        assertEquals(2, page.peopleService.getCar(0).sex);

        // The saved sex reads back as it was picked.
        list.performItemClick(row(0), 0, 0);
        v = form(ui_PeopleInfo.class);
        assertEquals("女", text(v, "edtXB"));
        type(v, "edtRelation", "女儿");
        find(v, "btnSave").performClick();
        pastExpiry(PeopleUpdateRequest.class);
        assertEquals("保存配货信息成功", ShadowToast.getTextOfLatestToast());

        // The dial item's label carries the person's phone, and choosing it starts a tel: intent
        // for that number.
        menu(0, "拨打电话 “13100000001”");
        assertEquals("tel:13100000001", shadowOf(host).getNextStartedActivity().getData().toString());
        menu(0, "删除");
        press("btnPositive");
        pastExpiry(PeopleDeleteRequest.class);
        find(page.getRootView(), "btnRefresh").performClick();
        pastExpiry(PeopleListRequest.class);
        assertEquals(0, page.peopleService.getCount());
    }
}
