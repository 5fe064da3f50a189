/*
 * Binds AccountManageActivity's views on top of the base binder. The account text view is cast
 * into tvName, and the modify-password row gets a debounced listener that forwards taps to
 * target.click. Unbind clears tvName after the base unbind.
 */
package com.velmetra.velmetra.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class AccountManageActivity$$ViewBinder<T extends AccountManageActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        target.tvName = finder.castView(view = finder.findRequiredView(source, R.id.tv_account, "field 'tvName'"), R.id.tv_account, "field 'tvName'");
        // The row is only given a listener and is never stored in a field, so unbind has nothing
        // of it to clear.
        view = finder.findRequiredView(source, R.id.rl_modify_pwd, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);
        target.tvName = null;
    }
}
