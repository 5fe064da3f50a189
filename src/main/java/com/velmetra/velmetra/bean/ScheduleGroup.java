package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Titled group of schedules for a sectioned list.
 */
public class ScheduleGroup implements Serializable {
    public String title;
    /**
     * Schedules shown under title.
     */
    public List<Schedule> mSchedules;
}
