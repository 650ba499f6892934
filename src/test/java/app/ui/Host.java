/*
 * Test helpers for the device and the main looper. device gives the phone its telephony and
 * location state. runUntil lets the app's background threads work while posted main-thread work
 * runs, and nextStarted and follow build on it to wait for, and then create, the next activity the
 * app starts. device must run before any app code reads telephony or location.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;

/** The host's part, shared by the start runner and the tests: device, stand-ins, and following started activities. */
final class Host {
    private Host() {
    }

    /** Starts the stand-ins and gives the device an IMSI, a GSM serving cell (China Mobile, ready SIM) and a location (Beijing), as a phone would have. */
    static Application device() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSubscriberId("460001234567890");
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        phone.setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        // setLacAndCid takes the location area code first, then the cell id.
        cell.setLacAndCid(4100, 12345);
        phone.setCellLocation(cell);
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLatitude(39.9087);
        loc.setLongitude(116.3975);
        loc.setAccuracy(50);
        // Stamped with the current time, so the fix is as fresh as the test run.
        loc.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
        // Robolectric's ActivityThread has no system context; LocalActivityManager (ui_Main's tabs) needs one.
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", app.getBaseContext());
        return app;
    }

    /** Idles the main looper while the app's threads work, until done or about 10 s. */
    static void runUntil(BooleanSupplier done) {
        // At most 100 rounds, each one idle of the main looper and a 50 ms sleep; done is checked
        // before every round.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as an unchecked failure.
                throw new RuntimeException(e);
            }
        }
        // One more idle after the loop, so work posted in the last round still runs, as does work
        // posted when done was true from the start. runUntil(() -> true) therefore drains the main
        // looper exactly once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app starts, within about 10 s, or null. */
    static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda store the intent it polled; getNextStartedActivity
        // removes what it returns.
        Intent[] next = {null};
        runUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start the activity of that class and creates it from the app's intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> cls) {
        Intent intent = nextStarted();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the very intent the app
        // sent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
