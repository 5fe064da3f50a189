/*
 * Shows the user's projects as a grouped list with pull-to-refresh, and reloads when bus events
 * ask for it. initPresenter looks up the ProjectManager and calls fillData. fillData builds the
 * group adapter, wires the child-click and refresh listeners, and starts an automatic refresh.
 * Each refresh clears the shared projectClassifications list and calls getProjectOfMine. Its
 * success callback splits the returned projects into titled groups and hands them to the adapter.
 * The status field chooses both the request filter and the group layout, and mIsRefreshing blocks
 * touches on the list from the start of a refresh until its reply.
 */
package com.velmetra.velmetra.ui.project;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralverel.common.baseapp.BaseApplication;
import com.ralverel.common.commonutils.GlideApp;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.bean.Favorite;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.ProjectClassification;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.homepageadapter.ProjectViewHolder;
import com.velmetra.velmetra.ui.main.MessageActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectNaviModifyActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectSearchActivity;
import com.velmetra.velmetra.ui.project.fragment.NewBuildFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.ProjectManager;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The view fields below are assigned by ProjectFragment$$ViewBinder in the same package and are
 * null again after its unbind.
 */
public class ProjectFragment extends BaseFragment {

    TextView mTvSearch;
    TextView mTvTitle;
    TextView mImgMessage;
    ImageView mImgLeft;
    ConstraintLayout mClMessage;
    RecyclerView rv;
    RecyclerView rv_top;
    LinearLayout llEmpty;
    ImageView img_head;

    //刷新控件
    SmartRefreshLayout mSrlRefresh;

    /**
     * Built once in fillData over projectClassifications; after each successful load its groups
     * are replaced through update.
     */
    private GroupRecyclerAdapter<ProjectClassification, TitleViewHolder, ProjectViewHolder> projectGroupRecyclerAdapter;
    /**
     * Holds the groups currently shown. It is emptied at the start of every refresh and refilled
     * in onSuccess.
     */
    private List<ProjectClassification> projectClassifications = new ArrayList<>();
    /**
     * True from onRefresh until the request succeeds or fails. The touch listener installed by
     * setRV returns this value, so the list swallows touches during that window.
     */
    private boolean mIsRefreshing = false;
    private ProjectManager manager;
    /**
     * Sent as the status request parameter and used in onSuccess to choose the grouping.
     * refresh_project sets it to active, archived or locked.
     */
    private String status = "active";

    /**
     * Attaches an empty Bundle so that getArguments returns a Bundle rather than null.
     */
    public static ProjectFragment newInstance() {
        ProjectFragment fragment = new ProjectFragment();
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
        return R.layout.fragment_project;
    }

    @Override
    public void initPresenter() {
        // fillData, called right after this, uses rv and mSrlRefresh, so the view fields must
        // already be bound when this runs.
        manager = (ProjectManager) SystemServiceRegistry.getManager("ProjectManager");
        fillTopData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    protected void initView() {
        // The avatar source stored under imgHead in shared preferences is drawn into img_head as a
        // circle; refresh_head replaces it later.
        String imgHead = SPUtils.getSharedStringData(getActivity(), "imgHead");
        mTvTitle.setText(getString(R.string.project));
        img_head.setVisibility(View.VISIBLE);
        GlideApp.with(this).load(R.mipmap.icon_message).into(mImgLeft);
        ImageLoaderUtils.circleImg(getActivity(), img_head, imgHead);
        //刷新动画
        mSrlRefresh.setRefreshHeader(new MaterialHeader(getActivity()));
        mSrlRefresh.setRefreshFooter(new FalsifyFooter(getActivity()));
    }

    private void fillTopData() {
        fillData();
    }

    /**
     * Opens ProjectNaviModifyActivity with the clicked project's id under the key projectId.
     */
    private void toProjectNavi(int projectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        startActivity(ProjectNaviModifyActivity.class, bundle);
    }

    private void fillData() {
        setRV(rv);
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts over the shared projectClassifications list, which is still empty
        // here. The autoRefresh call at the end of this method fills it.
        projectGroupRecyclerAdapter = new GroupRecyclerAdapter<ProjectClassification, TitleViewHolder, ProjectViewHolder>(projectClassifications) {
            @Override
            protected TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TitleViewHolder(layoutInflater.inflate(R.layout.item_rv_group_title, parent, false));
            }

            @Override
            protected ProjectViewHolder onCreateChildViewHolder(ViewGroup parent) {
                ProjectViewHolder projectViewHolder = new ProjectViewHolder(layoutInflater.inflate(R.layout.item_project_content, parent, false));
                projectViewHolder.setContext(getContext());
                return projectViewHolder;
            }

            @Override
            protected void onBindGroupViewHolder(TitleViewHolder holder, int groupPosition) {
                holder.update(getGroup(groupPosition));
            }

            @Override
            protected void onBindChildViewHolder(final ProjectViewHolder holder, final int groupPosition, final int childPosition) {
                List<Project> mProjects = getGroup(groupPosition).mProjects;

                final Project project = mProjects.get(childPosition);
                // The placeholder is set first so a recycled holder does not keep the previous
                // project's image.
                holder.img.setImageResource(R.mipmap.icon_place_holder);
                holder.tv_name.setText(project.name);
                // The divider is reset to visible before the check because holders are reused.
                // Only a group's last child hides it; in a group of 3, that is the child at
                // position 2.
                holder.vLine.setVisibility(View.VISIBLE);
                if (mProjects.size() - 1 == childPosition) {
                    holder.vLine.setVisibility(View.GONE);
                }
                // Shows the first picture's url when pics has any entry. pics must be non-null,
                // because size is called on it unchecked.
                if (project.pics.size() > 0) {
                    ImageLoaderUtils.display(getActivity(), holder.img, project.pics.get(0).url);
                } else {
                    GlideApp.with(getActivity()).load(R.mipmap.icon_place_holder).into(holder.img);
                }
                // Hidden first and shown only for favorites, so a reused holder does not keep the
                // star from an earlier item.
                holder.img_collect.setVisibility(View.GONE);
                if (project.favorite) {
                    holder.img_collect.setImageResource(R.mipmap.icon_collect);
                    holder.img_collect.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected int getChildCount(ProjectClassification group) {
                // The child count comes straight from mProjects, so every group given to the
                // adapter needs a non-null list. Each group built in onSuccess is given one.
                return group.mProjects.size();
            }
        };

        GroupItemDecoration decoration = new GroupItemDecoration(projectGroupRecyclerAdapter);

        decoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        rv.setAdapter(projectGroupRecyclerAdapter);
        projectGroupRecyclerAdapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View itemView, int groupPosition, int childPosition) {
                // Reads the adapter's current groups rather than the field. The click is skipped
                // when there are no groups, or when the group's project list is null or empty.
                List<ProjectClassification> projectClassifications = projectGroupRecyclerAdapter.getmGroups();
                if (projectClassifications.size() > 0) {
                    List<Project> mProjects = projectClassifications.get(groupPosition).mProjects;
                    if (mProjects != null && mProjects.size() > 0) {
                        Project project = mProjects.get(childPosition);
                        toProjectNavi(project.id);
                    }
                }
            }
        });

        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsRefreshing = true;
                // The field is cleared before the request is sent; onSuccess refills it, while
                // onFailed leaves it empty.
                projectClassifications.clear();
                getProjectOfMine();
            }
        });
        // autoRefresh plays the header animation and fires onRefresh, so the first load takes the
        // same path as a manual pull.
        mSrlRefresh.autoRefresh();
    }

    private void getProjectOfMine() {
        // The request parameters carry only the status filter currently selected.
        Map<String, Object> map = new ArrayMap<>();
        map.put("status", status);
        RetrofitUtil.getProjectOfMine(map, new MySubscriber<List<Project>>() {
            @Override
            public void onSuccess(List<Project> projects) {
                mIsRefreshing = false;
                // The refresh is closed before the reply is examined, so a null list still stops
                // the spinner but changes nothing else on screen.
                closeRefresh();
                if (projects != null) {
                    List<Project> projectsMeCreate = new ArrayList<>();
                    List<Project> projectsMeJoin = new ArrayList<>();
                    List<Project> projectsMeCollect = new ArrayList<>();
                    // A project goes to the created list when builderId equals mId and to the
                    // joined list otherwise. It is also copied to the starred list when favorite
                    // is set, so one project can appear in two groups.
                    for (Project project : projects) {
                        if (mId == project.builderId) {
                            projectsMeCreate.add(project);
                        } else {
                            projectsMeJoin.add(project);
                        }
                        if (project.favorite) {
                            projectsMeCollect.add(project);
                        }
                    }
                    // Example with status active and three projects: A is built by mId and is a
                    // favorite, B is by someone else and is a favorite, C is by someone else. This
                    // gives the groups 星标项目 [A, B], 我负责的项目 [A] and 我参与的项目 [B, C].
                    if (projects.size() > 0) {
                        llEmpty.setVisibility(View.GONE);
                        List<ProjectClassification> mProjectClassifications = new ArrayList<>();

                        // The starred group is built only in active mode and only when a favorite
                        // exists, and it is placed first.
                        if ("active".equals(status) && projectsMeCollect.size() > 0) {
                            ProjectClassification projectClassification = new ProjectClassification();
                            projectClassification.title = "星标项目";
                            projectClassification.mProjects = new ArrayList<>();
                            projectClassification.mProjects.addAll(projectsMeCollect);
                            mProjectClassifications.add(projectClassification);
                        }

                        // The created group is added even when empty. In archived and locked modes
                        // it also takes the joined projects, so those modes show a single group.
                        // In the same example with status archived, that group is [A, B, C].
                        ProjectClassification projectClassification = new ProjectClassification();
                        projectClassification.mProjects = new ArrayList<>();
                        projectClassification.mProjects.addAll(projectsMeCreate);
                        mProjectClassifications.add(projectClassification);
                        if ("active".equals(status)) {
                            projectClassification.title = "我负责的项目";
                        } else if ("archived".equals(status)) {
                            projectClassification.title = getString(R.string.project_place_on_file_finish);
                            projectClassification.mProjects.addAll(projectsMeJoin);
                        } else {
                            projectClassification.title = getString(R.string.project_recycle_bin);
                            projectClassification.mProjects.addAll(projectsMeJoin);
                        }
                        // The joined group exists only in active mode and only when it is
                        // non-empty.
                        if ("active".equals(status) && projectsMeJoin.size() > 0) {
                            ProjectClassification projectClassification1 = new ProjectClassification();
                            projectClassification1.title = "我参与的项目";
                            projectClassification1.mProjects = new ArrayList<>();
                            projectClassification1.mProjects.addAll(projectsMeJoin);
                            mProjectClassifications.add(projectClassification1);
                        }
                        if (mProjectClassifications.size() > 0) {
                            projectClassifications.addAll(mProjectClassifications);
                            projectGroupRecyclerAdapter.update(mProjectClassifications);
                        }
                    } else {
                        // An empty reply clears the groups, passes that empty list to the adapter
                        // and shows llEmpty. A non-empty reply hides llEmpty again.
                        projectClassifications.clear();
                        projectGroupRecyclerAdapter.update(projectClassifications);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // Clears the flag so touches reach the list again. The error is only logged, and
                // projectClassifications stays empty after the clear in onRefresh.
                mIsRefreshing = false;
                LogUtils.logi(errorCode + errorMsg);
                closeRefresh();
            }

            @Override
            public void onCompleted() {
            }
        });

    }

    private void deleteFavoriteById(Favorite favorite) {
        manager.deleteFavoriteById(getActivity(), favorite.id, new CallBack<Favorite>() {
            @Override
            public void call(Favorite favorite) {
                mSrlRefresh.autoRefresh();
            }
        });
    }

    /**
     * The single handler for every click binding made by the view binder; it branches on the
     * clicked view's id.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                NewBuildFragment instance = NewBuildFragment.newInstance();
                // Shows NewBuildFragment through the activity's fragment manager under the tag
                // dialog.
                instance.show(getActivity().getSupportFragmentManager(), "dialog");
                break;
            case R.id.img_left:
                // img_left carries the icon_message image set in initView and opens
                // MessageActivity.
                startActivity(MessageActivity.class);
                break;
            case R.id.tv_search:
                startActivity(ProjectSearchActivity.class);
                break;
            case R.id.tv_title:
                //登出
                SPUtils.setSharedBooleanData(BaseApplication.getAppContext(), "isLogin", false);
                break;
        }
    }

    //关闭刷新
    private void closeRefresh() {
        // mSrlRefresh is null after the binder's unbind, so a reply arriving then skips both
        // calls.
        if (mSrlRefresh != null) {
            mSrlRefresh.finishLoadMore();
            mSrlRefresh.finishRefresh();
        }
    }

    /**
     * The bus subscribers below either reload through autoRefresh, which reruns onRefresh with the
     * current status, or replace the avatar.
     */
    @Subscribe(tags = {
            @Tag("refresh_project"),
            @Tag("fileSuccess"),
    })
    public void refresh_list(Object object) {
        mSrlRefresh.autoRefresh();
    }

    @Subscribe(tags = {@Tag("refresh_head")})
    public void refresh_head(Object object) {
        // The payload must be a String image source; it replaces the avatar drawn in initView.
        ImageLoaderUtils.circleImg(getActivity(), img_head, (String) object);
    }

    @Subscribe(tags = {@Tag("refresh_favorite")})
    public void refresh_favorite(Object object) {
        mSrlRefresh.autoRefresh();
    }

    @Subscribe(tags = {@Tag("pro_tag")
    })
    public void refresh_project(Object object) {
        // The payload is unboxed to an int: 1, 2 and 3 select active, archived and locked. Any
        // other number keeps the current status but still reloads.
        switch ((int) object) {
            case 1:
                status = "active";
                break;
            case 2:
                status = "archived";
                break;
            case 3:
                status = "locked";
                break;
        }
        mSrlRefresh.autoRefresh();
    }

    @Subscribe(tags = {@Tag("refresh_favorite_top")})
    public void refresh_favorite_top(Object object) {
        mSrlRefresh.autoRefresh();
    }

    /**
     * Installs the touch lock on the list it is given. fillData passes rv, so rv_top is not locked
     * during a refresh.
     */
    private void setRV(RecyclerView rv) {
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //刷新时返回true消耗触摸事件，RecyclerView不会滑动。
                return mIsRefreshing;
            }
        });
    }


}
