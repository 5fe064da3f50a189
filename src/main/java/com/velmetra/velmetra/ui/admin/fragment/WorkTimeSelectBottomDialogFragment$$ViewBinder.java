/*
 * Implements ViewBinder directly, with no base binder. It binds the ListView with id lv into
 * mListView and routes llCancel taps to the fragment's click method through a debouncing listener.
 * unbind clears only the list reference.
 */
package com.velmetra.velmetra.ui.admin.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

/**
 * Binds the week list and sends the cancel tap to click().
 */
public class WorkTimeSelectBottomDialogFragment$$ViewBinder<T extends WorkTimeSelectBottomDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view: binding fails if the layout has no view with id lv.
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.llCancel, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
