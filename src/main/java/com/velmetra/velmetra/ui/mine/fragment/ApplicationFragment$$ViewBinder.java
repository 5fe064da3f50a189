/*
 * Looks up the fragment's views in the source by id and stores them on its fields, failing if a
 * required view is absent. The type and status labels also forward taps to target.click. unbind
 * clears the same five fields, so the fragment keeps no view references afterwards.
 */
package com.velmetra.velmetra.ui.mine.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class ApplicationFragment$$ViewBinder<T extends ApplicationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found, and the description string names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'click'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls click only
    // once; both labels share click, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus' and method 'click'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
  }

  @Override
  public void unbind(T target) {
    target.rv = null;
    target.smartRefreshLayout = null;
    target.tvType = null;
    target.tvStatus = null;
    target.rlTop = null;
  }
}
