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
        SessionManager.instance = null;
        ServerConfig.serversLoaded = false;
        UpdateManager.instance = null;
        PtConfig.instance.userName = null;
        PtConfig.instance.password = null;
        PtConfig.instance.ydtServerAddr = null;
    }

    /** As the main page's onDestroy does: the locators stop, so no fix of this test reaches the next one. */
    static void stopLocating() {
        nortador.location.CellLocator.stopLocator();
        nortador.location.LocationCore.stopLocating();
        nortador.map.LocationCache.listener = null;
    }
}
