/*
 * Binds the message screen's views and click handlers onto a MessageActivity after the base class
 * has bound its own. Four required views are looked up, cast and stored in the target's fields.
 * The title and confirm views get debounced listeners that both forward to target.click. unbind
 * clears the same four fields after the parent's unbind.
 */
package com.velmetra.velmetra.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

/**
 * butter 注解 代码生成
 */
public class MessageActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.main.MessageActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The base binder handles the views it declares; this class only adds those that
    // MessageActivity declares itself.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = (ImageView) finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.cl_message, "field 'clMessage'");
    target.clMessage = (ConstraintLayout) finder.castView(view, R.id.cl_message, "field 'clMessage'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'mSrlRefresh'");
    target.mSrlRefresh = (SmartRefreshLayout) finder.castView(view, R.id.srl_refresh, "field 'mSrlRefresh'");
    // tv_title and tv_sure share one click method, which tells them apart by view id; debouncing
    // drops quick repeat taps on either view.
    view = finder.findRequiredView(source, R.id.tv_title, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Only the four stored fields are cleared here; the click listeners stay attached to their
    // views.
    target.imgHead = null;
    target.clMessage = null;
    target.lv = null;
    target.mSrlRefresh = null;
  }
}
