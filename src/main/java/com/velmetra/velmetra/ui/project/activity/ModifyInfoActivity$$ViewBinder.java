/*
 * Binds the edit screen's message layout and name field, and sends taps on the tv_sure view
 * through a debouncing listener to the activity's click method. Unbind clears only the two fields
 * bound here, after the base unbind.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ModifyInfoActivity$$ViewBinder<T extends ModifyInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    // tv_sure is looked up only to attach the listener. It is not stored in a field by this
    // binder.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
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
    target.mClMessage = null;
    target.etName = null;
  }
}
