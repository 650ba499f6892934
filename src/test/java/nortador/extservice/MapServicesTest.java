/*
 * Opens the map-based services from a host activity and checks their results from the user's
 * position. setUp puts a fix in central Shenzhen into LocationCache's static fields, so every
 * screen starts with 深圳 as the current city and FUTIAN as the position. advance() runs main-looper
 * work due within the given seconds; waitFor, pickCity, chooseItem and tap from ServiceTesting
 * drive the screens and dialogs. The tests cover nearby search and dialling, category search, road
 * events, the violation form and its captcha, weather with a saved city, and mileage routes, whose
 * expected labels routeLabel works out from straight-line distance.
 */
package nortador.extservice;

import static nortador.extservice.ServiceTesting.chooseItem;
import static nortador.extservice.ServiceTesting.find;
import static nortador.ui.UiTesting.find;
import static nortador.extservice.ServiceTesting.idle;
import static nortador.extservice.ServiceTesting.menu;
import static nortador.extservice.ServiceTesting.open;
import static nortador.extservice.ServiceTesting.pickCity;
import static nortador.extservice.ServiceTesting.pickFunction;
import static nortador.extservice.ServiceTesting.rows;
import static nortador.extservice.ServiceTesting.start;
import static nortador.ui.UiTesting.text;
import static nortador.extservice.ServiceTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import nortador.map.LocationCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = nortador.frame.base.ContextCommon.class)
public class MapServicesTest {
    /**
     * Central Shenzhen; the user's position and every route's start point.
     */
    static final LatLng FUTIAN = new LatLng(22.5431, 114.0579);
    Activity host;
    ServiceMenu menu;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        menu = menu(host, 4403);
        // The last fix the app holds: central Shenzhen.
        LocationCache.latitude = FUTIAN.latitude;
        LocationCache.longitude = FUTIAN.longitude;
        LocationCache.city = "深圳";
    }

    static void advance(int seconds) {
        // Runs whatever the main looper has due within the given time, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String km(LatLng a, LatLng b) {
        // Metres from DistanceUtil turned into kilometres with one decimal.
        return String.format("%.1f 公里", DistanceUtil.getDistance(a, b) / 1000f);
    }

    @Test
    public void poiSearchFindsRepairAndPartsNearMeNearestFirstAndDialsOne() throws Exception {
        ui_PoiSearch poi = open(host, menu, 9, ui_PoiSearch.class);
        assertEquals("配件与维修", text(poi.getWindow().getDecorView(), "tvName"));
        // Lets delayed main-looper work due within a second run before results are awaited.
        advance(1);
        waitFor(() -> poi.resultAdapter.getCount() > 0);
        ListView list = find(poi, "listview");
        // Rows are ordered nearest first from FUTIAN.
        assertEquals(List.of("福田汽车维修中心", "华强汽车配件城", "罗湖汽车维修厂", "南山汽配商行"), rows(list, "title"));
        // The distance under one kilometre is shown in metres.
        assertEquals("864 米", rows(list, "time").get(0));
        assertEquals(View.VISIBLE, find(poi, "layList").getVisibility());
        // btnRight toggles the result list between shown and hidden.
        find(poi, "btnRight").performClick();
        assertEquals(View.GONE, find(poi, "layList").getVisibility());
        find(poi, "btnRight").performClick();
        assertEquals(View.VISIBLE, find(poi, "layList").getVisibility());

        View row = list.getAdapter().getView(3, null, list);
        // The fourth row hides its phone icon, so it offers nothing to dial.
        assertEquals(View.GONE, find(row, "rightimage").getVisibility());
        find(list.getAdapter().getView(0, null, list), "rightimage").performClick();
        idle();
        chooseItem("0755-83000001");
        Intent dial = shadowOf(poi).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0755-83000001", dial.getDataString());
    }

    @Test
    public void parkingAndLodgingSearchByTheCategoryButtons() throws Exception {
        ui_PoiParkingAccommodations poi = open(host, menu, 10, ui_PoiParkingAccommodations.class);
        ListView list = find(poi, "listview");
        // Each row holds a category button id followed by the titles that button should find.
        String[][] expected = {{"button_a", "福田商务酒店", "深圳湾酒店"}, {"button_b", "潮汕饭馆"}, {"button_c", "平湖物流园"}};
        for (String[] category : expected) {
            // Searches closer than 2 s to the one before are dropped.
            if (category != expected[0])
                Thread.sleep(2000);
            // Clearing the items makes the wait below see this category's results rather than the
            // last one's.
            poi.resultAdapter.items = null;
            find(poi, category[0]).performClick();
            waitFor(() -> poi.resultAdapter.getCount() > 0);
            // subList(1, ...) drops the button id and leaves the expected titles.
            assertEquals(List.of(category).subList(1, category.length), rows(list, "title"));
        }
    }

    @Test
    public void roadEventsOfTheCurrentCityThenOfAPickedCity() throws Exception {
        // trafficEvents is static, so it is cleared to make this screen load afresh.
        ui_TMC.trafficEvents = null;
        ui_TMC tmc = open(host, menu, 15, ui_TMC.class);
        assertEquals("路况信息", text(tmc.getWindow().getDecorView(), "tvName"));
        find(tmc, "btnRight").performClick();
        // The list is shown only after the events have loaded.
        waitFor(() -> find(tmc, "layList").getVisibility() == View.VISIBLE);
        ListView list = find(tmc, "listview");
        assertEquals(List.of("深南大道施工", "滨河大道事故"), rows(list, "title"));
        // The time column carries the event type.
        assertEquals(List.of("施工", "事故"), rows(list, "time"));

        find(tmc, "btnChangeCity").performClick();
        idle();
        pickCity("北京", "北京");
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Picking Beijing replaces the list with that city's single event.
        assertEquals(List.of("长安街交通管制"), rows(list, "title"));

        find(tmc, "btnChangeCity").performClick();
        idle();
        pickCity("广东", "东莞");
        // A city without the service gives only the toast.
        waitFor(() -> "查询失败，查询的城市还没有提供此服务。".equals(ShadowToast.getTextOfLatestToast()));
        // The previous city's event stays listed after the failed query.
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * The plate is built in a dialog: first the region character from a grid, then the letter,
     * then the last five typed.
     */
    static void enterPlate(ui_ViolationQuery vq, String lastFive) {
        find(vq, "tvCarNo").performClick();
        idle();
        View input = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(input, "carNumber_First").performClick();
        ServiceTesting.tap(find(input, "grid_view"), "gridview_text", "粤");
        ServiceTesting.tap(find(input, "grid_view"), "gridview_text", "B");
        ((TextView) find(input, "editLastFive")).setText(lastFive);
        find(input, "msg_btnOk").performClick();
    }

    @Test
    public void violationFormAsksForTheNumberEndsThePickedCityNeeds() {
        ui_ViolationQuery vq = open(host, menu, 14, ui_ViolationQuery.class);
        find(vq, "btnOK").performClick();
        // The checks run in order: plate first, then the edtCJHM digits, then the edtFDJH digits.
        assertEquals("请填写车牌号码.", ShadowToast.getTextOfLatestToast());
        enterPlate(vq, "12345");
        ((TextView) find(vq, "edtCJHM")).setText("0123");
        find(vq, "btnOK").performClick();
        // Four digits are refused; the prompt asks for the last six.
        assertEquals("请输入后6位车架号.", ShadowToast.getTextOfLatestToast());
        ((TextView) find(vq, "edtCJHM")).setText("012345");
        find(vq, "btnOK").performClick();
        assertEquals("请输入后6位发动机号.", ShadowToast.getTextOfLatestToast());

        // 广州 wants the whole body number and no engine number.
        find(vq, "chkbtn_city").performClick();
        idle();
        ServiceTesting.tap(find(vq, "grid_view"), "gridview_text", "广州");
        // Picking 广州 hides layFDJH and changes the hint of edtCJHM.
        assertEquals(View.GONE, find(vq, "layFDJH").getVisibility());
        assertEquals("输入全部车架号码", ((TextView) find(vq, "edtCJHM")).getHint().toString());
        ((TextView) find(vq, "edtCJHM")).setText("");
        find(vq, "btnOK").performClick();
        // With 广州 picked, an empty edtCJHM gets its own message asking for the whole number.
        assertEquals("请输入全部车架号.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void violationQueryNeedsTheIssuedCaptchaThenShowsThePlatesRecord() throws Exception {
        ui_ViolationQuery vq = open(host, menu, 14, ui_ViolationQuery.class);
        assertEquals("广东", text(vq.getWindow().getDecorView(), "chkbtn_province"));
        // Province and city default from the cached fix's city.
        assertEquals("深圳", text(vq.getWindow().getDecorView(), "chkbtn_city"));
        enterPlate(vq, "12345");
        assertEquals("粤B12345", text(vq.getWindow().getDecorView(), "tvCarNo"));
        ((TextView) find(vq, "edtCJHM")).setText("012345");
        ((TextView) find(vq, "edtFDJH")).setText("123456");

        // The first query has no captcha: the server asks for one and the screen shows it.
        find(vq, "btnOK").performClick();
        waitFor(() -> find(vq, "layCaptcha").getVisibility() == View.VISIBLE
                && ((android.widget.ImageView) find(vq, "imgCaptcha")).getDrawable() != null);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The captcha the server issued, read back so the right and the wrong answer can both be
        // typed.
        String issued = standin.ServicesServer.current.captchas.iterator().next();
        ((TextView) find(vq, "edtCaptcha")).setText(issued.equals("1234") ? "4321" : "1234");
        ShadowToast.reset();
        find(vq, "btnOK").performClick();
        waitFor(() -> "请输入验证码".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong captcha brings the prompt back and leaves the result empty.
        assertEquals("", text(vq.getWindow().getDecorView(), "tvResult"));

        ((TextView) find(vq, "edtCaptcha")).setText(issued);
        find(vq, "btnOK").performClick();
        waitFor(() -> text(vq.getWindow().getDecorView(), "tvResult").length() > 0);
        String result = text(vq.getWindow().getDecorView(), "tvResult");
        // The result starts with the plate and the record count, and lists each violation's place,
        // act, fine and points.
        assertTrue(result, result.startsWith("粤B12345的违章信息: 共2条违章记录:") && result.contains("深南大道 闯红灯 罚款200元 扣6分"));
    }

    @Test
    public void weatherOfTheUsersCityThenAPickedOneKeptForNextTimeThenTheCurrentCity() throws Exception {
        // weatherData is static, so it is cleared to make the screen fetch the weather again.
        ui_Weather.weatherData = null;
        ui_Weather weather = open(host, menu, 16, ui_Weather.class);
        View root = weather.getWindow().getDecorView();
        // City name and icon arrive separately; both are waited for.
        waitFor(() -> "深圳".equals(text(root, "tvWeatherCity"))
                && ((android.widget.ImageView) find(root, "imgWeather")).getDrawable() != null);
        // Today is written as high℃, low℃, sky.
        assertEquals("26℃, 19℃, 多云", text(root, "tvTempInfo"));
        assertEquals("微风", text(root, "tvNotes"));
        ListView forecast = find(root, "listview");
        // Forecast rows read "sky,high ~ low℃", one per day.
        assertEquals(List.of("多云,26 ~ 19℃", "晴,25 ~ 18℃", "小雨,22 ~ 17℃", "阴,23 ~ 17℃"), rows(forecast, "value"));
        assertEquals("东北风3-4级", rows(forecast, "time").get(1));

        find(root, "btnChangeCity").performClick();
        idle();
        pickCity("北京", "北京");
        waitFor(() -> "北京".equals(text(root, "tvWeatherCity")));
        assertEquals("5℃, -4℃, 晴", text(root, "tvTempInfo"));
        assertEquals("北风,3-4级", text(root, "tvNotes"));
        // ServiceTesting.started holds the opened screen's controller; ending its lifecycle comes
        // before the next visit is built.
        ServiceTesting.started.pause().stop().destroy();

        // The next visit starts with the saved city.
        ui_Weather again = Robolectric.buildActivity(ui_Weather.class).setup().get();
        assertEquals("北京", again.city);
        assertEquals("北京", text(again.getWindow().getDecorView(), "tvWeatherCity"));
        // 当前城市: the city of the fresh fix the locator holds.
        LocationCache.time = System.currentTimeMillis();
        nortador.location.CellLocator.ensureInit(again);
        find(again, "btnChangeCity").performClick();
        idle();
        // pickFunction chooses the current city, which resolves to 深圳 from the fresh fix.
        pickFunction();
        waitFor(() -> "深圳".equals(text(again.getWindow().getDecorView(), "tvWeatherCity")));
    }

    public static String routeLabel(LatLng from, LatLng to) {
        // The expected route runs along the straight line, rounded to whole metres.
        int metres = (int) Math.round(DistanceUtil.getDistance(from, to));
        // metres * 3.6 / km-per-hour gives seconds; with 100000 m at 80 km/h that is 100000 * 3.6
        // / 80 = 4500 s.
        int seconds = (int) Math.round(metres * 3.6 / com.baidu.mapapi.search.route.RoutePlanSearch.SPEED_KMH);
        return String.format("全程：%.1f 公里　预计耗时：%.1f 小时", metres / 1000f, seconds / 3600f);
    }

    @Test
    public void mileageFromMyLocationToACityAndToAPointPickedOnTheMapUnderEachPolicy() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(FUTIAN.latitude);
        fix.setLongitude(FUTIAN.longitude);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        LocationManager device = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The device's last known GPS location is set so that [我的位置] resolves to FUTIAN.
        shadowOf(device).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A fresh locator picks up the location just set.
        ServiceTesting.freshLocator();
        ui_MileageQuery query = open(host, menu, 0, ui_MileageQuery.class);
        View root = query.getWindow().getDecorView();
        find(root, "btnOK").performClick();
        // Without a start point the query is refused.
        assertEquals("请选择起点", ShadowToast.getTextOfLatestToast());
        find(root, "tvFrom").performClick();
        idle();
        chooseItem("[我的位置]");
        // The start latitude changes once the position arrives.
        waitFor(() -> query.startLat > 1);
        find(root, "tvTo").performClick();
        idle();
        chooseItem("[选择地区]");
        pickCity("湖北", "武汉");
        find(root, "btnOK").performClick();
        idle();
        // OK asks for a route policy before it computes anything.
        chooseItem("最少时间");
        waitFor(() -> text(root, "tvJL").length() > 0);
        LatLng wuhan = new LatLng(30.5928, 114.3055);
        assertEquals(routeLabel(FUTIAN, wuhan), text(root, "tvJL"));
        List<String> steps = rows(find(root, "listview"), "tvcontext");
        // The route has three steps; the middle one gives the whole distance to the end.
        assertEquals(3, steps.size());
        assertEquals(String.format("行驶%.1f公里到达终点", Math.round(DistanceUtil.getDistance(FUTIAN, wuhan)) / 1000f), steps.get(1));

        // The end picked on the map: the point under the map's centre, dragged to Guangzhou.
        find(root, "tvTo").performClick();
        idle();
        chooseItem("[地图选点]");
        ui_Map_SelPoint pick = start(query, ui_Map_SelPoint.class);
        LatLng guangzhou = new LatLng(23.1291, 113.2644);
        // moveToPoint centres the map on Guangzhou; tvHint then confirms the point under the
        // centre.
        pick.moveToPoint(guangzhou);
        find(pick, "tvHint").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        LatLng picked = new LatLng(pick.latitude, pick.longitude);
        // The picked point only has to lie within 500 m of the target, since it is read from the
        // map centre.
        assertTrue(DistanceUtil.getDistance(picked, guangzhou) < 500);
        // The picker's result is handed to the query screen by hand.
        shadowOf(query).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("[地图上的点]", text(root, "tvTo"));
        for (String policy : new String[] {"不走高速", "最少时间", "最短路径"}) {
            ((TextView) find(root, "tvJL")).setText("");
            find(root, "btnOK").performClick();
            idle();
            chooseItem(policy);
            waitFor(() -> text(root, "tvJL").length() > 0);
            // Every policy gives the same label, since all of them follow the straight-line route.
            assertEquals(routeLabel(FUTIAN, picked), text(root, "tvJL"));
        }
    }
}
