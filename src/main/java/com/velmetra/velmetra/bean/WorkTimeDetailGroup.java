package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Titled group of work time entries for a sectioned list, with the group's total hours.
 */
public class WorkTimeDetailGroup implements Serializable {
    public String title;
    /**
     * Sum of the group's hours, carried with the group for its header.
     */
    public double totalTime;
    public List<WorkTimeDetail> workTimeDetails;
}
