/*
 * Carries a from and to string pair, with no parsing or checks.
 */
package com.velmetra.velmetra.bean;

public class LeaveTimeRequest {
    public String from;
    public String to;
}
