/*
 * Date helpers that format and parse timestamps. formatNow and isSameDay take the current time
 * from the app's server clock. The day-boundary methods compute midnight in a fixed GMT+8 zone.
 * formatMillisWithZone uses the device's default zone and accepts either seconds or milliseconds.
 */
package app.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {

    /**
     * 格式化现在的时间，时区通过服务器修改
     */
    public static String formatNow(String pattern) {
        long millis = AppConfig2.getInstance().getServerTime();
        return formatMillis(millis, pattern);
    }

    /**
     * 保留到分钟
     */
    public static String formatHourMinute(long timestamp) {
        return formatMillisWithZone(timestamp, "HH:mm");
    }

    public static long parseDateToMillis(String date) {
        long dateToMillis = 0;
        try {
            // Parses in the device's default zone. A parse failure prints the stack trace and
            // returns 0.
            Date parse = new SimpleDateFormat("yyyyMMdd").parse(date);
            dateToMillis = parse.getTime();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return dateToMillis;
    }

    /**
     * 保留到天
     */
    public static String formatDate(long timestamp) {
        return formatMillisWithZone(timestamp, "yyyy-MM-dd");
    }

    /**
     * 保留到秒
     */
    public static String formatDateTime(long timestamp) {
        return formatMillisWithZone(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 判断是否是同一天
     *
     * @return boolean
     */
    public static boolean isSameDay(long time) {
        long serverTime = AppConfig2.getInstance().getServerTime();

        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(serverTime);

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(time);

        // Compares day of year and year in the device's default zone, so the same calendar date in
        // different years does not match.
        return startTime.get(Calendar.DAY_OF_YEAR) == endTime.get(Calendar.DAY_OF_YEAR)
                && startTime.get(Calendar.YEAR) == endTime.get(Calendar.YEAR);

    }

    public static String formatMillis(long millis, String pattern) {
        // Uses the device's default time zone with Chinese locale symbols.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(new Date(millis));
    }

    public static String formatMillisWithZone(long millis, String pattern) {
        // A ten-digit value is taken as seconds: 1700000000 becomes 1700000000000 ms.
        if (String.valueOf(millis).length() == 10) {
            millis *= 1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(millis));

    }

    /**
     * app 维度返回当天 23：59：59秒结束时间
     */
    public static long getDayEndMillis(long originTime) {
        try {
            //转为GMT+8时区的时分秒为全部为0的时间
            SimpleDateFormat sdf = createGmt8Format("yyyyMMdd");
            // Formatting and then parsing yyyyMMdd drops the time of day, leaving GMT+8 midnight.
            // Adding 86,400,000 ms and subtracting 1 gives the last millisecond of that day. Any
            // failure returns -1.
            return sdf.parse(sdf.format(new Date(originTime))).getTime() + 24 * 3600 * 1000 - 1;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * 从本地时区转化到东八区
     */
    public static long getDayStartMillis(long originTime) {
        try {
            //转为GMT+8时区的时分秒为全部为0的时间
            SimpleDateFormat sdf = createGmt8Format("yyyyMMdd");
            return sdf.parse(sdf.format(new Date(originTime))).getTime();
        } catch (Throwable e) {
            return -1;
        }
    }

    public static long getDayOffsetMillis(long originTime, int hour) {
        try {
            SimpleDateFormat sdf = createGmt8Format("yyyyMMdd");
            long time = sdf.parse(sdf.format(new Date(originTime))).getTime();
            // Returns GMT+8 midnight plus the given hours; for example, hour 6 adds 21,600,000 ms.
            // An hour of zero or less, or a parse failure, returns 0.
            if (hour > 0) {
                return time + hour * 60 * 60 * 1000;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static SimpleDateFormat createGmt8Format(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sdf;
    }
}
