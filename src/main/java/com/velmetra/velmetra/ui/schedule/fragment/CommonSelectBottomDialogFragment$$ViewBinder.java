/*
 * Binds the dialog's two label fields and connects its three rows to the fragment's click method.
 * mTvEdit and mTvDelete are cast to their field type. The ll_top, ll_delete and llCancel rows are
 * only looked up to get a debouncing listener; click then tells them apart by view id. Unbind
 * clears just the two label fields, because the rows are never stored.
 */
package com.velmetra.velmetra.ui.schedule.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class CommonSelectBottomDialogFragment$$ViewBinder<T extends com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit'");
    target.mTvEdit = finder.castView(view, R.id.tv_edit, "field 'mTvEdit'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
    target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    // Each row must exist in the layout or binding fails; these rows are not kept in fields.
    view = finder.findRequiredView(source, R.id.ll_top, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_delete, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.llCancel, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvEdit = null;
    target.mTvDelete = null;
  }
}
