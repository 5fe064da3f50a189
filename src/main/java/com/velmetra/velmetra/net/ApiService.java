/*
 * Declares the app's REST calls as a Retrofit interface. Each method's annotation gives the HTTP
 * verb and a path resolved against the base URL of the Retrofit instance that creates it. Its
 * parameters fill that path, the query string, a form or multipart body, or a body encoded by
 * whichever converter that instance uses. Every method returns an RxJava 1 Observable that
 * performs the request once subscribed. Most replies are wrapped in BaseResponse, with ContentBean
 * around paged lists, while several endpoints return a bare List, Integer, ResponseBody or an
 * untyped BaseResponse.
 */
package com.velmetra.velmetra.net;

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

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    //上传BIM
    @POST("bim/new")
    Observable<BaseResponse<BimModel>> postBimModel(@Body BimModel bimModel);

    //删除BIM
    @DELETE("bim/{id}")
    Observable<BaseResponse<BimModel>> deleteBimById(@Path("id") int bimId);

    /**
     * Unlike most POSTs here, this one sends no body. Every entry of params becomes a query-string
     * pair, with each Object value turned into text by the converter's string conversion, which by
     * default is toString. disRelatedDoc, disRelated and disRelatedSchedule use the same pattern.
     * The reply is a raw BaseResponse, so any data field arrives untyped and callers get no
     * specific payload type. An empty map produces a bare POST to the path with no query string.
     */
    @POST("task/disRelatedBim")
    Observable<BaseResponse> disRelatedBim(@QueryMap Map<String, Object> params);

    //查询BIM
    @GET("bim")
    Observable<BaseResponse<ContentBean<BimModel>>> getBim(@QueryMap Map<String, Object> params);

    //bim详情
    @GET("bim/{id}")
    Observable<BaseResponse<BimModel>> getBimById(@Path("id") String bimId);

    //新增收藏
    @POST("favorite")
    Observable<BaseResponse<Favorite>> postFavorite(@Body Favorite favorite);

    //获取label ，category
    @GET("category/all")
    Observable<BaseResponse<List<Category>>> getCategoryAll();

    //获取地区
    @GET("region/all")
    Observable<BaseResponse<List<Region>>> getRegionAll();

    //个人收藏
    @GET("favorite/mine")
    Observable<BaseResponse<List<Favorite>>> getFavoriteOfMine(@QueryMap Map<String, Object> params);

    //删除收藏
    @DELETE("favorite/{id}")
    Observable<BaseResponse<Favorite>> deleteFavoriteById(@Path("id") int favoriteId);

    //用户详情
    @GET("user/{id}")
    Observable<BaseResponse<UserInfo>> getCurrentUser(@Path("id") int id);

    //新增用户
    @POST("user")
    Observable<BaseResponse<UserInfo>> postUser(@Body UserInfo userInfo);

    //发送短信
    @GET("user/sms")
    Observable<BaseResponse<Boolean>> getSms(@Query("mobile") String mobile);

    //密码模式登录
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResponse<UserInfo>> login(@Field("mobile") String mobile, @Field("pwd") String pwd);

    //短信模式登录
    @FormUrlEncoded
    @POST("user/loginbysms")
    Observable<BaseResponse<UserInfo>> loginbysms(@Field("mobile") String mobile, @Field("code") String code);

    //登出
    @GET("user/logout")
    Observable<BaseResponse<UserInfo>> logout();

    //设置密码
    @FormUrlEncoded
    @POST("user/{id}/pwdreset")
    Observable<BaseResponse<UserInfo>> pwdReset(@Path("id") int id, @FieldMap Map<String, Object> params);

    //获取用户
    @GET("user")
    Observable<BaseResponse<ContentBean<Project.ParticipantsBean>>> getUsers(@QueryMap Map<String, Object> params);

    //获取用户
    @GET("user/by_name")
    Observable<List<UserInfo>> getUsersByName(@QueryMap Map<String, Object> params);

    //获取项目成员
    @GET("user/checkers/of/{projectId}")
    Observable<List<UserInfo>> getCheckers(@Path("projectId") int projectId);

    //获取最新版本
    @GET("version/ANDROID/latestversion")
    Observable<BaseResponse<Version>> getLatestVersion();

    //获取项目联系人
    @GET("projectcontact/of/{id}")
    Observable<BaseResponse<List<ContactMan>>> getProjectContactById(@Path("id") int id);

    //消息列表
    @GET("message")
    Observable<BaseResponse<ContentBean<Message>>> getMessages(@QueryMap Map<String, Object> params);

    //获取index未读消息数
    @GET("message/{id}/unread")
    Observable<Integer> getMessageUnRead(@Path("id") String id);

    //设置消息已读
    @GET("message/read/{id}")
    Observable<BaseResponse<Message>> setMessageRead(@Path("id") String id);

    //设置用户全部消息已读
    @GET("message/read/all/of/user/{id}")
    Observable<BaseResponse> setMessageAllRead(@Path("id") int id);

    //添加联系人
    @POST("projectcontact")
    Observable<BaseResponse<ContactMan>> postContactMan(@Body ContactMan man);

    //设备详情
    @GET("device/{id}")
    Observable<BaseResponse<Equipment>> getDeviceDetail(@Path("id") Long id);

    //获取任务详情
    @GET("task/{id}")
    Observable<BaseResponse<Task>> getTaskById(@Path("id") String id);

    //获取任务
    @GET("task")
    Observable<BaseResponse<ContentBean<Task>>> getTask(@QueryMap Map<String, Object> params);

    //获取任务
    @GET("task")
    Observable<BaseResponse<ContentBean<Task>>> getMineTask(@Query("sort") String sort, @QueryMap Map<String, Object> params);

    //新增任务
    @POST("task")
    Observable<BaseResponse<Task>> postTask(@Body Task task);


    //获取个人已完成的任务列表
    @GET("task/complete")
    Observable<BaseResponse<ContentBean<Task>>> getTaskComplete(@QueryMap Map<String, Object> params);

    //获取任务相关的附件
    @GET("project_doc/relateds/of/{taskId}")
    Observable<List<ProjectDoc>> getDocsById(@Path("taskId") int taskId);

    //取消关联任务附件
    @POST("task/disRelatedDoc")
    Observable<BaseResponse> disRelatedDoc(@QueryMap Map<String, Object> params);

    //获取文件关联的任务
    @GET("task/doc/{docId}/tasks")
    Observable<List<Task>> getRelatedTaskByDocId(@Path("docId") int docId);

    //项目附件
    @GET("project_doc")
    Observable<BaseResponse<ContentBean<ProjectDoc>>> getProjectDocs(@QueryMap Map<String, Object> params);

    //附件标签
    @GET("doctag")
    Observable<BaseResponse<ContentBean<Category>>> getDocTags();

    //项目附件详情
    @GET("project_doc/{id}")
    Observable<BaseResponse<ProjectDoc>> getProjectDocById(@Path("id") String id);

    //删除项目附件
    @DELETE("project_doc/{id}")
    Observable<BaseResponse<ProjectDoc>> deletetProjectDocById(@Path("id") int id);

    //下载文件
    @GET
    @Streaming
    Observable<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    //上传文件
    @Multipart
    @POST("upload0")
    Observable<BaseResponse<MyFile>> uploadFile(@Part MultipartBody.Part file);

    @Multipart
    @POST("upload1")
    Observable<BaseResponse<MyFile>> uploadFile1(@Part MultipartBody.Part file);

    //提交附件
    @POST("project_doc")
    Observable<BaseResponse<ProjectDoc>> postProjectDoc(@Body ProjectDoc doc);

    //取消关联任务
    @POST("task/disRelated")
    Observable<BaseResponse<Task>> disRelated(@QueryMap Map<String, Object> params);

    //我的项目
    @GET("project/mine")
    Observable<List<Project>> getProjectOfMine(@QueryMap Map<String, Object> params);

    //添加参与人
    @POST("project/{id}/participantes")
    Observable<BaseResponse> postParticipantes(@Path("id") int id, @Body List<Integer> list);

    //add admin
    @POST("project/{id}/statistics")
    Observable<BaseResponse> addStatisticsAdmin(@Path("id") int id, @Body List<Integer> list);

    //获取项目数量权限
    @GET("project_limit/purview")
    Observable<BaseResponse<Boolean>> getProjectPurview();

    //根据项目编号查找项目是否存在
    @GET("project/exist/{code}")
    Observable<BaseResponse<Project>> getProjectByCode(@Path("code") String code);

    //新增项目
    @POST("project")
    Observable<BaseResponse<Project>> postProject(@Body Project project);

    //add file
    @POST("project_archive")
    Observable<BaseResponse<Project>> postProjectArchive(@Body ProjectFile projectFile);

    //delete file
    @DELETE("project_archive/{id}")
    Observable<BaseResponse> cancelFile(@Path("id") int id);

    //add Garbage
    @POST("project_garbage")
    Observable<BaseResponse<Project>> postProjectGarbage(@Body ProjectFile project);

    //delete Garbage
    @DELETE("project_garbage/{id}")
    Observable<BaseResponse> cancelGarbage(@Path("id") int id);

    //管理面板标签
    @GET("project_panel/all")
    Observable<List<Panel>> getPanel(@QueryMap Map<String, Object> params);

    //管理面板标签添加
    @POST("project_panel")
    Observable<BaseResponse<Panel>> postPanel(@Body Panel panel);

    /**
     * The path placeholder is named id but is filled from the cid argument. Whatever string the
     * caller passes becomes that path segment, percent-encoded because encoded is not set. The
     * params map becomes the query string, and the reply is a wrapped Boolean. For example, cid
     * "42" with params holding k mapped to v yields GET user/42/bind?k=v relative to the base URL.
     */
    @GET("user/{id}/bind")
    Observable<BaseResponse<Boolean>> bind(@Path("id") String cid, @QueryMap Map<String, Object> params);

    /**
     * Counterpart of bind: it targets the same user/{id} prefix with unbind instead of bind and
     * sends no query map, so the id string alone determines the request. A null id makes Retrofit
     * throw before any request is sent. The reply is likewise a wrapped Boolean.
     */
    @GET("user/{id}/unbind")
    Observable<BaseResponse<Boolean>> unbind(@Path("id") String id);

    //个人所有收藏的任务
    @GET("favorite_task/me")
    Observable<BaseResponse<ContentBean<Task>>> getFavoriteTaskArchive(@QueryMap Map<String, Object> params);

    //归档任务列表
    @GET("task_archive")
    Observable<BaseResponse<ContentBean<TaskFavorite>>> getTaskArchive(@QueryMap Map<String, Object> params);

    //归档任务
    @POST("task_archive")
    Observable<BaseResponse<Task>> postTaskArchive(@Body TaskFavorite taskFavorite);

    //收藏任务
    @POST("favorite_task")
    Observable<BaseResponse<Task>> postTaskFavorite(@Body TaskFavorite taskFavorite);

    //取消收藏的任务
    @DELETE("favorite_task/{id}")
    Observable<BaseResponse> cancelFavorite(@Path("id") String id);

    //隐藏动态
    @POST("hide_trends")
    Observable<BaseResponse<TaskFavorite>> postHideTrends(@Body TaskFavorite taskFavorite);

    //取消归档任务
    @DELETE("task_archive/{id}")
    Observable<BaseResponse> cancelTaskFile(@Path("id") String id);

    //新增任务日志
    @POST("task_log")
    Observable<BaseResponse<TaskLog>> postTaskLog(@Body TaskLog taskLog);

    //任务操作记录
    @GET("task_log")
    Observable<BaseResponse<ContentBean<TaskLog>>> getTaskLogByTaskId(@QueryMap Map<String, Object> params);

    //获取工时周列表
    @GET("worktime/weekListA")
    Observable<BaseResponse<List<WorkTimeWeek>>> getWorktimeweekList();

    //工时列表
    @GET("worktime")
    Observable<BaseResponse<ContentBean<WorkTime>>> getWorkTimes(@QueryMap Map<String, Object> params);

    //获取工作任务用时工时
    @GET("worktime/{id}")
    Observable<BaseResponse<WorkTime>> getWorkTimeById(@Path("id") int id);

    //获取工时明细
    @GET("worktime_detail/{id}")
    Observable<BaseResponse<WorkTime>> getWorkTimeDetailById(@Path("id") int id);

    //提交工时
    @POST("worktime")
    Observable<BaseResponse<ContentBean<WorkTime>>> postWorkTime(@Body WorkTime workTime);

    //填工时任务
    @POST("worktime_detail")
    Observable<BaseResponse<WorkTimeDetail>> postWorkTimeDetail(@Body WorkTimeDetail workTimeDetail);

    //批量提交
    @POST("worktime_detail/batch")
    Observable<BaseResponse<List<WorkTimeDetail>>> postWorkTimeDetails(@Body List<WorkTimeDetail> workTimeDetails);

    //删除工时明细
    @DELETE("worktime_detail/{id}")
    Observable<BaseResponse<WorkTimeDetail>> deleteWorkTimeDetailById(@Path("id") int id);

    //删除任务
    @DELETE("task/{id}")
    Observable<BaseResponse<Task>> deleteTaskById(@Path("id") int id);

    //删除日程
    @DELETE("schedule/{id}")
    Observable<BaseResponse> deleteScheduleById(@Path("id") int id);

    //删除任务日志
    @DELETE("task_log/{id}")
    Observable<BaseResponse> deleteTaskLogById(@Path("id") int id);

    //新增日程
    @POST("schedule")
    Observable<BaseResponse<Schedule>> postSchedule(@Body Schedule schedule);

    //日程详情
    @GET("schedule/{id}")
    Observable<BaseResponse<Schedule>> getScheduleById(@Path("id") String id);

    //获取任务关联的日程
    @GET("schedule/relateds/of/{taskId}")
    Observable<List<Schedule>> getSchedulesById(@Path("taskId") int taskId);

    //获取某人的节假日
    @GET("holiday/{userid}")
    Observable<BaseResponse<Holiday>> getHoliday(@Path("userid") int userId);

    //日程列表
    @GET("schedule")
    Observable<BaseResponse<ContentBean<Schedule>>> getSchedules(@QueryMap Map<String, Object> params);

    //报销列表
    @GET("reimburse")
    Observable<BaseResponse<ContentBean<Reimburse>>> getReimburses(@QueryMap Map<String, Object> params);

    //报销信息详情
    @GET("reimburse/{id}")
    Observable<BaseResponse<Reimburse>> getReimburseById(@Path("id") int id);

    //报销信息类型
    @GET("reimbursetype")
    Observable<BaseResponse<ContentBean<Category>>> getReimburseTypes();

    //费用类型
    @GET("expense_type")
    Observable<BaseResponse<ContentBean<Category>>> getExpenseTypes();

    //发布报销消息
    @POST("reimburse")
    Observable<BaseResponse<Reimburse>> postReimburse(@Body Reimburse reimburse);

    //银行
    @GET("bank/all")
    Observable<List<Bank>> getBanks();

    //取消关联日程
    @POST("task/disRelatedSchedule")
    Observable<BaseResponse> disRelatedSchedule(@QueryMap Map<String, Object> params);

    //查询日程关联的任务
    @GET("task/schedule/{scheduleId}/tasks")
    Observable<List<Task>> getRelatedTaskByScheduleId(@Path("scheduleId") int scheduleId);

    //查询任务关联的任务
    @GET("/task/task/{taskId}/tasks")
    Observable<List<Task>> getRelatedTaskByTaskId(@Path("taskId") int taskId);

    //查询任务的关联
    @GET("task/relateds/of/{taskId}")
    Observable<List<Task>> getRelatedsById(@Path("taskId") int taskId);

    //获取任务日志
    @GET("task/tasklogs/of/{taskId}")
    Observable<List<TaskLog>> getFilesByTaskId(@Path("taskId") int taskId);

    //工时时长
    @GET("working_hours/duration")
    Observable<BaseResponse<WorkTimeDuration>> getWorkTimeDuration();

    //项目详情
    @GET("project/{id}")
    Observable<BaseResponse<Project>> getProjectById(@Path("id") int id);

    //退出项目
    @GET("project/{id}/part/leave")
    Observable<BaseResponse<Boolean>> leaveProject(@Path("id") int id, @Query("userId") int userId);

    //面板详情
    @GET("project_panel/{id}")
    Observable<BaseResponse<Panel>> getPanelById(@Path("id") int id);

    //按名称查询项目
    @GET("project/by_name")
    Observable<List<Project>> getProjectByName(@QueryMap Map<String, Object> params);

    //根据id获取项目管理员状态
    @GET("project/has/statistics/right/of/{id}")
    Observable<BaseResponse<Boolean>> getProjectAdminById(@Path("id") int id);

    //根据id删除项目面板
    @DELETE("project_panel/{id}")
    Observable<BaseResponse> deletePanelById(@Path("id") int id);

    //get panel Tasks
    @GET("project_panel/tasks/of/{id}")
    Observable<BaseResponse<List<Panel>>> getPanelTasks(@Path("id") int id);

    //get panel Task By status
    @GET("project_panel/tasks/of/status/{statusId}")
    Observable<BaseResponse<List<Panel>>> getPanelTasksByStatus(@Path("statusId") int id);

    //工时类型
    @GET("worktime_type/all")
    Observable<BaseResponse<List<Category>>> getWorktimeTypes();

    //get 获取需要time management提交的人
    @GET("worktime/{id}/of/masters")
    Observable<BaseResponse<List<Project.ParticipantsBean>>> getMasterByWId(@Path("id") int wId);

    //提交submit
    @POST("worktime/submit")
    Observable<BaseResponse<Boolean>> submitWorkTimeById(@Body WorkTimeVo workTimeVo);

    //删除状态
    @DELETE("project_panel/remove/status/{statusId}")
    Observable<BaseResponse> deleteStatusById(@Path("statusId") int statusId);

    //删除标签
    @DELETE("project_panel/remove/tag/{tagId}")
    Observable<BaseResponse> deleteTagById(@Path("tagId") int tagId);

    //schedule answer
    @POST("schedule_reply")
    Observable<BaseResponse> scheduleReply(@Body ScheduleAnswer scheduleAnswer);

    //根据id获取面板成员
    @GET("project_panel/masters/of/{id}")
    Observable<List<Project.ParticipantsBean>> getPanelMaster(@Path("id") int id);

    //更换项目负责人
    @GET("project/{id}/master/change")
    Observable<BaseResponse<Boolean>> projectMasterChange(@Path("id") int id, @Query("targetUserId") int userId);

    //余额
    @GET("balance/{id}")
    Observable<BaseResponse<Finance>> getFinanceById(@Path("id") int id);

    //添加余额信息
    @POST("balance")
    Observable<BaseResponse<Finance>> postFinance(@Body Finance finance);

    //余额列表
    @GET("balance")
    Observable<BaseResponse<ContentBean<Finance>>> getFinances(@Query("statuses") String statuses, @QueryMap Map<String, Object> params);

    //审批列表
    @GET("adm_task")
    Observable<BaseResponse<ContentBean<Approval>>> getApprovals(@QueryMap Map<String, Object> params);

    //审批详情
    @GET("adm_task/{id}")
    Observable<BaseResponse<Approval>> getApprovalById(@Path("id") String id);

    //提交审批
    @POST("adm_task/approve")
    Observable<BaseResponse<Approval>> postApproval(@Body Approval approval);

    //请假详情
    @GET("leave/{id}")
    Observable<BaseResponse<Leave>> getLeaveById(@Path("id") int id);

    //提交请假
    @POST("leave")
    Observable<BaseResponse<Leave>> postLeave(@Body Leave leave);

    //我的请假信息
    @GET("leave")
    Observable<BaseResponse<ContentBean<Leave>>> getLeaves(@QueryMap Map<String, Object> params);

    //工作日期被请假状态查询
    @GET("leave/work/time")
    Observable<BaseResponse<List<Leave>>> getLeavesByPeriod(@QueryMap Map<String, Object> params);

    //请假类型
    @GET("leavetype")
    Observable<BaseResponse<ContentBean<Category>>> getLeaveTypes();

    //计算请假时长
    @POST("leave/calculate")
    Observable<BaseResponse<Float>> leaveCalculate(@Body LeaveTimeRequest request);

    //审批流程获取
    @GET("/flowtpl/under/{code}")
    Observable<BaseResponse<FlowBean<Map<String, Project.ParticipantsBean>>>> getFlowtpl(@Path("code") String code);

    /**
     * Resubmits a whole Leave object as the request body, serialized by the configured converter,
     * rather than sending only an id, so every field the object holds is sent. reimburseReapply
     * follows the same pattern with Reimburse. The reply carries only a wrapped Boolean, so a
     * caller that needs the updated record has to fetch it separately, for example through
     * getLeaveById with the leave's id.
     */
    @POST("leave/reapply")
    Observable<BaseResponse<Boolean>> leaveReapply(@Body Leave leave);


    //报销重新申请
    @POST("reimburse/reapply")
    Observable<BaseResponse<Boolean>> reimburseReapply(@Body Reimburse reimburse);

    //获取finance审批项目
    @GET("common_config/group/{groupName}/childs")
    Observable<BaseResponse<List<FinanceChose>>> getFinanceTag(@Path("groupName") String consts);

    /**
     * Sends a PullbackTask body to the adm_task withdraw path and is typed to return an Approval
     * wrapped in BaseResponse. balanceWithdraw reuses the PullbackTask type against the balance
     * withdraw path but is typed to return Finance. One request type therefore serves both calls,
     * and only the method chosen decides the server path and the reply type.
     */
    @POST("adm_task/withdraw")
    Observable<BaseResponse<Approval>> postWithDraw(@Body PullbackTask pullbackTask);

    /**
     * Posts the whole Finance object to the balance confirm path and is typed to return a Finance
     * wrapped in BaseResponse. It shares body and reply types with postFinance and checkFinance,
     * so only the path separates these three calls. A caller switching between them changes just
     * the method it invokes, not the object it builds.
     */
    @POST("balance/confirm")
    Observable<BaseResponse<Finance>> confirmFinance(@Body Finance finance);

    @POST("balance/check")
    Observable<BaseResponse<Finance>> checkFinance(@Body Finance finance);

    /**
     * Posts a PullbackTask to the balance withdraw path, using the same body type as postWithDraw,
     * but the reply is typed as Finance. The Observable emits one BaseResponse for the finished
     * HTTP exchange and then completes. A failed exchange reaches the subscriber's error callback
     * instead.
     */
    @POST("balance/withdraw")
    Observable<BaseResponse<Finance>> balanceWithdraw(@Body PullbackTask pullbackTask);

    //设置隐藏动态
    @POST("user/{id}/hide")
    Observable<BaseResponse> cancelHideTrends(@Path("id") String id, @Query("hideTrends") Boolean hideTrends);

}
