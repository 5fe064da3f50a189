/*
 * Binds a TaskRelinkActivity's rv and srlRefresh fields to the views with ids rv and srl_refresh,
 * after the base binder has bound its own fields. unbind clears the same two fields after the base
 * unbind.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class TaskRelinkActivity$$ViewBinder<T extends TaskRelinkActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws rather than returning null when the id is absent, so a layout
    // lacking either view fails here.
    view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = (View) finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    target.srlRefresh = finder.castView(view, R.id.srl_refresh, "field 'srlRefresh'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.rv = null;
    target.srlRefresh = null;
  }
}
