/*
 * Shows a paged, pull-to-refresh list of BIM models for one project, with an empty-state view and
 * a tip banner the user can hide. onCreate reads the project from the arguments; initPresenter
 * wires the adapter, row taps and the refresh and load-more listeners; fetchData starts a refresh.
 * A refresh resets currentPage to 0 and clears the shared bimModels list before getBim loads a
 * page, and load-more steps currentPage while it stays below the totalPage the server last
 * reported. Row actions open an edit or delete sheet, and a successful delete or a refresh_bim bus
 * event reloads from page 0.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.BimModel;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.task.BimAdapter;
import com.velmetra.velmetra.ui.project.activity.ProjectBimDetailActivity;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BimModelListFragment extends BaseFragment {


    RelativeLayout rlTip;
    ListView lv;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Read from the arguments in onCreate; its id is sent with every page request.
     */
    private Project mProject;

    View vTop;
    ImageView imgHead;
    ImageView imgUpdate;
    ImageView imgEmpty;
    TextView tvEmptyContent;
    ConstraintLayout emptyView;

    /**
     * The arguments are read back in onCreate, so instances must be built here or getArguments
     * would be null there.
     */
    public static BimModelListFragment newInstance(Project project, int poi) {
        BimModelListFragment fragment = new BimModelListFragment();
        Bundle args = new Bundle();
        args.putSerializable("project", project);
        args.putInt("poi", poi);
        fragment.setArguments(args);
        return fragment;
    }

    private BimAdapter adapter;
    /**
     * Shared with the adapter and the tap handlers; a refresh clears it and each page appends to
     * it, so a list position indexes it directly.
     */
    private List<BimModel> bimModels = new ArrayList<>();
    /**
     * Zero-based page sent to the server; totalPage is the page count from the latest response.
     */
    private int currentPage = 0;
    private int totalPage = 0;
    private int mPoi;



    @Override
    public void initView() {
        // Once tvOk has stored the flag, the tip stays hidden on later openings.
        Boolean showTip = SPUtils.getSharedBooleanData(getActivity(), "showTip");
        if (showTip){
            rlTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResource() {
        // The binder requires every view it binds to exist in this layout.
        return R.layout.activity_receivables_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mProject = (Project) arguments.getSerializable("project");
        mPoi = arguments.getInt("poi");
    }

    @Override
    public void initPresenter() {

        adapter = new BimAdapter(getActivity(), bimModels, R.layout.item_task_content);
        adapter.setProject(mProject);
        adapter.setUserId(mId);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into bimModels, the adapter's own list.
                BimModel bimModel = bimModels.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("bimId",bimModel.id);
                startActivity(ProjectBimDetailActivity.class,bundle);
            }
        });

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page and clearing the list first makes page 0 replace the old rows
                // instead of appending to them.
                currentPage = 0;
                bimModels.clear();
                adapter.notifyDataSetChanged();
                getBim();
            }
        });
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and pages 0 to 2 loaded, the next load-more makes
                // currentPage 3, which is not below 3, so a no-more toast shows; a later refresh
                // resets the counter.
                currentPage++;
                if (currentPage < totalPage){
                    getBim();
                }else{
                    ToastUtil.showShort(getString(R.string.no_more));
                    // No request is made on this path, so the footer's loading state is closed
                    // here.
                    CommonUtil.closeRefresh(smartRefreshLayout);
                }
            }
        });
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is expected to tag the tapped view with its BimModel.
                final BimModel bimModel = (BimModel) v.getTag();
                handleSchedule(bimModel);

            }
        });
    }

    @Override
    public void fetchData() {
        super.fetchData();
        // autoRefresh shows the header and fires onRefresh, which performs the first fetch.
        smartRefreshLayout.autoRefresh();
    }

    private void handleSchedule(final BimModel bimModel) {
        CommonSelectBottomDialogFragment fragment = CommonSelectBottomDialogFragment.newInstance("schedule");
        fragment.show(getActivity().getSupportFragmentManager(), "dialog");
        fragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                receivablesDialogFragment.setTitle(getString(R.string.delete_bim));
                receivablesDialogFragment.show(getActivity().getSupportFragmentManager(),"dialog");
                // The delete request is sent only after the confirmation dialog's OK is tapped.
                receivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        deleteBimById(bimModel);
                    }
                });
            }
        });
        fragment.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("bimId",bimModel.id);
                startActivity(ProjectBimDetailActivity.class,bundle);
            }
        });
    }

    private void deleteBimById(BimModel bimModel) {
        RetrofitUtil.deleteBimById(bimModel.id, new MySubscriber<BaseResponse<BimModel>>() {
            @Override
            public void onSuccess(BaseResponse<BimModel> bimModelBaseResponse) {
                // Code 0 means success; 502 is ignored without a message; any other code shows the
                // server's error message.
                if (bimModelBaseResponse.code == 0){
                    ToastUtil.showShort("删除成功");
                    // A full refresh from page 0 removes the deleted row and recomputes the page
                    // count.
                    smartRefreshLayout.autoRefresh();
                }else if (bimModelBaseResponse.code == 502) {

                } else {
                    ToastUtil.showShort(bimModelBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void getBim() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", currentPage);
        map.put("translated", true);
        map.put("projectId", mProject.id);
        // Ten items per page; the totalPages returned for this size limits load-more.
        map.put("size", 10);
        RetrofitUtil.getBim(map, new MySubscriber<BaseResponse<ContentBean<BimModel>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<BimModel>> contentBeanBaseResponse) {
                // The refresh or load-more indicator is closed whatever the response code.
                CommonUtil.closeRefresh(smartRefreshLayout);
                if (contentBeanBaseResponse.code == 0) {
                    // totalPage is updated on every page, so the load-more limit follows the
                    // server's latest count.
                    totalPage = contentBeanBaseResponse.data.totalPages;
                    bimModels.addAll(contentBeanBaseResponse.data.content);
                    adapter.notifyDataSetChanged();
                    // The check uses the overall totalElements, not this page's size, so an empty
                    // later page does not switch to the empty state.
                    if (contentBeanBaseResponse.data.totalElements == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        tvEmptyContent.setText(getString(R.string.bim_upload));
                        imgEmpty.setImageResource(R.mipmap.icon_empty_bim_upload);
                        // While the refresh layout is hidden, pull-to-refresh is unavailable; a
                        // delete or a refresh_bim event can still reload the list.
                        smartRefreshLayout.setVisibility(View.GONE);
                        lv.setVisibility(View.GONE);
                    } else {
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // On failure only the indicator is closed; after a refresh the list stays cleared.
                CommonUtil.closeRefresh(smartRefreshLayout);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Posting any object on the refresh_bim tag reloads the list from page 0.
     */
    @Subscribe(tags = {@Tag("refresh_bim")})
    public void refresh(Object object) {
        smartRefreshLayout.autoRefresh();
    }


    public void click(View view) {

        if (view.getId() == R.id.tvOk){
            // Stores the flag that initView reads, so the tip stays hidden when the screen opens
            // again.
            SPUtils.setSharedBooleanData(getActivity(), "showTip", true);
            rlTip.setVisibility(View.GONE);
        }
    }
}
