/*
 * Binds the selection dialog's views and click handling. bind looks up the list view and the
 * confirm text by id and stores them in the target's fields, then sends clicks on both the confirm
 * and the cancel views to the target's click method through debouncing listeners. unbind clears
 * the two stored fields again.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class ProjectSelectDialogFragment$$ViewBinder<T extends com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the id is absent from the inflated
        // layout, so a layout change that drops one of these ids surfaces here.
        view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'click'");
        target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The cancel view is never stored in a field and only gets a listener, which is why unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields lets the fragment drop its view references once it is destroyed.
        target.mListView = null;
        target.tv_sure = null;
    }
}
