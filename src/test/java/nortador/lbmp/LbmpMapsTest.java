/*
 * Checks the three map screens that a car's row menu starts. openWithCar adds one car with a
 * terminal and reports its position through LbmpServer, and menu picks an item and returns the
 * started intent. Each test builds the map activity from that intent. Server answers arrive once
 * pastExpiry runs the request. The address, weather and playback arrive over real time, so they
 * are polled with short sleeps and idling.
 */
package nortador.lbmp;

import static nortador.lbmp.LbmpTesting.choose;
import static nortador.lbmp.LbmpTesting.dialog;
import static nortador.ui.UiTesting.find;
import static nortador.lbmp.LbmpTesting.idle;
import static nortador.lbmp.LbmpTesting.pastExpiry;
import static nortador.lbmp.LbmpTesting.server;
import static nortador.ui.UiTesting.text;
import static nortador.lbmp.LbmpTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nortador.map.MarkerInfo;
import standin.LbmpServer;

/** The map screens reached from a vehicle's menu: a located point, live tracking and the history track. */
@RunWith(RobolectricTestRunner.class)
public class LbmpMapsTest extends LbmpPage {
    /** A page with one car, its terminal T and its last position reported. */
    void openWithCar(String account, String devNo, double lat, double lng, long time) throws Exception {
        open(account);
        Car car = new Car();
        // The plate is 粤K plus the terminal's last five characters, so T1000001 gives 粤K00001.
        car.carNo = "粤K" + devNo.substring(devNo.length() - 5);
        car.driver = "陈师傅";
        car.driverPhone = "13000000001";
        car.deviceNo = devNo;
        page.locationService.addVehicle(car, null);
        pastExpiry(CarAddRequest.class);
        // The fix's fourth argument is the speed, which the bubble shows as 60.00 km/h. The
        // refresh then reloads the car list with that position.
        server().report(devNo, new LbmpServer.Fix(lat, lng, 90, 60, 40, time, false));
        find(page.getRootView(), "btnRefresh").performClick();
        pastExpiry(CarListRequest.class);
    }

    /**
     * Opens the first row's menu, picks item and returns the next started activity's intent.
     */
    Intent menu(String item) {
        find(list.getChildAt(0), "imgdelete").performClick();
        idle();
        choose(item);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void locatedPointIsShownWithItsAddress() throws Exception {
        openWithCar("地图甲", "T1000001", 23.13, 113.27, System.currentTimeMillis());
        menu("智能定位 (免费)");
        // The map screen is the one started after the location request completes; the intent that
        // menu returns is not used.
        pastExpiry(CarGpsLocRequest.class);
        ui_Phone_MapLoc map = Robolectric.buildActivity(ui_Phone_MapLoc.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        idle();
        MarkerInfo point = map.getItem(0);
        assertEquals(23.13, point.position.latitude, 1e-9);
        assertEquals(113.27, point.position.longitude, 1e-9);
        // the marker stands on the map at that point
        assertEquals(23.13, point.marker.getPosition().latitude, 1e-9);
        assertTrue(point.content, point.content.startsWith("车牌号码: 粤K00001"));
        // The point 23.13, 113.27 resolves to the address 广东省广州市.
        assertTrue(point.content, point.content.contains("\n位置: 广东省广州市\n"));
    }

    @Test
    public void liveTrackingMovesTheCarToEachReportedPosition() throws Exception {
        // The car's listed fix is a minute old, at 23.10, 113.20. A newer fix at 23.13, 113.27 is
        // reported afterwards, so the map starts at the old point and moves once
        // CarLastDataRequest returns.
        openWithCar("地图乙", "T2000002", 23.10, 113.20, System.currentTimeMillis() - 60000);
        long now = System.currentTimeMillis();
        server().report("T2000002", new LbmpServer.Fix(23.13, 113.27, 90, 60, 40, now, false));
        Intent tracking = menu("GPS跟踪");
        ui_Gps_BaiduMap map = Robolectric.buildActivity(ui_Gps_BaiduMap.class, tracking).create().get();
        assertEquals(23.10, map.getItem(0).position.latitude, 1e-9);

        pastExpiry(CarLastDataRequest.class);
        MarkerInfo car = map.getItem(0);
        assertEquals(23.13, car.position.latitude, 1e-9);
        assertEquals(113.27, car.position.longitude, 1e-9);
        assertTrue(car.content, car.content.contains("速度: 60.00 km/h"));
        assertTrue(car.content, car.content.contains(android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", now)));
        // One second later, the countdown to the next update is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(map.getWindow().getDecorView(), "tvUpdateDownCount").endsWith(" 秒后更新"));

        // The address of the point, then the weather of its city, join the bubble as they come in.
        for (int i = 0; i < 500 && !(map.getItem(0).content.contains("当前位置: ") && map.getItem(0).content.contains("天气状况: ")); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(map.getItem(0).content, map.getItem(0).content.contains("\n当前位置: 广东省广州市"));
        assertTrue(map.getItem(0).content, map.getItem(0).content.contains("\n天气状况: "));
    }

    @Test
    public void historyTrackRefusesLongRangesThenPlaysToTheLastPoint() throws Exception {
        // Yesterday at noon: the 昨天 range holds the whole track at any time of day.
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_MONTH, -1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        long start = noon.getTimeInMillis();
        openWithCar("地图丙", "T3000003", 22.50, 114.00, start);
        // Six points: an even count, whose last step once read past the end.
        for (int i = 1; i <= 5; i++)
            server().report("T3000003", new LbmpServer.Fix(22.50 + i * 0.01, 114.00, 0, 50, 40, start + i * 60000, false));
        Intent playback = menu("轨迹回放");
        ActivityController<ui_History_Track> screen = Robolectric.buildActivity(ui_History_Track.class, playback).create();
        ui_History_Track track = screen.get();
        View v = track.getWindow().getDecorView();
        assertEquals("粤K00003", track.getCarNo());

        // A start in the year 2000 gives a range that the screen refuses with a dialog.
        type(v, "tvStart", "2000-01-01 00:00");
        find(v, "btnPlay").performClick();
        assertTrue(text(dialog(), "tvMsg").startsWith("您设定的时间范围无效哦!"));

        find(v, "btnDay1").performClick();
        find(v, "btnPlaySpeed").performClick();
        // speedLabels[6] is picked as the playback speed before playing.
        choose(track.speedLabels[6]);
        find(v, "btnPlay").performClick();
        pastExpiry(nortador.vehicle.VehicleTrackRequest.class);
        // The track request returns all six points, and playback begins at the first of them.
        assertEquals(6, track.vehiclePoints.size());
        assertEquals(22.50, track.getStartLocation().latitude, 1e-9);
        // Waits up to about 10 s of real time for playback to reach its end.
        for (int i = 0; i < 500 && !text(v, "tvState").startsWith("播放结束"); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("播放结束，再次点击播放重新开始", text(v, "tvState"));

        // Play, pause and stop each set the state line, and stop clears it.
        find(v, "btnPlay").performClick();
        assertEquals("正在播放", text(v, "tvState"));
        find(v, "btnPause").performClick();
        assertEquals("暂停播放", text(v, "tvState"));
        find(v, "btnStop").performClick();
        assertEquals("", text(v, "tvState"));
        screen.destroy();
    }
}
