/*
 * Connects the views of the payment form's layout to the activity's fields and sends clicks on
 * several of those views to the activity's one click(View) handler. bind lets the base binder
 * connect the shared views first. It then looks up each required view by ID, casts it into the
 * matching field and, for the clickable ones, attaches a debounced listener that forwards to
 * target.click, which picks the action by view ID. unbind reverses this by clearing every field
 * after the base binder has cleared its own.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.MyGridView;

/**
 * The type bound extends NewPaymentReceivedActivity, so every field and the click method used here
 * must stay reachable, not private, on that activity. Renaming one of them there means changing
 * the matching line here.
 */
public class NewPaymentReceivedActivity$$ViewBinder<T extends NewPaymentReceivedActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so toolbar views owned by BaseActivity, such as the title,
    // search and add views the activity touches in initView, are already assigned before this
    // class binds its own views.
    super.bind(finder, target, source);

    View view;
    // The description string only labels the lookup, naming the field and the method that depend
    // on this view. ButterKnife uses it in the error it reports when a required view is missing
    // from the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_chose_project, "field 'mTvChoseProject' and method 'click'");
    target.mTvChoseProject = finder.castView(view, R.id.tv_chose_project, "field 'mTvChoseProject'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives while an earlier one is
    // still being dispatched. A quick double tap on a picker or on submit therefore reaches
    // target.click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Plain input fields get no listener. The activity reads their text only when submitFinance
    // runs.
    view = finder.findRequiredView(source, R.id.et_money, "field 'mEtMoney'");
    target.mEtMoney = finder.castView(view, R.id.et_money, "field 'mEtMoney'");
    view = finder.findRequiredView(source, R.id.tv_chose_time, "field 'mTvChoseTime' and method 'click'");
    target.mTvChoseTime = finder.castView(view, R.id.tv_chose_time, "field 'mTvChoseTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_payable_account, "field 'mEtPayableAccount'");
    target.mEtPayableAccount = finder.castView(view, R.id.et_payable_account, "field 'mEtPayableAccount'");
    view = finder.findRequiredView(source, R.id.tv_payable_bank, "field 'mTvPayableBank' and method 'click'");
    target.mTvPayableBank = finder.castView(view, R.id.tv_payable_bank, "field 'mTvPayableBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_payable_account_number, "field 'mEtPayableAccountNumber'");
    target.mEtPayableAccountNumber = finder.castView(view, R.id.et_payable_account_number, "field 'mEtPayableAccountNumber'");
    view = finder.findRequiredView(source, R.id.et_receivable_account, "field 'mEtReceivableAccount'");
    target.mEtReceivableAccount = finder.castView(view, R.id.et_receivable_account, "field 'mEtReceivableAccount'");
    view = finder.findRequiredView(source, R.id.tv_receivable_bank, "field 'mTvReceivableBank' and method 'click'");
    target.mTvReceivableBank = finder.castView(view, R.id.tv_receivable_bank, "field 'mTvReceivableBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_receivable_account_number, "field 'mEtReceivableAccountNumber'");
    target.mEtReceivableAccountNumber = finder.castView(view, R.id.et_receivable_account_number, "field 'mEtReceivableAccountNumber'");
    // Submit is both a field and a click target. The activity keeps the field so it can disable
    // the button while a request is in flight.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'click'");
    target.mTvSubmit = finder.castView(view, R.id.tv_submit, "field 'mTvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These label views are bound as fields so the activity can replace their "received" wording
    // with "paid" wording when the record type is PAID.
    view = finder.findRequiredView(source, R.id.tv_amount_tag, "field 'tvAmountTag'");
    target.tvAmountTag = finder.castView(view, R.id.tv_amount_tag, "field 'tvAmountTag'");
    view = finder.findRequiredView(source, R.id.tv_start_time_tag, "field 'tvTimeTag'");
    target.tvTimeTag = finder.castView(view, R.id.tv_start_time_tag, "field 'tvTimeTag'");
    view = finder.findRequiredView(source, R.id.tv_reson, "field 'tvReson'");
    target.tvReson = finder.castView(view, R.id.tv_reson, "field 'tvReson'");
    view = finder.findRequiredView(source, R.id.tv_ways, "field 'tvWays'");
    target.tvWays = finder.castView(view, R.id.tv_ways, "field 'tvWays'");
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'tvExplain'");
    target.tvExplain = finder.castView(view, R.id.tv_explain, "field 'tvExplain'");
    view = finder.findRequiredView(source, R.id.tv_reson_tag, "field 'tvResonTag'");
    target.tvResonTag = finder.castView(view, R.id.tv_reson_tag, "field 'tvResonTag'");
    view = finder.findRequiredView(source, R.id.tv_ways_tag, "field 'tvWaysTag'");
    target.tvWaysTag = finder.castView(view, R.id.tv_ways_tag, "field 'tvWaysTag'");
    view = finder.findRequiredView(source, R.id.tv_name_tag, "field 'tvNameTag'");
    target.tvNameTag = finder.castView(view, R.id.tv_name_tag, "field 'tvNameTag'");
    view = finder.findRequiredView(source, R.id.tv_account_info, "field 'tvAccountInfo'");
    target.tvAccountInfo = finder.castView(view, R.id.tv_account_info, "field 'tvAccountInfo'");
    view = finder.findRequiredView(source, R.id.et_other_reson, "field 'etOtherReson'");
    target.etOtherReson = finder.castView(view, R.id.et_other_reson, "field 'etOtherReson'");
    view = finder.findRequiredView(source, R.id.et_other_ways, "field 'etOtherWays'");
    target.etOtherWays = finder.castView(view, R.id.et_other_ways, "field 'etOtherWays'");
    view = finder.findRequiredView(source, R.id.et_other_explain, "field 'et_other_explain'");
    target.et_other_explain = finder.castView(view, R.id.et_other_explain, "field 'et_other_explain'");
    // gvApproval and lv_attach are list-style views. The activity fills them through adapters
    // after bind returns, so they must exist before initPresenter runs.
    view = finder.findRequiredView(source, R.id.gv_approval, "field 'gvApproval'");
    target.gvApproval = finder.castView(view, R.id.gv_approval, "field 'gvApproval'");
    view = finder.findRequiredView(source, R.id.lv_attach, "field 'lv_attach'");
    target.lv_attach = finder.castView(view, R.id.lv_attach, "field 'lv_attach'");
    view = finder.findRequiredView(source, R.id.rl_project, "field 'rlProject'");
    target.rlProject = finder.castView(view, R.id.rl_project, "field 'rlProject'");
    // The three "other" rows start in whatever state the layout gives them. The activity shows or
    // hides each row when the matching choice is, or stops being, the localized "other" value.
    view = finder.findRequiredView(source, R.id.rl_other_reson, "field 'rl_other_reson'");
    target.rl_other_reson = finder.castView(view, R.id.rl_other_reson, "field 'rl_other_reson'");
    view = finder.findRequiredView(source, R.id.rl_other_ways, "field 'rl_other_ways'");
    target.rl_other_ways = finder.castView(view, R.id.rl_other_ways, "field 'rl_other_ways'");
    view = finder.findRequiredView(source, R.id.rl_other_explain, "field 'rl_other_explain'");
    target.rl_other_explain = finder.castView(view, R.id.rl_other_explain, "field 'rl_other_explain'");
    // The remaining views are bound for clicks only and get no field. For that reason they are
    // also absent from unbind.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_reson, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ways, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_explain, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_attach, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The base binder clears its own fields before this class clears the activity's fields.
    super.unbind(target);

    // Nulling each bound field lets the activity drop its references to the view tree once
    // unbinding happens. Code that runs after this point and reads these fields will see null.
    target.mTvChoseProject = null;
    target.mEtMoney = null;
    target.mTvChoseTime = null;
    target.mEtPayableAccount = null;
    target.mTvPayableBank = null;
    target.mEtPayableAccountNumber = null;
    target.mEtReceivableAccount = null;
    target.mTvReceivableBank = null;
    target.mEtReceivableAccountNumber = null;
    target.mTvSubmit = null;
    target.tvAmountTag = null;
    target.tvTimeTag = null;
    target.tvReson = null;
    target.tvWays = null;
    target.tvExplain = null;
    target.tvResonTag = null;
    target.tvWaysTag = null;
    target.tvNameTag = null;
    target.tvAccountInfo = null;
    target.etOtherReson = null;
    target.etOtherWays = null;
    target.et_other_explain = null;
    target.gvApproval = null;
    target.lv_attach = null;
    target.rlProject = null;
    target.rl_other_reson = null;
    target.rl_other_ways = null;
    target.rl_other_explain = null;
  }
}
