/*
 * Connects EquipmentDetailActivity's fields to the views of its layout and wires two click targets
 * to its click method. bind first lets the BaseActivity binder handle its own views. It then looks
 * up each view by id through the Finder, casts it to the field's type and assigns it. unbind later
 * clears the same fields after the parent's unbind. The description strings passed along name the
 * field or method each lookup is for.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.MyListView;

public class EquipmentDetailActivity$$ViewBinder<T extends EquipmentDetailActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first, so the inherited views are bound before this class's own.
        super.bind(finder, target, source);
        View view;
        // Kept as a plain View, so no cast is needed, unlike the fields below.
        view = (View) finder.findRequiredView(source, R.id.in1, "field 'vTitle'");
        target.vTitle = view;
        view = (View) finder.findRequiredView(source, R.id.tv_application_name, "field 'tvApplicationName'");
        // castView checks the found view against the field's type, and the string names the field
        // that needs it.
        target.tvApplicationName = (TextView) finder.castView(view, R.id.tv_application_name, "field 'tvApplicationName'");
        view = (View) finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
        target.tvLocation = (TextView) finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
        view = (View) finder.findRequiredView(source, R.id.tv_equipment_code, "field 'tvEquipmentCode'");
        target.tvEquipmentCode = (TextView) finder.castView(view, R.id.tv_equipment_code, "field 'tvEquipmentCode'");
        view = (View) finder.findRequiredView(source, R.id.tv_build_id, "field 'tvBuildId'");
        target.tvBuildId = (TextView) finder.castView(view, R.id.tv_build_id, "field 'tvBuildId'");
        view = (View) finder.findRequiredView(source, R.id.tv_install_time, "field 'tvInstallTime'");
        target.tvInstallTime = (TextView) finder.castView(view, R.id.tv_install_time, "field 'tvInstallTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_maintenance_time, "field 'tvMaintenanceTime'");
        target.tvMaintenanceTime = (TextView) finder.castView(view, R.id.tv_maintenance_time, "field 'tvMaintenanceTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_man, "field 'tvMan'");
        target.tvMan = (TextView) finder.castView(view, R.id.tv_man, "field 'tvMan'");
        view = (View) finder.findRequiredView(source, R.id.tvFile, "field 'tvFile'");
        target.tvFile = (TextView) finder.castView(view, R.id.tvFile, "field 'tvFile'");
        view = (View) finder.findRequiredView(source, R.id.tvDraw, "field 'tvDraw'");
        target.tvDraw = (TextView) finder.castView(view, R.id.tvDraw, "field 'tvDraw'");
        view = (View) finder.findRequiredView(source, R.id.grid_pic, "field 'gridPic'");
        // Both picture lists are MyListView widgets rather than TextViews.
        target.gridPic = (MyListView) finder.castView(view, R.id.grid_pic, "field 'gridPic'");
        view = (View) finder.findRequiredView(source, R.id.gv_drawing, "field 'gvDrawing'");
        target.gvDrawing = (MyListView) finder.castView(view, R.id.gv_drawing, "field 'gvDrawing'");
        // The description names the method 'click' instead of a field, since this view is bound
        // only for its listener.
        view = (View) finder.findRequiredView(source, R.id.rlModel, "method 'click'");
        // Butter Knife's debouncing listener drops rapid repeat clicks and forwards the rest with
        // the tapped view. This lets click tell rlModel from img_left by id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_left, "method 'click'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Parent fields are cleared first, then each field bound above is set back to null.
        super.unbind(target);
        target.vTitle = null;
        target.tvApplicationName = null;
        target.tvLocation = null;
        target.tvEquipmentCode = null;
        target.tvBuildId = null;
        target.tvInstallTime = null;
        target.tvMaintenanceTime = null;
        target.tvMan = null;
        target.tvFile = null;
        target.tvDraw = null;
        target.gridPic = null;
        target.gvDrawing = null;
    }
}
