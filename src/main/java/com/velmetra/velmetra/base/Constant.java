/*
 * Holds the app's shared constants: server addresses chosen by build type, status and message-type
 * codes, module and button keys, manager registry names, event and broadcast names. Most are
 * compile-time literals. FILE_ROOT_PATH and the three build-dependent URLs are computed when the
 * class is first loaded, so FILE_ROOT_PATH reflects the external storage path at that moment
 * followed by a separator and APP_NAME.
 */
package com.velmetra.velmetra.base;

import android.os.Environment;

import com.velmetra.velmetra.BuildConfig;

import java.io.File;

public class Constant {

    // 应用名称
    public static final String APP_NAME = "XiaoYang";
    /** 文件 */
    public static final String FILE_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + Constant.APP_NAME;
    /**
     * The condition picks the prod address for "release" builds and the debug address for all
     * others.
     */
    public static final String BASE_URL = !BuildConfig.BUILD_TYPE.equals("release") ? Constant.BASE_URL_DEBUG : "http://api.prod.example/";
    /**
     * Same choice as BASE_URL: release builds use the prod web address.
     */
    public static final String WEB_URL = !BuildConfig.BUILD_TYPE.equals("release") ? Constant.WEB_URL_DEBUG : "http://ops.prod.example";
    /**
     * Same choice: release builds use the prod statistics address.
     */
    public static final String STATISTICS_URL = !BuildConfig.BUILD_TYPE.equals("release") ? Constant.STATISTICS_URL_DEBUG : "http://fe.prod.example";
    public static final String STATISTICS = "Statistics";
    public static final String AUTHORITY = "xiaoyang.fileprovider";

    public static final String UPDATETASK = "updatetask";

    /** 状态 */
    public static final String APPROVING = "approving"; // 审批中
    /**
     * Status values are compared by exact text, so case matters: these lower-case codes are
     * distinct from upper-case ones such as PAID.
     */
    public static final String PROCESSING = "processing";
    public static final String BUILT = "built";
    public static final String WITHDRAW = "withdraw"; // 审批撤回

    /** finance status 报销借款状态 */
    public static final String CHECKED = "checked"; // 审核中
    public static final String CONFIRMED = "confirmed"; // 审核通过
    public static final String COMPLETED = "completed"; // 审核完成
    /**
     * PAID, RECEIVED and the two BALANCE_ codes are upper-case while the other finance codes are
     * lower-case; a match must use the same case.
     */
    public static final String PAID = "PAID"; // 审核通过
    public static final String RECEIVED = "RECEIVED"; // 审核通过
    public static final String PAID_BY = "paidby"; // 付款方
    public static final String PAID_METHOD = "paid_method"; // 支付方式
    public static final String BALANCE_RECEIVED = "BALANCE_RECEIVED"; // 还款完成审核通过
    public static final String BALANCE_PAID = "BALANCE_PAID"; // 报销完成审核通过
    public static final String BALANCE_DESC = "balance_desc"; // 还款报销描述
    /**
     * REIMBURSE_UP and LEAVE_UP hold the upper-case forms; REIMBURSE and LEAVE further down hold
     * lower-case text, so the two sets never compare equal.
     */
    public static final String REIMBURSE_UP = "REIMBURSE"; // 报销
    public static final String LEAVE_UP = "LEAVE"; // 请休假
    public static final String BALANCE = "BALANCE"; // 借款或还款提示
    public static final String PASSED = "passed"; // 审批通过
    public static final String RETURNED = "returned"; // 退回
    public static final String REJECTED = "rejected"; // 审批否决
    public static final String ACCEPT = "accept"; // 已接受

    /** 推送 */
    public static final String WORKTIME_UP = "WORKTIME"; // 工时上报



    /** 上传工时按钮字段 */
    public static final String REMIND = "remind"; // 消息
    public static final String SCHEDULE = "schedule"; // 项目进度
    public static final String SUPPLY = "supply"; // 补录工时
    public static final String REIMBURSE = "reimburse"; // 整个模块
    public static final String LEAVE = "leave"; // 请休假
    public static final String EXPENSE = "expense"; // 报销
    public static final String BOARD = "board"; // 进度看板
    public static final String TASK = "task"; // 单个任务
    public static final String WORKTIMEDETAIL = "worktimedetail";//工时明细 合并任务
    public static final String COMMENT = "comment";//评论
    public static final String ATTACH = "attach";//图片
    /**
     * Has the same text as EventTag.PROJECT, so a check on the string alone cannot tell the two
     * constants apart.
     */
    public static final String PROJECT = "project";//更新项目数据

    /**
     * 项目的常量
     */
    public static final String PROJECT_BIM = "project_bim";
    public static final String PROJECT_DOC = "project_doc";

    // 请休假状态变更通知
    public static final String MESSAGE_LEAVE = "approve_leave";
    /**
     * Each message type has a plain and a task form, and the task value is the plain value with
     * "_task" appended, for example approve_leave and approve_leave_task.
     */
    public static final String MESSAGE_LEAVE_TASK = "approve_leave_task";

    // 任务有新的评论提醒
    public static final String MESSAGE_TASK_AT = "task_at";
    // 报销状态变更通知
    public static final String MESSAGE_REIMBURSE = "approve_reimburse";
    public static final String MESSAGE_REIMBURSE_TASK = "approve_reimburse_task";
    // 还款状态变更通知
    public static final String MESSAGE_BALANCE = "approve_balance";
    public static final String MESSAGE_BALANCE_TASK = "approve_balance_task";
    // 工时上报状态变更通知
    public static final String MESSAGE_WORKTIME = "approve_worktime";
    public static final String MESSAGE_WORKTIME_TASK = "approve_worktime_task";

    /**
     * Holds the Chinese words for afternoon and morning, so any comparison is against text in that
     * form.
     */
    public static final String AFTERNOON ="下午";
    public static final String MORNING ="上午";

    //管理者
    public static final String PROJECT_MANAGER = "ProjectManager";
    /**
     * These six names are the keys SystemServiceRegistry stores and looks up managers under;
     * changing a value here changes both sides, because both read the same constant.
     */
    public static final String DOWNLOAD_MANAGER = "DownloadManager";
    public static final String WORK_TIME_MANAGER = "WorkTimeManager";
    public static final String BOARD_MANAGER = "BoardManager";
    public static final String TASK_DATA_MANAGER = "TaskDataManager";
    public static final String LEAVE_MANAGER = "LeaveManager";

    //名词意译

    public static final String HOUR = "hour";
    public static final String DAY = "day";

    /**
     * 状态
     */
    public static final String NETERRORMESSAGE = "failed to connect to backend.service.example/203.0.113.10 (port 80) after 7676000ms: isConnected failed: ETIMEDOUT (Connection timed out)";
    public static final String DEADLINE = "2100-01-01 00:00:00";

    /** debug模式网络地址 */
    public static final String BASE_URL_DEBUG = "http://backend.debug.example/";
    public static final String WEB_URL_DEBUG = "http://ops.debug.example";
    public static final String STATISTICS_URL_DEBUG = "http://fe.debug.example";
    public static final String BIM_URL_DEBUG = "http://bim.debug.example";


    /**
     * Holds the scheme with its colon but no slashes.
     */
    public static final String HTTP = "http:";
    public static final String RELINK = "relink";
    public static final String PIC = "pic";
    public static final int PIC_NUMBER = 5;

    // 应用内广播
    public static final String BROADCAST_ACTION = "com.velmetra.message";
    public static final String CUTCAMERA = "cutcamera.png";

}
