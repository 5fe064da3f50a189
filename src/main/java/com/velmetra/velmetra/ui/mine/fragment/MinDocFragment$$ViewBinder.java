/*
 * Connects a MinDocFragment to its inflated layout. bind looks up five required views by id, casts
 * each one to its field's type and stores it in the target. It also wires the type and status
 * labels to the target's click method through ButterKnife's debouncing listener, which drops rapid
 * repeat taps. unbind clears the same five fields, so fragment code that runs after unbinding must
 * expect null views.
 */
package com.velmetra.velmetra.ui.mine.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;

public class MinDocFragment$$ViewBinder<T extends MinDocFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    // This view is both a field and a click source, and the description text names both so a
    // missing view reports which binding failed.
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'click'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus' and method 'click'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rv = null;
    target.smartRefreshLayout = null;
    target.tvType = null;
    target.rlTop = null;
    target.tvStatus = null;
  }
}
