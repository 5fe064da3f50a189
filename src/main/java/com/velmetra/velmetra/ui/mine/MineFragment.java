/*
 * Profile tab that shows the user's avatar or name initial, name and job from shared preferences,
 * and hosts four child pages in a ViewPager linked to a TabLayout. initPresenter fills the page
 * list before onResume builds the adapter, and the adapter is built only on the first resume.
 * Tapping the header fetches the current user, refreshes the cache, preferences and header views,
 * then opens PersonInfoActivity. A refresh_head bus event does the same refresh without
 * navigating.
 */
package com.velmetra.velmetra.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ruffian.library.widget.RImageView;
import com.ralverel.common.commonutils.ACache;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.UserInfo;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.main.PersonInfoActivity;
import com.velmetra.velmetra.ui.mine.fragment.ApplicationFragment;
import com.velmetra.velmetra.ui.mine.fragment.ApprovalFragment;
import com.velmetra.velmetra.ui.mine.fragment.MinDocFragment;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {

    TabLayout mTablayout;
    ViewPager mVp;
    RImageView rImgHead;
    TextView tvName;
    TextView tvNameTag;
    TextView tvRole;
    RelativeLayout rlHead;
    /**
     * Index of the last selected page, written by the page-change listener.
     */
    private int poi;
    /**
     * Filled in initPresenter in tab order and shared with the adapter, which reads it by
     * position.
     */
    private List<Fragment> mClasses = new ArrayList<>();
    private UserInfo userInfo;
    /**
     * Tab titles read by position in getPageTitle, so they must match mClasses in count and order.
     */
    String[] title = {"任务", "文档", "申请", "审批"};
    /**
     * Limits the pager setup in onResume to the first resume only.
     */
    private boolean isFirst = true;


    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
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
        return R.layout.fragment_mine1;
    }

    @Override
    public void initPresenter() {
        mClasses.add(MineTaskFragment.newInstance());
        mClasses.add(MinDocFragment.newInstance(1));
        mClasses.add(ApplicationFragment.newInstance());
        mClasses.add(ApprovalFragment.newInstance());
    }

    @Override
    protected void initView() {
        // The header starts from values cached in preferences, before any network refresh.
        String imgHead = SPUtils.getSharedStringData(getActivity(), "imgHead");
        String name = SPUtils.getSharedStringData(getActivity(), "name");
        String job = SPUtils.getSharedStringData(getActivity(), "job");
        // Without an avatar URL the tag shows the last character of the name, so abc gives c; an
        // empty name leaves the tag unset.
        if (TextUtils.isEmpty(imgHead)) {
            if (!TextUtils.isEmpty(name)) {
                tvNameTag.setText(name.substring(name.length() - 1, name.length()));
            }
        } else {
            ImageLoaderUtils.circleImg(getActivity(), rImgHead, imgHead);
        }
        tvName.setText(FormatUtil.checkValue(name));
        tvRole.setText(FormatUtil.checkValue(job));
        rlHead.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), mClasses);
            // The offscreen limit equals the page count, 4, so every page stays alive while
            // switching tabs.
            mVp.setOffscreenPageLimit(adapter.getCount());
            mVp.setAdapter(adapter);
            // Tabs are created from the adapter and take their labels from getPageTitle.
            mTablayout.setupWithViewPager(mVp);
            mTablayout.setTabIndicatorFullWidth(true);
            mTablayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorRedF40));
            mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    poi = i;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.rlHead:
                // true makes the refresh also open PersonInfoActivity.
                getUserInfoById(true);
                break;
        }

    }

    /**
     * Fetches the current user for mId, inherited from BaseFragment. On code 0 it caches the user
     * in ACache, rewrites the name, phone, job and avatar preferences, and redraws the header with
     * initView's avatar-or-initial rule. flag then opens PersonInfoActivity with the user as a
     * serializable extra. Failures are ignored.
     */
    private void getUserInfoById(Boolean flag) {
        RetrofitUtil.getCurrentUser(mId, new MySubscriber<BaseResponse<UserInfo>>() {
            @Override
            public void onSuccess(BaseResponse<UserInfo> result) {
                if (0 == result.code) {
                    userInfo = result.data;
                    //刷新缓存用户信息
                    ACache.get(getActivity()).put("user", userInfo);
                    String name = userInfo.name;
                    //刷新SP登录姓名
                    SPUtils.setSharedStringData(getActivity(), "name", name);
                    SPUtils.setSharedStringData(getActivity(), "phone", userInfo.mobile);
                    SPUtils.setSharedStringData(getActivity(), "job", userInfo.job);
                    SPUtils.setSharedStringData(getActivity(), "imgHead", userInfo.pic);
                    tvName.setText(FormatUtil.checkValue(name));
                    tvRole.setText(FormatUtil.checkValue(userInfo.job));
                    if (TextUtils.isEmpty(userInfo.pic)) {
                        if (!TextUtils.isEmpty(name)) {
                            tvNameTag.setText(name.substring(name.length() - 1, name.length()));
                        }
                    } else {
                        ImageLoaderUtils.circleImg(getActivity(), rImgHead, userInfo.pic);
                    }
                    if (flag) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", userInfo);
                        startActivity(PersonInfoActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onFailed(String message, String code) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * RxBus subscriber for the refresh_head tag; refreshes the header without opening
     * PersonInfoActivity.
     */
    @Subscribe(tags = {
            @Tag("refresh_head")
    })
    public void refresh_head(Object o) {
        getUserInfoById(false);
    }


    /**
     * Inner class, so getPageTitle can read the fragment's title array.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // Keeps the passed list reference, which here is mClasses itself.
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance held in the list rather than creating a new one.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

    }
}
