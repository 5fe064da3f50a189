/*
 * Groups project operations behind one lazily created instance: lookup, removing a favorite,
 * archive and trash with their undo, leaving, owner change, contacts, admin status and
 * participants. Each method starts one asynchronous request through RetrofitUtil and reports
 * through a CallBack. Several call it only when the response code is 0 and otherwise show a toast
 * or stay silent, so a caller may never hear back. startProgressDialog returns the dialog that
 * stopProgressDialog later cancels.
 */
package com.velmetra.velmetra.ui.project.manager;

import android.app.Activity;
import android.app.Dialog;

import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.ralverel.common.commonwidget.LoadingDialog;
import com.velmetra.velmetra.api.Manager;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Favorite;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.vo.ProjectFile;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectManager implements Manager {

    private static ProjectManager projectManager;

    private ProjectManager() {
    }

    public static ProjectManager getInstance() {
        if (projectManager == null) {
            projectManager = new ProjectManager();
        }
        return projectManager;
    }

    /**
     * 根据id获取项目
     */
    public void getProjectById(int id, CallBack<Project> callBack) {
        RetrofitUtil.getProjectById(id, new MySubscriber<BaseResponse<Project>>() {
            @Override
            public void onSuccess(BaseResponse<Project> response) {
                // A non-zero code gives neither a callback nor a toast; only a failed request
                // shows errorMsg.
                if (response.code == 0) {
                    callBack.call(response.data);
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
     * 取消收藏
     */
    public void deleteFavoriteById(Activity activity, Long favoriteId, CallBack<Favorite> callBack) {
        // The loading dialog is closed in both onSuccess and onFailed, so it does not stay on
        // screen either way.
        Dialog dialog = startProgressDialog(activity);
        // The Long id is narrowed with intValue, so a null favoriteId throws before any request is
        // sent.
        RetrofitUtil.deleteFavoriteById(favoriteId.intValue(), new MySubscriber<BaseResponse<Favorite>>() {
            @Override
            public void onSuccess(BaseResponse<Favorite> response) {
                stopProgressDialog(dialog);
                if (response.code == 0) {
                    callBack.call(response.data);
                } else {
                    ToastUtil.showShort("取消收藏失败");
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 项目归档
     */
    public void postProjectArchive(Project project, CallBack<Project> callBack) {
        // The operator recorded is the project's builder, taken from the project, and the archive
        // time is the current date in the year-to-seconds format.
        ProjectFile file = new ProjectFile();
        file.archiveTime = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
        file.operatorId = project.builderId;
        file.operatorName = project.builderName;
        file.projectId = project.id;
        file.projectName = project.name;
        RetrofitUtil.postProjectArchive(file, new MySubscriber<BaseResponse<Project>>() {
            @Override
            public void onSuccess(BaseResponse<Project> response) {
                if (response.code == 0) {
                    callBack.call(response.data);
                } else {
                    ToastUtil.showShort("归档失败");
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
     * 项目放入垃圾桶
     */
    public void postProjectGarbage(Project project, CallBack<Project> callBack) {
        // Built the same way as for archiving, except that garbageTime is stamped instead of
        // archiveTime.
        ProjectFile file = new ProjectFile();
        file.garbageTime = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
        file.operatorId = project.builderId;
        file.operatorName = project.builderName;
        file.projectId = project.id;
        file.projectName = project.name;
        RetrofitUtil.postProjectGarbage(file, new MySubscriber<BaseResponse<Project>>() {
            @Override
            public void onSuccess(BaseResponse<Project> response) {
                if (response.code == 0) {
                    callBack.call(response.data);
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

    public void leaveProject(int id, int userid, CallBack<Boolean> callBack) {
        RetrofitUtil.leaveProject(id, userid, new MySubscriber<BaseResponse<Boolean>>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                // On code 0 the callback gets the server's Boolean from data; any other code gives
                // no callback.
                if (response.code == 0) {
                    callBack.call(response.data);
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

    public void projectMasterChange(int id, int userid, CallBack<Boolean> callBack) {
        RetrofitUtil.projectMasterChange(id, userid, new MySubscriber<BaseResponse<Boolean>>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                // Like leaveProject, only code 0 reaches the callback.
                if (response.code == 0) {
                    callBack.call(response.data);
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
     * 获取联系人
     */
    public void getData(CallBack<List<Project.ParticipantsBean>> callBack) {
        // The empty map sends no filter parameters.
        Map<String, Object> map = new HashMap<>();
        RetrofitUtil.getUsers(map, new MySubscriber<BaseResponse<ContentBean<Project.ParticipantsBean>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Project.ParticipantsBean>> response) {
                if (response.code == 0) {
                    // An empty contact list gives no callback at all, and neither does a failed
                    // request.
                    if (response.data.content.size() > 0) {
                        callBack.call(response.data.content);
                    }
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
     * 查询项目管理员状态
     */
    public void getProjectAdminById(int id, CallBack<Boolean> callBack) {
        RetrofitUtil.getProjectAdminById(id, new MySubscriber<BaseResponse<Boolean>>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                // The result follows the success flag, and data is ignored. Example: success false
                // gives false, success true gives true. A failed request gives nothing.
                if (!response.success) {
                    callBack.call(false);
                } else {
                    callBack.call(response.success);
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
     * 添加统计管理员
     */
    public void addStatisticsAdmin(int id, List<Integer> mDatas, CallBack<Boolean> callBack) {
        RetrofitUtil.addStatisticsAdmin(id, mDatas, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Any non-zero code and any failed request both report false.
                if (response.code == 0) {
                    callBack.call(true);
                } else {
                    callBack.call(false);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                callBack.call(false);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 添加项目参与人
     */
    public void postParticipantes(int id, List<Project.ParticipantsBean> list, CallBack<Boolean> callBack) {
        // Only the ids are sent, in list order. An empty list sends an empty id list.
        List<Integer> mDatas = new ArrayList<>();
        for (Project.ParticipantsBean userInfo : list) {
            mDatas.add(userInfo.id);
        }
        RetrofitUtil.postParticipantes(id, mDatas, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A failed request leaves the callback uncalled, unlike addStatisticsAdmin.
                if (response.code == 0) {
                    callBack.call(true);
                } else {
                    callBack.call(false);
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
     * 取消归档
     */
    public void cancelFile(int id, CallBack<Boolean> callBack) {
        RetrofitUtil.cancelFile(id, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A non-zero code gives false; a failed request only shows errorMsg.
                if (response.code == 0) {
                    callBack.call(true);
                } else {
                    callBack.call(false);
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
     * 取消放入垃圾桶
     */
    public void cancelGarbage(int id, CallBack<Boolean> callBack) {
        RetrofitUtil.cancelGarbage(id, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Same outcome handling as cancelFile.
                if (response.code == 0) {
                    callBack.call(true);
                } else {
                    callBack.call(false);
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
     * The returned Dialog must be kept and passed to stopProgressDialog to close it.
     */
    public Dialog startProgressDialog(Activity activity) {
        return LoadingDialog.showDialogForLoading(activity);
    }

    public Dialog startProgressDialog(Activity activity, String msg) {
        return LoadingDialog.showDialogForLoading(activity, msg, true);
    }

    /**
     * Static, so the dialog can be closed from a response callback without the instance.
     */
    public static void stopProgressDialog(Dialog mLoadingDialog) {
        LoadingDialog.cancelDialogForLoading(mLoadingDialog);
    }
}
