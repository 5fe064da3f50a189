package com.velmetra.velmetra.util.CommonRVAdapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of groups: each group is one title row followed by its child rows.
 * The adapter works on the list given to the constructor; update() refills that same list.
 *
 * @param <G>   group
 * @param <TVH> title view holder
 * @param <CVH> child view holder
 */
public abstract class GroupRecyclerAdapter<G, TVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_TITLE = 0;
    static final int TYPE_CHILD = 1;

    /**
     * The same list object is used for the adapter's whole life. getmGroups returns it live, not a
     * copy.
     */
    private final List<G> mGroups;
    private OnChildClickListener mOnChildClickListener;

    /**
     * A null list becomes a new empty list.
     */
    public GroupRecyclerAdapter(List<G> groups) {
        mGroups = groups == null ? new ArrayList<>() : groups;
    }

    public G getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    public int getGroupCount() {
        return mGroups.size();
    }

    public List<G> getmGroups() {
        return mGroups;
    }

    /**
     * Replaces the groups with the given ones (the adapter keeps its own list object).
     */
    public void update(List<G> groups) {
        // The copy comes first because groups may be mGroups itself, as in update(getmGroups()).
        // Clearing first would empty the source.
        List<G> copy = new ArrayList<>();
        if (groups != null) {
            copy.addAll(groups);
        }
        mGroups.clear();
        mGroups.addAll(copy);
        // Every position depends on the child counts before it, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /**
     * Must return the same count between notifies, because getItemCount and getPositionInfo both
     * call it.
     */
    protected abstract int getChildCount(G group);

    protected abstract TVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(TVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    /**
     * Group and child index of an adapter position; the child index is -1 for a title row.
     */
    int[] getPositionInfo(int position) {
        int start = 0;
        for (int i = 0; i < mGroups.size(); i++) {
            int size = 1 + getChildCount(mGroups.get(i));
            if (position < start + size) {
                return new int[]{i, position - start - 1};
            }
            start += size;
        }
        return new int[]{-1, -1};
    }

    /**
     * True when the position is the last child of its group.
     */
    boolean isLastChild(int position) {
        // Title rows and out-of-range positions give false.
        int[] info = getPositionInfo(position);
        return info[1] >= 0 && info[1] == getChildCount(mGroups.get(info[0])) - 1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (G group : mGroups) {
            count += 1 + getChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getPositionInfo(position)[1] < 0 ? TYPE_TITLE : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Title holders are created only for TYPE_TITLE, so the casts in onBindViewHolder hold.
        if (viewType == TYPE_TITLE) {
            return onCreateGroupViewHolder(parent);
        }
        return onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        int[] info = getPositionInfo(position);
        if (info[1] < 0) {
            onBindGroupViewHolder((TVH) holder, info[0]);
            return;
        }
        // The position is read again at click time, since the bound position is stale after
        // inserts or removals. Title rows get no listener here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (mOnChildClickListener == null || adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                int[] clicked = getPositionInfo(adapterPosition);
                // The row at that position may have become a title since binding.
                if (clicked[1] >= 0) {
                    mOnChildClickListener.onChildClick(v, clicked[0], clicked[1]);
                }
            }
        });
        onBindChildViewHolder((CVH) holder, info[0], info[1]);
    }
}
