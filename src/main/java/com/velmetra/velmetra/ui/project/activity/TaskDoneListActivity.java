/*
 * Shows one project's tasks in a paged list, either its completed tasks or its archived ones,
 * depending on the "type" extra. initPresenter reads the project and type from the intent extras,
 * builds the RecyclerView over mDatas and wires the refresh layout. A pull to refresh resets
 * currentPage to 0 and reloads, and each load-more moves on one page until totalPage is reached.
 * getTask picks the source: completed tasks come from RetrofitUtil through getData and archived
 * ones from TaskDataManager. Both append to mDatas, record totalPages and close the refresh
 * indicators. RxBus events tagged "task_list" reload the list and "LogOut" closes the screen.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.vo.TaskFavorite;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.TaskDataManager;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDoneListActivity extends BaseActivity {

    /**
     * Set by the generated view binder and set back to null by its unbind.
     */
    RecyclerView rv;
    RecyclerView rlStatus;
    SmartRefreshLayout smartRefreshLayout;
    TextView mTvStatus;
    TextView mTvTag;
    TextView mTvTime;
    LinearLayout llTop;
    View vLine;

    /**
     * Backing list shared with mAdapter. A refresh clears it, and each fetched page is appended,
     * so rows keep the server's page order.
     */
    private List<Task> mDatas = new ArrayList<>();
    private RecyclerCommonAdapter<Task> mAdapter;
    private Project mProject;
    /**
     * Zero-based page index sent as "page". Load-more raises it before requesting, and a failed
     * request lowers it again.
     */
    private int currentPage = 0;
    /**
     * Page count from the last successful response. It is 0 until one arrives, so a load-more
     * before then makes currentPage 1, finds 1 < 0 false and shows the no-more toast.
     */
    private int totalPage = 0;
    private TaskDataManager manager;
    /**
     * "finish" selects completed tasks; any other value, null included, selects the archive.
     */
    private String type;

    /**
     * The event payload is ignored; any "LogOut" post closes the screen.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object things) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_board_task_list;
    }

    @Override
    public void initView() {
        super.initView();
        tvSearch.setVisibility(View.GONE);
        llTop.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
        rlStatus.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        // Same rule as getTask: only "finish" counts as the completed list, everything else gets
        // the recycle-bin title.
        if ("finish".equals(type)) {
            tvTitle.setText(getString(R.string.completed_task));
        } else {
            tvTitle.setText(getString(R.string.task_recycle_bin));
        }
    }

    @Override
    public void initPresenter() {
        // The manager is looked up by a string key and cast. Only the archive request uses it.
        manager = (TaskDataManager) SystemServiceRegistry.getManager("TaskDataManager");
        Bundle extras = getIntent().getExtras();
        // Without extras, mProject stays null, and getTask reads mProject.id.
        if (extras != null) {
            mProject = (Project) extras.getSerializable("project");
            type = extras.getString("type");
        }
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        // The divider drawable supplies the gap drawn between rows.
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_height_10_dp));
        rv.addItemDecoration(itemDecoration);
        initAdapte();
        rv.setAdapter(mAdapter);

        //第一次进入触发自动刷新，实现上拉加载
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 0 and clearing before the fetch makes the new first page
                // replace the list instead of extending it. The immediate notify keeps the adapter
                // in step with the emptied list while the request runs.
                currentPage = 0;
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                getTask();
            }
        });
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()));
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example with totalPage 3: pages 0 and 1 are already loaded, so two load-mores
                // request pages 1 and 2. The next one makes currentPage 3, 3 < 3 fails, and the
                // footer closes with the no-more toast.
                currentPage++;
                if (currentPage < totalPage) {
                    getTask();
                } else {
                    closeRefresh();
                    ToastUtil.showShort(getString(R.string.no_more));
                }
            }
        });
    }

    private void initAdapte() {
        mAdapter = new RecyclerCommonAdapter<Task>(this, R.layout.item_task_content, mDatas) {

            @Override
            public void convert(RecyclerViewHolder holder, Task task, int position) {
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                TextView tvTime = (TextView) holder.getView(R.id.tv_money_tag);
                TextView tvHead = (TextView) holder.getView(R.id.tv_sure);
                ImageView imgInvisible = (ImageView) holder.getView(R.id.img_invisible);
                View imgMore = holder.getView(R.id.img_more);
                imgInvisible.setVisibility(View.GONE);
                imgMore.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                tvTime.setText("");
                tvHead.setText("");
                tvName.setText(FormatUtil.checkValue(task.name));
                tvName.setTextColor(ContextCompat.getColor(TaskDoneListActivity.this.getApplication(), R.color.colorGray3));
                if (task.showParticipant) {
                    imgInvisible.setVisibility(View.VISIBLE);
                }
                // The label is shown only for a non-empty deadline that differs from the one fixed
                // string compared here.
                if (!TextUtils.isEmpty(task.deadline)) {
                    if(task.deadline.equals("2100-01-01 00:00:00")){
                        tvTime.setVisibility(View.GONE);
                    }
                    else {
                        tvTime.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvTime.setVisibility(View.GONE);
                }
                // Pink is the default style. The branches below switch to red or yellow only for
                // pending tasks whose deadline parses.
                tvTime.setBackgroundResource(R.drawable.bg_time_tv_shape_pink);
                tvTime.setTextColor(ContextCompat.getColor(TaskDoneListActivity.this.getApplication(), R.color.colorRedFE8));
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_task_doc_time);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvTime.setCompoundDrawables(drawable, null, null, null);
                if (TextUtils.isEmpty(task.taskStatus) || "processing".equals(task.taskStatus)) {//空字符串待办
                    // Requires at least 18 characters before parsing. A shorter deadline leaves
                    // the label empty for pending tasks.
                    if (!TextUtils.isEmpty(task.deadline) && task.deadline.length() >= 18) {
                        long time = 0;
                        try {
                            time = TimeUtil.dateToStamp(task.deadline);
                            long time2 = System.currentTimeMillis();
                            // A deadline at or before the current time gives the red style.
                            if (time2 >= time) {
                                tvTime.setBackgroundResource(R.drawable.bg_time_tv_shape_red);
                                tvTime.setTextColor(ContextCompat.getColor(TaskDoneListActivity.this.getApplication(), R.color.white));
                                Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_task_doc_time_white);
                                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                tvTime.setCompoundDrawables(drawable1, null, null, null);
                            } else if ((time - time2) <= 1000 * 60 * 60 * 24 * 2) {
                                tvTime.setBackgroundResource(R.drawable.bg_time_tv_shape_yellow);
                                tvTime.setTextColor(ContextCompat.getColor(TaskDoneListActivity.this.getApplication(), R.color.white));
                                Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_task_doc_time_white);
                                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                tvTime.setCompoundDrawables(drawable1, null, null, null);
                            }
                            // time is divided by 1000 before formatting, and the date plus a fixed
                            // suffix is appended to the text cleared earlier.
                            String date = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, time / 1000);
                            tvTime.append(date);
                            tvTime.append("截止");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Other statuses skip the length check. If parsing fails, time stays 0 and the
                    // label is still filled from that zero stamp.
                    long time = 0;
                    try {
                        time = TimeUtil.dateToStamp(task.deadline);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String date = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, time / 1000);
                    tvTime.append(date);
                    tvTime.append("截止");
                }
                // With no master name the head text is hidden, although the label and value are
                // still appended.
                tvHead.setVisibility(TextUtils.isEmpty(task.masterName) ? View.GONE : View.VISIBLE);
                tvHead.append("负责人：");
                tvHead.append(FormatUtil.checkValue(task.masterName));
                holder.getView(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("project", mProject);
                        // task.id is a String. Integer.parseInt throws NumberFormatException for a
                        // null or non-numeric id, which would crash the row click.
                        bundle.putInt("taskId", Integer.parseInt(task.id));
                        startActivity(TaskDetailModifyActivity.class, bundle);
                    }
                });
                if (!TextUtils.isEmpty(task.builderName)) {
                    if (mId == task.builderId) {
                    } else {
                    }
                } else {
                }
            }
        };
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.img_more) {
                final Task task = (Task) view.getTag();
                handleTask(task);
            }
        }
    };

    /**
     * The bottom sheet offers delete and edit. Delete needs a second confirmation before
     * deleteTaskById. Edit opens the detail screen with only taskId, without the project that the
     * row click passes.
     */
    private void handleTask(final Task task) {
        CommonSelectBottomDialogFragment fragment = CommonSelectBottomDialogFragment.newInstance("task");
        fragment.show(getSupportFragmentManager(), "dialog");
        fragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmReceivablesDialogFragment fragment = ConfirmReceivablesDialogFragment.newInstance(false);
                fragment.setTitle(TaskDoneListActivity.this.getString(R.string.delete_panel));
                fragment.show(TaskDoneListActivity.this.getSupportFragmentManager(), "dialog");
                fragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteTaskById(task);
                    }
                });
            }
        });
        fragment.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("taskId", Integer.parseInt(task.id));
                startActivity(TaskDetailModifyActivity.class, bundle);
            }
        });
    }

    private void deleteTaskById(final Task task) {
        RetrofitUtil.deleteTaskById(Integer.parseInt(task.id), new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> taskBaseResponse) {
                // The task leaves mDatas only when the server answers code 0; any other code just
                // shows errorMsg. remove(Object) matches by equals, so the row goes away because
                // it holds the same Task that was bound.
                if (taskBaseResponse.code == 0) {
                    mDatas.remove(task);
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.showShort("删除成功");
                } else {
                    ToastUtil.showShort(taskBaseResponse.errorMsg);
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

    private void getTask() {
        Map<String, Object> params = new HashMap<>();
        // Completed tasks are filtered by taskStatus and sorted by completion time, newest first,
        // using flat parameter names.
        if ("finish".equals(type)) {
            params.put("taskStatus", "completed");
            String sort = "completeTime,desc";
            params.put("sort", sort);
            params.put("page", currentPage);
            params.put("projectId", mProject.id);
            getData(params);
        } else {
            // Archived tasks use "taskVo."-prefixed keys and sort by archive time, newest first.
            params.put("page", currentPage);
            params.put("taskVo.projectId", mProject.id);
            params.put("taskVo.showParticipant", false);
            params.put("sort", "archiveTime,desc");
            // The manager calls back with null on failure; the page then steps back as in getData.
            manager.getTaskArchive(params, new CallBack<ContentBean<TaskFavorite>>() {
                @Override
                public void call(ContentBean<TaskFavorite> taskContentBean) {
                    // The indicators are closed before the null check, so a failed archive call
                    // still ends the spinner.
                    closeRefresh();
                    if (taskContentBean == null) {
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        return;
                    }
                    totalPage = taskContentBean.totalPages;
                    // Each archive entry wraps its task, so only taskVo is added to the list.
                    for (TaskFavorite favorite : taskContentBean.content) {
                        mDatas.add(favorite.taskVo);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void getData(Map<String, Object> params) {
        RetrofitUtil.getTask(params, new MySubscriber<BaseResponse<ContentBean<Task>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Task>> contentBeanBaseResponse) {
                closeRefresh();
                // A non-zero code still closes the indicators, but it keeps currentPage advanced
                // and adds nothing.
                if (contentBeanBaseResponse.code == 0) {
                    totalPage = contentBeanBaseResponse.data.totalPages;
                    mDatas.addAll(contentBeanBaseResponse.data.content);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // Stepping the page back means the next load-more asks for the same page again.
                // The page is never lowered below 0.
                closeRefresh();
                if (currentPage > 0) {
                    currentPage--;
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * Only img_add is handled; it opens task creation for the current project.
     */
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.img_add) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("project", mProject);
            startActivity(NewTaskActivity.class, bundle);
        }
    }

    /**
     * Both footer and header are finished because either a load-more or a refresh may be running.
     * Nothing happens while the field is null, as it is after unbind.
     */
    private void closeRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Another screen can post "task_list" to rerun the refresh, which resets to page 0 and
     * reloads.
     */
    @Subscribe(tags = {@Tag("task_list")})
    public void refresh(Object things) {
        smartRefreshLayout.autoRefresh();
    }

    interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
