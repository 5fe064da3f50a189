/*
 * Holds one panel of a project, with a memo and lists of Category entries for its statuses and
 * tags. It has no equals, so panels compare by identity.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

public class Panel implements Serializable {
    public int id;
    public String memo;
    public String name;
    public int projectId;
    public String projectName;
    public List<Category> status;
    public List<Category> tags;

    /**
     * Sets only the id; name, memo and both lists stay null.
     */
    public Panel(int id) {
        this.id = id;
    }

    public Panel() {
    }

    /**
     * Prints status and tags through each Category's own toString, or null for an unset list.
     */
    @Override
    public String toString() {
        return "Panel{" +
                "id=" + id +
                ", memo='" + memo + '\'' +
                ", name='" + name + '\'' +
                ", projectId=" + projectId +
                ", projectName='" + projectName + '\'' +
                ", status=" + status +
                ", tags=" + tags +
                '}';
    }
}
