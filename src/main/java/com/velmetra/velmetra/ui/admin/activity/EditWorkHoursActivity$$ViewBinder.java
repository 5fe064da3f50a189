/*
 * Connects EditWorkHoursActivity's week label, time label and seven day inputs to the layout, and
 * sends taps on tv_sure to the activity's click method. unbind clears the same fields after the
 * base binder has cleared its own.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class EditWorkHoursActivity$$ViewBinder<T extends EditWorkHoursActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the fields it owns are set before this screen's fields.
    super.bind(finder, target, source);
    View view;
    // Each required lookup fails with an error naming the quoted field when the id is missing, and
    // castView fails the same way on a view of the wrong type.
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
    target.tvWeek = finder.castView(view, R.id.tv_week, "field 'tvWeek'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.et_mon, "field 'etMon'");
    target.etMon = finder.castView(view, R.id.et_mon, "field 'etMon'");
    view = finder.findRequiredView(source, R.id.et_tue, "field 'etTue'");
    target.etTue = finder.castView(view, R.id.et_tue, "field 'etTue'");
    view = finder.findRequiredView(source, R.id.et_wed, "field 'etWed'");
    target.etWed = finder.castView(view, R.id.et_wed, "field 'etWed'");
    view = finder.findRequiredView(source, R.id.et_thu, "field 'etThu'");
    target.etThu = finder.castView(view, R.id.et_thu, "field 'etThu'");
    view = finder.findRequiredView(source, R.id.et_fri, "field 'etFri'");
    target.etFri = finder.castView(view, R.id.et_fri, "field 'etFri'");
    view = finder.findRequiredView(source, R.id.et_sat, "field 'etSat'");
    target.etSat = finder.castView(view, R.id.et_sat, "field 'etSat'");
    view = finder.findRequiredView(source, R.id.et_sun, "field 'etSun'");
    target.etSun = finder.castView(view, R.id.et_sun, "field 'etSun'");
    // tv_sure is looked up only for its click listener, so the description names just the method;
    // the debouncing listener drops rapid repeat taps before calling click.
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
    super.unbind(target);
    target.tvWeek = null;
    target.tvTime = null;
    target.etMon = null;
    target.etTue = null;
    target.etWed = null;
    target.etThu = null;
    target.etFri = null;
    target.etSat = null;
    target.etSun = null;
  }
}
