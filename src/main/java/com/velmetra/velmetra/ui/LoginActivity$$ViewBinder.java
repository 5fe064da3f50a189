/*
 * ButterKnife binder for the login screen. After the base binder binds the shared title-bar views,
 * it looks up the login views by id, stores them in LoginActivity's fields, and routes taps on the
 * switch, login, get-code and privacy views to the target's click method. findRequiredView fails
 * when a view is missing from the layout, and the quoted text names the field or method in that
 * error. unbind clears the view references held by the activity.
 */
package com.velmetra.velmetra.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
        target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
        view = finder.findRequiredView(source, R.id.rl_code, "field 'rlCode'");
        target.rlCode = view;
        view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
        target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
        // tv_switch is both a field and a click source, so the same view is cast into the field
        // and also gets a listener.
        view = finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'click'");
        target.tvSwitch = finder.castView(view, R.id.tv_switch, "field 'tvSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        // These three ids have only a click handler and no field, so one loop gives each the same
        // debouncing listener. The ids must match cases in LoginActivity.click, or the tap does
        // nothing.
        int[] ids = {R.id.tv_login, R.id.tv_get_code, R.id.tv_privacy};
        for (int id : ids) {
            view = finder.findRequiredView(source, id, "method 'click'");
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.click(p0);
                }
            });
        }
    }

    @Override public void unbind(T target) {
        // Base fields are cleared first, then this screen's own fields.
        super.unbind(target);

        target.etPhone = null;
        target.etPwd = null;
        target.rlCode = null;
        target.etCode = null;
        target.tvSwitch = null;
    }
}
