/*
 * Holds one user's sick and annual leave as double totals and day counts.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;

public class Holiday implements Serializable {

    public Long userId;
    public double sickTotal;
    public double sickDays;
    public double yearTotal;
    public double yearDays;
    public Long id;
    public String userName;

}
