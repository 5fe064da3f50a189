/*
 * Binds the reason input into etReason and routes taps on tv_submit to the activity's click method
 * through a debouncing listener. unbind clears etReason after the base fields.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

/**
 * Binding for PullbackActivity; the base binder runs first so the title bar is set.
 */
public class PullbackActivity$$ViewBinder<T extends PullbackActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_reason, "field 'etReason'");
    target.etReason = finder.castView(view, R.id.et_reason, "field 'etReason'");
    // tv_submit gets only a listener and no field. Its id must match the case in
    // PullbackActivity.click.
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.etReason = null;
  }
}
