/*
 * Tests YxdActivityGroup's tab and page handling through NewsHost, which records every page
 * selection and every tab click it takes over itself. Pages are added with addPage, and the tabs
 * exist once addOK has been called. The test then clicks tab views directly and checks the tabs'
 * selected state, the pager's current item, currentIndex and the no-data hint.
 */
package nortador.ui;

import static nortador.ui.UiTesting.find;
import static nortador.ui.UiTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nortador.frame.util.ResUtils;

@RunWith(RobolectricTestRunner.class)
public class YxdActivityGroupTest {
    /** A news page host: three tabs, the last one ("发布") handled by the host instead of a page. */
    public static class NewsHost extends YxdActivityGroup {
        /**
         * Positions passed to doPageSelected, in order. It stays empty until a tab click selects a
         * page.
         */
        final List<Integer> selected = new ArrayList<>();
        final List<String> handled = new ArrayList<>();

        @Override
        public int getContentView() {
            return ResUtils.getResourceId(this, "layout", "ui_svr_news");
        }

        @Override
        public boolean onClickTab(YxdPageTabItem tabItem, int position) {
            if (!"发布".equals(tabItem.title))
                return false;
            handled.add(tabItem.title);
            return true;
        }

        @Override
        protected void doPageSelected(int position) {
            // super runs first, so the position is recorded after the group's own handling of the
            // selection.
            super.doPageSelected(position);
            selected.add(position);
        }
    }

    private static TextView page(NewsHost host, String text) {
        TextView v = new TextView(host);
        v.setText(text);
        return v;
    }

    @Test
    public void tabsSwitchPagesAndTheNoDataHintToggles() {
        NewsHost host = Robolectric.buildActivity(NewsHost.class).setup().get();
        View root = host.getWindow().getDecorView();
        host.addPage("行业新闻", page(host, "新闻列表"));
        host.addPage("政策法规", page(host, "法规列表"));
        host.addPage("发布", page(host, "发布页"));
        // addOK builds the tab row from the three added pages, and idle runs anything that was
        // posted while doing so.
        host.addOK();
        idle();

        ViewGroup tabs = find(root, "layPageTabs");
        ViewPager pager = find(root, "viewPager");
        assertEquals(3, tabs.getChildCount());
        assertEquals("政策法规", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first tab starts selected without doPageSelected having been called.
        assertEquals(List.of(), host.selected);
        assertTrue(tabs.getChildAt(0).isSelected());

        // A click on tab 1 moves the pager, currentIndex and the tabs' selected state to position
        // 1 together.
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(List.of(1), host.selected);
        assertEquals(1, host.currentIndex);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        // A tab its host handles does not switch the page.
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(List.of("发布"), host.handled);
        assertEquals(1, host.currentIndex);

        View noData = find(root, "tvNoData");
        // The hint follows the flag: GONE when false, VISIBLE when true.
        host.setNoDataHintVisible(false);
        assertEquals(View.GONE, noData.getVisibility());
        host.setNoDataHintVisible(true);
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}
