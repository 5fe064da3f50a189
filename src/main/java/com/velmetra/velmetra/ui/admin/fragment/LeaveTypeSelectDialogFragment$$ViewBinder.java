/*
 * Connects LeaveTypeSelectDialogFragment to its layout. It stores the list view and the confirm
 * text in fields, and sends taps on the confirm and cancel texts to the fragment's click method.
 * unbind clears both fields but leaves the listeners attached.
 */
package com.velmetra.velmetra.ui.admin.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class LeaveTypeSelectDialogFragment$$ViewBinder<T extends LeaveTypeSelectDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
    // One lookup serves both the tv_sure field and its click handler, so the same view gets both.
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'click'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'click'");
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
    target.tv_sure = null;
  }
}
