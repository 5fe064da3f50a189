/*
 * Groups admin work-time and leave requests behind a lazily created singleton. Each method passes
 * a MySubscriber to RetrofitUtil and relays the result through a CallBack. Most methods judge
 * success by response code 0, but postWorkTimeDetails, getWorktimeweekList and getLeaveList test
 * the success flag instead. None of them calls back on failure. Some show the server's errorMsg or
 * the transport error as a toast, while getFlowPl and getMasterById stay silent. Two methods also
 * take a UI object, a refresh layout or a loading dialog, which the listener closes.
 */
package com.velmetra.velmetra.ui.admin.manager;

import android.app.Dialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralverel.common.commonutils.ToastUtil;
import com.ralverel.common.commonwidget.LoadingDialog;
import com.velmetra.velmetra.api.Manager;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.FlowBean;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.WorkTime;
import com.velmetra.velmetra.bean.WorkTimeDetail;
import com.velmetra.velmetra.bean.WorkTimeWeek;
import com.velmetra.velmetra.bean.vo.WorkTimeVo;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.util.CommonUtil;

import java.util.List;
import java.util.Map;

public class WorkTimeManager implements Manager {

    /**
     * The single instance, created on the first getInstance call and reused after that.
     */
    private static WorkTimeManager workTimeManager;

    private WorkTimeManager() {
    }

    public static WorkTimeManager getInstance() {
        if (workTimeManager == null) {
            workTimeManager = new WorkTimeManager();
        }
        return workTimeManager;
    }

    /**
     * refreshLayout is closed on success and on failure, before the code is checked, so the
     * refresh indicator does not stay open; the callback fires only for code 0.
     */
    public void getWorkTimeById(int workTimeId, final SmartRefreshLayout refreshLayout,
                                final CallBack<WorkTime> callBack) {
        RetrofitUtil.getWorkTimeById(workTimeId, new MySubscriber<BaseResponse<WorkTime>>() {
            @Override
            public void onSuccess(BaseResponse<WorkTime> workTimeBaseResponse) {
                CommonUtil.closeRefresh(refreshLayout);
                if (workTimeBaseResponse.code == 0) {
                    callBack.call(workTimeBaseResponse.data);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                CommonUtil.closeRefresh(refreshLayout);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void deleteWorkTimeDetailById(int id, final CallBack<String> workTimeDetailCallBack) {
        // On code 0 a success toast is shown and the same fixed message is passed to the callback.
        // The returned WorkTimeDetail payload is not forwarded.
        RetrofitUtil.deleteWorkTimeDetailById(id, new MySubscriber<BaseResponse<WorkTimeDetail>>() {

            @Override
            public void onSuccess(BaseResponse<WorkTimeDetail> workTimeDetailBaseResponse) {
                if (workTimeDetailBaseResponse.code == 0) {
                    ToastUtil.showShort("删除成功");
                    workTimeDetailCallBack.call("删除成功");
                } else {
                    // A non-zero code shows the server's errorMsg and skips the callback.
                    ToastUtil.showShort(workTimeDetailBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * On failure or a non-zero code the callback is never invoked and the error is shown.
     */
    public void submitWorkTimeById(WorkTimeVo workTimeVo, final CallBack<Boolean> callBack) {
        RetrofitUtil.submitWorkTimeById(workTimeVo, new MySubscriber<BaseResponse<Boolean>>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> booleanBaseResponse) {
                if (booleanBaseResponse.code == 0) {
                    callBack.call(booleanBaseResponse.data);
                } else {
                    ToastUtil.showShort(booleanBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {
            }
        });

    }


    /**
     * mLoadingDialog is dismissed here only in onFailed. On success or a non-zero code it is left
     * as it is, so closing it on those paths falls to the callback or the caller.
     */
    public void postWorkeDetail(WorkTimeDetail workTimeDetail, final Dialog mLoadingDialog,
                                final CallBack<WorkTimeDetail> callBack) {
        RetrofitUtil.postWorkTimeDetail(workTimeDetail,
                new MySubscriber<BaseResponse<WorkTimeDetail>>() {

                    @Override
                    public void onSuccess(BaseResponse<WorkTimeDetail> workTimeDetailBaseResponse) {
                        if (workTimeDetailBaseResponse.code == 0) {
                            callBack.call(workTimeDetailBaseResponse.data);
                        }else{
                            ToastUtil.showShort(workTimeDetailBaseResponse.errorMsg);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg, String errorCode) {
                        ToastUtil.showShort(errorMsg);
                        // Closes the loading dialog passed in, through the shared static helper.
                        stopProgressDialog(mLoadingDialog);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Posts several details in one request. Unlike postWorkeDetail, this checks the success flag
     * rather than code 0.
     */
    public void postWorkTimeDetails(List<WorkTimeDetail> workTimeDetail,
                                    final CallBack<List<WorkTimeDetail>> callBack) {
        RetrofitUtil.postWorkTimeDetails(workTimeDetail,
                new MySubscriber<BaseResponse<List<WorkTimeDetail>>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<WorkTimeDetail>> workTimeDetailBaseResponse) {
                        if (workTimeDetailBaseResponse.success) {
                            callBack.call(workTimeDetailBaseResponse.data);
                        }else{
                            ToastUtil.showShort(workTimeDetailBaseResponse.errorMsg);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg, String errorCode) {
                        ToastUtil.showShort(errorMsg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Static so that listeners and other callers can dismiss a dialog through LoadingDialog
     * without the instance.
     */
    public static void stopProgressDialog(Dialog mLoadingDialog) {
        LoadingDialog.cancelDialogForLoading(mLoadingDialog);
    }

    /**
     * Flow is passed unchanged to getFlowtpl, and the result maps string keys to participants.
     * Failures and non-zero codes are swallowed with no message, so the callback may never run.
     */
    public void getFlowPl(String Flow,
                          final CallBack<FlowBean<Map<String, Project.ParticipantsBean>>> callBack) {
        RetrofitUtil.getFlowtpl(Flow,
                new MySubscriber<BaseResponse<FlowBean<Map<String, Project.ParticipantsBean>>>>() {

                    @Override
                    public void onSuccess(BaseResponse<FlowBean<Map<String, Project.ParticipantsBean>>> flowBeanBaseResponse) {
                        if (flowBeanBaseResponse.code == 0) {
                            callBack.call(flowBeanBaseResponse.data);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg, String errorCode) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Fetches participants for the given id through getMasterByWId. As in getFlowPl, a failure or
     * a non-zero code leaves the callback uncalled with no message.
     */
    public void getMasterById(int id, final CallBack<List<Project.ParticipantsBean>> callBack) {
        RetrofitUtil.getMasterByWId(id,
                new MySubscriber<BaseResponse<List<Project.ParticipantsBean>>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<Project.ParticipantsBean>> listBaseResponse) {
                        if (listBaseResponse.code == 0) {
                            callBack.call(listBaseResponse.data);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg, String errorCode) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Success is judged by the success flag; otherwise the server's errorMsg is shown as a toast.
     */
    public void getWorktimeweekList(final CallBack<List<WorkTimeWeek>> callBack) {
        RetrofitUtil.getWorktimeweekList(new MySubscriber<BaseResponse<List<WorkTimeWeek>>>() {
            @Override
            public void onSuccess(BaseResponse<List<WorkTimeWeek>> listBaseResponse) {
                if (listBaseResponse.success) {
                    callBack.call(listBaseResponse.data);
                }else{
                    ToastUtil.showShort(listBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void getLeaveList(Map<String, Object> map, final CallBack<List<Leave>> callBack) {
        // Writes status=passed into the caller's own map, replacing any status already there. The
        // query therefore asks only for passed leaves, and the caller's map stays changed
        // afterwards.
        map.put("status", "passed");

        RetrofitUtil.getLeavesByPeriod(map, new MySubscriber<BaseResponse<List<Leave>>>() {
            @Override
            public void onSuccess(BaseResponse<List<Leave>> listBaseResponse) {
                if (listBaseResponse.success) {
                    callBack.call(listBaseResponse.data);
                }else{
                    ToastUtil.showShort(listBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // A transport failure shows the error text and leaves the callback uncalled.
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
