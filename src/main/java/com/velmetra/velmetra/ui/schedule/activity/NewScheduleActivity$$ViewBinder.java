/*
 * Binds NewScheduleActivity's layout views to its fields and sends their clicks to its click(View)
 * method, and clears those fields again on unbind. bind first lets the parent binder attach its
 * own views. It then looks up each id with findRequiredView, casts the view to the field's type,
 * and for clickable ids attaches a listener that forwards to target.click. unbind runs the
 * parent's unbind first, then nulls only the fields this class set. The click listeners stay on
 * the views.
 */
package com.velmetra.velmetra.ui.schedule.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.MyGridView;

public class NewScheduleActivity$$ViewBinder<T extends NewScheduleActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each required lookup throws if the id is absent from the inflated layout, so a layout change
   * that drops one of these ids fails here when the screen opens, not later in the activity.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted description is used only in the error message for a missing or mistyped view. It
    // names the field and, where one is bound, the click method.
    view = finder.findRequiredView(source, R.id.et_title, "field 'mEtTitle'");
    target.mEtTitle = finder.castView(view, R.id.et_title, "field 'mEtTitle'");
    view = finder.findRequiredView(source, R.id.tv_chose_project, "field 'mTvChoseProject' and method 'click'");
    target.mTvChoseProject = finder.castView(view, R.id.tv_chose_project, "field 'mTvChoseProject'");
    // DebouncingOnClickListener ignores a click that arrives right after another debounced click.
    // A fast double tap therefore reaches target.click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.tv_start_time, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
    target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.et_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.gv_participant, "field 'mGvParticipant'");
    target.mGvParticipant = finder.castView(view, R.id.gv_participant, "field 'mGvParticipant'");
    view = finder.findRequiredView(source, R.id.tv_chose_participant, "field 'mTvChoseParticipant'");
    target.mTvChoseParticipant = finder.castView(view, R.id.tv_chose_participant, "field 'mTvChoseParticipant'");
    view = finder.findRequiredView(source, R.id.s_open, "field 'mSOpen'");
    target.mSOpen = finder.castView(view, R.id.s_open, "field 'mSOpen'");
    // The submit view is stored in a field and also made clickable. A repeated tap is debounced,
    // so it does not start two uploads from one gesture.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'click'");
    target.mTvSubmit = finder.castView(view, R.id.tv_submit, "field 'mTvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_repeat, "field 'tvRepeat'");
    target.tvRepeat = finder.castView(view, R.id.tv_repeat, "field 'tvRepeat'");
    view = finder.findRequiredView(source, R.id.rl_project, "field 'rlProject'");
    target.rlProject = finder.castView(view, R.id.rl_project, "field 'rlProject'");
    // The two time rows, the copy row and tv_click are bound for clicks only. No field holds them,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_start_time, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_end_time, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_copy, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_click, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls every field assigned in bind so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtTitle = null;
    target.mTvChoseProject = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mEtAddress = null;
    target.mEtContent = null;
    target.mGvParticipant = null;
    target.mTvChoseParticipant = null;
    target.mSOpen = null;
    target.mTvSubmit = null;
    target.tvRepeat = null;
    target.rlProject = null;
  }
}
