/*
 * Lets the user answer a schedule: it shows the builder's avatar and name from the Schedule in the
 * intent extras and offers an accept or a reject choice. A rejection needs a written reason.
 * initView ties the radio group to the status field, and initPresenter reads the schedule. click
 * starts answer, which builds a ScheduleAnswer and sends it with RetrofitUtil.scheduleReply. The
 * submit view is disabled while a reply is under way and enabled again on each outcome that keeps
 * the screen open. logOut finishes the screen for the "LogOut" RxBus tag.
 */
package com.velmetra.velmetra.ui.schedule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.ScheduleAnswer;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;

public class ScheduleConfirmActivity extends BaseActivity {

    ImageView imgHead;
    TextView tvApplicationName;
    TextView tvStatus;
    RadioButton rb1;
    RadioButton rb2;
    RadioGroup rg1;
    TextView tvReason;
    EditText etContent;
    TextView tvSubmit;
    View v1;
    private Schedule schedule;
    /**
     * This is the participation status sent to the server. It starts as "accept" and changes only
     * in the radio group listener.
     */
    private String status = "accept";

    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object o) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        // Hides the inherited search, add and confirm views; of the inherited views this screen
        // only sets tvTitle.
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing rb2 shows the reason label and input, and choosing rb1 hides them
                // again. Text already typed stays in etContent, but answer reads it only when
                // status is "rejected". Other ids leave status unchanged.
                switch (checkedId) {
                    case R.id.rb1:
                        status = "accept";
                        tvReason.setVisibility(View.GONE);
                        etContent.setVisibility(View.GONE);
                        break;
                    case R.id.rb2:
                        status = "rejected";
                        tvReason.setVisibility(View.VISIBLE);
                        etContent.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_page;
    }

    @Override
    public void initPresenter() {
        tvTitle.setText(getString(R.string.answer_schedule));

        // Without extras nothing is filled in and schedule stays null. Otherwise the "schedule"
        // extra is cast to Schedule.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schedule = (Schedule) bundle.getSerializable("schedule");
            ImageLoaderUtils.circleImg(this, imgHead, schedule.builderPic);
            // The header is builderName followed by a fixed suffix.
            tvApplicationName.setText(schedule.builderName + "的日程安排");
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Disabling the view before the request blocks a second submission while it runs.
                tvSubmit.setEnabled(false);
                answer();
                break;
        }
    }

    private void answer() {
        ScheduleAnswer answer = new ScheduleAnswer();
        // opinion defaults to empty, so an accepted answer is sent with no reason.
        answer.opinion = "";
        answer.participationStatus = status;
        if (status.equals("rejected")) {
            // The text is trimmed, so a reason made only of spaces counts as empty and brings up
            // the dialog instead of a request.
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ConfirmReceivablesDialogFragment fragment = ConfirmReceivablesDialogFragment.newInstance(false);
                fragment.setTitle("请填写不同意的理由");
                fragment.setOnlyShowSure(true);
                fragment.show(getSupportFragmentManager(), "dialog");
                fragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //完成
                        fragment.dismiss();
                    }
                });
                // Allow submitting again once a reason has been entered
                tvSubmit.setEnabled(true);
                return;
            }
            answer.opinion = content;
        }
        // schedule.id is a String; Integer.parseInt turns "42" into 42 and throws
        // NumberFormatException for text that is not a decimal integer.
        answer.scheduleId = Integer.parseInt(schedule.id);
        answer.userId = mId;

        // Only a response code of 0 closes the screen and broadcasts "refreshSchedule"; any other
        // code shows the server message and enables submit again.
        RetrofitUtil.scheduleReply(answer, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.code == 0) {
                    finish();
                    // The event goes out on the "refreshSchedule" tag so that subscribers can
                    // reload. finish only schedules the close, so this post still runs.
                    RxBus.get().post("refreshSchedule", new Object());
                } else {
                    ToastUtil.showShort(response.message);
                    tvSubmit.setEnabled(true);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // Shows the failure message and lets the user try again with the same choice and
                // text.
                ToastUtil.showShort(errorMsg);
                tvSubmit.setEnabled(true);
            }

            @Override
            public void onCompleted() {

            }

        });
    }
}
