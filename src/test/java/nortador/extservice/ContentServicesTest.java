package nortador.extservice;

import static nortador.extservice.ServiceTesting.find;
import static nortador.extservice.ServiceTesting.idle;
import static nortador.extservice.ServiceTesting.menu;
import static nortador.extservice.ServiceTesting.open;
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
    Activity host;
    ServiceMenu menu;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        menu = menu(host, 4403);
    }

    static List<String> tabs(Activity a) {
        ViewGroup tabs = find(a, "layPageTabs");
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++)
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        return titles;
    }

    static YxdListView list(ui_News news, int page) {
        return (YxdListView) news.pageListViews.get(page);
    }

    @Test
    public void newsTabsComeFromTheMenuAndPagesLoadMoreThenADetailOpens() throws Exception {
        ui_News news = open(host, menu, 12, ui_News.class);
        waitFor(() -> news.pageAdapters.size() == 2 && list(news, 0).getCount() > 0);
        assertEquals(List.of("行业动态", "政策解读"), tabs(news));
        YxdListView lv = list(news, 0);
        assertEquals(20, rows(lv, "tvcontext").size());
        // A full page offers more: the footer loads page 2, which holds the last two.
        View footer = lv.getAdapter().getView(20, null, lv);
        footer.performClick();
        waitFor(() -> rows(lv, "tvcontext").size() == 22);
        assertEquals("甩挂运输试点总结", rows(lv, "tvcontext").get(21));

        lv.performItemClick(null, 1, 1);
        waitFor(() -> shadowOf(news).peekNextStartedActivity() != null);
        ui_ViewDataItem detail = start(news, ui_ViewDataItem.class);
        String html = shadowOf((WebView) find(detail, "webView")).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("多地试点货车电子运单") && html.contains("电子运单试点扩大到十个省份"));
    }
}
