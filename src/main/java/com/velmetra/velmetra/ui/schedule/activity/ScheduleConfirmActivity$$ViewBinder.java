/*
 * Binds ScheduleConfirmActivity's own view fields to views in its layout, after the base binder
 * has set up the inherited ones, and clears them again on unbind. Each lookup goes through
 * findRequiredView, so a missing id stops binding with the quoted field description. castView
 * converts the view to the field's declared type. The submit view also gets a click listener that
 * forwards to the activity's click method, which is what starts the reply request.
 */
package com.velmetra.velmetra.ui.schedule.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ScheduleConfirmActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.schedule.activity.ScheduleConfirmActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the inherited fields are set before this class sets its own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img_head_man, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head_man, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.tv_application_name, "field 'tvApplicationName'");
    target.tvApplicationName = finder.castView(view, R.id.tv_application_name, "field 'tvApplicationName'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    // v1 is declared as a plain View, so it is assigned directly without a cast.
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb2, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.rg1, "field 'rg1'");
    target.rg1 = finder.castView(view, R.id.rg1, "field 'rg1'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'click'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    // The debouncing listener suppresses rapid repeat taps before they reach click. click then
    // disables tvSubmit, so one tap sends one reply.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
  }

  @Override public void unbind(T target) {
    // The base fields are cleared first and these afterwards, so the activity holds no view
    // references once unbound. The listener stays attached to the view itself.
    super.unbind(target);

    target.imgHead = null;
    target.tvApplicationName = null;
    target.tvStatus = null;
    target.v1 = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rg1 = null;
    target.tvReason = null;
    target.etContent = null;
    target.tvSubmit = null;
  }
}
