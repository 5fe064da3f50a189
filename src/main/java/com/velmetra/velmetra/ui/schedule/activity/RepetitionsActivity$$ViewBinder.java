/*
 * Connects a RepetitionsActivity to its inflated layout. bind looks up twenty views by resource id
 * and casts each into the matching field of the activity, then wires three views to the activity's
 * click method. unbind later clears those twenty fields. Both methods call the base binder before
 * doing their own work. bind must run before the activity touches any of these fields, and after
 * unbind they are null again.
 */
package com.velmetra.velmetra.ui.schedule.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

/**
 * The type bound T lets one binder fill any subclass of RepetitionsActivity, since it only writes
 * fields and calls click declared there.
 */
public class RepetitionsActivity$$ViewBinder<T extends RepetitionsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Running the base binder first keeps a parent-then-child order, so any lookups it makes
    // happen before the ones below.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with an exception carrying this description if tv_day is absent from
    // the layout. A renamed or deleted id therefore breaks binding at once instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay' and method 'click'");
    // castView converts to the field's declared type, TextView here. A view of another class under
    // this id fails the cast with the same description.
    target.mTvDay = finder.castView(view, R.id.tv_day, "field 'mTvDay'");
    // The debouncing listener drops a click that arrives before the re-enable posted by the
    // previous debounced click has run, so a quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // From here to the last field, each pair repeats the same required lookup and cast, with no
    // listener attached.
    view = finder.findRequiredView(source, R.id.tv_frequency, "field 'mTvFrequency'");
    target.mTvFrequency = finder.castView(view, R.id.tv_frequency, "field 'mTvFrequency'");
    view = finder.findRequiredView(source, R.id.cb_sun, "field 'mCbSun'");
    target.mCbSun = finder.castView(view, R.id.cb_sun, "field 'mCbSun'");
    view = finder.findRequiredView(source, R.id.cb_mon, "field 'mCbMon'");
    target.mCbMon = finder.castView(view, R.id.cb_mon, "field 'mCbMon'");
    view = finder.findRequiredView(source, R.id.cb_tue, "field 'mCbTue'");
    target.mCbTue = finder.castView(view, R.id.cb_tue, "field 'mCbTue'");
    view = finder.findRequiredView(source, R.id.cb_wed, "field 'mCbWed'");
    target.mCbWed = finder.castView(view, R.id.cb_wed, "field 'mCbWed'");
    view = finder.findRequiredView(source, R.id.cb_thu, "field 'mCbThu'");
    target.mCbThu = finder.castView(view, R.id.cb_thu, "field 'mCbThu'");
    view = finder.findRequiredView(source, R.id.cb_fri, "field 'mCbFri'");
    target.mCbFri = finder.castView(view, R.id.cb_fri, "field 'mCbFri'");
    view = finder.findRequiredView(source, R.id.cb_sat, "field 'mCbSat'");
    target.mCbSat = finder.castView(view, R.id.cb_sat, "field 'mCbSat'");
    view = finder.findRequiredView(source, R.id.tv_month_day, "field 'mTvMonthDay'");
    target.mTvMonthDay = finder.castView(view, R.id.tv_month_day, "field 'mTvMonthDay'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mTvYear'");
    target.mTvYear = finder.castView(view, R.id.tv_year, "field 'mTvYear'");
    view = finder.findRequiredView(source, R.id.tv_lunar, "field 'mTvLunar'");
    target.mTvLunar = finder.castView(view, R.id.tv_lunar, "field 'mTvLunar'");
    view = finder.findRequiredView(source, R.id.ib_calendar, "field 'mIbCalendar'");
    target.mIbCalendar = finder.castView(view, R.id.ib_calendar, "field 'mIbCalendar'");
    view = finder.findRequiredView(source, R.id.tv_current_day, "field 'mTvCurrentDay'");
    target.mTvCurrentDay = finder.castView(view, R.id.tv_current_day, "field 'mTvCurrentDay'");
    view = finder.findRequiredView(source, R.id.fl_current, "field 'mFlCurrent'");
    target.mFlCurrent = finder.castView(view, R.id.fl_current, "field 'mFlCurrent'");
    view = finder.findRequiredView(source, R.id.rl_cal_container, "field 'mRlContainer'");
    target.mRlContainer = finder.castView(view, R.id.rl_cal_container, "field 'mRlContainer'");
    view = finder.findRequiredView(source, R.id.calendarView, "field 'mCalendarView'");
    target.mCalendarView = finder.castView(view, R.id.calendarView, "field 'mCalendarView'");
    view = finder.findRequiredView(source, R.id.calendarLayout, "field 'mCalendarLayout'");
    target.mCalendarLayout = finder.castView(view, R.id.calendarLayout, "field 'mCalendarLayout'");
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.ll_cb_container, "field 'mLlCbContainer'");
    target.mLlCbContainer = finder.castView(view, R.id.ll_cb_container, "field 'mLlCbContainer'");
    // tv_sure and img_add are bound only for clicks, and no field in this class receives them.
    // Both route to the same click method, which tells them apart by view id.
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
    // Clears the base binder's state first, mirroring the order used in bind.
    super.unbind(target);
    // Nulling all twenty fields set in bind drops the activity's references to these views. The
    // click listeners stay attached to their views.
    target.mTvDay = null;
    target.mTvFrequency = null;
    target.mCbSun = null;
    target.mCbMon = null;
    target.mCbTue = null;
    target.mCbWed = null;
    target.mCbThu = null;
    target.mCbFri = null;
    target.mCbSat = null;
    target.mTvMonthDay = null;
    target.mTvYear = null;
    target.mTvLunar = null;
    target.mIbCalendar = null;
    target.mTvCurrentDay = null;
    target.mFlCurrent = null;
    target.mRlContainer = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.mClMessage = null;
    target.mLlCbContainer = null;
  }
}
