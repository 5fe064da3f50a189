/*
 * Checks whether a board or a status column still holds tasks before it is deleted. Each method
 * answers through a CallBack<Boolean> in which true means deletion may go ahead. Both query the
 * server asynchronously and show a toast every time they answer false. The single instance is
 * created on the first getInstance call.
 */
package com.velmetra.velmetra.ui.project.manager;

import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.api.Manager;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Panel;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.List;

public class BoardManager implements Manager {

    private static BoardManager boardManager;

    private BoardManager() {
    }

    public static BoardManager getInstance() {
        if (boardManager == null) {
            boardManager = new BoardManager();
        }
        return boardManager;
    }

    /**
     * 判断看板下是否有任务
     */
    public void judgeTask(int id, CallBack<Boolean> callBack) {
        RetrofitUtil.getPanelTasks(id, new MySubscriber<BaseResponse<List<Panel>>>() {
            @Override
            public void onSuccess(BaseResponse<List<Panel>> response) {
                // Any returned entry blocks deletion. Example: two entries give a toast and false,
                // and an empty list gives true.
                if (response.data.size() > 0) {
                    ToastUtil.showShort("不可删除有任务的看板");
                    callBack.call(false);
                } else {
                    callBack.call(true);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // A failed request also answers false, so nothing is deleted when the task count
                // is unknown.
                ToastUtil.showShort("请求错误");
                callBack.call(false);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 判断状态下是否有任务
     */
    public void judgeStatusTask(int id, CallBack<Boolean> callBack) {
        RetrofitUtil.getPanelTasksByStatus(id, new MySubscriber<BaseResponse<List<Panel>>>() {
            @Override
            public void onSuccess(BaseResponse<List<Panel>> response) {
                // Same rule as judgeTask, applied to the tasks under a status id.
                if (response.data.size() > 0) {
                    ToastUtil.showShort("不可删除有任务的状态");
                    callBack.call(false);
                } else {
                    callBack.call(true);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort("请求错误");
                callBack.call(false);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

}
