/*
 * Attaches AddJoinManActivity's views after the base class's bindings. It finds the message layout
 * and the RecyclerView by id, stores them in the activity's fields, and sends taps on the confirm
 * button to the activity's click method. unbind clears the two fields again.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class AddJoinManActivity$$ViewBinder<T extends AddJoinManActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
        target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv, "field 'rv'");
        view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // dispatched, which helps keep a quick double tap from calling click twice.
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
        target.mClMessage = null;
        target.rv = null;
    }
}
