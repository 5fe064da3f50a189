/*
 * Connects the views of the task list screen to their fields and wires the add button's click.
 * bind runs the parent binder first, then looks up each view by id through the Finder and stores
 * it in the matching field, so the activity can use these fields once binding is done. unbind
 * clears the same fields after the parent unbinds.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class TaskDoneListActivity$$ViewBinder<T extends TaskDoneListActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout without
    // any of these views cannot bind at all.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.rl_status, "field 'rlStatus'");
    target.rlStatus = finder.castView(view, R.id.rl_status, "field 'rlStatus'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    // Field names follow the target class, not the ids: tv_project goes into mTvStatus and
    // tv_money_tag into mTvTime.
    view = finder.findRequiredView(source, R.id.tv_project, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_project, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    view = finder.findRequiredView(source, R.id.tv_money_tag, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_money_tag, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    // vLine is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine = view;
    // The debouncing listener forwards img_add taps to target.click, which then checks the id
    // itself.
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.click(p0);
          }
        });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listener set on img_add during bind is left on the view.
    super.unbind(target);
    target.rv = null;
    target.rlStatus = null;
    target.smartRefreshLayout = null;
    target.mTvStatus = null;
    target.mTvTag = null;
    target.mTvTime = null;
    target.llTop = null;
    target.vLine = null;
  }
}
