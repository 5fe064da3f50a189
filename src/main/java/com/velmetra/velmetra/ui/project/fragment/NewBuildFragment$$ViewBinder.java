/*
 * Routes taps on six views of a NewBuildFragment's bottom sheet to its click(), each through its
 * own debounced listener. No fields are bound, so unbind has nothing to clear.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class NewBuildFragment$$ViewBinder<T extends NewBuildFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Order does not matter, because click() tells the views apart by id.
        int[] ids = {R.id.tv_new_project, R.id.tv_new_task, R.id.tv_new_schedule, R.id.tv_new_doc, R.id.tv_scan, R.id.llCancel};
        for (int id : ids) {
            View view = finder.findRequiredView(source, id, "method 'click'");
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.click(p0);
                }
            });
        }
    }

    @Override public void unbind(T target) {
    }
}
