/*
 * Shows a project's schedules in a pull-to-refresh list, fetched page by page from the server and
 * grouped by the first seven characters of each schedule's start string. Pull-to-refresh, the
 * RxBus events, a successful delete and a popup choice each reset currentPage to 0 and empty
 * scheduleMap and mScheduleGroupList before calling getSchedules; load-more advances currentPage
 * instead. Each response is merged into scheduleMap, the whole group list is rebuilt from the map
 * and handed to the adapter, and closeRefresh stops both header and footer. Row taps open the
 * schedule's detail, and the more icon opens an edit/delete sheet.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.FalsifyFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.ScheduleGroup;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.schedule.ScheduleViewHolder;
import com.velmetra.velmetra.ui.schedule.activity.NewScheduleActivity;
import com.velmetra.velmetra.ui.schedule.activity.ScheduleDetailActivity;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProjectScheduleFragment extends BaseFragment {
    @Bind(R.id.tv_project)
    TextView mTvStatus;
    @Bind(R.id.img_head)
    ImageView imgHead;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.srl_refresh)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Key is the first 7 characters of Schedule.from; entries accumulate across pages until a
     * reset clears them, and LinkedHashMap keeps keys in first-insertion order.
     */
    private Map<String, List<Schedule>> scheduleMap = new LinkedHashMap<>();
    /**
     * Backing list passed to the adapter's constructor; resets clear it in place before
     * notifyDataSetChanged so the list empties at once.
     */
    private List<ScheduleGroup> mScheduleGroupList = new ArrayList<>();
    private GroupRecyclerAdapter<ScheduleGroup, TitleViewHolder, ScheduleViewHolder> mAdapter;
    /**
     * Zero-based page index sent as "page"; with totalPage 3, load-more fetches pages 1 and 2 and
     * then only closes the footer.
     */
    private int currentPage = 0;
    /**
     * Starts at 1 so the first load-more check passes only after a response has set the real
     * count.
     */
    private int totalPage = 1;
    /**
     * Sent as the "im" query value; the popup sets it true for its first option and false for its
     * second.
     */
    private boolean upcoming = true;
    private CustomPopWindow customPopWindow;
    private Project mProject;
    private int mPoi;

    @Override
    public void initView() {

    }

    /**
     * The "project" and "poi" keys must match the ones read back in onCreate.
     */
    public static ProjectScheduleFragment newInstance(Project project, int poi) {

        ProjectScheduleFragment fragment = new ProjectScheduleFragment();
        Bundle args = new Bundle();
        args.putSerializable("project", project);
        args.putInt("poi", poi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_schedule;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are assumed present, so the fragment must be created through newInstance or
        // getArguments returns null here.
        mProject = (Project) bundle.getSerializable("project");
        mPoi = bundle.getInt("poi");
    }

    @Override
    public void initPresenter() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The adapter must exist before the decoration below, which is built from mAdapter.
        initAdapter(layoutInflater);
        GroupItemDecoration decoration = new GroupItemDecoration(mAdapter);
        decoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_10_dp, null));
        rv.addItemDecoration(decoration);
        rv.setAdapter(mAdapter);
        mAdapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View view, int groupPosition, int childPosition) {
                // The positions index mScheduleGroupList directly; schedule.id must hold a decimal
                // integer or parseInt throws NumberFormatException.
                Schedule schedule = mScheduleGroupList.get(groupPosition).mSchedules.get(childPosition);

                Bundle bundle = new Bundle();
                bundle.putInt("scheduleId", Integer.parseInt(schedule.id));
                startActivity(ScheduleDetailActivity.class, bundle);
            }
        });

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new FalsifyFooter(getActivity()));

        smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the page, map and list before the request keeps page 0 from merging
                // with groups from the previous load.
                currentPage = 0;
                scheduleMap.clear();
                mScheduleGroupList.clear();
                mAdapter.notifyDataSetChanged();
                getSchedules(mProject.id);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced only when a request follows; past the last page the
                // footer is closed at once.
                if (currentPage + 1 < totalPage) {
                    currentPage++;
                    // A null project passes 0, which makes getSchedules leave out the projectId
                    // filter.
                    getSchedules(mProject != null ? mProject.id : 0);
                } else {
                    closeRefresh();
                }
            }
        });
    }

    @Override
    public void fetchData() {
        super.fetchData();
        // autoRefresh fires the refresh listener above, so the first load goes through the same
        // reset-and-fetch path as a manual pull.
        smartRefreshLayout.autoRefresh();
    }

    private void initAdapter(final LayoutInflater layoutInflater) {
        // Group rows are month-style titles from ScheduleGroup.title; child rows are the schedules
        // in that group's mSchedules list.
        mAdapter = new GroupRecyclerAdapter<ScheduleGroup, TitleViewHolder, ScheduleViewHolder>(mScheduleGroupList) {
            @Override
            protected TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TitleViewHolder(layoutInflater.inflate(R.layout.item_rv_group_title, parent, false));
            }

            @Override
            protected ScheduleViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new ScheduleViewHolder(layoutInflater.inflate(R.layout.item_schedule_content, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(TitleViewHolder holder, int groupPosition) {
                ScheduleGroup group = getGroup(groupPosition);
                holder.tv_title.setText(group.title);
            }

            @Override
            protected void onBindChildViewHolder(ScheduleViewHolder holder, int groupPosition, int childPosition) {
                Schedule schedule = getGroup(groupPosition).mSchedules.get(childPosition);
                // The more icon appears when the current user (mId) built either this schedule or
                // the project; otherwise the row offers no edit or delete.
                if (schedule.builderId == mId) {
                    holder.img_more.setVisibility(View.VISIBLE);
                } else if (mProject.builderId == mId) {
                    holder.img_more.setVisibility(View.VISIBLE);
                } else {
                    holder.img_more.setVisibility(View.GONE);
                }

                holder.tv_name.setText(FormatUtil.checkValue(schedule.title));

                // Both from and to must be non-empty; otherwise tv_time_tag is left untouched by
                // this bind.
                if (!TextUtils.isEmpty(schedule.from) && !TextUtils.isEmpty(schedule.to)) {
                    try {
                        long fromTime = TimeUtil.dateToStamp(schedule.from);
                        long toTime = TimeUtil.dateToStamp(schedule.to);
                        // Equal first 10 characters mean one line "date  start~end"; different
                        // ones give two lines, start over end, each formatted with
                        // dateFormatMDofChinese1.
                        if (schedule.from.substring(0, 10).equals(schedule.to.substring(0, 10))) {
                            String date = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese, toTime / 1000);
                            String startTime = TimeUtil.formatData(TimeUtil.dateFormatHM, fromTime / 1000);
                            String endTime = TimeUtil.formatData(TimeUtil.dateFormatHM, toTime / 1000);

                            holder.tv_time_tag.setText(FormatUtil.checkValue(date + "  " + startTime + "~" + endTime));
                        } else {
                            String startTime = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, fromTime / 1000);
                            String endTime = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, toTime / 1000);
                            holder.tv_time_tag.setText(FormatUtil.checkValue(startTime + "\n" + endTime));
                        }

                        // The colour band depends only on the start time, not on to.
                        setTvTimeStyle(holder.tv_time_tag, schedule.from);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                holder.tv_location.setText(FormatUtil.checkValue(schedule.projectName));
                // The tag carries the row's schedule so the one shared mClickListener knows which
                // schedule was tapped.
                holder.img_more.setTag(schedule);
                holder.img_more.setOnClickListener(mClickListener);
                // Schedules with opened false show the img_invisible marker.
                if (schedule.opened) {
                    holder.img_invisible.setVisibility(View.GONE);
                } else {
                    holder.img_invisible.setVisibility(View.VISIBLE);
                }
                if (schedule.partState != null) {
                    // Participant avatars get a new CommonAdapter on every bind, built over
                    // schedule.partState.
                    holder.gv.setAdapter(new CommonAdapter<Schedule.ReplysBean>(getActivity(), schedule.partState, R.layout.item_img_head) {
                        @Override
                        public void convert(CommonViewHolder holder, Schedule.ReplysBean bean, int position) {
                            ImageView img = (ImageView) holder.getItemView(R.id.img_head);
                            ImageView img_status = (ImageView) holder.getItemView(R.id.img_status);
                            ImageLoaderUtils.circleImg(getActivity(), img, bean.user.pic);
                            // The status dot starts hidden and is shown below only for a known
                            // participation status.
                            img_status.setVisibility(View.GONE);

                            TextView tv_pic = (TextView) holder.getItemView(R.id.tv_pic);

                            if (TextUtils.isEmpty(bean.user.pic)) {
                                // With no picture, the last character of the user's name is shown;
                                // an empty name shows no character.
                                tv_pic.setText(TextUtils.isEmpty(bean.user.name) ? "" : bean.user.name.substring(bean.user.name.length() - 1, bean.user.name.length()));
                                tv_pic.setVisibility(View.VISIBLE);
                            } else {
                                ImageLoaderUtils.displayRound(getActivity(), img, bean.user.pic);
                                tv_pic.setVisibility(View.GONE);
                            }

                            if (bean.participationStatus != null) {
                                // Only "accept" (green) and "rejected" (red) show a dot; any other
                                // value, or null, leaves it hidden.
                                switch (bean.participationStatus) {
                                    case "accept":
                                        img_status.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_cb_circle_green));
                                        img_status.setVisibility(View.VISIBLE);
                                        break;
                                    case "rejected":
                                        img_status.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_cb_circle_red));
                                        img_status.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }
            }

            @Override
            protected int getChildCount(ScheduleGroup group) {
                return group.mSchedules.size();
            }
        };
    }

    /**
     * Picks one of three styles from the start time: already started (now at or past from) is red,
     * starting within 172800000 ms (48 hours) is yellow, later is gray on a transparent
     * background. Example: a start 30 hours ahead differs by 108000000 ms, which is at most
     * 172800000, so it is yellow.
     */
    private void setTvTimeStyle(TextView tvTime, String fromTime) {
        try {
            long fromFullTime = TimeUtil.dateToStamp(fromTime);
            long currentTimeMillis = System.currentTimeMillis();
            LogUtils.logi("l=" + fromFullTime + "currentTimeMillis=" + currentTimeMillis);
            if (currentTimeMillis >= fromFullTime) {
                tvTime.setBackgroundResource(R.drawable.bg_time_tv_shape_red);
                tvTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                Drawable dwLeft = getResources().getDrawable(R.mipmap.icon_task_doc_time_white);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first or the icon is not shown.
                dwLeft.setBounds(0, 0, dwLeft.getMinimumWidth(), dwLeft.getMinimumHeight());
                tvTime.setCompoundDrawables(dwLeft, null, null, null);
            } else if (((fromFullTime - currentTimeMillis) <= 172800000)) {
                tvTime.setBackgroundResource(R.drawable.bg_time_tv_shape_yellow);
                tvTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                Drawable dwLeft = getResources().getDrawable(R.mipmap.icon_task_doc_time_white);
                dwLeft.setBounds(0, 0, dwLeft.getMinimumWidth(), dwLeft.getMinimumHeight());
                tvTime.setCompoundDrawables(dwLeft, null, null, null);
            } else {
                tvTime.setBackgroundColor(Color.argb(0, 0, 0, 0));
                tvTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGray3));
                Drawable dwLeft = getResources().getDrawable(R.mipmap.icon_task_doc_time);
                dwLeft.setBounds(0, 0, dwLeft.getMinimumWidth(), dwLeft.getMinimumHeight());
                tvTime.setCompoundDrawables(dwLeft, null, null, null);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only img_more is handled; mClickListener is attached to that view alone.
            switch (v.getId()) {
                case R.id.img_more:
                    Schedule schedule = (Schedule) v.getTag();
                    handleSchedule(schedule);

                    break;
            }
        }
    };

    /**
     * Opens a bottom sheet: delete first asks for confirmation in a second dialog and deletes only
     * on OK, while edit opens NewScheduleActivity with the schedule's id, which must parse as an
     * integer.
     */
    private void handleSchedule(final Schedule schedule) {
        CommonSelectBottomDialogFragment fragment = CommonSelectBottomDialogFragment.newInstance("schedule");
        fragment.show(getActivity().getSupportFragmentManager(), "dialog");
        fragment.setDeleteListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                receivablesDialogFragment.setTitle(getString(R.string.delete_schedule));
                receivablesDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
                receivablesDialogFragment.setOnOkClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteScheduleById(schedule);
                    }
                });
            }
        });
        fragment.setEditListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("scheduleId", Integer.parseInt(schedule.id));
                startActivity(NewScheduleActivity.class, bundle);
            }
        });
    }

    /**
     * On response code 0 the list reloads through autoRefresh from page 0; any other code or a
     * failure leaves the list as it is.
     */
    private void deleteScheduleById(Schedule schedule) {
        RetrofitUtil.deleteScheduleById(Integer.parseInt(schedule.id), new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.code == 0) {
                    smartRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errCode) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Builds the query: page is currentPage, opened is always true, projectId is added only when
     * id is not 0, and im carries upcoming.
     */
    private void getSchedules(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("opened", true);
        if (id != 0) {
            map.put("projectId", id);
        }
        map.put("im", upcoming);

        RetrofitUtil.getSchedules(map, new MySubscriber<BaseResponse<ContentBean<Schedule>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Schedule>> contentBeanBaseResponse) {
                // Closing first stops whichever animation started this request, whatever the
                // response code.
                closeRefresh();
                if (contentBeanBaseResponse.code == 0) {
                    // Each response overwrites totalPage, which the next load-more check reads.
                    totalPage = contentBeanBaseResponse.data.totalPages;
                    for (Schedule bean : contentBeanBaseResponse.data.content) {
                        // Schedules without a start string have no group key and are skipped; a
                        // from shorter than 7 characters would throw at the substring below.
                        if (TextUtils.isEmpty(bean.from)) {
                            continue;
                        }
                        String day = bean.from.substring(0, 7);
                        if (scheduleMap.containsKey(day)) {
                            List<Schedule> beanList = scheduleMap.get(day);
                            // The duplicate test uses Schedule.equals, so a schedule returned
                            // again is skipped only if equals treats the two as equal.
                            if (beanList != null && !beanList.contains(bean)) {
                                beanList.add(bean);
                                scheduleMap.put(day, beanList);
                            }
                        } else {
                            List<Schedule> beanList = new ArrayList<>();
                            if (!beanList.contains(bean)) {
                                beanList.add(bean);
                            }
                            scheduleMap.put(day, beanList);
                        }
                    }

                    // The full group list is rebuilt from the whole map on every page, so earlier
                    // groups grow in place and new keys are appended after them.
                    List<ScheduleGroup> mScheduleGroupUpdate = new ArrayList<>();
                    // The map keeps the server's order, so groups appear in date order.
                    for (String day : scheduleMap.keySet()) {
                        ScheduleGroup scheduleGroup = new ScheduleGroup();
                        scheduleGroup.title = day;
                        scheduleGroup.mSchedules = scheduleMap.get(day);
                        if (!mScheduleGroupUpdate.contains(scheduleGroup)) {
                            mScheduleGroupUpdate.add(scheduleGroup);
                        }
                    }
                    mAdapter.update(mScheduleGroupUpdate);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errCode) {
                closeRefresh();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void closeRefresh() {
        // smartRefreshLayout is null after the view binder's unbind, so a late response skips the
        // finish calls.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Subscribe(tags = {
            @Tag("getSchedule")
    })
    public void refresh_list(Object object) {
        // Runs on an RxBus "getSchedule" event. It resets the page, map and list, so results
        // start from page 0.
        Project project = (Project) object;
        currentPage = 0;
        scheduleMap.clear();
        mScheduleGroupList.clear();
        mAdapter.notifyDataSetChanged();
        // A project id of 0 fetches without a projectId filter.
        getSchedules(project.id);
        // The popup compares this text with its option labels to place the check mark, so a
        // project name here marks neither option.
        mTvStatus.setText(project.name);
    }

    @Subscribe(tags = {
            @Tag("refresh_schedule")
    })
    public void refresh_schedule(Object object) {
        // The payload is ignored; autoRefresh reloads from page 0 with the current project and
        // upcoming value.
        smartRefreshLayout.autoRefresh();
    }

    @OnClick({R.id.tv_sure, R.id.tv_project, R.id.img_add})
    public void
    click(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                break;
            case R.id.tv_project:
                showTimePopListView();
                break;
            // The new-schedule screen receives the whole project as a serializable extra, which
            // may be null.
            case R.id.img_add:
                Bundle bundle = new Bundle();
                bundle.putSerializable("project", mProject);
                startActivity(NewScheduleActivity.class, bundle);
                break;
        }
    }

    /**
     * The window fills the screen, is anchored under mTvStatus with a 2 px vertical offset, and
     * closes on an outside touch. handleTimeListView runs before customPopWindow is assigned,
     * which works because its listeners only fire after the window is shown.
     */
    private void showTimePopListView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_task_status_list, null);
        handleTimeListView(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(mTvStatus, 0, 2);

    }

    private void handleTimeListView(View contentView) {
        ListView mListView = (ListView) contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_container);
        // Tapping the background container closes the popup without changing the filter.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
            }
        });
        final List<String> mTimes = new ArrayList<>();
        mTimes.add("未来的日程");
        mTimes.add("过去的日程");

        CommonAdapter commonAdapter = new CommonAdapter<String>(getActivity(), mTimes, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, String bean, int position) {
                TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                ImageView img_chose = (ImageView) holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(bean));
                holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                img_chose.setVisibility(View.GONE);
                // The check mark goes on the option whose label equals mTvStatus's trimmed text.
                if (mTvStatus.getText().toString().trim().equals(bean)) {
                    img_chose.setVisibility(View.VISIBLE);
                }
            }

        };
        mListView.setAdapter(commonAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String tag = (String) adapterView.getAdapter().getItem(position);
                mTvStatus.setText(FormatUtil.checkValue(tag));
                // The chosen label also becomes mTvStatus's text, and the list reloads from page 0
                // with the new im value.
                switch (tag) {
                    case "未来的日程":
                        upcoming = true;
                        break;
                    case "过去的日程":
                        upcoming = false;
                        break;
                }
                smartRefreshLayout.autoRefresh();
                customPopWindow.dissmiss();
            }
        });

    }

}
