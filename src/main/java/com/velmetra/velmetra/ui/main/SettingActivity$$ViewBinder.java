/*
 * Connects SettingActivity's header row, name label, version label, update badge and logout row to
 * its fields, and routes taps on the header, logout and update rows to its click method. The base
 * activity's views are bound first, and this screen's own fields are released on unbind.
 */
package com.velmetra.velmetra.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class SettingActivity$$ViewBinder<T extends SettingActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base bindings run first, so the inherited header views are set before this screen's
        // views.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the layout lacks the id, so a renamed or removed view fails
        // at bind time rather than later.
        view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead' and method 'click'");
        target.rlHead = finder.castView(view, R.id.rl_head, "field 'rlHead'");
        // The debouncing listener drops further taps until it re-enables itself through a post to
        // the main thread, so a quick double tap reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tvVersionName'");
        target.tvVersionName = finder.castView(view, R.id.tv_version_name, "field 'tvVersionName'");
        view = finder.findRequiredView(source, R.id.img_update1, "field 'img_update'");
        target.img_update = finder.castView(view, R.id.img_update1, "field 'img_update'");
        view = finder.findRequiredView(source, R.id.rl_log_out, "field 'rlLogOut' and method 'click'");
        target.rlLogOut = finder.castView(view, R.id.rl_log_out, "field 'rlLogOut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The update row has no field; only its click is routed.
        view = finder.findRequiredView(source, R.id.rl_update, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Only this screen's fields are cleared here; the click listeners stay on the views.
        target.rlHead = null;
        target.tvName = null;
        target.tvVersionName = null;
        target.img_update = null;
        target.rlLogOut = null;
    }
}
