/*
 * Decides, for each converted fix, whether locating should continue.
 */
package nortador.map;

import android.location.Location;

public interface LocationFilter {

    boolean accept(Location location);

}
