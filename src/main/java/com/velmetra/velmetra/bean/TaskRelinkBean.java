/*
 * Carries a linked item's type, id and name for a multi-type list. Its item type is always 1,
 * whatever the type field holds.
 */
package com.velmetra.velmetra.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class TaskRelinkBean implements MultiItemEntity, Serializable {
    public int type;

    public String id;

    public String name;

    @Override
    public int getItemType() {
        return 1;
    }
}
