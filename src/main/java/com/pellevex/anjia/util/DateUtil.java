/*
 * Date helpers built on SimpleDateFormat with a Chinese locale and on Calendar arithmetic. They
 * format Dates and second-based timestamps, parse strings, shift dates by days or minutes, list
 * the dates from today through one month ahead, and turn durations into Chinese text or an
 * "HH:mm:ss" clock. They also convert small integers into Chinese numerals. Most formatting
 * overloads call coverDateFormat(String, Date), which returns an empty string for a null date.
 */
package com.pellevex.anjia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 按格式输出日期
     */
    public static String coverDateFormat(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 按格式输出时间戳（秒）
     */
    public static String coverDateFormat(String pattern, long seconds) {
        // Input is in seconds, so it is multiplied by 1000; using millisecond input here would
        // give a date far in the future.
        return coverDateFormat(pattern, new Date(seconds * 1000L));
    }

    /**
     * 时间戳（毫秒）按格式截取精度后转为日期
     */
    public static Date coverDateFormattoDate(String pattern, long millis) throws ParseException {
        // Formats and then parses back, dropping any field the pattern lacks. With "yyyy-MM-dd"
        // the result is midnight of that day. A pattern that cannot parse its own output throws
        // ParseException.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(coverDateFormat(pattern, new Date(millis)));
    }

    /**
     * 当前时间按格式输出
     */
    public static String getNowTime(String pattern) {
        return formatDate(pattern, new Date());
    }

    /**
     * 加减天数
     */
    public static Date getNextDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries over month and year ends, and a negative count moves backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * 加减分钟
     */
    public static Date getNextTime(Date date, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Same rollover as days: adding 30 minutes to 23:50 gives 00:20 on the next day, and
        // negative values subtract.
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    public static String formatDate(String pattern, Date date) {
        return coverDateFormat(pattern, date);
    }

    /**
     * 时间戳（秒）按格式输出
     */
    public static String formatDate(String pattern, long seconds) {
        return coverDateFormat(pattern, seconds);
    }

    /**
     * 从今天到下个月同一天的日期，第一项为“今天”
     */
    public static List<String> getDateFromNowToNextMonth() {
        List<String> dates = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // One month ahead with Calendar, which clamps to the month end: from 31 January the end
        // falls on the last day of February.
        end.add(Calendar.MONTH, 1);
        dates.add("今天");
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Both calendars hold the time of day they were created, and calendar was created first.
        // The last step therefore lands on the end date without passing it, so the end date is
        // included after "今天".
        while (!calendar.after(end)) {
            dates.add(formatDate("yyyy/MM/dd", calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * 时长（毫秒）输出为“X天X小时X分”
     */
    public static String forDayHourMin(long millis) {
        // Whole minutes only, since seconds are dropped: 90061000 ms is 1501 minutes, which splits
        // into 1 day, 1 hour and 1 minute, giving "1天1小时1分".
        long minutes = millis / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        long mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Hours are still written as zero when days are present, so 1 day and 5 minutes reads
        // "1天0小时5分".
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(mins).append("分");
        return sb.toString();
    }

    /**
     * 按格式解析，无法解析时为 null
     */
    public static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            // Unparseable text gives null, not an exception, so callers must check for null.
            return null;
        }
    }

    /**
     * 当前时间加若干分钟
     */
    public static Date getAddMineTime(int minutes) {
        return getNextTime(new Date(), minutes);
    }

    /**
     * “HH:mm:ss”（或“HH:mm”）转为当天的毫秒数
     */
    public static long getMillisecondByHourMinSec(String time) {
        // Input that StringUtils.hasText rejects counts as zero.
        if (!StringUtils.hasText(time)) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        long millis = 0;
        long[] units = {3600000L, 60000L, 1000L};
        // Parts map to hours, minutes and seconds in turn: "01:30" gives 3600000 + 1800000 =
        // 5400000. Parts after the third are ignored, and a non-numeric part throws
        // NumberFormatException.
        for (int i = 0; i < parts.length && i < units.length; i++) {
            millis += Long.parseLong(parts[i].trim()) * units[i];
        }
        return millis;
    }

    /**
     * 倒计时（毫秒）输出为“HH:mm:ss”
     */
    public static String forMat(long millis) {
        long seconds = millis / 1000;
        // Hours are not wrapped at 24, so 90000000 ms prints as "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 阿拉伯数字转为中文数字，如 12 → 十二
     */
    public static String toChinese(String number) {
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] units = {"", "十", "百", "千"};
        int n;
        try {
            // Non-numeric text, and null (through the NullPointerException from trim), are caught
            // and returned unchanged.
            n = Integer.parseInt(number.trim());
        } catch (Exception e) {
            return number;
        }
        if (n == 0) {
            return digits[0];
        }
        // Only 1 to 9999 is converted, because units go up to 千; anything else is returned as
        // given.
        if (n < 0 || n >= 10000) {
            return number;
        }
        StringBuilder sb = new StringBuilder();
        String s = String.valueOf(n);
        boolean zero = false;
        // Zeros set a flag so that a single 零 is written before the next nonzero digit: 1005 gives
        // "一千零五". Trailing zeros write nothing, so 20 gives "二十".
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            int unit = s.length() - 1 - i;
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                sb.append(digits[0]);
                zero = false;
            }
            // A leading 1 in the tens place drops its digit, so 12 reads "十二" rather than "一十二";
            // 112 keeps it as "一百一十二".
            if (!(d == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(digits[d]);
            }
            sb.append(units[unit]);
        }
        return sb.toString();
    }

    /**
     * 时长（秒）输出为“X小时X分钟”
     */
    public static String formartHourAndSecond(long seconds) {
        // Leftover seconds are dropped: 3725 seconds gives "1小时2分钟", and 59 seconds gives "0分钟".
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    /**
     * 有效期：日期输出为“yyyy-MM-dd”，数字按分钟输出为天数
     */
    public static String minForDay(Object value) {
        if (value instanceof Date) {
            return formatDate("yyyy-MM-dd", (Date) value);
        }
        if (value instanceof Number) {
            // Numbers are taken as minutes and floored to whole days: 2880 gives "2天" and 1439
            // gives "0天".
            return ((Number) value).longValue() / (24 * 60) + "天";
        }
        // Any other type uses its toString, and null gives an empty string.
        return value == null ? "" : value.toString();
    }
}
