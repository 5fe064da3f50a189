/*
 * Carries one user's participation status and opinion for a schedule, identified by user and
 * schedule ids.
 */
package com.velmetra.velmetra.bean;

public class ScheduleAnswer {
    public String participationStatus;
    public String opinion;
    public int userId;
    public int scheduleId;
}
