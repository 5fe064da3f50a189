/*
 * Binds ProjectScheduleFragment's views from a layout source. Each required view is looked up by
 * id and cast into its target field, and three views get debouncing click listeners that all
 * forward to target.click. unbind undoes only the field assignments.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class ProjectScheduleFragment$$ViewBinder<T extends ProjectScheduleFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // tv_project is bound twice: its view fills mTvStatus and also forwards clicks, so the
        // fragment's click switch must handle R.id.tv_project.
        view = finder.findRequiredView(source, R.id.tv_project, "field 'mTvStatus' and method 'click'");
        target.mTvStatus = finder.castView(view, R.id.tv_project, "field 'mTvStatus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
        target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv, "field 'rv'");
        view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
        target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
        // tv_sure and img_add are looked up only to attach listeners; no field holds them, so
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind stay on the views; only the four field references are dropped,
        // which is why the fragment null-checks smartRefreshLayout.
        target.mTvStatus = null;
        target.imgHead = null;
        target.rv = null;
        target.smartRefreshLayout = null;
    }
}
