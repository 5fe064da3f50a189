/*
 * Binds the reimbursement detail screen's views for ButterKnife, running the base binder first and
 * then filling five view fields on the target. Four further views get no field and only forward
 * their clicks to the single target.click(View). unbind first lets the base binder clear its part,
 * then nulls the same five fields.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.MyListView;

public class AddReimbursementDetailActivity$$ViewBinder<T extends AddReimbursementDetailActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so each pair of lines either fills the field or stops binding.
    view = finder.findRequiredView(source, R.id.tv_expense_type, "field 'tvExpenseType'");
    target.tvExpenseType = finder.castView(view, R.id.tv_expense_type, "field 'tvExpenseType'");
    view = finder.findRequiredView(source, R.id.tv_occur_time, "field 'tvOccurTime'");
    target.tvOccurTime = finder.castView(view, R.id.tv_occur_time, "field 'tvOccurTime'");
    view = finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
    target.etAmount = finder.castView(view, R.id.et_amount, "field 'etAmount'");
    view = finder.findRequiredView(source, R.id.et_memo, "field 'etMemo'");
    target.etMemo = finder.castView(view, R.id.et_memo, "field 'etMemo'");
    view = finder.findRequiredView(source, R.id.lv_file, "field 'lvFile'");
    target.lvFile = finder.castView(view, R.id.lv_file, "field 'lvFile'");
    // Each click view gets its own DebouncingOnClickListener, and all of them call the same
    // click(View), which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rl_chose_project, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_occur_time, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_add_file, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the field references are cleared; the click listeners set in bind stay attached to
    // their views.
    target.tvExpenseType = null;
    target.tvOccurTime = null;
    target.etAmount = null;
    target.etMemo = null;
    target.lvFile = null;
  }
}
