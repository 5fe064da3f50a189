/*
 * Lets a user change the daily hours of one week's work time entry and send them to the server.
 * initPresenter reads the entry, week number and time text from the intent and fills the seven day
 * inputs from the hours map, whose keys 1 to 7 belong to etMon through etSun. Pressing the confirm
 * view runs sumitHours, which checks each day, builds a new entry with a fresh hours map and hands
 * it to postWorkeDetail. On success refresh_wortime is posted on RxBus and the screen closes.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.WorkTimeDetail;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.util.CommonUtil;

import java.util.HashMap;

/**
 * 工时编辑
 */

public class EditWorkHoursActivity extends BaseActivity {

    TextView tvWeek;
    TextView tvTime;
    EditText etMon;
    EditText etTue;
    EditText etWed;
    EditText etThu;
    EditText etFri;
    EditText etSat;
    EditText etSun;
    /**
     * Set only in initPresenter; if it stays null, submit still sends an entry, but without the
     * copied identifying fields.
     */
    private WorkTimeDetail detail;

    /**
     * Closes this screen when an event tagged LogOut arrives on the bus.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object object) {
        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_work_hours;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.edit_work_time));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);

        // Unlike the other toolbar items, the confirm view is shown and labelled here, because it
        // starts the submit.
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText(getString(R.string.sure));
    }


    @Override
    public void initPresenter() {
        Bundle bundle =getIntent().getExtras();
        if(bundle!=null){
            detail= (WorkTimeDetail) bundle.getSerializable("detail");
            if(detail!=null){
                // The week number is shown with the 周 suffix, so 12 appears as 12周.
                int weekNum=bundle.getInt("weekNumber");
                String time=bundle.getString("time");
                tvWeek.setText(weekNum+"周");
                tvTime.setText(time);

                HashMap<Integer, Double> map=detail.hours;
                if(map!=null){
                    // A day is left blank unless the looked-up value is above 0, so a day with 0
                    // hours shows an empty field, not a number.
                    etMon.setText(CommonUtil.getOrDeafult(map,1)>0?CommonUtil.getOrDeafult(map,1)+"":"");
                    etTue.setText(CommonUtil.getOrDeafult(map,2)>0?CommonUtil.getOrDeafult(map,2)+"":"");
                    etWed.setText(CommonUtil.getOrDeafult(map,3)>0?CommonUtil.getOrDeafult(map,3)+"":"");
                    etThu.setText(CommonUtil.getOrDeafult(map,4)>0?CommonUtil.getOrDeafult(map,4)+"":"");
                    etFri.setText(CommonUtil.getOrDeafult(map,5)>0?CommonUtil.getOrDeafult(map,5)+"":"");
                    etSat.setText(CommonUtil.getOrDeafult(map,6)>0?CommonUtil.getOrDeafult(map,6)+"":"");
                    etSun.setText(CommonUtil.getOrDeafult(map,7)>0?CommonUtil.getOrDeafult(map,7)+"":"");
                }
            }
        }
    }

    public void click(View view){
        switch (view.getId()){
            case R.id.tv_sure:
                sumitHours();
                break;
        }
    }

    private void sumitHours() {
        String str_mon=etMon.getText().toString().trim();
        String str_tue=etTue.getText().toString().trim();
        String str_wed=etWed.getText().toString().trim();
        String str_thu=etThu.getText().toString().trim();
        String str_fri=etFri.getText().toString().trim();
        String str_sat=etSat.getText().toString().trim();
        String str_sun=etSun.getText().toString().trim();

        // Only the identifying and summary fields are copied into the new object; the hours typed
        // into the fields are checked below and then put into wt.
        WorkTimeDetail wt=new WorkTimeDetail();
        if(detail!=null){
            wt.applicantId=detail.applicantId;
            wt.applicantName=detail.applicantName;
            wt.content=detail.content;
            wt.id=detail.id;
            wt.projectId=detail.projectId;
            wt.projectName=detail.projectName;
            wt.type=detail.type;
            wt.sumHours=detail.sumHours;
            wt.worktimeFrom=detail.worktimeFrom;
            wt.worktimeId=detail.worktimeId;
            wt.worktimeTo=detail.worktimeTo;
        }
        // Each non-empty day must be 24 or less; a value of 24.0 passes and 24.5 stops the submit
        // with a toast. A non-numeric entry also stops the submit with a toast.
        try {
        // Days are checked in order from etMon to etSun, and the first one over 24 ends the
        // submit, so later days go unchecked.
        if(!TextUtils.isEmpty(str_mon)){
            if(Double.parseDouble(str_mon)>24){
                ToastUtil.showShort("一天的工时不能超过24小时");
                return;
            }
        }
        if(!TextUtils.isEmpty(str_tue)){
            if(Double.parseDouble(str_tue)>24){
                ToastUtil.showShort("一天的工时不能超过24小时");
                return;
            }
        }
        if(!TextUtils.isEmpty(str_wed)){
            if(Double.parseDouble(str_wed)>24){
                ToastUtil.showShort("一天的工时不能超过24小时");
                return;
            }
        }
        if(!TextUtils.isEmpty(str_thu)){
            if(Double.parseDouble(str_thu)>24){
                ToastUtil.showShort("一天的工时不能超过24小时");
                return;
            }
        }
        if(!TextUtils.isEmpty(str_fri)){
            if(Double.parseDouble(str_fri)>24){
                ToastUtil.showShort("一天的工时不能超过24小时");
                return;
            }
        }
        if(!TextUtils.isEmpty(str_sat)){
            if(Double.parseDouble(str_sat)>24){
                ToastUtil.showShort("一天的工时不能超过24小时");
                return;
            }
        }
        if(!TextUtils.isEmpty(str_sun)){
            if(Double.parseDouble(str_sun)>24){
                ToastUtil.showShort("一天的工时不能超过24小时");
                return;
            }
        }

        } catch (NumberFormatException e) {
            ToastUtil.showShort("请输入有效的工时");
            return;
        }
        // Parsing again here cannot throw, since every non-empty entry already parsed above. Empty
        // days become 0.0, so with 8 on Monday and Tuesday left blank the map starts {1=8.0,
        // 2=0.0}.
        String[] days = {str_mon, str_tue, str_wed, str_thu, str_fri, str_sat, str_sun};
        wt.hours = new HashMap<>();
        for (int i = 0; i < days.length; i++) {
            wt.hours.put(i + 1, TextUtils.isEmpty(days[i]) ? 0.0 : Double.parseDouble(days[i]));
        }
        postWorkeDetail(wt);
    }

    /**
     * Shows a progress dialog for the request and closes it in both callbacks.
     */
    private void postWorkeDetail(WorkTimeDetail workTimeDetail) {
        final Dialog dialog=startProgressDialog();
        RetrofitUtil.postWorkTimeDetail(workTimeDetail, new MySubscriber<BaseResponse<WorkTimeDetail>>() {
            @Override
            public void onSuccess(BaseResponse<WorkTimeDetail> workTimeDetailBaseResponse) {
                stopProgressDialog(dialog);
                // Code 0 means success: a toast is shown and refresh_wortime is posted before the
                // screen closes. Any other code shows the server's errorMsg and the screen stays
                // open.
                if(workTimeDetailBaseResponse.code==0){
                    ToastUtil.showShort("提交成功");
                    RxBus.get().post("refresh_wortime",new Object());
                    finish();
                }else {
                    ToastUtil.showShort(workTimeDetailBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // A failed request only closes the progress dialog; the typed hours stay in the
                // fields, so the user can press confirm again.
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Only hands the result to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Adds nothing to the base class's teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
