/*
 * Binds the region dialog's list view into the target's field and sends taps on the cancel and
 * confirm labels to the target's click method through debouncing listeners. unbind clears only the
 * list field, because neither label is stored.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class ProjectLocationDialogFragment$$ViewBinder<T extends com.velmetra.velmetra.ui.project.fragment.ProjectLocationDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The confirm label gets a listener too, but the target's click acts only on the cancel id.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
