/*
 * Connects PanelSelectDialogFragment to its inflated layout. bind finds each view by id in source,
 * stores the list and confirm views in the target's fields, and sends clicks on the confirm and
 * cancel views to the target's click method. unbind clears both fields again.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class PanelSelectDialogFragment$$ViewBinder<T extends PanelSelectDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout has no view with this id, so a renamed id
    // shows up at once.
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'click'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    // DebouncingOnClickListener ignores a second tap that comes right after the first, so a double
    // tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.tvSure = null;
  }
}
