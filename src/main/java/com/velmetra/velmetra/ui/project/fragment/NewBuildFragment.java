/*
 * A bottom sheet whose options open creation screens or the scanner. click() dispatches on view
 * id: task, schedule, doc and scan go straight to open(), while new project first asks the server
 * through RetrofitUtil.getProjectPurview and opens NewProjectActivity only when the reply allows
 * it. The cancel row and any other id just dismiss. Every path ends in dismiss() except a failed
 * purview request, which only shows the message.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseBottomDialogFragment;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.activity.CustomCaptureActivity;
import com.velmetra.velmetra.ui.project.activity.NewDocActivity;
import com.velmetra.velmetra.ui.project.activity.NewProjectActivity;
import com.velmetra.velmetra.ui.project.activity.NewTaskActivity;
import com.velmetra.velmetra.ui.schedule.activity.NewScheduleActivity;

/**
 * 项目、日程、管理页签的“+”：新建项目、任务、日程、文档，或扫一扫。
 */
public class NewBuildFragment extends BaseBottomDialogFragment {

    public static NewBuildFragment newInstance() {
        NewBuildFragment fragment = new NewBuildFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_build;
    }

    @Override
    protected void initView(BottomSheetDialog dialog) {

    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_new_project:
                // 新建项目前先查项目数量权限
                RetrofitUtil.getProjectPurview(new MySubscriber<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        // Both conditions must hold, so code 0 with data null or false counts as
                        // refused. Boolean.TRUE.equals also avoids unboxing a null data.
                        if (response.code == 0 && Boolean.TRUE.equals(response.data)) {
                            open(NewProjectActivity.class);
                        } else {
                            ToastUtil.showShort("项目数量已达上限");
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailed(String message, String errorCode) {
                        // Only the message is shown, and the sheet stays open so the user can
                        // retry or cancel.
                        ToastUtil.showShort(message);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
                return;
            case R.id.tv_new_task:
                open(NewTaskActivity.class);
                return;
            case R.id.tv_new_schedule:
                open(NewScheduleActivity.class);
                return;
            case R.id.tv_new_doc:
                open(NewDocActivity.class);
                return;
            case R.id.tv_scan:
                open(CustomCaptureActivity.class);
                return;
            // llCancel lands here, as does any id not listed above.
            default:
                dismiss();
        }
    }

    private void open(Class<?> cls) {
        // getActivity() is null once the fragment is detached, for example when the purview reply
        // arrives after the sheet has closed; then only dismiss() runs.
        if (getActivity() != null) {
            getActivity().startActivity(new Intent(getActivity(), cls));
        }
        dismiss();
    }
}
