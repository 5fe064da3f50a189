/*
 * Binds AvatarActivity's views after the base binder runs. imgAvatar and tvChange are stored as
 * fields. The change button and the sure view both get debounced listeners that call the same
 * target.click, which tells them apart by view id. Unbind clears only the two stored fields.
 */
package com.velmetra.velmetra.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class AvatarActivity$$ViewBinder<T extends AvatarActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        target.imgAvatar = finder.castView(view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'"), R.id.img_avatar, "field 'imgAvatar'");
        // The chained assignment leaves the tv_change view in view, so the listener below is
        // attached to that button.
        target.tvChange = finder.castView(view = finder.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'click'"), R.id.tv_change, "field 'tvChange'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
        // tv_sure is looked up only to attach a listener and is not assigned to any field here.
        view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(android.view.View p0) {
                target.click(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);
        target.imgAvatar = null;
        target.tvChange = null;
    }
}
