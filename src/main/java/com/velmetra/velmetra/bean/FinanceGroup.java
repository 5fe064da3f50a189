package com.velmetra.velmetra.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Expandable header (item type 0, level 0) over the receipts and payments of one group.
 */
public class FinanceGroup extends AbstractExpandableItem<Finance> implements MultiItemEntity {

    public String title;

    public FinanceGroup(String title) {
        this.title = title;
    }

    /**
     * Item type 0 must match the header layout registered in the adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 makes it a top-level item that expands over its sub items.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
