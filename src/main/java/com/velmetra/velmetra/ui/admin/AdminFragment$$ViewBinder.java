/*
 * Connects AdminFragment to its inflated views. bind finds each required view by id in source,
 * casts it to the type of its field and stores it on target. It also attaches click listeners that
 * all forward to target.click, which tells the views apart by id. unbind later clears the stored
 * references. The fragment's fields are package-private so that this class, in the same package,
 * can assign them.
 */
package com.velmetra.velmetra.ui.admin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class AdminFragment$$ViewBinder<T extends AdminFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_add, "field 'mImgAdd' and method 'click'");
    target.mImgAdd = finder.castView(view, R.id.img_add, "field 'mImgAdd'");
    // DebouncingOnClickListener drops further clicks on any such listener until the main thread
    // runs the re-enable step it posts. A quick double tap therefore opens at most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views that are bound only as fields get no listener.
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'mTvSure'");
    target.mTvSure = finder.castView(view, R.id.tv_sure, "field 'mTvSure'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'click'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.img_message, "field 'mImgMessage'");
    target.mImgMessage = finder.castView(view, R.id.img_message, "field 'mImgMessage'");
    view = finder.findRequiredView(source, R.id.img_left, "field 'mImgLeft'");
    target.mImgLeft = finder.castView(view, R.id.img_left, "field 'mImgLeft'");
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'click'");
    target.img_head = finder.castView(view, R.id.img_head, "field 'img_head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    // ll1 to ll4 are needed only for their click listeners, so they are not stored on target, and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll1, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll2, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll3, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll4, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mImgAdd = null;
    target.mTvSure = null;
    target.mTvSearch = null;
    target.mTvTitle = null;
    target.mImgMessage = null;
    target.mImgLeft = null;
    target.mClMessage = null;
    target.img_head = null;
    target.img1 = null;
  }
}
