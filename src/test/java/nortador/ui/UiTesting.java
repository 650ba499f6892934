/*
 * Shared Robolectric helpers for UI tests. Views are looked up by resource id name through
 * ResUtils. List rows are found by scrolling each position into view and running the main looper,
 * so the row is laid out before it is read or tapped. find fails the test as soon as a name is
 * missing, so its callers never get null.
 */
package nortador.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import nortador.frame.util.ResUtils;

/** Test-only host activity and view helpers shared by the tests of every area. */
public final class UiTesting {
    private UiTesting() {
    }

    /** The smallest YxdActivity: its content is the news page layout, which has btnBack and tvName. */
    public static class Host extends YxdActivity {
        @Override
        public int getContentView() {
            return ResUtils.getResourceId(this, "layout", "ui_svr_news");
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id name under root, as the program looks its views up. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, String idName) {
        View v = ResUtils.findChildViewByName(root, idName);
        // Fails here rather than returning null, so the missing id name shows in the failure
        // message.
        if (v == null)
            fail("no view " + idName);
        return (T) v;
    }

    public static String text(View root, String idName) {
        return ((TextView) find(root, idName)).getText().toString();
    }

    /**
     * The laid-out row or cell showing text, scrolled into view the way a finger would. textId names
     * the TextView inside the row (the cell itself for grid cells).
     */
    static View row(AbsListView list, String textId, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only laid-out rows exist as children, so each position is scrolled to and laid out
            // before its child, at position minus the first visible one, is read.
            list.setSelection(i);
            idle();
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            View label = row == null ? null : ResUtils.findChildViewByName(row, textId);
            // contentEquals compares the TextView's CharSequence directly. A label that is missing
            // or is not a TextView is passed over.
            if (label instanceof TextView && text.contentEquals(((TextView) label).getText()))
                return row;
        }
        fail("no row shows " + text);
        return null;
    }

    /** Taps the row or cell showing text. */
    static void tap(AbsListView list, String textId, String text) {
        View row = row(list, textId, text);
        // The position is asked of the list for the row found, so it stays right even if scrolling
        // moved the first visible position.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** The first descendant of the given type, e.g. a help view's drawing surface. */
    static <T extends View> T firstOfType(View root, Class<T> type) {
        // Depth-first and root first, then each child in order. Returns null when nothing under
        // root matches.
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = firstOfType(g.getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
