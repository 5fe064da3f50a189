/*
 * Lets the user pick a date from a calendar and a time from hour and minute wheels, then returns
 * the combined value to the caller. onCalendarSelect records month, day and mYear, and the wheel
 * listeners record hour and minute, showing them in tv_time. click reads these shared fields to
 * build a "year-MM-dd HH:mm" string and returns it under the "time" extra with result code 165.
 * initPresenter must run after the views are bound, because it seeds month, day and mYear from
 * today's date and sets each wheel's starting position.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.ui.adapter.taskdetaillog.MyWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class ChoseNoonActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener,
                                                               CalendarView.OnYearChangeListener, View.OnClickListener {


    /**
     * Result code passed to setResult; the calling screen has to check for this value, not
     * RESULT_OK.
     */
    private static final int RESULTCODE = 165;
    TextView mTextMonthDay;
    TextView mTextYear;
    TextView mTextLunar;
    TextView mTextCurrentDay;
    CalendarView mCalendarView;
    RelativeLayout mRelativeTool;
    TextView tv_time;
    CalendarLayout mCalendarLayout;
    WheelView<String> myWheelView;
    WheelView<String> myWheelView1;
    WheelView<String> myWheelView2;
    TextView mTvRange;
    /**
     * Defaults that also set the wheels' start positions, because parseInt turns them into list
     * indexes: "09" selects index 9 and "00" selects index 0.
     */
    private String hour = "09";
    private String minute = "00";
    private int mYear;

    /**
     * Closes this screen when a "LogOut" event arrives on the RxBus.
     */
    @Subscribe(tags = @Tag("LogOut"))
    public void logOut(Object event) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("选择日期");
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText(getString(R.string.sure));
        // The range label and the myWheelView wheel are hidden, so only the hour and minute wheels
        // are shown.
        mTvRange.setVisibility(View.GONE);
        tv_time.setVisibility(View.VISIBLE);
        myWheelView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chose_time;
    }

    @Override
    public void initPresenter() {
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open the year picker; the expanded branch also hides the lunar and
                // year labels and shows just the year in the month-day header.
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
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        // Seeds the date fields from today's date so click builds a valid value even if the user
        // never touches the calendar.
        int curYear = mCalendarView.getCurYear();
        mTextYear.setText(String.valueOf(curYear));
        mYear = curYear;
        month = mCalendarView.getCurMonth();
        day = mCalendarView.getCurDay();
        mTextMonthDay.setText((month + "月" + day + "日"));
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(day));

        //----------------初始化时间管理器
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.TRANSPARENT;
        style.textColor = getResources().getColor(R.color.colorGrayA);
        style.selectedTextColor = getResources().getColor(R.color.colorRedF40);
        style.selectedTextSize = 21;
        style.textSize = 18;
        myWheelView1.setWheelAdapter(new MyWheelAdapter(this));
        // Five rows are visible at once, and setLoop(true) wraps from 23 back to 00.
        myWheelView1.setWheelSize(5);
        myWheelView1.setSkin(WheelView.Skin.None);
        myWheelView1.setWheelData(createArrays1());
        myWheelView1.setStyle(style);
        myWheelView1.setLoop(true);
        // The hour list holds "00" to "23" in order, so each index equals its hour: 9 selects
        // "09".
        myWheelView1.setSelection(Integer.parseInt(hour));

        //----------------初始化时间管理器
        myWheelView2.setWheelAdapter(new MyWheelAdapter(this));
        myWheelView2.setWheelSize(5);
        myWheelView2.setSkin(WheelView.Skin.None);
        myWheelView2.setWheelData(createArrays2());
        myWheelView2.setStyle(style);
        myWheelView2.setLoop(true);
        myWheelView2.setSelection(Integer.parseInt(minute));

        //----------------初始化上下午管理器
        myWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String o) {
                mTvRange.setText(o);
                // Sets hour to 09 for 上午 and 18 for any other item, and resets minute to 00; the
                // wheels and tv_time do not change until the next hour or minute pick.
                if (o.equals("上午")) {
                    hour = "09";
                } else
                    hour = "18";
                minute = "00";
            }
        });
        myWheelView1.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String o) {

                // The wheel item is already zero-padded, so it goes into the result string as it
                // is.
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

    /**
     * 创建上下午数组
     */
    private ArrayList<String> createArrays() {
        ArrayList<String> arrays = new ArrayList<>();
        arrays.add("上午");
        arrays.add("下午");
        return arrays;
    }

    /**
     * 创建小时数组
     */
    private ArrayList<String> createArrays1() {
        ArrayList<String> arrays = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Pads single digits with a zero: 7 becomes "07" and 15 stays "15", so every hour
            // string is two characters long.
            if (i < 10)
                arrays.add("0" + i);
            else
                arrays.add(i + "");
        }
        return arrays;
    }

    /**
     * 创建分钟数组
     */
    private ArrayList<String> createArrays2() {
        // Only on-the-hour and half-hour minutes can be chosen.
        ArrayList<String> arrays = new ArrayList<>();
        arrays.add("00");
        arrays.add("30");
        return arrays;
    }


    /**
     * Pads month and day to two digits: year Y, month 3, day 7, hour 09 and minute 30 give
     * "Y-03-07 09:30".
     */
    public void click(View view) {
        Intent intent = new Intent();
        String time = "";
        if (month < 10) {
            time = time + mYear + "-" + "0" + month + "-";
        } else {
            time = time + mYear + "-" + month + "-";
        }
        if (day < 10) {
            time = time + "0" + day + " ";
        } else {
            time = time + day + " ";
        }
        time = time + hour + ":" + minute;
        intent.putExtra("time", time);
        // Sets the result before finish so the caller receives the "time" extra.
        setResult(RESULTCODE, intent);
        finish();
    }

    /**
     * Required by View.OnClickListener; the confirm tap is handled by click through the view
     * binder.
     */
    @Override
    public void onClick(View v) {
    }


    private int month = 0;
    private int day = 0;

    /**
     * A date outside the calendar's range is ignored, so the last valid selection stays in effect.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Shows again the lunar and year labels that the month-day header tap may have hidden.
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        // Records the date whatever the value of isClick, and click later reads these fields.
        month = calendar.getMonth();
        day = calendar.getDay();
        mTextMonthDay.setText((month + "月" + day + "日"));
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
    }


    @Override
    public void onYearChange(int year) {
        // Shows only the year while the year view changes; mYear is updated only when a day is
        // selected.
        mTextMonthDay.setText(String.valueOf(year));
    }
}
