// Stand-in for CalendarView 3.x (com.haibin.calendarview.CalendarView): a month grid that marks
// today, selects the tapped day, moves between months by a sideways swipe (or by tapping a day of
// the next or previous month), picks a year from a list, and reports to the app's listeners.
// Written from the app's calls.
package com.haibin.calendarview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {

    private static final String[] WEEK_TITLES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_OTHER_MONTH = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFFF4511E;

    private final TextView[] cells = new TextView[42];
    private final int touchSlop;
    private int shownYear;
    /** 1-based. */
    private int shownMonth;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private float downX;
    private float downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout titles = new LinearLayout(context);
        for (String title : WEEK_TITLES) {
            TextView tv = new TextView(context);
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF999999);
            titles.addView(tv, new LayoutParams(0, (int) (32 * density), 1));
        }
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.OnClickListener cellClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar day = (Calendar) v.getTag();
                select(day.getYear(), day.getMonth(), day.getDay(), true);
            }
        };
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setOnClickListener(cellClick);
                cells[row * 7 + col] = cell;
                week.addView(cell, new LayoutParams(0, (int) (40 * density), 1));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        selected = new Calendar(getCurYear(), getCurMonth(), getCurDay());
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /**
     * 1-based.
     */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void scrollToCurrent() {
        select(getCurYear(), getCurMonth(), getCurDay(), false);
    }

    /**
     * month is 1-based.
     */
    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    /**
     * Lets the user choose a year from a list; the calendar then shows the same month of that
     * year with its first day selected.
     */
    public void showYearSelectLayout(int year) {
        final String[] years = new String[MAX_YEAR - MIN_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(MIN_YEAR + i);
        }
        int checked = Math.max(0, Math.min(years.length - 1, year - MIN_YEAR));
        // Shows the years in a dialog list, whereas the library switches the view itself to a year
        // panel of month grids.
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(years, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int chosen = MIN_YEAR + which;
                        if (yearChangeListener != null) {
                            yearChangeListener.onYearChange(chosen);
                        }
                        select(chosen, shownMonth, 1, false);
                    }
                })
                .show();
    }

    private void select(int year, int month, int day, boolean isClick) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        day = Math.max(1, Math.min(day, c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
        selected = new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, day);
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        render();
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    /**
     * Shows the month before or after; today is selected in the current month, else day 1.
     */
    private void moveMonth(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1 + delta, 1);
        int year = c.get(java.util.Calendar.YEAR);
        int month = c.get(java.util.Calendar.MONTH) + 1;
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        boolean current = year == getCurYear() && month == getCurMonth();
        select(year, month, current ? getCurDay() : 1, false);
    }

    private void render() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        int todayYear = getCurYear();
        int todayMonth = getCurMonth();
        int todayDay = getCurDay();
        for (TextView cell : cells) {
            int y = c.get(java.util.Calendar.YEAR);
            int m = c.get(java.util.Calendar.MONTH) + 1;
            int d = c.get(java.util.Calendar.DAY_OF_MONTH);
            cell.setTag(new Calendar(y, m, d));
            // Only the day number is shown, whereas the library's default month view also draws
            // the lunar label beneath it.
            cell.setText(String.valueOf(d));
            boolean isSelected = y == selected.getYear() && m == selected.getMonth() && d == selected.getDay();
            boolean isToday = y == todayYear && m == todayMonth && d == todayDay;
            if (isSelected) {
                cell.setBackground(new CircleDrawable());
                cell.setTextColor(0xFFFFFFFF);
            } else {
                cell.setBackground(null);
                cell.setTextColor(isToday ? COLOR_SELECTED : (m == shownMonth ? COLOR_TEXT : COLOR_OTHER_MONTH));
            }
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                moveMonth(dx < 0 ? 1 : -1);
            }
        }
        return true;
    }

    /**
     * The mark of the selected day: a filled circle centred in the cell.
     */
    private static class CircleDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CircleDrawable() {
            paint.setColor(COLOR_SELECTED);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) * 0.42f, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public interface OnCalendarSelectListener {

        /**
         * This stub never calls it, whereas the library calls it when a day outside its year range
         * is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {

        void onYearChange(int year);
    }
}
