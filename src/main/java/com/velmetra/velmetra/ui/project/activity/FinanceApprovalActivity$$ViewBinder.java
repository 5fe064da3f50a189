/*
 * Binds the finance approval screen's views by id into the activity's fields, after the base
 * binder has bound its own. Taps on the submit view go through a debouncing listener to the
 * activity's click method. Each lookup is required, so a layout without one of these ids fails
 * here at bind time rather than later on use. Unbind runs the base unbind first and then clears
 * every field this binder set.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class FinanceApprovalActivity$$ViewBinder<T extends FinanceApprovalActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.img_head_man, "field 'img_head_man'");
    target.img_head_man = finder.castView(view, R.id.img_head_man, "field 'img_head_man'");
    view = finder.findRequiredView(source, R.id.tv_application_name, "field 'tvApplicationName'");
    target.tvApplicationName = finder.castView(view, R.id.tv_application_name, "field 'tvApplicationName'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    // v1 is stored as a plain View, so it needs no cast check.
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb2, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.rg1, "field 'rg1'");
    target.rg1 = finder.castView(view, R.id.rg1, "field 'rg1'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    // This one view is both kept in the tvSubmit field and given the click listener, so finding it
    // once covers both.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'click'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    // The debouncing listener filters repeated taps before forwarding the view to target.click,
    // which then tells views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.img_head_man = null;
    target.tvApplicationName = null;
    target.tvStatus = null;
    target.v1 = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rg1 = null;
    target.tvReason = null;
    target.etContent = null;
    target.tvSubmit = null;
  }
}
