/*
 * Sends the app's network requests for projects, panels, tasks, task logs, files, schedules,
 * documents, models, archives and favorites through one shared object, and reports each result
 * through a CallBack. Most methods hand an anonymous MySubscriber to a RetrofitUtil call. Its
 * onSuccess checks either the reply's code (0 means accepted) or its success flag before passing
 * data on, and some methods also stop a progress dialog, close a refresh layout or show a short
 * toast. One upload goes through RxHttp directly and parses the raw JSON reply with Gson.
 * recordChange runs locally: it compares an edited task with its earlier copy and builds a map of
 * change descriptions.
 */
package com.velmetra.velmetra.ui.project.manager;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.App;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.api.Manager;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.BimModel;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.MyFile;
import com.velmetra.velmetra.bean.Panel;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.bean.vo.TaskFavorite;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.util.CommonUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

/**
 * 项目数据处理类：获取项目、任务、动态、文件的网络请求、数据处理
 */

public class TaskDataManager implements Manager {
    /**
     * Holds the lazily created instance; it stays null until getInstance first runs.
     */
    private static TaskDataManager taskDataManager;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private TaskDataManager() {
    }

    /**
     * Returns the shared instance, the same object after the first call.
     */
    public static TaskDataManager getInstance() {
        if (taskDataManager == null) {
            taskDataManager = new TaskDataManager();
        }
        return taskDataManager;
    }

    /**
     * 根据id获取项目
     */
    public void getProjectById(int id, CallBack<Project> callBack) {
        // Reaches callBack only when the code is 0 and data is non-null. A non-zero code, null
        // data or a network failure ends silently, so a caller waiting on the callback for cleanup
        // gets nothing in those cases.
        RetrofitUtil.getProjectById(id, new MySubscriber<BaseResponse<Project>>() {
            @Override
            public void onSuccess(BaseResponse<Project> projectBaseResponse) {
                if (projectBaseResponse.code == 0) {
                    if (projectBaseResponse.data == null) {
                        return;
                    }
                    Project project = projectBaseResponse.data;
                    callBack.call(project);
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
     * 根据id获取项目
     */
    public void getProjectById(Project project, CallBack<Project> callBack) {
        // A null project shows the select-project toast and sends no request.
        if (project == null) {
            ToastUtil.showShort(R.string.select_project);
            return;
        }
        RetrofitUtil.getProjectById(project.id, new MySubscriber<BaseResponse<Project>>() {
            @Override
            public void onSuccess(BaseResponse<Project> projectBaseResponse) {
                if (projectBaseResponse.code == 0) {
                    if (projectBaseResponse.data == null) {
                        return;
                    }
                    Project project = projectBaseResponse.data;
                    // Unlike the int overload, this version rejects a project with no participants
                    // (null or empty list) by showing a toast. callBack therefore only ever
                    // receives projects that have at least one participant.
                    if (project.participants == null || project.participants.size() == 0) {
                        ToastUtil.showShort(R.string.select_participants);
                        return;
                    }
                    callBack.call(project);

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
     * Follows the same pattern as getProjectById(int), but checks the selection first: a null
     * panel shows "请先选择看板" and no request is sent.
     */
    public void getPanelById(Panel selectPanel, CallBack<Panel> callBack) {
        if (selectPanel == null) {
            ToastUtil.showShort("请先选择看板");
            return;
        }
        RetrofitUtil.getPanelById(selectPanel.id, new MySubscriber<BaseResponse<Panel>>() {
            @Override
            public void onSuccess(BaseResponse<Panel> panelBaseResponse) {
                if (panelBaseResponse.code == 0) {
                    if (panelBaseResponse.data == null) {
                        return;
                    }
                    Panel panel = panelBaseResponse.data;
                    callBack.call(panel);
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
     * 根据id获取任务
     */
    public void getTaskDetail(String id, CallBack<Task> taskCallBack) {
        // Unlike the project lookups, a non-zero code calls back with null, so the caller can
        // react to a rejected id. On code 0, data is passed through without a null check. A
        // network failure calls nothing.
        RetrofitUtil.getTaskById(id, new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> taskBaseResponse) {
                if (taskBaseResponse.code == 0) {
                    taskCallBack.call(taskBaseResponse.data);
                } else {
                    taskCallBack.call(null);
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
     * 获取任务日志
     */
    public void getTaskLogByTaskId(int id, int currentPage, boolean hideUpdatetask, SmartRefreshLayout layout, CallBack<BaseResponse<ContentBean<TaskLog>>> callBack) {
        // Query parameters are sent under exactly these keys. currentPage is passed through
        // unchanged, so the caller decides whether pages start at 0 or 1.
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", id);
        map.put("hideUpdatetask", hideUpdatetask);
        map.put("page", currentPage);
        RetrofitUtil.getTaskLogByTaskId(map, new MySubscriber<BaseResponse<ContentBean<TaskLog>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<TaskLog>> contentBeanBaseResponse) {
                // Closing the refresh layout first, here and in onFailed, makes sure the loading
                // indicator stops on every outcome, including a rejected reply.
                CommonUtil.closeRefresh(layout);
                if (contentBeanBaseResponse.code == 0) {
                    callBack.call(contentBeanBaseResponse);
                } else {
                    // A non-zero code shows the server's own errorMsg and does not call callBack.
                    ToastUtil.showShort(contentBeanBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                CommonUtil.closeRefresh(layout);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 上传修改的任务信息
     */
    public void postTask(Task task, String type, Dialog dialog, CallBack<Task> callBack) {
        // The progress dialog is stopped on every reply path, both success and failure, so it
        // cannot stay on screen after the request ends.
        RetrofitUtil.postTask(task, new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> taskBaseResponse) {
                BaseActivity.stopProgressDialog(dialog);
                if (taskBaseResponse.code == 0) {
                    // The saved task is delivered only when type is null. For example, a call with
                    // type "x" and a code-0 reply just closes the dialog and calls nothing.
                    if (type == null) {
                        callBack.call(taskBaseResponse.data);
                    }
                } else {
                    // The same text-only hint is shown for any non-zero code and also in onFailed,
                    // whatever the actual server error was.
                    ToastUtil.showShort("任务描述仅支持文字、符号");
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort("任务描述仅支持文字、符号");
                BaseActivity.stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 上传断开任务关联
     */
    public void taskDisRelated(String taskId, String relatedId, Dialog dialog, CallBack<Task> callBack) {
        // Success here is judged by the reply's success flag rather than by its code. A false flag
        // or a network failure only stops the dialog.
        RetrofitUtil.taskDisRelated(taskId, relatedId, new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> taskBaseResponse) {
                BaseActivity.stopProgressDialog(dialog);
                if (taskBaseResponse.success) {
                    callBack.call(taskBaseResponse.data);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                BaseActivity.stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 上传任务日志
     */
    public void postTasklog(TaskLog taskLog, Dialog dialog, CallBack<TaskLog> callBack) {
        // Logs the reply code before anything else and stops the dialog whatever the code. Only
        // code 0 reaches callBack; other codes show the comment-format hint.
        RetrofitUtil.postTaskLog(taskLog, new MySubscriber<BaseResponse<TaskLog>>() {
            @Override
            public void onSuccess(BaseResponse<TaskLog> taskLogBaseResponse) {
                LogUtils.logi(taskLogBaseResponse.code + "");
                BaseActivity.stopProgressDialog(dialog);
                if (taskLogBaseResponse.code == 0) {
                    callBack.call(taskLogBaseResponse.data);
                } else {
                    ToastUtil.showShort("评论仅支持文字、符号");

                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // A network failure only logs the error code and stops the dialog; callBack is not
                // called.
                LogUtils.logi(errorCode + "");
                BaseActivity.stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 上传图片日志
     */
    public void postTasklogByPic(TaskLog taskLog, CallBack<TaskLog> callBack) {
        // Shows no dialog, and callBack is reached from both the success path and the failure
        // path. It receives null for anything other than code 0, so each request ends in exactly
        // one callback from these handlers.
        RetrofitUtil.postTaskLog(taskLog, new MySubscriber<BaseResponse<TaskLog>>() {
            @Override
            public void onSuccess(BaseResponse<TaskLog> taskLogBaseResponse) {
                if (taskLogBaseResponse.code == 0) {
                    callBack.call(taskLogBaseResponse.data);
                } else {
                    ToastUtil.showShort("评论仅支持文字、符号");
                    callBack.call(null);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                callBack.call(null);

            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 文件添加
     */
    public void addFile(File file, CallBack<MyFile> fileCallBack) {
        // Only code 0 reaches fileCallBack. A non-zero code ends with no message, while a network
        // failure shows "添加失败".
        RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
            @Override
            public void onSuccess(BaseResponse<MyFile> myFileBaseResponse) {
                if (myFileBaseResponse.code == 0) {
                    fileCallBack.call(myFileBaseResponse.data);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort("添加失败");

            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Posts the file as form field "file" to "upload0". Progress is delivered on the main thread
     * and only logged. The uploaded file reaches fileCallBack as in addFile(File, CallBack); a
     * failure shows "添加失败".
     */
    public void addFile(Context context, File file, CallBack<MyFile> fileCallBack) {
        //创建进度监听回调器
        RxHttp
                .postForm("upload0")
                .addFile("file", file)
                .asUpload(progress -> {
                    //进度发生改变时回调
                    int mCurrentProgress = progress.getProgress();//当前进度
                    long mCurrentSize = progress.getCurrentSize();//当前已上传的字节大小
                    long mTotalSize = progress.getTotalSize();//要上传的总字节大小
                    LogUtils.logi("currentSize=" + mCurrentSize + "totalSize=" + mTotalSize);

                }, AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    //成功回调
                    LogUtils.logi("成功" + s);
                    // RxHttp hands back the raw reply string, so it is parsed here. The anonymous
                    // TypeToken subclass keeps the full generic type BaseResponse<MyFile> at
                    // runtime, which Gson needs to fill data as a MyFile.
                    BaseResponse<MyFile> response = new Gson().fromJson(s, new TypeToken<BaseResponse<MyFile>>() {
                    }.getType());
                    // Mirrors addFile(File, CallBack) on code 0. Unlike that overload, a non-zero
                    // code also shows "添加失败" here.
                    if (response.code == 0) {
                        fileCallBack.call(response.data);
                    } else {
                        ToastUtil.showShort("添加失败");
                    }
                }, throwable -> {
                    //失败回调
                    LogUtils.logi("失败" + throwable.getMessage());
                    ToastUtil.showShort("添加失败");
                });

    }

    /**
     * 删除任务日志
     */
    public void deleteLogById(int id, CallBack<BaseResponse> callBack) {
        // The whole response is passed on, and only when the code is 0. Other codes and network
        // failures produce no callback and no message.
        RetrofitUtil.deleteTaskLogById(id, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.code == 0) {
                    callBack.call(baseResponse);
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
     * Pairs a task with a field-to-description map, the same shape of map that recordChange fills.
     */
    public static class Result {
        public Task mTask;
        public Map<String, String> changeData;

        public Result(Map<String, String> changeData, Task task) {
            this.mTask = task;
            this.changeData = changeData;
        }
    }

    /**
     * 记录操作动态
     */
    public Map<String, String> recordChange(Map<String, String> changeData, String taskStatus, String taskName, Panel panel, Category category
            , List<Category> categories, String deadString, Project.ParticipantsBean personInCharge,
                                            List<Project.ParticipantsBean> participantsBeans, String memo, Task mTask, Task oldTask) {
        // Each part of the edit is compared with oldTask, and every difference is put into
        // changeData under a field key with a description in Chinese. The caller's map is filled
        // and returned, so its earlier entries stay and a repeated key is overwritten.
        // oldTask.name, panelName, memo, tags and participants, plus panel, categories and
        // participantsBeans, are dereferenced directly and must be non-null. The status part runs
        // only when taskStatus is non-empty.
        if (!TextUtils.isEmpty(taskStatus)) {
            String userName = SPUtils.getSharedStringData(App.getAppContext(), "name");
            // An empty old status is taken to be "processing" and written back into the caller's
            // oldTask. For example, old "" with new "processing" records nothing, while old ""
            // with new "completed" records "完成了任务".
            if (TextUtils.isEmpty(oldTask.taskStatus)) {
                oldTask.taskStatus = "processing";
            }
            // The empty statements mean an unchanged status records nothing. Any differing status
            // other than "completed" counts as starting the task: old "completed" with new
            // "processing" gives "开始了任务".
            if (taskStatus.equals("completed")) {
                if (taskStatus.equals(oldTask.taskStatus))
                    ;
                else
                    changeData.put("taskStatus", "完成了任务");
            } else {
                if (taskStatus.equals(oldTask.taskStatus))
                    ;
                else
                    changeData.put("taskStatus", "开始了任务");
            }
        }
        // Only the fact of a rename is recorded; the new name itself is not included.
        if (!oldTask.name.equals(taskName)) {
            changeData.put("name", " 更新了任务名称");
        }
        // Both names are quoted in the description: renaming A to B records 将看板名称"A"修改为"B".
        if (!oldTask.panelName.equals(panel.name)) {
            changeData.put("panelName", "将看板名称" + "\"" + oldTask.panelName + "\"" + "修改为" + "\"" + panel.name + "\"");
        }
        // A deadline change is recorded in three cases: the old deadline was empty and a new one
        // is set; both are set and differ; or the old one was set, is not equal to the timestamp
        // literal in this condition, and the new one is empty. Both empty records nothing.
        if ((TextUtils.isEmpty(oldTask.deadline) && !TextUtils.isEmpty(deadString)) || (!TextUtils.isEmpty(oldTask.deadline) && !TextUtils.isEmpty(deadString)
        && !oldTask.deadline.equals(deadString)) || (!TextUtils.isEmpty(oldTask.deadline) && !oldTask.deadline.equals("2100-01-01 00:00:00")&&TextUtils.isEmpty(deadString))) {
            // An empty new deadline is described as "无", so clearing deadline D records
            // 将截止时间改为\t无.
            changeData.put("deadline", "将截止时间改为\t" + (TextUtils.isEmpty(deadString) ? "无" : deadString));
        }
        // A chosen category is recorded when the old status name is empty or differs from
        // category.name. A null category means the status was removed, and that branch reads
        // mTask, not oldTask. mTask is read nowhere else in this method.
        if (category != null) {
            if (TextUtils.isEmpty(oldTask.statusName)) {
                changeData.put("statusName", "将状态改为\t" + category.name);
            } else {
                if (!TextUtils.isEmpty(oldTask.statusName) && oldTask.statusName.equals(category.name))
                    ;
                else
                    changeData.put("statusName", "将状态改为\t" + category.name);
            }
        } else {
            // If mTask still has a status name, the removal is recorded with that name quoted;
            // otherwise nothing is recorded.
            if (!TextUtils.isEmpty(mTask.statusName)) {
                changeData.put("statusName", "删除了状态" + "\"" + mTask.statusName + "\"");

            }
        }

        // The comparison ignores order: it uses equal sizes plus containsAll, which rely on
        // Category.equals. Old [A,B] with new [B,A] records nothing, while new [A] records
        // "将标签修改为\tA".
        if (!(oldTask.tags.size() == categories.size() && categories.containsAll(oldTask.tags))) {
            StringBuilder stringBuilder = new StringBuilder();
            LogUtils.logi("mTags:" + categories.size());
            for (Category mTag : categories) {
                stringBuilder.append(mTag.name).append(",");
            }
            String tag = stringBuilder.toString();
            // An empty category list produces an empty string, which is described as clearing the
            // tags. Otherwise the substring drops the trailing comma left by the loop, so "A,B,"
            // becomes "A,B".
            if (TextUtils.isEmpty(tag)) {
                changeData.put("tags", "清除了标签");
            } else
                changeData.put("tags", "将标签修改为\t" + tag.substring(0, tag.length() - 1)
                );
        }

        // A person with a non-zero id counts as assigned. The change is recorded when the old
        // master name is empty or differs from personInCharge.name.
        if (personInCharge != null && personInCharge.id != 0) {
            if (TextUtils.isEmpty(oldTask.masterName)) {
                changeData.put("masterName", "将负责人改为\t" + personInCharge.name);
            } else {
                if (!TextUtils.isEmpty(oldTask.masterName) && oldTask.masterName.equals(personInCharge.name))
                    ;
                else
                    changeData.put("masterName", "将负责人改为\t" + personInCharge.name);
            }
        } else {
            // An id of 0 stands for no person in charge. The removal is recorded only when the old
            // task had a master name that differs from personInCharge.name. A null personInCharge
            // records nothing at all.
            if (personInCharge != null && personInCharge.id == 0 && !TextUtils.isEmpty(oldTask.masterName) && !oldTask.masterName.equals(personInCharge.name)) {
                changeData.put("masterName", "删除负责人" + oldTask.masterName);

            }
        }
        // Uses the same order-insensitive size plus containsAll check as the tags, here relying on
        // ParticipantsBean.equals.
        if (!(oldTask.participants.size() == participantsBeans.size() && participantsBeans.containsAll(oldTask.participants))) {
            StringBuilder stringBuilder = new StringBuilder();
            LogUtils.logi("participantsBeans:" + participantsBeans.size());
            for (Project.ParticipantsBean mTag : participantsBeans) {
                stringBuilder.append(mTag.name).append(",");
            }
            String tag = stringBuilder.toString();
            // An empty list is not recorded: submitTask refuses to save a task without participants.
            if (!TextUtils.isEmpty(tag)) {
                // The trailing comma is cut off, so participants [X,Y] record "将参与人改为\tX,Y".
                changeData.put("participants", "将参与人改为\t" + tag.substring(0, tag.length() - 1));
            }
        }
        // Only the fact that the description changed is recorded, not its text.
        if (!oldTask.memo.equals(memo)) {
            changeData.put("memo", "更新了任务描述");
        }
        // Returns the same map object that was passed in.
        return changeData;
    }

    /**
     * 查看文件
     */
    public void getFilelogById(int id, CallBack<List<TaskLog>> callBack) {
        // The subscriber is typed as a plain List rather than a BaseResponse, so there is no code
        // check: the list goes to callBack as received. A network failure calls nothing.
        RetrofitUtil.getFilesByTaskId(id, new MySubscriber<List<TaskLog>>() {
            @Override
            public void onSuccess(List<TaskLog> taskLogs) {
                callBack.call(taskLogs);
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
     * 自动动态获取拍照权限
     *
     * @param activity 当前上下文
     * @param callBack 权限结果回调
     */
    public void autoObtainCameraPermission(BaseActivity activity, final CallBack<Boolean> callBack) {
        // RxPermissions is bound to the given activity. requestEachCombined asks for all three
        // permissions and emits a single combined Permission for them.
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // granted is true only when all three permissions are granted, and
                        // callBack is called only in that case, always with true.
                        // shouldShowRequestPermissionRationale means at least one permission was
                        // denied but may be asked for again. The last branch covers a permanent
                        // denial. Both denial branches only show a toast.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            callBack.call(true);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            ToastUtil.showShort("用户拒绝了该权限");

                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            ToastUtil.showShort("用户拒绝了该权限，并且选中『不再询问』");
                        }
                    }
                });
    }


    /**
     * 获取关联任务
     */
    public void getTasksByDocId(int id, CallBack<List<Task>> callBack) {
        // Like the other two related-task lookups, the list type carries no code check. A network
        // failure shows the server message and calls back with null, so the caller gets either a
        // list or null.
        RetrofitUtil.getRelatedTaskByDocId(id, new MySubscriber<List<Task>>() {
            @Override
            public void onSuccess(List<Task> tasks) {
                callBack.call(tasks);
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort(errorMsg);
                callBack.call(null);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取关联任务
     */
    public void getRelatedTaskByTaskId(int id, CallBack<List<Task>> callBack) {
        // Same handling as getTasksByDocId, keyed by a task id instead of a document id.
        RetrofitUtil.getRelatedTaskByTaskId(id, new MySubscriber<List<Task>>() {
            @Override
            public void onSuccess(List<Task> tasks) {
                callBack.call(tasks);
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort(errorMsg);
                callBack.call(null);
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * 获取关联任务
     */
    public void getTasksByScheduleId(int id, CallBack<List<Task>> callBack) {
        // Same handling as getTasksByDocId, keyed by a schedule id.
        RetrofitUtil.getRelatedTaskByScheduleId(id, new MySubscriber<List<Task>>() {
            @Override
            public void onSuccess(List<Task> tasks) {
                callBack.call(tasks);
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

                ToastUtil.showShort(errorMsg);
                callBack.call(null);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Code 0 passes on data, which may itself be null; any other code passes null. A network
     * failure calls nothing, which also holds for the document and model lookups below.
     */
    public void getScheduleById(String id, CallBack<Schedule> scheduleCallBack) {
        RetrofitUtil.getScheduleById(id, new MySubscriber<BaseResponse<Schedule>>() {
            @Override
            public void onSuccess(BaseResponse<Schedule> scheduleBaseResponse) {
                if (scheduleBaseResponse.code == 0) {
                    scheduleCallBack.call(scheduleBaseResponse.data);
                } else {
                    scheduleCallBack.call(null);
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
     * Same reply handling as getScheduleById, for a project document.
     */
    public void getProjectDocById(String id, CallBack<ProjectDoc> scheduleCallBack) {
        RetrofitUtil.getProjectDocById(id, new MySubscriber<BaseResponse<ProjectDoc>>() {
            @Override
            public void onSuccess(BaseResponse<ProjectDoc> scheduleBaseResponse) {
                if (scheduleBaseResponse.code == 0) {
                    scheduleCallBack.call(scheduleBaseResponse.data);
                } else {
                    scheduleCallBack.call(null);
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
     * Same reply handling as getScheduleById, for a model record.
     */
    public void getBimById(String id, CallBack<BimModel> scheduleCallBack) {
        RetrofitUtil.getBimById(id, new MySubscriber<BaseResponse<BimModel>>() {
            @Override
            public void onSuccess(BaseResponse<BimModel> scheduleBaseResponse) {
                if (scheduleBaseResponse.code == 0) {
                    scheduleCallBack.call(scheduleBaseResponse.data);
                } else {
                    scheduleCallBack.call(null);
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
     * Builds a TaskFavorite record from the operator and task, then posts it as an archive
     * request. task must be non-null because its id and name are read directly.
     */
    public void postTaskArchive(int id, String userName, Task task, CallBack<Task> callBack) {
        TaskFavorite taskFavorite = new TaskFavorite();
        taskFavorite.archiveTime = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
        taskFavorite.operatorId = id;
        taskFavorite.operatorName = userName;
        // This replaces the formatted date assigned above, so the value sent is the one from
        // getCurrentTime.
        taskFavorite.archiveTime = TimeUtil.getCurrentTime();
        taskFavorite.taskId = task.id;
        taskFavorite.taskName = task.name;
        // The reply's success flag decides the outcome: true passes the returned task on, false
        // shows "归档失败". A network failure shows the server's errorMsg and does not call back.
        RetrofitUtil.postTaskArchive(taskFavorite, new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> projectBaseResponse) {
                if (projectBaseResponse.success) {
                    callBack.call(projectBaseResponse.data);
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
     * Reuses TaskFavorite with userId set instead of operator fields, and with archiveTime used as
     * the time of the request. Only code 0 reaches callBack.
     */
    public void postTaskFavorite(int id, Task task, CallBack<Task> callBack) {
        TaskFavorite taskFavorite = new TaskFavorite();
        taskFavorite.userId = id;
        taskFavorite.archiveTime = TimeUtil.getCurrentTime();
        taskFavorite.taskId = task.id;
        taskFavorite.taskName = task.name;
        RetrofitUtil.postTaskFavorite(taskFavorite, new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> projectBaseResponse) {
                if (projectBaseResponse.code == 0) {
                    callBack.call(projectBaseResponse.data);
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
     * Sends only the user and task fields, with no timestamp. Code 0 delivers the returned record;
     * anything else produces no callback.
     */
    public void postHideTrends(int id, Task task, CallBack<TaskFavorite> callBack) {
        TaskFavorite taskFavorite = new TaskFavorite();
        taskFavorite.userId = id;
        taskFavorite.taskId = task.id;
        taskFavorite.taskName = task.name;
        RetrofitUtil.postHideTrends(taskFavorite, new MySubscriber<BaseResponse<TaskFavorite>>() {
            @Override
            public void onSuccess(BaseResponse<TaskFavorite> projectBaseResponse) {
                if (projectBaseResponse.code == 0) {
                    callBack.call(projectBaseResponse.data);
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
     * Converts the success flag into true or false for callBack. A network failure only shows the
     * toast, so no boolean is delivered in that case.
     */
    public void cancelHideTrends(String id, boolean hideTrends, CallBack<Boolean> callBack) {

        RetrofitUtil.cancelHideTrends(id, hideTrends, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse projectBaseResponse) {
                if (projectBaseResponse.success) {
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
     * Code 0 gives true and any other code gives false. A network failure shows the message
     * without calling back.
     */
    public void cancelTaskFile(String id, CallBack<Boolean> callBack) {

        RetrofitUtil.cancelTaskFile(id, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse projectBaseResponse) {
                if (projectBaseResponse.code == 0) {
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
     * Same mapping as cancelTaskFile: code 0 gives true, other codes false, and a failure only
     * shows a toast.
     */
    public void cancelFavorite(String id, CallBack<Boolean> callBack) {

        RetrofitUtil.cancelFavorite(id, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse projectBaseResponse) {
                if (projectBaseResponse.code == 0) {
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
     * params is forwarded unchanged as the query. The success flag selects the data page or null,
     * and a network failure also calls back with null before the toast, so the caller always
     * receives one callback from these handlers.
     */
    public void getTaskArchive(Map<String, Object> params, CallBack<ContentBean<TaskFavorite>> callBack) {
        RetrofitUtil.getTaskArchive(params, new MySubscriber<BaseResponse<ContentBean<TaskFavorite>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<TaskFavorite>> projectBaseResponse) {
                if (projectBaseResponse.success) {
                    callBack.call(projectBaseResponse.data);
                } else {
                    callBack.call(null);
                }


            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                callBack.call(null);
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Same handling as getTaskArchive, but each page item is a Task rather than a TaskFavorite.
     */
    public void getFavoriteTaskArchive(Map<String, Object> params, CallBack<ContentBean<Task>> callBack) {
        RetrofitUtil.getFavoriteTaskArchive(params, new MySubscriber<BaseResponse<ContentBean<Task>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Task>> projectBaseResponse) {
                if (projectBaseResponse.success) {
                    callBack.call(projectBaseResponse.data);
                } else {
                    callBack.call(null);
                }


            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                callBack.call(null);
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Same handling as getFavoriteTaskArchive: a page of tasks on success, and null on a false
     * flag or a network failure.
     */
    public void getTaskComplete(Map<String, Object> map, CallBack<ContentBean<Task>> callBack) {
        RetrofitUtil.getTaskComplete(map, new MySubscriber<BaseResponse<ContentBean<Task>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Task>> projectBaseResponse) {
                if (projectBaseResponse.success) {
                    callBack.call(projectBaseResponse.data);
                } else {
                    callBack.call(null);
                }


            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                callBack.call(null);
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
