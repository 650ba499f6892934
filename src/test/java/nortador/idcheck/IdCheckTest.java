package nortador.idcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nortador.extservice.ServiceMenu;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import standin.IdCheckServer;
import standin.StandIns;

/** 三证核查, reached from the 服务 grid, against the ID-check service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IdCheckTest {
    /**
     * Only ever incremented, so within one run each test's user name is new.
     */
    static int users;
    String user;

    @Before
    public void setUp() {
        StandIns.start();
        // Cleared so the first request logs in again instead of reusing a host an earlier test
        // picked.
        IdqNetwork.currentHost = null;
        user = "测试" + ++users;
    }

    @After
    public void tearDown() {
        // silent is static on the server; clearing it keeps a host silenced by one test from
        // staying silent for the next.
        IdCheckServer.silent.clear();
    }

    static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of 20 ms, about ten seconds, with an idle after each sleep so posted
        // callbacks run; the final assertTrue fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is wrapped unchecked, so callers and their lambdas need not
                // declare it.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends View> T find(Activity a, String id) {
        // The cast is unchecked: a missing view fails here with its id as the message, while a
        // view of the wrong type fails only where the caller uses it.
        @SuppressWarnings("unchecked")
        T v = (T) ResUtils.findViewByName(a, id);
        assertNotNull(id, v);
        return v;
    }

    static String text(View root, String id) {
        return ((TextView) ResUtils.findChildViewByName(root, id)).getText().toString();
    }

    /** The row of a list whose TextView textId shows text, tapped the way a finger would. */
    static void tap(AbsListView list, String textId, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            View label = ResUtils.findChildViewByName(row, textId);
            if (label instanceof TextView && text.contentEquals(((TextView) label).getText())) {
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row shows " + text);
    }

    /** The hub as the 服务 grid's 三证核查 item opens it, once its points have loaded. */
    ui_IdqMain openHub() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // City code 4403 and password pw; pw is also what
        // aRefusedLoginIsTriedAgainOnTheNextRequest puts back to log in again.
        ServiceMenu menu = new ServiceMenu(home, "ui_main_gridview", user, "pw", 4403);
        AbsListView grid = (AbsListView) ResUtils.findChildViewByName(menu.getRootView(), "grid_view");
        // Grid position 1 is the 三证核查 item.
        grid.performItemClick(null, 1, 1);
        ui_IdqMain hub = Robolectric.buildActivity(ui_IdqMain.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // loading turns false once the points query has been answered, so callers see the filled
        // user line.
        waitFor(() -> !hub.loading);
        return hub;
    }

    /** The page that the hub's grid item opens. */
    <T extends Activity> T openFromHub(ui_IdqMain hub, int item, Class<T> page) {
        ((AbsListView) find(hub, "grid_view")).performItemClick(null, item, item);
        return waitForPage(hub, page);
    }

    @Test
    public void hubShowsTheAccountsPoints() {
        // The two numbers are the ordinary and the check account points, in the order the hub's
        // text shows them: 3 and 2 here.
        IdCheckServer.givePoints(user, 3, 2);
        ui_IdqMain hub = openHub();
        assertEquals(user, ui_IdqMain.user);
        TextView info = find(hub, "txtUserInfo");
        assertEquals("普通账户: 3点　核查账户: 2点", info.getText().toString());
    }

    @Test
    public void checkAtZeroPointsIsRefusedWithTheServersText() {
        // No points are given, so the account is at zero and the dialog's tvMsg shows the server's
        // refusal after a fixed prefix.
        IdCheckServer.addPerson("440305199001011234", "张三");
        ui_Check_IDCard page = openFromHub(openHub(), 0, ui_Check_IDCard.class);
        page.numberInput.setText("440305199001011234");
        page.nameInput.setText("张三");
        page.checkButton.performClick();
        // The button is enabled again once the request is over, so that marks the moment to read
        // the dialog.
        waitFor(() -> page.checkButton.isEnabled());
        assertEquals("身份证验证失败，以下是错误内容：\r\n您的账户点数不足，请充值后再核查。", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tvMsg"));
    }

    /** Picks the row showing text in the list dialog on top. */
    static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap((AbsListView) ResUtils.findChildViewByName(dialog.getWindow().getDecorView(), "lstView"), "tvtitle", text);
    }

    /**
     * Matches on the ListItem text and reads detail after casting to TextItem; the first row with
     * that title wins.
     */
    static String detail(java.util.List items, String title) {
        for (Object item : items)
            if (((ListItem) item).text.equals(title))
                return ((TextItem) item).detail;
        // fail throws, so the return null only satisfies the compiler.
        fail("no row " + title);
        return null;
    }

    <T extends Activity> T waitForPage(Activity from, Class<T> page) {
        // peek leaves the intent queued, so getNextStartedActivity can take it next.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    @Test
    public void idCardMatchOpensTheInfoWithRegionAndPhotoWhichCanBeSaved() {
        IdCheckServer.givePoints(user, 1, 0);
        IdCheckServer.addPerson("440305199001011234", "张三");
        ui_Check_IDCard page = openFromHub(openHub(), 0, ui_Check_IDCard.class);
        // A ten-digit number is refused with a toast before anything is sent.
        page.numberInput.setText("4403051990");
        page.checkButton.performClick();
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());

        page.numberInput.setText("440305199001011234");
        page.nameInput.setText("张三");
        page.checkButton.performClick();
        ui_IDCardInfo info = waitForPage(page, ui_IDCardInfo.class);
        assertEquals("验证完成：身份证号码与姓名符合", ShadowToast.getTextOfLatestToast());
        assertEquals("男", detail(info.items, "性别:"));
        // The birth date repeats digits 7 to 14 of the number: 19900101 gives 1990年01月01日.
        assertEquals("1990年01月01日", detail(info.items, "出生:"));
        assertEquals("广东省深圳市", detail(info.items, "首办:"));
        assertNotNull(info.idCard.photo);

        // btnSave writes the card image and the photo row's 保存照片 writes the photo alone, each
        // named after the ID number under the SD card path.
        find(info, "btnSave").performClick();
        assertTrue(new File(CommonUtils.getSdCardPath("440305199001011234_idcard.png")).exists());
        tap(info.listView, "tvtitle", "照片:");
        pick("保存照片");
        assertTrue(new File(CommonUtils.getSdCardPath("440305199001011234_icon.png")).exists());
    }

    @Test
    public void vehicleCheckIsSentWithThePlateInputAndTheCarType() {
        IdCheckServer.givePoints(user, 0, 1);
        ui_Check_XSZ page = openFromHub(openHub(), 1, ui_Check_XSZ.class);
        // The plate is entered in its own dialog: the province character and the letter come from
        // a grid, the last five digits are typed, then OK.
        page.plateText.performClick();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ResUtils.findChildViewByName(input, "carNumber_First").performClick();
        AbsListView letters = (AbsListView) ResUtils.findChildViewByName(input, "grid_view");
        tap(letters, "gridview_text", "粤");
        tap(letters, "gridview_text", "B");
        ((EditText) ResUtils.findChildViewByName(input, "editLastFive")).setText("12345");
        ResUtils.findChildViewByName(input, "msg_btnOk").performClick();
        assertEquals("粤B12345", page.plateText.getText().toString());
        page.carTypeText.performClick();
        pick("小型汽车");
        page.chassisText.setText("3456");
        page.engineText.setText("E67890");
        // A vehicle check is accepted rather than answered at once, so the toast reports only that
        // it was submitted.
        page.checkButton.performClick();
        waitFor(() -> page.checkButton.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("OK，核查请求已提交"));
    }

    @Test
    public void drivingLicenceCheckIsSentForThePickedRegion() {
        IdCheckServer.givePoints(user, 0, 1);
        ui_Check_JSZ page = openFromHub(openHub(), 2, ui_Check_JSZ.class);
        // Sending before a region is picked is refused with a toast.
        page.checkButton.performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        page.regionView.performClick();
        pick("广东");
        // The province's code, not its place in the list.
        assertEquals(44, page.regionView.getTag());
        page.idCardInput.setText("440305199001011234");
        page.nameInput.setText("张三");
        page.checkButton.performClick();
        waitFor(() -> page.checkButton.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("OK，核查请求已提交"));
    }

    /** Sends two checks the hub's way: the register knows the first subject, not the second. */
    static void sendChecks(boolean car) {
        // A one-element array, so the lambdas can count finished callbacks.
        int[] done = {0};
        if (car) {
            ui_IdqMain.queryCar("粤B12345", "小型汽车", "3456", "E67890", r -> done[0]++);
            ui_IdqMain.queryCar("粤C54321", "大型汽车", "1111", "E1", r -> done[0]++);
        } else {
            ui_IdqMain.queryDriver(44, "440305199001011234", "张三", r -> done[0]++);
            ui_IdqMain.queryDriver(11, "110101198001010011", "王五", r -> done[0]++);
        }
        waitFor(() -> done[0] == 2);
        // Advances the server's clock by eleven minutes, which the pending row then shows as
        // 已等待11分钟.
        IdCheckServer.passMinutes(11);
    }

    /** Verified tab: a detail; pending tab: a delete. Returns the detail page. */
    <T extends Activity> T verifiedDetailAndPendingDelete(ui_Check_XSZ_Result page, String verified, String pending,
            Class<T> infoPage) {
        // Two rows on the verified tab: the one verified entry and, at position 1, the summary
        // 共1条数据.
        waitFor(() -> page.verifiedAdapter.items.size() == 2);
        assertEquals("共1条数据.", ((ResultRow) page.verifiedAdapter.items.get(1)).title);
        tap((AbsListView) ResUtils.findChildViewByName(page.getView(0), "listview"), "tvtitle", verified);
        T info = waitForPage(page, infoPage);

        // Switching to tab 1 loads the pending list.
        page.setCurrentItem(1);
        waitFor(() -> page.pendingAdapter.items.size() == 2);
        ResultRow row = (ResultRow) page.pendingAdapter.items.get(0);
        assertEquals(pending, row.title);
        assertEquals("核查中，已等待11分钟", row.value);
        tap((AbsListView) ResUtils.findChildViewByName(page.getView(1), "listview"), "tvtitle", pending);
        // Tapping a pending row asks for confirmation, and the positive button deletes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The local list drops to the summary row at once; the refresh below checks the server's
        // side.
        waitFor(() -> page.pendingAdapter.items.size() == 1);
        // The server no longer holds it.
        find(page, "btnRefresh").performClick();
        waitFor(() -> "共0条数据.".equals(((ResultRow) page.pendingAdapter.items.get(0)).title));
        return info;
    }

    @Test
    public void vehicleResultsShowTheVerifiedDetailAndDeleteAPendingCheck() {
        // Two check points, one for each check that sendChecks sends.
        IdCheckServer.givePoints(user, 0, 2);
        IdCheckServer.addVehicle("粤B12345", "LGBH52E0XDY123456", "E67890", "李四", "东风牌DFL1250A", "白",
                "2027-06-30", "2015-06-01", "2021-06-01");
        ui_IdqMain hub = openHub();
        sendChecks(true);
        ui_Check_XSZ_Result page = openFromHub(hub, 3, ui_Check_XSZ_Result.class);
        ui_Check_XSZ_Result_Info info = verifiedDetailAndPendingDelete(page, "粤B12345", "粤C54321",
                ui_Check_XSZ_Result_Info.class);
        assertEquals("李四", detail(info.items, "车主"));
        // Status and colour share one row, joined with /.
        assertEquals("正常/白", detail(info.items, "状态/颜色"));
        assertEquals("2027-06-30", detail(info.items, "年检有效期"));
    }

    @Test
    public void driverResultsShowTheVerifiedDetailAndDeleteAPendingCheck() {
        IdCheckServer.givePoints(user, 0, 2);
        IdCheckServer.addDriver("440305199001011234", "张三", "44", "440300123456", "2030-01-01", "A2",
                "深圳市公安局交通警察支队", "2010-01-01");
        ui_IdqMain hub = openHub();
        sendChecks(false);
        ui_Check_JSZ_Result page = openFromHub(hub, 4, ui_Check_JSZ_Result.class);
        ui_Check_JSZ_Result_Info info = verifiedDetailAndPendingDelete(page, "440305199001011234",
                "110101198001010011", ui_Check_JSZ_Result_Info.class);
        assertEquals("张三", detail(info.items, "姓名"));
        assertEquals("正常", detail(info.items, "状态"));
        assertEquals("广东", detail(info.items, "所属省区"));
        assertEquals("A2", detail(info.items, "准驾车型"));
    }

    @Test
    public void whenTheFirstHostDoesNotAnswerTheSecondServes() {
        // The first host never answers, so the requests move on and activeHost ends as the second
        // host.
        IdCheckServer.silent.add("client.service.example");
        IdCheckServer.givePoints(user, 1, 0);
        IdCheckServer.addPerson("110101198001010011", "王五");
        ui_IdqMain hub = openHub();
        assertEquals("普通账户: 1点　核查账户: 0点", ((TextView) find(hub, "txtUserInfo")).getText().toString());
        ui_Check_IDCard page = openFromHub(hub, 0, ui_Check_IDCard.class);
        page.numberInput.setText("110101198001010011");
        // The name differs from the registered one, so the check completes with a mismatch instead
        // of failing.
        page.nameInput.setText("李四");
        page.checkButton.performClick();
        waitFor(() -> page.checkButton.isEnabled());
        assertEquals("验证完成：身份证号码与姓名不匹配", ShadowToast.getTextOfLatestToast());
        assertEquals("wt.service.example", IdqNetwork.activeHost);
    }

    @Test
    public void aRefusedLoginIsTriedAgainOnTheNextRequest() {
        openHub();
        // A wrong password fails the login and leaves the host unset, so the next login starts
        // over; putting back pw makes it succeed.
        ui_IdqMain.pwd = "wrong";
        IdqNetwork.currentHost = null;
        ProcessTask task = new ProcessTask();
        assertFalse(IdqNetwork.login(task));
        assertFalse(task.isSuccess());
        assertTrue(IdqNetwork.isHostUnset());
        ui_IdqMain.pwd = "pw";
        assertTrue(IdqNetwork.login(new ProcessTask()));
    }

    @Test
    public void plateRegionCodeFollowsThePlatesProvince() {
        assertEquals("44", IdqNetwork.getRegionCode("粤B12345"));
        assertEquals("11", IdqNetwork.getRegionCode("京A12345"));
        // A plate that does not begin with a known province character gives null.
        assertNull(IdqNetwork.getRegionCode("X12345"));
    }
}
