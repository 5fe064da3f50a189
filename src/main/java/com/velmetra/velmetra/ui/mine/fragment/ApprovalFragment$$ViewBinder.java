/*
 * Binds the four views that ApprovalFragment reads from its inflated layout into its
 * package-visible fields, and clears them again. bind looks up each id in source and casts it to
 * the field's type. findRequiredView fails with the quoted field name when an id is absent, so the
 * layout must contain all four. unbind nulls the same fields so the fragment keeps no views after
 * teardown.
 */
package com.velmetra.velmetra.ui.mine.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;

public class ApprovalFragment$$ViewBinder<T extends ApprovalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
  }

  @Override
  public void unbind(T target) {
    target.rv = null;
    target.smartRefreshLayout = null;
    target.tvType = null;
    target.rlTop = null;
  }
}
