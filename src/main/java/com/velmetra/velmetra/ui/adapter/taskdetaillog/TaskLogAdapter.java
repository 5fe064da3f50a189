/*
 * Shows a task's activity log as a RecyclerView list with three row layouts: plain-text entries,
 * entries with a picture or attachment, and compact message entries. convert passes each row
 * through getView to a handler chosen by view type and operateType. The handler splits the entry's
 * changeLog, which is either a semicolon- and colon-separated string or a JSON comment, and fills
 * the avatar, name, content, time and file views. Clicks open an image pager, download and open a
 * file through the DownloadManager, look up a linked item through the TaskDataManager before
 * opening its detail screen, or post a "delete_tasklog" message on RxBus. map and mapPoi together
 * hold one periodic timer and one row position per operate time.
 */
package com.velmetra.velmetra.ui.adapter.taskdetaillog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.GlideApp;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.ralverel.common.imagePager.BigImagePagerActivity;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.autolinklibrary.AutoLinkMode;
import com.velmetra.velmetra.autolinklibrary.AutoLinkTextView;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.BimModel;
import com.velmetra.velmetra.bean.CommentChangeLog;
import com.velmetra.velmetra.bean.MyMessage;
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.ui.project.activity.ProjectBimDetailActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectDocDetailActivity;
import com.velmetra.velmetra.ui.project.activity.TaskDetailModifyActivity;
import com.velmetra.velmetra.ui.project.manager.DownloadManager;
import com.velmetra.velmetra.ui.project.manager.TaskDataManager;
import com.velmetra.velmetra.ui.schedule.activity.ScheduleDetailActivity;
import com.velmetra.velmetra.util.FileUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The adapter library takes each row's view type from the TaskLog item itself, and that type picks
 * one of the layouts registered in the constructor.
 */
public class TaskLogAdapter extends BaseMultiItemQuickAdapter<TaskLog, BaseViewHolder> {

    /**
     * Used to resolve string resources, start activities and show the download progress dialog.
     */
    private BaseActivity activity;
    /**
     * Timer subscriptions keyed by an entry's operate time in milliseconds. interval adds at most
     * one per key, and cancel removes it once it is stopped.
     */
    private Map<Long, Subscription> map = new HashMap<>();
    /**
     * The adapter position stored with each timer, so cancel knows which row to refresh.
     */
    private Map<Long, Integer> mapPoi = new HashMap<>();
    private final DownloadManager manager;
    private final TaskDataManager taskDataManager;

    /**
     * Type 0 is the text row, 1 the row with a picture and file name, and 2 the compact message
     * row. getView switches on the same three numbers, so a new type needs both a layout here and
     * a case there.
     */
    public TaskLogAdapter(BaseActivity activity, List<TaskLog> data) {
        super(data);
        this.activity = activity;
        addItemType(0, R.layout.item_task_detail_log);
        addItemType(1, R.layout.item_task_detail_log_with_pic);
        addItemType(2, R.layout.item_task_detail_log_message);
        // Both managers are looked up once, by name, and cast. Every click handler below reuses
        // them.
        manager = (DownloadManager) SystemServiceRegistry.getManager("DownloadManager");
        taskDataManager = (TaskDataManager) SystemServiceRegistry.getManager("TaskDataManager");
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskLog item) {
        // The view type is the number mapped by addItemType, so it always matches the inflated
        // layout.
        int type = helper.getItemViewType();
        getView(helper, type, item);
    }

    /**
     * A type outside 0 to 2 reaches the default branch, and nothing in the row is bound.
     */
    private void getView(BaseViewHolder helper, int type, TaskLog taskLog) {
        switch (type) {
            case 0:
                handleText(helper, taskLog);
                break;
            case 1:
                handlePic(helper, taskLog);
                break;
            case 2:
                handleMessage(helper, taskLog);
                break;
            default:
                break;
        }
    }

    /**
     * The message layout has only the two text views that calc measures.
     */
    private void handleMessage(BaseViewHolder helper, TaskLog taskLog) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tvContent = helper.getView(R.id.tvContent);
        calc(taskLog, tv_name, tvContent);
    }

    // Puts the time on its own line when name, log and time no longer fit on the name line
    private void calc(TaskLog taskLog, TextView tv_name, TextView tvContent) {
        // Starts the name line as operator, two tabs, then changeLog. Without the time, this is
        // the text whose height is compared below.
        StringBuilder builder = new StringBuilder();
        builder.append(taskLog.operator);
        builder.append("\t\t");
        builder.append(taskLog.changeLog);

        // Single-element arrays let the posted Runnables store values, since anonymous classes can
        // only capture effectively final locals.
        final int[] height = {0};
        final int[] width = {0};
        tv_name.setText(builder.toString());
        // post defers the read until after layout, because getHeight returns 0 before the view has
        // been measured. The comparison in the second Runnable relies on this one having run
        // first.
        tv_name.post(new Runnable() {
            @Override
            public void run() {
                height[0] = tv_name.getHeight();
            }
        });

        // Drops the first five and last three characters. For a value laid out as yyyy-MM-dd
        // HH:mm:ss this keeps MM-dd HH:mm. A string of fewer than eight characters throws
        // StringIndexOutOfBoundsException, and a null one throws NullPointerException.
        String s = taskLog.operateTime.substring(5, taskLog.operateTime.length() - 3);
        builder.append("\t\t");
        builder.append(s);


        // tvContent holds the full line, time included, so its laid-out height shows whether the
        // whole line fits in the height of the name alone.
        tvContent.setText(builder.toString());
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                // The value stored is tvContent's laid-out height, compared with tv_name's height.
                width[0] = tvContent.getHeight();
                StringBuilder builder = new StringBuilder();
                builder.append(taskLog.operator);
                builder.append("\t\t");
                builder.append(taskLog.changeLog);
                // A taller full line means the time would wrap, so it moves to its own line.
                // Otherwise it stays after two tabs. Either way tvContent is emptied, and only
                // tv_name shows the text.
                if (width[0] > height[0]) {
                    builder.append("\n");
                    builder.append(s);
                    tv_name.setText(builder.toString());
                    tvContent.setText("");
                } else {
                    builder.append("\t\t");
                    builder.append(s);
                    tv_name.setText(builder.toString());
                    tvContent.setText("");
                }
            }
        });
    }

    private void handleText(BaseViewHolder helper, TaskLog taskLog) {
        // This row uses AutoLinkTextView so that URLs in the name text can be detected and
        // clicked.
        AutoLinkTextView tv_name = helper.getView(R.id.tv_name);
        ImageView imgHead = helper.getView(R.id.imgHead);
        ImageLoaderUtils.circleImg(mContext, imgHead, taskLog.operatorPic);
        tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray8));
        tv_name.addAutoLinkMode(AutoLinkMode.MODE_URL);
        // operateType may be null. Only "comment" gets extra
        // binding here. Other types show only the avatar and time.
        String type = taskLog.operateType;
        switch (type == null ? "" : type) {
            case "comment":
                // The adapter position is passed on to hideDelete, which decides whether this row
                // offers deletion.
                handleComment(helper, taskLog, helper.getAdapterPosition());
                break;
            default:
                // Both texts are cleared because a recycled row can still hold the text of the
                // entry it showed before.
                tv_name.setText("");
                ((TextView) helper.getView(R.id.tvContent)).setText("");
                break;
        }
        TextView textView = helper.getView(R.id.tv_time);
        // The time is trimmed the same way as in calc, with the same length rule.
        textView.setText(taskLog.operateTime.substring(5, taskLog.operateTime.length() - 3));
    }

    private void handlePic(BaseViewHolder helper, TaskLog taskLog) {
        TextView textView = helper.getView(R.id.tv_time);
        textView.setText(taskLog.operateTime.substring(5, taskLog.operateTime.length() - 3));
        String type = taskLog.operateType;
        // Any operateType other than attach, pic or relink sets only the time in this row.
        switch (type == null ? "" : type) {
            case "attach":
                handleAttach(helper, taskLog);
                break;
            case "pic":
                handleOnlyPic(helper, taskLog);
                break;
            case "relink":
                handleRelink(helper, taskLog, helper.getAdapterPosition());
                break;
            default:
                break;
        }
    }

    /**
     * Expects changeLog to end in a name field and a key field, for example
     * "a:b;name:plan.pdf;u:v:k2". This gives split1 = [name, plan.pdf], so the file name is
     * plan.pdf, and split2 = [u, v, k2], so the file key is k2.
     */
    private void handleAttach(BaseViewHolder helper, TaskLog taskLog) {
        ImageView imgHead = helper.getView(R.id.imgHead);
        ImageView img = helper.getView(R.id.img);
        TextView tvContent = helper.getView(R.id.tvContent);
        TextView tv_delete = helper.getView(R.id.tv_delete);
        // The delete button is shown whenever this row binds, with no author or time check.
        tv_delete.setVisibility(View.VISIBLE);
        ImageLoaderUtils.circleImg(mContext, imgHead, taskLog.operatorPic);
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(taskLog.changeLog)) {
            String[] split = taskLog.changeLog.split(";");
            // With fewer than two fields, only the avatar and the delete button are set. The
            // delete button then keeps any click listener from an earlier binding.
            if (split.length >= 2) {
                String[] split1 = split[split.length - 2].split(":");
                String s = split[split.length - 1];
                String[] split2 = s.split(":");
                String operator = taskLog.operator;
                builder.append("<font color=\"#333333\">");
                builder.append(operator);
                builder.append("</font>");
                // This default text is replaced by upload_pic below when the file key names a
                // picture.
                tvContent.setText(activity.getString(R.string.add_attach));
                TextView tv_name = helper.getView(R.id.tv_name);
                tv_name.setText(Html.fromHtml(builder.toString()));
                TextView tv_file = helper.getView(R.id.tv_file);
                tv_file.setVisibility(View.VISIBLE);
                // split2[2] requires the last field to have at least three colon parts, or
                // ArrayIndexOutOfBoundsException is thrown.
                if (FileUtils.isPic(split2[2])) {
                    tvContent.setText(activity.getString(R.string.upload_pic));
                    ImageLoaderUtils.display(mContext, img, "http:" + split2[2]);
                } else {
                    // A file that is not a picture shows a fixed attachment icon, and tapping the
                    // image then does nothing, because onClick checks isPic again.
                    GlideApp.with(mContext).load(R.mipmap.icon_attach_file_tag)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()
                            .placeholder(R.mipmap.icon_place_holder)
                            .error(R.mipmap.icon_place_holder).into(img);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FileUtils.isPic(split2[2])) {
                            List mUrls = new ArrayList();
                            mUrls.add("http:" + split2[2]);
                            BigImagePagerActivity.startImagePagerActivity(activity, mUrls, 0);
                        }
                    }
                });
                // Only the last colon part is shown, so a file name containing a colon shows just
                // the text after its final colon.
                tv_file.setText(split1[split1.length - 1]);
                // downLoadFile opens pictures in the pager and downloads every other file type.
                tv_file.setOnClickListener(v -> {
                    LogUtils.logi(split2[1] + "  " + split1[split1.length - 1]);
                    downLoadFile(split2[2], split1[split1.length - 1]);
                });
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyMessage message = new MyMessage();
                        message.type = "attach";
                        message.name = split1[split1.length - 1];
                        // taskLog.id is parsed at click time, so an id that is not numeric throws
                        // NumberFormatException only when delete is tapped.
                        message.id = Integer.parseInt(taskLog.id);
                        RxBus.get().post("delete_tasklog", message);
                    }
                });
            }
        }

    }

    /**
     * The URL is the last colon part of the last field, so one colon is enough here. For example,
     * "name:photo.jpg;u:k3" gives URL "http:k3" and the label photo.jpg.
     */
    private void handleOnlyPic(BaseViewHolder helper, TaskLog taskLog) {
        helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
        ImageView imgHead = helper.getView(R.id.imgHead);
        ImageLoaderUtils.circleImg(mContext, imgHead, taskLog.operatorPic);
        ImageView img = helper.getView(R.id.img);
        TextView tv_delete = helper.getView(R.id.tv_delete);
        TextView tvContent = helper.getView(R.id.tvContent);
        TextView tv_file = helper.getView(R.id.tv_file);
        tv_delete.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(taskLog.changeLog)) {
            String[] split = taskLog.changeLog.split(";");
            if (split.length >= 2) {
                String s2 = split[split.length - 2];
                String s = split[split.length - 1];
                String[] split1 = s2.split(":");
                String[] split2 = s.split(":");
                String operator = taskLog.operator;
                tvContent.setText(activity.getString(R.string.upload_pic));
                TextView tv_name = helper.getView(R.id.tv_name);
                tv_name.setText(Html.fromHtml("<font color=\"#333333\">" + operator + "</font>"));
                // The label is set only when the second-to-last field has exactly two colon parts.
                // Otherwise tv_file keeps whatever text it had.
                if (split1.length == 2) {
                    tv_file.setText(FormatUtil.checkValue(split1[split1.length - 1]));
                }
                String url = "http:" + split2[split2.length - 1];
                ImageLoaderUtils.display(mContext, img, url);
                // The image and the label open the same single-image pager at index 0.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List mUrls = new ArrayList();
                        mUrls.add(url);
                        BigImagePagerActivity.startImagePagerActivity(activity, mUrls, 0);
                    }
                });
                tv_file.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List mUrls = new ArrayList();
                        mUrls.add(url);
                        BigImagePagerActivity.startImagePagerActivity(activity, mUrls, 0);
                    }
                });
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyMessage message = new MyMessage();
                        message.type = "pic";
                        // message.name is left unset in the same case where no label was set.
                        if (split1.length == 2) {
                            message.name = split1[split1.length - 1];
                        }
                        message.id = Integer.parseInt(taskLog.id);
                        RxBus.get().post("delete_tasklog", message);
                    }
                });
            }
        }

    }

    /**
     * Shows the comment's author in tv_name and its text in tvContent, then lets hideDelete decide
     * whether deletion is offered.
     */
    private void handleComment(BaseViewHolder helper, TaskLog taskLog, int poi) {
        StringBuilder builder = new StringBuilder();
        AutoLinkTextView tv_name = helper.getView(R.id.tv_name);
        TextView tvContent = helper.getView(R.id.tvContent);
        tv_name.setTextColor(ContextCompat.getColor(activity, R.color.colorGray3));
        // changeLog must be non-null. Only text containing "type" is parsed as JSON, and any other
        // text leaves both text views as they were.
        CommentChangeLog commentChangeLog = taskLog.changeLog.contains("type") ? parseComment(taskLog.changeLog) : null;
        if (commentChangeLog != null) {
            String operator = taskLog.operator;
            builder.append(operator);
            // Both known kinds add the same tab separator after the operator, and any other
            // non-null kind adds nothing.
            switch (commentChangeLog.type) {
                case "comment":
                    builder.append("\t\t");
                    break;
                case "remind":
                    builder.append("\t\t");
                    break;
            }
            tvContent.setText(FormatUtil.checkValue(commentChangeLog.content));
            tv_name.addAutoLinkMode(AutoLinkMode.MODE_URL);
            tv_name.setText(builder.toString());
            // A tapped URL opens with ACTION_VIEW. If no app can handle it, the
            // ActivityNotFoundException is caught and only logged.
            tv_name.setAutoLinkOnClickListener((autoLinkMode, matchedText) -> {
                Intent intent = new Intent();
                Uri contentUrl = Uri.parse(matchedText.trim());
                intent.setData(contentUrl);
                intent.setAction(Intent.ACTION_VIEW);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
        }
        helper.getView(R.id.tv_file).setVisibility(View.GONE);
        hideDelete(helper, taskLog, poi);
    }

    /**
     * The comment log in changeLog, or null where changeLog is plain text rather than JSON.
     */
    private CommentChangeLog parseComment(String changeLog) {
        try {
            // A new Gson is built on every call. Turning off HTML escaping affects only JSON
            // output, not the parsing done here.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            return gson.fromJson(changeLog, new TypeToken<CommentChangeLog>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Renders the operator in a dark font tag followed by the raw changeLog, both through
     * Html.fromHtml, so any markup in changeLog is interpreted as well.
     */
    private void handleUpdate(BaseViewHolder helper, TaskLog taskLog) {
        helper.getView(R.id.tv_delete).setVisibility(View.GONE);
        String name = taskLog.operator;
        String content = taskLog.changeLog;
        AutoLinkTextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(Html.fromHtml("<font color=\"#333333\">" + name + "</font>\t\t" + content));
        helper.getView(R.id.tv_file).setVisibility(View.GONE);
    }

    /**
     * Expects at least three fields, for example "a:task;b:Design review;c:42". That gives relink
     * type task, label "Design review" and id 42.
     */
    private void handleRelink(BaseViewHolder helper, TaskLog taskLog, int poi) {
        // The GONE below overrides the visibility hideDelete sets, so relink rows never show
        // delete, although hideDelete's click listener stays attached.
        hideDelete(helper, taskLog, poi);
        StringBuilder builder = new StringBuilder();
        TextView tvContent = helper.getView(R.id.tvContent);
        TextView tv_delete = helper.getView(R.id.tv_delete);
        ImageView imgHead = helper.getView(R.id.imgHead);
        ImageView img = helper.getView(R.id.img);
        tv_delete.setVisibility(View.GONE);
        ImageLoaderUtils.circleImg(mContext, imgHead, taskLog.operatorPic);
        if (!TextUtils.isEmpty(taskLog.changeLog)) {
            String[] split = taskLog.changeLog.split(";");
            if (split.length >= 3) {
                int end = split.length;
                String[] s = split[0].split(":");
                String[] s1 = split[end - 1].split(":");
                String[] split1 = split[end - 2].split(":");
                helper.getView(R.id.tv_file).setVisibility(View.VISIBLE);
                String relinkType = "";
                // The type is the second colon part of the first field, or the third part when
                // that field has three parts.
                if (s.length == 2) {
                    relinkType = s[1];
                } else if (s.length == 3) {
                    relinkType = s[2];
                }
                // An unrecognised type leaves the image and tvContent as they were, and a click on
                // the label then matches no case.
                switch (relinkType) {
                    case "task":
                        GlideApp.with(mContext).load(R.mipmap.icon_relink_task_small)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerInside()
                                .placeholder(R.mipmap.icon_place_holder)
                                .error(R.mipmap.icon_place_holder).into(img);
                        tvContent.setText(activity.getString(R.string.add_link_task));
                        break;
                    case "schedule":
                        GlideApp.with(mContext).load(R.mipmap.icon_relink_schedule_small)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerInside()
                                .placeholder(R.mipmap.icon_place_holder)
                                .error(R.mipmap.icon_place_holder).into(img);
                        tvContent.setText(activity.getString(R.string.add_link_schedule));
                        break;
                    case "project_doc":
                        GlideApp.with(mContext).load(R.mipmap.icon_relink_doc_small)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerInside()
                                .placeholder(R.mipmap.icon_place_holder)
                                .error(R.mipmap.icon_place_holder).into(img);
                        tvContent.setText(activity.getString(R.string.add_link_doc));
                        break;
                    case "project_bim":
                        GlideApp.with(mContext).load(R.mipmap.icon_relink_bim_small)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerInside()
                                .placeholder(R.mipmap.icon_place_holder)
                                .error(R.mipmap.icon_place_holder).into(img);
                        tvContent.setText(activity.getString(R.string.add_link_bim));
                        break;
                }
                TextView tv_file = helper.getView(R.id.tv_file);
                // The second-to-last field must have at least two colon parts, or split1[1]
                // throws.
                tv_file.setText(split1[1]);
                String finalRelinkType = relinkType;
                helper.getView(R.id.tv_file).setOnClickListener(v -> {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String id = "";
                    // When the id part holds a quote-comma-quote sequence, only the text before it
                    // is used. For example, 42","x gives 42.
                    if (s1[1].contains("\",\"")) {
                        String[] split2 = s1[1].split("\",\"");
                        id = split2[0];
                    } else {
                        id = s1[1];
                    }
                    switch (finalRelinkType) {
                        case "task":
                            String finalId = id;
                            // Each linked item is fetched first, so an item deleted since it was
                            // linked shows a toast instead of opening an empty screen.
                            taskDataManager.getTaskDetail(finalId, (Task task) -> {
                                if (task == null) {
                                    ToastUtil.showShort(mContext.getString(R.string.task_relink_delete));
                                } else {
                                    intent.setClass(mContext, TaskDetailModifyActivity.class);
                                    // The detail screens take the id as an int, so an id that is
                                    // not numeric fails here only after the lookup succeeds.
                                    bundle.putInt("taskId", Integer.parseInt(finalId));
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                        case "schedule":
                            String finalId1 = id;
                            taskDataManager.getScheduleById(id, (Schedule schedule) -> {
                                if (schedule == null) {
                                    ToastUtil.showShort(mContext.getString(R.string.task_relink_delete));
                                } else {
                                    intent.setClass(mContext, ScheduleDetailActivity.class);
                                    bundle.putInt("scheduleId", Integer.parseInt(finalId1));
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                        case "project_doc":
                            String finalId3 = id;
                            taskDataManager.getProjectDocById(id, (ProjectDoc projectDoc) -> {
                                if (projectDoc == null) {
                                    ToastUtil.showShort(mContext.getString(R.string.task_relink_delete));
                                } else {
                                    intent.setClass(mContext, ProjectDocDetailActivity.class);
                                    bundle.putInt("docId", Integer.parseInt(finalId3));
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                        case "project_bim":
                            String finalId2 = id;
                            taskDataManager.getBimById(id, (BimModel bimModel) -> {
                                if (bimModel == null) {
                                    // Models use their own "deleted" message, while the other
                                    // three types share task_relink_delete.
                                    ToastUtil.showShort(mContext.getString(R.string.task_relink_bim_delete));
                                } else {
                                    intent.setClass(mContext, ProjectBimDetailActivity.class);
                                    bundle.putInt("bimId", Integer.parseInt(finalId2));
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                    }

                });
            }
        }

        // builder is never appended in this method, so tv_name is left empty.
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(Html.fromHtml(builder.toString()));
    }

    /**
     * Pictures never reach the DownloadManager. They are shown in the pager from their URL.
     */
    private void downLoadFile(String fileKey, String filrName) {
        LogUtils.logi("下载");
        if (FileUtils.isPic(fileKey)) {
            List mDatas = new ArrayList();
            mDatas.add("http:" + fileKey);
            BigImagePagerActivity.startImagePagerActivity(activity, mDatas, 0);
        } else {
            // The dialog handle is passed on so the download callback can close it.
            Dialog progressDialog = activity.startProgressDialog("正在下载");
            downloadFile(fileKey, filrName, progressDialog);
        }
    }

    private void downloadFile(String fileKey, String fileName, Dialog progressDialog) {
        // The callback opens the file before closing the dialog. openFile catches its own
        // failures, so the dialog still closes when opening fails.
        manager.downloadFile("http:" + fileKey, fileName, (String fileUrl) -> {
            openFile(fileUrl);
            BaseActivity.stopProgressDialog(progressDialog);
        });
    }

    /**
     * An empty path or a file that does not exist does nothing. Any exception from building or
     * starting the viewer intent shows a toast instead.
     */
    private void openFile(String fileUrl) {
        if (!TextUtils.isEmpty(fileUrl)) {
            try {
                File file = new File(fileUrl);
                if (file.exists()) {
                    activity.startActivity(FileUtils.getWordFileIntent(file, activity));
                }
            } catch (Exception e) {
                ToastUtil.showShort("没有找到打开该文件的应用程序");
            }
        }
    }

    // Deleting is offered to the author only, within five minutes of the entry
    private void hideDelete(BaseViewHolder helper, TaskLog taskLog, int poi) {
        // The signed-in user's id, as kept in shared preferences under "id".
        int id = SPUtils.getSharedIntData(mContext, "id");
        TextView tv_delete = helper.getView(R.id.tv_delete);
        // Being the author makes delete visible; on someone else's entry a recycled row hides it.
        if (!TextUtils.isEmpty(taskLog.operatorId) && Integer.parseInt(taskLog.operatorId) == id) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }
        try {
            // Whole minutes since the entry: 299,999 ms gives 299 s and 4 minutes, so delete
            // stays. 300,000 ms gives exactly 5 minutes and hides it. A time in the future gives a
            // negative value and also keeps delete. An unparseable time keeps the author-based
            // result.
            long time = TimeUtil.dateToStamp(taskLog.operateTime);
            long c = System.currentTimeMillis();
            long second = (c - time) / 1000;
            long now = second / 60;
            if (now >= 5) {
                tv_delete.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_delete.setOnClickListener(v -> {
            MyMessage message = new MyMessage();
            String operateType = taskLog.operateType;
            // A null operateType makes this switch throw NullPointerException. A type other than
            // comment or relink posts a message with only default fields.
            switch (operateType) {
                case "comment":
                    message.type = "comment";
                    message.id = Integer.parseInt(taskLog.id);
                    break;
                case "relink":
                    message.type = "relink";
                    message.id = Integer.parseInt(taskLog.id);
                    String[] split = taskLog.changeLog.split(";");
                    int length = split.length;
                    String[] s = split[0].split(":");
                    String[] split1 = split[length - 1].split(":");
                    // The linked id comes from the last field's second part, and the type from the
                    // first field's second part only. For example, "a:task;b:x;c:42" gives
                    // relinkId 42 and relinkType task.
                    message.relinkId = Integer.parseInt(split1[1]);
                    message.relinkType = s[1];
                    break;
            }
            RxBus.get().post("delete_tasklog", message);
        });
    }

    /**
     * Ticks every millseconds on the main thread and stops the timer once five whole minutes have
     * passed since operateTime. A second call with the same operateTime starts nothing new and
     * keeps the first position.
     */
    private void interval(long millseconds, long operateTime, int poi) {
        LogUtils.logi("启动");
        if (!map.containsKey(operateTime)) {
            Subscription mSubscription = Observable.interval(millseconds, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long aLong) -> {
                        long c = System.currentTimeMillis();
                        long second = (c - operateTime) / 1000;
                        long now = second / 60;
                        if (now >= 5) {
                            // Stopping here also refreshes the row, so its next binding runs
                            // hideDelete again and hides delete.
                            cancel(operateTime);
                        }
                    });
            map.put(operateTime, mSubscription);
            mapPoi.put(operateTime, poi);
        }
    }

    private void cancel(long operateTime) {
        if (map.containsKey(operateTime)) {
            Subscription subscription = map.get(operateTime);
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
                // mapPoi is unboxed here, so it must have an entry for this operateTime, which
                // interval always adds together with map's entry.
                int poi = mapPoi.get(operateTime);
                // notifyItemChanged rebinds that position, so the row picks up the new delete
                // visibility.
                notifyItemChanged(poi);
                LogUtils.logi("停止" + ":" + poi);
                // The key is removed only after a live subscription is stopped. An already
                // unsubscribed entry stays in map and blocks a new timer for the same time.
                map.remove(operateTime);
            }
        }
    }

    /**
     * The body is empty, so calling it changes nothing.
     */
    public void destroy() {
    }

}
