/*
 * Wires a MainActivity's views for ButterKnife. bind() runs the base binder first, then looks up
 * four required views into the activity's fields and gives seven more views a debounced listener
 * that forwards the tapped view to the activity's click(). unbind() clears the same four fields
 * after the base class has cleared its own, so the activity keeps no view references once unbound.
 * A view id missing from the layout makes findRequiredView fail during bind, and the quoted
 * description names the field or method it was wanted for.
 */
package com.velmetra.velmetra.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
        target.vp = finder.castView(view, R.id.vp, "field 'vp'");
        view = finder.findRequiredView(source, R.id.rg_container, "field 'rgContainer'");
        target.rgContainer = finder.castView(view, R.id.rg_container, "field 'rgContainer'");
        view = finder.findRequiredView(source, R.id.img_setting_update, "field 'imgUpdate'");
        // Stored as returned, without a castView step.
        target.imgUpdate = view;
        // Each id gets its own listener instance, and all of them call the same target.click(), so
        // click() has to tell the views apart by id.
        int[] ids = {R.id.tv_project_active, R.id.tv_project_archived, R.id.tv_project_recycle,
                R.id.tv_schedule_project, R.id.tv_scan, R.id.tv_avatar, R.id.rl_setting};
        for (int id : ids) {
            view = finder.findRequiredView(source, id, "method 'click'");
            // DebouncingOnClickListener drops a repeat tap that arrives before the first one is
            // handled, so a fast double tap does not call click() twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.click(p0);
                }
            });
        }
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.drawerLayout = null;
        target.vp = null;
        target.rgContainer = null;
        target.imgUpdate = null;
    }
}
