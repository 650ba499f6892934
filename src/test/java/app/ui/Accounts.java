/*
 * Resets the app-wide static state that one test leaves in the JVM. reset clears account, server
 * and update state before a test, and stopLocating shuts down and releases the locators after one.
 */
package app.ui;

import nortador.frame.config.ServerConfig;
import nortador.update.UpdateManager;
import phb.location.PtConfig;
import phb.location.SessionManager;

/** Clears what a JVM-wide run left behind: the app's statics. */
final class Accounts {
    private Accounts() {
    }

    static void reset() {
        phb.location.KeptSessions.install(null);
        ServerConfig.serversLoaded = false;
        UpdateManager.instance = null;
        PtConfig.instance.userName = null;
        PtConfig.instance.password = null;
        PtConfig.instance.ydtServerAddr = null;
    }

    /**
     * As the main page's onDestroy does, the locators stop; they are then let go, as when the process
     * ends, so that no fix from this test's device reaches the next test.
     */
    static void stopLocating() {
        // The locators are stopped before their fields are cleared, while those fields still refer
        // to the running locators.
        nortador.location.CellLocator.stopLocator();
        nortador.location.LocationCore.stopLocating();
        nortador.location.CellLocator.locator = null;
        org.robolectric.util.ReflectionHelpers.setStaticField(nortador.map.LocationHelper.class, "instance", null);
        nortador.location.LocationCore.locator = null;
        nortador.location.LocationCore.context = null;
        nortador.map.LocationCache.listener = null;
    }
}
