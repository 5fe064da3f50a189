/*
 * A long press starts a drag only when the adapter is a DragAdapter: startDrag draws the cell into
 * a bitmap and hides the cell, and dispatchDraw paints that bitmap under the finger. Each move
 * over another cell calls DragAdapter.move, which reorders the list and moves the hidden position
 * with the item; lifting or cancelling ends the drag in stopDrag. dispatchTouchEvent records the
 * down point, because the long-click callback gets no coordinates.
 */
package com.velmetra.velmetra.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose cells can be reordered: a long press picks a cell up, it follows the finger, and
 * passing over another cell moves it there (in the adapter's list). Like MyGridView it is as tall
 * as all its rows, so it can sit inside a ScrollView. Taps still reach the item click listener.
 */
public class DragGridView extends GridView {

    /**
     * Alpha 200 of 255, set in init, makes the dragged picture partly see-through.
     */
    private final Paint dragPaint = new Paint();
    /**
     * INVALID_POSITION while no drag runs; the fields below matter only while this holds a
     * position.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float dragX;
    private float dragY;
    /**
     * Keeps the grab point under the finger: a press at (130, 70) on a cell whose left and top are
     * (100, 40) gives an offset of (30, 30), so with the finger at (200, 150) the picture is drawn
     * at (170, 120).
     */
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dragPaint.setAlpha(200);
        // A caller that sets its own long-click listener replaces this one and turns dragging off.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the grid measure every row; the shift keeps the size
        // clear of the two top bits that hold a MeasureSpec's mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private DragAdapter<?> getDragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragAdapter ? (DragAdapter<?>) adapter : null;
    }

    private boolean startDrag(View view, int position) {
        DragAdapter<?> adapter = getDragAdapter();
        // Returning false leaves the long press unconsumed; a zero-sized view could not be turned
        // into a bitmap.
        if (adapter == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        dragPosition = position;
        // getLeft and getTop are relative to this grid, as are the touch coordinates, so the
        // difference is the grab point inside the cell.
        offsetX = lastX - view.getLeft();
        offsetY = lastY - view.getTop();
        dragX = lastX;
        dragY = lastY;
        // Hides the real cell, so only the floating picture is seen.
        adapter.setHidePosition(position);
        if (getParent() != null) {
            // Stops a parent such as a ScrollView from taking the following moves as a scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragX = ev.getX();
                dragY = ev.getY();
                // pointToPosition gives INVALID_POSITION over gaps between cells, and such moves
                // only redraw.
                int target = pointToPosition((int) dragX, (int) dragY);
                DragAdapter<?> adapter = getDragAdapter();
                if (adapter != null && target != INVALID_POSITION && target != dragPosition) {
                    // Example: with [A, B, C], dragging A from 0 over 2 removes it to give [B, C]
                    // and inserts it at 2 to give [B, C, A]; dragPosition becomes 2.
                    adapter.move(dragPosition, target);
                    dragPosition = target;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        // Consuming every event of the drag keeps the superclass from treating the gesture as a
        // scroll or click.
        return true;
    }

    private void stopDrag() {
        dragPosition = INVALID_POSITION;
        dragBitmap = null;
        DragAdapter<?> adapter = getDragAdapter();
        if (adapter != null) {
            adapter.setHidePosition(INVALID_POSITION);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The picture is drawn after the cells so it lies on top of them.
        super.dispatchDraw(canvas);
        if (dragPosition != INVALID_POSITION && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, dragPaint);
        }
    }

    /**
     * Adapter of a DragGridView over the list given to setDatas (kept, not copied, so a drag
     * reorders that list). Subclasses make the cells in getItemView.
     */
    public abstract static class DragAdapter<T> extends BaseAdapter {
        /**
         * Starts empty so getCount gives 0 before setDatas is called.
         */
        protected List<T> datas = new ArrayList<>();
        private int hidePosition = AdapterView.INVALID_POSITION;

        public void setDatas(List<T> datas) {
            this.datas = datas;
        }

        /**
         * Package-private: only the grid calls this and move; notifyDataSetChanged redraws the
         * cells so the visibility change shows.
         */
        void setHidePosition(int position) {
            hidePosition = position;
            notifyDataSetChanged();
        }

        void move(int from, int to) {
            T item = datas.remove(from);
            datas.add(to, item);
            // The hidden index follows the moved item, so its new cell stays hidden.
            hidePosition = to;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public T getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever items move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getItemView(position, convertView, parent);
            // Visibility is set on every call because a recycled view may still be hidden from an
            // earlier position.
            view.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
            return view;
        }

        protected abstract View getItemView(int position, View convertView, ViewGroup parent);
    }
}
