/*
 * Opens the service menu's content screens from a plain host activity and checks what each loads
 * from the services server. ServiceTesting supplies the steps: open() clicks a menu item and
 * builds the screen it starts, waitFor() runs background and looper work until a condition holds,
 * rows() reads one text view from every row of a list, and pickCity/pickFunction/chooseItem answer
 * the dialogs. Paged screens keep a list view and adapter per tab in pageListViews and
 * pageAdapters, with the tab titles in layPageTabs. setUp resets ServiceMenu's static city and
 * page so no test inherits another's pick.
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
import static nortador.extservice.ServiceTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nortador.ui.YxdListView;

@RunWith(RobolectricTestRunner.class)
public class ContentServicesTest {
    /**
     * Every screen is started from this host, which is why started intents are read from its
     * shadow.
     */
    Activity host;
    ServiceMenu menu;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // This menu leads to the 深圳 pages below; one built with 1101 leads to the country-wide
        // page instead.
        menu = menu(host, 4403);
        // The city picked on the cars and jobs screens lasts the process; each test starts fresh.
        ServiceMenu.cityName = null;
        ServiceMenu.pageIndex = 0;
    }

    static List<String> tabs(Activity a) {
        // Tab titles are read in child order, which is the order they are shown.
        ViewGroup tabs = find(a, "layPageTabs");
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++)
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        return titles;
    }

    static YxdListView list(ui_News news, int page) {
        // Pages are indexed like the tabs; each page's view is a YxdListView.
        return (YxdListView) news.pageListViews.get(page);
    }

    @Test
    public void newsTabsComeFromTheMenuAndPagesLoadMoreThenADetailOpens() throws Exception {
        // 12 is the menu item's position in the menu grid, as are the other numbers passed to
        // open().
        ui_News news = open(host, menu, 12, ui_News.class);
        // Tabs come from the menu's data, so the wait covers both page adapters as well as the
        // first page's rows.
        waitFor(() -> news.pageAdapters.size() == 2 && list(news, 0).getCount() > 0);
        assertEquals(List.of("行业动态", "政策解读"), tabs(news));
        YxdListView lv = list(news, 0);
        // Twenty rows is a full page, which is what makes the list offer a footer.
        assertEquals(20, rows(lv, "tvcontext").size());
        // A full page offers more: the footer loads page 2, which holds the last two.
        View footer = lv.getAdapter().getView(20, null, lv);
        footer.performClick();
        // 20 + 2: the second page adds the last two items to the same list.
        waitFor(() -> rows(lv, "tvcontext").size() == 22);
        assertEquals("甩挂运输试点总结", rows(lv, "tvcontext").get(21));

        lv.performItemClick(null, 1, 1);
        // The detail starts after a background load, so the started intent only shows up later.
        waitFor(() -> shadowOf(news).peekNextStartedActivity() != null);
        ui_ViewDataItem detail = start(news, ui_ViewDataItem.class);
        String html = shadowOf((WebView) find(detail, "webView")).getLastLoadDataWithBaseURL().data;
        // The detail page's HTML contains both the item's title and its body.
        assertTrue(html, html.contains("多地试点货车电子运单") && html.contains("电子运单试点扩大到十个省份"));
    }

    @Test
    public void lawsAndAntiFraudShowTheirFixedTabs() throws Exception {
        ui_Policy policy = open(host, menu, 13, ui_Policy.class);
        assertEquals(List.of("法律法规", "地方理政", "交通运输"), tabs(policy));
        waitFor(() -> list(policy, 0).getCount() == 1);
        assertEquals(List.of("道路交通安全法实施条例"), rows(list(policy, 0), "tvcontext"));
        ((ViewGroup) find(policy, "layPageTabs")).getChildAt(1).performClick();
        waitFor(() -> list(policy, 1).getCount() == 1);
        assertEquals(List.of("本市货车限行规定"), rows(list(policy, 1), "tvcontext"));

        ui_FPBD fpbd = open(host, menu, 17, ui_FPBD.class);
        assertEquals(List.of("欺诈案例", "防范措施"), tabs(fpbd));
        waitFor(() -> list(fpbd, 0).getCount() == 1);
        assertEquals(List.of("冒充货主骗取信息费"), rows(list(fpbd, 0), "tvcontext"));
    }

    @Test
    public void tyresShowTheirNewsUnderAnAdThatIsPickedAgainEveryFiveSeconds() throws Exception {
        ui_Tire tire = open(host, menu, 5, ui_Tire.class);
        // The list and the ad image arrive separately; both are waited for.
        waitFor(() -> list(tire, 0).getCount() == 1 && tire.adImage.getDrawable() != null);
        assertEquals(List.of("冬季轮胎保养要点"), rows(list(tire, 0), "tvcontext"));
        // One page only, so the tab strip is hidden.
        assertEquals(View.GONE, find(tire, "layPageTabs").getVisibility());
        // Index 0 places the ad above the list in bodylayout.
        assertEquals(0, ((ViewGroup) find(tire, "bodylayout")).indexOfChild(tire.adImage));
        tire.adImage.setImageDrawable(null);
        // Clearing the drawable and then moving the looper on five seconds shows a new ad is set
        // on a timer, not only at start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        waitFor(() -> tire.adImage.getDrawable() != null);
    }

    @Test
    public void carsAndJobsListByThePickedCityOrAllCities() throws Exception {
        ui_SellingCars cars = open(host, menu, 6, ui_SellingCars.class);
        assertEquals(List.of("买车信息", "卖车信息"), tabs(cars));
        // With no city picked, rows from every city are listed, each with its city in brackets.
        waitFor(() -> list(cars, 0).getCount() == 2);
        assertEquals(List.of("[深圳] 求购二手九米六厢式货车一台", "[广州] 求购冷藏车，车况好"), rows(list(cars, 0), "tvcontext"));
        find(cars, "btn_selcity").performClick();
        pickCity("广东", "广州");
        find(cars, "btn_Ok").performClick();
        // After 广州 is picked and confirmed, only the 广州 row is left.
        waitFor(() -> list(cars, 0).getCount() == 1);
        assertEquals(List.of("[广州] 求购冷藏车，车况好"), rows(list(cars, 0), "tvcontext"));
        find(cars, "btn_selcity").performClick();
        pickFunction();
        waitFor(() -> list(cars, 0).getCount() == 2);
        // pickFunction returns the list to all cities and clears the city label.
        assertEquals("", ((TextView) find(cars, "btn_selcity")).getText().toString());

        ui_JOB jobs = open(host, menu, 7, ui_JOB.class);
        assertEquals(List.of("求职信息", "招聘信息"), tabs(jobs));
        waitFor(() -> list(jobs, 0).getCount() == 1);
        assertEquals(List.of("[深圳] A2驾照司机求职，十年驾龄"), rows(list(jobs, 0), "tvcontext"));
        list(jobs, 0).performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(jobs).peekNextStartedActivity() != null);
        // The detail screen gets the tab title as its "title" extra.
        assertEquals("求职信息", shadowOf(jobs).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void anEmptyListPageShowsTheNoDataHint() throws Exception {
        ui_JOB jobs = open(host, menu, 7, ui_JOB.class);
        waitFor(() -> list(jobs, 0).getCount() == 1);
        // tvNoData stays hidden while the page has rows.
        assertEquals(View.GONE, find(jobs, "tvNoData").getVisibility());
        find(jobs, "btn_selcity").performClick();
        pickCity("广东", "广州");
        find(jobs, "btn_Ok").performClick();
        waitFor(() -> list(jobs, 0).getCount() == 0);
        // Filtering jobs to 广州 leaves no rows, and the hint appears.
        assertEquals(View.VISIBLE, find(jobs, "tvNoData").getVisibility());
    }

    @Test
    public void logisticsParksOfTheUsersCityOpenTheirDetails() throws Exception {
        ui_LogisticsPark parks = open(host, menu, 11, ui_LogisticsPark.class);
        // The city defaults to the user's city, with no picking.
        assertEquals("深圳", ((TextView) find(parks, "btn_selcity")).getText().toString());
        waitFor(() -> list(parks, 0).getCount() == 2);
        assertEquals(List.of("深圳顺达物流有限公司", "深圳宏运货运公司"), rows(list(parks, 0), "tvcontext"));
        // The list shows "点击数：" with a full-width colon and the park name in brackets.
        assertEquals("点击数：12 [平湖物流园]", rows(list(parks, 0), "tvtime").get(0));
        list(parks, 0).performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(parks).peekNextStartedActivity() != null);
        android.content.Intent detail = shadowOf(parks).getNextStartedActivity();
        // The detail shows one more click than the list had, 12 -> 13, written with an ASCII
        // colon.
        assertEquals("点击数: 13", detail.getStringExtra("time"));
        // The detail's content is HTML; the phone comes after a 【联系电话】<br> heading.
        assertTrue(detail.getStringExtra("content").contains("【联系电话】<br>0755-84000101"));
    }

    @Test
    public void fuelShowsNewsPricesAndTheStationsOfTheCityWithTheirPhones() throws Exception {
        ui_OilSvr oil = open(host, menu, 4, ui_OilSvr.class);
        waitFor(() -> list(oil, 0).getCount() == 1);
        assertEquals(List.of("成品油价格调整窗口开启"), rows(list(oil, 0), "tvcontext"));
        ViewGroup tabs = find(oil, "layPageTabs");
        tabs.getChildAt(1).performClick();
        // The price tab fills oil.adapter, one grid cell per region.
        waitFor(() -> oil.adapter.getCount() == 3);
        android.widget.GridView prices = find(oil.getView(1), "grid_view");
        assertEquals(List.of("广东", "北京", "上海"), rows(prices, "cityname"));
        tabs.getChildAt(2).performClick();
        waitFor(() -> list(oil, 2).getCount() == 2);
        // Only the station tab shows the lay_search bar.
        assertEquals(View.VISIBLE, find(oil, "lay_search").getVisibility());
        assertEquals(List.of("福田加油站", "宝安加油站"), rows(list(oil, 2), "tvcontext"));
        list(oil, 2).performItemClick(null, 0, 0);
        idle();
        // A click on a station opens a choice of its phones; picking one dials it.
        chooseItem("0755-83000202");
        android.content.Intent dial = shadowOf(oil).getNextStartedActivity();
        // ACTION_CALL with a tel: URI dials at once, with no confirmation screen.
        assertEquals(android.content.Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0755-83000202", dial.getDataString());
    }

    @Test
    public void localServicesOpenTheUsersCityPageOrTheCountryWidePage() throws Exception {
        // With adJson cleared, this screen is started only after the menu's own load, so
        // openAfterLoad is used.
        ServiceMenu.adJson = null;
        ui_RoomSvr room = openAfterLoad(menu, 2, ui_RoomSvr.class);
        assertEquals("http://m.logistics.example/local/shenzhen.html", shadowOf((WebView) find(room, "webView")).getLastLoadedUrl());
        assertEquals("本地服务 - 深圳", ((TextView) find(room, "tvName")).getText().toString());

        ServiceMenu beijing = menu(host, 1101);
        // A menu built for Beijing opens the country-wide page instead of a city page.
        ui_RoomSvr country = open(host, beijing, 2, ui_RoomSvr.class);
        assertEquals("http://m.logistics.example/local/china.html", shadowOf((WebView) find(country, "webView")).getLastLoadedUrl());
    }

    <T extends Activity> T openAfterLoad(ServiceMenu m, int i, Class<T> type) throws Exception {
        ((android.widget.GridView) find(m.getRootView(), "grid_view")).performItemClick(null, i, i);
        // The menu may start the screen asynchronously, so the wait comes before building it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return start(host, type);
    }

    @Test
    public void escrowInsuranceAndPortalPagesOpenTheirAddresses() {
        String[] urls = {"http://www.escrow.example/mobile", "http://insurance.logistics.example/mobile/index.asp?u=tester",
            "http://m.logistics.example/"};
        // Items and urls are paired by position.
        int[] items = {3, 8, 18};
        for (int i = 0; i < items.length; i++) {
            ui_WebBrowse page = open(host, menu, items[i], ui_WebBrowse.class);
            assertEquals(urls[i], shadowOf((WebView) find(page, "webView")).getLastLoadedUrl());
        }
    }
}
