/*
 * Connects ChoseHeadManActivity's layout to its fields. After the base binder runs, the message
 * container and the list are found by id, cast and assigned. The confirm text view is wired to the
 * activity's click method through a debouncing listener, and unbind clears the two fields after
 * the base binder.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ChoseHeadManActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.project.activity.ChoseHeadManActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.cl_message,
                "field 'mClMessage'");
        target.mClMessage = (ConstraintLayout) finder.castView(view, R.id.cl_message,
                "field 'mClMessage'");
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
        // tv_sure is looked up as a required view even though only its listener is kept, so a
        // layout without it fails at bind time with the "method 'click'" description.
        view = (View) finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mClMessage = null;
        target.rv = null;
    }
}
