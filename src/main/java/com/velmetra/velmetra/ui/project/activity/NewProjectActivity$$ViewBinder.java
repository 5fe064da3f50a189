/*
 * Binds NewProjectActivity's view fields to the inflated layout and sends its clicks to the
 * activity's click method. bind first lets the base binder run. It then looks up each required
 * view by resource id, casts it into the matching field on the target, and attaches debouncing
 * listeners that all forward to target.click, which tells the views apart by id. unbind calls the
 * base unbind and then nulls every field that bind assigned, so the activity may read those fields
 * only between bind and unbind.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.MyGridView;

/**
 * The bound T lets this binder write straight into the activity's package-visible fields; the
 * parent binder handles whatever it covers before this class adds its own views.
 */
public class NewProjectActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.project.activity.NewProjectActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Runs before any lookup here. The activity's initView uses tvTitle, imgAdd and tvSearch,
    // which this binder never assigns, so they have to come from the parent binding.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the description when the id is missing from the layout. The
    // description names the field so that error points at it. castView then converts the view to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'mTvCategory'");
    target.mTvCategory = finder.castView(view, R.id.tv_category, "field 'mTvCategory'");
    view = finder.findRequiredView(source, R.id.et_progress, "field 'mEtProgress'");
    target.mEtProgress = finder.castView(view, R.id.et_progress, "field 'mEtProgress'");
    view = finder.findRequiredView(source, R.id.et_sq, "field 'mEtSq'");
    target.mEtSq = finder.castView(view, R.id.et_sq, "field 'mEtSq'");
    view = finder.findRequiredView(source, R.id.et_size, "field 'mEtSize'");
    target.mEtSize = finder.castView(view, R.id.et_size, "field 'mEtSize'");
    view = finder.findRequiredView(source, R.id.et_location, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.et_location, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.et_introduction, "field 'mEtIntroduction'");
    target.mEtIntroduction = finder.castView(view, R.id.et_introduction, "field 'mEtIntroduction'");
    view = finder.findRequiredView(source, R.id.gv, "field 'mGv'");
    target.mGv = finder.castView(view, R.id.gv, "field 'mGv'");
    // tv_submit is both stored in a field and given a click handler, hence the combined
    // description. The same view reference is reused for setOnClickListener just below.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'click'");
    target.mTvSubmit = finder.castView(view, R.id.tv_submit, "field 'mTvSubmit'");
    // DebouncingOnClickListener drops a click that follows too closely on one already handled, so
    // a quick double tap on submit does not start two uploads.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tvStartTime, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tvEndTime, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.etBudget, "field 'etBudget'");
    target.etBudget = finder.castView(view, R.id.etBudget, "field 'etBudget'");
    // The location, category, start-time and end-time rows are looked up only to attach listeners.
    // No field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_location, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_category, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlStartTime, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlEndTime, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The parent's fields are released first, then each field bound here is set to null. Listeners
    // attached in bind are left on the views.
    super.unbind(target);
    target.mClMessage = null;
    target.mEtName = null;
    target.mEtCode = null;
    target.mTvLocation = null;
    target.mTvCategory = null;
    target.mEtProgress = null;
    target.mEtSq = null;
    target.mEtSize = null;
    target.mEtAddress = null;
    target.mEtIntroduction = null;
    target.mGv = null;
    target.mTvSubmit = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.etBudget = null;
  }
}
