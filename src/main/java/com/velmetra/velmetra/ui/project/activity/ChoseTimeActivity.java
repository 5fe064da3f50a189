/*
 * Lets the user pick a date on a calendar and an hour and minute on two looping wheels, and
 * returns them under the "time" extra with result code 165. initPresenter reads the "flag", "show"
 * and "times" extras, seeds mYear, month, day, hour and minute from today or from "times", and
 * attaches the listeners. The calendar-select and wheel callbacks then overwrite those shared
 * fields. click joins them into "yyyy-MM-dd " plus tv_time's text and finishes. The sOpen switch
 * sets flag, and when flag is false an empty string is returned instead. A "LogOut" bus event
 * closes the screen.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.LogUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.ui.adapter.taskdetaillog.MyWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class ChoseTimeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {
    /**
     * Passed to setResult in click. Callers compare the returned result code with this value.
     */
    public final static int RESULTCODE = 165;
    TextView mTextMonthDay;
    TextView mTextYear;
    TextView mTextLunar;
    TextView mTextCurrentDay;
    CalendarView mCalendarView;
    RelativeLayout mRelativeTool;
    RelativeLayout rlTopEnd;
    RelativeLayout rlHourTitle;
    RelativeLayout rlContent;
    CalendarLayout mCalendarLayout;
    /**
     * Year used in the returned date: first the current year, then the "times" year, then the year
     * of each selected calendar day. A year change alone does not update it.
     */
    private int mYear;
    TextView tv_time;

    WheelView<String> myWheelView;
    WheelView<String> myWheelView1;
    WheelView<String> myWheelView2;
    TextView mTvRange;

    /**
     * Two-digit strings. They are parsed as wheel indexes, and this works because wheel item i
     * holds i padded to two digits, so the default "18" selects index 18.
     */
    private String hour = "18";
    private String minute = "00";
    /**
     * Unpadded numbers. click adds the leading zero, so 3 is written as "03".
     */
    private int month;
    private int day;
    /**
     * Mirrors the sOpen switch. It starts true, so a date is returned unless the switch is turned
     * off.
     */
    private boolean flag = true;
    Switch sOpen;

    /**
     * Handles the bus event tagged "LogOut" by closing this screen.
     */
    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object o) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chose_time;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("选择日期");
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText(getString(R.string.sure));
    }

    @Override
    public void initPresenter() {

        // Stays null unless "times" holds at least 16 characters. Null leaves the calendar on
        // today.
        int[] preset = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // "flag" shows rlTopEnd, and "show" hides the hour section (rlContent and
            // rlHourTitle).
            boolean isJob = bundle.getBoolean("flag", false);
            boolean show = bundle.getBoolean("show", false);
            if (show) {
                rlContent.setVisibility(View.GONE);
                rlHourTitle.setVisibility(View.GONE);
            }
            if (isJob) {
                rlTopEnd.setVisibility(View.VISIBLE);
            }
            String timeDate = bundle.getString("times");
            if (!TextUtils.isEmpty(timeDate)) {
                // Expects "yyyy-MM-dd HH:mm" with fixed offsets: year 0-4, month 5-7, day 8-10,
                // hour 11-13, minute 14-16. A time part such as "09:05" gives hour "09" and minute
                // "05". Non-digits at these offsets make parseInt throw.
                if (timeDate.length() >= 16) {
                    String y = timeDate.substring(0, 4);
                    String m = timeDate.substring(5, 7);
                    String d = timeDate.substring(8, 10);
                    hour = timeDate.substring(11, 13);
                    minute = timeDate.substring(14, 16);
                    LogUtils.logi(y + "=" + m + "=" + d + "=" + hour + "=" + minute);
                    // The calendar is scrolled to this date further down, once the listener is
                    // attached and today's defaults are set.
                    preset = new int[]{Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(d)};

                }
            }
        }
        // Turning the switch off hides the calendar and its toolbar and makes click return an
        // empty time.
        sOpen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            flag = isChecked;
            if (isChecked) {
                mRelativeTool.setVisibility(View.VISIBLE);
                mCalendarLayout.setVisibility(View.VISIBLE);
            } else {
                mRelativeTool.setVisibility(View.GONE);
                mCalendarLayout.setVisibility(View.GONE);
            }
        });
        // When the calendar is expanded, the tap also hides the lunar and year labels and shows
        // the year in the month-day label, as onYearChange does. onCalendarSelect makes the two
        // labels visible again.
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mCalendarLayout.isExpand()) {
                    mCalendarView.showYearSelectLayout(mYear);
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });

        // The fl_current view jumps the calendar back to today.
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCalendarView.scrollToCurrent();
            }
        });

        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        int year = mCalendarView.getCurYear();
        mTextYear.setText(String.valueOf(year));
        mYear = year;

        // month and day start at today's date, then take the "times" date if one was passed,
        // until a date is selected.
        month = mCalendarView.getCurMonth();
        day = mCalendarView.getCurDay();
        String m = "" + month;
        String d = "" + day;
        String timeDate = m + "月" + d + "日";
        mTextMonthDay.setText(timeDate);
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(day));
        // Assigning the preset values directly means click returns the preset date even if no
        // selection callback follows the scroll.
        if (preset != null) {
            mCalendarView.scrollToCalendar(preset[0], preset[1], preset[2]);
            mYear = preset[0];
            month = preset[1];
            day = preset[2];
        }


        WheelView.WheelViewStyle style1 = new WheelView.WheelViewStyle();
        style1.backgroundColor = 0;
        style1.textColor = getResources().getColor(R.color.colorGrayA);
        style1.selectedTextColor = getResources().getColor(R.color.colorRedF40);

        // Used by both time wheels; selected items are drawn at 21 and the others at 18.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = 0;
        style.textColor = getResources().getColor(R.color.colorGrayA);
        style.selectedTextColor = getResources().getColor(R.color.colorRedF40);
        style.selectedTextSize = 21;
        style.textSize = 18;

        // Hour wheel: 24 items, 5 visible rows, and looping so that 23 wraps to 00.
        myWheelView1.setWheelAdapter(new MyWheelAdapter(this));
        myWheelView1.setWheelSize(5);
        myWheelView1.setSkin(WheelView.Skin.None);
        myWheelView1.setWheelData(createArrays1());
        myWheelView1.setStyle(style);
        myWheelView1.setLoop(true);
        // Selecting index parseInt(hour) works because the item at index 9 is "09".
        myWheelView1.setSelection(Integer.parseInt(hour));

        myWheelView2.setWheelAdapter(new MyWheelAdapter(this));
        myWheelView2.setWheelSize(5);
        myWheelView2.setSkin(WheelView.Skin.None);
        myWheelView2.setWheelData(createArrays2());
        myWheelView2.setStyle(style);
        myWheelView2.setLoop(true);
        myWheelView2.setSelection(Integer.parseInt(minute));

        // Each pick on myWheelView is shown in mTvRange. It does not change the returned time.
        myWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String o) {
                mTvRange.setText(o);
            }
        });
        myWheelView1.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String o) {
                // Rebuilds tv_time from both fields. tv_time's text, not hour and minute, is what
                // click appends.
                hour = o;
                tv_time.setText(hour + ":" + minute);
            }
        });
        myWheelView2.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String o) {
                minute = o;
                tv_time.setText(hour + ":" + minute);
            }
        });
    }


    private ArrayList<String> createArrays() {
        ArrayList<String> list = new ArrayList<>();
        list.add("上午");
        list.add("下午");
        return list;
    }

    /**
     * Builds "00" to "23". Values below 10 get a leading "0", so 7 becomes "07" and the index
     * equals the hour.
     */
    private ArrayList<String> createArrays1() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10)
                list.add("0" + i);
            else
                list.add("" + i);
        }
        return list;
    }
    /**
     * Builds "00" to "59" the same way, so the index equals the minute.
     */
    private ArrayList<String> createArrays2() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10)
                list.add("0" + i);
            else
                list.add("" + i);
        }
        return list;
    }

    /**
     * With month 3 and day 12, the result is mYear + "-03-12 " plus tv_time's trimmed text, for
     * example "18:00".
     */
    public void click(View v) {
        Intent intent = new Intent();
        String timeDate = "";
        if (flag) {
            if (month < 10) {
                timeDate = mYear + "-0" + month + "-";
            } else {
                timeDate = mYear + "-" + month + "-";
            }
            if (day < 10) {
                timeDate = timeDate + "0" + day + " ";
            } else {
                timeDate = timeDate + day + " ";
            }
            timeDate = timeDate + tv_time.getText().toString().trim();
            intent.putExtra("time", timeDate);
        } else {
            // When the switch is off, the "time" extra holds an empty string, not a missing value.
            intent.putExtra("time", timeDate);
        }
        // The result is set before finish so the caller receives it.
        setResult(RESULTCODE, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    /**
     * Stores the chosen year, month and day for click, and shows the lunar and year labels that
     * the month-day tap may have hidden.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        month = calendar.getMonth();
        day = calendar.getDay();
        String timeDate = month + "月" + day + "日";
        mTextMonthDay.setText(timeDate);
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
    }

    /**
     * Changes the label only. mYear changes when a day is selected.
     */
    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));
    }

}
