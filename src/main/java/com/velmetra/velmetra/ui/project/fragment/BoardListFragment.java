/*
 * Shows one project's boards (panels) as a pull-to-refresh list. A tapped panel opens its task
 * list, and the project's builder can edit or delete a panel through bottom-sheet dialogs. The
 * project comes from the fragment arguments in onCreate, and initPresenter builds the list only
 * when a project is present. fetchData and the "refresh_board" bus event both call autoRefresh,
 * whose refresh listener clears the list and calls getPanels. The mDatas list backs the adapter
 * and is changed by refresh, load and delete, each followed by notifyDataSetChanged.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Panel;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.activity.ProjectNewBoardActivity;
import com.velmetra.velmetra.ui.project.activity.TaskListActivity;
import com.velmetra.velmetra.ui.project.manager.BoardManager;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoardListFragment extends BaseFragment {
    /**
     * These three views are filled in by the view binder and must be bound before initPresenter
     * uses them.
     */
    ConstraintLayout mClMessage;
    RecyclerView rv;
    SmartRefreshLayout smartRefreshLayout;
    private Project mProject;
    private int mPoi;
    private BoardManager manager;
    /**
     * The adapter is given this same list instance, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<Panel> mDatas = new ArrayList<>();
    private RecyclerCommonAdapter<Panel> mAdapter;

    /**
     * The argument keys written here must match the keys that onCreate reads back.
     */
    public static BoardListFragment newInstance(Project project, int poi) {
        Bundle args = new Bundle();
        BoardListFragment fragment = new BoardListFragment();
        args.putSerializable("project", project);
        args.putInt("poi", poi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_project_task_board;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before initPresenter, so mProject is already set when the list is built.
        Bundle bundle = getArguments();
        mProject = (Project) bundle.getSerializable("project");
        mPoi = bundle.getInt("poi");
    }

    @Override
    public void initPresenter() {
        manager = (BoardManager) SystemServiceRegistry.getManager("BoardManager");
        // With no project, the list gets no layout manager, adapter or refresh handler, so a later
        // autoRefresh has no handler to reload data.
        if (mProject != null) {
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_height_10_dp));
            rv.addItemDecoration(divider);
            mAdapter = new RecyclerCommonAdapter<Panel>(getActivity(), R.layout.item_task_board, mDatas) {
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
                    // The edit icon shows only when mId equals the project's builderId, which
                    // limits edit and delete to that user.
                    if (mId == mProject.builderId) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    // The panel is stored in the tag so the shared mClickListener can tell which
                    // row's icon was tapped.
                    view.setTag(panel);
                    view.setOnClickListener(mClickListener);
                }
            };
            rv.setAdapter(mAdapter);
            smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));

            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Clearing first keeps the addAll in getPanels from appending a second copy of
                    // rows that are already shown.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    getPanels();
                }
            });

        }
    }

    @Override
    public void fetchData() {
        super.fetchData();
        // autoRefresh shows the header and starts the onRefresh listener set in initPresenter, so
        // the first load goes through the same path as a manual pull.
        smartRefreshLayout.autoRefresh();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Panel panel = (Panel) v.getTag();
            Bundle bundle = new Bundle();
            // The bundle is made here but is only filled and used if the user picks edit in the
            // dialog.
            if (v.getId() == R.id.img_edit) {
                showDialog(panel, bundle);
            }
        }
    };

    /**
     * Opens the edit/delete bottom sheet for one panel. Edit opens the board editor with both the
     * panel and the project. Delete first asks judgeTask, and shows a confirmation only when the
     * callback gets true.
     */
    private void showDialog(final Panel panel, final Bundle bundle) {
        CommonSelectBottomDialogFragment dialogFragment = CommonSelectBottomDialogFragment.newInstance("board");
        dialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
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
                manager.judgeTask(panel.id, new CallBack<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // A false result ends the delete here, with no confirmation and no
                        // request.
                        if (aBoolean) {
                            ConfirmReceivablesDialogFragment dialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                            dialogFragment.setTitle(getString(R.string.delete_panel));
                            dialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
                            dialogFragment.setOnOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deletePanelById(panel);
                                }
                            });
                        }
                    }
                });

            }

            // The panel is removed from the list only when the response code is 0. Any other code
            // shows the server's errorMsg and leaves the list unchanged.
            private void deletePanelById(final Panel panel) {
                RetrofitUtil.deletePanelById(panel.id, new MySubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse.code == 0) {
                            ToastUtil.showShort("\u5220\u9664\u6210\u529f");
                            // List.remove(Object) finds the row through equals, and removes at
                            // most the first match.
                            mDatas.remove(panel);
                            mAdapter.notifyDataSetChanged();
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

    /**
     * Asks for the panels of mProject.id. Both success and failure end the refresh animation. On
     * success the rows are appended to mDatas, which the refresh listener has already cleared.
     */
    private void getPanels() {
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", mProject.id);
        RetrofitUtil.getPanel(map, new MySubscriber<List<Panel>>() {
            @Override
            public void onSuccess(List<Panel> contentBeanBaseResponse) {
                closeRefresh();
                mDatas.addAll(contentBeanBaseResponse);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                closeRefresh();
            }
            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The add button opens the board editor with only the project. Passing no panel is what
     * separates creating a board from editing one.
     */
    public void click(View view) {
        if (view.getId() == R.id.img_add) {
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("project", mProject);
            startActivity(ProjectNewBoardActivity.class, bundle1);
        }
    }

    private void closeRefresh() {
        // The null check covers a network callback that arrives after the views have been unbound.
        // Both finish calls are made so that neither a refresh nor a load-more animation keeps
        // running.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Any event posted on the "refresh_board" tag reloads the list. The payload is ignored.
     */
    @Subscribe(tags = {@Tag("refresh_board")})
    public void refresh(Object objects) {
        smartRefreshLayout.autoRefresh();
    }
}
