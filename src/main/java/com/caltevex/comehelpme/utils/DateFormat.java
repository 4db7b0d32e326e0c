package com.caltevex.comehelpme.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts of the app. Times are epoch milliseconds.
 */
public class DateFormat {

    /** yyyy-MM-dd HH:mm:ss */
    public static String getStringDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** yyyy-MM-dd HH:mm */
    public static String getStringDate2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /** yyyy-MM-dd */
    public static String getStringDate3(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** A time sent as millisecond text, shown as yyyy-MM-dd HH:mm:ss. */
    public static String getStringDate4(String time) {
        return getStringDate(Long.parseLong(time.trim()));
    }

    public static Date getNow() {
        return new Date();
    }

    /** Parses yyyy-MM-dd (one-digit month and day too, e.g. 2017-3-7); null when it does not parse. */
    public static Date strToDateShort(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Calendar days from the date of end to the date of start (both yyyy-MM-dd..., the time of
     * day is left out): tomorrow against today gives 1, today 0.
     */
    public static int convert(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long dayStart = format.parse(start).getTime();
        long dayEnd = format.parse(end).getTime();
        return (int) Math.round((dayStart - dayEnd) / (24d * 60 * 60 * 1000));
    }

    /** Age in whole years from a birthday yyyy-MM-dd; 0 when there is none. */
    public static int getAge(String birthday) {
        Date birth = birthday == null ? null : strToDateShort(birthday);
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** How long ago, from elapsed milliseconds: 刚刚, 5分钟前, 3小时前, 2天前. */
    public static String formatDuring(long ms) {
        long minutes = ms / (60 * 1000);
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        return hours / 24 + "天前";
    }
}
