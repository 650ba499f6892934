/*
 * Holds no state; the class has only an empty no-argument constructor.
 */
package phb.location;

public final class SessionHelper {
	public SessionHelper() {

	}
}
