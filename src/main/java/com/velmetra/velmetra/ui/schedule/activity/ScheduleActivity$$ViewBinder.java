/*
 * Wires the schedule screen's views and click handlers into a ScheduleActivity once the base
 * binder has done its own binding. bind looks up each required view by id and stores four of them
 * in the activity's fields. Taps on the project label, the confirm button and the add icon go to
 * the activity's click method through ButterKnife's debouncing listeners. unbind lets the base
 * binder clear its part, then nulls the four fields.
 */
package com.velmetra.velmetra.ui.schedule.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ScheduleActivity$$ViewBinder<T extends ScheduleActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The tv_project view is stored under the name tvStatus and also gets a click handler.
    // findRequiredView fails with an error naming the quoted field or method if the layout lacks
    // the id.
    view = finder.findRequiredView(source, R.id.tv_project, "field 'tvStatus' and method 'click'");
    target.tvStatus = finder.castView(view, R.id.tv_project, "field 'tvStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
    target.img_head = finder.castView(view, R.id.img_head, "field 'img_head'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    // tv_sure and img_add are bound only for clicks and are not kept in fields.
    // ScheduleActivity.click has a case for img_add but none for tv_sure.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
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

    // Only the fields are cleared; the click listeners stay on the views.
    target.tvStatus = null;
    target.img_head = null;
    target.rv = null;
    target.smartRefreshLayout = null;
  }
}
