/*
 * Holds one schedule entry: title, content, address, appointment time, from and to, repeat
 * setting, project, builder and participants, plus participant replies as ReplysBean lists.
 * Entries compare by String id, null-safe, so selection flags and other fields leave list lookups
 * unchanged.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

public class Schedule implements Serializable {
    public String appointmentTime;
    public String address;
    public String content;
    public String id;
    public boolean opened;
    public Long projectId;
    public String projectName;
    public String title;
    public int builderId;
    public String from;
    public String to;
    public String repeatable;
    public String buildTime;
    public List<Project.ParticipantsBean> participants;
    public boolean isChose;
    public String builderName;
    public int projectBuilderId;
    public boolean related;
    public List<ReplysBean> partState;
    public List<ReplysBean> replays;
    public String builderPic;

    /**
     * One participant's reply to a schedule: participation status, opinion, reply time and the
     * user.
     */
    public static class ReplysBean implements Serializable {

        public int id;
        public int scheduleId;
        public int userId;
        public String participationStatus;
        public String opinion;
        public String replyTime;
        public Project.ParticipantsBean user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Schedule)) return false;
        Schedule schedule = (Schedule) o;
        // Two entries with null ids are equal, and a null id never matches a set one.
        return id != null ? id.equals(schedule.id) : schedule.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Prints a subset of fields; participants appear through ParticipantsBean's toString.
     */
    @Override
    public String toString() {
        return "Schedule{" +
                "address='" + address + '\'' +
                ", appointmentTime='" + appointmentTime + '\'' +
                ", content='" + content + '\'' +
                ", id=" + id +
                ", opened=" + opened +
                ", projectId=" + projectId +
                ", projectName='" + projectName + '\'' +
                ", title='" + title + '\'' +
                ", participants=" + participants +
                '}';
    }
}
