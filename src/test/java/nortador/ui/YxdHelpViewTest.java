/*
 * Walks YxdHelpView through its pictures. The Builder takes one picture centred on the screen and
 * one placed relative to a view, and every tap on the YxdScreen view calls the setOnClick listener
 * with the current index and picture. The listener's return value decides whether the tap
 * advances, so the test flips advance[0] between taps to see both answers. A tap past the last
 * picture closes the dialog, and later taps reach no listener.
 */
package nortador.ui;

import static nortador.ui.UiTesting.find;
import static nortador.ui.UiTesting.firstOfType;
import static nortador.ui.UiTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nortador.frame.util.ResUtils;

@RunWith(RobolectricTestRunner.class)
public class YxdHelpViewTest {
    @Test
    public void tapsStepThroughThePicturesAndCloseAfterTheLast() {
        Activity activity = Robolectric.buildActivity(UiTesting.Host.class).setup().get();
        // arrow.png is the only bitmap in res; the pictures the app's screens name are not there.
        int picture = ResUtils.getResourceId(activity, "drawable", "arrow");
        View back = find(activity.getWindow().getDecorView(), "btnBack");
        List<String> taps = new ArrayList<>();
        // A one-element array lets the lambda read a value that the test changes between taps.
        boolean[] advance = {false};

        YxdHelpView help = new YxdHelpView.Builder(activity)
                .addItemAsScreenCenter(picture)
                .addItem(back, 0, 40, picture)
                .setOnClick((sender, index, resId) -> {
                    // Records the index, with a ? added if the listener was handed a picture other
                    // than the one passed to the builder.
                    taps.add(index + (resId == picture ? "" : "?"));
                    return advance[0];
                }).show();
        idle();
        assertSame(help, ShadowDialog.getLatestDialog());
        View screen = firstOfType(help.getWindow().getDecorView(), YxdHelpView.YxdScreen.class);
        assertNotNull(screen);

        screen.performClick();      // the listener keeps this step
        advance[0] = true;
        screen.performClick();      // now step 0 -> 1
        assertTrue(help.isShowing());
        screen.performClick();      // past the last picture
        idle();
        assertFalse(help.isShowing());
        screen.performClick();      // no listener left once closed
        assertEquals(List.of("0", "0", "1"), taps);
    }
}
