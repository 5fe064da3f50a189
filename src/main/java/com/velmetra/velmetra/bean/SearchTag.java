/*
 * Stored by greenDAO as one row per keyword, with id as the key and name and tag as text fields.
 */
package com.velmetra.velmetra.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A saved search keyword (name) with the search category (tag) it was made under.
 */
@Entity
public class SearchTag {

    /**
     * A null id marks an unsaved row; the database assigns the next number on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String tag;

    public SearchTag(Long id, String name, String tag) {
        this.id = id;
        this.name = name;
        this.tag = tag;
    }

    public SearchTag() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
