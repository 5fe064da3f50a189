/*
 * Binds the views of RepeatActivity's layout into the activity's fields and wires its click
 * handling, then clears those fields again on unbind. bind first lets the base binder do its work.
 * Then, for each id, it looks up the required view in the source, casts it to the field's declared
 * type and stores it on the target. tv_day and tv_sure also get a debounced listener that forwards
 * to the target's click method. unbind runs the base first and then nulls each field set here, so
 * it only makes sense after bind.
 */
package com.velmetra.velmetra.ui.schedule.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class RepeatActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.schedule.activity.RepeatActivity>
		extends com.velmetra.velmetra.base.BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The base binder runs first so whatever it sets on the target is in place before the
		// fields below are assigned.
		super.bind(finder, target, source);

		View view;
		// findRequiredView fails with the quoted description when the layout has no view with this
		// id, so every id used below must exist in activity_repeat; here the same view becomes
		// both the field and a click source.
		view = (View) finder.findRequiredView(source, R.id.tv_day, "field 'tvDay' and method 'click'");
		target.tvDay = finder.castView(view, R.id.tv_day, "field 'tvDay'");
		// The debouncing listener drops repeated taps that arrive in quick succession, so a fast
		// double tap reaches click only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.click(p0);
			}
		});
			// Each following pair repeats the lookup and cast; castView fails with the field
			// description when the view is not of the field's declared type, for example a tv_sun
			// that is not a CheckBox.
			view = (View) finder.findRequiredView(source, R.id.tv_frequency, "field 'tvFrequency'");
		target.tvFrequency = finder.castView(view, R.id.tv_frequency, "field 'tvFrequency'");
			view = (View) finder.findRequiredView(source, R.id.tv_sun, "field 'tvSun'");
		target.tvSun = finder.castView(view, R.id.tv_sun, "field 'tvSun'");
			view = (View) finder.findRequiredView(source, R.id.tv_mon, "field 'tvMon'");
		target.tvMon = finder.castView(view, R.id.tv_mon, "field 'tvMon'");
			view = (View) finder.findRequiredView(source, R.id.tv_tue, "field 'tvTue'");
		target.tvTue = finder.castView(view, R.id.tv_tue, "field 'tvTue'");
			view = (View) finder.findRequiredView(source, R.id.tv_wed, "field 'tvWed'");
		target.tvWed = finder.castView(view, R.id.tv_wed, "field 'tvWed'");
			view = (View) finder.findRequiredView(source, R.id.tv_thu, "field 'tvThu'");
		target.tvThu = finder.castView(view, R.id.tv_thu, "field 'tvThu'");
			view = (View) finder.findRequiredView(source, R.id.tv_fri, "field 'tvFri'");
		target.tvFri = finder.castView(view, R.id.tv_fri, "field 'tvFri'");
			view = (View) finder.findRequiredView(source, R.id.tv_sat, "field 'tvSat'");
		target.tvSat = finder.castView(view, R.id.tv_sat, "field 'tvSat'");
			view = (View) finder.findRequiredView(source, R.id.ll_week, "field 'llWeek'");
		target.llWeek = finder.castView(view, R.id.ll_week, "field 'llWeek'");
			view = (View) finder.findRequiredView(source, R.id.tv_month_day, "field 'tvMonthDay'");
		target.tvMonthDay = finder.castView(view, R.id.tv_month_day, "field 'tvMonthDay'");
			view = (View) finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
		target.tvYear = finder.castView(view, R.id.tv_year, "field 'tvYear'");
			view = (View) finder.findRequiredView(source, R.id.tv_lunar, "field 'tvLunar'");
		target.tvLunar = finder.castView(view, R.id.tv_lunar, "field 'tvLunar'");
			view = (View) finder.findRequiredView(source, R.id.ib_calendar, "field 'ibCalendar'");
		target.ibCalendar = finder.castView(view, R.id.ib_calendar, "field 'ibCalendar'");
			view = (View) finder.findRequiredView(source, R.id.tv_current_day, "field 'tvCurrentDay'");
		target.tvCurrentDay = finder.castView(view, R.id.tv_current_day, "field 'tvCurrentDay'");
			view = (View) finder.findRequiredView(source, R.id.fl_current, "field 'flCurrent'");
		target.flCurrent = finder.castView(view, R.id.fl_current, "field 'flCurrent'");
			view = (View) finder.findRequiredView(source, R.id.rl_tool, "field 'rlTool'");
		target.rlTool = finder.castView(view, R.id.rl_tool, "field 'rlTool'");
			view = (View) finder.findRequiredView(source, R.id.calendarView, "field 'calendarView'");
		target.calendarView = finder.castView(view, R.id.calendarView, "field 'calendarView'");
			view = (View) finder.findRequiredView(source, R.id.calendarLayout, "field 'calendarLayout'");
		target.calendarLayout = finder.castView(view, R.id.calendarLayout, "field 'calendarLayout'");
			// tv_sure is looked up only to attach its listener and is not stored on a field here;
			// its taps reach the same click method as tv_day.
			view = (View) finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(android.view.View p0) {
					target.click(p0);
				}
			});
	}

	@Override
	public void unbind(T target) {
		// After the base unbind, each field assigned in bind is reset to null so the target no
		// longer holds these views; the click listeners stay on the views.
		super.unbind(target);

		target.tvDay = null;
		target.tvFrequency = null;
		target.tvSun = null;
		target.tvMon = null;
		target.tvTue = null;
		target.tvWed = null;
		target.tvThu = null;
		target.tvFri = null;
		target.tvSat = null;
		target.llWeek = null;
		target.tvMonthDay = null;
		target.tvYear = null;
		target.tvLunar = null;
		target.ibCalendar = null;
		target.tvCurrentDay = null;
		target.flCurrent = null;
		target.rlTool = null;
		target.calendarView = null;
		target.calendarLayout = null;
	}
}
