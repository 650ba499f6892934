/*
 * Static helpers over millisecond timestamps. They give absolute differences truncated to whole
 * units, Chinese weekday names, and parsing that returns the epoch or 0 on failure. They also
 * check whether two instants share a calendar year, day, hour or minute. The calendar methods use
 * Calendar.getInstance(), so the results follow the default time zone.
 */
package nortador.frame.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期相关工具类。
 */
public final class DateUtils {

	/**
	 * 星期中文名称
	 */
	private static final String[] WEEKDAY_NAMES = {"星期日", "星期一","星期二", 
		"星期三", "星期四", "星期五", "星期六"};
	
	/**
	 * 计算两个日期的相隔天数。
	 */
	public static int diffDays(Date date1, Date date2) {
		long t1 = date1.getTime();
		long t2 = date2.getTime();
		// The order of the two dates does not matter, because the difference is made absolute, and
		// each division truncates; 47 h 59 min apart gives 1 day.
		long seconds = Math.abs(t1 - t2) / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		long days = hours / 24;
		return (int)days;
	}
	
	/**
	 * 计算两个日期的相隔天数。时间戳必须是毫秒数。
	 */
	public static int diffDays(long timeMillis1, long timeMillis2) {
		long seconds = Math.abs(timeMillis1 - timeMillis2) / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		long days = hours / 24;
		return (int)days;
	}
	
	/**
	 * 计算两个日期的相隔小时数。时间戳必须是毫秒数。
	 */
	public static int diffHours(long timeMillis1, long timeMillis2) {
		long seconds = Math.abs(timeMillis1 - timeMillis2) / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		return (int)hours;
	}
	
	/**
	 * 计算两个日期的相隔秒数。时间戳必须是毫秒数。
	 */
	public static int diffSeconds(long timeMillis1, long timeMillis2) {
		long seconds = Math.abs(timeMillis1 - timeMillis2) / 1000;
		// Narrowing to int wraps once the difference exceeds Integer.MAX_VALUE seconds, about 68
		// years.
		return (int)seconds;
	}
	
	/**
	 * 计算两个日期的相隔毫秒数。时间戳必须是毫秒数。
	 */
	public static long diffMillis(long timeMillis1, long timeMillis2) {
		return Math.abs(timeMillis1 - timeMillis2);
	}
	
	/**
	 * 根据日期的时间戳获取星期的中文名称
	 * @param timeMillis 毫秒时间戳
	 * @return 返回指定日期的星期名称。
	 */
	public static String getWeekdayName(long timeMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index of 0
		// to 6 into WEEKDAY_NAMES.
		int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (index < 0) index = 0;
		return WEEKDAY_NAMES[index];
	}
	
	/**
	 * 获取基准日期(2017年3月1日)
	 */
	public static Date getBaselineDate() {
		Calendar calendar = Calendar.getInstance();
		// set leaves MILLISECOND untouched, so the date keeps the current instant's milliseconds,
		// and two calls can differ by up to 999 ms.
		calendar.set(2017, Calendar.MARCH, 1, 0, 0, 0);
		return calendar.getTime();
	}
	
	/**
	 * 日期字符串解析
	 * @param dateText 需要被转换的日期
	 * @param format   日期格式
	 * @return 返回Date类型的实例对象
	 * @note 转换失败返回默认日期
	 */
	public static Date parseDate(String dateText, String format) {
		try {
			// A formatter is built on every call, so no SimpleDateFormat instance is shared
			// between threads.
			DateFormat dateFormat = new SimpleDateFormat(format);
			return dateFormat.parse(dateText);
		} catch (Exception e) {
			// Any failure, such as null or mismatched text or a bad pattern, returns the epoch, so
			// a real epoch date cannot be told apart from an error.
			return new Date(0);
		}
	}
	
	/**
	 * 日期字符串解析，获取时间日期的毫秒表示。<br>
	 * 常用日期格式：
	 * <ul>
	 *   <li><code>yyyy-MM-dd HH:mm:ss</code></li>
	 *   <li><code>yyyy-MM-dd HH:mm:ss.SSSS</code></li>
	 *   <li><code>yyyy/MM/dd HH:mm:ss</code></li>
	 * </ul>
	 * @param dateText 日期字符串（提供必须与format指定的格式相吻合）
	 * @param format   日期格式（使用<code>yyyy-MM-dd HH:mm:ss</code>）
	 * @return 返回日期时间毫秒（发生错误返回0）
	 */
	public static long parseTimeMillis(String dateText, String format) {
		try {
			DateFormat dateFormat = new SimpleDateFormat(format);
			return dateFormat.parse(dateText).getTime();
		} catch (Exception e) {
			// 0 marks failure, which is the same value as the epoch.
			return 0;
		}
	}
	
	/**
	 * 判断两个时间是否在同一分钟(年月日时分)
	 */
	public static boolean isSameMinute(long timeMillis1, long timeMillis2) {
		// 取得两个日期的日期信息
		Date date1 = new Date(timeMillis1);
		Date date2 = new Date(timeMillis2);
		
		Calendar calendar = Calendar.getInstance();
		// A single Calendar is reused: the first instant's fields are saved into locals before the
		// calendar moves to the second instant.
		calendar.setTimeInMillis(date1.getTime());
		int year1 = calendar.get(Calendar.YEAR);
		int mon1 = calendar.get(Calendar.MONTH);
		int day1 = calendar.get(Calendar.DATE);
		int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
		int minute1 = calendar.get(Calendar.MINUTE);
		
		calendar.setTimeInMillis(date2.getTime());
		// Calendar fields are compared rather than the gap, so 10:59:59.999 and 11:00:00.000 are 1
		// ms apart but not in the same minute.
		return (year1 == calendar.get(Calendar.YEAR))
			&& (mon1 == calendar.get(Calendar.MONTH))
			&& (day1 == calendar.get(Calendar.DATE))
			&& (hour1 == calendar.get(Calendar.HOUR_OF_DAY))
			&& (minute1 == calendar.get(Calendar.MINUTE));
	}
	
	/**
	 * 判断两个时间是否是在同一个小时
	 * @param timeMillis1 毫秒时间戳
	 * @param timeMillis2 毫秒时间戳
	 * @return 同一小时返回true
	 */
	public static boolean isSameHour(long timeMillis1, long timeMillis2) {
		// 取得两个日期的日期信息
		Date date1 = new Date(timeMillis1);
		Date date2 = new Date(timeMillis2);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date1.getTime());
		int year1 = calendar.get(Calendar.YEAR);
		int mon1 = calendar.get(Calendar.MONTH);
		int day1 = calendar.get(Calendar.DATE);
		int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
		
		calendar.setTimeInMillis(date2.getTime());
		// Year, month and day are compared too, so the same hour on different days does not match.
		return (year1 == calendar.get(Calendar.YEAR))
			&& (mon1 == calendar.get(Calendar.MONTH))
			&& (day1 == calendar.get(Calendar.DATE))
			&& (hour1 == calendar.get(Calendar.HOUR_OF_DAY));
	}
	
	/**
	 * 判断两个日期是否是同一个日历日期(年月日)
	 */
	public static boolean isSameDay(long timeMillis1, long timeMillis2) {
		// 取得两个日期的日期信息
		Date date1 = new Date(timeMillis1);
		Date date2 = new Date(timeMillis2);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date1.getTime());
		int year1 = calendar.get(Calendar.YEAR);
		int mon1 = calendar.get(Calendar.MONTH);
		int day1 = calendar.get(Calendar.DATE);

		calendar.setTimeInMillis(date2.getTime());
		// Days are judged in the default time zone, so two instants on the same UTC day can fall
		// on different local days.
		return (year1 == calendar.get(Calendar.YEAR))
			&& (mon1 == calendar.get(Calendar.MONTH))
			&& (day1 == calendar.get(Calendar.DATE));
	}

	/**
	 * 判断两个日期是否是同一年份(年)
	 */
	public static boolean isSameYear(long timeMillis1, long timeMillis2) {
		// 取得两个日期的日期信息
		Date date1 = new Date(timeMillis1);
		Date date2 = new Date(timeMillis2);
	
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date1.getTime());
		int year1 = calendar.get(Calendar.YEAR);
	
		calendar.setTimeInMillis(date2.getTime());
		return (year1 == calendar.get(Calendar.YEAR));
	}
}
