/*
 * Binds ChoseTimeActivity's views to its fields and routes clicks on the tv_sure view to its click
 * method. bind first lets the base binder fill the inherited fields, then looks up each view by
 * resource id and casts it to the field's type. unbind clears the same fields after the base class
 * clears its own. bind must run before the activity touches these fields, and the activity must
 * not use them after unbind.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.wx.wheelview.widget.WheelView;

public class ChoseTimeActivity$$ViewBinder<T extends ChoseTimeActivity>
  extends BaseActivity$$ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // Runs first so the inherited fields from the base binder are set before this class's own
    // fields.
    super.bind(finder, target, source);
    // findRequiredView fails if the layout has no view with this id, and castView fails if the
    // view is not a TextView; the quoted description names the field in that error.
    View view = (View)finder.findRequiredView(source, R.id.tv_month_day, "field 'mTextMonthDay'");
    target.mTextMonthDay = ((TextView)finder.castView(view, R.id.tv_month_day, "field 'mTextMonthDay'"));
    view = (View)finder.findRequiredView(source, R.id.tv_year, "field 'mTextYear'");
    target.mTextYear = ((TextView)finder.castView(view, R.id.tv_year, "field 'mTextYear'"));
    view = (View)finder.findRequiredView(source, R.id.tv_lunar, "field 'mTextLunar'");
    target.mTextLunar = ((TextView)finder.castView(view, R.id.tv_lunar, "field 'mTextLunar'"));
    view = (View)finder.findRequiredView(source, R.id.tv_current_day, "field 'mTextCurrentDay'");
    target.mTextCurrentDay = ((TextView)finder.castView(view, R.id.tv_current_day, "field 'mTextCurrentDay'"));
    view = (View)finder.findRequiredView(source, R.id.calendarView, "field 'mCalendarView'");
    target.mCalendarView = ((CalendarView)finder.castView(view, R.id.calendarView, "field 'mCalendarView'"));
    view = (View)finder.findRequiredView(source, R.id.rl_tool, "field 'mRelativeTool'");
    target.mRelativeTool = ((RelativeLayout)finder.castView(view, R.id.rl_tool, "field 'mRelativeTool'"));
    view = (View)finder.findRequiredView(source, R.id.rl_top_end, "field 'rlTopEnd'");
    target.rlTopEnd = ((RelativeLayout)finder.castView(view, R.id.rl_top_end, "field 'rlTopEnd'"));
    view = (View)finder.findRequiredView(source, R.id.rlHourTitle, "field 'rlHourTitle'");
    target.rlHourTitle = ((RelativeLayout)finder.castView(view, R.id.rlHourTitle, "field 'rlHourTitle'"));
    view = (View)finder.findRequiredView(source, R.id.rlContent, "field 'rlContent'");
    target.rlContent = ((RelativeLayout)finder.castView(view, R.id.rlContent, "field 'rlContent'"));
    // The view with id tv_money_tag becomes the activity's tv_time field; the activity writes the
    // picked hour:minute into it and returns that text.
    view = (View)finder.findRequiredView(source, R.id.tv_money_tag, "field 'tv_time'");
    target.tv_time = ((TextView)finder.castView(view, R.id.tv_money_tag, "field 'tv_time'"));
    view = (View)finder.findRequiredView(source, R.id.calendarLayout, "field 'mCalendarLayout'");
    target.mCalendarLayout = ((CalendarLayout)finder.castView(view, R.id.calendarLayout, "field 'mCalendarLayout'"));
    // The three WheelView ids wv, wv1 and wv2 map to myWheelView, myWheelView1 and myWheelView2.
    // The activity fills wv1 with hours and wv2 with minutes.
    view = (View)finder.findRequiredView(source, R.id.wv, "field 'myWheelView'");
    target.myWheelView = ((WheelView)finder.castView(view, R.id.wv, "field 'myWheelView'"));
    view = (View)finder.findRequiredView(source, R.id.wv1, "field 'myWheelView1'");
    target.myWheelView1 = ((WheelView)finder.castView(view, R.id.wv1, "field 'myWheelView1'"));
    view = (View)finder.findRequiredView(source, R.id.wv2, "field 'myWheelView2'");
    target.myWheelView2 = ((WheelView)finder.castView(view, R.id.wv2, "field 'myWheelView2'"));
    view = (View)finder.findRequiredView(source, R.id.tv_range, "field 'mTvRange'");
    target.mTvRange = ((TextView)finder.castView(view, R.id.tv_range, "field 'mTvRange'"));
    view = (View)finder.findRequiredView(source, R.id.s_open, "field 'sOpen'");
    target.sOpen = ((Switch)finder.castView(view, R.id.s_open, "field 'sOpen'"));
    ((View)finder.findRequiredView(source, R.id.tv_sure, "method 'click'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a
      // fast double tap calls click once and does not return the result twice.
      @Override
      public void doClick(View v)
      {
        // click builds the returned time from the activity's fields, sets the result and finishes
        // the activity.
        target.click(v);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    // Lets the base binder release its own fields before this class nulls the fields it bound.
    super.unbind(target);
    // Drops each reference set in bind, so the activity does not hold views after unbind and any
    // later use of these fields gets null.
    target.mTextMonthDay = null;
    target.mTextYear = null;
    target.mTextLunar = null;
    target.mTextCurrentDay = null;
    target.mCalendarView = null;
    target.mRelativeTool = null;
    target.rlTopEnd = null;
    target.rlHourTitle = null;
    target.rlContent = null;
    target.tv_time = null;
    target.mCalendarLayout = null;
    target.myWheelView = null;
    target.myWheelView1 = null;
    target.myWheelView2 = null;
    target.mTvRange = null;
    target.sOpen = null;
  }
}
