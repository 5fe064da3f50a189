// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): the item-type
// contract of multi-type list items. Written from the app's calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
