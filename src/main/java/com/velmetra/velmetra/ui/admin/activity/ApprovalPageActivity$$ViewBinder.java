/*
 * Connects ApprovalPageActivity's view fields to the views of its layout and sends taps on the
 * submit view to the activity's click method. bind looks every view up by resource id in source,
 * so it must run after the content view exists. unbind reverses it by clearing each field.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ApprovalPageActivity$$ViewBinder<T extends ApprovalPageActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Lets the base binder attach the fields it handles before this class adds its own.
    super.bind(finder, target, source);
    View view;
    // Each findRequiredView fails with an error naming the quoted field if the id is absent, and
    // castView fails the same way when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.tv_application_name, "field 'tvApplicationName'");
    target.tvApplicationName = finder.castView(view, R.id.tv_application_name, "field 'tvApplicationName'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    // v1 is stored as a plain View, so it needs no cast.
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
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'click'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    // The debouncing listener drops repeated taps that come in quick succession and passes the
    // rest to target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Clearing the references lets the views be collected once the activity's binding is released.
    target.imgHead = null;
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
