/*
 * Binds the fragment's view fields and wires its clicks. bind looks up each required view in the
 * source by id, casts it into the matching field of the target, and sends clicks on the tag label,
 * the time label and the add button to the target's single click method through debouncing
 * listeners. unbind clears the fields again.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;

public class ProjectDocListFragment$$ViewBinder<T extends ProjectDocListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.cl_message, "field 'clMessage'");
    target.clMessage = finder.castView(view, R.id.cl_message, "field 'clMessage'");
    // This view is both stored as a field and given a click listener, so the target's click method
    // must tell the views apart by id.
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag' and method 'click'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_money_tag, "field 'mTvTime' and method 'click'");
    target.mTvTime = finder.castView(view, R.id.tv_money_tag, "field 'mTvTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The add button is only wired for clicks and never stored, so unbind has no field to clear
    // for it.
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls the five view fields so the target stops holding references to the views once they are
   * released.
   */
  @Override
  public void unbind(T target) {
    target.rv = null;
    target.smartRefreshLayout = null;
    target.clMessage = null;
    target.mTvTag = null;
    target.mTvTime = null;
  }
}
