/*
 * Binds the bank dialog's list view to its mListView field and sends taps on the cancel and
 * confirm views to the fragment's click method through debouncing listeners, so rapid repeat taps
 * are dropped; unbind clears only the list field.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class BankDialogFragment$$ViewBinder<T extends BankDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, so dialog_project_location must define
    // lv, tv_cancel and tv_sure.
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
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
    // The two click listeners stay attached to their views; only the field reference is released.
    target.mListView = null;
  }
}
