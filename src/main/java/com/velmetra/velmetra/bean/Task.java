/*
 * Holds one task on a project panel: name, memo, deadline, master, participants, status and tags,
 * with linked documents, models, schedules, pictures and nested tasks. Tasks compare by String id
 * alone, and each reports item type 1 to the multi-item adapter interface, the same value Finance
 * uses.
 */
package com.velmetra.velmetra.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class Task implements MultiItemEntity, Serializable {
    public String buildTime;
    public int builderId;
    public String builderName;
    public String deadline;
    public String id;
    public Object logs;
    public String masterId;
    public String masterName;
    public String memo;
    public String name;
    public int panelId;
    public String panelName;
    public List<Project.ParticipantsBean> participants;
    public int projectBuilderId;
    public int projectId;
    public String projectName;
    public Long statusId;
    public String statusName;
    public List<Category> tags;
    public List<ProjectDoc> docs;
    public List<BimModel> bims;
    public List<Schedule> schedules;
    /**
     * Child tasks of the same type, so tasks can nest to any depth.
     */
    public List<Task> tasks;
    public List<PicBean> certs;
    public boolean isChose;
    public boolean archived;
    public boolean annotation;
    public String taskStatus;
    public boolean locked;
    public boolean favorite;
    public Long favoriteId;
    public String completeTime;
    public boolean related;
    public boolean showParticipant;
    public String masterPic;

    /**
     * Calls equals on this task's id, so id must be set before a task is compared, hashed or put
     * in a set; other fields, including isChose, are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Task)) return false;
        Task task = (Task) o;
        return id.equals(task.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Prints the core fields; docs, bims, schedules, nested tasks and the boolean flags are left
     * out.
     */
    @Override
    public String toString() {
        return "Task{" +
                "buildTime='" + buildTime + '\'' +
                ", builderId=" + builderId +
                ", builderName='" + builderName + '\'' +
                ", deadline='" + deadline + '\'' +
                ", id=" + id +
                ", logs=" + logs +
                ", masterId=" + masterId +
                ", masterName='" + masterName + '\'' +
                ", memo='" + memo + '\'' +
                ", name='" + name + '\'' +
                ", panelId=" + panelId +
                ", panelName='" + panelName + '\'' +
                ", participants=" + participants +
                ", projectId=" + projectId +
                ", projectName='" + projectName + '\'' +
                ", statusId=" + statusId +
                ", statusName='" + statusName + '\'' +
                ", tags=" + tags +
                '}';
    }

    /**
     * Constant 1, shared with Finance, so a multi-item adapter handles both with one registered
     * type.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
