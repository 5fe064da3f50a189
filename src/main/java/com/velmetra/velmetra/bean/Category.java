package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A named category (board status, tag, leave or expense type, project category). The natural
 * order is by sort, so board statuses show in their saved order; two categories are equal when
 * their names are, so a chosen tag is found in a freshly loaded list and the "all" entry built
 * from its name matches it.
 */
public class Category implements Serializable, Comparable<Category> {

    public String id;
    public String name;
    public String type;
    public int sort;
    public boolean isChose;

    public Category() {
    }

    public Category(String name) {
        this.name = name;
    }

    /**
     * Orders by sort only; categories with equal sort compare as 0 whatever their names.
     */
    @Override
    public int compareTo(Category o) {
        return Integer.compare(sort, o.sort);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Category)) {
            return false;
        }
        // Only the name counts. Id, type, sort and isChose are ignored, and two null names are
        // equal.
        return Objects.equals(name, ((Category) o).name);
    }

    @Override
    public int hashCode() {
        // Hashes the name alone to stay consistent with equals.
        return Objects.hashCode(name);
    }
}
