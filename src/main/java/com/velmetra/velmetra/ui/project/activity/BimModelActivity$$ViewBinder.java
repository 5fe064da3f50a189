/*
 * Attaches the FrameLayout with id fl to BimModelActivity after the base bindings, so the activity
 * can add its WebView into it, and clears that field on unbind.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class BimModelActivity$$ViewBinder<T extends BimModelActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
        target.fl = finder.castView(view, R.id.fl, "field 'fl'");
    }

    @Override
    public void unbind(T target) {
        // The base class's fields are released first, then this class's own field.
        super.unbind(target);
        target.fl = null;
    }
}
