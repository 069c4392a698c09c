/*
 * Provides date formatting and day labels, with "today", "yesterday" and "tomorrow" measured
 * against the server time from AppConfig2 rather than the device clock. Day comparisons truncate
 * both instants to midnight in the default time zone and compare the millisecond values. Labels
 * use relative words for those three days and weekday names for any other day.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 存放日期操作方法。
 */
public class DateUtils {

    public static String formatMonthDay(long time) {
        // A new formatter is built on each call, using the default locale and time zone; the
        // output is zero-padded month and day, such as "03-07".
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    public static int getDayOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getDayLabel(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return getDayLabel(calendar);
    }

    /**
     * Relative days are checked before the weekday, so a timestamp for today gets the today label
     * even though it also has a weekday. The empty string is returned only for a DAY_OF_WEEK
     * outside Sunday..Saturday.
     */
    public static String getDayLabel(Calendar calendar) {
        if (isToday(calendar.getTimeInMillis())) {
            return "今天";
        } else if (isYesterday(calendar.getTimeInMillis())) {
            return "昨天";
        } else if (isTomorrow(calendar.getTimeInMillis())) {
            return "明天";
        } else {
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            switch (weekDay) {
                case Calendar.SATURDAY:
                    return "周六";
                case Calendar.SUNDAY:
                    return "周日";
                case Calendar.MONDAY:
                    return "周一";
                case Calendar.TUESDAY:
                    return "周二";
                case Calendar.WEDNESDAY:
                    return "周三";
                case Calendar.THURSDAY:
                    return "周四";
                case Calendar.FRIDAY:
                    return "周五";
                default:
                    return "";
            }
        }
    }

    /**
     * Follows the same order of checks as getDayLabel but returns one-character labels.
     */
    public static String getShortDayLabel(Calendar calendar) {
        if (isToday(calendar.getTimeInMillis())) {
            return "今";
        } else if (isYesterday(calendar.getTimeInMillis())) {
            return "昨";
        } else if (isTomorrow(calendar.getTimeInMillis())) {
            return "明";
        } else {
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            switch (weekDay) {
                case Calendar.SATURDAY:
                    return "六";
                case Calendar.SUNDAY:
                    return "日";
                case Calendar.MONDAY:
                    return "一";
                case Calendar.TUESDAY:
                    return "二";
                case Calendar.WEDNESDAY:
                    return "三";
                case Calendar.THURSDAY:
                    return "四";
                case Calendar.FRIDAY:
                    return "五";
                default:
                    return "";
            }
        }
    }

    public static boolean isToday(long time) {
        Calendar calendar = Calendar.getInstance();
        // Both the server time and the argument are reduced to midnight in the same Calendar and
        // zone, so 00:01 and 23:59 of one server day match, while 23:59 and 00:01 of the next day
        // do not.
        calendar.setTimeInMillis(AppConfig2.getInstance().getServerTime());
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
                Calendar.MILLISECOND);
        long todayTime = calendar.getTimeInMillis();

        calendar.setTimeInMillis(time);
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
                Calendar.MILLISECOND);
        return todayTime == calendar.getTimeInMillis();
    }

    public static boolean isTomorrow(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AppConfig2.getInstance().getServerTime());
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
                Calendar.MILLISECOND);
        // add() carries the rollover into the month and year, so tomorrow after a month's last day
        // is the 1st of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long time2 = calendar.getTimeInMillis();

        calendar.setTimeInMillis(time);
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
                Calendar.MILLISECOND);
        return time2 == calendar.getTimeInMillis();
    }


    public static boolean isYesterday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AppConfig2.getInstance().getServerTime());
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
                Calendar.MILLISECOND);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long time2 = calendar.getTimeInMillis();

        calendar.setTimeInMillis(time);
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
                Calendar.MILLISECOND);
        return time2 == calendar.getTimeInMillis();
    }

    /**
     * Sets each given field to 0 in order; it is used to drop the time of day, leaving the date at
     * local midnight.
     */
    public static void clearFields(Calendar calendar, int... fields) {
        for (int field : fields) {
            calendar.set(field, 0);
        }
    }

    /**
     * Returns the millisecond timestamp of the next local midnight after the current server time.
     */
    public static long getTomorrowStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AppConfig2.getInstance().getServerTime());
        clearFields(calendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
                Calendar.MILLISECOND);
        calendar.add(Calendar.DATE, 1);
        return calendar.getTimeInMillis();
    }

    public static int getHourOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MINUTE);
    }

    public static String formatTime(long time) {
        // Formats the time with the 24-hour "HH" pattern, so 1 PM prints as "13:00:00".
        return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }

}
