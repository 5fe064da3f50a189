/*
 * Wires the privacy screen's views for ButterKnife: after the base binder runs, it finds the
 * tv_content view and stores it in the activity's tvContent field, then clears that field on
 * unbind.
 */
package com.velmetra.velmetra.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class PrivacyActivity$$ViewBinder<T extends PrivacyActivity> extends BaseActivity$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // If the layout has no tv_content view, findRequiredView fails at bind time, and the
        // quoted field description names the missing field.
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Setting the field back to null drops the activity's reference to the view once unbinding
        // is done.
        target.tvContent = null;
    }
}
