/*
 * Formats a past timestamp as a short Chinese label relative to now, using the default time zone
 * and locale.
 */
package com.belvebex.modelclass.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Relative time labels for lists and chats.
 */
public class DataUtil {

    /**
     * 刚刚 (under a minute), N分钟前 (under an hour), N小时前 (today), 昨天 HH:mm, MM-dd (this
     * year), else yyyy-MM-dd; withTimeForOld appends " HH:mm" to the last two.
     */
    public static String getTimeShowString(long millis, boolean withTimeForOld) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // A timestamp in the future gives a negative diff, so it also reads 刚刚.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        // Midnight of the current day. The same Calendar is moved back one day below to test for
        // yesterday.
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        int thisYear = today.get(Calendar.YEAR);
        // Checked after the minute branches. So 23:50 yesterday seen at 00:30 gives 40分钟前, not 昨天.
        // Example: 13:10 today seen at 15:30 is 140 minutes, and 140/60 gives 2小时前.
        if (millis >= todayStart) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (millis >= today.getTimeInMillis()) {
            return "昨天 " + format("HH:mm", millis);
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // The year is compared against the year of today's midnight, so dates on 1 January of this
        // year still read MM-dd.
        String pattern = then.get(Calendar.YEAR) == thisYear ? "MM-dd" : "yyyy-MM-dd";
        return format(withTimeForOld ? pattern + " HH:mm" : pattern, millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }
}
