/*
 * Converts between epoch milliseconds and OLE-style day numbers. The integer part counts days,
 * with 1970-01-01 as 25569, and the fraction is the time of day. toOleDate splits a time into
 * local calendar fields and counts days from year 1. fromOleDate reverses this through toDayTime
 * and Calendar. dateOffsetMillis measures a converted time against 25569, and every conversion
 * uses the default time zone.
 */
package nortador.frame.util;

import java.util.Calendar;

public final class DateConverter {

	private final static int[] DAYS_LEAP = { 31, 29, 31, 30, 31, 30, 31, 31,
			30, 31, 30, 31 };

	private final static int[] DAYS_COMMON = { 31, 28, 31, 30, 31, 30, 31, 31,
			30, 31, 30, 31 };

	public static double toOleDate(long millis) {
		double days = 0.0;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		int miliseconds = c.get(Calendar.MILLISECOND);
		int[] daysInMonth = null;
		if (isLeapYear(year)) {
			daysInMonth = DAYS_LEAP;
		} else {
			daysInMonth = DAYS_COMMON;
		}
		int years = 0;
		if (year <= 0 || year > 9999 || month <= 0 || month > 12 || day <= 0
				|| day > daysInMonth[month - 1])
			days = 0;
		else {
			for (int d = 1; d < month; ++d)
				day += daysInMonth[d - 1];
			// Counts days from year 1 using Gregorian leap rules. For 1970-01-01 this gives
			// 1969*365 + 492 - 19 + 4 + 1 - 693594 = 25569. An invalid field leaves years at 0,
			// and the method then returns 0.
			years = (year - 1) * 365 + (year - 1) / 4 - (year - 1) / 100
					+ (year - 1) / 400 + day - 693594;
		}
		double dayTime = 0.0;
		if (years != 0) {
			if (hour >= 24 || minute >= 60 || second >= 60
					|| miliseconds >= 1000) {
				dayTime = 0;
			} else {
				long tmTime = 0;
				dayTime = 0.0;
				tmTime = hour * 3600000 + minute * 60000 + second * 1000
						+ miliseconds;
				// With days fixed at 693594, days - 693594 is 0, so dayTime is just the day's
				// milliseconds divided by 86400000. For example, 1970-01-01 12:00 gives 0.5 and
				// returns 25569.5.
				DayTime dt = new DayTime((int) tmTime, 693594);
				if ((dt.millis < 0) || (dt.days <= 0)
						|| (dt.millis >= 86400000)) {
					dayTime = 0.0;
				} else {
					days = dt.days - 693594.0;
					long timeTick = (long) (days * 86400000);
					if (timeTick >= 0) {
						timeTick = timeTick + dt.millis;
					} else {
						timeTick = timeTick - dt.millis;
					}

					dayTime = timeTick / 86400000.0;
				}
			}
		} else
			dayTime = 0;

		if (years != 0) {
			// A negative day count subtracts the fraction, so the time moves away from zero.
			if (years > 0)
				days = (double) years + dayTime;
			else
				days = (double) years - dayTime;
		}

		return days;
	}

	public static long fromOleDate(double oleDate) {

		DayTime dayTime = toDayTime(oleDate);

		DateParts dp = new DateParts();
		int days = dayTime.days;
		if (days > 0) {
			// For 25569.5, toDayTime gives 719163 days and 43200000 ms, so weekday is 719163 % 7 +
			// 1 = 5.
			dp.weekday = (days % 7) + 1;
			days--;
			int num;
			// Removes 400-year, 100-year, 4-year and 1-year Gregorian cycles of 146097, 36524,
			// 1461 and 365 days. A count of 4 centuries or 4 years marks the last day of a leap
			// cycle and is folded back to 3. For 719162 days this ends at year 1970 with 0 days
			// left, which is month 1, day 1.
			for (num = 1; days >= 146097; num += 400) {
				days -= 146097;
			}
			int num2 = days / 36524;
			days %= 36524;
			if (num2 == 4) {
				num2--;
				days += 36524;
			}
			num += num2 * 100;
			int num3 = days / 1461;
			days %= 1461;
			num += num3 * 4;
			int y = days / 365;
			days %= 365;
			if (y == 4) {
				y--;
				days += 365;
			}
			num += y;

			int[] destArray = isLeapYear(num) ? DAYS_LEAP : DAYS_COMMON;
			int m = 1;

			while (days >= destArray[m - 1]) {
				days -= destArray[m - 1];
				m++;
			}

			dp.year = num;
			dp.month = m;
			dp.day = days + 1;

		} else {
			dp.weekday = 0;
			dp.year = 0;
			dp.month = 0;
			dp.day = 0;
		}

		int minutes = dayTime.millis / 60000;
		int seconds = dayTime.millis % 60000;
		TimeParts t = new TimeParts();
		t.hour = minutes / 60;
		t.minute = minutes % 60;
		t.second = seconds / 1000;
		t.millisecond = seconds % 1000;
		// The fields are set on the local Calendar, so the result depends on the default time
		// zone; milliseconds are added after the seconds.
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based
		cal.set(dp.year, dp.month - 1, dp.day, t.hour, t.minute, t.second);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis() + t.millisecond;
	}

	private static boolean isLeapYear(int year) {
		return (year % 4 == 0) && (((year % 100) != 0) || (year % 400) == 0);
	}

	/**
	 * Offset of the given time from 1970-01-01, in seconds.
	 */
	public static final long dateOffsetMillis(long time) {
		// Both values go through toEpochMillis, so their shared origin cancels in the difference.
		// The magnitude is divided by 1000, and the sign is negative for times before 1970-01-01.
		// For example, 1970-01-02 00:00 local gives 25570 and returns 86400.
		double tm1970 = 25569; // 1970-01-01
		double time1904 = 0;
		double days = toOleDate(time);
		time1904 = days;
		long offset = toEpochMillis(tm1970)
				- toEpochMillis(time1904);
		offset = Math.abs(offset);
		long offset1 = offset / 1000;
		if (time1904 < tm1970)
			return -offset1;
		else
			return offset1;
	}

	private static DayTime toDayTime(double d) {
		final int MillisPerDay = 24 * 3600 * 1000;

		d = d * MillisPerDay;
		// Rounding to the nearest millisecond absorbs floating-point error in the fraction.
		long ms = Math.round(d);

		// Shift relative to origin to 0001-01-01 (== -693594)
		int day = (int) (ms / MillisPerDay + 693594);
		// For negative inputs the day count truncates toward zero and the time is the absolute
		// remainder.
		int time = (int) (Math.abs(ms) % MillisPerDay);
		return new DayTime(time, day);
	}

	private static long toEpochMillis(double oleDate) {
		DayTime dayTime = toDayTime(oleDate);
		return dayTime.days * 86400000L + dayTime.millis;
	}
}
