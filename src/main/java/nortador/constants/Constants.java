/*
 * Holds one shared byte constant, DEFAULT_TYPE, with the value 3.
 */
package nortador.constants;

public final class Constants {
	public static final byte DEFAULT_TYPE = 3;
}
