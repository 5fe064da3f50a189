/*
 * Connects ProjectFragment to its layout. bind looks up each required view by id, stores it in the
 * matching fragment field, and gives every clickable view a listener that forwards to the
 * fragment's single click method. unbind clears those fields again. Both methods work on fields
 * the fragment declares without a private modifier.
 */
package com.velmetra.velmetra.ui.project;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class ProjectFragment$$ViewBinder<T extends com.velmetra.velmetra.ui.project.ProjectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView gets a description naming the field and the method, so a missing view
    // reports which binding needed it.
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'click'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    // Every click binding calls the same target.click, which tells the views apart by id. The
    // debouncing listener suppresses repeated clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'click'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_message, "field 'mImgMessage'");
    target.mImgMessage = finder.castView(view, R.id.img_message, "field 'mImgMessage'");
    view = finder.findRequiredView(source, R.id.img_left, "field 'mImgLeft' and method 'click'");
    target.mImgLeft = finder.castView(view, R.id.img_left, "field 'mImgLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.rv_top, "field 'rv_top'");
    target.rv_top = finder.castView(view, R.id.rv_top, "field 'rv_top'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'click'");
    target.img_head = finder.castView(view, R.id.img_head, "field 'img_head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'mSrlRefresh'");
    target.mSrlRefresh = finder.castView(view, R.id.srl_refresh, "field 'mSrlRefresh'");
    // img_add gets only a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvSearch = null;
    target.mTvTitle = null;
    target.mImgMessage = null;
    target.mImgLeft = null;
    target.mClMessage = null;
    target.rv = null;
    target.rv_top = null;
    target.llEmpty = null;
    target.img_head = null;
    target.mSrlRefresh = null;
  }
}
