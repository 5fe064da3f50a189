/*
 * Connects BoardListActivity's layout to its fields. bind first lets the base binder fill the
 * shared fields, then finds the message container, the list and the refresh layout by id, casts
 * each one and assigns it. It also wires the add icon to the activity's click method. unbind
 * clears the same three fields after the base binder runs.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class BoardListActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.project.activity.BoardListActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // inflated layout, so each lookup names the field it feeds.
        view = (View) finder.findRequiredView(source, R.id.cl_message,
                "field 'mClMessage'");
        target.mClMessage = (ConstraintLayout) finder.castView(view, R.id.cl_message,
                "field 'mClMessage'");
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
        view = (View) finder.findRequiredView(source, R.id.srl_refresh,
                "field 'smartRefreshLayout'");
        target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.srl_refresh,
                "field 'smartRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.img_add, "method 'click'");
        // The debouncing listener ignores further taps until the first one has been handled, so a
        // quick double tap on the add icon starts the new-board screen once.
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
        // Only the fields are cleared; the click listener stays attached to the add icon's view.
        target.mClMessage = null;
        target.rv = null;
        target.smartRefreshLayout = null;
    }
}
