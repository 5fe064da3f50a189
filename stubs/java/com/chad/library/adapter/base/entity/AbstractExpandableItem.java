// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): the base of the
// app's group beans (TaskGroup, FinanceGroup, TaskRelinkGroup). Written from the app's calls.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    /**
     * Groups are the top level.
     */
    @Override
    public int getLevel() {
        // Fixed here; the library leaves getLevel to subclasses.
        return 0;
    }

    /**
     * Keeps the passed list itself, not a copy.
     */
    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }
}
