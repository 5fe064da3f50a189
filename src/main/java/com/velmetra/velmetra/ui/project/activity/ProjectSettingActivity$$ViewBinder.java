/*
 * Binds ProjectSettingActivity's text fields and tap handling to the views of its inflated layout,
 * layered on the base activity's binder. bind looks up each view by id, stores five text views on
 * the target and sends taps on six views to target.click. Those six are tv_file_cancel,
 * tv_delete_cancel, tv_place_on_file, tv_delete_file, tv_exit_project and rl_head. unbind clears
 * the five stored fields.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ProjectSettingActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.project.activity.ProjectSettingActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited header fields are set before this screen's own
    // fields are bound.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_file_cancel, "field 'tvFileCancel' and method 'click'");
    target.tvFileCancel = finder.castView(view, R.id.tv_file_cancel, "field 'tvFileCancel'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not open the same
    // confirmation dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete_cancel, "field 'tvDeleteCancel' and method 'click'");
    target.tvDeleteCancel = finder.castView(view, R.id.tv_delete_cancel, "field 'tvDeleteCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_place_on_file, "field 'tvPlaceOnFile' and method 'click'");
    target.tvPlaceOnFile = finder.castView(view, R.id.tv_place_on_file, "field 'tvPlaceOnFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete_file, "field 'tvDeleteFile' and method 'click'");
    target.tvDeleteFile = finder.castView(view, R.id.tv_delete_file, "field 'tvDeleteFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    // tv_exit_project and rl_head are wired for taps only, and the activity keeps no field for
    // either.
    view = finder.findRequiredView(source, R.id.tv_exit_project, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_head, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields that bind assigned are cleared here; the click listeners remain on the
    // views.
    super.unbind(target);

    target.tvName = null;
    target.tvFileCancel = null;
    target.tvDeleteCancel = null;
    target.tvPlaceOnFile = null;
    target.tvDeleteFile = null;
  }
}
