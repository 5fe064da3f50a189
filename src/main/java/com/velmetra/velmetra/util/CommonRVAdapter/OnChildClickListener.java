package com.velmetra.velmetra.util.CommonRVAdapter;

import android.view.View;

/**
 * Tap on a child row of a GroupRecyclerAdapter.
 */
public interface OnChildClickListener {
    /**
     * Both indexes are 0-based and never negative. childPosition indexes the children of group
     * groupPosition.
     */
    void onChildClick(View itemView, int groupPosition, int childPosition);
}
