/*
 * Wires the confirm view R.id.tv_sure of an ARE_DefaultToolbarActivity to its click method through
 * a debouncing listener, after the base binder has bound the shared views. unbind only delegates
 * to the base, since this binder sets no field of its own.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ARE_DefaultToolbarActivity$$ViewBinder<T extends ARE_DefaultToolbarActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
