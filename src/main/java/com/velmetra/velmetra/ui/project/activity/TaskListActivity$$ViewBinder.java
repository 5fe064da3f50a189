/*
 * Wires the views of the task list screen to the fields of TaskListActivity after the base class
 * has bound its own views. Each lookup is a required one, so a layout without one of these ids
 * fails during bind rather than leaving a field null. Every listener is a debounced listener that
 * forwards to target.click(View), and click then tells the views apart by id. unbind clears the
 * same six fields that bind sets, after the base class has done its own cleanup.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class TaskListActivity$$ViewBinder<T extends TaskListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so any views that BaseActivity declares are already set before
    // this screen's views are looked up.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.rl_status, "field 'rl_status'");
    target.rl_status = finder.castView(view, R.id.rl_status, "field 'rl_status'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    // One view both fills a field and gets a click listener, so the quoted description names the
    // field and the method for use in the error message.
    view = finder.findRequiredView(source, R.id.tv_project, "field 'mTvStatus' and method 'click'");
    target.mTvStatus = finder.castView(view, R.id.tv_project, "field 'mTvStatus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag' and method 'click'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_money_tag, "field 'mTvTime' and method 'click'");
    target.mTvTime = finder.castView(view, R.id.tv_money_tag, "field 'mTvTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    // img_add and tv_title only get click listeners and are never stored in a field, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields bound here are nulled, and the listeners stay attached to views that go away
    // with the layout.
    super.unbind(target);

    target.rv = null;
    target.rl_status = null;
    target.smartRefreshLayout = null;
    target.mTvStatus = null;
    target.mTvTag = null;
    target.mTvTime = null;
  }
}
