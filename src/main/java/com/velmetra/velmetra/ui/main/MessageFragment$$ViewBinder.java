/*
 * Wires MessageFragment's view fields to the views of an inflated layout and detaches them again,
 * in the form ButterKnife's runtime binder expects. bind looks up each view by id in source, casts
 * it into the matching field of target, and hooks the title and confirm views to the fragment's
 * click method. unbind nulls the same eleven fields.
 */
package com.velmetra.velmetra.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so this must run on the inflated layout; the description string
   * passed with each id is what ButterKnife reports if a view is absent or has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.cl_message, "field 'clMessage'");
    target.clMessage = finder.castView(view, R.id.cl_message, "field 'clMessage'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'mSrlRefresh'");
    target.mSrlRefresh = finder.castView(view, R.id.srl_refresh, "field 'mSrlRefresh'");
    view = finder.findRequiredView(source, R.id.img_update, "field 'imgUpdate'");
    target.imgUpdate = finder.castView(view, R.id.img_update, "field 'imgUpdate'");
    view = finder.findRequiredView(source, R.id.img_left, "field 'imgLeft'");
    target.imgLeft = finder.castView(view, R.id.img_left, "field 'imgLeft'");
    view = finder.findRequiredView(source, R.id.img_message, "field 'imgMessage'");
    target.imgMessage = finder.castView(view, R.id.img_message, "field 'imgMessage'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'imgAdd'");
    target.imgAdd = finder.castView(view, R.id.img_add, "field 'imgAdd'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'click'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap on the confirm view calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'click'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // Both listeners route to the same click method, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields assigned in bind; the click listeners set on the views are not
   * removed here.
   */
  @Override
  public void unbind(T target) {
    target.imgHead = null;
    target.clMessage = null;
    target.lv = null;
    target.mSrlRefresh = null;
    target.imgUpdate = null;
    target.imgLeft = null;
    target.imgMessage = null;
    target.imgAdd = null;
    target.tvSure = null;
    target.tvSearch = null;
    target.tvTitle = null;
  }
}
