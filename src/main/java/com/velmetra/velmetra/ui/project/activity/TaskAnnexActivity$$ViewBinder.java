/*
 * Binds the attachment screen's list and refresh layout into the activity after the base binder's
 * shared views, and clears both fields again on unbind.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class TaskAnnexActivity$$ViewBinder<T extends TaskAnnexActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so the shared title-bar fields exist before initView uses
        // them.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");

        view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
        target.srlRefresh = (SmartRefreshLayout) finder.castView(view, R.id.srl_refresh, "field 'srlRefresh'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.rv = null;
        target.srlRefresh = null;
    }

}
