/*
 * Connects the status-picker screen's views to SetStatusManActivity. bind first lets the base
 * binder attach the shared views, then stores the message container and list found by id, and
 * sends confirm-button taps to the activity's click method. unbind drops the two field references
 * after the base unbind.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class SetStatusManActivity$$ViewBinder<T extends SetStatusManActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    // The confirm button gets no field, only a DebouncingOnClickListener that ignores a second tap
    // that comes straight after the first.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mClMessage = null;
    target.rv = null;
  }
}
