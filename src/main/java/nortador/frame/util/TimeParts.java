/*
 * Time-of-day fields that DateConverter.fromOleDate splits out of milliseconds.
 */
package nortador.frame.util;

public final class TimeParts {
	public int hour;
	public int minute;
	public int second;
	public int millisecond;
}
