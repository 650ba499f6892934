/*
 * Follows the app from its launcher activity through each activity it starts, printing every class
 * it reaches. The loop builds the activity for the current intent, then asks Host.nextStarted for
 * the next one, and ends when none was started. The shown set prints each dialog only once,
 * because the latest dialog can stay the same across several steps.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.NortaDor.Het.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays the host's part under Robolectric (not a test; run it with
 * {@code mvn -q test -Dtest=StartApp}). It starts the stand-in servers, gives the device an IMSI and a
 * location, creates the launcher named by the manifest with the real Application, and follows each
 * activity the app starts, printing it and the message of an open dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = Host.device();
        Set<Dialog> shown = new HashSet<>();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The class named by the intent's component; asSubclass throws if it is not an
            // Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(cls, intent).setup();
            System.out.println("reached: " + cls.getName());
            intent = Host.nextStarted();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only dialogs still showing and not yet in the set are printed; add returns false for
            // one already seen.
            if (dialog != null && dialog.isShowing() && shown.add(dialog)) {
                TextView message = dialog.findViewById(R.id.tvMsg);
                // Prints tvMsg's text when the dialog has that view, and the dialog's class name
                // otherwise.
                System.out.println("dialog: " + (message == null ? dialog.getClass().getName() : message.getText()));
            }
        }
    }
}
