/*
 * Binds WorkTimeListActivity's refresh layout, message area and list to its fields, and sends taps
 * on two buttons to its click method. The base binder runs first so the shared views are set. bind
 * looks up each view by id as required, casts it to the field's type and stores it. unbind clears
 * those same fields after the base unbind.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class WorkTimeListActivity$$ViewBinder<T extends WorkTimeListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent; the text names the field in that error.
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    // DebouncingOnClickListener drops a tap that comes right after one it has just handled, so a
    // double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    // Both buttons share one click method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the listeners stay on their views.
    target.smartRefreshLayout = null;
    target.mClMessage = null;
    target.rv = null;
  }
}
