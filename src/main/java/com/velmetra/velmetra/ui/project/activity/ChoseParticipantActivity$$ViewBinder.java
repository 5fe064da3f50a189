/*
 * Binds ChoseParticipantActivity's views by resource id after the base binder has bound its own.
 * Each of the four fields is found with findRequiredView and then cast to the field's type with
 * castView. The tv_sure view gets a debouncing listener that forwards each tap to the activity's
 * click method. unbind calls the base class first and then clears the same four fields.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ChoseParticipantActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.project.activity.ChoseParticipantActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
        target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
        view = finder.findRequiredView(source, R.id.rl_top_end, "field 'rlTopEnd'");
        target.rlTopEnd = finder.castView(view, R.id.rl_top_end, "field 'rlTopEnd'");
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv, "field 'rv'");
        view = finder.findRequiredView(source, R.id.s_open, "field 'sOpen'");
        target.sOpen = finder.castView(view, R.id.s_open, "field 'sOpen'");
        // tv_sure is looked up here only to attach the listener; this binder stores it in no
        // field.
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
        // Nulling the fields drops the activity's references to the bound views.
        target.mClMessage = null;
        target.rlTopEnd = null;
        target.rv = null;
        target.sOpen = null;
    }
}
