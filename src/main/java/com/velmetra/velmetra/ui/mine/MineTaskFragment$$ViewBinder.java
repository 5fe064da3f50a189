/*
 * Binds the tab strip and the pager of a MineTaskFragment into mTablayout and mVp, and nulls both
 * on unbind. initView dereferences both fields, so they must already be bound when it runs.
 */
package com.velmetra.velmetra.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.velmetra.velmetra.R;

public class MineTaskFragment$$ViewBinder<T extends MineTaskFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
        target.mTablayout = finder.castView(view, R.id.tablayout, "field 'mTablayout'");
        view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
        target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
    }

    @Override public void unbind(T target) {
        target.mTablayout = null;
        target.mVp = null;
    }
}
