/*
 * Holds one project document: title, content, builder, project and tags, with related and isChose
 * flags; two documents are equal when their ids match, checked through instanceof.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ProjectDoc implements Serializable {
    public int id;
    public int builderId;
    public String builderName;
    public String content;
    public String buildTime;
    public String title;
    public int projectId;
    public String projectName;
    public List<Category> tags;
    public boolean related;
    public boolean isChose;

    /**
     * A selected and an unselected copy with the same id are equal, and both hash to 31 + id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProjectDoc)) return false;
        ProjectDoc that = (ProjectDoc) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
