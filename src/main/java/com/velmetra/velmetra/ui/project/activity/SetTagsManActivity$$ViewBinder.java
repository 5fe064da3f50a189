/*
 * Binds the tag-selection screen's own views after the base binder has bound the shared ones. It
 * looks up the message container and the list by id, casts them into the activity's fields, and
 * routes taps on the confirm button through a debouncing listener to the activity's click handler.
 * Unbinding clears the two fields after the base unbind.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class SetTagsManActivity$$ViewBinder<T extends SetTagsManActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the shared title-bar fields are set before this screen's
        // views are looked up.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
        target.mClMessage = (ConstraintLayout) finder.castView(view, R.id.cl_message, "field 'mClMessage'");

        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");

        // The confirm button only gets a listener and is not stored in a field, so unbind has
        // nothing of its own to clear for it.
        view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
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
