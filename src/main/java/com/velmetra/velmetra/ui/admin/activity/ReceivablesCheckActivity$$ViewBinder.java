/*
 * Binds the receivables review screen's views after the base binder runs. It finds the submit text
 * view and the content input by id and stores them on the target. Submit taps go through a
 * debouncing listener to the target's click method. Unbind clears both fields.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ReceivablesCheckActivity$$ViewBinder<T extends ReceivablesCheckActivity> extends com.velmetra.velmetra.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'click'");
    target.mTvSubmit = finder.castView(view, R.id.tv_submit, "field 'mTvSubmit'");
    // The debouncing listener filters rapid repeated taps, so a quick double tap does not submit
    // twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling these fields drops the view references once the screen is unbound.
    target.mTvSubmit = null;
    target.mEtContent = null;
  }
}
