/*
 * Describes an approval flow by code and name, with financial participants keyed by string,
 * approvers of caller-chosen type T, and copied participants.
 */
package com.velmetra.velmetra.bean;

import java.util.List;
import java.util.Map;

public class FlowBean<T> {
    public String code;
    public String name;
    public Map<String, Project.ParticipantsBean> financials;
    public T approvers;
    public int approverSize;
    public Object approverList;
    public int id;
    public List<Project.ParticipantsBean> copies;

}
