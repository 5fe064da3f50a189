/*
 * Connects MineFragment's tab strip, pager, avatar, name, name tag, role and header row to its
 * fields, and routes header taps to its click method.
 */
package com.velmetra.velmetra.ui.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.tabs.TabLayout;
import com.ruffian.library.widget.RImageView;
import com.velmetra.velmetra.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView throws when an id is missing from the layout, so a layout change fails
        // at bind time rather than later.
        view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
        target.mTablayout = finder.castView(view, R.id.tablayout, "field 'mTablayout'");
        view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
        target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
        view = finder.findRequiredView(source, R.id.rImgHead, "field 'rImgHead'");
        target.rImgHead = finder.castView(view, R.id.rImgHead, "field 'rImgHead'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tvNameTag, "field 'tvNameTag'");
        target.tvNameTag = finder.castView(view, R.id.tvNameTag, "field 'tvNameTag'");
        view = finder.findRequiredView(source, R.id.tvRole, "field 'tvRole'");
        target.tvRole = finder.castView(view, R.id.tvRole, "field 'tvRole'");
        // The header row is the only view here with a click route; its debouncing listener drops
        // repeated taps until it re-enables itself.
        view = finder.findRequiredView(source, R.id.rlHead, "field 'rlHead' and method 'click'");
        target.rlHead = finder.castView(view, R.id.rlHead, "field 'rlHead'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Nulls all seven bound fields so the fragment stops holding its views; unlike the settings
     * binder, there is no base binder to call first.
     */
    @Override public void unbind(T target) {
        target.mTablayout = null;
        target.mVp = null;
        target.rImgHead = null;
        target.tvName = null;
        target.tvNameTag = null;
        target.tvRole = null;
        target.rlHead = null;
    }
}
