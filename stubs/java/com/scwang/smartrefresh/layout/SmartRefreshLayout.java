// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.SmartRefreshLayout): hosts
// the list it wraps; pulling down at the top refreshes, reaching or pulling up at the bottom loads
// more, and the app's listeners are called for both. Written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private View mHeaderView;
    private View mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mAutoRefreshPending;
    /** A finger moved over the content since the last refresh or load. */
    private boolean mUserScrolled;

    private final int mTouchSlop;
    private final int mTrigger;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private int mDragMode = DRAG_NONE;

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    autoLoadMoreAtEnd();
                }
            };
    private final RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                autoLoadMoreAtEnd();
            }
        }
    };
    private RecyclerView mScrollWatched;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns nothing here, whereas the library returns the layout so calls can be chained.
     */
    public void setRefreshHeader(RefreshHeader header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header.getView();
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = size / 2;
        mHeaderView.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(mHeaderView, params);
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer.getView();
        mFooterView.setVisibility(mLoading ? VISIBLE : GONE);
        addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Load-more works only once a listener is set.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    /**
     * true: scrolling to the end loads more; false: only pulling up at the end does.
     */
    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    /**
     * true stops load-more until the next refresh.
     */
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
    }

    /**
     * Starts a refresh on the next pass of the message queue, so a listener set right after this
     * call receives it. Does nothing while refreshing, while one is already queued, or when refresh
     * is disabled.
     */
    public void autoRefresh() {
        if (mAutoRefreshPending || mRefreshing || !mEnableRefresh) {
            return;
        }
        mAutoRefreshPending = true;
        post(new Runnable() {
            @Override
            public void run() {
                mAutoRefreshPending = false;
                if (!mRefreshing && mEnableRefresh) {
                    startRefresh();
                }
            }
        });
    }

    /**
     * Ends the refresh, and any load-more left running with it.
     */
    public void finishRefresh() {
        mRefreshing = false;
        mLoading = false;
        // Both views vanish at once here, whereas the library animates the header closed.
        hide(mHeaderView);
        hide(mFooterView);
    }

    public void finishLoadMore() {
        mLoading = false;
        hide(mFooterView);
    }

    private void startRefresh() {
        if (mRefreshListener == null) {
            hide(mHeaderView);
            return;
        }
        mRefreshing = true;
        mLoading = false;
        mNoMoreData = false;
        mUserScrolled = false;
        if (mHeaderView == null) {
            // With no header set, this stub falls back to MaterialHeader, whereas the library
            // supplies a default header of its own.
            setRefreshHeader(new MaterialHeader(getContext()));
        }
        mHeaderView.setTranslationY(0);
        mHeaderView.setAlpha(1f);
        mHeaderView.setVisibility(VISIBLE);
        hide(mFooterView);
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mLoading = true;
        mUserScrolled = false;
        // With no footer set, nothing shows while loading here, whereas the library adds a default
        // footer.
        if (mFooterView != null) {
            mFooterView.setVisibility(VISIBLE);
        }
        mLoadMoreListener.onLoadMore(this);
    }

    /**
     * Loads more once the user has scrolled a list longer than the view to its end.
     */
    private void autoLoadMoreAtEnd() {
        View target = findTarget();
        if (mUserScrolled && mEnableAutoLoadMore && canStartLoadMore() && target != null
                && !target.canScrollVertically(1) && target.canScrollVertically(-1)) {
            startLoadMore();
        }
    }

    private boolean canStartRefresh() {
        return mEnableRefresh && !mRefreshing && mRefreshListener != null;
    }

    private boolean canStartLoadMore() {
        return mLoadMoreListener != null && !mLoading && !mRefreshing && !mNoMoreData;
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(GONE);
            view.setTranslationY(0);
            view.setAlpha(1f);
        }
    }

    /**
     * The list inside: the content child itself, or the first scrolling view within it.
     */
    private View findTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                View scrolling = findScrolling(child);
                return scrolling != null ? scrolling : child;
            }
        }
        return null;
    }

    private static View findScrolling(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrolling(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int detectDrag(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return DRAG_NONE;
        }
        View target = findTarget();
        if (dy > 0 && canStartRefresh() && (target == null || !target.canScrollVertically(-1))) {
            mDragStartY = ev.getY();
            return DRAG_DOWN;
        }
        if (dy < 0 && canStartLoadMore() && (target == null || !target.canScrollVertically(1))) {
            mDragStartY = ev.getY();
            return DRAG_UP;
        }
        return DRAG_NONE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            mUserScrolled = true;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            autoLoadMoreAtEnd();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == DRAG_NONE) {
                    mDragMode = detectDrag(ev);
                }
                return mDragMode != DRAG_NONE;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == DRAG_NONE) {
                    mDragMode = detectDrag(ev);
                }
                if (mDragMode == DRAG_DOWN) {
                    dragHeader((ev.getY() - mDragStartY) * DRAG_RATE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float distance = (ev.getY() - mDragStartY) * DRAG_RATE;
                if (mDragMode == DRAG_DOWN) {
                    if (distance >= mTrigger && canStartRefresh()) {
                        startRefresh();
                    } else if (!mRefreshing) {
                        hide(mHeaderView);
                    }
                } else if (mDragMode == DRAG_UP && -distance >= mTrigger / 2f && canStartLoadMore()) {
                    startLoadMore();
                }
                mDragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode == DRAG_DOWN && !mRefreshing) {
                    hide(mHeaderView);
                }
                mDragMode = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    private void dragHeader(float distance) {
        if (mHeaderView == null) {
            setRefreshHeader(new MaterialHeader(getContext()));
        }
        float shown = Math.max(0, Math.min(distance, mTrigger * 1.5f));
        mHeaderView.setVisibility(VISIBLE);
        mHeaderView.setTranslationY(shown - mTrigger);
        mHeaderView.setAlpha(Math.min(1f, shown / mTrigger));
    }

    /**
     * The list's own scrolling must not switch off the pull detection above; the request still
     * goes on to the parents.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        View target = findTarget();
        if (target instanceof RecyclerView) {
            mScrollWatched = (RecyclerView) target;
            mScrollWatched.addOnScrollListener(mRecyclerScrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        if (mScrollWatched != null) {
            mScrollWatched.removeOnScrollListener(mRecyclerScrollListener);
            mScrollWatched = null;
        }
        super.onDetachedFromWindow();
    }
}
