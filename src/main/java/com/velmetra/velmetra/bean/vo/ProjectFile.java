/*
 * Records a project with the operator who acted on it and its archive and garbage times. The id is
 * boxed, so it may be null.
 */
package com.velmetra.velmetra.bean.vo;

public class ProjectFile {
    public Integer id;
    public int projectId;
    public String projectName;
    public int operatorId;
    public String operatorName;
    public String archiveTime;
    public String garbageTime;
}
