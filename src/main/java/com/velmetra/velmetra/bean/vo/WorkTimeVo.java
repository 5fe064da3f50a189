/*
 * Gives a work-time id with its lists of approver and master participants.
 */
package com.velmetra.velmetra.bean.vo;

import com.velmetra.velmetra.bean.Project;

import java.util.List;

public class WorkTimeVo {
    public int id;
    public List<Project.ParticipantsBean> approvers;
    public List<Project.ParticipantsBean> masters;
}
