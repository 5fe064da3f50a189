/*
 * Shows a paged list of schedules, grouped by the first seven characters of each start time, with
 * pull-to-refresh and load-more driven by a SmartRefreshLayout. A refresh resets currentPage and
 * clears scheduleMap, then getSchedules fetches one page for the current project filter (tag) and
 * upcoming flag. The response is merged into scheduleMap and every group is rebuilt for the
 * GroupRecyclerAdapter. The filter and the flag change through RxBus events and a popup list, and
 * each change calls autoRefresh so loading starts again from page 0. Row buttons lead to detail,
 * edit and delete flows, and a successful delete also reloads from page 0.
 */
package com.velmetra.velmetra.ui.schedule;

import android.graphics.Color;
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

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.velmetra.velmetra.ui.project.activity.ProjectSearchActivity;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.NewBuildFragment;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ScheduleFragment extends BaseFragment {
    /**
     * These view fields are filled by ScheduleFragment$$ViewBinder.bind and set to null by its
     * unbind.
     */
    ImageView mImgAdd;
    TextView mTvSure;
    TextView mTvSearch;
    TextView mTvTitle;
    TextView mImgMessage;
    ImageView mImgLeft;
    ConstraintLayout mClMessage;
    /**
     * mTvStatus shows either a project name or one of the two popup entries, and the popup
     * compares its text with each entry to place the tick.
     */
    TextView mTvStatus;
    ImageView img_head;

    RecyclerView rv;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Built in initAdapter over mScheduleGroupList and filled through update after each successful
     * page.
     */
    private GroupRecyclerAdapter<ScheduleGroup, TitleViewHolder, ScheduleViewHolder> mAdapter;

    public static ScheduleFragment newInstance() {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_schdule;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(getString(R.string.schedule));
    }

    /**
     * currentPage is the zero-based page sent as "page". totalPage comes from the last successful
     * response and starts at 1, so a load-more before any response makes currentPage 1 and is
     * refused.
     */
    private int currentPage = 0;
    private int totalPage = 1;

    /**
     * tag is the project filter; null means all projects and is sent to getSchedules as 0, which
     * leaves projectId out of the query.
     */
    private Project tag;
    /**
     * scheduleMap holds every loaded schedule, keyed by the first seven characters of from. Being
     * a LinkedHashMap, it keeps keys in first-seen order across pages, and only a refresh clears
     * it.
     */
    private Map<String, List<Schedule>> scheduleMap = new LinkedHashMap<>();
    /**
     * Handed to the adapter constructor and read by onChildClick through the adapter's positions;
     * a refresh clears it.
     */
    private List<ScheduleGroup> mScheduleGroupList = new ArrayList<>();

    @Override
    public void initPresenter() {
        mTvTitle.setText(getString(R.string.mine));
        mTvSure.setVisibility(View.GONE);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        initAdapter(mLayoutInflater);
        GroupItemDecoration decoration = new GroupItemDecoration(mAdapter);
        //设置title divider
        Drawable titleDivider = ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null);
        decoration.setTitleDivider(titleDivider);

        //设置item divider
        Drawable childDivider = ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_10_dp, null);
        decoration.setChildDivider(childDivider);


        rv.addItemDecoration(decoration);
        rv.setAdapter(mAdapter);
        // Finds the tapped schedule in mScheduleGroupList by group and child position and opens
        // ScheduleDetailActivity with its id; Integer.parseInt throws NumberFormatException if
        // schedule.id is not a decimal integer.
        mAdapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View itemView, int groupPosition, int childPosition) {
                Schedule schedule = mScheduleGroupList.get(groupPosition).mSchedules.get(childPosition);
                Bundle bundle = new Bundle();
                bundle.putInt("scheduleId", Integer.parseInt(schedule.id));
                startActivity(ScheduleDetailActivity.class, bundle);
            }

        });

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new FalsifyFooter(getActivity()));
        smartRefreshLayout.autoRefresh();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Paging is reset and both stores and the adapter are emptied before the request,
                // so page 0 rebuilds the groups from nothing and schedules gone from the server
                // disappear.
                currentPage = 0;
                scheduleMap.clear();
                mScheduleGroupList.clear();
                mAdapter.notifyDataSetChanged();
                getSchedules(tag != null ? tag.id : 0);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // currentPage goes up even when no request is sent; past the last page the footer
                // is closed at once.
                currentPage++;
                // Example with totalPage 3: after a refresh, the first and second load-more
                // request pages 1 and 2, and the third makes currentPage 3 and only closes the
                // footer.
                if (currentPage < totalPage) {
                    getSchedules(tag != null ? tag.id : 0);
                } else {
                    closeRefresh();
                }
            }
        });
    }

    private void initAdapter(LayoutInflater mLayoutInflater) {
        mAdapter = new GroupRecyclerAdapter<ScheduleGroup, TitleViewHolder, ScheduleViewHolder>(mScheduleGroupList) {

            @Override
            protected TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TitleViewHolder(
                        mLayoutInflater.inflate(R.layout.item_rv_group_title, parent, false));
            }

            @Override
            protected ScheduleViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new ScheduleViewHolder(
                        mLayoutInflater.inflate(R.layout.item_schedule_content, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(TitleViewHolder holder, int groupPosition) {
                ScheduleGroup group = getGroup(groupPosition);
                holder.tv_title.setText(group.title);
            }

            @Override
            protected void onBindChildViewHolder(ScheduleViewHolder holder, int groupPosition, int childPosition) {
                Schedule schedule = getGroup(groupPosition).mSchedules.get(childPosition);
                // The more button shows only when mId matches the schedule's builderId or its
                // projectBuilderId.
                if (schedule.builderId == mId || schedule.projectBuilderId == mId) {
                    holder.img_more.setVisibility(View.VISIBLE);
                } else {
                    holder.img_more.setVisibility(View.GONE);
                }
                holder.tv_name.setText(FormatUtil.checkValue(schedule.title));
                // The time label is written only when both from and to are non-empty; otherwise
                // its text and style are left as they were.
                if (!TextUtils.isEmpty(schedule.from) && !TextUtils.isEmpty(schedule.to)) {
                    try {
                        long startTime = TimeUtil.dateToStamp(schedule.from);
                        long end = TimeUtil.dateToStamp(schedule.to);
                        // The first ten characters of from and to are compared. When they match,
                        // the label is one line holding the date of to and both clock times;
                        // otherwise it is two lines, start over end.
                        if (schedule.from.substring(0, 10).equals(schedule.to.substring(0, 10))) {
                            // formatData is passed each stamp divided by 1000, that is in seconds,
                            // while setTvTimeStyle compares dateToStamp results with
                            // System.currentTimeMillis directly.
                            String date = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese, end / 1000);
                            String timeStart = TimeUtil.formatData(TimeUtil.dateFormatHM, startTime / 1000);
                            String timeEnd = TimeUtil.formatData(TimeUtil.dateFormatHM, end / 1000);
                            holder.tv_time_tag.setText(FormatUtil.checkValue(date + "  " + timeStart + "~" + timeEnd));
                        } else {
                            String startTimeStr = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, startTime / 1000);
                            String endTimeStr = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, end / 1000);
                            holder.tv_time_tag.setText(FormatUtil.checkValue((startTimeStr + "\n" + endTimeStr)));
                        }

                        // The colour band is chosen from the start time alone, even when the end
                        // lies days later.
                        setTvTimeStyle(holder.tv_time_tag, schedule.from);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                if (schedule.opened) {
                    holder.img_invisible.setVisibility(View.GONE);
                } else {
                    holder.img_invisible.setVisibility(View.VISIBLE);
                }
                holder.tv_location.setText(FormatUtil.checkValue(schedule.projectName));
                // The schedule rides on img_more's tag, so the single mClickListener can recover
                // it without a listener per row.
                holder.img_more.setTag(schedule);
                holder.img_more.setOnClickListener(mClickListener);

                //渲染图片列表,已通知的用户头像
                if (schedule.partState != null) {
                    holder.gv.setAdapter(new CommonAdapter<Schedule.ReplysBean>(getActivity(), schedule.partState, R.layout.item_img_head) {
                        @Override
                        public void convert(CommonViewHolder holder, Schedule.ReplysBean item, int position) {
                            ImageView img = (ImageView) holder.getItemView(R.id.img_head);
                            ImageView imgStatus = (ImageView) holder.getItemView(R.id.img_status);
                            // imgStatus is hidden first, so only an "accept" or "rejected" status,
                            // matched below, shows a mark; a null or any other status shows none.
                            imgStatus.setVisibility(View.GONE);
                            TextView tvPic = (TextView) holder.getItemView(R.id.tv_pic);
                            if (TextUtils.isEmpty(item.user.pic)) {
                                // With no picture, the avatar shows the last character of the
                                // user's name. An empty name shows no character.
                                tvPic.setText(TextUtils.isEmpty(item.user.name) ? "" : item.user.name.substring(item.user.name.length() - 1, item.user.name.length()));
                                tvPic.setVisibility(View.VISIBLE);
                            } else {
                                ImageLoaderUtils.displayRound(getActivity(), img, item.user.pic);
                                tvPic.setVisibility(View.GONE);
                            }
                            if (item.participationStatus != null) {
                                switch (item.participationStatus) {
                                    case "accept":
                                        imgStatus.setImageDrawable(ContextCompat.getDrawable(
                                                getActivity(), R.drawable.bg_cb_circle_green));
                                        imgStatus.setVisibility(View.VISIBLE);
                                        break;
                                    case "rejected":
                                        imgStatus.setImageDrawable(ContextCompat.getDrawable(
                                                getActivity(), R.drawable.bg_cb_circle_red));
                                        imgStatus.setVisibility(View.VISIBLE);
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
                // mSchedules is always set by getSchedules from removeDuplicate, which returns a
                // list, so it is non-null for groups built there.
                return group.mSchedules.size();
            }
        };
    }

    /**
     * Chooses one of three styles from the start time. A start at or before now gives red, a start
     * no more than two days ahead gives yellow, and anything later gives a plain gray label. Each
     * branch sets background, text colour and left icon, so a recycled row is fully restyled.
     */
    private void setTvTimeStyle(TextView tvTime, String time) {
        try {
            long timeMillis = TimeUtil.dateToStamp(time);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis >= timeMillis) {
                tvTime.setBackgroundResource(R.drawable.bg_time_tv_shape_red);
                tvTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                Drawable dwLeft = getResources().getDrawable(R.mipmap.icon_task_doc_time_white);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with empty bounds the icon would not appear.
                dwLeft.setBounds(0, 0, dwLeft.getMinimumWidth(), dwLeft.getMinimumHeight());
                tvTime.setCompoundDrawables(dwLeft, null, null, null);
            } else if (timeMillis - currentTimeMillis <= 2 * 24 * 60 * 60 * 1000) {//2天之内将要过期，显示黄色
                tvTime.setBackgroundResource(R.drawable.bg_time_tv_shape_yellow);
                tvTime.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                Drawable dwLeft = getResources().getDrawable(R.mipmap.icon_task_doc_time_white);
                dwLeft.setBounds(0, 0, dwLeft.getMinimumWidth(), dwLeft.getMinimumHeight());
                tvTime.setCompoundDrawables(dwLeft, null, null, null);
            } else {
                // A fully transparent colour clears the red or yellow shape a recycled row may
                // still carry.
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

    /**
     * Shared by the img_more view of every row; the id check makes it ignore any other view it is
     * attached to.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_more) {
                Schedule schedule = (Schedule) v.getTag();
                handleSchedule(schedule);
            }
        }
    };

    /**
     * 更多
     * @param schedule
     */
    private void handleSchedule(Schedule schedule) {
        // The bottom sheet only offers delete and edit callbacks, and this method wires both to
        // the given schedule.
        CommonSelectBottomDialogFragment fragment = CommonSelectBottomDialogFragment.newInstance("schedule");
        fragment.show(getActivity().getSupportFragmentManager(), "dialog");
        // Delete opens a second confirmation dialog, and only its OK button sends the request.
        fragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmReceivablesDialogFragment dialog = ConfirmReceivablesDialogFragment.newInstance(false);
                dialog.setTitle(getString(R.string.delete_schedule));
                dialog.show(getActivity().getSupportFragmentManager(), "dialog");
                dialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteScheduleById(schedule);
                    }
                });

            }
        });
        fragment.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Edit reuses NewScheduleActivity with the schedule's id; parseInt throws if the
                // id is not a decimal integer.
                bundle.putInt("scheduleId", Integer.parseInt(schedule.id));
                startActivity(NewScheduleActivity.class, bundle);
            }
        });
    }

    /**
     * Deletes by numeric id, and on code 0 reloads from page 0 through autoRefresh; a nonzero code
     * or a failure leaves the list as it is.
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
            public void onFailed(String msg, String code) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Sent as "im". It starts true, the first popup entry sets it true and the second sets it
     * false.
     */
    private boolean upcoming = true;

    /**
     * projectId 0 means every project.
     */
    private void getSchedules(int projectId) {
        // Each request carries the page and the im flag, and always sends om and opened as true.
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        // A projectId of 0 leaves the key out, so every project is returned.
        if (projectId != 0) {
            map.put("projectId", projectId);
        }
        map.put("om", true);
        map.put("opened", true);
        map.put("im", upcoming);
        RetrofitUtil.getSchedules(map, new MySubscriber<BaseResponse<ContentBean<Schedule>>>() {

            @Override
            public void onSuccess(BaseResponse<ContentBean<Schedule>> contentBeanBaseResponse) {
                // The refresh header and footer are closed before the code check, so they stop
                // even when the server reports an error.
                closeRefresh();
                if (contentBeanBaseResponse.code == 0) {
                    // totalPage is replaced on each success and decides whether the next load-more
                    // sends a request.
                    totalPage = contentBeanBaseResponse.data.totalPages;
                    for (Schedule schedule : contentBeanBaseResponse.data.content) {
                        // A schedule with an empty from is skipped, so it is never grouped or
                        // shown.
                        if (!TextUtils.isEmpty(schedule.from)) {
                            // Example: page 0 brings A and B whose from share the first seven
                            // characters K1 and C under K2, and page 1 brings D under K1; the
                            // groups become K1 with A, B, D and K2 with C.
                            String time = schedule.from.substring(0, 7);
                            if (scheduleMap.containsKey(time)) {
                                List<Schedule> list = scheduleMap.get(time);
                                if (list == null) {
                                    continue;
                                }
                                // contains uses Schedule.equals, so a schedule equal to one
                                // already stored from an earlier page is not added again.
                                if (!list.contains(schedule)) {
                                    list.add(schedule);
                                    scheduleMap.put(time, list);
                                }
                            } else {
                                List<Schedule> list = new ArrayList<>();
                                if (!list.contains(schedule)) {
                                    list.add(schedule);
                                }

                                scheduleMap.put(time, list);
                            }
                        }
                    }
                    // Every group is rebuilt from the whole map on each page, so update receives
                    // all loaded groups, not only the new page's.
                    List<ScheduleGroup> mScheduleGroupUpdate = new ArrayList<>();
                    for (String key : scheduleMap.keySet()) {
                        ScheduleGroup scheduleGroup = new ScheduleGroup();
                        scheduleGroup.title = key;
                        // removeDuplicate changes the map's list in place and returns it, so the
                        // group and the map share one list.
                        scheduleGroup.mSchedules = removeDuplicate(scheduleMap.get(key));
                        if (!mScheduleGroupUpdate.contains(scheduleGroup)) {
                            mScheduleGroupUpdate.add(scheduleGroup);
                        }
                    }

                    mAdapter.update(mScheduleGroupUpdate);
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                // Takes back the step a failed load-more made. For example, if page 2 fails,
                // currentPage returns to 1 and the next load-more asks for page 2 again; page 0
                // never drops below zero.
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

    /**
     * 去重
     *
     * @param list 要是去重集合
     */
    private static List<Schedule> removeDuplicate(List<Schedule> list) {
        // The LinkedHashSet keeps the first of each set of equal schedules, by Schedule's equals
        // and hashCode, in their original order; [A, B, A] becomes [A, B]. The given list is
        // cleared, refilled and returned as the same object.
        LinkedHashSet<Schedule> h = new LinkedHashSet<>(list.size());
        h.addAll(list);
        list.clear();
        list.addAll(h);
        return list;
    }


    /**
     * Routes the bound clicks by view id; ids without a case here, such as img_head and tv_sure,
     * do nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                NewBuildFragment instance = NewBuildFragment.newInstance();
                instance.show(getActivity().getSupportFragmentManager(), "dialog");
                break;
            case R.id.tv_project:
                showTimePopListView();
                break;
            case R.id.tv_search:
                startActivity(ProjectSearchActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The null check covers callbacks that arrive after unbind has cleared the field; both finish
     * calls run, so whichever of refresh or load-more is active ends.
     */
    private void closeRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Subscribe(
            tags = {
                    @Tag("getSchedule")
            }
    )
    public void refresh_list(Object obj) {
        // Expects a Project on the "getSchedule" tag; any other type throws ClassCastException.
        Project p = (Project) obj;
        // Storing the project first matters because autoRefresh leads to onRefresh, which reads
        // tag.id for the query.
        tag = p;
        smartRefreshLayout.autoRefresh();
        // A project name matches neither popup entry, so the popup shows no tick until an entry is
        // picked.
        mTvStatus.setText(p.name);
    }

    @Subscribe(
            tags = {
                    @Tag("refresh_schedule")
            }
    )
    public void refresh_schedule(Object obj) {
        // Reloads from page 0 with the current tag and upcoming flag; the event object is ignored.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Holds the open popup so the listeners in handleTimeListView can dismiss it.
     */
    private CustomPopWindow mMListPopWindow;

    /**
     * 弹出时间选择列表
     */
    private void showTimePopListView() {
        //加载弹出框的布局
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_task_status_list, null);
        // The listeners are wired before mMListPopWindow is assigned, but they read the field only
        // when clicked, after create and showAsDropDown have returned.
        handleTimeListView(contentView);
        // The -1 sizes equal ViewGroup.LayoutParams.MATCH_PARENT, and the popup opens 2 pixels
        // below mTvStatus.
        mMListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView).enableOutsideTouchableDissmiss(true).size(-1, -1)//显示大小
                .create().showAsDropDown(mTvStatus, 0, 2);

    }

    /**
     * 处理弹出时间选择列表
     */
    private void handleTimeListView(View contentView) {
        ListView mListView = (ListView) contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_container);
        // A tap on the container area outside the list closes the popup without changing the
        // filter.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMListPopWindow.dissmiss();
            }
        });
        // These two texts are also the case labels in the item click switch, so both places must
        // keep exactly the same strings.
        List<String> mTimes = new ArrayList<>();
        mTimes.add("未来的日程");
        mTimes.add("过去的日程");
        mListView.setAdapter(new CommonAdapter<String>(getActivity(), mTimes, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, String s, int position) {
                TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                ImageView img_chose = (ImageView) holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(s));
                holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                img_chose.setVisibility(View.GONE);
                // The tick marks the entry equal to the trimmed label; after a project pick no
                // entry matches.
                if (mTvStatus.getText().toString().trim().equals(s)) {
                    img_chose.setVisibility(View.VISIBLE);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = (String) parent.getAdapter().getItem(position);
                mTvStatus.setText(FormatUtil.checkValue(s));
                // Only an exact match changes upcoming; any other text leaves it as it is, but the
                // list is still refreshed.
                switch (s) {
                    case "未来的日程":
                        upcoming = true;
                        break;
                    case "过去的日程":
                        upcoming = false;
                        break;
                }

                // Reloads from page 0 with the new flag, keeping the current project filter in
                // tag.
                smartRefreshLayout.autoRefresh();
                mMListPopWindow.dissmiss();
            }
        });

    }

}
