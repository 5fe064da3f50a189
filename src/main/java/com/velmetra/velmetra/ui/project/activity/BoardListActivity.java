/*
 * Shows the panels of one project, which arrives as the "project" extra, in a pull-to-refresh
 * list. Each refresh empties the list and reloads the project's panels from the server through
 * getPanels. Tapping a row opens that panel's tasks, the edit icon opens a dialog to edit or
 * delete the panel, and the add icon opens the new-board screen. A successful delete and any
 * "refresh_board" bus post both start another refresh, and a "LogOut" post closes the screen.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Panel;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.manager.BoardManager;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoardListActivity extends BaseActivity {
    ConstraintLayout mClMessage;
    RecyclerView rv;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Backing list handed to mAdapter. It is cleared and refilled in place, so the adapter keeps
     * seeing the same list object.
     */
    private List<Panel> mDatas = new ArrayList<>();

    private Project mProject;
    private BoardManager manager;
    private RecyclerCommonAdapter<Panel> mAdapter;

    /**
     * Bus handler: any post tagged "LogOut" finishes this screen, and the payload is never read.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object string) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_task_board;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("看板列表");
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        // Looked up by name in the registry; it is used only for the judgeTask call that runs
        // before a delete.
        manager = (BoardManager) SystemServiceRegistry.getManager("BoardManager");
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mProject = (Project) bundle.getSerializable("project");
            // Without a project extra nothing below runs: the list gets no adapter and no refresh
            // listener, so getPanels, which reads mProject.id, is never reached.
            if (null != mProject) {
                rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_height_10_dp));
                rv.addItemDecoration(dividerItemDecoration);
                // convert binds one panel per row. It sets the name through FormatUtil.checkValue
                // and makes a row tap open TaskListActivity with both the panel and the project.
                // It also stores the panel as the edit icon's tag, because a single mClickListener
                // serves every row.
                mAdapter = new RecyclerCommonAdapter<Panel>(this, R.layout.item_task_board, mDatas) {
                    @Override
                    public void convert(RecyclerViewHolder holder, final Panel panel, int poi) {
                        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                        tv_name.setText(FormatUtil.checkValue(panel.name));
                        holder.getView(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("panel", panel);
                                bundle.putSerializable("project", mProject);
                                startActivity(TaskListActivity.class, bundle);
                            }
                        });
                        View view = holder.getView(R.id.img_edit);
                        view.setTag(panel);
                        view.setOnClickListener(mClickListener);
                    }
                };
                rv.setAdapter(mAdapter);
                smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
                // autoRefresh starts the refresh, so the first load follows the same onRefresh
                // path as a manual pull.
                smartRefreshLayout.autoRefresh();
                smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // The list is cleared before the fetch because getPanels appends with
                        // addAll; without the clear, every refresh would duplicate the rows.
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                        getPanels();
                    }
                });
            }
        }
    }


    /**
     * One listener serves every row's edit icon. It reads back the Panel that convert stored as
     * the view tag and passes a fresh Bundle that only the edit path fills.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Panel panel = (Panel) v.getTag();
            final Bundle bundle = new Bundle();
            if (v.getId() == R.id.img_edit) {
                showDialog(panel, bundle);
            }
        }
    };

    /**
     * 编辑弹窗和删除弹窗
     */
    private void showDialog(final Panel panel, final Bundle bundle) {
        CommonSelectBottomDialogFragment dialogFragment = CommonSelectBottomDialogFragment.newInstance("board");
        dialogFragment.show(getSupportFragmentManager(), "dialog");

        // Edit opens ProjectNewBoardActivity with both the panel and the project, while the add
        // icon in click passes only the project.
        dialogFragment.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putSerializable("panel", panel);
                bundle.putSerializable("project", mProject);
                startActivity(ProjectNewBoardActivity.class, bundle);
            }
        });

        dialogFragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel id goes to BoardManager.judgeTask first. When it calls back, a
                // confirmation titled with the delete_panel string is shown, and only its OK
                // button calls deletePanelById.
                manager.judgeTask(panel.id, new CallBack<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        ConfirmReceivablesDialogFragment dialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                        dialogFragment.setTitle(getString(R.string.delete_panel));
                        dialogFragment.show(getSupportFragmentManager(), "dialog");
                        dialogFragment.setOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deletePanelById(panel.id);
                            }
                        });
                    }
                });

            }

            /**
             * 删除看板
             */
            private void deletePanelById(int id) {
                RetrofitUtil.deletePanelById(id, new MySubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Code 0 means success: a toast is shown and autoRefresh reloads the list
                        // through onRefresh. Any other code shows the server's errorMsg and leaves
                        // the list as it is.
                        if (baseResponse.code == 0) {
                            ToastUtil.showShort("删除成功");
                            smartRefreshLayout.autoRefresh();
                        } else {
                            ToastUtil.showShort(baseResponse.errorMsg);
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
        });
    }

    private void getPanels() {
        Map<String, Object> map = new HashMap<>();
        // mProject is non-null here, because the refresh listener that calls this method is only
        // set when the extra was found.
        map.put("projectId", mProject.id);
        RetrofitUtil.getPanel(map, new MySubscriber<List<Panel>>() {
            @Override
            public void onSuccess(List<Panel> panels) {
                // The indicator is stopped before the panels are appended to the list that
                // onRefresh emptied.
                closeRefresh();
                mDatas.addAll(panels);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // On failure only the indicator stops, so the list stays empty after onRefresh's
                // clear.
                closeRefresh();
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * The view binder calls this for the add icon. It opens ProjectNewBoardActivity with the
     * project and no panel extra.
     */
    public void click(View view) {
        if (view.getId() == R.id.img_add) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("project", mProject);
            startActivity(ProjectNewBoardActivity.class, bundle);
        }
    }

    /**
     * Any "refresh_board" bus post reloads the list by replaying the pull-to-refresh flow.
     */
    @Subscribe(tags = {@Tag("refresh_board")})
    public void refresh(Object string) {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 关闭刷新加载
     */
    private void closeRefresh() {
        // The null check covers a response that arrives after unbind has cleared the field. Both
        // load-more and refresh are finished so that neither indicator keeps spinning.
        if (null != smartRefreshLayout) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }


}
