/*
 * Binds four views of the fragment's layout to the fragment's package-private fields, and clears
 * them again. bind looks up each id in source and casts the view to the field's type; the quoted
 * field name is what ButterKnife reports when a required view is missing.
 */
package com.velmetra.velmetra.ui.mine.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;

public class MineTaskChildFragment$$ViewBinder<T extends com.velmetra.velmetra.ui.mine.fragment.MineTaskChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
  }

  @Override
  public void unbind(T target) {
    // unbind sets all four fields to null, which is why the fragment's closeRefresh checks
    // smartRefreshLayout for null before using it.
    target.rv = null;
    target.smartRefreshLayout = null;
    target.rlTop = null;
    target.tvType = null;
  }
}
