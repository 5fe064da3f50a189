/*
 * Screen for choosing how a schedule item repeats. A tap on tv_day opens a dropdown popup listing
 * four frequencies. Picking one writes the label into tv_day and shows or hides the weekday
 * checkbox row, the calendar layout and the rl_cal_container group, so only the controls for that
 * frequency remain. The popup is kept in a field because listeners inside it must dismiss it after
 * it has been created. Views and click wiring come from the generated binder.
 */
package com.velmetra.velmetra.ui.schedule.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：重复
 */
public class RepetitionsActivity extends BaseActivity {

    /**
     * Fields stay package-private because the generated binder in this package assigns them
     * directly. They are null before binding and after unbind.
     */
    TextView mTvDay;
    TextView mTvFrequency;
    CheckBox mCbSun;//星期天
    CheckBox mCbMon;
    CheckBox mCbTue;
    CheckBox mCbWed;
    CheckBox mCbThu;
    CheckBox mCbFri;
    CheckBox mCbSat;
    TextView mTvMonthDay;
    TextView mTvYear;
    TextView mTvLunar;
    ImageView mIbCalendar;
    TextView mTvCurrentDay;
    FrameLayout mFlCurrent;
    RelativeLayout mRlContainer;
    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;
    ConstraintLayout mClMessage;
    LinearLayout mLlCbContainer;
    /**
     * Holds the most recently created popup. Each tap on tv_day assigns a new one here.
     */
    private CustomPopWindow customPopWindow;//弹窗

    @Override
    public void initView() {
        // Runs the base setup before touching the inherited title, sure, add and search views.
        super.initView();
        tvTitle.setText("日程");
        tvSure.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repetitions;
    }

    @Override
    public void initPresenter() {
        getIntent().getExtras();
    }

    /**
     * Shared handler for tv_day, tv_sure and img_add, dispatched on the clicked view's id. An id
     * with no case here, such as tv_sure, does nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                break;
            case R.id.tv_day://重复的频率
                showTimePopListView(mTvDay);//显示弹框
                break;
        }
    }


    //显示时间
    private void showTimePopListView(final TextView tv_type) {
        // The layout is inflated with a null parent, so the size given to the popup builder below
        // decides its width.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_task_status_list, null);
        // These listeners are installed before customPopWindow is assigned. They read the field
        // only when clicked, and by then the assignment on the next statement has finished.
        handleTimeListView(contentView, tv_type);
        // The width matches the anchor's measured width, so the list lines up under it. The anchor
        // is already laid out because the user has just tapped it.
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(tv_type.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .create()
                .showAsDropDown(tv_type, 0, 0);
    }

    /**
     * Fills the popup's list and wires its two ways to close: tapping the outer container, or
     * choosing an item.
     */
    private void handleTimeListView(View contentView, final TextView tv_type) {
        ListView mListView = (ListView) contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
            }
        });
        // These labels must match the case strings below exactly, because a choice is mapped by
        // its text, not by its position.
        List<String> mTimes = new ArrayList<>();
        mTimes.add("每天");
        mTimes.add("每周");
        mTimes.add("每月");
        mTimes.add("每年");
        mListView.setAdapter(new CommonAdapter<String>(this, mTimes, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                ImageView img_chose = (ImageView) holder.getItemView(R.id.img_chose);
                // Each row shows only its label. The check icon and divider are hidden, so no
                // selection state is drawn.
                tv_name.setText(FormatUtil.checkValue(item));
                tv_name.setTextColor(getResources().getColor(R.color.colorRedF40));
                img_chose.setVisibility(View.GONE);
                View vLine = holder.getItemView(R.id.v_line);
                vLine.setVisibility(View.GONE);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is read back from the adapter. For example, a tap on position 1 yields
                // the second label, which maps to dayType 1.
                String tag = (String) parent.getAdapter().getItem(position);
                tv_type.setText(tag);
                customPopWindow.dissmiss();
                // The value -1 remains only if the label matches no case. The second switch then
                // matches nothing and leaves visibility as it was.
                int dayType = -1;
                switch (tag) {
                    case "每天":
                        dayType = 0;
                        break;
                    case "每周":
                        dayType = 1;
                        break;
                    case "每月":
                        dayType = 2;
                        break;
                    case "每年":
                        dayType = 3;
                        break;
                }
                // mTvDay is visible in every case. Daily hides all extra controls, and weekly
                // shows the frequency text and checkbox row. Monthly shows the frequency text and
                // calendar layout, and yearly adds the rl_cal_container group to the monthly set.
                switch (dayType) {
                    case 0:
                        mTvDay.setVisibility(View.VISIBLE);
                        mTvFrequency.setVisibility(View.GONE);
                        mLlCbContainer.setVisibility(View.GONE);
                        mRlContainer.setVisibility(View.GONE);
                        mCalendarLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        mTvDay.setVisibility(View.VISIBLE);
                        mTvFrequency.setVisibility(View.VISIBLE);
                        mLlCbContainer.setVisibility(View.VISIBLE);
                        mRlContainer.setVisibility(View.GONE);
                        mCalendarLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        mTvDay.setVisibility(View.VISIBLE);
                        mTvFrequency.setVisibility(View.VISIBLE);
                        mLlCbContainer.setVisibility(View.GONE);
                        mRlContainer.setVisibility(View.GONE);
                        mCalendarLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mTvDay.setVisibility(View.VISIBLE);
                        mTvFrequency.setVisibility(View.VISIBLE);
                        mLlCbContainer.setVisibility(View.GONE);
                        mRlContainer.setVisibility(View.VISIBLE);
                        mCalendarLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }
}
