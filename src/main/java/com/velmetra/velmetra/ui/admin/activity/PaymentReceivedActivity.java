/*
 * Shows the current user's finance entries with status "built", grouped by project name in an
 * expandable list, with pull-to-refresh and paged load-more. Each page is merged into financeMap,
 * and after every page the group list that the adapter displays is rebuilt from the whole map. The
 * add icon opens a two-option dialog that starts NewPaymentReceivedActivity with type "RECEIVED"
 * or "PAID". A "refresh_finance" bus event runs the refresh again from page 0.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.App;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.FinanceGroup;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.admin.FinanceGroupAdapter;
import com.velmetra.velmetra.ui.admin.fragment.CommonDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaymentReceivedActivity extends BaseActivity {
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView rv;
    /**
     * This is the adapter's backing list. It is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list.
     */
    private List<MultiItemEntity> financeGroups = new ArrayList<>();
    private FinanceGroupAdapter adapter;
    /**
     * Zero-based page index sent to the server; totalPage holds the last totalPages value the
     * server reported.
     */
    private int currentPage = 0;
    private int totalPage = 0;
    /**
     * Keeps insertion order, so groups appear in the order their project name was first seen
     * across pages.
     */
    private Map<String, List<Finance>> financeMap = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_received;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.payment_received_application));
        imgAdd.setVisibility(View.VISIBLE);
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        // A refresh drops every loaded page and group and starts again from page 0.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 0;
                financeGroups.clear();
                financeMap.clear();
                getFinances();
            }
        });
        // This is called after the refresh listener is set, so the first load goes through
        // onRefresh.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page moves forward before the check. For example, with totalPage 3, pages 0,
                // 1 and 2 load, and the next attempt reaches 3, stops the spinner and shows
                // no_more.
                currentPage++;
                if (currentPage < totalPage) {
                    getFinances();
                } else {
                    closeRefresh();
                    ToastUtil.showShort(getString(R.string.no_more));
                }
            }
        });
        adapter = new FinanceGroupAdapter(this, financeGroups);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_height_10_dp));
        rv.addItemDecoration(dividerItemDecoration);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                showDialog();
                break;
            case R.id.rl_update:
                SPUtils.setSharedBooleanData(App.getAppContext(), "updateSettingTag", true);
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance();
        commonDialogFragment.setContent1(getString(R.string.New) + getString(R.string.received_application));
        commonDialogFragment.setContent2(getString(R.string.New) + getString(R.string.payment_application));
        // The first option, wired through the edit listener, starts a received application. The
        // second, wired through the delete listener, starts a payment application, matching the
        // texts set above.
        commonDialogFragment.show(getSupportFragmentManager(), getString(R.string.payment_application));
        commonDialogFragment.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "RECEIVED");
                startActivity(NewPaymentReceivedActivity.class, bundle);
            }
        });
        commonDialogFragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "PAID");
                startActivity(NewPaymentReceivedActivity.class, bundle);
            }
        });
    }

    private void getFinances() {
        Map<String, Object> map = new HashMap<>();
        // Asks for one page of the finances built by the current user.
        map.put("page", currentPage);
        map.put("builderId", mId);
        map.put("status", "built");
        RetrofitUtil.getFinances("", map, new MySubscriber<BaseResponse<ContentBean<Finance>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Finance>> contentBeanBaseResponse) {
                closeRefresh();
                if (contentBeanBaseResponse.code == 0) {
                    // totalPage is updated on every successful page.
                    totalPage = contentBeanBaseResponse.data.totalPages;
                    LogUtils.logi("contentBeanBaseResponse.data.content" + contentBeanBaseResponse.data.content.size());
                    for (Finance finance : contentBeanBaseResponse.data.content) {
                        // Groups by projectName and adds a finance unless an equal one, judged by
                        // Finance.equals, is already in that project's list.
                        if (financeMap.containsKey(finance.projectName)) {
                            List<Finance> finances = financeMap.get(finance.projectName);
                            if (!finances.contains(finance)) {
                                finances.add(finance);
                            }
                            financeMap.put(finance.projectName, finances);
                        } else {
                            List<Finance> finances = new ArrayList<>();
                            finances.add(finance);
                            financeMap.put(finance.projectName, finances);
                        }
                    }
                    // groups are rebuilt from the whole map, so drop the ones from earlier pages
                    financeGroups.clear();
                    for (String s : financeMap.keySet()) {
                        FinanceGroup financeGroup = new FinanceGroup(s);
                        financeGroup.setSubItems(financeMap.get(s));
                        financeGroups.add(financeGroup);
                    }
                    adapter.notifyDataSetChanged();
                    // expandAll shows each group's items without a tap.
                    adapter.expandAll();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // On failure the spinner stops and a load-more page is stepped back so it is retried.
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

    private void closeRefresh() {
        // Ends whichever of refresh or load-more is running; both calls are made because this one
        // method serves both.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Subscribe(
            tags = {@Tag("refresh_finance")}
    )
    public void refresh(Object o) {
        // autoRefresh fires the onRefresh listener, which clears everything and reloads from page
        // 0.
        smartRefreshLayout.autoRefresh();
    }
}
