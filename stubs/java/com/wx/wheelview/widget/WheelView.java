// Stand-in for WheelView 1.3 (com.wx.wheelview.widget.WheelView): a vertical wheel of rows with
// the selected row in the middle; drag or fling it, it snaps to a row (looping if asked) and
// reports the row it settles on. Written from the app's calls.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub is a ViewGroup that lays out wheelSize + 2 rows of its own and slides them by
 * translation, unlike the library's WheelView, which extends ListView.
 */
public class WheelView<T> extends ViewGroup {

    private static final int LOOP_RANGE = 1 << 20;

    private BaseWheelAdapter<T> adapter;
    private List<T> data = new ArrayList<>();
    private int wheelSize = 3;
    private boolean loop;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;

    /** The item at the middle row, as a fractional index while moving. */
    private float pos;
    private int itemHeight;
    private View[] rows = new View[0];
    private int reported = -1;
    private boolean snapping;
    private boolean flinging;
    private float lastY;
    private VelocityTracker velocityTracker;
    private final OverScroller scroller;
    private final int minFling;
    private final int maxFling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> wheelAdapter) {
        adapter = wheelAdapter;
        adapter.setData(data);
        rebuildRows();
    }

    /**
     * Sizes below 1 become 1 and even sizes are accepted, unlike WheelView, which throws for an
     * even wheel size.
     */
    public void setWheelSize(int size) {
        wheelSize = Math.max(1, size);
        rebuildRows();
    }

    /**
     * The skin is ignored and the Skin enum here has only None, unlike WheelView, whose Common and
     * Holo skins change how the wheel is drawn.
     */
    public void setSkin(Skin skin) {
    }

    public void setWheelData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        if (adapter != null) {
            adapter.setData(data);
        }
        pos = data.isEmpty() ? 0 : normalize(Math.round(pos));
        rebuildRows();
    }

    public void setStyle(WheelViewStyle wheelStyle) {
        style = wheelStyle;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        bindRows();
    }

    public void setLoop(boolean isLoop) {
        loop = isLoop;
        bindRows();
    }

    /**
     * Moves the wheel to position and, once the message queue runs, reports that row to the
     * listener (set before or after this call).
     */
    public void setSelection(int position) {
        scroller.forceFinished(true);
        snapping = false;
        flinging = false;
        pos = data.isEmpty() ? 0 : normalize(position);
        bindRows();
        post(new Runnable() {
            @Override
            public void run() {
                report(true);
            }
        });
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> wheelListener) {
        listener = wheelListener;
    }

    private int normalize(int index) {
        int size = data.size();
        if (loop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    private void report(boolean always) {
        if (data.isEmpty()) {
            return;
        }
        int index = normalize(Math.round(pos));
        if ((always || index != reported) && listener != null) {
            reported = index;
            listener.onItemSelected(index, data.get(index));
        }
    }

    private void rebuildRows() {
        removeAllViews();
        rows = new View[adapter == null || data.isEmpty() ? 0 : wheelSize + 2];
        bindRows();
    }

    /**
     * Row slot i shows the item i - 1 places above the top visible row; slots 0 and the last are
     * just outside the view, for scrolling in.
     */
    private void bindRows() {
        if (rows.length == 0) {
            return;
        }
        int base = Math.round(pos);
        int half = wheelSize / 2;
        for (int i = 0; i < rows.length; i++) {
            int index = base - half - 1 + i;
            boolean inRange = loop || (index >= 0 && index < data.size());
            View old = rows[i];
            if (!inRange) {
                if (old != null) {
                    old.setVisibility(INVISIBLE);
                }
                continue;
            }
            int item = normalize(index);
            View view = adapter.getView(item, old, this);
            if (view != old) {
                if (old != null) {
                    removeView(old);
                }
                addView(view);
                rows[i] = view;
            }
            view.setVisibility(VISIBLE);
            applyStyle(view, index == base);
        }
        applyOffset();
    }

    private void applyOffset() {
        float offset = (Math.round(pos) - pos) * itemHeight;
        for (View row : rows) {
            if (row != null) {
                row.setTranslationY(offset);
            }
        }
    }

    private void applyStyle(View view, boolean selected) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            int color = selected ? style.selectedTextColor : style.textColor;
            int size = selected ? style.selectedTextSize : style.textSize;
            if (color != -1) {
                text.setTextColor(color);
            }
            if (size != -1) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyStyle(group.getChildAt(i), selected);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int minHeight = (int) (36 * getResources().getDisplayMetrics().density);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            itemHeight = MeasureSpec.getSize(heightMeasureSpec) / wheelSize;
        } else {
            itemHeight = minHeight;
            for (View row : rows) {
                if (row != null) {
                    row.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    itemHeight = Math.max(itemHeight, row.getMeasuredHeight());
                }
            }
        }
        for (View row : rows) {
            if (row != null) {
                row.measure(childWidth, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, resolveSize(itemHeight * wheelSize, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < rows.length; i++) {
            View row = rows[i];
            if (row != null) {
                int top = (i - 1) * itemHeight;
                row.layout(0, top, r - l, top + itemHeight);
            }
        }
        applyOffset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (rows.length == 0 || itemHeight == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                snapping = false;
                flinging = false;
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(pos - (ev.getY() - lastY) / itemHeight);
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int y = (int) (pos * itemHeight);
                if (Math.abs(velocity) > minFling) {
                    int min = loop ? -LOOP_RANGE * itemHeight : 0;
                    int max = loop ? LOOP_RANGE * itemHeight : (data.size() - 1) * itemHeight;
                    scroller.fling(0, y, 0, (int) -velocity, 0, 0, min, max);
                    snapping = false;
                    flinging = true;
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void moveTo(float newPos) {
        if (!loop) {
            newPos = Math.max(0, Math.min(data.size() - 1, newPos));
        }
        pos = newPos;
        bindRows();
    }

    private void snap() {
        int y = (int) (pos * itemHeight);
        int target = Math.round(pos) * itemHeight;
        if (y == target) {
            settle();
            return;
        }
        snapping = true;
        scroller.startScroll(0, y, 0, target - y, 200);
        postInvalidateOnAnimation();
    }

    private void settle() {
        snapping = false;
        pos = normalize(Math.round(pos));
        bindRows();
        report(false);
    }

    @Override
    public void computeScroll() {
        if (itemHeight == 0) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY() / (float) itemHeight);
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            snap();
        } else if (snapping) {
            settle();
        }
    }

    public enum Skin {
        None
    }

    /**
     * Colours and text sizes (sp) of the rows; -1 leaves the row's own value.
     */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;

        public WheelViewStyle() {
        }
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }
}
