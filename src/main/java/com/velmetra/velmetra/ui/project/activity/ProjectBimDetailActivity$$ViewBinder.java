/*
 * Binds the BIM detail activity's view fields and click handlers, and clears those fields again on
 * unbind. bind runs the base binder first, then looks up each view by id, casts it to its field
 * type and stores it on the target. The rl_contact, tv_sure and ll_look_model views send their
 * clicks to target.click. unbind runs the base unbind, then nulls the fields this class set; it
 * leaves the click listeners on the views.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ProjectBimDetailActivity$$ViewBinder<T extends ProjectBimDetailActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so fields declared higher up the class chain are set before
        // this class's own.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the given description if the layout lacks the id, so a
        // renamed or removed view shows up at bind time rather than later as a null field.
        view = finder.findRequiredView(source, R.id.v_top, "field 'vTop'");
        target.vTop = view;
        view = finder.findRequiredView(source, R.id.img_title, "field 'imgTitle'");
        target.imgTitle = (ImageView) finder.castView(view, R.id.img_title, "field 'imgTitle'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (EditText) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
        target.llTitle = (RelativeLayout) finder.castView(view, R.id.ll_title, "field 'llTitle'");
        view = finder.findRequiredView(source, R.id.tv_pro_panel_name, "field 'tvProPanelName'");
        target.tvProPanelName = (TextView) finder.castView(view, R.id.tv_pro_panel_name, "field 'tvProPanelName'");
        view = finder.findRequiredView(source, R.id.img_panel_right, "field 'imgPanelRight'");
        target.imgPanelRight = (ImageView) finder.castView(view, R.id.img_panel_right, "field 'imgPanelRight'");
        view = finder.findRequiredView(source, R.id.tv_contact, "field 'tvContact'");
        target.tvContact = (TextView) finder.castView(view, R.id.tv_contact, "field 'tvContact'");
        view = finder.findRequiredView(source, R.id.tv_contact_right, "field 'tvContactRight'");
        target.tvContactRight = (TextView) finder.castView(view, R.id.tv_contact_right, "field 'tvContactRight'");
        // The description names both the field and the method because this one view serves both
        // uses.
        view = finder.findRequiredView(source, R.id.rl_contact, "field 'rlContact' and method 'click'");
        target.rlContact = (RelativeLayout) finder.castView(view, R.id.rl_contact, "field 'rlContact'");
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap does not call click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.v3, "field 'v3'");
        target.v3 = view;
        // tv_sure has no field in this class; only its listener is set, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // ll_look_model, like tv_sure, only gets a listener.
        view = finder.findRequiredView(source, R.id.ll_look_model, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled; the views keep their listeners, which still point at target.
        super.unbind(target);
        target.vTop = null;
        target.imgTitle = null;
        target.tvName = null;
        target.llTitle = null;
        target.tvProPanelName = null;
        target.imgPanelRight = null;
        target.tvContact = null;
        target.tvContactRight = null;
        target.rlContact = null;
        target.v3 = null;
    }
}
