/*
 * Holds a work-time detail together with status, paging size and page, a from-to range, salary,
 * project total and per-user entries. Equality and hashing use only the string id, handled
 * null-safely like WorkTimeDetail.
 */
package com.velmetra.velmetra.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class WorkTimeDetailVO implements Serializable {

    public String id;
    public String worktimeId;
    public int applicantId;
    public String applicantName;
    public String content;
    public String worktimeFrom;
    public String worktimeTo;
    public String typeClass;
    public String typeId;
    public String typeName;
    public String type;
    public String projectId;
    public String projectName;
    public String taskNumber;
    public double sumHours;
    public String status;
    public int page;
    public int size;
    public String from;
    public String to;
    public HashMap<Integer, Double> hours;
    public int salary;
    public String otherName;
    public int projectSumHours;
    public List<WorktimeDetailUsersBean> worktimeDetailUsers;

    /**
     * A null id equals only another null id. Non-null ids compare with String.equals, so two
     * objects with id "7" are equal even if their hours differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WorkTimeDetailVO)) return false;
        WorkTimeDetailVO that = (WorkTimeDetailVO) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Gson reads and writes the JSON keys applicantId, applicantName, content, sumHours and type
     * into these X-suffixed fields. Renaming a Java field here does not change its JSON key.
     */
    public static class WorktimeDetailUsersBean {

        @SerializedName("applicantId")
        public int applicantIdX;
        @SerializedName("applicantName")
        public String applicantNameX;
        @SerializedName("content")
        public String contentX;
        @SerializedName("sumHours")
        public double sumHoursX;
        @SerializedName("type")
        public String typeX;
    }
}
