/*
 * Tests the load-more footer of YxdListView. With setPullLoadEnable on, clicking the footer calls
 * onLoadMore and switches its hint text, and further clicks are ignored while loading.
 * stopLoadMore restores the hint and lets the next click ask again.
 */
package nortador.ui;

import static nortador.ui.UiTesting.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YxdListViewTest {
    @Test
    public void loadMoreFooterAsksOnceUntilLoadingStops() {
        Activity activity = Robolectric.buildActivity(UiTesting.Host.class).setup().get();
        // The counter sits in an array so the anonymous listener can increment it.
        int[] asked = {0};
        YxdListView list = new YxdListView(activity);
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[] {"广州-北京 整车", "深圳-上海 零担"}));
        list.setOnLoadListener(new YxdListView.OnLoadListener() {
            public void onRefresh() {
            }

            public void onLoadMore() {
                asked[0]++;
            }
        });
        // The footer is the list's last row, as the list itself gets it from its adapter.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals("查看更多", text(footer, "xlistview_footer_hint_textview"));

        footer.performClick();
        assertEquals("正在加载...", text(footer, "xlistview_footer_hint_textview"));
        // A second click while loading does not reach onLoadMore, so the count stays at 1.
        footer.performClick();
        assertEquals(1, asked[0]);

        list.stopLoadMore();
        assertEquals("查看更多", text(footer, "xlistview_footer_hint_textview"));
        footer.performClick();
        // After stopLoadMore the next click counts again, giving 2.
        assertEquals(2, asked[0]);
    }
}
