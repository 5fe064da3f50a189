/*
 * Holds a withdrawal request: an id, an opinion and a reason, plus leave, reimburse and worktime
 * ids.
 */
package com.velmetra.velmetra.bean.vo;

public class PullbackTask {
    public String id;
    public String opinion;
    public String withdrawReason;
    public String leaveId;
    public String reimburseId;
    public String worktimeId;
}
