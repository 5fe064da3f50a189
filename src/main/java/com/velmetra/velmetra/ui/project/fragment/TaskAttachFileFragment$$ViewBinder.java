/*
 * bind() looks up ll_top, ll_delete and llCancel as required views and gives each a separate
 * debounced listener that forwards the tapped view. No view is kept in a field, so unbind is
 * empty.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

/**
 * Sends the three option taps (file, picture, cancel) to click().
 */
public class TaskAttachFileFragment$$ViewBinder<T extends TaskAttachFileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ll_top is the file option and ll_delete the picture option, as TaskAttachFileFragment.click
    // maps them.
    view = finder.findRequiredView(source, R.id.ll_top, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_delete, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llCancel, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
