/*
 * Connects the list and refresh views of a JoinManFragment's layout to its rv and
 * smartRefreshLayout fields when bound, and clears them when unbound.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;

public class JoinManFragment$$ViewBinder<T extends com.velmetra.velmetra.ui.project.fragment.JoinManFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing rv view makes the lookup fail, with the quoted field name in the error.
    view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
    view = (View) finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Once unbound, both fields are null, so later callbacks must check them, as closeRefresh
    // does.
    target.rv = null;
    target.smartRefreshLayout = null;
  }
}
