/*
 * Computes and paints the dividers of a GroupRecyclerAdapter list, asking the adapter for each
 * row's group and child index. getItemOffsets reserves the space and onDraw paints into it by the
 * same rules, so the two methods must change together. Heights come from each drawable's intrinsic
 * height, clamped at zero.
 */
package com.velmetra.velmetra.util.CommonRVAdapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers of a GroupRecyclerAdapter list: the group divider above every group but the first,
 * the title divider below each title row, and the child divider between the children of a group.
 * A divider that is not set takes no room.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must be the adapter attached to this RecyclerView, because every position is resolved
     * through its getPositionInfo and isLastChild.
     */
    private final GroupRecyclerAdapter<?, ?, ?> mAdapter;
    private Drawable mGroupDivider;
    private Drawable mTitleDivider;
    private Drawable mChildDivider;

    public GroupItemDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        mAdapter = adapter;
    }

    public void setGroupDivider(Drawable groupDivider) {
        mGroupDivider = groupDivider;
    }

    public void setTitleDivider(Drawable titleDivider) {
        mTitleDivider = titleDivider;
    }

    public void setChildDivider(Drawable childDivider) {
        mChildDivider = childDivider;
    }

    private static int height(Drawable drawable) {
        // getIntrinsicHeight returns -1 for a drawable with no size, such as a ColorDrawable. It
        // is clamped to 0, so that divider takes no room and draw() skips it.
        return drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 0);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers a view being removed or not yet bound; such rows get no offset.
        if (position == RecyclerView.NO_POSITION || position >= mAdapter.getItemCount()) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int[] info = mAdapter.getPositionInfo(position);
        if (info[1] < 0) {
            // Example, groups of 2 and 0 children: position 0 is {0,-1} with only the title
            // divider below it, and position 3 is {1,-1} with the group divider above and the
            // title divider below.
            outRect.set(0, info[0] > 0 ? height(mGroupDivider) : 0, 0, height(mTitleDivider));
        } else {
            // In that example, position 1 gets the child divider below it, while position 2, the
            // last child, gets none.
            outRect.set(0, 0, 0, mAdapter.isLastChild(position) ? 0 : height(mChildDivider));
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= mAdapter.getItemCount()) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins are included because decoration insets lie outside the margins, so the
            // painted band matches the reserved space.
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int[] info = mAdapter.getPositionInfo(position);
            if (info[1] < 0) {
                if (info[0] > 0) {
                    // Fills the band reserved above the title, from top minus the divider height
                    // up to top.
                    draw(c, mGroupDivider, left, top - height(mGroupDivider), right, top);
                }
                draw(c, mTitleDivider, left, bottom, right, bottom + height(mTitleDivider));
            } else if (!mAdapter.isLastChild(position)) {
                draw(c, mChildDivider, left, bottom, right, bottom + height(mChildDivider));
            }
        }
    }

    private static void draw(Canvas c, Drawable drawable, int left, int top, int right, int bottom) {
        // bottom > top also skips dividers of zero height.
        if (drawable != null && bottom > top) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(c);
        }
    }
}
