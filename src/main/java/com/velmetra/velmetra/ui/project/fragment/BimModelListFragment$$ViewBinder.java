/*
 * Binds the BIM list screen's tip banner, list, refresh layout, header images and empty-state
 * views to the fragment's fields, and sends debounced taps on the tip's OK view to the fragment's
 * click method. Every field is looked up with findRequiredView, so a layout missing any of these
 * ids makes binding throw. unbind nulls each bound field again.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;

public class BimModelListFragment$$ViewBinder<T extends BimModelListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlTip, "field 'rlTip'");
    // castView checks that the found view can be cast to the field's type, so a layout whose view
    // type does not match fails here instead of later.
    target.rlTip = finder.<RelativeLayout>castView(view, R.id.rlTip, "field 'rlTip'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.<ListView>castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.srl, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.<SmartRefreshLayout>castView(view, R.id.srl, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.v_top, "field 'vTop'");
    // vTop is kept as a plain View, so no cast is needed.
    target.vTop = view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = finder.<ImageView>castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.img_update, "field 'imgUpdate'");
    target.imgUpdate = finder.<ImageView>castView(view, R.id.img_update, "field 'imgUpdate'");
    view = finder.findRequiredView(source, R.id.img_empty, "field 'imgEmpty'");
    target.imgEmpty = finder.<ImageView>castView(view, R.id.img_empty, "field 'imgEmpty'");
    view = finder.findRequiredView(source, R.id.tv_empty_content, "field 'tvEmptyContent'");
    target.tvEmptyContent = finder.<TextView>castView(view, R.id.tv_empty_content, "field 'tvEmptyContent'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.<ConstraintLayout>castView(view, R.id.empty_view, "field 'emptyView'");
    // tvOk is the only view whose taps are sent to click; it is looked up for its listener, not
    // stored in a field.
    view = finder.findRequiredView(source, R.id.tvOk, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rlTip = null;
    target.lv = null;
    target.smartRefreshLayout = null;
    target.vTop = null;
    target.imgHead = null;
    target.imgUpdate = null;
    target.imgEmpty = null;
    target.tvEmptyContent = null;
    target.emptyView = null;
  }
}
