/*
 * Date fields that DateConverter.fromOleDate fills; a weekday of 0 means there is no date.
 */
package nortador.frame.util;

public final class DateParts {

	public int year;
	public int month;
	public int day;
	public int weekday;

}
