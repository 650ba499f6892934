/*
 * open replaces host, page and list together, so after a second open every helper works on the
 * newest page. The page's root view becomes the host's content, so its list can be laid out and
 * found.
 */
package nortador.lbmp;

import static nortador.ui.UiTesting.find;

import android.app.Activity;
import android.widget.ListView;

/** What the 位置 tests share: a host activity showing a fresh 位置 page for an account, and the page's list. */
abstract class LbmpPage {
    Activity host;
    LbmpManager page;
    ListView list;

    void open(String account) throws Exception {
        host = LbmpTesting.host();
        page = LbmpTesting.page(host, account);
        host.setContentView(page.getRootView());
        list = find(page.getRootView(), "listview");
    }
}
