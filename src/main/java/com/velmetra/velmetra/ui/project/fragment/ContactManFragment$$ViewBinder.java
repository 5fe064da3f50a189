/*
 * Connects the list and refresh views of a ContactManFragment's layout to its fields when bound,
 * and clears those fields when unbound.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;

public class ContactManFragment$$ViewBinder<T extends com.velmetra.velmetra.ui.project.fragment.ContactManFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks up id rv in source. The quoted field name is used in the error raised
    // if the view is absent.
    view = (View) finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.rv, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // After unbind both fields are null, so code running later must check them for null, as
    // closeRefresh does.
    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
