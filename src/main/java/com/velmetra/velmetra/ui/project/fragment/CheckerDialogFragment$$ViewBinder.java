/*
 * Puts the checker sheet's list view into a CheckerDialogFragment field and sends taps on both the
 * cancel and the sure button to the fragment's click method. The unbind method clears the list
 * field.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class CheckerDialogFragment$$ViewBinder<T extends com.velmetra.velmetra.ui.project.fragment.CheckerDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no R.id.lv view.
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Both buttons share one click method, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the list is a field, so it is the only reference to clear.
    target.mListView = null;
  }
}
