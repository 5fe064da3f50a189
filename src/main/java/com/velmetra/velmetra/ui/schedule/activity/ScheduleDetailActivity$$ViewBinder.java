/*
 * Connects the schedule detail layout to ScheduleDetailActivity. bind looks up each view by id in
 * source through the Finder, casts it to the target field's type and stores it, and gives seven of
 * the views a listener that forwards clicks to the activity's click method. unbind sets the same
 * fields back to null. Both methods call the base binder first, so the base class's views are
 * handled before this class's.
 */
package com.velmetra.velmetra.ui.schedule.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class ScheduleDetailActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.schedule.activity.ScheduleDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception naming the quoted member when the id is
   * absent from source. A layout missing any of these ids therefore fails here at bind time, not
   * later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base class's views and listeners are set before the schedule-specific ones
    // are added.
    super.bind(finder, target, source);

    // One local is reused for every lookup. Each listener reads target, not view, so reassigning
    // it later does not change what a listener calls.
    View view;
    view = finder.findRequiredView(source, R.id.tv_schedule_title, "field 'mTvScheduleTitle'");
    // castView checks the found view against the field's declared type and reports the same member
    // text if it does not match.
    target.mTvScheduleTitle = finder.castView(view, R.id.tv_schedule_title, "field 'mTvScheduleTitle'");
    view = finder.findRequiredView(source, R.id.tv_link_project, "field 'mTvLinkProject' and method 'click'");
    target.mTvLinkProject = finder.castView(view, R.id.tv_link_project, "field 'mTvLinkProject'");
    // Debouncing drops further clicks until the listener re-enables itself on the main thread, so
    // a double tap reaches click once. click tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_time_end, "field 'mTvTimeEnd'");
    target.mTvTimeEnd = finder.castView(view, R.id.tv_time_end, "field 'mTvTimeEnd'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_repeat, "field 'mTvRepeat'");
    target.mTvRepeat = finder.castView(view, R.id.tv_repeat, "field 'mTvRepeat'");
    view = finder.findRequiredView(source, R.id.tv_contact_numer, "field 'tvContactNumer'");
    target.tvContactNumer = finder.castView(view, R.id.tv_contact_numer, "field 'tvContactNumer'");
    view = finder.findRequiredView(source, R.id.ll_reply, "field 'llReply'");
    target.llReply = finder.castView(view, R.id.ll_reply, "field 'llReply'");
    view = finder.findRequiredView(source, R.id.img_invisible, "field 'imgInvisible'");
    target.imgInvisible = finder.castView(view, R.id.img_invisible, "field 'imgInvisible'");
    view = finder.findRequiredView(source, R.id.rl_contact, "field 'rlContact' and method 'click'");
    // rlContact is typed as a plain View, so it is stored without a cast; the same holds for v1 to
    // v6.
    target.rlContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v2, "field 'v2'");
    target.v2 = view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.cv_approval, "field 'cvApproval'");
    target.cvApproval = finder.castView(view, R.id.cv_approval, "field 'cvApproval'");
    // The layout id gv feeds the field mGvParticipant; the quoted text names the field, not the
    // id.
    view = finder.findRequiredView(source, R.id.gv, "field 'mGvParticipant'");
    target.mGvParticipant = finder.castView(view, R.id.gv, "field 'mGvParticipant'");
    view = finder.findRequiredView(source, R.id.ll1, "field 'll1'");
    target.ll1 = finder.castView(view, R.id.ll1, "field 'll1'");
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.ll2, "field 'll2'");
    target.ll2 = finder.castView(view, R.id.ll2, "field 'll2'");
    view = finder.findRequiredView(source, R.id.v6, "field 'v6'");
    target.v6 = view;
    view = finder.findRequiredView(source, R.id.rl_time, "field 'rlTime'");
    target.rlTime = finder.castView(view, R.id.rl_time, "field 'rlTime'");
    view = finder.findRequiredView(source, R.id.v3, "field 'v3'");
    target.v3 = view;
    view = finder.findRequiredView(source, R.id.ll3, "field 'll3'");
    target.ll3 = finder.castView(view, R.id.ll3, "field 'll3'");
    view = finder.findRequiredView(source, R.id.v4, "field 'v4'");
    target.v4 = view;
    view = finder.findRequiredView(source, R.id.rl_tag, "field 'rlTag'");
    target.rlTag = finder.castView(view, R.id.rl_tag, "field 'rlTag'");
    view = finder.findRequiredView(source, R.id.v5, "field 'v5'");
    target.v5 = view;
    view = finder.findRequiredView(source, R.id.rl_add_participant, "field 'rlAddParticipant' and method 'click'");
    target.rlAddParticipant = finder.castView(view, R.id.rl_add_participant, "field 'rlAddParticipant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_link_right, "field 'imgLinkRight'");
    target.imgLinkRight = finder.castView(view, R.id.img_link_right, "field 'imgLinkRight'");
    view = finder.findRequiredView(source, R.id.img_time, "field 'imgTime'");
    target.imgTime = finder.castView(view, R.id.img_time, "field 'imgTime'");
    view = finder.findRequiredView(source, R.id.img_time_right, "field 'imgTimeRight'");
    target.imgTimeRight = finder.castView(view, R.id.img_time_right, "field 'imgTimeRight'");
    view = finder.findRequiredView(source, R.id.img_address_right, "field 'imgAddressRight'");
    target.imgAddressRight = finder.castView(view, R.id.img_address_right, "field 'imgAddressRight'");
    view = finder.findRequiredView(source, R.id.img_des, "field 'imgDes'");
    target.imgDes = finder.castView(view, R.id.img_des, "field 'imgDes'");
    view = finder.findRequiredView(source, R.id.img_right, "field 'imgRight'");
    target.imgRight = finder.castView(view, R.id.img_right, "field 'imgRight'");
    // The next four ids get a click listener and no field here; the activity reaches tvSure and
    // imgAdd through fields of its base class.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_left, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_right, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears every field that bind set in this class; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    // The base binder clears its own fields first, in the same order as in bind.
    super.unbind(target);

    target.mTvScheduleTitle = null;
    target.mTvLinkProject = null;
    target.mTvTime = null;
    target.mTvTimeEnd = null;
    target.mTvAddress = null;
    target.mTvContent = null;
    target.mTvRepeat = null;
    target.tvContactNumer = null;
    target.llReply = null;
    target.imgInvisible = null;
    target.rlContact = null;
    target.v2 = null;
    target.lv = null;
    target.cvApproval = null;
    target.mGvParticipant = null;
    target.ll1 = null;
    target.v1 = null;
    target.ll2 = null;
    target.v6 = null;
    target.rlTime = null;
    target.v3 = null;
    target.ll3 = null;
    target.v4 = null;
    target.rlTag = null;
    target.v5 = null;
    target.rlAddParticipant = null;
    target.imgLinkRight = null;
    target.imgTime = null;
    target.imgTimeRight = null;
    target.imgAddressRight = null;
    target.imgDes = null;
    target.imgRight = null;
  }
}
