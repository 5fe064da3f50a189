/*
 * Binds the views of the reimbursement detail layout to the fields of the target activity, after
 * the base binder has bound its own views. bind looks up each required view by id and casts it to
 * the field's type. It also attaches debouncing click listeners that forward to target.click, one
 * for the pull-back text and one for the confirm button. unbind calls the base unbind and then
 * nulls every field that bind set, so the activity must not touch these views after unbinding.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.MyGridView;
import com.velmetra.velmetra.widget.MyListView;

/**
 * The type parameter lets the binder write the package-visible fields of ReimburseDetailActivity
 * or any subclass of it.
 */
public class ReimburseDetailActivity$$ViewBinder<T extends ReimburseDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The super call binds the views that the base activity declares before this class adds its
    // own.
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws instead of returning null when the id is missing from the layout,
    // and the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = (TextView) finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.img_head_man, "field 'imgHead'");
    target.imgHead = (ImageView) finder.castView(view, R.id.img_head_man, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    // v1 is a plain View, so it needs no cast.
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.tv_type_tag, "field 'tvTypeTag'");
    target.tvTypeTag = (TextView) finder.castView(view, R.id.tv_type_tag, "field 'tvTypeTag'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = (TextView) finder.castView(view, R.id.tv_reason, "field 'tvReason'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view = finder.findRequiredView(source, R.id.lv_detail, "field 'lvDetail'");
    target.lvDetail = (MyListView) finder.castView(view, R.id.lv_detail, "field 'lvDetail'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (MyListView) finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = (MyGridView) finder.castView(view, R.id.gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'tvExplain'");
    target.tvExplain = (TextView) finder.castView(view, R.id.tv_explain, "field 'tvExplain'");
    view = finder.findRequiredView(source, R.id.tv_application_name, "field 'tvApplicationName'");
    target.tvApplicationName = (TextView) finder.castView(view, R.id.tv_application_name, "field 'tvApplicationName'");
    view = finder.findRequiredView(source, R.id.lv_file, "field 'lvFile'");
    target.lvFile = (MyListView) finder.castView(view, R.id.lv_file, "field 'lvFile'");
    // A single lookup serves both the field and the click binding, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.tv_pullback, "field 'tvPullback' and method 'click'");
    target.tvPullback = (TextView) finder.castView(view, R.id.tv_pullback, "field 'tvPullback'");
    // DebouncingOnClickListener ignores further clicks until a posted reset runs on the main
    // thread, so a rapid double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pullback_tag, "field 'tvPullbackTag'");
    target.tvPullbackTag = (TextView) finder.castView(view, R.id.tv_pullback_tag, "field 'tvPullbackTag'");
    view = finder.findRequiredView(source, R.id.tv_pullback_reason, "field 'tvPullbackReason'");
    target.tvPullbackReason = (TextView) finder.castView(view, R.id.tv_pullback_reason, "field 'tvPullbackReason'");
    // tv_sure has no field in this class, and only its click is bound here; click tells it apart
    // from tv_pullback by view id.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.tvCode = null;
    target.imgHead = null;
    target.tvStatus = null;
    target.v1 = null;
    target.tvTypeTag = null;
    target.tvType = null;
    target.tvReason = null;
    target.tvSubmit = null;
    target.lvDetail = null;
    target.lv = null;
    target.gv = null;
    target.tvExplain = null;
    target.tvApplicationName = null;
    target.lvFile = null;
    target.tvPullback = null;
    target.tvPullbackTag = null;
    target.tvPullbackReason = null;
  }
}
