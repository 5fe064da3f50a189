/*
 * Shows one project as a five-tab pager with a right-hand drawer of project actions. initPresenter
 * reads the project id from the intent and asks ProjectManager for both the project and the user's
 * admin status. The project callback checks membership, fills the header and only then builds the
 * tab fragments, so the tabs exist only once the project has loaded. The selected page is kept in
 * flag, which decides what the shared add button (tvSearch) opens. Favorite toggling, drawer
 * entries and RxBus events all read or replace mProject.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Favorite;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.BimModelListFragment;
import com.velmetra.velmetra.ui.project.fragment.BoardListFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectDocListFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectPeopleFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectScheduleFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.ProjectManager;
import com.velmetra.velmetra.ui.schedule.activity.NewScheduleActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields without modifiers are assigned by the generated view binder in the same package, so
 * they stay package-visible.
 */
public class ProjectNaviModifyActivity extends BaseActivity {
    TabLayout mTablayout;
    ViewPager mVp;
    LinearLayout llContainer;
    TextView tvProjectName;
    TextView tvProjectPerson;
    ImageView imgCollect;
    LinearLayout llPersonal;
    LinearLayout llStatistics;
    LinearLayout llDrawer;
    View vStatistics;
    DrawerLayout drawerLayout;
    /**
     * Null until getProjectById's callback runs; click checks for this before its project actions.
     */
    private Project mProject;
    private ProjectManager manager;

    @Override
    public void initView() {
        super.initView();
        imgAdd.setVisibility(View.VISIBLE);
        imgAdd.setImageResource(R.mipmap.icon_more);
        // tvSearch, the add button, gets the add icon drawn at its end, while imgAdd becomes the
        // "more" icon that opens the drawer.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_add);
        //首先要给定位置，才能显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSearch.setCompoundDrawables(null, null, drawable, null);
    }

    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object object) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_navi;
    }

    /**
     * title is loaded before any fragment exists because getPageTitle indexes it by page position.
     * Without intent extras nothing is requested, so no tabs are ever built.
     */
    @Override
    public void initPresenter() {
        manager = (ProjectManager) SystemServiceRegistry.getManager("ProjectManager");
        title = this.getResources().getStringArray(R.array.navi_tags);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields 0, and that id is still sent to both requests.
            int projectId = bundle.getInt("projectId", 0);
            getProjectById(projectId);
            judgeStatistics(projectId);
        }
    }

    /**
     * The callback can only reveal the statistics entry and its divider, never hide them, so
     * either this admin check or the builder check in getProjectById can show them, whichever
     * reply arrives first.
     */
    private void judgeStatistics(int id) {
        manager.getProjectAdminById(id, new CallBack<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    llStatistics.setVisibility(View.VISIBLE);
                    vStatistics.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getProjectById(int id) {
        manager.getProjectById(id, new CallBack<Project>() {
            @Override
            public void call(Project project) {
                mProject = project;
                // mId is the current user's id; the builder gets the add button and statistics.
                // This matches onPageSelected's rule for page 0, which is the page shown first.
                if (mId == mProject.builderId) {
                    tvSearch.setVisibility(View.VISIBLE);
                    llStatistics.setVisibility(View.VISIBLE);
                    vStatistics.setVisibility(View.VISIBLE);
                } else {
                    tvSearch.setVisibility(View.GONE);
                }
                tvTitle.setText(FormatUtil.checkValue(mProject.name));
                //判断是否在项目中
                Project.ParticipantsBean participantsBean = new Project.ParticipantsBean();
                participantsBean.id = mId;
                // A bean carrying only the current user's id is looked up in participants, and the
                // builder passes even if absent from that list. Example: mId 7 with participant
                // ids {3, 5} passes only when builderId is 7; otherwise the toast shows,
                // "refresh_project" is posted and the screen closes before any tab is built.
                if (!mProject.participants.contains(participantsBean) && (mId != mProject.builderId)) {
                    ToastUtil.showLong(getString(R.string.project_not_in));
                    RxBus.get().post("refresh_project", mProject);
                    finish();
                    return;
                }
                tvProjectName.setText("项目负责人：" + FormatUtil.checkValue(project.name));
                tvProjectPerson.setText(FormatUtil.checkValue(project.builderName));
                setCollect();
                initFragment();
            }
        });
    }

    private void setCollect() {
        if (mProject.favorite) {
            imgCollect.setImageResource(R.mipmap.icon_collect);
        } else {
            imgCollect.setImageResource(R.mipmap.icon_uncollect);
        }
    }

    /**
     * Page positions follow the add order: 0 board list, 1 BIM model list, 2 schedule, 3
     * documents, 4 people; jump and onPageSelected use these positions, and navi_tags must have an
     * entry for each.
     */
    private void initFragment() {
        //添加fragment
        mClasses.add(BoardListFragment.newInstance(mProject, 0));
        mClasses.add(BimModelListFragment.newInstance(mProject, 4));
        mClasses.add(ProjectScheduleFragment.newInstance(mProject, 1));
        mClasses.add(ProjectDocListFragment.newInstance(mProject, 2));
        mClasses.add(ProjectPeopleFragment.newInstance(mProject, 3));
        //设置适配器
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mClasses);
        // The limit equals the page count, so all five fragments stay alive while switching tabs
        // instead of being rebuilt.
        mVp.setOffscreenPageLimit(pagerAdapter.getCount());
        mVp.setAdapter(pagerAdapter);
        //将tablayout和viewpager关联起来
        mTablayout.setupWithViewPager(mVp);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                flag = position;
                tvSearch.setVisibility(View.VISIBLE);
                // Trace: position 1 hides the add button, positions 2 to 4 show it, and position 0
                // shows it only for the builder per the check below; for a non-builder, page 0
                // first shows it and then hides it.
                if (position == 1) {
                    tvSearch.setVisibility(View.GONE);
                } else {
                    tvSearch.setVisibility(View.VISIBLE);
                }
                //只有项目拥有者才能添加项目
                if (position == 0) {
                    if (mId == mProject.builderId) {
                        tvSearch.setVisibility(View.VISIBLE);
                    } else {
                        tvSearch.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Being an inner class lets getPageTitle read the activity's title array; the adapter keeps
     * the list it was given rather than a copy, so it serves mClasses in list order.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An index past the end of title throws, so navi_tags needs at least one string per
            // page.
            return title[position];
        }
    }

    /**
     * Every view wired in the binder arrives here and is told apart by id. Drawer entries close
     * the drawer first and start their screen only after the project has loaded, passing it under
     * "project".
     */
    public void click(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_collect:
                if (mProject == null) {
                    break;
                }
                // A favorited project is removed only when favoriteId is known, otherwise the tap
                // does nothing; an unfavorited one is posted as a new favorite.
                if (mProject.favorite) {
                    if (mProject.favoriteId != null) {
                        deleteFavoriteById(mProject.favoriteId);
                    }
                } else {
                    collect(mProject);
                }
                break;
            case R.id.tv_search:
                jump();
                break;
            case R.id.img_add:
                // A tap while the drawer is already open leaves it open.
                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.openDrawer(Gravity.END);
                }
                break;
            case R.id.ll_personal:
                drawerLayout.closeDrawer(Gravity.END);
                if (mProject != null) {
                    bundle.putSerializable("project", mProject);
                    startActivity(ProjectOverviewActivity.class, bundle);
                }
                break;
            case R.id.llStatistics:
                drawerLayout.closeDrawer(Gravity.END);
                if (mProject != null) {
                    bundle.putSerializable("project", mProject);
                    startActivity(ProjectStatisticsActivity.class, bundle);
                }
                break;
            case R.id.ll_finish_task:
                drawerLayout.closeDrawer(Gravity.END);
                if (mProject != null) {
                    bundle.putSerializable("project", mProject);
                    bundle.putString("type", "finish");
                    startActivity(TaskDoneListActivity.class, bundle);
                }
                break;
            case R.id.ll_recycle_bin_task:
                drawerLayout.closeDrawer(Gravity.END);
                if (mProject != null) {
                    bundle.putSerializable("project", mProject);
                    // The recycle-bin entry opens the same screen as finished tasks; the two
                    // differ only in that this one passes no "type" extra.
                    startActivity(TaskDoneListActivity.class, bundle);
                }
                break;
            case R.id.ll_pro_setting:
                drawerLayout.closeDrawer(Gravity.END);
                if (mProject != null) {
                    bundle.putSerializable("project", mProject);
                    bundle.putString("type", "file");
                    startActivity(ProjectSettingActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On success the removed id is posted on "refresh_favorite_top" and the local flag is cleared
     * so the icon shows uncollected; favoriteId keeps its old value.
     */
    private void deleteFavoriteById(Long id) {
        manager.deleteFavoriteById(ProjectNaviModifyActivity.this, id, new CallBack<Favorite>() {
            @Override
            public void call(Favorite favorite) {
                //刷新首页收藏
                RxBus.get().post("refresh_favorite_top", id);
                mProject.favorite = false;
                setCollect();
            }
        });
    }

    private void collect(Project project) {
        Favorite favorite = new Favorite();
        favorite.projectId = project.id;
        favorite.projectName = project.name;
        favorite.pics = project.pics;
        favorite.userId = mId;
        // The progress dialog is dismissed in both onSuccess and onFailed.
        Dialog dialog = startProgressDialog();
        //请求网络
        RetrofitUtil.postFavorite(favorite, new MySubscriber<BaseResponse<Favorite>>() {
            @Override
            public void onSuccess(BaseResponse<Favorite> baseResponse) {
                BaseActivity.stopProgressDialog(dialog);
                // Code 0 means success, and the returned id is kept so a later tap can delete this
                // favorite; any other code shows errorMsg and leaves the icon unchanged.
                if (baseResponse.code == 0) {
                    mProject.favorite = true;
                    mProject.favoriteId = baseResponse.data.id;
                    setCollect();
                    //刷新首页收藏
                    RxBus.get().post("refresh_favorite", new Object());
                } else {
                    ToastUtil.showShort(baseResponse.errorMsg);
                    BaseActivity.stopProgressDialog(dialog);
                }
            }

            @Override
            public void onFailed(String msg, String errorCode) {
                BaseActivity.stopProgressDialog(dialog);
            }

            @Override public void onCompleted() {

            }
        });
    }

    /**
     * Maps the current page to a create screen: 0 board, 2 schedule, 3 document, 4 people. Page 1
     * and any other value do nothing.
     */
    private void jump() {
        Bundle bundle = new Bundle();
        switch (flag) {
            case 0:
                bundle.putSerializable("project", mProject);
                startActivity(ProjectNewBoardActivity.class, bundle);
                break;
            case 2:
                bundle.putSerializable("project", mProject);
                startActivity(NewScheduleActivity.class, bundle);
                break;
            case 3:
                bundle.putSerializable("project", mProject);
                startActivity(NewDocActivity.class, bundle);
                break;
            case 4:
                // peoIndex 1 opens the contact-adding screen; any other value, including the
                // initial 2, opens the join screen with the participants list, project id and tag
                // "project".
                if (peoIndex == 1) {
                    bundle.putSerializable("project", mProject);
                    startActivity(AddContactManActivity.class, bundle);
                } else {
                    bundle.putSerializable("participants", (Serializable) mProject.participants);
                    bundle.putInt("projectId", mProject.id);
                    bundle.putString("tag", "project");
                    bundle.putSerializable("project", mProject);
                    startActivity(AddJoinManActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces mProject with the posted payload, which must be a Project or the cast fails, so the
     * favorite icon and later drawer actions use the new copy.
     */
    @Subscribe(tags = {
            @Tag("refresh_project"), @Tag("project")
    })
    public void refresh_project(Object project) {
        mProject = (Project) project;
        tvProjectName.setText(FormatUtil.checkValue(mProject.name));
        tvTitle.setText(FormatUtil.checkValue(mProject.name));
        setCollect();
    }

    @Subscribe(tags = {@Tag("peo_index")})
    public void peoIndex(Object index) {
        // The payload must be an Integer; jump reads the stored value when the people page's add
        // button is tapped.
        peoIndex = (int) index;
    }

    @Subscribe(tags = {@Tag("fileSuccess")})
    public void fileSuccess(Object object) {
        finish();
    }

    /**
     * Filled once by initFragment and handed to the pager adapter, which reads this same list.
     */
    private List<Fragment> mClasses = new ArrayList<>();
    private String[] title = null;
    /**
     * Current page position; it starts at 0 to match the first page shown.
     */
    private int flag = 0;
    private int peoIndex = 2;
}
