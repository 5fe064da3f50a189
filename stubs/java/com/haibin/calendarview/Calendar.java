// Stand-in for CalendarView 3.x (com.haibin.calendarview.Calendar): one day of the calendar as
// the select listener gets it. Written from the app's calls.
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final int year;
    private final int month;
    private final int day;

    /**
     * month is 1-based.
     */
    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /**
     * 1-based.
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Stands in for the lunar-calendar label: "今日" for today, else the day of the week.
     */
    public String getLunar() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        if (c.get(java.util.Calendar.YEAR) == year && c.get(java.util.Calendar.MONTH) + 1 == month
                && c.get(java.util.Calendar.DAY_OF_MONTH) == day) {
            return "今日";
        }
        c.clear();
        c.set(year, month - 1, day);
        return WEEK[c.get(java.util.Calendar.DAY_OF_WEEK) - 1];
    }
}
