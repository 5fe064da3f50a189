/*
 * Connects each view field of the work-time fill-in screen to its view in the layout when bind
 * runs, and clears those fields again in unbind. bind first lets the base-activity binder fill the
 * inherited fields. It then looks up each id as a required view, casts it to the field's declared
 * type and stores it on the target. Five of the views (rl_top, rl_add, cv_back, tv_save and
 * tv_submit) also get a debounced click listener that passes the tapped view to target.click.
 * unbind calls the base unbind and then sets all seventeen fields to null.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

/**
 * T is NewWorkTimeFillInActivity or a subclass of it, and the same T is passed up to the base
 * activity's binder.
 */
public class NewWorkTimeFillInActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.admin.activity.NewWorkTimeFillInActivity> extends com.velmetra.velmetra.base.BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fields are bound before these, so the target's inherited views are already set by
    // the time any click listener below can fire.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with this quoted description when the id is not in the bound layout,
    // so every id listed here must exist in that layout.
    view = finder.findRequiredView(source, R.id.tv_application_name, "field 'tvApplicationName'");
    // castView casts to the field's declared type, and a layout view of another type fails here
    // with the same field name in the message.
    target.tvApplicationName = finder.castView(view, R.id.tv_application_name, "field 'tvApplicationName'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop' and method 'click'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    // The debounced listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // click tells the five views apart by the id of the view passed in, so this listener can
        // be shared unchanged.
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'click'");
    target.rlAdd = finder.castView(view, R.id.rl_add, "field 'rlAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chose_approval, "field 'tvChoseApproval'");
    target.tvChoseApproval = finder.castView(view, R.id.tv_chose_approval, "field 'tvChoseApproval'");
    view = finder.findRequiredView(source, R.id.gv_approval, "field 'gvApproval'");
    target.gvApproval = finder.castView(view, R.id.gv_approval, "field 'gvApproval'");
    view = finder.findRequiredView(source, R.id.rl_approval, "field 'rlApproval'");
    target.rlApproval = finder.castView(view, R.id.rl_approval, "field 'rlApproval'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.cv_approval, "field 'cvApproval'");
    target.cvApproval = finder.castView(view, R.id.cv_approval, "field 'cvApproval'");
    view = finder.findRequiredView(source, R.id.cv_back, "field 'cvBack' and method 'click'");
    target.cvBack = finder.castView(view, R.id.cv_back, "field 'cvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    target.srlRefresh = finder.castView(view, R.id.srl_refresh, "field 'srlRefresh'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'click'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'click'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTotal, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tvTotal, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
  }

  /**
   * The base fields are cleared first, then every field that bind set, so the activity keeps no
   * reference to these views after unbind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvApplicationName = null;
    target.tvStatus = null;
    target.rlTop = null;
    target.rv = null;
    target.tvAdd = null;
    target.rlAdd = null;
    target.tvChoseApproval = null;
    target.gvApproval = null;
    target.rlApproval = null;
    target.lv = null;
    target.cvApproval = null;
    target.cvBack = null;
    target.srlRefresh = null;
    target.tvSave = null;
    target.tvSubmit = null;
    target.tvTotal = null;
    target.llBottom = null;
  }
}
