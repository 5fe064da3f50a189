/*
 * Holds one work-time sheet with its applicant, period, status, hour total, detail rows, masters
 * and tasks. Equality and hashing use only the numeric id.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class WorkTime implements Serializable {


    /**
     * An instance built from just an id equals any full sheet with that id. It can therefore stand
     * in as a lookup key in lists and sets.
     */
    public WorkTime(int id) {
        this.id = id;
    }

    public WorkTime() {
    }

    public int applicantId;
    public String applicantName;
    public String applicantTime;
    public String from;
    public int id;
    public String status;
    public double sumHours;
    public String taskNumber;
    public String to;
    public int week;
    //撤回原因
    public String withdrawReason;

    public String reason;
    public boolean submitable;
    public List<WorkTimeDetail> details;
    public List<Project.ParticipantsBean> masters;
    public List<Leave.TasksBean> tasks;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WorkTime)) return false;
        WorkTime bean = (WorkTime) o;
        return id == bean.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
