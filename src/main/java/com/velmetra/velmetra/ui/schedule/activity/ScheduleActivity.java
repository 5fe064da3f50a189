/*
 * Shows a paged list of schedules, grouped by the first seven characters of each start time, and
 * lets the user switch between the "未来" and "过去" sets and add, open, edit or delete schedules.
 * initPresenter builds a grouped RecyclerView adapter over mScheduleGroupList and hooks
 * pull-to-refresh and load-more on the SmartRefreshLayout. Both call getSchedules, which sends the
 * page number, the im flag and an optional project id, merges the returned items into scheduleMap,
 * and hands the adapter a rebuilt, reversed group list. A pull-down, the "getSchedule" and
 * "refresh_schedule" bus events, a successful delete and a choice in the popup all restart from
 * page 0. initPresenter uses rv and smartRefreshLayout, so the view binder must have filled them
 * before it runs.
 */
package com.velmetra.velmetra.ui.schedule.activity;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.FalsifyFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.ScheduleGroup;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.schedule.ScheduleViewHolder;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ScheduleActivity extends BaseActivity {

    /**
     * These four view fields are filled and later nulled by ScheduleActivity$$ViewBinder. tvStatus
     * is the R.id.tv_project label and shows either the chosen "未来"/"过去" option or a project name.
     */
    TextView tvStatus;
    ImageView img_head;
    RecyclerView rv;
    SmartRefreshLayout smartRefreshLayout;
    private CustomPopWindow customPopWindow;
    /**
     * Holds the schedules from every page loaded since the last reset, keyed by the first seven
     * characters of their start time. Because it is a TreeMap, its keys iterate in ascending
     * string order, and getSchedules depends on that order before it reverses the groups.
     */
    private Map<String,List<Schedule>> scheduleMap=new TreeMap<>();
    /**
     * This list is handed to the group adapter when the adapter is built. The refresh paths clear
     * it and notify the adapter, and the child click handler looks up rows in it by group
     * position.
     */
    private List<ScheduleGroup> mScheduleGroupList=new ArrayList<>();
    private GroupRecyclerAdapter<ScheduleGroup, TitleViewHolder, ScheduleViewHolder> mAdapter;/*分组adapter*/
    /**
     * Sent as the "im" request parameter: true for "未来" (the starting value) and false for "过去",
     * as set in handleTimeListView.
     */
    private boolean im=true;
    /**
     * currentPage is the zero-based page to request. totalPage comes from the last successful
     * response and starts at 1, so a load-more before any response moves currentPage to 1, finds 1
     * < 1 false, and only closes the footer.
     */
    private int currentPage=0;
    private int totalPage=1;
    /**
     * The project filter. When it is null, callers pass 0 and getSchedules sends no projectId. It
     * is set from the launching intent or by the "getSchedule" bus event.
     */
    private Project mProject;

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("日程");
        tvSure.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
    }

    @Subscribe(
            tags = {
                    @Tag("LogOut")
            }
    )
    public void logOut(Object o) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    public void initPresenter() {
        // The optional "project" extra limits the list to one project; without extras, mProject
        // stays null.
        Bundle bundle=getIntent().getExtras();
        if (bundle != null) {
            mProject=(Project)bundle.getSerializable("project");
        }
        tvTitle.setText(getString(R.string.mine));
        tvSure.setVisibility(View.GONE);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        LayoutInflater inflater = LayoutInflater.from(this);
        initAdapter(inflater);
        // The decoration takes group boundaries from mAdapter, so the adapter has to be created
        // first. It draws one divider drawable for group titles and another for children.
        GroupItemDecoration decoration = new GroupItemDecoration(mAdapter);
        decoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_10_dp, null));
        rv.addItemDecoration(decoration);
        rv.setAdapter(mAdapter);
        mAdapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View itemView, int groupPosition, int childPosition) {
                // The positions come from the adapter and are looked up in mScheduleGroupList. The
                // schedule id is a string and must parse as an int, or parseInt throws
                // NumberFormatException.
                Schedule schedule=mScheduleGroupList.get(groupPosition).mSchedules.get(childPosition);
                Bundle bundle=new Bundle();
                bundle.putInt("scheduleId",Integer.parseInt(schedule.id));
                startActivity(ScheduleDetailActivity.class,bundle);
            }
        });
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        smartRefreshLayout.setRefreshFooter(new FalsifyFooter(this));
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down restarts at page 0 and empties both the map and the group list
                // before the request, so the groups are rebuilt from the first page alone.
                currentPage=0;
                scheduleMap.clear();
                mScheduleGroupList.clear();
                mAdapter.notifyDataSetChanged();
                getSchedules(mProject != null ? mProject.id : 0);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is incremented even when no request is made. For example, with
                // totalPage = 3, after pages 0, 1 and 2 a fourth pull moves currentPage to 3,
                // skips the request, and closes the footer.
                currentPage++;
                if (currentPage < totalPage) {
                    getSchedules(mProject != null ? mProject.id : 0);
                } else {
                    closeRefresh();
                }
            }
        });
    }

    /**
     * Builds the two-level adapter. Group rows inflate item_rv_group_title and show the group's
     * title, child rows inflate item_schedule_content, and each group's child count is the size of
     * its mSchedules list.
     */
    private void initAdapter(final LayoutInflater inflater) {
        mAdapter = new GroupRecyclerAdapter<ScheduleGroup, TitleViewHolder, ScheduleViewHolder>(
                mScheduleGroupList) {
            @Override
            protected TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TitleViewHolder(inflater.inflate(R.layout.item_rv_group_title, parent, false));
            }

            @Override
            protected ScheduleViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new ScheduleViewHolder(inflater.inflate(R.layout.item_schedule_content, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(TitleViewHolder holder, int groupPosition) {
                ScheduleGroup schedule =getGroup(groupPosition);
                holder.tv_title.setText(schedule.title);
            }

            @SuppressWarnings("WeakerAccess")
            @Override
            protected void onBindChildViewHolder(ScheduleViewHolder holder, int groupPosition, int childPosition) {
                ScheduleGroup group = getGroup(groupPosition);
                Schedule schedule = group.mSchedules.get(childPosition);
                // The overflow icon shows only on rows whose builderId equals mId. Visibility is
                // set in both branches because holders are reused for other rows.
                if (schedule.builderId==mId){
                    holder.img_more.setVisibility(View.VISIBLE);
                }else{
                    holder.img_more.setVisibility(View.GONE);

                }
                holder.tv_name.setText(FormatUtil.checkValue(schedule.title));
                // The time tag is filled only when both from and to are non-empty and parse; a
                // ParseException is just printed.
                if (!TextUtils.isEmpty(schedule.from)&&!TextUtils.isEmpty(schedule.to)){
                    try {
                        long fromTime=TimeUtil.dateToStamp(schedule.from);
                        long toTime=TimeUtil.dateToStamp(schedule.to);
                        // Comparing the first ten characters of from and to checks whether both
                        // fall on the same date. If so, the label is one date, a tab, and the two
                        // times joined by "~"; if not, it is the two dates on two lines.
                        if (schedule.from.substring(0,10).equals(schedule.to.substring(0,10))){
                            // On the same-day path the date comes from toTime, which has the same
                            // date as fromTime here. The stamps from dateToStamp are divided by
                            // 1000 before they go to formatData.
                            String fromYear=TimeUtil.formatData(TimeUtil.dateFormatMDofChinese,toTime/1000);
                            String fromTime1=TimeUtil.formatData(TimeUtil.dateFormatHM,fromTime/1000);
                            String toTime1=TimeUtil.formatData(TimeUtil.dateFormatHM,toTime/1000);
                            holder.tv_time_tag.setText(FormatUtil.checkValue(fromYear+"\t"+fromTime1+"~"+toTime1));
                        }else{
                            String fromYear=TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1,fromTime/1000);
                            String toYear=TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1,toTime/1000);
                            holder.tv_time_tag.setText(FormatUtil.checkValue(fromYear+"\n"+toYear));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                holder.tv_location.setText(FormatUtil.checkValue(schedule.projectName));
                // The Schedule is stored in the icon's tag, so the shared mClickListener can tell
                // which row was tapped without a listener per row.
                holder.img_more.setTag(schedule);
                holder.img_more.setOnClickListener(mClickListener);
                // When partState is null the grid's adapter is cleared.
                if (schedule.partState!=null){
                    // Each entry in partState gets an item_img_head cell with a circular avatar
                    // loaded from item.user.pic.
                    holder.gv.setAdapter(new CommonAdapter<Schedule.ReplysBean>(ScheduleActivity.this, schedule.partState, R.layout.item_img_head) {

                        @Override
                        public void convert(CommonViewHolder holder, Schedule.ReplysBean item, int position) {
                            ImageView img_head = (ImageView) holder.getItemView(R.id.img_head);
                            ImageView img_status = (ImageView) holder.getItemView(R.id.img_status);
                            ImageLoaderUtils.circleImg(ScheduleActivity.this,img_head,item.user.pic);
                            // The status badge is hidden first, and only "accept" and "rejected"
                            // change its drawable and make it visible.
                            img_status.setVisibility(View.GONE);
                            if (item.participationStatus!=null){
                                switch (item.participationStatus){
                                    case "accept":
                                        img_status.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_cb_circle_green));
                                        img_status.setVisibility(View.VISIBLE);
                                        break;
                                    case "rejected":
                                        img_status.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_cb_circle_red));
                                        img_status.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }
                    });
                } else {
                    holder.gv.setAdapter(null);
                }
            }

            @Override
            protected int getChildCount(ScheduleGroup group) {
                return group.mSchedules.size();
            }

        };
    }

    /**
     * One listener is shared by every row's overflow icon; it reads the Schedule back from the
     * view tag set in onBindChildViewHolder.
     */
    private View.OnClickListener mClickListener=new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            int vId = v.getId();
            if (vId == R.id.img_more) {
                final Schedule schedule= (Schedule) v.getTag();
                handleSchedule(schedule);
            }
        }
    };

    /**
     * Opens a bottom sheet created with the "schedule" key. Delete opens a second confirm dialog
     * and calls deleteScheduleById only when OK is pressed. Edit opens NewScheduleActivity with
     * the schedule id parsed to an int.
     */
    private void handleSchedule(final Schedule schedule) {
        CommonSelectBottomDialogFragment dialogFragment=CommonSelectBottomDialogFragment.newInstance("schedule");
        dialogFragment.show(getSupportFragmentManager(),"dialog");
        dialogFragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmReceivablesDialogFragment confirmReceivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                confirmReceivablesDialogFragment.setTitle(getString(R.string.delete_schedule));
                confirmReceivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
                confirmReceivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteScheduleById(schedule);
                    }
                });
            }
        });
        dialogFragment.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putInt("scheduleId",Integer.parseInt(schedule.id));
                startActivity(NewScheduleActivity.class,bundle);
            }
        });
    }

    /**
     * On result code 0, autoRefresh runs the refresh listener, which goes back to page 0 and
     * reloads. Other codes and failures leave the list unchanged.
     */
    private void deleteScheduleById(Schedule schedule) {
        RetrofitUtil.deleteScheduleById(Integer.parseInt(schedule.id), new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.code==0){
                    smartRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void onFailed(String msg, String code) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Requests page currentPage with opened=true and the current im flag, adding projectId only
     * when it is non-zero. Success and failure both close the refresh header and footer first, and
     * only code 0 updates totalPage and the list.
     */
    private void getSchedules(final int projectId) {
        Map<String,Object> param=new HashMap<>();
        param.put("page",currentPage);
        param.put("opened",true);
        if (projectId!=0){
            param.put("projectId",projectId);
        }
        param.put("im",im);
        RetrofitUtil.getSchedules(param, new MySubscriber<BaseResponse<ContentBean<Schedule>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Schedule>> result) {
                closeRefresh();
                if (result.code==0){
                    // totalPage is updated on every successful response, so the load-more check
                    // always uses the latest count the server sent.
                    totalPage=result.data.totalPages;
                    List<Schedule> schedules=result.data.content;
                    for (Schedule schedule:schedules){
                        if (!TextUtils.isEmpty(schedule.from)){
                            // The from string must have at least seven characters for
                            // substring(0,7). Schedules with equal prefixes end up in the same
                            // group.
                            String temp=schedule.from.substring(0,7);
                            if (scheduleMap.containsKey(temp)){
                                List<Schedule> schedules1=scheduleMap.get(temp);
                                if (schedules1!=null){
                                    // Repeats are detected with List.contains, which uses
                                    // Schedule.equals, so a schedule that shows up again on a
                                    // later page is added only if equals does not match the one
                                    // already stored.
                                    if (!schedules1.contains(schedule)){
                                        schedules1.add(schedule);
                                        scheduleMap.put(temp, schedules1);
                                    }
                                }
                            }else{
                                List<Schedule> dailyStates=new ArrayList<>();
                                if (!dailyStates.contains(schedule)){
                                    dailyStates.add(schedule);
                                }
                                scheduleMap.put(temp,dailyStates);
                            }
                        }
                    }
                    List<ScheduleGroup> mScheduleGroupUpdate=new ArrayList<>();
                    // Groups are rebuilt from every page loaded so far. The map keeps its keys
                    // sorted, so the reverse below lists months newest first.
                    for (String s : scheduleMap.keySet()) {
                        ScheduleGroup scheduleGroup=new ScheduleGroup();
                        scheduleGroup.title=s;
                        scheduleGroup.mSchedules=scheduleMap.get(s);
                        if (!mScheduleGroupUpdate.contains(scheduleGroup)){
                            mScheduleGroupUpdate.add(scheduleGroup);
                        }
                    }
                    Collections.reverse(mScheduleGroupUpdate);
                    // update gets every group again, not just the new page, so after pages 0 and 1
                    // have loaded, the adapter holds groups built from both.
                    mAdapter.update(mScheduleGroupUpdate);
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                closeRefresh();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Finishes both the load-more and the refresh animation, whichever one is running. The null
     * check covers a response that arrives after the ViewBinder's unbind has cleared the field.
     */
    private void closeRefresh() {
        if (smartRefreshLayout!=null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Subscribe(
            tags = {
                    @Tag("getSchedule")
            }
    )
    public void refresh_list(Object o) {
        // The event payload must be a Project, or the cast throws ClassCastException. Storing it
        // in mProject means later refreshes and load-mores also use this project's id.
        Project project=(Project)o;
        mProject=project;
        currentPage=0;
        scheduleMap.clear();
        mScheduleGroupList.clear();
        mAdapter.notifyDataSetChanged();
        // Calls getSchedules directly rather than autoRefresh, after resetting the page and the
        // data itself, and then puts the project name in the label.
        getSchedules(project.id);
        tvStatus.setText(project.name);
    }

    @Subscribe(
            tags = {
                    @Tag("refresh_schedule")
            }
    )
    public void refresh_schedule(Object o) {
        // autoRefresh runs the refresh listener, which resets paging and reloads.
        smartRefreshLayout.autoRefresh();
    }

    @SuppressWarnings("WeakerAccess")
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_project:
                showTimePopListView();
                break;
            case R.id.img_add:
                Bundle bundle=new Bundle();
                // mProject can be null, in which case the new-schedule screen gets a null
                // "project" extra.
                bundle.putSerializable("project",mProject);
                startActivity(NewScheduleActivity.class,bundle);
                break;

        }

    }

    /**
     * 时间列表
     */
    private void showTimePopListView() {
        // The popup fills the screen and is anchored below tvStatus with a 2-pixel vertical
        // offset. customPopWindow is kept so both the container and a list choice can dismiss it.
        View contentView = LayoutInflater.from(ScheduleActivity.this).inflate(R.layout.pop_task_status_list, null);
        handleTimeListView(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create().showAsDropDown(tvStatus, 0, 2);
    }

    private void handleTimeListView(View contentView) {
        ListView mListView=(ListView)contentView.findViewById(R.id.lv);
        LinearLayout linearLayout=(LinearLayout) contentView.findViewById(R.id.ll_container);
        // Tapping the area around the list closes the popup without changing the filter.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
            }
        });
        List<String> mTimes=new ArrayList<>();
        mTimes.add("未来");
        mTimes.add("过去");
        mListView.setAdapter(new CommonAdapter<String>(ScheduleActivity.this, mTimes, R.layout.item_project_location) {

            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                TextView tv_name=(TextView) holder.getItemView(R.id.tv_name);
                ImageView img_chose=(ImageView) holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(item));
                holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                img_chose.setVisibility(View.GONE);
                // The check mark goes on the option whose text equals the label's current text.
                // After a project name has been put in the label, no option is marked unless the
                // name matches one of them.
                if (tvStatus.getText().toString().trim().equals(item)){
                    img_chose.setVisibility(View.VISIBLE);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tag= (String) parent.getAdapter().getItem(position);
                tvStatus.setText(FormatUtil.checkValue(tag));
                switch (tag){
                    case "过去":
                        im=false;
                        break;
                    case "未来":
                        im=true;
                        break;
                }
                // After im and the label change, autoRefresh reloads from page 0 with the new
                // flag, and then the popup is dismissed.
                smartRefreshLayout.autoRefresh();
                customPopWindow.dissmiss();
            }
        });
    }

}
