/*
 * Shows the tasks of one board, which is passed in with its project, and filters them by status
 * tab, tag and assignee and sorts them by one of three orders. The filter state (statusId, tagId,
 * currentMaster, sort) is held in fields, and getTask turns it into a query map. Every change of
 * filter calls autoRefresh on the pull-to-refresh layout, and its listener clears mDatas and then
 * calls getTask, which appends the server's page and notifies mAdapter. fillTop resets the filters
 * for the current board, and getTaskMaster reloads the assignee list and then starts a refresh, so
 * the two run together whenever the board changes. The status tabs use the inner SingleAdapter,
 * while the three drop-down filters share one popup field and one item layout.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.Panel;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.PanelSelectDialogFragment;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are injected by TaskListActivity$$ViewBinder, which also sends clicks on the title, add
 * button and three filter labels to click(View).
 */
public class TaskListActivity extends BaseActivity {

    RecyclerView rv;

    RecyclerView rl_status;

    SmartRefreshLayout smartRefreshLayout;

    /**
     * Despite its name, this label shows the chosen assignee filter, and handleListView compares
     * its text with each entry to mark the current one.
     */
    TextView mTvStatus;

    TextView mTvTag;

    /**
     * Shows the label of the chosen sort order, and the sort popup marks the entry whose text
     * matches it.
     */
    TextView mTvTime;

    private RecyclerCommonAdapter<Task> mAdapter;
    private CustomPopWindow customPopWindow;
    /**
     * The status of the selected tab. It is passed to the new-task screen and is null when the
     * board has no statuses.
     */
    private Category currentStatus;
    /**
     * Assignee filter choices. Index 0 is always a placeholder for all assignees, built in
     * getTaskMaster, and it is followed by the server's list.
     */
    private List<Project.ParticipantsBean> masters = new ArrayList<>();
    /**
     * A placeholder or null value with an id of 0 adds no masterId to the query.
     */
    private Project.ParticipantsBean currentMaster;
    private Panel mPanel;
    /**
     * Backing list shared with mAdapter by reference, so it is changed in place (clear, addAll,
     * remove) and never replaced.
     */
    private List<Task> mDatas = new ArrayList<>();
    /**
     * Server sort string in "field,direction" form; it starts with the value "时间倒序" maps to.
     */
    private String sort = "buildTime,desc";
    /**
     * 0 means all tags, which matches the id "0" of the entry that fillTop puts first.
     */
    private int tagId;
    private Project mProject;
    /**
     * 0 means no status filter, both for a board without statuses and before any tab exists.
     */
    private int statusId;
    /**
     * Opens the edit and delete sheet for the task stored as the clicked view's tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.img_more) {
                Task task = (Task) view.getTag();
                handleTask(task);
            }
        }
    };

    /**
     * An event posted under the "LogOut" tag closes this screen.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object o) {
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
    }

    /**
     * Reads the board and project from the extras, fills the filter bar and asks for the
     * assignees. The success callback of that request calls autoRefresh, which depends on the
     * refresh listener that is set at the end of this method.
     */
    @Override
    public void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPanel = (Panel) bundle.getSerializable("panel");
            mProject = (Project) bundle.getSerializable("project");
            tvTitle.setTextColor(getResources().getColor(R.color.colorRedF40));

            Drawable titleDrawableRight = getResources().getDrawable(R.mipmap.icon_project_drop);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, titleDrawableRight, null);
            tvTitle.setCompoundDrawablePadding(10);
            fillTop();
            getTaskMaster(mPanel.id);
        }
        rl_status.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        DividerItemDecoration decorationH = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        decorationH.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_height_1_px));

        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_height_10_dp));

        initAdapte();
        rv.setAdapter(mAdapter);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Clearing here is what keeps getTask's addAll from stacking a new page on top of
                // the old one, so every reload should go through autoRefresh.
                mDatas.clear();
                getTask();
            }
        });
    }

    private void initAdapte() {
        // Binds one task row: its name, its assignee, its deadline text with a status suffix, and
        // a tap that opens the task detail.
        mAdapter = new RecyclerCommonAdapter<Task>(this, R.layout.item_task_content, mDatas) {

            @Override
            public void convert(RecyclerViewHolder holder, final Task task, int poi) {
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tvTime = holder.getView(R.id.tv_money_tag);
                TextView tvTimeTitle = holder.getView(R.id.tv_time_tag);
                View v1 = holder.getView(R.id.vTop);
                TextView tv_head = holder.getView(R.id.tv_sure);
                ImageView img_invisible = holder.getView(R.id.img_invisible);
                View img_more = holder.getView(R.id.img_more);

                // Holders are reused, and the time and assignee views are filled with append
                // below, so they are reset first to keep an earlier row's text and visibility from
                // leaking in.
                img_invisible.setVisibility(View.GONE);
                img_more.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                tvTime.setText("");
                tv_head.setText("");
                tv_name.setText(FormatUtil.checkValue(task.name));
                tv_name.setTextColor(ContextCompat.getColor(getApplication(), R.color.colorGray3));


                v1.setVisibility(View.VISIBLE);
                if (task.showParticipant) {
                    img_invisible.setVisibility(View.VISIBLE);
                }
                // A deadline equal to this exact string hides both the time and its title, the
                // same as having no deadline to show. An empty deadline hides only the time.
                if (!TextUtils.isEmpty(task.deadline)) {
                    if (task.deadline.equals("2100-01-01 00:00:00")) {
                        tvTime.setVisibility(View.GONE);
                        tvTimeTitle.setVisibility(View.GONE);
                    } else {
                        tvTime.setVisibility(View.VISIBLE);
                        tvTimeTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvTime.setVisibility(View.GONE);
                }
                // Tasks that are open (empty status or "processing") show the deadline with a
                // suffix for overdue or due soon. Any other status shows the date followed by a
                // fixed suffix and greys out the name.
                if (TextUtils.isEmpty(task.taskStatus) || "processing".equals(task.taskStatus)) {
                    // Strings shorter than 18 characters are not parsed at all, so such a row
                    // shows no date text.
                    if (!TextUtils.isEmpty(task.deadline) && task.deadline.length() >= 18) {
                        try {
                            long stampTask = TimeUtil.dateToStamp(task.deadline);
                            long stampNow = System.currentTimeMillis();
                            String timeCondition =
                                    TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, stampTask / 1000);
                            tvTime.append(timeCondition);
                            // Overdue is checked first, so a task past its deadline never gets the
                            // due-soon suffix.
                            if (stampNow >= stampTask) {
                                tvTime.append("(已到期)");
                            } else if (stampTask - stampNow <= 2 * 24 * 60 * 60 * 1000) {
                                tvTime.append("(即将到期)");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // If parsing fails, stamp stays 0 and the date for stamp 0 is formatted and
                    // shown.
                    long stamp = 0;
                    try {
                        stamp = TimeUtil.dateToStamp(task.deadline);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String timeCondition = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, stamp / 1000);
                    tvTime.append(timeCondition);
                    tvTime.append("截止");
                    tv_name.setTextColor(ContextCompat.getColor(getApplication(), R.color.colorGrayA));

                }
                // The assignee label is hidden when there is no masterName, and any name is
                // appended to the empty text set above.
                tv_head.setVisibility(TextUtils.isEmpty(task.masterName) ? View.GONE : View.VISIBLE);
                tv_head.append(FormatUtil.checkValue(task.masterName));


                // Opens the task detail with the board, the project and the task id.
                // Integer.parseInt throws NumberFormatException if the id is not numeric.
                holder.getView(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        Bundle bundle = new Bundle();
                        bundle.putSerializable("panel", mPanel);
                        bundle.putSerializable("project", mProject);
                        bundle.putInt("taskId", Integer.parseInt(task.id));
                        startActivity(TaskDetailModifyActivity.class, bundle);
                    }
                });

                if (TextUtils.isEmpty(task.builderName) || !(mId + "").equals(task.masterId)) {
                    int userId = mId;
                    int builderId = mProject.builderId;
                }

            }
        };
    }

    /**
     * Shows a bottom sheet for one task. Delete asks for confirmation first and then calls
     * deleteTaskById, and edit opens the same detail screen as a row tap.
     */
    private void handleTask(final Task task) {
        final CommonSelectBottomDialogFragment fragment = CommonSelectBottomDialogFragment.newInstance("task");
        fragment.show(getSupportFragmentManager(), "dialog");
        fragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmReceivablesDialogFragment dialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                dialogFragment.setTitle(getString(R.string.delete_task));
                dialogFragment.show(getSupportFragmentManager(), "dialog");
                dialogFragment.setOnOkClickListener(new View.OnClickListener() {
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
                bundle.putSerializable("panel", mPanel);
                bundle.putSerializable("project", mProject);
                bundle.putInt("taskId", Integer.parseInt(task.id));
                startActivity(TaskDetailModifyActivity.class, bundle);

            }
        });
    }

    /**
     * On success with code 0, the task is removed locally and the list is not reloaded.
     * List.remove(Object) removes the first element that equals this task.
     */
    private void deleteTaskById(final Task task) {
        RetrofitUtil.deleteTaskById(Integer.parseInt(task.id), new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> taskBaseResponse) {
                // A response with a non-zero code shows its errorMsg, while transport failures
                // reach onFailed, which does nothing.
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


    /**
     * masters is emptied at once, but it is only refilled on success, so until then the assignee
     * popup shows an empty list.
     */
    private void getTaskMaster(int id) {
        masters.clear();
        RetrofitUtil.getPanelMaster(id, new MySubscriber<List<Project.ParticipantsBean>>() {
            @Override
            public void onSuccess(List<Project.ParticipantsBean> participantsBeans) {
                // Resets the filter to all assignees each time the list is reloaded, so switching
                // boards or receiving a refresh event drops any assignee that was chosen before.
                Project.ParticipantsBean t = new Project.ParticipantsBean();
                t.name = getString(R.string.task_all_master);
                currentMaster = t;

                masters.add(t);
                mTvStatus.setText(getString(R.string.task_all_master));
                if (participantsBeans != null && participantsBeans.size() > 0) {
                    masters.addAll(participantsBeans);
                }
                // The refresh starts only after the assignee list arrives, so the first load of
                // tasks waits on this request.
                smartRefreshLayout.autoRefresh();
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
     * Resets the filter bar for mPanel: the title, status tabs, tag list, sort label and the tag
     * and sort fields. It also mutates mPanel by sorting its statuses and putting an all-tags
     * entry at the front of its tags.
     */
    private void fillTop() {
        tvTitle.setText(mPanel.name);
        if (mPanel.status != null && mPanel.status.size() > 0) {
            // Sorts with the natural order of Category, and the first status becomes the default.
            // This matches SingleAdapter, whose selection starts at 0.
            Collections.sort(mPanel.status);
            currentStatus = mPanel.status.get(0);
            statusId = Integer.parseInt(currentStatus.id);
            rl_status.setVisibility(View.VISIBLE);
        } else {
            currentStatus = null;
            statusId = 0;
            rl_status.setVisibility(View.GONE);
        }
        // A null status list is given to the adapter as an empty list, since the else branch
        // only hides the view.
        final SingleAdapter adapter = new SingleAdapter(mPanel.status != null ? mPanel.status : new ArrayList<Category>());
        rl_status.setAdapter(adapter);
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelection(position);
                currentStatus = mPanel.status.get(position);
                statusId = Integer.parseInt(currentStatus.id);
                smartRefreshLayout.autoRefresh();
            }
        });


        // Both branches end with the all-tags entry (id "0") first. The else branch also creates
        // the list when it is null or empty.
        if (mPanel.tags != null && mPanel.tags.size() > 0) {
            //设置默认全部
            Category c = new Category();
            c.name = getString(R.string.task_all_tags);
            c.id = "0";
            mPanel.tags.add(0, c);
            mTvTag.setText(getString(R.string.task_all_tags));
        } else {
            mPanel.tags = new ArrayList<>();
            Category c = new Category();
            c.name = getString(R.string.task_all_tags);
            c.id = "0";
            mPanel.tags.add(0, c);
            mTvTag.setText(getString(R.string.task_all_tags));
        }

        mTvTime.setText(getString(R.string.time_desc));
        tagId = 0;
        // Sets the same sort string as the field's initial value and matches the time_desc label
        // set just above.
        sort = "buildTime,desc";


    }

    /**
     * Builds the query from the filter fields. statusId, tagId and masterId are sent only when
     * non-zero, while panelId, sort and the two false flags are always sent.
     */
    private void getTask() {
        Map<String, Object> map = new HashMap<>();
        map.put("panelId", mPanel.id);
        if (statusId != 0) {
            map.put("statusId", statusId);
        }
        if (tagId != 0) {
            map.put("tagId", tagId);
        }
        if (currentMaster != null && currentMaster.id != 0) {
            LogUtils.logi(currentMaster.name);
            map.put("masterId", currentMaster.id);
        }
        map.put("sort", sort);
        map.put("showParticipant", false);
        map.put("archived", false);

        RetrofitUtil.getTask(map, new MySubscriber<BaseResponse<ContentBean<Task>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Task>> contentBeanBaseResponse) {
                // The refresh indicator is stopped on both success and failure. When the code is
                // non-zero, the list stays as onRefresh cleared it, which means empty.
                closeRefresh();
                if (contentBeanBaseResponse.code == 0) {
                    mDatas.addAll(contentBeanBaseResponse.data.content);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                closeRefresh();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Handles clicks sent from the view binder. Choosing a board from the title dialog replaces
     * mPanel, resets the filters and reloads the assignees, which then reloads the tasks.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                Bundle bundle = new Bundle();
                bundle.putSerializable("panel", mPanel);
                bundle.putSerializable("project", mProject);
                bundle.putSerializable("currentStatus", currentStatus);
                startActivity(NewTaskActivity.class, bundle);

                break;
            case R.id.tv_title:
                PanelSelectDialogFragment dialogFragment = PanelSelectDialogFragment.newInstance();
                dialogFragment.setId(mProject.id);
                dialogFragment.show(getSupportFragmentManager(), "dialog");
                dialogFragment.setSelectListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPanel = (Panel) view.getTag();
                        fillTop();
                        getTaskMaster(mPanel.id);
                    }
                });

                break;
            case R.id.tv_project:
                showStatusPopListView();
                break;
            case R.id.tv_tag:
                showTagPopListView();
                break;
            case R.id.tv_money_tag:
                showTimePopListView();
                break;

        }


    }

    /**
     * Opens the tag popup below the tag label. The popup is kept in customPopWindow so that its
     * handlers can dismiss it.
     */
    private void showTagPopListView() {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_task_status_list, null);
        handleTagListView(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)//显示大小
                .create()
                .showAsDropDown(mTvTag, 0, 2);
    }

    /**
     * Tapping the background container closes the popup. A tag is marked as current when its name
     * equals the label text, and choosing one sets tagId from the tag's string id and starts a
     * refresh.
     */
    private void handleTagListView(View contentView) {
        ListView mListView = contentView.findViewById(R.id.lv);
        final LinearLayout linearLayout = contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopWindow.dissmiss();
            }
        });
        mListView.setAdapter(new CommonAdapter<Category>(this, mPanel.tags, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, Category o, int poi) {
                TextView tv_name = holder.getItemView(R.id.tv_name);
                ImageView img_chose = holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(o.name));
                holder.getItemView(R.id.v_line).setVisibility(View.GONE);

                img_chose.setVisibility(View.GONE);
                if (mTvTag.getText().toString().trim().equals(o.name)) {
                    img_chose.setVisibility(View.VISIBLE);
                }
            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen tag is held in a local, so the status passed to the new-task screen
                // stays the selected status tab.
                Category currentStatus = (Category) adapterView.getAdapter().getItem(i);
                mTvTag.setText(FormatUtil.checkValue(currentStatus.name));
                tagId = Integer.parseInt(currentStatus.id);
                smartRefreshLayout.autoRefresh();
                customPopWindow.dissmiss();
            }
        });
    }


    /**
     * Opens the assignee popup below the label that shows the current assignee.
     */
    private void showStatusPopListView() {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_task_status_list, null);
        handleListView(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)//显示大小
                .create()
                .showAsDropDown(mTvStatus, 0, 2);
    }

    /**
     * Lists masters, with the all-assignees placeholder first, and marks the entry whose name
     * matches the label. Choosing one replaces currentMaster and starts a refresh.
     */
    private void handleListView(View contentView) {
        ListView mListView = contentView.findViewById(R.id.lv);
        final LinearLayout linearLayout = contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopWindow.dissmiss();
            }
        });
        mListView.setAdapter(new CommonAdapter<Project.ParticipantsBean>(this, masters, R.layout.item_project_location) {

            @Override
            public void convert(CommonViewHolder holder, Project.ParticipantsBean o, int poi) {
                TextView tv_name = holder.getItemView(R.id.tv_name);
                ImageView img_chose = holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(o.name));
                holder.getItemView(R.id.v_line).setVisibility(View.GONE);

                img_chose.setVisibility(View.GONE);
                if (mTvStatus.getText().toString().trim().equals(o.name)) {
                    img_chose.setVisibility(View.VISIBLE);
                }
            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                currentMaster = (Project.ParticipantsBean) adapterView.getAdapter().getItem(i);
                mTvStatus.setText(FormatUtil.checkValue(currentMaster.name));
                smartRefreshLayout.autoRefresh();
                customPopWindow.dissmiss();
            }
        });
    }

    /**
     * Opens the sort popup. It reuses the popup layout of the other two filters and is anchored
     * below mTvTag.
     */
    private void showTimePopListView() {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_task_status_list, null);
        handleTimeListView(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)//显示大小
                .create()
                .showAsDropDown(mTvTag, 0, 2);
    }

    /**
     * Offers three fixed sort labels, and choosing one sets sort and starts a refresh.
     */
    private void handleTimeListView(View contentView) {
        ListView mListView = contentView.findViewById(R.id.lv);
        final LinearLayout linearLayout = contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopWindow.dissmiss();
            }
        });

        final List<String> mTimes = new ArrayList<>();
        mTimes.add("时间正序");
        mTimes.add("时间倒序");
        mTimes.add("截止时间");

        mListView.setAdapter(new CommonAdapter<String>(this, mTimes, R.layout.item_project_location) {

            @Override
            public void convert(CommonViewHolder holder, String o, int poi) {
                TextView tv_name = holder.getItemView(R.id.tv_name);
                ImageView img_chose = holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(o));
                holder.getItemView(R.id.v_line).setVisibility(View.GONE);

                img_chose.setVisibility(View.GONE);
                if (mTvTime.getText().toString().trim().equals(o)) {
                    img_chose.setVisibility(View.VISIBLE);
                }
            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String timeid = (String) adapterView.getAdapter().getItem(i);
                mTvTime.setText(FormatUtil.checkValue(timeid));
                // These labels map to these sort values, with "时间正序" giving asc and "时间倒序" giving
                // desc; the default sort equals the second one.
                switch (timeid) {
                    case "时间正序":
                        sort = "buildTime,asc";
                        break;

                    case "时间倒序":
                        sort = "buildTime,desc";
                        break;
                    case "截止时间":
                        sort = "deadline,asc";
                        break;
                }
                smartRefreshLayout.autoRefresh();
                customPopWindow.dissmiss();
            }
        });
    }

    /**
     * Stops the refresh and load-more indicators, and does nothing if the layout field is null.
     */
    private void closeRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * An event posted under "task_list" reloads the tasks at once and reloads the assignees, whose
     * success triggers one more refresh with the assignee filter reset.
     */
    @Subscribe(tags = {@Tag("task_list")})
    public void refresh(Object object) {
        smartRefreshLayout.autoRefresh();
        getTaskMaster(mPanel.id);

    }


    /**
     * Horizontal tab strip for the board's statuses. It keeps one selected index, colours that tab
     * and sets it as selected, and reports taps to the listener.
     */
    public class SingleAdapter extends RecyclerView.Adapter {
        private List<Category> datas;
        private OnItemClickLitener mOnItemClickLitener;
        /**
         * Starts at 0, which matches fillTop choosing the first status after sorting.
         */
        private int selected = 0;

        public SingleAdapter(List<Category> datas) {
            this.datas = datas;
        }

        public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
            this.mOnItemClickLitener = onItemClickLitener;
        }

        /**
         * Redraws all tabs so that the old selection loses its colour and the new one gains it.
         */
        public void setSelection(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_board_status, parent, false);
            return new SingleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SingleViewHolder) {
                final SingleViewHolder viewHolder = (SingleViewHolder) holder;

                String s = datas.get(position).name;
                viewHolder.mTvName.setText(s);
                if (selected == position) {
                    viewHolder.mTvName.setTextColor(TaskListActivity.this.getResources().getColor(R.color.colorRedF40));
                    viewHolder.itemView.setSelected(true);
                } else {
                    viewHolder.mTvName.setTextColor(TaskListActivity.this.getResources().getColor(R.color.colorGray3));
                    viewHolder.itemView.setSelected(false);
                }
                //如果设置了回调，则设置点击事件
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition is read at tap time, not bind time, so the
                            // position is current even if the data changed after binding.
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }


        class SingleViewHolder extends RecyclerView.ViewHolder {

            TextView mTvName;

            SingleViewHolder(View view) {
                super(view);
                mTvName = (TextView) view.findViewById(R.id.tv_name);
            }
        }

    }

    interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
