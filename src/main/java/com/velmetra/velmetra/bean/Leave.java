/*
 * Holds one leave request: applicant, from and to times, duration and durationHours, reason, proof
 * pictures, approval tasks, approvers, copied participants and a per-weekday duration breakdown.
 * It has no equals, so requests compare by identity.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

public class Leave implements Serializable {
    public int applicantId;
    public String applicantPic;
    public String applyTime;
    public String from;
    public String to;
    public double duration;
    public String status;
    public String applicantName;
    public String reason;
    public String id;
    public String durationtype;
    public List<PicBean> certs;
    public String opinion;
    public String taskNumber;
    public List<TasksBean> tasks;
    public String typeName;
    public List<Project.ParticipantsBean> copies;
    public List<Project.ParticipantsBean> approvers;
    public int typeId;
    public String withdrawReason;
    public double durationHours;
    public List<WeekDuration> weekdayDurations;


    public Leave() {
    }

    /**
     * Builds a shell holding only the id, leaving every other field null or zero.
     */
    public Leave(String id) {
        this.id = id;
    }

    /**
     * Duration tied to one weekday, kept as a boxed Integer so the weekday may be null.
     */
    public static class WeekDuration implements Serializable {

        public Integer weekday;
        public double duration;

    }

    /**
     * One approval step of this leave; leaveId, reimburseId, worktimeId and passed are Object, so
     * they take any JSON value.
     */
    public static class TasksBean implements Serializable {

        public int id;
        public int approverId;
        public String approverName;
        public String approveTime;
        public Object leaveId;
        public Object reimburseId;
        public String opinion;
        public String status;
        public int step;
        public String type;
        public Object worktimeId;
        public Object passed;
        public String approverPic;

    }
}
