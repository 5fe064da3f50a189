/*
 * Holds one reimbursement claim: applicant, project, summed amount, status, reason and proof
 * pictures, with its line items in details and its approval steps in tasks. Approvers, copies,
 * financial staff and masters are lists of project participants. The claim has no equals, so it
 * compares by identity, while each detail compares by its integer poi rather than its String id.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Reimburse implements Serializable {
    public String applicantPic;
    public String taskNumber;
    public String projectName;
    public String projectId;
    public double sumAmount;
    public String applyTime;
    public String status;
    public List<Project.ParticipantsBean> approvers;
    public List<DetailsBean> details;
    public String reason;
    public String applicantName;
    public String id;
    public List<PicBean> certs;
    public List<Project.ParticipantsBean> copies;
    public List<Project.ParticipantsBean> finacials;
    public List<Project.ParticipantsBean> masters;
    public List<TasksBean> tasks;
    public int applicantId;
    public String typeName;
    public int typeId;
    public String opinion;
    public String withdrawReason;

    public Reimburse() {
    }

    /**
     * Builds a shell with only the String id set.
     */
    public Reimburse(String id) {
        this.id = id;
    }

    /**
     * Unlike Leave's task class, the ids here are int, so a missing JSON value reads as 0 rather
     * than null.
     */
    public static class TasksBean implements Serializable {

        public int id;
        public int applicantId;
        public String applicantName;
        public int approverId;
        public String approverName;
        public String applyTime;
        public String approveTime;
        public int leaveId;
        public int reimburseId;
        public String opinion;
        public String status;
        public int step;
        public String type;
        public int worktimeId;
        public Object passed;
        public String approverRole;
        public String approverPic;
    }

    public static class DetailsBean implements Serializable {

        public String id;
        public String reimburseId;
        public int typeId;
        public String typeName;
        public String occurTime;
        public double amount;
        public String memo;
        public int poi;
        public List<PicBean> certs;

        /**
         * Equality uses poi only: two details with poi 2 are equal even if their ids and amounts
         * differ, and hashCode follows as 31 + poi.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DetailsBean)) return false;
            DetailsBean that = (DetailsBean) o;
            return poi == that.poi;
        }

        @Override
        public int hashCode() {
            return Objects.hash(poi);
        }
    }


}
