/*
 * Connects PictureDialogFragment to its layout. bind stores the two label views in the target's
 * fields. It also sends clicks on the camera row, the album or file row and the cancel row to the
 * target's single click method, which tells them apart by view id. unbind clears only the two
 * label fields.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class PictureDialogFragment$$ViewBinder<T extends PictureDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The two labels are kept so that initView can set their text; the rows around them receive
    // the taps.
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit'");
    target.mTvEdit = finder.castView(view, R.id.tv_edit, "field 'mTvEdit'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
    target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    // All three rows share one click method, so a new row needs a matching case there.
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

  /**
   * The click listeners set in bind are left on the views; only the field references are cleared.
   */
  @Override
  public void unbind(T target) {
    target.mTvEdit = null;
    target.mTvDelete = null;
  }
}
