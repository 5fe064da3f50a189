/*
 * Binds the choose-date screen's views to ChoseNoonActivity's fields and wires its confirm button
 * to the activity's click method, following ButterKnife's generated-binder pattern. bind looks up
 * each view by id in the source, casts it to the field's type and stores it on the target; unbind
 * clears those same fields after the parent binder has run.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.wx.wheelview.widget.WheelView;

/**
 * Generic over T so that a binder for a subclass of ChoseNoonActivity can extend this one and
 * reuse its bindings.
 */
public class ChoseNoonActivity$$ViewBinder<T extends ChoseNoonActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the parent binder first so the fields ChoseNoonActivity inherits from BaseActivity are
    // filled before this screen's own views.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout, and castView throws if the
    // view's type does not match; the quoted string names the field in that error message.
    view = finder.findRequiredView(source, R.id.tv_month_day, "field 'mTextMonthDay'");
    target.mTextMonthDay = (TextView) finder.castView(view, R.id.tv_month_day, "field 'mTextMonthDay'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mTextYear'");
    target.mTextYear = (TextView) finder.castView(view, R.id.tv_year, "field 'mTextYear'");
    view = finder.findRequiredView(source, R.id.tv_lunar, "field 'mTextLunar'");
    target.mTextLunar = (TextView) finder.castView(view, R.id.tv_lunar, "field 'mTextLunar'");
    view = finder.findRequiredView(source, R.id.tv_current_day, "field 'mTextCurrentDay'");
    target.mTextCurrentDay = (TextView) finder.castView(view, R.id.tv_current_day, "field 'mTextCurrentDay'");
    view = finder.findRequiredView(source, R.id.calendarView, "field 'mCalendarView'");
    target.mCalendarView = (CalendarView) finder.castView(view, R.id.calendarView, "field 'mCalendarView'");
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'mRelativeTool'");
    target.mRelativeTool = (RelativeLayout) finder.castView(view, R.id.rl_tool, "field 'mRelativeTool'");
    // The tv_time field is filled from the view with id tv_money_tag, so layout edits must keep
    // that id.
    view = finder.findRequiredView(source, R.id.tv_money_tag, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_money_tag, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.calendarLayout, "field 'mCalendarLayout'");
    target.mCalendarLayout = (CalendarLayout) finder.castView(view, R.id.calendarLayout, "field 'mCalendarLayout'");
    // Three wheels are bound: wv, wv1 and wv2.
    view = finder.findRequiredView(source, R.id.wv, "field 'myWheelView'");
    target.myWheelView = (WheelView) finder.castView(view, R.id.wv, "field 'myWheelView'");
    view = finder.findRequiredView(source, R.id.wv1, "field 'myWheelView1'");
    target.myWheelView1 = (WheelView) finder.castView(view, R.id.wv1, "field 'myWheelView1'");
    view = finder.findRequiredView(source, R.id.wv2, "field 'myWheelView2'");
    target.myWheelView2 = (WheelView) finder.castView(view, R.id.wv2, "field 'myWheelView2'");
    view = finder.findRequiredView(source, R.id.tv_range, "field 'mTvRange'");
    target.mTvRange = (TextView) finder.castView(view, R.id.tv_range, "field 'mTvRange'");
    // tv_sure gets no field; only its click is wired, and the "method 'click'" text labels the
    // error if the view is missing.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on confirm does not call
    // click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Dropping the references lets the views be collected with the activity; the click listener
    // set in bind stays on the view.
    target.mTextMonthDay = null;
    target.mTextYear = null;
    target.mTextLunar = null;
    target.mTextCurrentDay = null;
    target.mCalendarView = null;
    target.mRelativeTool = null;
    target.tv_time = null;
    target.mCalendarLayout = null;
    target.myWheelView = null;
    target.myWheelView1 = null;
    target.myWheelView2 = null;
    target.mTvRange = null;
  }
}
