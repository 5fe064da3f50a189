/*
 * Shows one tab of the user's tasks as an expandable list, and poi decides how the tasks are
 * grouped. In-progress tasks the user leads or joins are grouped by project; favourite and
 * completed tasks form a single group. A pull-to-refresh resets currentPage to 0 and clears
 * arrayMap, then calls getTask, which builds the tab's query map and sends it either to the
 * Retrofit call or to the TaskDataManager. Each reply callback stops the spinners, clears datas on
 * page 0, records totalPage and rebuilds datas, a list the TaskAdapter shares. Scrolling to the
 * end asks for further pages until totalPage is reached, and deletions and RxBus events start a
 * fresh refresh.
 */
package com.velmetra.velmetra.ui.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskGroup;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.task.TaskAdapter;
import com.velmetra.velmetra.ui.project.activity.TaskDetailModifyActivity;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.TaskDataManager;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MineTaskChildFragment extends BaseFragment {

    RecyclerView rv;
    SmartRefreshLayout smartRefreshLayout;
    RelativeLayout rlTop;
    TextView tvType;
    /**
     * Only getMineTask reads this, where 2 selects one group instead of grouping by project.
     * getTask sets it to 2 for tabs 2 and 3, and the type popup sets it to 0, 1 or 3.
     */
    private int flag = 0;
    /**
     * Zero-based page of the latest request. With totalPages 3, pages 0, 1 and 2 are fetched, and
     * the next load-more attempt ends loading instead.
     */
    private int currentPage = 0;
    /**
     * Page count from the latest reply; it stays 0 until a reply arrives.
     */
    private int totalPage = 0;

    private TaskAdapter mAdapter;
    /**
     * Backing list handed to the adapter. It is changed in place and then announced with
     * notifyDataSetChanged, so it must not be replaced by a new list.
     */
    private ArrayList<MultiItemEntity> datas = new ArrayList<>();
    /**
     * Sent only with the lead and participant queries, alongside the sort entry that is already in
     * the map.
     */
    private String sort = "project.buildTime,desc";
    private CustomPopWindow mMListPopWindow;
    /**
     * Maps a project name to its tasks and is kept across pages, so later pages extend existing
     * groups. LinkedHashMap keeps the groups in the order their project first appeared; only
     * pull-to-refresh clears it.
     */
    private LinkedHashMap<String, List<Task>> arrayMap = new LinkedHashMap<>();
    private TaskDataManager taskDataManager;
    //0-负责的任务 1-参与的任务 2-收藏的任务 3-完成的任务
    private int poi;

    /**
     * Puts the tab index in the arguments Bundle, so a fragment the system recreates keeps the
     * same tab; onCreate reads it back.
     */
    public static MineTaskChildFragment newInstance(int poi) {
        MineTaskChildFragment fragment = new MineTaskChildFragment();
        Bundle args = new Bundle();
        args.putInt("poi", poi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was made through newInstance, so creating it
        // directly fails here.
        poi = getArguments().getInt("poi");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine_child;
    }

    @Override
    public void initPresenter() {
        //获取任务管理器
        taskDataManager = (TaskDataManager) SystemServiceRegistry.getManager("TaskDataManager");
        // The header row starts hidden; a click on it opens the task-type popup.
        rlTop.setVisibility(View.GONE);
        rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePopListView();
            }
        });
        // Spaces the rows with a drawable divider between items.
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_height_10_dp));
        rv.addItemDecoration(decoration);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        // The adapter must exist before any refresh runs, because every reply callback calls its
        // methods.
        taskLoad();
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull always restarts from page 0 and empties arrayMap, so project groups are
                // rebuilt rather than appended to.
                currentPage = 0;
                arrayMap.clear();
                getTask();
            }
        });
        // Paging is driven by the adapter's load-more listener instead of by the refresh layout.
        smartRefreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void fetchData() {
        super.fetchData();
        // Starts the refresh animation and, with it, the listener set in initPresenter, which
        // loads page 0.
        smartRefreshLayout.autoRefresh();
    }

    private void taskLoad() {
        // The adapter holds datas itself, so later changes to that list appear after
        // notifyDataSetChanged.
        mAdapter = new TaskAdapter(getActivity(), datas);
        mAdapter.setUserId(mId);
        mAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the more icon reacts; it carries its Task as the view tag.
                if (v.getId() == R.id.img_more) {
                    Task task = (Task) v.getTag();
                    handleTask(task);
                }
            }
        });
        rv.setAdapter(mAdapter);
        mAdapter.expandAll();
        //加载监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // currentPage is advanced before the check, so it already names the page to
                // request. From page 2 with totalPage 3 it becomes 3, which is not below 3, so
                // loading ends.
                currentPage++;
                if (currentPage < totalPage) {
                    getTask();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rv);

    }

    /**
     * 处理任务
     */
    private void handleTask(Task task) {
        // Bottom sheet with delete and edit actions. Delete first shows a confirmation, and only
        // its OK button calls deleteTaskById.
        CommonSelectBottomDialogFragment fragment = CommonSelectBottomDialogFragment.newInstance("task");
        fragment.show(getActivity().getSupportFragmentManager(), "dialog");
        fragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                receivablesDialogFragment.setTitle(getString(R.string.delete_task));
                receivablesDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
                receivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteTaskById(task);
                    }
                });
            }
        });
        fragment.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // task.id must hold a decimal integer, or parseInt throws here and in
                // deleteTaskById.
                bundle.putInt("taskId", Integer.parseInt(task.id));
                startActivity(TaskDetailModifyActivity.class, bundle);
            }
        });
    }

    /**
     * 根据id删除任务
     */
    private void deleteTaskById(Task task) {
        RetrofitUtil.deleteTaskById(Integer.parseInt(task.id), new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> taskBaseResponse) {
                // Code 0 means success. The refresh reloads from page 0, so the removed task
                // disappears from every group.
                if (taskBaseResponse.code == 0) {
                    smartRefreshLayout.autoRefresh();
                    ToastUtil.showShort(getString(R.string.project_delete_success));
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
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Tabs 0 and 1 query in-progress, unarchived tasks by leader or participant id, soonest
        // deadline first. Tab 2 pages through favourites, and tab 3 asks for completed tasks,
        // newest completion first.
        switch (poi) {
            case 0:
                map.put("taskStatus", "processing");
                map.put("masterId", mId);
                map.put("sort", "deadline,asc");
                map.put("archived", false);
                getMineTask(map);
                break;
            case 1:
                map.put("taskStatus", "processing");
                map.put("participantId", mId);
                map.put("sort", "deadline,asc");
                map.put("archived", false);
                getMineTask(map);
                break;
            case 2:
                flag = 2;
                // Favourites carry the page twice: under pageNumber here and under page in
                // getMyFavorite.
                map.put("pageNumber", currentPage);
                //我收藏的任务
                getMyFavorite(map);
                break;
            case 3:
                map.put("taskStatus", "completed");
                map.put("sort", "completeTime,desc");
                map.put("om", true);
                //我完成的任务
                getMineTaskComplete(map);
                flag = 2;
                break;
        }

    }

    /**
     * 我完成的任务
     *
     * @param map
     */
    private void getMineTaskComplete(Map<String, Object> map) {
        map.put("page", currentPage);
        taskDataManager.getTaskComplete(map, new CallBack<ContentBean<Task>>() {
            @Override
            public void call(ContentBean<Task> taskContentBean) {
                // Both spinners stop whatever the reply holds.
                closeRefresh();
                if (currentPage == 0) {
                    datas.clear();
                }
                // loadMoreComplete runs only when the reply's page matches currentPage, so a reply
                // for another page leaves the load-more footer as it is.
                if (taskContentBean != null && currentPage == taskContentBean.number) {
                    mAdapter.loadMoreComplete();
                }
                if (taskContentBean != null) {
                    totalPage = taskContentBean.totalPages;
                    showData1(taskContentBean);
                }
            }
        });
    }

    /**
     * 我收藏的任务
     */
    private void getMyFavorite(Map<String, Object> map) {
        map.put("page", currentPage);
        taskDataManager.getFavoriteTaskArchive(map, new CallBack<ContentBean<Task>>() {
            @Override
            public void call(ContentBean<Task> taskContentBean) {
                // Stops the spinners before the null check, so a failed request still ends the
                // refresh.
                closeRefresh();
                if (currentPage == 0) {
                    datas.clear();
                }
                // A failed request passes null, as in the completed-task callback.
                if (taskContentBean == null) {
                    return;
                }
                if (currentPage == taskContentBean.number) {
                    mAdapter.loadMoreComplete();
                }
                totalPage = taskContentBean.totalPages;
                showData1(taskContentBean);
            }
        });
    }

    /**
     * 将任务作为一个分组显示
     *
     * @param taskContentBean
     */
    private void showData1(ContentBean<Task> taskContentBean) {
        // Later pages are added to the tasks of the existing group, so the tab keeps one group
        // under its own heading.
        List<Task> content = new ArrayList<>();
        // On page 0, datas was just cleared, so this merge only happens for later pages. With 10
        // tasks shown and 5 arriving on page 1, the rebuilt group holds 15.
        if (currentPage > 0 && !datas.isEmpty() && datas.get(0) instanceof TaskGroup
                && ((TaskGroup) datas.get(0)).getSubItems() != null) {
            content.addAll(((TaskGroup) datas.get(0)).getSubItems());
        }
        content.addAll(taskContentBean.content);
        datas.clear();
        // The heading is the completed-task text for tab 3 and the favourite text for every other
        // tab.
        TaskGroup taskGroup = new TaskGroup(getString(poi == 3 ? R.string.mine_finish_task : R.string.mine_collect_task));
        taskGroup.addAllSubItem(content);
        datas.add(taskGroup);
        // The adapter gets false here, but true after grouping by project.
        mAdapter.setFlag(false);
        mAdapter.notifyDataSetChanged();
        // Expanding after the notify keeps the children of the new group visible.
        mAdapter.expandAll();
    }

    /**
     * 我负责和我参与的任务
     *
     * @param map
     */
    private void getMineTask(Map<String, Object> map) {
        map.put("page", currentPage);
        RetrofitUtil.getMineTask(map, sort, new MySubscriber<BaseResponse<ContentBean<Task>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Task>> contentBeanBaseResponse) {
                closeRefresh();
                // Only page 0 replaces the list; later pages build on arrayMap, which showData
                // reads.
                if (currentPage == 0) {
                    datas.clear();
                }
                // data is read only after code is checked, so an error reply with no data is skipped.
                if (contentBeanBaseResponse.code == 0 && currentPage == contentBeanBaseResponse.data.number) {
                    mAdapter.loadMoreComplete();
                }
                // A nonzero code leaves the list unchanged apart from the page-0 clear above.
                if (contentBeanBaseResponse.code == 0) {
                    totalPage = contentBeanBaseResponse.data.totalPages;
                    List<Task> content = contentBeanBaseResponse.data.content;
                    //收藏和完成
                    if (flag == 2) {
                        TaskGroup taskGroup = new TaskGroup(getString(R.string.mine_finish_task));
                        taskGroup.addAllSubItem(content);
                        datas.add(taskGroup);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setFlag(true);
                        mAdapter.expandAll();
                    } else {
                        showData(content);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // On a network failure only the spinners stop, and the current list stays.
                closeRefresh();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 数据处理进行分类
     *
     * @param content
     */
    private void showData(List<Task> content) {
        // datas is rebuilt entirely from arrayMap, which already holds every page since the last
        // refresh.
        datas.clear();
        // Example: page 0 with A and B in project P and C in Q, then page 1 with D in P, gives P
        // with A, B, D and Q with C, with P first.
        for (Task task : content) {
            //包含当前key
            if (arrayMap.containsKey(task.projectName)) {
                List<Task> tasks = arrayMap.get(task.projectName);
                tasks.add(task);
            } else {
                List<Task> tasks = new ArrayList<>();
                tasks.add(task);
                arrayMap.put(task.projectName, tasks);
            }
        }
        for (String s : arrayMap.keySet()) {
            TaskGroup taskGroup = new TaskGroup(s);
            List<Task> subItem = arrayMap.get(s);
            // The group uses the same list object that arrayMap stores, so later pages that add to
            // it also change this group.
            taskGroup.setSubItems(subItem);
            datas.add(taskGroup);
        }
        mAdapter.notifyDataSetChanged();
        mAdapter.expandAll();
        mAdapter.setFlag(true);
    }

    /**
     * 任务类型选择
     */
    private void showTimePopListView() {
        // Inflated without a parent, because the popup window hosts the view.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_task_status_list, null);
        handleTimeListView(contentView);
        // mMListPopWindow must be set before any click handler in handleTimeListView runs, because
        // those handlers call dissmiss on it. Touches outside dismiss the popup, and it is
        // anchored under rlTop with a 2-pixel offset.
        mMListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(-1, -1)
                .create()
                .showAsDropDown(rlTop, 0, 2);

    }

    /**
     * 任务类型选择列表
     *
     * @param contentView
     */
    private void handleTimeListView(View contentView) {
        ListView mListView = (ListView) contentView.findViewById(R.id.lv);
        final LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_container);
        // A tap on the container around the list closes the popup.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMListPopWindow.dissmiss();
            }
        });

        // Three labels are offered, in the order lead, participant, completed.
        final List<String> mTimes = new ArrayList<>();
        String mineFinishTask = getString(R.string.mine_finish_task);
        String mineChargeTask = getString(R.string.mine_charge_task);
        String mineParticipantTask = getString(R.string.mine_participant_task);
        String mineCollectTask = getString(R.string.mine_collect_task);
        mTimes.add(mineChargeTask);
        mTimes.add(mineParticipantTask);
        mTimes.add(mineFinishTask);

        mListView.setAdapter(new CommonAdapter<String>(getActivity(), mTimes, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                TextView tvName = (TextView) holder.getItemView(R.id.tv_name);
                ImageView imgChose = (ImageView) holder.getItemView(R.id.img_chose);
                tvName.setText(FormatUtil.checkValue(item));
                View vLine = holder.getItemView(R.id.v_line);
                vLine.setVisibility(View.VISIBLE);
                // The divider line is shown only under the last row.
                if (position != mTimes.size() - 1) {
                    vLine.setVisibility(View.GONE);
                }
                imgChose.setVisibility(View.GONE);
                // The check mark goes on the row whose text equals the trimmed current type label.
                if (tvType.getText().toString().trim().equals(item)) {
                    imgChose.setVisibility(View.VISIBLE);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tag = (String) parent.getAdapter().getItem(position);
                tvType.setText(FormatUtil.checkValue(tag));
                currentPage = 0;
                int type = -1;
                // Matches the label against fixed literal texts, so a mapping happens only when
                // the resource text equals one of them. Otherwise type stays -1 and flag keeps its
                // value.
                switch (tag) {
                    case "我收藏的任务":
                        type = 2;
                        break;
                    case "我负责的任务":
                        type = 0;
                        break;
                    case "我参与的任务":
                        type = 1;
                        break;
                    case "我完成的任务":
                        type = 3;
                        break;
                }
                switch (type) {
                    case 0:
                        flag = 0;
                        break;
                    case 1:
                        flag = 1;
                        break;
                    case 2:
                        break;
                    case 3:
                        flag = 3;
                        break;
                }
                // The refresh listener then reloads from page 0 with the query for this fragment's
                // poi.
                smartRefreshLayout.autoRefresh();
                mMListPopWindow.dissmiss();
            }
        });
    }


    /**
     * 关闭刷新
     */
    private void closeRefresh() {
        // unbind in the view binder nulls this field, so replies that arrive after the view is
        // gone skip this step.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 监听任务列表和收藏
     */
    @Subscribe(tags = {@Tag("task_list"), @Tag("taskCollect")})
    public void refresh(Object o) {
        // Any event on either tag, whatever its payload, reloads the list from page 0.
        smartRefreshLayout.autoRefresh();
    }


}
