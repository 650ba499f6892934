/*
 * Drives the 位置 page's vehicle tab end to end against LbmpServer. Each test opens an account's
 * page and acts through its views or locationService. After every action that sends a request, it
 * calls pastExpiry with that request's class so the server answers it. The server keeps cars per
 * account, so cars added under one account never show under another, and load reads the list back
 * from it. The checks read toasts, the latest dialog, page fields and the activities started from
 * host.
 */
package nortador.lbmp;

import static nortador.lbmp.LbmpTesting.choose;
import static nortador.lbmp.LbmpTesting.dialog;
import static nortador.ui.UiTesting.find;
import static nortador.lbmp.LbmpTesting.idle;
import static nortador.lbmp.LbmpTesting.pastExpiry;
import static nortador.lbmp.LbmpTesting.press;
import static nortador.lbmp.LbmpTesting.server;
import static nortador.ui.UiTesting.text;
import static nortador.lbmp.LbmpTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LbmpServer;

/** The 位置 page's own vehicles (tab 0): list, add, edit, delete, smart and base-station locate. */
@RunWith(RobolectricTestRunner.class)
public class LbmpVehiclesTest extends LbmpPage {

    /** A car added through the program's own add request. */
    Car add(String plate, String phone, String devNo) throws Exception {
        Car car = new Car();
        car.carNo = plate;
        // The driver name is built from the last two plate characters: 粤B00001 gives 司机01.
        car.driver = "司机" + plate.substring(plate.length() - 2);
        car.driverPhone = phone;
        car.deviceNo = devNo;
        car.carLength = 9.6;
        car.deadWeight = 20;
        car.routeLine = "广州市,北京市";
        car.remark = "冷链";
        car.loadTime = System.currentTimeMillis();
        // Sends the add request directly, without the form. pastExpiry hands it to the server, so
        // the car exists there when this method returns.
        page.locationService.addVehicle(car, null);
        pastExpiry(CarAddRequest.class);
        return car;
    }

    /** The refresh button of the current tab. */
    void load() throws Exception {
        // Refresh reloads the tab's list from the server, and the rows are laid out once
        // pastExpiry has run the looper.
        find(page.getRootView(), "btnRefresh").performClick();
        pastExpiry(CarListRequest.class);
    }

    void menu(int row, String item) {
        // The row's imgdelete view opens the row's action list. idle shows it so choose finds the
        // item in the latest dialog.
        find(list.getChildAt(row), "imgdelete").performClick();
        idle();
        choose(item);
    }

    @Test
    public void listShowsTheAccountsOwnVehicles() throws Exception {
        open("车主乙");
        // A car under another account is added first, to show that the list holds only the open
        // account's cars.
        add("粤B00001", "13900000001", null);
        open("车主甲");
        add("粤A00001", "13800000001", null);
        add("粤A00002", "13800000002", null);
        load();
        assertEquals("共有 2 辆车。", text(page.getRootView(), "tvCount"));
        assertEquals("粤A00001", text(list.getChildAt(0), "title"));
        assertEquals("粤A00002", text(list.getChildAt(1), "title"));
    }

    @Test
    public void addFormRefusesAShortPlateAndAddsTheCar() throws Exception {
        open("车主丙");
        find(page.getRootView(), "btnAdd").performClick();
        idle();
        // btnAdd shows a popup listing the ways to add. The custom entry starts ui_CarInfo, which
        // is built here from the started intent.
        PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        LbmpTesting.tapRow(find(popup.getContentView(), "lstView"), "tvtitle", "添加自定义车辆");
        Intent started = shadowOf(host).getNextStartedActivity();
        ui_CarInfo form = Robolectric.buildActivity(ui_CarInfo.class, started).setup().get();
        View v = form.getWindow().getDecorView();
        // A seven-character plate is refused with a toast, while the eight-character plate typed
        // below is accepted.
        type(v, "tvCarNumber", "粤C1234");
        type(v, "edtCarLength", "9.6");
        type(v, "edtCarTonnage", "18");
        type(v, "edtDriver", "王师傅");
        type(v, "edtPhone", "13700000001");
        type(v, "tvPath", "广州市");
        find(v, "btnSave").performClick();
        assertEquals("请填写正确的车牌号码", ShadowToast.getTextOfLatestToast());

        type(v, "tvCarNumber", "粤C12345");
        find(v, "btnSave").performClick();
        pastExpiry(CarAddRequest.class);
        // The success dialog appears only after the server's reply has run through the page's
        // callbacks.
        assertEquals("恭喜，添加车辆成功！", text(dialog(), "tvMsg"));
        load();
        assertEquals("粤C12345", page.locationService.getVehicle(0).carNo);
        assertEquals("王师傅", page.locationService.getVehicle(0).driver);
    }

    @Test
    public void addingAnAppUserSendsTheRequestToThatUser() throws Exception {
        open("车主壬");
        find(page.getRootView(), "btnAdd").performClick();
        idle();
        PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        LbmpTesting.tapRow(find(popup.getContentView(), "lstView"), "tvtitle", "添加车e通用户");
        View asked = dialog();
        // The add-user entry opens a dialog with a name field instead of the form. Its neutral
        // button sends the add request for that name.
        assertTrue(text(asked, "tvHint").startsWith("输入用户名称后"));
        type(asked, "edtServer", "司机小刘");
        press("btnNeutral");
        pastExpiry(CarAddRequest.class);
        assertEquals("已成功向“司机小刘”发送添加请求", ShadowToast.getTextOfLatestToast());
        // The server keeps the invitation under the sending account, which shows the request
        // carried both the account and the typed name.
        assertEquals(java.util.List.of("司机小刘"), server().invitations("车主壬"));
    }

    @Test
    public void editLoadsTheDetailsAndSavesTheChange() throws Exception {
        open("车主丁");
        add("粤D00001", "13600000001", null);
        load();
        // Clicking the row opens the form for that car. The form is only created, and its detail
        // request is answered before the fields are read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ui_CarInfo form = Robolectric.buildActivity(ui_CarInfo.class, shadowOf(host).getNextStartedActivity()).create().get();
        pastExpiry(CarDetailRequest.class);
        View v = form.getWindow().getDecorView();
        // The remark set in add shows here only once the detail reply has filled the form.
        assertEquals("冷链", text(v, "edtRemark"));
        type(v, "edtDriver", "李师傅");
        find(v, "btnSave").performClick();
        // Saving sends an update request, and the reload below reads the changed driver back from
        // the server.
        pastExpiry(CarUpdateRequest.class);
        assertEquals("保存车辆信息成功", ShadowToast.getTextOfLatestToast());
        load();
        assertEquals("李师傅", page.locationService.getVehicle(0).driver);
    }

    @Test
    public void deleteAsksFirstThenRemovesTheCar() throws Exception {
        open("车主戊");
        add("粤E00001", "13500000001", null);
        load();
        menu(0, "删除车辆");
        // Delete asks for confirmation first, and the positive button sends the delete request.
        press("btnPositive");
        pastExpiry(CarDeleteRequest.class);
        // The page's list drops the car as soon as the reply is handled, before any refresh. An
        // empty reload then shows the no-data hint instead of a count.
        assertEquals(0, page.locationService.getVehicleCount());
        load();
        assertEquals("没有数据? 刷新试试。", text(page.getRootView(), "tvCount"));
    }

    @Test
    public void smartLocateOpensTheMapAtTheTerminalsLastPosition() throws Exception {
        open("车主己");
        add("粤F00001", "13400000001", "T0000001");
        add("粤F00002", "13400000002", null);
        // Two positions for the same terminal, a minute apart. The map must open at the later one,
        // 23.2 by 113.4.
        server().report("T0000001", new LbmpServer.Fix(23.1, 113.3, 0, 40, 50, System.currentTimeMillis() - 60000, false));
        server().report("T0000001", new LbmpServer.Fix(23.2, 113.4, 0, 45, 50, System.currentTimeMillis(), false));
        load();
        // Row 0 is the car with a terminal number. Its result starts ui_Phone_MapLoc with the
        // position and plate as extras.
        menu(0, "智能定位 (免费)");
        pastExpiry(CarGpsLocRequest.class);
        Intent map = shadowOf(host).getNextStartedActivity();
        assertEquals(ui_Phone_MapLoc.class.getName(), map.getComponent().getClassName());
        assertEquals(23.2, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(113.4, map.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("粤F00001", map.getStringExtra("name"));

        // Nothing reported for the second car: the server's reason is shown.
        menu(1, "智能定位 (免费)");
        pastExpiry(CarGpsLocRequest.class);
        assertTrue(text(dialog(), "tvMsg").startsWith("暂时没有此用户的位置信息"));
    }

    @Test
    public void baseStationLocateOpensTheServiceThenLocatesThePhone() throws Exception {
        open("车主庚");
        add("粤G00001", "13300000001", null);
        load();
        menu(0, "运营商基站定位");
        // Base-station locate first asks the service state, and what the neutral button does
        // depends on that state.
        pastExpiry(CarSvrStateRequest.class);
        assertTrue(text(dialog(), "tvMsg").contains("当前状态：未开通定位服务"));
        press("btnNeutral"); // 开通定位: the driver is asked by SMS
        pastExpiry(CarSvrRegRequest.class);
        assertEquals("手机号码：13300000001\n已开通定位，您现在可以对该车辆进行定位了。", text(dialog(), "tvMsg"));

        // A report for the phone number changes the state the server gives from not opened to
        // opening, and the neutral button then locates on the map.
        server().report("13300000001", new LbmpServer.Fix(39.9, 116.4, 0, 0, 0, System.currentTimeMillis(), true));
        menu(0, "运营商基站定位");
        pastExpiry(CarSvrStateRequest.class);
        assertTrue(text(dialog(), "tvMsg").contains("当前状态：正在开通中定位服务"));
        press("btnNeutral"); // 地图定位
        pastExpiry(CarMapLocRequest.class);
        // The map opens at the position just reported.
        Intent map = shadowOf(host).getNextStartedActivity();
        assertEquals(39.9, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(116.4, map.getDoubleExtra("longitude", 0), 1e-9);
    }
}
