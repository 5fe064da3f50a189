/*
 * Shows the repeat-setting screen for a schedule: it sets up the toolbar with a title and a
 * confirm button, keeps the Project passed in the launch Intent, and offers a dropdown of four
 * repeat modes that changes which rows are visible. showTimePopListView inflates the popup, lets
 * handleTimeListView fill its list and wire its clicks, then shows it under tvDay. Choosing an
 * item rewrites tvDay and tvFrequency and toggles the week checkbox row, the tool row and the
 * calendar. A LogOut bus event closes the screen.
 */
package com.velmetra.velmetra.ui.schedule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

public class RepeatActivity extends BaseActivity {

    /**
     * 设置重复
     */

    CalendarView calendarView;
    CalendarLayout calendarLayout;
    TextView tvDay;
    TextView tvFrequency;
    CheckBox tvSun;
    CheckBox tvMon;
    CheckBox tvTue;
    CheckBox tvWed;
    CheckBox tvThu;
    CheckBox tvFri;
    CheckBox tvSat;
    LinearLayout llWeek;
    TextView tvMonthDay;
    TextView tvYear;
    TextView tvLunar;
    ImageView ibCalendar;
    TextView tvCurrentDay;
    FrameLayout flCurrent;
    RelativeLayout rlTool;
    /**
     * Filled from the "project" extra in initPresenter; it stays null when the Intent carries no
     * extras.
     */
    private Project mProject;
    /**
     * Kept so the popup's container click can dismiss it; it is assigned only after
     * handleTimeListView registers that click, which works because the click can only happen once
     * the popup is showing.
     */
    private CustomPopWindow mMListPopWindow;


    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object object) {
        // Any object posted under the LogOut tag ends this activity, whatever the payload.
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("日程");
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText(getString(R.string.sure));
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repeat;
    }

    @Override
    public void initPresenter() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mProject = (Project) b.getSerializable("project");
        }
    }

    public void click(View view) {
        // Only the tv_sure id has a case, and it breaks without doing anything; any other id, such
        // as tv_day wired in the binder, matches no case and the tap has no effect.
        switch (view.getId()) {
            case R.id.tv_sure:
                break;
        }
    }

    private void showTimePopListView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_task_status_list, null);
        handleTimeListView(contentView);
        // The popup width is tvDay's measured width, so it lines up with the text only after tvDay
        // has been laid out, and before that it is 0. The popup opens 2 pixels below tvDay and
        // closes on an outside touch.
        mMListPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView)
                .enableOutsideTouchableDissmiss(true).size(tvDay
                        .getMeasuredWidth(), LinearLayout.LayoutParams
                        .WRAP_CONTENT).create().showAsDropDown(tvDay, 0, 2);
    }

    private void handleTimeListView(View contentView) {
        ListView mListView = (ListView) contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_container);
        // A tap on the container around the list dismisses the popup through the stored window
        // reference.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMListPopWindow.dissmiss();
            }
        });
        // The switch in onItemClick compares these exact strings, so a label changed here must be
        // changed there too; positions 0 to 3 follow this order.
        List<String> mTimes = new ArrayList<>();
        mTimes.add("每日");
        mTimes.add("每周");
        mTimes.add("每月");
        mTimes.add("每年");
        mListView.setAdapter(new CommonAdapter<String>(this, mTimes, R.layout
                .item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, String item, int
                    position) {
                TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                ImageView imgChose = (ImageView) holder.getItemView(R.id.img_chose);
                // checkValue is applied to the label before it is displayed; the divider view is
                // hidden on every row.
                tv_name.setText(FormatUtil.checkValue(item));
                View view = holder.getItemView(R.id.v_line);
                view.setVisibility(View.GONE);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                // The item is read back from the adapter, so the tag is one of the exact label
                // strings added above.
                String tag = (String) parent.getAdapter().getItem(position);
                // Each case sets the same five views. For example, picking "每年" shows tvFrequency
                // with "每一年", hides llWeek, and shows both rlTool and calendarLayout. "每月" shows
                // calendarLayout but hides rlTool, "每周" shows only the frequency and week rows,
                // and "每日" hides all four. A label with no case leaves the views unchanged.
                switch (tag) {
                    case "每日":
                        tvDay.setText("每日");
                        tvFrequency.setText("每日");
                        tvFrequency.setVisibility(View.GONE);
                        llWeek.setVisibility(View.GONE);
                        rlTool.setVisibility(View.GONE);
                        calendarLayout.setVisibility(View.GONE);
                        break;
                    case "每周":
                        tvDay.setText("每周");
                        tvFrequency.setVisibility(View.VISIBLE);
                        llWeek.setVisibility(View.VISIBLE);
                        tvFrequency.setText("每一周");
                        rlTool.setVisibility(View.GONE);
                        calendarLayout.setVisibility(View.GONE);
                        break;
                    case "每月":
                        tvDay.setText("每月");
                        tvFrequency.setVisibility(View.VISIBLE);
                        llWeek.setVisibility(View.GONE);
                        tvFrequency.setText("每一月");
                        rlTool.setVisibility(View.GONE);
                        calendarLayout.setVisibility(View.VISIBLE);
                        break;
                    case "每年":
                        tvDay.setText("每年");
                        tvFrequency.setVisibility(View.VISIBLE);
                        llWeek.setVisibility(View.GONE);
                        tvFrequency.setText("每一年");
                        rlTool.setVisibility(View.VISIBLE);
                        calendarLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }
}
