/*
 * Shows four task lists under tabs. initView builds a pager that makes a MineTaskChildFragment
 * from each page position, then links the tab strip to that pager so the tab titles come from the
 * same string array.
 */
package com.velmetra.velmetra.ui.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.ui.mine.fragment.MineTaskChildFragment;

/**
 * 我的 ▸ 任务：我负责的、我参与的、我收藏的、我完成的四个子页。
 */
public class MineTaskFragment extends BaseFragment {

    TabLayout mTablayout;
    ViewPager mVp;

    public static MineTaskFragment newInstance() {
        MineTaskFragment fragment = new MineTaskFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine_task;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        final int[] titles = {R.string.mine_charge_task, R.string.mine_participant_task, R.string.mine_collect_task, R.string.mine_finish_task};
        // The limit equals the page count, so the state adapter keeps every child fragment instead
        // of destroying and recreating it while the user swipes.
        mVp.setOffscreenPageLimit(titles.length);
        mVp.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Indices 0 to 3 are passed on unchanged, so the child fragment's meaning for each
                // index must follow the order of titles.
                return MineTaskChildFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // Runs after setAdapter so the tab strip can read getCount and getPageTitle and build one
        // tab per page.
        mTablayout.setupWithViewPager(mVp);
    }
}
