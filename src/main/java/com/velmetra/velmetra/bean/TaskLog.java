/*
 * Holds one entry of a task's log and tells a multi-type list adapter which layout to use, chosen
 * from the operation type. Equality and hashing rest on the id alone.
 */
package com.velmetra.velmetra.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class TaskLog implements MultiItemEntity, Serializable {
    public String changeLog;
    public String id;
    public String operateTime;
    public String operateType;
    public String operator;
    public int taskId;


    /**
     * Item-type codes returned by getItemType. comment and unknown types give TEXT; attach, pic
     * and relink give IMG; updatetask gives MESSAGE.
     */
    public static  final int  TEXT =0;
    public static final int IMG =1;
    public static final int MESSAGE =2;

    public String operatorPic;
    public String operatorId;
    @Override
    public int getItemType() {
        // A null type is rewritten in place to comment. After the first call the field itself
        // reads comment, toString included, and the switch never sees null.
        if(operateType == null){
            operateType = "comment";
        }
        switch (operateType){
            case "comment":
                return TEXT;
            case "attach":
                return IMG;
            case "pic":
                return IMG;
            case "relink":
                return IMG;
            case "updatetask":
                return MESSAGE;
            default:
                    return TEXT;

        }
    }

    /**
     * Two logs are equal when their ids match, whatever the other fields hold. hashCode uses the
     * same id, so the two stay consistent in hash sets.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TaskLog)) return false;
        TaskLog taskLog = (TaskLog) o;
        return id.equals(taskLog.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "TaskLog{" +
                "changeLog='" + changeLog + '\'' +
                ", id='" + id + '\'' +
                ", operateTime='" + operateTime + '\'' +
                ", operateType='" + operateType + '\'' +
                ", operator='" + operator + '\'' +
                ", taskId=" + taskId +
                '}';
    }
}
