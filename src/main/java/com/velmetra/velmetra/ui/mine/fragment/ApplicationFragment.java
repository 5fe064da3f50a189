/*
 * Lists leave, reimbursement or receipt/payment applications tied to mId in one paged
 * RecyclerView, filtered by approval status. Two popup pickers set flag (which type) and status;
 * picking a type rebuilds that type's adapter on rv, and any pick then calls autoRefresh. The
 * refresh listener resets the page and calls the fetcher chosen by flag. The three fetchers share
 * currentPage and totalPage: a refresh loads page 0 and replaces the rows, load-more requests the
 * next page and appends it, and a failed load-more steps the page back. Bus events with two tags
 * also trigger a refresh.
 */
package com.velmetra.velmetra.ui.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.Reimburse;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.admin.FinanceAdapter;
import com.velmetra.velmetra.ui.adapter.mine.LeaveAdapter;
import com.velmetra.velmetra.ui.adapter.mine.ReimburseAdapter;
import com.velmetra.velmetra.ui.admin.activity.LeaveDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReceivablesDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReimburseDetailActivity;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的申请页
 */
public class ApplicationFragment extends BaseFragment {

    /**
     * Bound by the generated view binder from R.id.rv, as are the four view fields below; they are
     * null again after unbind.
     */
    RecyclerView rv;
    SmartRefreshLayout smartRefreshLayout;
    TextView tvType;
    TextView tvStatus;
    RelativeLayout rlTop;
    /**
     * Only one of these adapters is attached to rv at a time; reimburseAdapter and adapter stay
     * null until their type is first picked.
     */
    private LeaveAdapter leaveAdapter;
    private ReimburseAdapter reimburseAdapter;
    private FinanceAdapter adapter;

    /**
     * Each list is passed to its adapter's constructor; a refresh and every page-0 response clear
     * it before new rows arrive.
     */
    private List<Leave> leaveList = new ArrayList<>();
    private List<Reimburse> reimburseList = new ArrayList<>();
    private List<Finance> finances = new ArrayList<>();
    /**
     * Starts at 0, which matches the leave adapter that fetchData installs.
     */
    private int flag;   //0.请假 1.报销 2.收付款
    /**
     * Text of the label tapped last; TagAdapter checks the popup row equal to it, so it must be
     * set before a popup is shown.
     */
    private String tag;

    /**
     * Zero-based page index sent to the server and shared by all three types; totalPage holds the
     * page count from the last successful response. Example: totalPages 3 allows pages 0, 1 and 2,
     * and the load-more that raises currentPage to 3 ends paging instead of fetching.
     */
    private int currentPage = 0;
    private int totalPage = 0;
    /**
     * Starts at 0, so the first fetch asks for approving items.
     */
    private int status;  //2.不通过 3.已撤销  0.待审批 1.已通过
    private CustomPopWindow customPopWindow;

    /**
     * Builds the fragment with an empty argument Bundle; this class reads no arguments back.
     */
    public static ApplicationFragment newInstance() {
        ApplicationFragment fragment = new ApplicationFragment();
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
        return R.layout.fragment_mine_application;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // The list is vertical; an adapter is attached later by leaveLoad or its siblings.
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
    }

    /**
     * Installs the leave adapter to match the default flag, starts a pull-to-refresh, and
     * registers the listener that every later autoRefresh goes through.
     */
    @Override
    public void fetchData() {
        super.fetchData();
        leaveLoad();
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Every refresh restarts at page 0 and empties the selected type's list, so the
                // fetcher takes its replace branch rather than appending.
                currentPage = 0;
                switch (flag) {
                    case 0: //请假
                        leaveList.clear();
                        getLeave();
                        break;
                    case 1: //报销
                        reimburseList.clear();
                        getReimburses();
                        break;
                    case 2: //收付款
                        finances.clear();
                        getFinances();
                        break;
                }
            }
        });
    }

    /**
     * Creates a new leave adapter on each call, wires load-more and row taps, and attaches it to
     * rv, replacing whichever adapter was there.
     */
    private void leaveLoad() {
        //请假
        leaveAdapter = new LeaveAdapter(R.layout.item_application, leaveList);
        //加载更多
        leaveAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is raised first, then compared: once it reaches totalPage there is
                // no such page, so the footer switches to its end state. A failed fetch undoes the
                // increment in onFailed.
                currentPage++;   //页数自增
                if (currentPage < totalPage) {
                    getLeave();
                } else {
                    leaveAdapter.loadMoreEnd();
                }
            }
        }, rv);
        rv.setAdapter(leaveAdapter);
        leaveAdapter.disableLoadMoreIfNotFullPage();
        leaveAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The row is read from the adapter's current data, and the tapped Leave is serialized
            // into the Bundle for the detail screen.
            Leave leave = leaveAdapter.getData().get(position);
            bundle.putSerializable("leave", leave);
            startActivity(LeaveDetailActivity.class, bundle);
        });
    }

    /**
     * Follows the same pattern as leaveLoad for reimbursements, opening ReimburseDetailActivity on
     * a tap.
     */
    private void reimburseLoad() {
        //报销
        reimburseAdapter = new ReimburseAdapter(R.layout.item_application, reimburseList);
        //加载更多
        reimburseAdapter.setOnLoadMoreListener(() -> {
            currentPage++;   //页数自增
            if (currentPage < totalPage) {
                getReimburses();
            } else {
                reimburseAdapter.loadMoreEnd();
            }
        }, rv);
        rv.setAdapter(reimburseAdapter);
        reimburseAdapter.setOnItemClickListener((adapter, view, position) -> {
            Reimburse reimburse = reimburseAdapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("reimburse", reimburse);
            startActivity(ReimburseDetailActivity.class, bundle);
        });
        reimburseAdapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * Follows the same pattern for receipt/payment records, opening ReceivablesDetailActivity on a
     * tap. The lambda's adapter parameter shadows the field, which is why this.adapter is used
     * inside it.
     */
    private void financeLoad() {
        //收付款
        adapter = new FinanceAdapter(R.layout.item_application, finances);
        //加载更多
        adapter.setOnLoadMoreListener(() -> {
            currentPage++;   //页数自增
            if (currentPage < totalPage) {
                getFinances();
            } else {
                adapter.loadMoreEnd();
            }
        }, rv);
        rv.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Finance finance = this.adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("finance", finance);
            startActivity(ReceivablesDetailActivity.class, bundle);
        });
    }

    /**
     * Runs on bus events tagged refresh_leave or refresh_reimburse. It refreshes whatever type
     * flag currently selects, which is not necessarily the type the tag names.
     */
    @Subscribe(tags = {
            @Tag("refresh_leave"),
            @Tag("refresh_reimburse")
    })
    public void refresh_leave(Object event) {
        smartRefreshLayout.autoRefresh();
    }


    /**
     * 获取请假列表
     */
    private void getLeave() {
        // Sends the page, mId as applicantId and a status word mapped from the status integer; a
        // value outside 0 to 3 sends no status key.
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("applicantId", mId);
        switch (status) {
            case 2:
                map.put("status", "rejected");
                break;
            case 3:
                map.put("status", "withdraw");
                break;
            case 0:
                map.put("status", "approving");
                break;
            case 1:
                map.put("status", "passed");
                break;
        }
        RetrofitUtil.getLeaves(map, new MySubscriber<BaseResponse<ContentBean<Leave>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Leave>> returnData) {
                // Stops both the pull-down and the load-more indicators before the result is
                // inspected.
                closeRefresh();
                // A page-0 response empties the backing list before setNewData, so a refresh never
                // shows the old rows.
                if (currentPage == 0) {
                    leaveList.clear();
                }
                // A non-zero code leaves the list untouched; only the indicators were stopped.
                if (returnData.code == 0) {
                    totalPage = returnData.data.totalPages;
                    if (currentPage == 0) {
                        leaveAdapter.setNewData(returnData.data.content);
                    } else {
                        // An empty later page appends nothing; paging stops when the next
                        // load-more finds that currentPage has reached totalPage.
                        if (returnData.data.content.size() > 0) {
                            leaveAdapter.addData(returnData.data.content);
                        }
                    }
                    // The footer completes only when the server's page number equals the requested
                    // page; a reply for another page leaves it loading.
                    if (currentPage == returnData.data.number) {
                        leaveAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                closeRefresh();
                // A failed load-more steps the counter back so the retry asks for the same page.
                // For example, if page 2 fails, currentPage becomes 1 and the next load-more
                // requests 2 again. A failed refresh at page 0 only stops the indicator.
                if (currentPage > 0) {
                    currentPage--;
                    leaveAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取报销列表
     */
    private void getReimburses() {
        // Builds the same filter map as getLeave, here sent to the reimbursement endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("applicantId", mId);
        switch (status) {
            case 2:
                map.put("status", "rejected");
                break;
            case 3:
                map.put("status", "withdraw");
                break;
            case 0:
                map.put("status", "approving");
                break;
            case 1:
                map.put("status", "passed");
                break;
        }

        RetrofitUtil.getReimburses(map, new MySubscriber<BaseResponse<ContentBean<Reimburse>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Reimburse>> returnData) {
                if (currentPage == 0) {
                    reimburseList.clear();
                }
                closeRefresh();
                if (returnData.code == 0) {
                    totalPage = returnData.data.totalPages;
                    if (currentPage == 0) {
                        reimburseAdapter.setNewData(returnData.data.content);
                    } else {
                        if (returnData.data.content.size() > 0) {
                            reimburseAdapter.addData(returnData.data.content);
                        }
                    }
                    if (currentPage == returnData.data.number) {
                        reimburseAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                closeRefresh();
                if (currentPage > 0) {
                    currentPage--;
                    reimburseAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取收付款列表
     */
    private void getFinances() {
        // Keys by builderId instead of applicantId. Rejected and passed go in a statuses
        // parameter, while withdrawn and approving go in status.
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("builderId", mId);
        // Only the approving case (0) sets status1, to confirmed; it is passed to getFinances as a
        // separate argument alongside the map.
        String status1 = "";
        switch (status) {
            case 2:
                map.put("statuses", "rejected");
                break;
            case 3:
                map.put("status", "withdraw");
                break;
            case 0:
                status1 = "confirmed";
                map.put("status", "confirmed");
                break;
            case 1:
                map.put("statuses", "checked");
                break;
        }
        RetrofitUtil.getFinances(status1, map, new MySubscriber<BaseResponse<ContentBean<Finance>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Finance>> returnData) {
                closeRefresh();
                if (currentPage == 0) {
                    finances.clear();
                }
                if (returnData.code == 0) {
                    totalPage = returnData.data.totalPages;
                    adapter.notifyDataSetChanged();
                    if (currentPage == 0) {
                        adapter.setNewData(returnData.data.content);
                    } else {
                        if (returnData.data.content.size() > 0) {
                            adapter.addData(returnData.data.content);
                        }
                    }
                    if (currentPage == returnData.data.number) {
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                closeRefresh();
                if (currentPage > 0) {
                    currentPage--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Both label bindings call this method; it records the tapped label's text in tag and then
     * opens the matching picker.
     */
    public void click(View v) {
        switch (v.getId()) {

            case R.id.tv_status: //状态
                tag = tvStatus.getText().toString().trim();
                showStatusPopListView();
                break;
            case R.id.tv_type: //类型
                tag = tvType.getText().toString().trim();
                showTimePopListView();
                break;
        }
    }

    //-------------------弹出框------------------------

    private void showTimePopListView() {
        //设置contentView
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_task_status_list, null);
        handleTimeListView(contentView);
        // The full-screen popup is anchored 2 pixels below rlTop, and outside touches dismiss it.
        // It is kept in customPopWindow so that row and container taps can close it.
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(rlTop, 0, 2);
    }

    private void handleTimeListView(View contentView) {
        ListView mListView = contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = contentView.findViewById(R.id.ll_container);
        // Tapping the container around the list closes the popup without changing the selection.
        linearLayout.setOnClickListener(v -> customPopWindow.dissmiss());
        List<String> mTimes = new ArrayList<>();
        mTimes.add(getString(R.string.leave_approval));
        mTimes.add(getString(R.string.reimburesement_application));
        mTimes.add(getString(R.string.admin_money_application));
        mListView.setAdapter(new ApplicationFragment.TagAdapter(getActivity(), mTimes));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The row text is compared with fixed Chinese literals, so the string resources must
            // resolve to exactly these values. Text that matches none of them updates the label
            // but keeps the old flag and adapter, and the refresh still runs.
            String tag = (String) parent.getAdapter().getItem(position);
            tvType.setText(FormatUtil.checkValue(tag));
            // Paging is reset before the new adapter is attached; the refresh listener resets it
            // again.
            currentPage = 0;

            switch (tag) {
                case "请假申请":
                    flag = 0;
                    leaveLoad();
                    break;
                case "报销申请":
                    flag = 1;
                    reimburseLoad();
                    break;
                case "收付款申请":
                    flag = 2;
                    financeLoad();
                    break;
            }
            // This refresh goes through the listener set in fetchData, which clears and fetches
            // the list for the new flag.
            smartRefreshLayout.autoRefresh();
            customPopWindow.dissmiss();
        });
    }

    private void showStatusPopListView() {
        //设置contentView
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_task_status_list, null);
        handleStatusListView(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(rlTop, 0, 2);
    }

    private void handleStatusListView(View contentView) {
        ListView mListView = contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(v -> customPopWindow.dissmiss());
        List<String> mTimes = new ArrayList<>();
        mTimes.add(getString(R.string.approvaling));
        mTimes.add(getString(R.string.approval_pass));
        mTimes.add(getString(R.string.approval_unpass));
        mTimes.add(getString(R.string.approval_pull_back));
        mListView.setAdapter(new ApplicationFragment.TagAdapter(getActivity(), mTimes));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            String tag = (String) parent.getAdapter().getItem(position);
            tvStatus.setText(FormatUtil.checkValue(tag));
            currentPage = 0;
            // Maps the picked label to the status integer that the fetchers turn into server
            // words. For example, 已通过 gives 1, which is sent as status=passed for leave and
            // reimbursement and as statuses=checked for finances.
            switch (tag) {
                case "待审批":
                    status = 0;
                    break;
                case "已通过":
                    status = 1;
                    break;
                case "不通过":
                    status = 2;
                    break;
                case "已撤销":
                    status = 3;
                    break;
            }
            smartRefreshLayout.autoRefresh();
            customPopWindow.dissmiss();
        });
    }


    /**
     * Row adapter shared by both pickers; it hides the divider and shows the check mark only on
     * the row equal to tag.
     */
    class TagAdapter extends CommonAdapter<String> {

        TagAdapter(Context mContext, List<String> mData) {
            super(mContext, mData, R.layout.item_project_location);
        }

        @Override
        public void convert(CommonViewHolder holder, String item, int position) {
            TextView tvName = (TextView) holder.getItemView(R.id.tv_name);
            ImageView imgChose = (ImageView) holder.getItemView(R.id.img_chose);
            holder.getItemView(R.id.v_line).setVisibility(View.GONE);
            tvName.setText(FormatUtil.checkValue(item));
            imgChose.setVisibility(View.GONE);
            if (tag.equals(item)) {
                imgChose.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The null check covers responses that arrive after unbind has cleared the view fields.
     */
    private void closeRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }
}
