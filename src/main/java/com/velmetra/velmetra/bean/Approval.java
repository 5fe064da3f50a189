/*
 * Holds one approval step: applicant, approver, step number, status and opinion, plus ids and
 * nested objects for the reimbursement, balance, leave or work-time record under approval; the
 * boxed id fields can be null, while the int ones default to 0.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;

public class Approval implements Serializable {
    public String type;
    public int applicantId;
    public String applyTime;
    public int approverId;
    public String approverName;
    public String approverPic;
    public Object approveTime;
    public String opinion;
    public String status;
    public Object passed;
    public Long reimburseId;
    public int step;
    public Long balanceId;
    public Integer worktimeId;
    public String approverRole;
    public String applicantName;
    public int id;
    public String applicantPic;
    public Reimburse reimburse;
    public Finance balance;
    public Leave leave;
    public WorkTime worktime;
    public Long leaveId;

}
