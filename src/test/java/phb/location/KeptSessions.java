/*
 * Holds strong references, in a static list, to every SessionManager the tests hand it, so none
 * becomes unreachable during the run.
 */
package phb.location;

import java.util.ArrayList;
import java.util.List;

/**
 * The program makes one session manager. Managers that tests make or set aside stay reachable here,
 * since a collected manager's finalize clears SessionManager.instance, whichever manager is in use then.
 */
public final class KeptSessions {
    private static final List<SessionManager> kept = new ArrayList<>();

    private KeptSessions() {
    }

    /**
     * Synchronized because the list is a plain ArrayList; null is added as well when install
     * passes an empty instance.
     */
    public static synchronized SessionManager keep(SessionManager manager) {
        kept.add(manager);
        return manager;
    }

    /** Keeps the manager in use and puts the given one (or none) in its place. */
    public static SessionManager install(SessionManager next) {
        keep(SessionManager.instance);
        return SessionManager.instance = keep(next);
    }
}
