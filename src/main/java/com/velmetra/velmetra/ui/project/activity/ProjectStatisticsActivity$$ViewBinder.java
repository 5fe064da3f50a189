/*
 * bind() lets the base activity binder run before it fills fl and hooks up tv_sure. unbind() calls
 * the base first in the same way and then clears fl.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

/**
 * Binding for ProjectStatisticsActivity: the WebView container, and the title bar's tv_sure
 * (查看权限) routed to click().
 */
public class ProjectStatisticsActivity$$ViewBinder<T extends ProjectStatisticsActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
        target.fl = finder.castView(view, R.id.fl, "field 'fl'");
        // The description names a method, not a field, because this view only gets a listener here
        // and no field of this binder stores it.
        view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Cleared after super.unbind, the same order bind uses.
        target.fl = null;
    }
}
