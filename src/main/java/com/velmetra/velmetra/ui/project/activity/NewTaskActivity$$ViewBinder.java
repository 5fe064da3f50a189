/*
 * Connects NewTaskActivity's layout to its fields and to its click handler through ButterKnife's
 * Finder. bind looks up each required view by id in source and casts it into the matching field of
 * target. For the clickable views it also installs a debouncing listener that passes the clicked
 * View to target.click, where the view id picks the action. unbind sets the same fields back to
 * null. Both methods call the superclass first, so the base activity's binder handles its views
 * before these.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velmetra.velmetra.R;

/**
 * T lets this binder serve NewTaskActivity or a subclass. Every field it writes is assigned
 * directly from this package, so those fields in NewTaskActivity cannot be private.
 */
public class NewTaskActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.project.activity.NewTaskActivity> extends com.velmetra.velmetra.base.BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, so every id listed here must exist
   * in the layout. The description string says which field or method needed the view, for that
   * error report.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base class's own views are bound before this class's.
    super.bind(finder, target, source);

    // view is reused for every lookup, so each listener must be attached right after its own
    // lookup and before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.tv_chose_project, "field 'mTvChoseProject' and method 'click'");
    target.mTvChoseProject = finder.castView(view, R.id.tv_chose_project, "field 'mTvChoseProject'");
    // DebouncingOnClickListener drops further clicks, on any debounced view, until a re-enable
    // step posted after the first click has run. A quick double tap therefore starts one picker,
    // not two.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_chose_panel, "field 'mTvChosePanel' and method 'click'");
    target.mTvChosePanel = finder.castView(view, R.id.tv_chose_panel, "field 'mTvChosePanel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.tv_chose_time, "field 'mTvChoseTime'");
    target.mTvChoseTime = finder.castView(view, R.id.tv_chose_time, "field 'mTvChoseTime'");
    view = finder.findRequiredView(source, R.id.tv_chose_status, "field 'mTvChoseStatus' and method 'click'");
    target.mTvChoseStatus = finder.castView(view, R.id.tv_chose_status, "field 'mTvChoseStatus'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_chose_label, "field 'mTvChoseLabel'");
    target.mTvChoseLabel = finder.castView(view, R.id.tv_chose_label, "field 'mTvChoseLabel'");
    // The img_head_man id is stored in the field img_head, whose name differs from the id.
    view = finder.findRequiredView(source, R.id.img_head_man, "field 'img_head'");
    target.img_head = finder.castView(view, R.id.img_head_man, "field 'img_head'");
    view = finder.findRequiredView(source, R.id.rl_head_container, "field 'mRlHeadContainer'");
    target.mRlHeadContainer = finder.castView(view, R.id.rl_head_container, "field 'mRlHeadContainer'");
    view = finder.findRequiredView(source, R.id.rl_project, "field 'rlProject'");
    target.rlProject = finder.castView(view, R.id.rl_project, "field 'rlProject'");
    view = finder.findRequiredView(source, R.id.rl_panel, "field 'rlPanel'");
    target.rlPanel = finder.castView(view, R.id.rl_panel, "field 'rlPanel'");
    // rl_participant_container and tv_click, bound further down, both reach click, which handles
    // the two ids in the same case.
    view = finder.findRequiredView(source, R.id.rl_participant_container, "field 'rl_participant_container' and method 'click'");
    target.rl_participant_container = finder.castView(view, R.id.rl_participant_container, "field 'rl_participant_container'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_add_head_man, "field 'mTvAddHeadMan'");
    target.mTvAddHeadMan = finder.castView(view, R.id.tv_add_head_man, "field 'mTvAddHeadMan'");
    view = finder.findRequiredView(source, R.id.gv_participant, "field 'mGvParticipant'");
    target.mGvParticipant = finder.castView(view, R.id.gv_participant, "field 'mGvParticipant'");
    view = finder.findRequiredView(source, R.id.tv_add_participant, "field 'mTvAddParticipant'");
    target.mTvAddParticipant = finder.castView(view, R.id.tv_add_participant, "field 'mTvAddParticipant'");
    view = finder.findRequiredView(source, R.id.et_introduction, "field 'mEtIntroduction'");
    target.mEtIntroduction = finder.castView(view, R.id.et_introduction, "field 'mEtIntroduction'");
    view = finder.findRequiredView(source, R.id.img_tag_clear, "field 'img_tag_clear' and method 'click'");
    target.img_tag_clear = finder.castView(view, R.id.img_tag_clear, "field 'img_tag_clear'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_time_clear, "field 'img_time_clear' and method 'click'");
    target.img_time_clear = finder.castView(view, R.id.img_time_clear, "field 'img_time_clear'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_participant_clear, "field 'imgParticipantClear'");
    target.imgParticipantClear = finder.castView(view, R.id.img_participant_clear, "field 'imgParticipantClear'");
    // The remaining ids have no field in target. They are looked up only to receive the click
    // listener.
    view = finder.findRequiredView(source, R.id.rl_tag, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_add_master, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_time, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // tv_submit is the route by which click reaches submitTask.
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // img_head_man_clear has no field; click clears the person in charge when it is tapped.
    view = finder.findRequiredView(source, R.id.img_head_man_clear, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_click, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Clears every field bound above, in the same order. Views found only for listeners have no
   * field to clear.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mClMessage = null;
    target.mTvChoseProject = null;
    target.mTvChosePanel = null;
    target.mEtName = null;
    target.mTvChoseTime = null;
    target.mTvChoseStatus = null;
    target.mTvChoseLabel = null;
    target.img_head = null;
    target.mRlHeadContainer = null;
    target.rlProject = null;
    target.rlPanel = null;
    target.rl_participant_container = null;
    target.tv_name = null;
    target.mTvAddHeadMan = null;
    target.mGvParticipant = null;
    target.mTvAddParticipant = null;
    target.mEtIntroduction = null;
    target.img_tag_clear = null;
    target.img_time_clear = null;
    target.imgParticipantClear = null;
  }
}
