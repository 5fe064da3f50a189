/*
 * Connects PersonInfoActivity's layout views to its fields and sends clicks on the avatar, the
 * confirm button and the avatar row to its one click method. bind runs the parent binder first,
 * then looks up each id and casts it to the field's type; unbind clears the same fields after the
 * parent has cleared its own.
 */
package com.velmetra.velmetra.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class PersonInfoActivity$$ViewBinder<T extends PersonInfoActivity>
    extends
    BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the id is absent, so that text names
    // the field and method for the error message.
    view = finder
        .findRequiredView(source, R.id.img_user_head,
            "field 'imgUserHead' and method 'click'");
    target.imgUserHead = finder
        .castView(view, R.id.img_user_head, "field 'imgUserHead'");
    // DebouncingOnClickListener drops rapid repeat taps, and click then tells the three sources
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder
        .castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
    view = finder.findRequiredView(source, R.id.tv_role, "field 'tvRole'");
    target.tvRole = finder.castView(view, R.id.tv_role, "field 'tvRole'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder
        .castView(view, R.id.tv_email, "field 'tvEmail'");
    // tv_sure and rl_head get only a listener, with no field assigned.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_head, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // The listeners set in bind stay attached to the views.
    target.imgUserHead = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvTel = null;
    target.tvRole = null;
    target.tvEmail = null;
  }
}
