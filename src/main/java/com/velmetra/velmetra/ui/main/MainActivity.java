package com.velmetra.velmetra.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Version;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.LoginActivity;
import com.velmetra.velmetra.ui.admin.AdminFragment;
import com.velmetra.velmetra.ui.mine.MineFragment;
import com.velmetra.velmetra.ui.project.ProjectFragment;
import com.velmetra.velmetra.ui.project.activity.CustomCaptureActivity;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.HomeDataManager;
import com.velmetra.velmetra.ui.schedule.ScheduleFragment;

import java.util.ArrayList;
import java.util.List;

import butterknife.Bind;
import butterknife.OnClick;

/**
 * 首页：项目、日程、管理、消息、我的五个页签，侧栏放项目状态筛选、日程项目筛选、扫一扫和设置。
 */
public class MainActivity extends BaseActivity {

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.vp)
    ViewPager vp;
    @Bind(R.id.rg_container)
    RadioGroup rgContainer;
    @Bind(R.id.img_setting_update)
    View imgUpdate;

    private final List<Fragment> fragments = new ArrayList<>();
    private int unread;

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RxBus.get().post("refrsh_message_new", new Object());
            getUnread();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {
        fragments.add(ProjectFragment.newInstance());
        fragments.add(ScheduleFragment.newInstance());
        fragments.add(AdminFragment.newInstance());
        fragments.add(MessageFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        // 消息广播只来自本应用（HWNotifyReceiver）；Android 13 起须注明不对外导出
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(messageReceiver, new IntentFilter(Constant.BROADCAST_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, new IntentFilter(Constant.BROADCAST_ACTION));
        }
        new HomeDataManager().checkVersion(new CallBack<Boolean>() {
            @Override
            public void call(Boolean update) {
                SPUtils.setSharedBooleanData(MainActivity.this, "homeUpdataTag", update);
                SPUtils.setSharedBooleanData(MainActivity.this, "updateDrawerTag", update);
                showUpdateTag();
            }
        }, new CallBack<Version>() {
            @Override
            public void call(Version version) {

            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // 各页签标题栏里的头像打开侧栏，消息角标由这里填写
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                View head = v.findViewById(R.id.img_head);
                if (head != null) {
                    head.setOnClickListener(view -> drawerLayout.openDrawer(GravityCompat.START));
                }
                showBadge(v);
                showUpdateTag();
            }
        }, false);
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        rgContainer.setOnCheckedChangeListener((group, checkedId) -> vp.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUnread();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @OnClick({R.id.tv_project_active, R.id.tv_project_archived, R.id.tv_project_recycle, R.id.tv_schedule_project, R.id.tv_scan, R.id.tv_avatar, R.id.rl_setting})
    public void click(View view) {
        drawerLayout.closeDrawer(GravityCompat.START, false);
        switch (view.getId()) {
            case R.id.tv_project_active:
                showProjects(1);
                break;
            case R.id.tv_project_archived:
                showProjects(2);
                break;
            case R.id.tv_project_recycle:
                showProjects(3);
                break;
            case R.id.tv_schedule_project:
                rgContainer.check(R.id.rb_schedule);
                ProjectSelectDialogFragment dialog = ProjectSelectDialogFragment.newInstance();
                dialog.setAll(true);
                dialog.setSelectListener(v -> RxBus.get().post("getSchedule", (Project) v.getTag()));
                dialog.show(getSupportFragmentManager(), "project");
                break;
            case R.id.tv_scan:
                startActivity(CustomCaptureActivity.class);
                break;
            case R.id.tv_avatar:
                startActivity(AvatarActivity.class);
                break;
            case R.id.rl_setting:
                startActivity(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    private void showProjects(int status) {
        rgContainer.check(R.id.rb_project);
        RxBus.get().post("pro_tag", status);
    }

    private void getUnread() {
        RetrofitUtil.getMessageUnRead(String.valueOf(mId), new MySubscriber<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                setUnread(count == null ? 0 : count);
            }

            @Override
            public void onFailed(String message, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void setUnread(int count) {
        unread = count;
        for (Fragment f : fragments) {
            if (f.getView() != null) {
                showBadge(f.getView());
            }
        }
    }

    private void showBadge(View v) {
        View badge = v.findViewById(R.id.img_message);
        if (badge instanceof TextView) {
            ((TextView) badge).setText(unread > 99 ? "99+" : String.valueOf(unread));
            badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void showUpdateTag() {
        boolean home = SPUtils.getSharedBooleanData(this, "homeUpdataTag");
        imgUpdate.setVisibility(SPUtils.getSharedBooleanData(this, "updateDrawerTag") ? View.VISIBLE : View.GONE);
        for (Fragment f : fragments) {
            View dot = f.getView() == null ? null : f.getView().findViewById(R.id.img_update);
            if (dot != null) {
                dot.setVisibility(home ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Subscribe(tags = {@Tag("message")})
    public void refresh_message(Object count) {
        setUnread((Integer) count);
    }

    @Subscribe(tags = {@Tag("refresh_all_read")})
    public void refresh_all_read(Object object) {
        setUnread(0);
    }

    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object object) {
        SPUtils.setSharedBooleanData(this, "isLogin", false);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
