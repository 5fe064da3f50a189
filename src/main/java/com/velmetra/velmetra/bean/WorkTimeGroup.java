package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Titled group of work time sheets for a sectioned list.
 */
public class WorkTimeGroup implements Serializable {
    public String title;
    /**
     * Sheets shown under title.
     */
    public List<WorkTime> workTimes;
}
