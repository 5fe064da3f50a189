/*
 * Binds the people screen's message layout, two radio buttons, frame and radio group into
 * PeopleActivity, and sends clicks on img_add to its click method. The base binder runs first, and
 * each required lookup fails with the quoted description if the view is missing. unbind clears the
 * same five fields; img_add has no field, so there is nothing to clear for it.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class PeopleActivity$$ViewBinder<T extends PeopleActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
        target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
        view = finder.findRequiredView(source, R.id.rb_contact_man, "field 'mRbContactMan'");
        target.mRbContactMan = finder.castView(view, R.id.rb_contact_man, "field 'mRbContactMan'");
        view = finder.findRequiredView(source, R.id.rb_join_man, "field 'mRbJoinMan'");
        target.mRbJoinMan = finder.castView(view, R.id.rb_join_man, "field 'mRbJoinMan'");
        view = finder.findRequiredView(source, R.id.frame, "field 'mFrame'");
        target.mFrame = finder.castView(view, R.id.frame, "field 'mFrame'");
        view = finder.findRequiredView(source, R.id.rg_container, "field 'mRgContainer'");
        target.mRgContainer = finder.castView(view, R.id.rg_container, "field 'mRgContainer'");
        // img_add only gets a debounced click handler; the activity's click decides from the
        // current tab which screen to open.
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
        super.unbind(target);
        target.mClMessage = null;
        target.mRbContactMan = null;
        target.mRbJoinMan = null;
        target.mFrame = null;
        target.mRgContainer = null;
    }
}
