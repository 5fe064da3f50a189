/*
 * Holds one detail row of a work-time sheet: its type, project, period, applicant and an
 * Integer-to-Double hours map. Rows are identified by their string id alone.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.HashMap;

public class WorkTimeDetail implements Serializable {

    public String content;
    public double sumHours;
    public String typeId;
    public String typeClass;
    public String typeName;
    public String type;
    public String worktimeFrom;
    public String id;
    public String worktimeId;
    public String worktimeTo;
    public int applicantId;
    public String applicantName;
    public String projectName;
    public String projectId;
    public int projectBuilderId;
    public String projectBuilderPic;
    public String otherName;
    public String taskNumber;
    public HashMap<Integer, Double> hours;
    public boolean isLeave;

    /**
     * Equality is null-safe on id: two rows with null ids count as equal. A null id hashes to 0,
     * which keeps equals and hashCode in step.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WorkTimeDetail)) return false;
        WorkTimeDetail that = (WorkTimeDetail) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
