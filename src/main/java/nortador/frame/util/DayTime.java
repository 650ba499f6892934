/*
 * Immutable pair of a millisecond-of-day and a day count.
 */
package nortador.frame.util;

/**
 * 一天中的毫秒数与自 0001-01-01 起的天数。
 */
final class DayTime {
	final int millis;
	final int days;

	DayTime(int millis, int days) {
		this.millis = millis;
		this.days = days;
	}
}
