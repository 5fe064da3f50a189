/*
 * Lists the approvals assigned to the current approver, filtered by status and paged through a
 * pull-to-refresh layout plus the adapter's load-more footer. Every load goes through getApproval,
 * which builds its request from the shared fields currentPage and flag. Pull-to-refresh, the RxBus
 * refresh tags, fetchData and the filter popup all restart at page 0 through autoRefresh, while
 * the footer advances currentPage. Each response either replaces or appends adapter data and
 * updates totalPage, which the next load-more checks. Tapping a row opens a detail screen chosen
 * by the approval's type.
 */
package com.velmetra.velmetra.ui.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.mine.ApprovalAdapter;
import com.velmetra.velmetra.ui.admin.activity.LeaveDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReceivablesDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReimburseDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.WorkTimeFillInActivity;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批管理的 待,已,拒绝
 */
public class ApprovalFragment extends BaseFragment {

    /**
     * Assigned by ApprovalFragment$$ViewBinder from the ids rv, srl_refresh, tv_type and rl_top,
     * and set to null again by its unbind.
     */
    RecyclerView rv;
    SmartRefreshLayout smartRefreshLayout;
    TextView tvType;
    RelativeLayout rlTop;
    //全部审批数据
    private List<Approval> approvalList = new ArrayList<>();
    //当前页
    private int currentPage = 0;
    //总页数
    private int totalPage = 1;
    //选择的审批类型
    private int flag = 0;
    /**
     * Built once in initAdapter; the network callbacks, the load-more listener and the item click
     * handler all work on this same instance.
     */
    private ApprovalAdapter approvalAdapter1;
    /**
     * Holds the popup from the latest showTimePopListView call, so the dismiss listeners, which
     * read this field only when clicked, close the window currently shown.
     */
    private CustomPopWindow customPopWindow;

    /**
     * Returns a fragment with an empty argument bundle; nothing in this class reads the arguments.
     */
    public static ApprovalFragment newInstance() {
        ApprovalFragment fragment = new ApprovalFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine_approval;
    }

    @Override
    public void initPresenter() {
        // Used as the hook for one-time list setup, wiring the adapter and the refresh listener
        // rather than a presenter.
        initData();
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        // Tapping the top bar opens the status filter popup, anchored just below this bar.
        rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePopListView();
            }
        });
    }

    @Override
    public void fetchData() {
        super.fetchData();
        // Showing the fragment triggers a refresh, which runs the listener set in initData and so
        // loads page 0.
        smartRefreshLayout.autoRefresh();//自动刷新
    }

    private void initData() {

        leaveLoad();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Every pull starts over at page 0, so getApproval's success handler replaces the
                // list instead of appending to it.
                currentPage = 0;
                getApproval();
            }
        });
    }


    /**
     * 请假数据
     */
    private void leaveLoad(){
        initAdapter();
    }

    /**
     * 初始化审批列表适配器
     */
    private void initAdapter() {

        // The adapter starts on approvalList, which is empty here; rows arrive later through
        // setNewData and addData.
        approvalAdapter1 = new ApprovalAdapter(R.layout.item_application,approvalList);
        approvalAdapter1.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the check, so with totalPage 3 pages 1 and 2 are requested
                // and the next attempt calls loadMoreEnd; a failed request steps the counter
                // back.
                currentPage++;
                if (currentPage < totalPage) {
                    getApproval();
                } else {
                    approvalAdapter1.loadMoreEnd();
                }
            }
        },rv);
        rv.setAdapter(approvalAdapter1);
        // Suppresses the footer while the loaded rows do not fill the screen, so a short first
        // page does not at once request page 1.
        approvalAdapter1.disableLoadMoreIfNotFullPage();

        /**
         * 条目点击事件
         */
        approvalAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data, which after a page-0 load is
                // the response list passed to setNewData.
                Approval approval = approvalAdapter1.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("approval", approval);

                // The clicked Approval travels serialized under the key approval; a type other
                // than these four opens nothing.
                switch (approval.type) {
                    case "LEAVE"://请假
                        startActivity(LeaveDetailActivity.class,bundle);
                        break;

                    case "REIMBURSE"://报销
                        startActivity(ReimburseDetailActivity.class,bundle);
                        break;

                    case "WORKTIME"://工时
                        startActivity(WorkTimeFillInActivity.class,bundle);
                        break;
                    case "BALANCE"://业绩
                        startActivity(ReceivablesDetailActivity.class,bundle);
                        break;
                }

            }
        });
    }

    /**
     * 刷新审批
     */
    @Subscribe(tags = {@Tag("refresh_approval"),@Tag("refresh_finance")})
    public void refresh_list(Object o) {
        // A post on either tag reloads from page 0 through the refresh listener, whatever the
        // payload is.
        smartRefreshLayout.autoRefresh();//自动刷新
    }

    /**
     * 获取审批列表
     */
    private void getApproval() {
        // The page value is the zero-based currentPage, approverId is the inherited mId, and
        // status is derived from flag below.
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("approverId", mId);

        // Flag values 0, 1 and 2 map to approving, passed and rejected; any other value sends no
        // status key.
        switch (flag) {
            case 0:
                map.put("status", "approving");
                break;
            case 1:
                map.put("status", "passed");
                break;
            case 2:
                map.put("status", "rejected");
                break;

        }

        RetrofitUtil.getApprovals(map, new MySubscriber<BaseResponse<ContentBean<Approval>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Approval>> baseResponse) {
                // Both the refresh and the load-more indicators are stopped first, so they end on
                // success codes and error codes alike.
                closeRefresh();

                if (currentPage == 0) {
                    approvalList.clear();
                }

                // totalPage is refreshed from every successful response, so the next load-more
                // check uses the server's latest page count.
                if (baseResponse.code == 0) {

                    totalPage = baseResponse.data.totalPages;
                    if (currentPage == 0) {
                        approvalAdapter1.setNewData(baseResponse.data.content);
                    } else {
                        // An empty later page appends nothing and leaves the shown rows as they
                        // are.
                        if (baseResponse.data.content.size() > 0) {
                            approvalAdapter1.addData(baseResponse.data.content);
                        }
                    }

                    // loadMoreComplete is called only when the server echoes the requested page
                    // number; on a mismatch it is not called.
                    if (currentPage == baseResponse.data.number) {
                        approvalAdapter1.loadMoreComplete();
                    }
                } else {
                    // A non-zero code goes through the same path as a transport error, so a failed
                    // load-more is rolled back here too.
                    onFailed(baseResponse.errorMsg, String.valueOf(baseResponse.code));
                }

            }

            @Override
            public void onFailed(String message, String code) {
                // A failed load-more rolls back currentPage and lets the footer retry.
                closeRefresh();
                // A failed page-0 load only stops the indicators, and the list keeps the rows it
                // already showed.
                if (currentPage > 0) {
                    currentPage--;
                    approvalAdapter1.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 点击修改 筛选条件
     * 待审批,已通过,不通过
     */
    private void showTimePopListView() {
        // The view is inflated anew on each open, so the list and its checkmark reflect tvType as
        // it is at that moment.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_task_status_list, null);
        handleTimeListView(contentView);
        // The popup is assigned to the field before it shows, so any click inside it can reach the
        // dismiss calls.
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(rlTop, 0, 2);
    }

    /**
     * 点击修改，加载状态列表
     */
    private void handleTimeListView(View contentView) {
        ListView mListView = (ListView) contentView.findViewById(R.id.lv);

        LinearLayout linearLayout =  contentView.findViewById(R.id.ll_container);
        // The container fills the full-screen popup, so a tap outside the list rows closes it
        // without changing the filter.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customPopWindow.dissmiss();
            }
        });


        // Labels are added in the order pending, passed, rejected.
        List<String> mTimes = new ArrayList<>();
        mTimes.add(getString(R.string.approvaling));
        mTimes.add(getString(R.string.approval_pass));
        mTimes.add(getString(R.string.approval_unpass));

        mListView.setAdapter(new CommonAdapter<String>(getActivity(), mTimes,
                R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                TextView tv_name = holder.getItemView(R.id.tv_name);
                ImageView img_chose = holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(item));

                holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                img_chose.setVisibility(View.GONE);
                // Only the label equal to the trimmed tvType text shows the checkmark, marking the
                // active filter.
                if (tvType.getText().toString().trim().equals(item)){
                    img_chose.setVisibility(View.VISIBLE);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The filter is chosen by comparing the tapped label with three literal texts; a
                // label matching none of them leaves flag at its previous value, while tvType
                // still changes.
                String tag = (String) parent.getAdapter().getItem(position);
                tvType.setText(FormatUtil.checkValue(tag));
                // Resetting to page 0 here and again in the refresh listener makes the new
                // filter's results replace the old ones.
                currentPage = 0;
                switch (tag){
                    case "待审批":
                        flag = 0;
                        break;
                    case "已通过":
                        flag = 1;
                        break;
                    case "不通过":
                        flag = 2;
                        break;
                }

                smartRefreshLayout.autoRefresh();//自动刷新
                customPopWindow.dissmiss();

            }
        });
    }


    private void closeRefresh() {
        // Null-checked because a network callback can arrive after unbind has cleared this field.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }
}
