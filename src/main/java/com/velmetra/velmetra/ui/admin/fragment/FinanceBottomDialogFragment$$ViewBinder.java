/*
 * Connects FinanceBottomDialogFragment to its layout. The list view is stored in mListView, and
 * taps on the cancel and confirm texts both go to the fragment's click method. unbind clears only
 * mListView, and the click listeners stay on their views.
 */
package com.velmetra.velmetra.ui.admin.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class FinanceBottomDialogFragment$$ViewBinder<T extends FinanceBottomDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
    // findRequiredView fails with the quoted description when an id is absent from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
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
