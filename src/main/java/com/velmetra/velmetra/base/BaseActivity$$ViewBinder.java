package com.velmetra.velmetra.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

/**
 * Binds the shared title bar (layout_title_bar) of every BaseActivity. Each view is optional, so a
 * layout without the title bar still binds. The back arrow finishes the screen; a subclass binder
 * runs after this one and may put its own listener on img_left.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookups leave a field null when the layout has no title bar or lacks that view.
    view = finder.findOptionalView(source, R.id.tv_title, null);
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findOptionalView(source, R.id.tv_sure, null);
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view = finder.findOptionalView(source, R.id.tv_search, null);
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findOptionalView(source, R.id.img_add, null);
    target.imgAdd = finder.castView(view, R.id.img_add, "field 'imgAdd'");
    view = finder.findOptionalView(source, R.id.img_head, null);
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findOptionalView(source, R.id.img_left, null);
    target.imgLeft = finder.castView(view, R.id.img_left, "field 'imgLeft'");
    // Listens only when the back arrow exists. The debouncing listener drops repeated taps in
    // quick succession, so one burst finishes the screen once.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.finish();
        }
      });
    }
  }

  /**
   * Clearing the fields drops the view references when the screen is unbound.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvSure = null;
    target.tvSearch = null;
    target.imgAdd = null;
    target.imgHead = null;
    target.imgLeft = null;
  }
}
