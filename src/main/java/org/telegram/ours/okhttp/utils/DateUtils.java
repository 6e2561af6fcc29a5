/*
 * Formats the current date and durations as display strings, and parses date strings into epoch
 * milliseconds. Each static method works alone, and no state is shared.
 */
package org.telegram.ours.okhttp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ours.util.MyLog;

public class DateUtils {
    public static String getTodayFmt() {
        // A new formatter is built on each call with the default locale and time zone, so the
        // result is the device's local calendar date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(new Date());
        return today;
    }

    /**
     * Only the largest whole unit is reported, and integer division drops the rest. For example,
     * 90000 seconds gives 90000/86400 = 1 day, and 7200 seconds gives 0 days and 2 hours. Anything
     * under 60 seconds yields "0" with no unit.
     */
    public static String dayFormat(long seconds) {
        String showTime;
        long days = seconds / (60 * 60 * 24);
        if (days > 0) {
            showTime = days + " " + LocaleController.getString("Day", R.string.Day);
            return showTime;
        }

        long hours = seconds / (60 * 60);
        if (hours > 0) {
            showTime = hours + " " + LocaleController.getString("Hour", R.string.Hour);
            return showTime;
        }
        long mins = seconds / (60);
        if (mins > 0) {
            showTime = mins + " " + LocaleController.getString("Minute", R.string.Minute);
            return showTime;
        }
        showTime = "0";
        return showTime;
    }

    /**
     * Minutes are not capped at 60. For example, 125000 ms gives minute 2 and second
     * (125000-120000)/1000 = 5, so "02:05", while 3600000 ms gives "60:00".
     */
    public static String formatTime(long ms) {
        long minute = ms / 60000L;
        long second = (ms - minute * 60000L) / 1000L;
        String strMinute = minute < 10L ? "0" + minute : minute + "";
        String strSecond = second < 10L ? "0" + second : second + "";
        return strMinute + ":" + strSecond;
    }

    /**
     * Any failure, such as unparseable text or a bad pattern, is logged and returns 0L. A caller
     * cannot tell that from a string that parses to the epoch itself.
     */
    public static long string2TimeStamp(String string, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date = format.parse(string);
            MyLog.d("Format To times:" + date.getTime());
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d("string2TimeStamp Exception:" + e.getMessage());
        }
        return 0L;
    }
}
