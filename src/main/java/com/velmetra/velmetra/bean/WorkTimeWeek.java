/*
 * Describes one week by its label, first and last day, week number and year.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;

public class WorkTimeWeek implements Serializable {
    public String week;
    public String firstDay;
    public String lastDay;
    public int weekNo;
    public int year;

}
