/*
 * Declares no members, so it carries no constants or behaviour.
 */
package nortador.vehicle;

public final class VehicleConstants {
}
