/*
 * Wraps leave-related network calls and date formatting for the admin screens behind a lazily
 * created singleton. Each request method hands a MySubscriber to RetrofitUtil and forwards the
 * payload to the caller's CallBack only when the response code is 0. A non-zero code delivers
 * nothing, while a transport failure delivers a fallback instead: null, or 0 for the leave length.
 * handleTime turns a full timestamp into a date plus a morning/afternoon marker, the form that
 * calcTime reads back.
 */
package com.velmetra.velmetra.ui.admin.manager;

import android.text.TextUtils;

import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.api.Manager;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Holiday;
import com.velmetra.velmetra.bean.LeaveTimeRequest;
import com.velmetra.velmetra.bean.WorkTimeDuration;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.manager.CallBack;

import java.text.ParseException;

public class LeaveManager implements Manager {

    /**
     * The single instance, created on the first getInstance call and reused after that.
     */
    private static LeaveManager leaveManager;

    private LeaveManager() {
    }

    public static LeaveManager getInstance() {
        if (leaveManager == null) {
            leaveManager = new LeaveManager();
        }
        return leaveManager;
    }

    /**
     * The callback receives the Holiday data for userId only when the code is 0.
     */
    public void getHoliDay(int userId, final CallBack<Holiday> callBack) {
        RetrofitUtil.getHoliday(userId, new MySubscriber<BaseResponse<Holiday>>() {
            @Override
            public void onSuccess(BaseResponse<Holiday> holidayBaseResponse) {
                if (holidayBaseResponse.code == 0) {
                    callBack.call(holidayBaseResponse.data);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // Failure delivers null, so callers must null-check; a non-zero code delivers
                // nothing at all.
                callBack.call(null);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * from and to go into the request body unchanged, and the server returns the leave length as a
     * Float.
     */
    public void leaveCalculate(String from, String to, final CallBack<Float> callBack) {
        LeaveTimeRequest leaveTimeRequest = new LeaveTimeRequest();
        leaveTimeRequest.from = from;
        leaveTimeRequest.to = to;
        RetrofitUtil.leaveCalculate(leaveTimeRequest, new MySubscriber<BaseResponse<Float>>() {
            @Override
            public void onSuccess(BaseResponse<Float> contentBeanBaseResponse) {
                if (contentBeanBaseResponse.code == 0) {
                    callBack.call(contentBeanBaseResponse.data);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // Failure reports a length of 0 rather than leaving the caller without an answer.
                callBack.call(0f);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void getDuration(final CallBack<WorkTimeDuration> callBack) {
        RetrofitUtil.getWorkTimeDuration(new MySubscriber<BaseResponse<WorkTimeDuration>>() {
            @Override
            public void onSuccess(BaseResponse<WorkTimeDuration> workTimeDurationBaseResponse) {
                if (workTimeDurationBaseResponse.code == 0) {
                    callBack.call(workTimeDurationBaseResponse.data);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // As with getHoliDay, a failure yields null and a non-zero code yields no call.
                callBack.call(null);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Expects at least 13 characters with a two-digit hour at indexes 11–12, as in "yyyy-MM-dd
     * HH:mm". Shorter input throws StringIndexOutOfBoundsException, and a non-numeric hour throws
     * NumberFormatException.
     */
    public String handleTime(String startTime) {
        String s = startTime.substring(11, 13);
        int i = Integer.parseInt(s);
        StringBuilder sb = new StringBuilder();
        sb.append(startTime.substring(0, 10));
        sb.append(" ");
        // Only hours above 12 count as afternoon, so hour 12 gives 上午 and hour 13 gives 下午. The
        // result is the date, a space and the marker.
        if (i > 12) {
            sb.append("下午");
        } else {
            sb.append("上午");
        }
        return sb.toString();
    }

    // Expects times in the "yyyy-MM-dd 上午/下午" form produced by handleTime.
    private void calcTime(String startTime, String endTime) {
        try {
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                return;
            }
            long start = TimeUtil.dateToStampYMD(startTime.substring(0, 10));
            long end = TimeUtil.dateToStampYMD(endTime.substring(0, 10));
            if (start > end) {
                ToastUtil.showShort("开始时间不能大于结束时间");
                return;
            }
            // The millisecond difference is divided in long arithmetic before it is widened, so
            // only whole days count: starts exactly two days apart give 2.0, and any partial day
            // is dropped.
            double days = (end - start) / 1000 / 60 / 60 / 24;
            // In the handleTime form, indexes 11–12 hold the two-character half-day marker.
            String s1 = startTime.substring(11, 13);
            String s2 = endTime.substring(11, 13);
            LogUtils.logi(s1 + "--" + s2);
            // Same-day ranges (days == 0) return before any adjustment. Morning–morning and
            // afternoon–afternoon add half a day, and morning–afternoon adds a whole day, so two
            // days apart from morning to afternoon gives 3.0.
            if ("上午".equals(s1) && "上午".equals(s2)) {
                if (days == 0) {
                    return;
                }
                days = days + 0.5;
                return;
            } else if ("上午".equals(s1) && "下午".equals(s2)) {
                if (days == 0) {
                    return;
                }
                days = days + 1f;
                return;
            } else if ("下午".equals(s1) && "下午".equals(s2)) {
                if (days == 0) {
                    return;
                }
                days = days + 0.5;
                return;
            } else if ("下午".equals(s1) && "上午".equals(s2)) {
                // Afternoon to morning on the same day means the start is after the end, so it
                // gets the same warning as the date check.
                if (days == 0) {
                    ToastUtil.showShort("开始时间不能大于结束时间");
                    return;
                }
            }
        } catch (ParseException e) {
            // dateToStampYMD can throw ParseException for an unparsable date, and the method then
            // ends with only a stack trace.
            e.printStackTrace();
        }
    }

}
