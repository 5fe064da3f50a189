package com.velmetra.velmetra.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Titled group of tasks: an expandable header (item type 0, level 0) whose sub items are the
 * tasks, or a plain group whose tasks are in mTaskList.
 */
public class TaskGroup extends AbstractExpandableItem<Task> implements MultiItemEntity {

    public String title;
    /**
     * Used by the plain list form. The expandable form keeps its tasks as sub items instead.
     */
    public List<Task> mTaskList;

    public TaskGroup() {
    }

    public TaskGroup(String title) {
        this.title = title;
    }

    /**
     * Adds in list order; the list must not be null.
     */
    public void addAllSubItem(List<Task> tasks) {
        for (Task task : tasks) {
            addSubItem(task);
        }
    }

    /**
     * Item type 0 must match the header layout registered in the adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 makes it a top-level item that expands over its tasks.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
