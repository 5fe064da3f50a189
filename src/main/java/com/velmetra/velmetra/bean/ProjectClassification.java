/*
 * Pairs a title string with a list of Project entries.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectClassification implements Serializable {
    public String title;
    public List<Project> mProjects;

}
