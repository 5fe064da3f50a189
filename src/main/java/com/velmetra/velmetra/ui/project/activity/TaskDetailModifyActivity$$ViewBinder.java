/*
 * Connects views in TaskDetailModifyActivity's layout to its fields and sends taps on several
 * controls to its click(View) method. bind first runs the parent binder. For each id it then looks
 * up a required view, casts it into the matching field, and where needed attaches a listener that
 * passes the tapped view to target.click. unbind runs the parent's unbind and nulls every field
 * bound here, so the activity must not use those views after unbind.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class TaskDetailModifyActivity$$ViewBinder<T extends TaskDetailModifyActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the fields it handles are set before this activity's own
    // views are bound.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // every binding here is mandatory and a field is never left null by a missing view.
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = finder.castView(view, R.id.et_remark, "field 'mEtRemark'");
    // tvSend is both stored in a field and given a click handler, which is why the description
    // names both uses.
    view = finder.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'click'");
    target.tvSend = finder.castView(view, R.id.tvSend, "field 'tvSend'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_remind, "field 'mImgConect' and method 'click'");
    target.mImgConect = finder.castView(view, R.id.img_remind, "field 'mImgConect'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cl_relink, "field 'clRelink'");
    target.clRelink = finder.castView(view, R.id.cl_relink, "field 'clRelink'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'mSmartRefreshLayout'");
    target.mSmartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'mSmartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_visible, "field 'rlVisible'");
    target.rlVisible = finder.castView(view, R.id.rl_visible, "field 'rlVisible'");
    // The views from here on get only a click handler and no field. All of them share
    // target.click, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.img_add_other, "method 'click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_attach, "method 'click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_relink_task, "method 'click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_relink_bim, "method 'click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_relink_schedule, "method 'click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_relink_doc, "method 'click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling each field drops the activity's references to the layout's views once binding ends.
    target.mClMessage = null;
    target.mEtRemark = null;
    target.tvSend = null;
    target.mImgConect = null;
    target.clRelink = null;
    target.rv = null;
    target.mSmartRefreshLayout = null;
    target.rlVisible = null;
  }
}
