/*
 * Wraps the app's network endpoints in static helpers. Every static method except download gets
 * the service from Api.getDefault(1), applies the RxSchedulers.io_main() transformer and
 * subscribes the caller's MySubscriber, so results reach the caller only through that subscriber's
 * callbacks. Several list queries write fixed entries, such as a page size, into the caller's
 * params map before the request goes out. download instead hands a plain OkHttp call to a
 * caller-supplied Callback. The instance method putImgs runs the private uploadFile and then
 * upload for each image path at the same time, gathers the MyFile results and reports them to a
 * CallBack.
 */
package com.velmetra.velmetra.net;

import android.content.Context;

import com.ralverel.common.baseapp.BaseApplication;
import com.ralverel.common.baserx.RxSchedulers;
import com.ralverel.common.commonutils.LogUtils;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.Bank;
import com.velmetra.velmetra.bean.BimModel;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.ContactMan;
import com.velmetra.velmetra.bean.Equipment;
import com.velmetra.velmetra.bean.Favorite;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.FinanceChose;
import com.velmetra.velmetra.bean.FlowBean;
import com.velmetra.velmetra.bean.Holiday;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.LeaveTimeRequest;
import com.velmetra.velmetra.bean.Message;
import com.velmetra.velmetra.bean.MyFile;
import com.velmetra.velmetra.bean.Panel;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.bean.Region;
import com.velmetra.velmetra.bean.Reimburse;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.ScheduleAnswer;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.bean.UserInfo;
import com.velmetra.velmetra.bean.Version;
import com.velmetra.velmetra.bean.WorkTime;
import com.velmetra.velmetra.bean.WorkTimeDetail;
import com.velmetra.velmetra.bean.WorkTimeDuration;
import com.velmetra.velmetra.bean.WorkTimeWeek;
import com.velmetra.velmetra.bean.vo.ProjectFile;
import com.velmetra.velmetra.bean.vo.PullbackTask;
import com.velmetra.velmetra.bean.vo.TaskFavorite;
import com.velmetra.velmetra.bean.vo.WorkTimeVo;
import com.velmetra.velmetra.net.upload.PushFileManage;
import com.velmetra.velmetra.ui.project.manager.CallBack;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The class holds no fields, so the static helpers share no state. putImgs is the only instance
 * method and needs an instance; each call keeps its own result list.
 */
public class RetrofitUtil {

    /**
     * 登录
     *
     * @param mobile
     * @param pwd
     * @param mySubscriber
     */
    public static void login(String mobile, String pwd, MySubscriber<BaseResponse<UserInfo>> mySubscriber) {
        // The helpers below all use this three-step chain: service from Api.getDefault(1), then
        // the io_main transformer, then subscribe. mobile and pwd go to the service method
        // unchanged, with no check for null or empty here.
        Api.getDefault(1).login(mobile, pwd)
                .compose(RxSchedulers.<BaseResponse<UserInfo>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 登出
     *
     * @param mySubscriber
     */
    public static void logout(MySubscriber<BaseResponse<UserInfo>> mySubscriber) {
        // Takes no arguments. The subscriber is typed for the same BaseResponse<UserInfo> as
        // login, so the same subscriber type can serve both calls.
        Api.getDefault(1).logout()
                .compose(RxSchedulers.<BaseResponse<UserInfo>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 短信验证码登录
     *
     * @param phone
     * @param code
     * @param mySubscriber
     */
    public static void loginbysms(String phone, String code, MySubscriber<BaseResponse<UserInfo>> mySubscriber) {
        // phone and code pass through unchanged. Both are Strings and are not checked for null or
        // empty before the call.
        Api.getDefault(1).loginbysms(phone, code)
                .compose(RxSchedulers.<BaseResponse<UserInfo>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param mySubscriber
     */
    public static void getSms(String phone, MySubscriber<BaseResponse<Boolean>> mySubscriber) {
        // The subscriber gets only a BaseResponse<Boolean>, so it learns whether the request was
        // accepted, not any code value.
        Api.getDefault(1).getSms(phone)
                .compose(RxSchedulers.<BaseResponse<Boolean>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 通讯录的Get请求
     * @param params
     * @param mySubscriber
     */
    public static void getUsers(Map<String, Object> params, MySubscriber<BaseResponse<ContentBean<Project.ParticipantsBean>>> mySubscriber) {
        // This writes into the caller's map, not a copy. After the call, size 1000 and forbid true
        // stay in params and replace any values the caller had for those keys. A null map throws
        // NullPointerException here, and an unmodifiable map throws UnsupportedOperationException,
        // both before any request is made.
        params.put("size",1000);
        // forbid is always sent as true. A caller cannot turn it off through params, because this
        // put runs after the caller's entries are already in the map.
        params.put("forbid",true);
        Api.getDefault(1).getUsers(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<Project.ParticipantsBean>>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 获取自己的信息
     * @param userId
     * @param mySubscriber
     */
    public static void getCurrentUser(int userId, MySubscriber<BaseResponse<UserInfo>> mySubscriber) {
        // userId is a primitive int, so there is no null case. The result shape is the same
        // UserInfo wrapper that login returns.
        Api.getDefault(1).getCurrentUser(userId)
                .compose(RxSchedulers.<BaseResponse<UserInfo>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 注册 | 完善个人信息
     * @param userInfo
     * @param mySubscriber
     */
    public static void postUser(UserInfo userInfo, MySubscriber<BaseResponse<UserInfo>> mySubscriber) {
        // The UserInfo object is passed as is, with no field checks here. The same call covers
        // both registering and completing a profile.
        Api.getDefault(1).postUser(userInfo)
                .compose(RxSchedulers.<BaseResponse<UserInfo>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 重置密码
     * @param userId
     * @param reqBody
     * @param mySubscriber
     */
    public static void pwdReset(int userId, Map<String, Object> reqBody, MySubscriber<BaseResponse<UserInfo>> mySubscriber) {
        // userId and reqBody are separate arguments. reqBody goes through unchanged, unlike the
        // paging helpers that add keys to their maps.
        Api.getDefault(1).pwdReset(userId, reqBody)
                .compose(RxSchedulers.<BaseResponse<UserInfo>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 根据条件查询用户
     * @param params
     * @param mySubscriber
     */
    public static void getUsersByName(Map<String,Object> params, MySubscriber<List<UserInfo>> mySubscriber) {
        // The subscriber is typed List<UserInfo> rather than a BaseResponse wrapper, so this
        // endpoint's result reaches onSuccess as a bare list. params is not modified here.
        Api.getDefault(1).getUsersByName(params)
                .compose(RxSchedulers.<List<UserInfo>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     *  获得地区列表
     * @param mySubscriber
     */
    public static void getRegionAll(MySubscriber<BaseResponse<List<Region>>> mySubscriber) {
        // Takes no arguments. The whole region list arrives in one BaseResponse, with no paging
        // parameters sent.
        Api.getDefault(1).getRegionAll()
                .compose(RxSchedulers.<BaseResponse<List<Region>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 获得行业
     * @param mySubscriber
     */
    public static void getCategoryAll(MySubscriber<BaseResponse<List<Category>>> mySubscriber) {
        // Like getRegionAll, this asks for the full category list in one response, without paging.
        Api.getDefault(1).getCategoryAll()
                .compose(RxSchedulers.<BaseResponse<List<Category>>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 创建项目
     * @param project
     * @param mySubscriber
     */
    public static void postProject(Project project, MySubscriber<BaseResponse<Project>> mySubscriber) {
        Api.getDefault(1).postProject(project)
                .compose(RxSchedulers.<BaseResponse<Project>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 项目归档
     * @param pFile
     * @param mySubscriber
     */
    public static void postProjectArchive(ProjectFile pFile, MySubscriber<BaseResponse<Project>> mySubscriber) {
        Api.getDefault(1).postProjectArchive(pFile)
                .compose(RxSchedulers.<BaseResponse<Project>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 项目移入回收站
     * @param pFile
     * @param mySubscriber
     */
    public static void postProjectGarbage(ProjectFile pFile, MySubscriber<BaseResponse<Project>> mySubscriber) {
        Api.getDefault(1).postProjectGarbage(pFile)
                .compose(RxSchedulers.<BaseResponse<Project>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 添加参与者
     * @param projectId
     * @param userInfos
     * @param mySubscriber
     */
    public static void postParticipantes(int projectId, List<Integer> userInfos, MySubscriber<BaseResponse> mySubscriber) {
        // userInfos holds Integer user ids, not UserInfo objects. The whole list, even if empty,
        // goes out in one request.
        Api.getDefault(1).postParticipantes(projectId, userInfos)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 获取参与的项目分页
     * @param params
     * @param mySubscriber
     */
    public static void getProjectOfMine(Map<String,Object> params, MySubscriber<List<Project>> mySubscriber) {
        // params is passed unchanged, so any paging entries come only from the caller. getTask, by
        // contrast, forces size 10.
        Api.getDefault(1).getProjectOfMine(params)
                .compose(RxSchedulers.<List<Project>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 选择项目(右上角下拉项目的接口)
     * @param params
     * @param mySubscriber
     */
    public static void getProjectByName(Map<String,Object> params, MySubscriber<List<Project>> mySubscriber) {
        // Same input and result shape as getProjectOfMine, a caller-built map and a bare
        // List<Project>, but it calls a different service method.
        Api.getDefault(1).getProjectByName(params)
                .compose(RxSchedulers.<List<Project>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * Takes no arguments and yields a Boolean inside BaseResponse. No project id is sent, unlike
     * getProjectAdminById, which takes one.
     */
    public static void getProjectPurview( MySubscriber<BaseResponse<Boolean>> mySubscriber) {
        Api.getDefault(1).getProjectPurview()
                .compose(RxSchedulers.<BaseResponse<Boolean>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     *  根据邀请码加入项目
     * @param code
     * @param mySubscriber
     */
    public static void getProjectByCode(String code, MySubscriber<BaseResponse<Project>> mySubscriber) {
        // The invite code is sent as a String. The resulting Project comes back wrapped in
        // BaseResponse.
        Api.getDefault(1).getProjectByCode(code)
                .compose(RxSchedulers.<BaseResponse<Project>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 删除收藏(收藏项目)
     * @param favoriteId
     * @param mySubscriber
     */
    public static void deleteFavoriteById(int favoriteId,  MySubscriber<BaseResponse<Favorite>> mySubscriber) {
        Api.getDefault(1).deleteFavoriteById(favoriteId)
                .compose(RxSchedulers.<BaseResponse<Favorite>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 项目的详情
     * @param projectId
     * @param mySubscriber
     */
    public static void getProjectById(int projectId,  MySubscriber<BaseResponse<Project>> mySubscriber) {
        Api.getDefault(1).getProjectById(projectId)
                .compose(RxSchedulers.<BaseResponse<Project>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * Takes the same int project id as getProjectById, but the subscriber receives only a Boolean.
     */
    public static void getProjectAdminById(int projectId,  MySubscriber<BaseResponse<Boolean>> mySubscriber) {
        Api.getDefault(1).getProjectAdminById(projectId)
                .compose(RxSchedulers.<BaseResponse<Boolean>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 添加统计管理员
     * @param projectId
     * @param mySubscriber
     */
    public static void addStatisticsAdmin(int projectId, List<Integer> adminIds,
                                         MySubscriber<BaseResponse> mySubscriber) {
        // adminIds goes out as one list in a single request, not one call per admin. An empty list
        // is passed through unchanged.
        Api.getDefault(1).addStatisticsAdmin(projectId,adminIds)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 项目取消归档
     * @param attachmentId
     * @param mySubscriber
     */
    public static void cancelFile(int attachmentId, MySubscriber<BaseResponse> mySubscriber) {
        // cancelFile and cancelGarbage take an int attachment id. postProjectArchive and
        // postProjectGarbage above take a whole ProjectFile instead.
        Api.getDefault(1).cancelFile(attachmentId)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 项目取消回收站
     * @param attachmentId
     * @param mySubscriber
     */
    public static void cancelGarbage(int attachmentId, MySubscriber<BaseResponse> mySubscriber) {
        Api.getDefault(1).cancelGarbage(attachmentId)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 退出该项目
     * @param projectId
     * @param participateId
     * @param mySubscriber
     */
    public static void leaveProject(int projectId, int participateId, MySubscriber<BaseResponse<Boolean>> mySubscriber) {
        // Needs both the project id and the participation id. The outcome comes back as a Boolean.
        Api.getDefault(1).leaveProject(projectId, participateId)
                .compose(RxSchedulers.<BaseResponse<Boolean>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 转移管理员
     * @param projectId
     * @param mySubscriber
     */
    public static void projectMasterChange(int projectId, int userId, MySubscriber<BaseResponse<Boolean>> mySubscriber) {
        // Takes the project id and the id of the user who becomes master. The outcome comes back
        // as a Boolean.
        Api.getDefault(1).projectMasterChange(projectId, userId)
                .compose(RxSchedulers.<BaseResponse<Boolean>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 根据userId查询用户收藏
     * @param params
     * @param mySubscriber
     */
    public static void getFavoriteOfMine(Map<String,Object> params, MySubscriber<BaseResponse<List<Favorite>>> mySubscriber) {
        Api.getDefault(1).getFavoriteOfMine(params)
                .compose(RxSchedulers.<BaseResponse<List<Favorite>>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 上传文件
     * @param fileName
     * @param mySubscriber
     */
    public static void uploadFile(File fileName, MySubscriber<BaseResponse<MyFile>> mySubscriber) {

        // RequestBody.create with a File reads the file only when the request body is written, so
        // the file must still exist when the call actually runs.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileName);
        // The form field is named file, and the part's filename comes from File.getName. For
        // example, a file at a/b/photo.jpg is sent as photo.jpg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName.getName(), requestFile);

        // The private upload below also uses this overload, which is how each compressed image in
        // putImgs reaches the server.
        Api.getDefault(1).uploadFile(body)
                .compose(RxSchedulers.<BaseResponse<MyFile>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 上传文件(经PushFileManage生成表单part)
     * @param context
     * @param file
     * @param mySubscriber
     */
    public static void uploadFile(Context context, File file,  MySubscriber<BaseResponse<MyFile>> mySubscriber) {

        // Building the part is left to PushFileManage. It receives the context, true, the file,
        // the field name file and the media type. Only the returned Part is used, and it goes to
        // the same uploadFile service method as the overload above.
        MultipartBody.Part body = new PushFileManage(context, true, file, "file", "multipart/form-data")
                .pushFileBackPart();

        Api.getDefault(1).uploadFile(body)
                .compose(RxSchedulers.<BaseResponse<MyFile>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 上传文件
     * @param fileName
     * @param mySubscriber
     */
    public static void uploadFile1(File fileName, MySubscriber<BaseResponse<MyFile>> mySubscriber) {

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileName);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName.getName(), requestFile);

        // Builds the same Part as uploadFile(File) but sends it to the service's uploadFile1
        // method. The two helpers differ only in which service method receives the part.
        Api.getDefault(1).uploadFile1(body)
                .compose(RxSchedulers.<BaseResponse<MyFile>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     *创建收藏
     * @param favorite
     * @param mySubscriber
     */
    public static void postFavorite(Favorite favorite, MySubscriber<BaseResponse<Favorite>> mySubscriber) {
        Api.getDefault(1).postFavorite(favorite)
                .compose(RxSchedulers.<BaseResponse<Favorite>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 添加面板
     * @param panel
     * @param mySubscriber
     */
    public static void postPanel(Panel panel, MySubscriber<BaseResponse<Panel>> mySubscriber) {
        Api.getDefault(1).postPanel(panel)
                .compose(RxSchedulers.<BaseResponse<Panel>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 查询项目的所有项目面板(查询搜索的是任务)
     * @param params
     * @param mySubscriber
     */
    public static void getPanel(Map<String,Object> params, MySubscriber<List<Panel>> mySubscriber) {
        // This overwrites any size in the caller's params with 20. The map is changed in place, so
        // a map reused for later calls keeps size 20.
        params.put("size",20);
        Api.getDefault(1).getPanel(params)
                .compose(RxSchedulers.<List<Panel>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 查询项目下所有面板及对应的任务
     * @param projectId
     * @param mySubscriber
     */
    public static void getPanelTasks(int projectId, MySubscriber<BaseResponse<List<Panel>>> mySubscriber) {
        Api.getDefault(1).getPanelTasks(projectId)
                .compose(RxSchedulers.<BaseResponse<List<Panel>>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 根据任务的状态查询
     * @param projectId
     * @param mySubscriber
     */
    public static void getPanelTasksByStatus(int projectId, MySubscriber<BaseResponse<List<Panel>>> mySubscriber) {
        // Takes only the project id, like getPanelTasks, and returns the same
        // BaseResponse<List<Panel>> shape. The only difference is the service method called.
        Api.getDefault(1).getPanelTasksByStatus(projectId)
                .compose(RxSchedulers.<BaseResponse<List<Panel>>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 面板详情(查询搜索的是任务)
     * @param panelId
     * @param mySubscriber
     */
    public static void getPanelById(int panelId, MySubscriber<BaseResponse<Panel>> mySubscriber) {
        Api.getDefault(1).getPanelById(panelId)
                .compose(RxSchedulers.<BaseResponse<Panel>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 删除面板(删除标签)
     * @param panelId
     * @param mySubscriber
     */
    public static void deletePanelById(int panelId, MySubscriber<BaseResponse> mySubscriber) {
        Api.getDefault(1).deletePanelById(panelId)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 通过面板id获取具备编辑权限的用户(禁锢人员,返回List)
     * @param panelId
     * @param mySubscriber
     */
    public static void getPanelMaster(int panelId, MySubscriber<List<Project.ParticipantsBean>> mySubscriber) {
        // The editors come back as a bare List<ParticipantsBean>, with no BaseResponse wrapper
        // around it.
        Api.getDefault(1).getPanelMaster(panelId)
                .compose(RxSchedulers.<List<Project.ParticipantsBean>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 删除标签
     * @param panelId
     * @param mySubscriber
     */
    public static void deleteStatusById(int panelId, MySubscriber<BaseResponse> mySubscriber) {
        // The int passed in as panelId is sent to deleteStatusById. The delete helpers around here
        // each take a bare int id and receive an untyped BaseResponse.
        Api.getDefault(1).deleteStatusById(panelId)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 删除标签
     * @param tagId
     * @param mySubscriber
     */
    public static void deleteTagById(int tagId, MySubscriber<BaseResponse> mySubscriber) {
        Api.getDefault(1).deleteTagById(tagId)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 联系人、合作单位
     * @param contactMan
     * @param mySubscriber
     */
    public static void postContactMan(ContactMan contactMan, MySubscriber<BaseResponse<ContactMan>> mySubscriber) {
        Api.getDefault(1).postContactMan(contactMan)
                .compose(RxSchedulers.<BaseResponse<ContactMan>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 详情(联系人、合作单位)
     * @param contactManId
     * @param mySubscriber
     */
    public static void getProjectContactById(int contactManId, MySubscriber<BaseResponse<List<ContactMan>>> mySubscriber) {
        // Takes one contact id, but the subscriber is typed for a List<ContactMan> inside
        // BaseResponse.
        Api.getDefault(1).getProjectContactById(contactManId)
                .compose(RxSchedulers.<BaseResponse<List<ContactMan>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 创建任务
     * @param task
     * @param mySubscriber
     */
    public static void postTask(Task task, MySubscriber<BaseResponse<Task>> mySubscriber) {
        Api.getDefault(1).postTask(task)
                .compose(RxSchedulers.<BaseResponse<Task>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 解除相关任务
     * @param id0
     * @param id1
     * @param mySubscriber
     */
    public static void taskDisRelated(String id0, String id1, MySubscriber<BaseResponse<Task>> mySubscriber) {
        // A new map is built on each call, so nothing carries over between calls. The two task ids
        // go under keys id0 and id1, in the order the caller passes them.
        Map<String,Object> params = new HashMap<>();
        params.put("id0",id0);
        params.put("id1",id1);
        Api.getDefault(1).disRelated(params)
                .compose(RxSchedulers.<BaseResponse<Task>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 解除相关的模型
     * @param taskId
     * @param bimId
     * @param mySubscriber
     */
    public static void disRelatedBim(String taskId, String bimId, MySubscriber<BaseResponse> mySubscriber) {
        // A new map per call holds keys taskId and bimId. HashMap accepts null values, so a null
        // id is stored and sent without a check.
        Map<String,Object> params = new HashMap<>();
        params.put("taskId",taskId);
        params.put("bimId",bimId);
        Api.getDefault(1).disRelatedBim(params)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 解除相关的文档
     * @param taskId
     * @param docId
     * @param mySubscriber
     */
    public static void disRelatedDoc(String taskId, String docId, MySubscriber<BaseResponse> mySubscriber) {
        Map<String,Object> params = new HashMap<>();
        params.put("taskId",taskId);
        params.put("bimId",docId);
        Api.getDefault(1).disRelatedDoc(params)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 解除相关的日程
     * @param taskId
     * @param scheduleId
     * @param mySubscriber
     */
    public static void disRelatedSchedule(String taskId, String scheduleId, MySubscriber<BaseResponse> mySubscriber) {
        // Same pattern as disRelatedBim, with keys taskId and scheduleId in a new map on each
        // call.
        Map<String,Object> params = new HashMap<>();
        params.put("taskId",taskId);
        params.put("scheduleId",scheduleId);
        Api.getDefault(1).disRelatedSchedule(params)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 任务分页
     * @param params
     * @param mySubscriber
     */
    public static void getTask(Map<String,Object> params, MySubscriber<BaseResponse<ContentBean<Task>>> mySubscriber) {
        // size 10 replaces any size the caller put in params. Page numbers or other filters the
        // caller set stay in the map and are sent as well.
        params.put("size",10); //返回的数据量
        Api.getDefault(1).getTask(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<Task>>>io_main())
                .subscribe(mySubscriber);
    }


    /**
     * 任务分页
     * @param params
     * @param mySubscriber
     */
    public static void getMineTask(Map<String,Object> params, String type, MySubscriber<BaseResponse<ContentBean<Task>>> mySubscriber) {
        // type goes to the service as its own argument, ahead of params. size is again forced to
        // 10 in the caller's map.
        params.put("size",10); //返回的数据量
        Api.getDefault(1).getMineTask(type, params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<Task>>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 已完成任务分页
     * @param params
     * @param mySubscriber
     */
    public static void getTaskComplete(Map<String,Object> params, MySubscriber<BaseResponse<ContentBean<Task>>> mySubscriber) {
        // Completed tasks use pages of 30 instead of 10. This value overwrites whatever size the
        // caller had set.
        params.put("size",30);
        Api.getDefault(1).getTaskComplete(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<Task>>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 查询项目下所有的归档日志分页
     * 获取该用户在项目中的收藏
     * @param params 请求参数
     * @param mySubscriber  回调
     */
    public static void getTaskArchive(Map<String,Object> params, MySubscriber<BaseResponse<ContentBean<TaskFavorite>>> mySubscriber) {
        // Both archive queries force size 30. They differ in service method and element type:
        // TaskFavorite here, Task in getFavoriteTaskArchive.
        params.put("size",30);
        Api.getDefault(1).getTaskArchive(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<TaskFavorite>>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 查询项目下所有的归档日志分页
     * 获取该用户在项目中的收藏
     * @param params 请求参数
     * @param mySubscriber  回调
     */
    public static void getFavoriteTaskArchive(Map<String,Object> params, MySubscriber<BaseResponse<ContentBean<Task>>> mySubscriber) {
        params.put("size",30);
        Api.getDefault(1).getFavoriteTaskArchive(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<Task>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 通过任务Id获取任务详情
     * @param taskId
     * @param mySubscriber
     */
    public static void getTaskById(String taskId, MySubscriber<BaseResponse<Task>> mySubscriber) {
        // taskId is a String here, while deleteTaskById and getRelatedsById take an int. A caller
        // holding one form must convert before calling the other.
        Api.getDefault(1).getTaskById(taskId)
                .compose(RxSchedulers.<BaseResponse<Task>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 删除任务
     * @param taskId
     * @param mySubscriber
     */
    public static void deleteTaskById(int taskId, MySubscriber<BaseResponse<Task>> mySubscriber) {
        Api.getDefault(1).deleteTaskById(taskId)
                .compose(RxSchedulers.<BaseResponse<Task>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 关联任务详情
     * @param taskId
     * @param mySubscriber
     */
    public static void getRelatedsById(int taskId, MySubscriber<List<Task>> mySubscriber) {
        Api.getDefault(1).getRelatedsById(taskId)
                .compose(RxSchedulers.<List<Task>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 任务归档
     *  @param project
     * @param mySubscriber
     */
    public static void postTaskArchive(TaskFavorite project, MySubscriber<BaseResponse<Task>> mySubscriber) {
        // postTaskArchive, postHideTrends and postTaskFavorite all send a TaskFavorite. Only
        // postHideTrends types its result as TaskFavorite; the other two use Task.
        Api.getDefault(1).postTaskArchive(project)
                .compose(RxSchedulers.<BaseResponse<Task>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 隐藏动态
     * @param project
     * @param mySubscriber
     */
    public static void postHideTrends(TaskFavorite project, MySubscriber<BaseResponse<TaskFavorite>> mySubscriber) {
        Api.getDefault(1).postHideTrends(project)
                .compose(RxSchedulers.<BaseResponse<TaskFavorite>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 任务收藏
     * @param project
     * @param mySubscriber
     */
    public static void postTaskFavorite(TaskFavorite project, MySubscriber<BaseResponse<Task>> mySubscriber) {
        Api.getDefault(1).postTaskFavorite(project)
                .compose(RxSchedulers.<BaseResponse<Task>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 取消隐藏
     * @param taskId
     * @param hideTrends
     * @param mySubscriber
     */
    public static void cancelHideTrends(String taskId, boolean hideTrends, MySubscriber<BaseResponse> mySubscriber) {
        // hideTrends is passed through as given, so the same helper can send either true or false
        // for the task.
        Api.getDefault(1).cancelHideTrends(taskId, hideTrends)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 取消任务归档
     * @param projectId
     * @param mySubscriber
     */
    public static void cancelTaskFile(String projectId, MySubscriber<BaseResponse> mySubscriber) {
        Api.getDefault(1).cancelTaskFile(projectId)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 取消任务收藏
     * @param projectId
     * @param mySubscriber
     */
    public static void cancelFavorite(String projectId, MySubscriber<BaseResponse> mySubscriber) {
        Api.getDefault(1).cancelFavorite(projectId)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 根据文档id获取关联任务信息
     * @param id
     * @param mySubscriber
     */
    public static void getRelatedTaskByDocId(int id, MySubscriber<List<Task>> mySubscriber) {
        // getRelatedTaskByDocId, getRelatedTaskByTaskId and getRelatedTaskByScheduleId differ only
        // in the service method called. All three take an int id and return a bare List<Task>.
        Api.getDefault(1).getRelatedTaskByDocId(id)
                .compose(RxSchedulers.<List<Task>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 根据关联的其他任务id获取相关联的任务
     * @param id
     * @param mySubscriber
     */
    public static void getRelatedTaskByTaskId(int id, MySubscriber<List<Task>> mySubscriber) {
        Api.getDefault(1).getRelatedTaskByTaskId(id)
                .compose(RxSchedulers.<List<Task>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 根据关联的日程id获取相关联的任务
     * @param id
     * @param mySubscriber
     */
    public static void getRelatedTaskByScheduleId(int id, MySubscriber<List<Task>> mySubscriber) {
        Api.getDefault(1).getRelatedTaskByScheduleId(id)
                .compose(RxSchedulers.<List<Task>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 获取相关联的文档
     * @param id
     * @param mySubscriber
     */
    public static void getDocsById(int id, MySubscriber<List<ProjectDoc>> mySubscriber) {
        // Takes the same kind of int id as the related-task lookups. This one and getSchedulesById
        // return bare lists of ProjectDoc and Schedule.
        Api.getDefault(1).getDocsById(id)
                .compose(RxSchedulers.<List<ProjectDoc>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 获取相关联的日程
     * @param id
     * @param mySubscriber
     */
    public static void getSchedulesById(int id, MySubscriber<List<Schedule>> mySubscriber) {
        Api.getDefault(1).getSchedulesById(id)
                .compose(RxSchedulers.<List<Schedule>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 添加评论(任务下的)
     * @param taskLog
     * @param mySubscriber
     */
    public static void postTaskLog(TaskLog taskLog, MySubscriber<BaseResponse<TaskLog>> mySubscriber) {
        Api.getDefault(1).postTaskLog(taskLog)
                .compose(RxSchedulers.<BaseResponse<TaskLog>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 查看评论
     * @param taskId
     * @param mySubscriber
     */
    public static void getFilesByTaskId(int taskId, MySubscriber<List<TaskLog>> mySubscriber) {
        // Returns a bare List<TaskLog> for one task. getTaskLogByTaskId below returns the paged
        // form inside ContentBean.
        Api.getDefault(1).getFilesByTaskId(taskId)
                .compose(RxSchedulers.<List<TaskLog>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 删除评论
     * @param taskLogId
     * @param mySubscriber
     */
    public static void deleteTaskLogById(int taskLogId, MySubscriber<BaseResponse> mySubscriber) {
        Api.getDefault(1).deleteTaskLogById(taskLogId)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 审阅分页(任务接口下面的评论)
     * @param params
     * @param mySubscriber
     */
    public static void getTaskLogByTaskId(Map<String,Object> params, MySubscriber<BaseResponse<ContentBean<TaskLog>>> mySubscriber) {
        // Only size 10 is added, overwriting the caller's value. Any task id travels in params
        // from the caller, since this helper puts nothing else.
        params.put("size",10); //返回的数量
        Api.getDefault(1).getTaskLogByTaskId(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<TaskLog>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 创建模型配置
     * @param bimModel
     * @param mySubscriber
     */
    public static void postBimModel(BimModel bimModel, MySubscriber<BaseResponse<BimModel>> mySubscriber) {
        Api.getDefault(1).postBimModel(bimModel)
                .compose(RxSchedulers.<BaseResponse<BimModel>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 模型分页，（只展示）
     * @param params
     * @param mySubscriber
     */
    public static void getBim(Map<String,Object> params, MySubscriber<BaseResponse<ContentBean<BimModel>>> mySubscriber) {
        // bimSuccess is always set to true, overwriting any caller value. No size is added, so any
        // page size comes from the caller.
        params.put("bimSuccess",true);
        Api.getDefault(1).getBim(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<BimModel>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 根据ID查询模型
     * @param bimModelId
     * @param mySubscriber
     */
    public static void getBimById(String bimModelId, MySubscriber<BaseResponse<BimModel>> mySubscriber) {
        Api.getDefault(1).getBimById(bimModelId)
                .compose(RxSchedulers.<BaseResponse<BimModel>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 删除模型
     * @param bimModelId
     * @param mySubscriber
     */
    public static void deleteBimById(int bimModelId, MySubscriber<BaseResponse<BimModel>> mySubscriber) {
        // getBimById takes the model id as a String, while this delete takes it as an int.
        Api.getDefault(1).deleteBimById(bimModelId)
                .compose(RxSchedulers.<BaseResponse<BimModel>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 创建文档配置
     * @param projectDoc
     * @param mySubscriber
     */
    public static void postProjectDoc(ProjectDoc projectDoc, MySubscriber<BaseResponse<ProjectDoc>> mySubscriber) {
        Api.getDefault(1).postProjectDoc(projectDoc)
                .compose(RxSchedulers.<BaseResponse<ProjectDoc>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 文档分页
     * @param params
     * @param mySubscriber
     */
    public static void getProjectDocs(Map<String,Object> params, MySubscriber<BaseResponse<ContentBean<ProjectDoc>>> mySubscriber) {
        // Document pages are fixed at 10 entries. The caller's size entry is replaced in place.
        params.put("size",10); //返回的数量
        Api.getDefault(1).getProjectDocs(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<ProjectDoc>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 详情(文档)
     * @param projectDocId
     * @param mySubscriber
     */
    public static void getProjectDocById(String projectDocId, MySubscriber<BaseResponse<ProjectDoc>> mySubscriber) {
        Api.getDefault(1).getProjectDocById(projectDocId)
                .compose(RxSchedulers.<BaseResponse<ProjectDoc>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 删除文档
     * @param projectDocId
     * @param mySubscriber
     */
    public static void deletetProjectDocById(int projectDocId, MySubscriber<BaseResponse> mySubscriber) {
        Api.getDefault(1).deletetProjectDocById(projectDocId)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 获取项目文档的标签组
     * @param mySubscriber
     */
    public static void getDocTags(MySubscriber<BaseResponse<ContentBean<Category>>> mySubscriber) {
        // Takes no arguments. Tags arrive in a ContentBean wrapper even though no page parameters
        // are sent.
        Api.getDefault(1).getDocTags()
                .compose(RxSchedulers.<BaseResponse<ContentBean<Category>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 获取项目的一级合同
     * @param pId
     * @param mySubscriber
     */
    public static void getFinanceTag(String pId, MySubscriber<BaseResponse<List<FinanceChose>>> mySubscriber) {
        // pId is sent as a String. The result is a plain List<FinanceChose> inside BaseResponse.
        Api.getDefault(1).getFinanceTag(pId)
                .compose(RxSchedulers.<BaseResponse<List<FinanceChose>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 创建合同
     * @param finance
     * @param mySubscriber
     */
    public static void postFinance(Finance finance, MySubscriber<BaseResponse<Finance>> mySubscriber) {
        // postFinance, checkFinance and confirmFinance each send the whole Finance object and
        // receive a Finance back. They differ only in the service method called.
        Api.getDefault(1).postFinance(finance)
                .compose(RxSchedulers.<BaseResponse<Finance>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 审核合同
     * @param finance
     * @param mySubscriber
     */
    public static void checkFinance(Finance finance, MySubscriber<BaseResponse<Finance>> mySubscriber) {
        Api.getDefault(1).checkFinance(finance)
                .compose(RxSchedulers.<BaseResponse<Finance>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 确认合同
     * @param finance
     * @param mySubscriber
     */
    public static void confirmFinance(Finance finance, MySubscriber<BaseResponse<Finance>> mySubscriber) {
        Api.getDefault(1).confirmFinance(finance)
                .compose(RxSchedulers.<BaseResponse<Finance>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 合同合同列表
     * costSummary
     *contract
     * @param type
     * @param mySubscriber
     */
    public static void getFinances(String type,Map<String,Object> params,MySubscriber<BaseResponse<ContentBean<Finance>>> mySubscriber) {
        // type goes to getFinances as a separate argument from params. size is forced to 10 in the
        // caller's map before the call.
        params.put("size",10); //返回的数量
        Api.getDefault(1).getFinances(type,params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<Finance>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 合同详情
     * costSummary
     *contract
     * @param id
     * @param mySubscriber
     */
    public static void getFinanceById(int id,MySubscriber<BaseResponse<Finance>> mySubscriber) {
        Api.getDefault(1).getFinanceById(id)
                .compose(RxSchedulers.<BaseResponse<Finance>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 算出所有的审核人
     *
     * @param mySubscriber
     */
    public static void getCheckers( int flowId,MySubscriber<List<UserInfo>> mySubscriber) {
        // flowId is the only input. The checkers come back as a bare List<UserInfo> with no
        // BaseResponse wrapper.
        Api.getDefault(1).getCheckers(flowId)
                .compose(RxSchedulers.<List<UserInfo>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 获取所有的银行
     *
     * @param mySubscriber
     */
    public static void getBanks( MySubscriber<List<Bank>> mySubscriber) {
        // Takes no arguments and returns a bare List<Bank>, with no BaseResponse wrapper.
        Api.getDefault(1).getBanks()
                .compose(RxSchedulers.<List<Bank>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 创建日程
     * @param schedule
     * @param mySubscriber
     */
    public static void postSchedule(Schedule schedule, MySubscriber<BaseResponse<Schedule>> mySubscriber) {
        Api.getDefault(1).postSchedule(schedule)
                .compose(RxSchedulers.<BaseResponse<Schedule>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 查询项目下所有的日程分页
     * @param params
     * @param mySubscriber
     */
    public static void getSchedules(Map<String,Object> params, MySubscriber<BaseResponse<ContentBean<Schedule>>> mySubscriber) {
        // Schedule pages are fixed at 10 entries, written into the caller's map.
        params.put("size",10); //返回的数量
        Api.getDefault(1).getSchedules(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<Schedule>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 日程详情
     * @param id
     * @param mySubscriber
     */
    public static void getScheduleById(String id, MySubscriber<BaseResponse<Schedule>> mySubscriber) {
        Api.getDefault(1).getScheduleById(id)
                .compose(RxSchedulers.<BaseResponse<Schedule>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 删除日程
     * @param id
     * @param mySubscriber
     */
    public static void deleteScheduleById(int id, MySubscriber<BaseResponse> mySubscriber) {
        // This delete takes an int id, while getScheduleById above takes a String. Callers must
        // convert between the two forms.
        Api.getDefault(1).deleteScheduleById(id)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 获取模板
     * @param tplType
     * @param mySubscriber
     */
    public static void getFlowtpl(String tplType, MySubscriber<BaseResponse<FlowBean<Map<String,Project.ParticipantsBean>>>> mySubscriber) {
        // The result nests a FlowBean around a map from String keys to ParticipantsBean, so one
        // response carries the participants for each key.
        Api.getDefault(1).getFlowtpl(tplType)
                .compose(RxSchedulers.<BaseResponse<FlowBean<Map<String,Project.ParticipantsBean>>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 根据userId和年份查询当前假期
     * @param userId
     * @param mySubscriber
     */
    public static void getHoliday(int userId, MySubscriber<BaseResponse<Holiday>> mySubscriber) {
        Api.getDefault(1).getHoliday(userId)
                .compose(RxSchedulers.<BaseResponse<Holiday>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 新增请假
     * @param leave
     * @param mySubscriber
     */
    public static void postLeave(Leave leave,MySubscriber<BaseResponse<Leave>> mySubscriber) {
        Api.getDefault(1).postLeave(leave)
                .compose(RxSchedulers.<BaseResponse<Leave>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 重发申请
     * @param leave
     * @param mySubscriber
     */
    public static void leaveReapply(Leave leave,MySubscriber<BaseResponse<Boolean>> mySubscriber) {
        // Resending a Leave yields only a Boolean, while postLeave returns the Leave itself.
        Api.getDefault(1).leaveReapply(leave)
                .compose(RxSchedulers.<BaseResponse<Boolean>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 请假列表
     * @param params
     * @param mySubscriber
     */
    public static void getLeaves(Map<String,Object> params,MySubscriber<BaseResponse<ContentBean<Leave>>> mySubscriber) {
        params.put("size",10); //返回的数量
        Api.getDefault(1).getLeaves(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<Leave>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 获取某用户在某段时间内的请假列表(申请时，时间冲突提醒)
     * @param params
     * @param mySubscriber
     */
    public static void getLeavesByPeriod(Map<String,Object> params,MySubscriber<BaseResponse<List<Leave>>> mySubscriber) {
        // params is sent unchanged and no size is added. The result is a plain List<Leave> inside
        // BaseResponse, not a ContentBean page.
        Api.getDefault(1).getLeavesByPeriod(params)
                .compose(RxSchedulers.<BaseResponse<List<Leave>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 请假时间计算(申请天数的时候)
     * @param leaveTimeRequest
     * @param mySubscriber
     */
    public static void leaveCalculate(LeaveTimeRequest leaveTimeRequest, MySubscriber<BaseResponse<Float>> mySubscriber) {
        // The duration is computed by the service, not here, and arrives as a Float inside
        // BaseResponse.
        Api.getDefault(1).leaveCalculate(leaveTimeRequest)
                .compose(RxSchedulers.<BaseResponse<Float>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 根据ID查询请假申请
     * @param leaveId
     * @param mySubscriber
     */
    public static void getLeaveById(int leaveId,MySubscriber<BaseResponse<Leave>> mySubscriber) {
        Api.getDefault(1).getLeaveById(leaveId)
                .compose(RxSchedulers.<BaseResponse<Leave>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 获取用户的工作时间(工作日以及早晚班)
     *  @param mySubscriber
     */
    public static void getWorkTimeDuration( MySubscriber<BaseResponse<WorkTimeDuration>> mySubscriber) {
        Api.getDefault(1).getWorkTimeDuration()
                .compose(RxSchedulers.<BaseResponse<WorkTimeDuration>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 获取请假类型
     * @param mySubscriber
     */
    public static void getLeavetypes(MySubscriber<BaseResponse<ContentBean<Category>>> mySubscriber) {
        // Leave, reimburse and expense types all come as ContentBean<Category> from calls that
        // take no arguments.
        Api.getDefault(1).getLeaveTypes()
                .compose(RxSchedulers.<BaseResponse<ContentBean<Category>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 新增报销
     * @param reimburse
     * @param mySubscriber
     */
    public static void postReimburse(Reimburse reimburse,MySubscriber<BaseResponse<Reimburse>> mySubscriber) {
        Api.getDefault(1).postReimburse(reimburse)
                .compose(RxSchedulers.<BaseResponse<Reimburse>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 重发申请
     * @param reimburse
     * @param mySubscriber
     */
    public static void reimburseReapply(Reimburse reimburse,MySubscriber<BaseResponse<Boolean>> mySubscriber) {
        // Like leaveReapply, a resend yields only a Boolean, while postReimburse returns the
        // Reimburse.
        Api.getDefault(1).reimburseReapply(reimburse)
                .compose(RxSchedulers.<BaseResponse<Boolean>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 报销列表
     * @param params
     * @param mySubscriber
     */
    public static void getReimburses(Map<String,Object> params,MySubscriber<BaseResponse<ContentBean<Reimburse>>> mySubscriber) {
        // Reimbursement pages are fixed at 10 entries, overwriting the caller's size.
        params.put("size",10); //返回的数量
        Api.getDefault(1).getReimburses(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<Reimburse>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 根据ID查询报销申请
     * @param reimburseId
     * @param mySubscriber
     */
    public static void getReimburseById(int reimburseId,MySubscriber<BaseResponse<Reimburse>> mySubscriber) {
        Api.getDefault(1).getReimburseById(reimburseId)
                .compose(RxSchedulers.<BaseResponse<Reimburse>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 报销类型
     * @param mySubscriber
     */
    public static void getReimburseTypes(MySubscriber<BaseResponse<ContentBean<Category>>> mySubscriber) {
        Api.getDefault(1).getReimburseTypes()
                .compose(RxSchedulers.<BaseResponse<ContentBean<Category>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 费用对照
     * @param mySubscriber
     */
    public static void getExpenseTypes(MySubscriber<BaseResponse<ContentBean<Category>>> mySubscriber) {
        Api.getDefault(1).getExpenseTypes()
                .compose(RxSchedulers.<BaseResponse<ContentBean<Category>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 加班列表
     * @param params
     * @param mySubscriber
     */
    public static void getWorkTimes(Map<String,Object> params,MySubscriber<BaseResponse<ContentBean<WorkTime>>> mySubscriber) {
        // Overtime pages are fixed at 10 entries, overwriting the caller's size.
        params.put("size",10); //返回的数量
        Api.getDefault(1).getWorkTimes(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<WorkTime>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 加班类型
     * @param mySubscriber
     */
    public static void getWorktimeTypes(MySubscriber<BaseResponse<List<Category>>> mySubscriber) {
        // Unlike the leave and reimburse type lists, overtime types come as a plain List<Category>
        // rather than a ContentBean.
        Api.getDefault(1).getWorktimeTypes()
                .compose(RxSchedulers.<BaseResponse<List<Category>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 获取所有的工作日
     * @param mySubscriber
     */
    public static void getWorktimeweekList(MySubscriber<BaseResponse<List<WorkTimeWeek>>> mySubscriber) {
        Api.getDefault(1).getWorktimeweekList()
                .compose(RxSchedulers.<BaseResponse<List<WorkTimeWeek>> >io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 新建加班
     * @param workTime
     * @param mySubscriber
     */
    public static void postWorkTime(WorkTime workTime,MySubscriber<BaseResponse<ContentBean<WorkTime>>> mySubscriber) {
        // Sends a single WorkTime, but the subscriber is typed for a paged ContentBean<WorkTime>.
        Api.getDefault(1).postWorkTime(workTime)
                .compose(RxSchedulers.<BaseResponse<ContentBean<WorkTime>>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 提交加班申请
     * @param workTime
     * @param mySubscriber
     */
    public static void submitWorkTimeById(WorkTimeVo workTime,MySubscriber<BaseResponse<Boolean>> mySubscriber) {
        // Submission sends a WorkTimeVo, a different type from the WorkTime sent by postWorkTime.
        Api.getDefault(1).submitWorkTimeById(workTime)
                .compose(RxSchedulers.<BaseResponse<Boolean>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 加班详情
     * @param wId
     * @param mySubscriber
     */
    public static void getWorkTimeById(int wId,MySubscriber<BaseResponse<WorkTime>> mySubscriber) {
        Api.getDefault(1).getWorkTimeById(wId)
                .compose(RxSchedulers.<BaseResponse<WorkTime>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     *  项目的管理员
     * @param wId
     * @param mySubscriber
     */
    public static void getMasterByWId(int wId,MySubscriber<BaseResponse<List<Project.ParticipantsBean>>> mySubscriber) {
        // wId is an int. The admins come back as a list of ParticipantsBean inside BaseResponse.
        Api.getDefault(1).getMasterByWId(wId)
                .compose(RxSchedulers.<BaseResponse<List<Project.ParticipantsBean>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 新增加班详情
     * @param workTimeDetail
     * @param mySubscriber
     */
    public static void postWorkTimeDetail(WorkTimeDetail workTimeDetail,MySubscriber<BaseResponse<WorkTimeDetail>> mySubscriber) {
        Api.getDefault(1).postWorkTimeDetail(workTimeDetail)
                .compose(RxSchedulers.<BaseResponse<WorkTimeDetail>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 加班详情保存
     * @param workTimeDetail
     * @param mySubscriber
     */
    public static void postWorkTimeDetails(List<WorkTimeDetail> workTimeDetail,MySubscriber<BaseResponse<List<WorkTimeDetail>>> mySubscriber) {
        // Sends the whole list in one request and receives a list back. postWorkTimeDetail above
        // handles a single entry.
        Api.getDefault(1).postWorkTimeDetails(workTimeDetail)
                .compose(RxSchedulers.<BaseResponse<List<WorkTimeDetail>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 删除加班明细
     * @param wDId
     * @param mySubscriber
     */
    public static void deleteWorkTimeDetailById(int wDId,MySubscriber<BaseResponse<WorkTimeDetail>> mySubscriber) {
        Api.getDefault(1).deleteWorkTimeDetailById(wDId)
                .compose(RxSchedulers.<BaseResponse<WorkTimeDetail>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 审批-待办
     * @param params
     * @param mySubscriber
     */
    public static void getApprovals(Map<String,Object> params,MySubscriber<BaseResponse<ContentBean<Approval>>> mySubscriber) {
        // Approval pages are fixed at 10 entries, written into the caller's map.
        params.put("size",10); //返回的数量
        Api.getDefault(1).getApprovals(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<Approval>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 审批详情
     * @param id
     * @param mySubscriber
     */
    public static void getApprovalById(String id,MySubscriber<BaseResponse<Approval>> mySubscriber) {
        // Approval ids are Strings here, unlike the int ids used by the leave and reimburse
        // lookups.
        Api.getDefault(1).getApprovalById(id)
                .compose(RxSchedulers.<BaseResponse<Approval>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 动态同意/拒绝
     *@param approval
     * @param mySubscriber
     */
    public static void postApproval(Approval approval,MySubscriber<BaseResponse<Approval>> mySubscriber) {
        Api.getDefault(1).postApproval(approval)
                .compose(RxSchedulers.<BaseResponse<Approval>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 撤回
     *
     * @param pullbackDto
     * @param mySubscriber
     */
    public static void postWithDraw(PullbackTask pullbackDto, MySubscriber<BaseResponse<Approval>> mySubscriber) {
        // postWithDraw and balanceWithdraw both send a PullbackTask. The first returns an
        // Approval, the second a Finance.
        Api.getDefault(1).postWithDraw(pullbackDto)
                .compose(RxSchedulers.<BaseResponse<Approval>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 付款-待办 撤回
     *costSummary
     *@param mySubscriber
     */
    public static void balanceWithdraw(PullbackTask pullbackDto,MySubscriber<BaseResponse<Finance>> mySubscriber) {
        Api.getDefault(1).balanceWithdraw(pullbackDto)
                .compose(RxSchedulers.<BaseResponse<Finance>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 通过文件的url下载
     *@param url
     * @param mySubscriber
     */
    public static void downloadFile(String url,MySubscriber<ResponseBody> mySubscriber) {
        // The subscriber receives the raw ResponseBody, so reading and closing the stream is up to
        // it. The url is passed to the service as given.
        Api.getDefault(1).downloadFileWithDynamicUrlSync(url)
                .compose(RxSchedulers.<ResponseBody>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * Unlike downloadFile, this bypasses Api and RxSchedulers and returns nothing. The result or
     * failure is delivered only to callback.
     */
    public static void download(final String address, Callback callback) {
        // A new OkHttpClient is built on every call, so no connection pool or settings are shared
        // between calls to download.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody formBody = formBuilder.build();
        // No method is set, so OkHttp sends a GET. url throws IllegalArgumentException for an
        // address it cannot parse, before any call starts.
        Request request = new Request.Builder()
                .url(address)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once. OkHttp calls the callback's onResponse or onFailure on its own
        // worker thread, not the Android main thread, so UI work inside the callback must be
        // posted back to the main thread.
        call.enqueue(callback);
    }

    /**
     *通知
     * @param params
     * @param mySubscriber
     */
    public static void getMessages( Map<String,Object> params,MySubscriber<BaseResponse<ContentBean<Message>>> mySubscriber) {
        // Message pages are fixed at 10 entries, overwriting the caller's size.
        params.put("size",10); //返回的数量
        Api.getDefault(1).getMessages(params)
                .compose(RxSchedulers.<BaseResponse<ContentBean<Message>>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 通知-设置已读
     *@param messageId
     * @param mySubscriber
     */
    public static void setMessageRead(String messageId,MySubscriber<BaseResponse<Message>> mySubscriber) {
        Api.getDefault(1).setMessageRead(messageId)
                .compose(RxSchedulers.<BaseResponse<Message>>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 通知-全部设置为已读
     *@param userId
     * @param mySubscriber
     */
    public static void setMessageAllRead(int userId,MySubscriber<BaseResponse> mySubscriber) {
        // Takes a user id rather than a message id, so a single request is made instead of one
        // setMessageRead call per message.
        Api.getDefault(1).setMessageAllRead(userId)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }
    /**
     * 通知-未读数量
     *@param params
     * @param mySubscriber
     */
    public static void getMessageUnRead(String params,MySubscriber<Integer> mySubscriber) {
        // The unread count arrives as a bare Integer. params is a String and is the service
        // method's only argument.
        Api.getDefault(1).getMessageUnRead(params)
                .compose(RxSchedulers.<Integer>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 解绑
     *@param params
     * @param mySubscriber
     */
    public static void unbind(String params,MySubscriber<BaseResponse<Boolean>> mySubscriber) {
        Api.getDefault(1).unbind(params)
                .compose(RxSchedulers.<BaseResponse<Boolean>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 绑定
     *@param reqBody
     * @param mySubscriber
     */
    public static void bind(String loginName,Map<String,Object> reqBody,MySubscriber<BaseResponse<Boolean>> mySubscriber) {
        // loginName goes to the service separately from reqBody. reqBody passes through unchanged.
        Api.getDefault(1).bind(loginName,reqBody)
                .compose(RxSchedulers.<BaseResponse<Boolean>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 日程回复
     *@param answer
     * @param mySubscriber
     */
    public static void scheduleReply(ScheduleAnswer answer,MySubscriber<BaseResponse> mySubscriber) {
        // The whole ScheduleAnswer is sent, and the subscriber receives an untyped BaseResponse.
        Api.getDefault(1).scheduleReply(answer)
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 获取最新的版本
     * @param mySubscriber
     */
    public static void getLatestVersion(MySubscriber<BaseResponse<Version>> mySubscriber) {
        Api.getDefault(1).getLatestVersion()
                .compose(RxSchedulers.<BaseResponse<Version>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * deviceId is a boxed Long and is passed to the service as is. The detail comes back as an
     * Equipment inside BaseResponse.
     */
    public static void getDeviceDetail(Long deviceId,MySubscriber<BaseResponse<Equipment>> mySubscriber) {
        Api.getDefault(1).getDeviceDetail(deviceId)
                .compose(RxSchedulers.<BaseResponse<Equipment>>io_main())
                .subscribe(mySubscriber);
    }

    /**
     * 多个图片上传，回传List<MyFile>
     * @param images
     * @param callBack
     */
    public void putImgs(List<String> images, final CallBack<List<MyFile>> callBack) {
        // Results are added here in the order the uploads finish, not the order of images, because
        // flatMap merges inner streams as they emit. Callers cannot rely on list index to match a
        // MyFile to its path.
        final ArrayList<MyFile> resultImagePath = new ArrayList<>();
        // fromIterable emits each path, and flatMap turns each one into its own inner Observable.
        // That lets compression and upload of several images run at the same time.
        Observable.fromIterable(images).flatMap(new Function<String, ObservableSource<MyFile>>() {
            @Override
            public ObservableSource<MyFile> apply(final String s) throws Exception {
                // Observable.create hands the private uploadFile an emitter. Each inner stream
                // either emits one MyFile and completes, or fails on a compression or upload
                // error.
                return Observable.create(new ObservableOnSubscribe<MyFile>() {
                    @Override
                    public void subscribe(ObservableEmitter<MyFile> emitter) throws Exception {
                        //压缩
                        LogUtils.logi("图片路径：path=" + s);
                        // This calls the private instance overload uploadFile(ObservableEmitter,
                        // String), not the static file upload. The two share a name but take
                        // different parameters.
                        uploadFile(emitter, s);
                    }
                }).subscribeOn(Schedulers.io()); //每个图片在子线程进行压缩
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MyFile>() {
            // The outer subscribeOn(io) moves iteration off the caller's thread.
            // observeOn(mainThread) delivers each MyFile, and the callBack, on the Android main
            // thread, so resultImagePath is touched from one thread only.
            @Override
            public void accept(MyFile fileModel) throws Exception {
                // Duplicate paths in images are uploaded separately, and each adds its own entry.
                // The count can still reach images.size().
                resultImagePath.add(fileModel);
                // The callback fires only when every image has produced a result. One failed
                // upload ends the whole flatMap stream through the error consumer, which calls
                // callBack with null. An empty images list completes without any item, so callBack
                // is never called in that case.
                if (resultImagePath.size() == images.size()) {
                    callBack.call(resultImagePath);
                }
            }
        }, new Consumer<Throwable>() {
            // Once this error consumer runs, the outer subscription is over. Results from uploads
            // still running are not added, and callBack is not called again with a list.
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure reaches callBack as null, as the managers report theirs.
                LogUtils.logi("images=" + images.size());
                callBack.call(null);
            }
        });
    }

    /**
     * Runs inside the inner Observable.create for one path. It ends that inner stream only through
     * emitter calls made later in the compression and upload callbacks, so returning from this
     * method does not complete it.
     */
    private void uploadFile(final ObservableEmitter<MyFile> emitter, final String s) {
        // A path that does not exist still yields a File object, and file.length() then logs 0.
        // Any error Compressor raises for that file reaches the error consumer below.
        File file = new File(s);
        LogUtils.logi("压缩前=" + file.length());
        // Compressor gets the application context from BaseApplication, not an Activity, and
        // quality 40 on its 0 to 100 scale. Each image is re-encoded with lossy compression into a
        // separate output file before upload.
        new Compressor(BaseApplication.getAppContext()).setQuality(40)
                .compressToFileAsFlowable(file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            // Runs on the main thread because of observeOn. upload hands the compressed file to
            // the static uploadFile, whose result arrives later through MySubscriber.
            public void accept(File file) {
                //上传到服务器
                upload(file, emitter);
                // Logs the compressed size after upload has been handed the file. Here file is the
                // compressed copy, which shadows the original File of the enclosing method.
                LogUtils.logi("压缩后=" + file.length());
            }
        }, new Consumer<Throwable>() {
            // Only the cause's message is kept, wrapped in an IOException. The original exception
            // type and stack trace reach only the console through printStackTrace.
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                emitter.onError(new IOException(throwable.getMessage()));
            }
        });
    }

    /**
     * Bridges the callback-style MySubscriber to the emitter. Each callback path ends the emitter,
     * so the inner stream for this image finishes however the response turns out.
     */
    private void upload(File file, final ObservableEmitter<MyFile> emitter) {
        RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
            @Override
            public void onSuccess(BaseResponse<MyFile> fileModel) {
                // A code of 0 counts as success. Any other code, even with data present, becomes
                // an IOException carrying errorMsg, which fails the whole putImgs batch.
                if (fileModel.code == 0) {
                    // The RxJava emitter rejects a null value and turns it into a
                    // NullPointerException error. A success response without data therefore still
                    // fails the batch.
                    emitter.onNext(fileModel.data);
                    emitter.onComplete();
                } else {
                    emitter.onError(new IOException(fileModel.errorMsg));
                    LogUtils.logi("发生错误" + fileModel.errorMsg);
                }
            }

            @Override
            public void onFailed(String message, String errorMsg) {
                // message, not errorMsg, goes into the IOException; errorMsg is not used on this
                // path.
                emitter.onError(new IOException(message));
                LogUtils.logi("发生错误" + message);
            }

            // Nothing is needed here, because onSuccess already completes or fails the emitter.
            @Override
            public void onCompleted() {
            }
        });
    }
}
