/*
 * Shows applicant mId's work-time weeks as a paged list grouped under year headings, with
 * pull-to-refresh and load-more. initPresenter builds the grouped adapter, the dividers and the
 * refresh callbacks. Each refresh clears the accumulated state and fetches page 0, and each
 * load-more fetches the next page. getData merges every page into workTimeMap, keyed by the first
 * four characters of each week's end date, then rebuilds the whole group list for the adapter.
 * Tapping a week or one of its project rows opens that week's detail, and the add button opens a
 * bottom dialog leading to the fill-in screen.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.WorkTime;
import com.velmetra.velmetra.bean.WorkTimeDetail;
import com.velmetra.velmetra.bean.WorkTimeGroup;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.worktime.WorkTimeHolder;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：工时列表
 */
public class WorkTimeListActivity extends BaseActivity {

    /**
     * Filled in by WorkTimeListActivity$$ViewBinder from srl_refresh, cl_message and rv, and set
     * back to null on unbind.
     */
    SmartRefreshLayout smartRefreshLayout;
    ConstraintLayout mClMessage;
    RecyclerView rv;

    /**
     * Group list handed to the adapter when it is built; the child-click handler indexes into it
     * by group position.
     */
    private List<WorkTimeGroup> mWorkTimeGroupTag = new ArrayList<>();
    /**
     * Maps a year key to that year's weeks across all loaded pages. The LinkedHashMap keeps groups
     * in the order their years first arrive, so with the requested from-descending sort the first
     * year fetched comes first.
     */
    private Map<String, List<WorkTime>> workTimeMap = new LinkedHashMap<>();

    private GroupRecyclerAdapter<WorkTimeGroup, TitleViewHolder, WorkTimeHolder> adapter;

    /** 当前页、总页数 */
    private int currentPage = 0;
    /**
     * Taken from the last successful response; load-more only fetches while the incremented page
     * stays below it.
     */
    private int totalPage = 0;

    /**
     * First week of the most recently loaded page, passed to the fill-in screen from the add
     * dialog; null until a page with content arrives.
     */
    private WorkTime workTimeNow;

    @Subscribe(
        tags = {
            @Tag("LogOut")
        }
    )
    public void logOut(Object object) {
        // Closes this screen when a LogOut event is posted on the bus.
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.work_time_list));
        // The add button stays hidden until a fetch succeeds; getData shows it again.
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_time_list;
    }

    @Override
    public void initPresenter() {

        LayoutInflater inflater = LayoutInflater.from(this);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // The adapter must exist before rv.setAdapter and the decoration, since both take it.
        initAdapter(inflater);
        rv.setAdapter(adapter);

        // The decoration reads group and child positions from the adapter: 10 dp between groups
        // and between children, and 1 px under a title.
        GroupItemDecoration itemDecoration = new GroupItemDecoration(adapter);
        itemDecoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_10_dp, null));//分组线
        //悬浮标题 Title 的分割线
        itemDecoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        itemDecoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_10_dp, null));//Child的分割线
        rv.addItemDecoration(itemDecoration);

        //SmartRefresh
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts over: the page goes back to 0 and both the year map and the
                // groups are emptied, so page 0's weeks are not merged onto stale entries.
                currentPage = 0;
                workTimeMap.clear();
                mWorkTimeGroupTag.clear();
                // The adapter is emptied at once, so the list is blank until the new page arrives.
                adapter.update(new ArrayList<>());
                getData(adapter);
            }
        });
        smartRefreshLayout.setRefreshFooter(new FalsifyFooter(this));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the check. With totalPage 3, pages 1 and 2 are
                // fetched; from the third pull-up, currentPage reaches 3 and only the no-more
                // toast shows.
                if (++currentPage < totalPage) {
                    getData(adapter);
                } else {
                    ToastUtil.showShort(getString(R.string.no_more));
                    // No request runs on this branch, so closeRefresh must end the load-more
                    // animation here.
                    closeRefresh();
                }
            }
        });

        adapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View view, int groupPosition, int childPosition) {
                // Resolves the tapped week through its group and child positions in
                // mWorkTimeGroupTag.
                WorkTime workTime = mWorkTimeGroupTag.get(groupPosition).workTimes.get(childPosition);
                toWorkDetail(workTime);
            }
        });

    }

    /**
     * 打开工时详情
     */
    private void toWorkDetail(WorkTime workTime) {
        Bundle bundle = new Bundle();
        // The week goes to the detail screen under the key workTime.
        bundle.putSerializable("workTime", workTime);
        startActivity(WorkTimeFillInActivity.class, bundle);
    }

    // 初始化adapter
    private void initAdapter(LayoutInflater inflater) {
        // Each group is a year title row, and each child is a week card with its own nested
        // project list.
        adapter = new GroupRecyclerAdapter<WorkTimeGroup, TitleViewHolder, WorkTimeHolder>(mWorkTimeGroupTag) {

            @Override
            protected TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TitleViewHolder(inflater.inflate(R.layout.item_rv_group_title, parent, false));
            }

            @Override
            protected WorkTimeHolder onCreateChildViewHolder(ViewGroup parent) {
                return new WorkTimeHolder(inflater.inflate(R.layout.item_worktime_list, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(TitleViewHolder holder, int groupPosition) {
                // The title is the four-character year key set in getData.
                holder.tv_title.setText(getGroup(groupPosition).title);
            }

            @Override
            protected void onBindChildViewHolder(WorkTimeHolder holder, int groupPosition, int childPosition) {
                WorkTime workTime = this.getGroup(groupPosition).workTimes.get(childPosition);
                // The date range is written only when both from and to are present: the two dates
                // become 'month-day~month-day' after the week number. A ParseException leaves the
                // row's week text as it was.
                if (!TextUtils.isEmpty(workTime.from) && !TextUtils.isEmpty(workTime.to)) {
                    try {
                        String time = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese, TimeUtil.dateToStamp(workTime.from) / 1000) + "~" + TimeUtil.formatData(TimeUtil.dateFormatMDofChinese, TimeUtil.dateToStamp(workTime.to) / 1000);
                        // The week number passes through FormatUtil.checkValue and is joined to
                        // the range with a tab.
                        holder.tv_week_name.setText(String.format("%s周\t%s", FormatUtil.checkValue(workTime.week + ""), time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Holders are recycled, so both optional views are hidden on every bind. The
                // status switch below shows tv_status again only for approving, rejected and
                // withdraw.
                holder.tv_reason.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.GONE);
                // Total hours get an h suffix; for example, 40 shows as 40h.
                holder.tv_total.setText(String.format("%sh", workTime.sumHours));

                //子列表
                holder.lv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                holder.lv.setAdapter(new RecyclerCommonAdapter<WorkTimeDetail>(getApplicationContext(), R.layout.item_worktime_list_lv_item, workTime.details) {
                    @Override
                    public void convert(RecyclerViewHolder holder, WorkTimeDetail workTimeDetail, int position) {
                        TextView tv_name = holder.getView(R.id.tv_name);
                        TextView tv_time = holder.getView(R.id.tv_time);

                        tv_name.setText(String.format("%s", workTimeDetail.projectName));
                        tv_time.setText(String.format("%sh", workTimeDetail.sumHours));
                        //设置点击事件
                        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every project row opens the parent week, not the single project.
                                toWorkDetail(workTime);
                            }
                        });
                    }
                });

                //状态
                if (TextUtils.isEmpty(workTime.status)) {
                    holder.tv_handle.setText(getString(R.string.worktime_write));
                    holder.tv_handle.setBackgroundResource(R.drawable.bg_tv_shape_red);
                    holder.tv_handle.setTextColor(getResources().getColor(R.color.white));
                } else {
                    switch (workTime.status) {
                        case "approving":// 0 审批中
                            holder.tv_handle.setText(getString(R.string.approvaling));
                            holder.tv_handle.setBackgroundResource(R.drawable.bg_time_tv_shape_pink);
                            holder.tv_handle.setTextColor(getResources().getColor(R.color.colorRedFE8));
                            holder.tv_status.setVisibility(View.VISIBLE);
                            break;
                        case "passed":// 1 已通过
                            holder.tv_handle.setText(getString(R.string.approval_pass));
                            holder.tv_handle.setBackgroundResource(R.drawable.bg_tv_shape_greenf3f);
                            holder.tv_handle.setTextColor(getResources().getColor(R.color.colorGreen40b));
                            break;
                        case "rejected":// 2 未通过
                            holder.tv_handle.setText(getString(R.string.approval_unpass));
                            holder.tv_handle.setBackgroundResource(R.drawable.bg_tv_shape_pinkfde);
                            holder.tv_handle.setTextColor(getResources().getColor(R.color.colorRedF52));
                            holder.tv_status.setVisibility(View.VISIBLE);
                            break;
                        case "supply":// 3 待补签
                            holder.tv_handle.setText(getString(R.string.worktime_write));
                            holder.tv_handle.setBackgroundResource(R.drawable.bg_tv_shape_red);
                            holder.tv_handle.setTextColor(getResources().getColor(R.color.white));
                            break;
                        case "withdraw":// 4 已撤回
                            holder.tv_handle.setText(getString(R.string.approval_pull_back));
                            holder.tv_handle.setBackgroundResource(R.drawable.bg_tv_shape_pinkfde);
                            holder.tv_handle.setTextColor(getResources().getColor(R.color.colorRedF52));
                            holder.tv_status.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            //得到group里面child的个数
            @Override
            protected int getChildCount(WorkTimeGroup group) {
                // The number of week cards drawn under a year title.
                return group.workTimes.size();
            }
        };

    }

    private void getData(final GroupRecyclerAdapter<WorkTimeGroup, TitleViewHolder, WorkTimeHolder> adapter) {
        // The query sends the page number, the applicant id and the sort key from,desc.
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("applicantId", mId);
        map.put("sort", "from,desc");
        RetrofitUtil.getWorkTimes(map, new MySubscriber<BaseResponse<ContentBean<WorkTime>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<WorkTime>> t) {
                // Shown on any successful response, even when code is non-zero.
                imgAdd.setVisibility(View.VISIBLE);
                closeRefresh();
                // Only code 0 updates totalPage and the list; other codes just stop the spinner.
                if (t.code == 0) {
                    // totalPage is refreshed on each success, so load-more follows the latest
                    // count.
                    totalPage = t.data.totalPages;
                    if (t.data.content != null && t.data.content.size() > 0) {
                        // 用于新增跳转新增界面
                        workTimeNow = t.data.content.get(0);

                        for (WorkTime workTime : t.data.content) {
                            // Weeks without an end date are left out of every group.
                            if (!TextUtils.isEmpty(workTime.to)) {
                                // The key is the first four characters of to; for example,
                                // 2024-03-10 is filed under 2024.
                                String time = workTime.to.substring(0, 4);
                                //根据年份判断分组
                                if (workTimeMap.containsKey(time)) {
                                    //如果包含直接把项目添加到相同类型数组里面
                                    List<WorkTime> list = workTimeMap.get(time);
                                    // contains uses WorkTime.equals, so a week already filed from
                                    // an earlier page is not added again.
                                    if (list != null && !list.contains(workTime)) {
                                        list.add(workTime);
                                        workTimeMap.put(time, list);
                                    }
                                } else {
                                    List<WorkTime> list = new ArrayList<>();
                                    if (!list.contains(workTime)) {
                                        list.add(workTime);
                                    }
                                    workTimeMap.put(time, list);
                                }
                            }
                        }

                        // The group list is rebuilt from the whole map each time, so the adapter
                        // gets every loaded page, not just this one.
                        List<WorkTimeGroup> mWorkTimeGroupUpdate = new ArrayList<>();
                        for (String time : workTimeMap.keySet()) {
                            WorkTimeGroup t1 = new WorkTimeGroup();
                            t1.title = time;
                            t1.workTimes = workTimeMap.get(time);
                            if (!mWorkTimeGroupUpdate.contains(t1)) {
                                mWorkTimeGroupUpdate.add(t1);
                            }
                        }

                        // Reached only when the page has content; an empty page leaves the list as
                        // it was.
                        adapter.update(mWorkTimeGroupUpdate);
                    }
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                // On failure the spinner stops and currentPage steps back, so the failed page is
                // requested again on the next load-more.
                if (currentPage > 0) {
                    currentPage--;
                }
                closeRefresh();
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Subscribe(
        tags = {
            @Tag("refresh_wortime")
        }
    )
    public void refresh_list(Object object) {
        // Posted on the bus as refresh_wortime, this reruns the full refresh from page 0.
        smartRefreshLayout.autoRefresh();
    }

    //点击事件集合
    public void click(View view) {
        // Only img_add is handled; tv_sure taps reach here too but do nothing.
        if (view.getId() == R.id.img_add) {
            add();
        }
    }

    /**
     * 底部弹框——填写工时、补签
     */
    private void add() {
        // The dialog is opened with the WORKTIME type. Its two listeners below both open
        // NewWorkTimeFillInActivity: the edit one passes workTimeNow, and the delete one passes no
        // bundle.
        CommonSelectBottomDialogFragment frag = CommonSelectBottomDialogFragment.newInstance("WORKTIME");
        frag.show(getSupportFragmentManager(), "dialog");
        frag.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("workTime", workTimeNow);
                startActivity(NewWorkTimeFillInActivity.class, bundle);
            }
        });
        frag.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NewWorkTimeFillInActivity.class);
            }
        });
    }

    //关闭刷新
    private void closeRefresh() {
        // The null check covers a callback that arrives after unbind has cleared the field.
        if (smartRefreshLayout != null) {
            // Both animations are finished because one routine serves both refresh and load-more.
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

}
