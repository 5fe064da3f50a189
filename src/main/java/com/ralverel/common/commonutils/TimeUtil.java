package com.ralverel.common.commonutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and conversions. Stamps given to formatData are in seconds; the dateToStamp
 * methods return milliseconds.
 */
public class TimeUtil {

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";
    public static final String dateFormatHM = "HH:mm";
    public static final String dateFormatMDofChinese = "MM月dd日";
    public static final String dateFormatMDofChinese1 = "MM月dd日 HH:mm";
    private static final String dateFormatYMD = "yyyy-MM-dd";

    /**
     * The time of a stamp in seconds, in the given format.
     */
    public static String formatData(String format, long timeStamp) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(timeStamp * 1000));
    }

    public static String formatDataCurrent(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return getCurrentDate(dateFormatYMDHMS);
    }

    public static boolean isCurrentYear(int year) {
        return Calendar.getInstance().get(Calendar.YEAR) == year;
    }

    /**
     * The week of the year of a "yyyy-MM-dd..." date, weeks starting on Monday (ISO numbering);
     * 0 when the date cannot be read.
     */
    public static int getWeek(String date) {
        if (date == null || date.length() < 10) {
            return 0;
        }
        try {
            Date d = new SimpleDateFormat(dateFormatYMD, Locale.CHINA).parse(date.substring(0, 10));
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setMinimalDaysInFirstWeek(4);
            calendar.setTime(d);
            return calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static long dateToStamp(String s) throws ParseException {
        return parse(dateFormatYMDHMS, s);
    }

    /**
     * Milliseconds of a "yyyy-MM-dd" date.
     */
    public static long dateToStampYMD(String s) throws ParseException {
        return parse(dateFormatYMD, s);
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm" time.
     */
    public static long dateToStampYMDHM(String s) throws ParseException {
        return parse(dateFormatYMDHM, s);
    }

    private static long parse(String format, String s) throws ParseException {
        if (s == null) {
            throw new ParseException("null date", 0);
        }
        return new SimpleDateFormat(format, Locale.CHINA).parse(s).getTime();
    }
}
