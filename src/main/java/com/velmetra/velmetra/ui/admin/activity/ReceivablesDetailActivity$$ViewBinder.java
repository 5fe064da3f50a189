/*
 * Finds the views of the ReceivablesDetailActivity layout, stores them in the activity's fields,
 * and routes clicks on three buttons to the activity's click method. bind must run after the
 * layout is set, because each lookup searches the source for a view id. It first lets the parent
 * binder bind the inherited fields, then assigns each field by id and casts it to the field's
 * type. unbind clears every field that bind assigned, so the activity must not touch those fields
 * after unbind until bind runs again.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

/**
 * The type parameter ties this binder to ReceivablesDetailActivity or a subclass, so it can write
 * that activity's package-private view fields directly and call its click method.
 */
public class ReceivablesDetailActivity$$ViewBinder<T extends com.velmetra.velmetra.ui.admin.activity.ReceivablesDetailActivity> extends com.velmetra.velmetra.base.BaseActivity$$ViewBinder<T> {
  /**
   * The finder abstracts where views are looked up, and source is the object searched, usually the
   * activity itself. Each field goes through the same two steps: findRequiredView fails with the
   * quoted description if the id is absent, and castView fails with that description if the view
   * is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so fields declared in the base activity are set before this
    // class's own fields and listeners.
    super.bind(finder, target, source);

    // One local view variable is reused for every lookup; the field assignment or the listener
    // setup must use it before the next lookup overwrites it.
    View view;
    // mTvStatus is bound to tv_status and tvStatus to tv_finance_status. The two names are easy to
    // confuse, so check the id before changing either one.
    view = finder.findRequiredView(source, R.id.tv_project, "field 'mTvProject'");
    target.mTvProject = finder.castView(view, R.id.tv_project, "field 'mTvProject'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_checker, "field 'mTvChecker'");
    target.mTvChecker = finder.castView(view, R.id.tv_checker, "field 'mTvChecker'");
    view = finder.findRequiredView(source, R.id.tv_payable_account, "field 'mTvPayableAccount'");
    target.mTvPayableAccount = finder.castView(view, R.id.tv_payable_account, "field 'mTvPayableAccount'");
    view = finder.findRequiredView(source, R.id.tv_payable_bank, "field 'mTvPayableBank'");
    target.mTvPayableBank = finder.castView(view, R.id.tv_payable_bank, "field 'mTvPayableBank'");
    view = finder.findRequiredView(source, R.id.tv_bank_number, "field 'mTvBankNumber'");
    target.mTvBankNumber = finder.castView(view, R.id.tv_bank_number, "field 'mTvBankNumber'");
    view = finder.findRequiredView(source, R.id.tv_receivables_account, "field 'mTvReceivablesAccount'");
    target.mTvReceivablesAccount = finder.castView(view, R.id.tv_receivables_account, "field 'mTvReceivablesAccount'");
    view = finder.findRequiredView(source, R.id.tv_receivables_bank, "field 'mTvReceivablesBank'");
    target.mTvReceivablesBank = finder.castView(view, R.id.tv_receivables_bank, "field 'mTvReceivablesBank'");
    view = finder.findRequiredView(source, R.id.tv_receivables_bank_number, "field 'mTvReceivablesBankNumber'");
    target.mTvReceivablesBankNumber = finder.castView(view, R.id.tv_receivables_bank_number, "field 'mTvReceivablesBankNumber'");
    // The description names both the field and the click method, because this one lookup serves
    // both the mTvSubmit assignment and the listener below.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'click'");
    target.mTvSubmit = finder.castView(view, R.id.tv_submit, "field 'mTvSubmit'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on submit calls click
    // once and does not open the confirm dialog or the approval screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every wired button calls the same click method with the clicked view, and click uses
          // the view id to tell submit, withdraw and edit apart.
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'mTvReason'");
    target.mTvReason = finder.castView(view, R.id.tv_reason, "field 'mTvReason'");
    view = finder.findRequiredView(source, R.id.tv_checke_opinion, "field 'mTvCheckeOpinion'");
    target.mTvCheckeOpinion = finder.castView(view, R.id.tv_checke_opinion, "field 'mTvCheckeOpinion'");
    view = finder.findRequiredView(source, R.id.tv_checke_opinion_tag, "field 'mTvCheckeOpinionTag'");
    target.mTvCheckeOpinionTag = finder.castView(view, R.id.tv_checke_opinion_tag, "field 'mTvCheckeOpinionTag'");
    view = finder.findRequiredView(source, R.id.tv_reason_tag, "field 'mTvReasonTag'");
    target.mTvReasonTag = finder.castView(view, R.id.tv_reason_tag, "field 'mTvReasonTag'");
    view = finder.findRequiredView(source, R.id.tv_money_tag, "field 'mTvMoneyTag'");
    target.mTvMoneyTag = finder.castView(view, R.id.tv_money_tag, "field 'mTvMoneyTag'");
    view = finder.findRequiredView(source, R.id.tv_payable_bank_branch, "field 'tvPayableBankBranch'");
    target.tvPayableBankBranch = finder.castView(view, R.id.tv_payable_bank_branch, "field 'tvPayableBankBranch'");
    view = finder.findRequiredView(source, R.id.tv_receivables_bank_branch, "field 'tvReceivablesBankBranch'");
    target.tvReceivablesBankBranch = finder.castView(view, R.id.tv_receivables_bank_branch, "field 'tvReceivablesBankBranch'");
    // imgHead is bound to img_head_man, not to an id named after the field. The activity loads the
    // applicant's avatar into it.
    view = finder.findRequiredView(source, R.id.img_head_man, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head_man, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.tv_finance_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_finance_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_application_name, "field 'tvApplicationName'");
    target.tvApplicationName = finder.castView(view, R.id.tv_application_name, "field 'tvApplicationName'");
    // lv holds the one-row approval step list that showApproval fills, while lvAttach further down
    // holds the attachment list that showPic fills.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    // cvApproval is the card that wraps the approval list; the activity shows it for reviewed
    // records and hides it for withdrawn ones.
    view = finder.findRequiredView(source, R.id.cv_approval, "field 'cvApproval'");
    target.cvApproval = finder.castView(view, R.id.cv_approval, "field 'cvApproval'");
    view = finder.findRequiredView(source, R.id.tv_code_tag, "field 'tvCodeTag'");
    target.tvCodeTag = finder.castView(view, R.id.tv_code_tag, "field 'tvCodeTag'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.tv_status_tag, "field 'tvStatusTag'");
    target.tvStatusTag = finder.castView(view, R.id.tv_status_tag, "field 'tvStatusTag'");
    view = finder.findRequiredView(source, R.id.tv_type_tag, "field 'tvTypeTag'");
    target.tvTypeTag = finder.castView(view, R.id.tv_type_tag, "field 'tvTypeTag'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_time_tag, "field 'tvTimeTag'");
    target.tvTimeTag = finder.castView(view, R.id.tv_time_tag, "field 'tvTimeTag'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_payable_info, "field 'tvPayableInfo'");
    target.tvPayableInfo = finder.castView(view, R.id.tv_payable_info, "field 'tvPayableInfo'");
    view = finder.findRequiredView(source, R.id.tv_payable_account_tag, "field 'tvPayableAccountTag'");
    target.tvPayableAccountTag = finder.castView(view, R.id.tv_payable_account_tag, "field 'tvPayableAccountTag'");
    view = finder.findRequiredView(source, R.id.tv_payable_bank_tag, "field 'tvPayableBankTag'");
    target.tvPayableBankTag = finder.castView(view, R.id.tv_payable_bank_tag, "field 'tvPayableBankTag'");
    view = finder.findRequiredView(source, R.id.tv_payable_bank_branch_tag, "field 'tvPayableBankBranchTag'");
    target.tvPayableBankBranchTag = finder.castView(view, R.id.tv_payable_bank_branch_tag, "field 'tvPayableBankBranchTag'");
    view = finder.findRequiredView(source, R.id.tv_bank_number_tag, "field 'tvBankNumberTag'");
    target.tvBankNumberTag = finder.castView(view, R.id.tv_bank_number_tag, "field 'tvBankNumberTag'");
    view = finder.findRequiredView(source, R.id.tv_intro_tag, "field 'tvIntroTag'");
    target.tvIntroTag = finder.castView(view, R.id.tv_intro_tag, "field 'tvIntroTag'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
    target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
    view = finder.findRequiredView(source, R.id.tv_attach_tag, "field 'tvAttachTag'");
    target.tvAttachTag = finder.castView(view, R.id.tv_attach_tag, "field 'tvAttachTag'");
    view = finder.findRequiredView(source, R.id.lv_attach, "field 'lvAttach'");
    target.lvAttach = finder.castView(view, R.id.lv_attach, "field 'lvAttach'");
    // The withdraw button, like submit, is both stored in a field and given a click listener,
    // because showStatus changes its visibility and click reacts to it.
    view = finder.findRequiredView(source, R.id.tv_pullback, "field 'tvPullback' and method 'click'");
    target.tvPullback = finder.castView(view, R.id.tv_pullback, "field 'tvPullback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pullback_tag, "field 'tvPullbackTag'");
    target.tvPullbackTag = finder.castView(view, R.id.tv_pullback_tag, "field 'tvPullbackTag'");
    view = finder.findRequiredView(source, R.id.tv_pullback_reason, "field 'tvPullbackReason'");
    target.tvPullbackReason = finder.castView(view, R.id.tv_pullback_reason, "field 'tvPullbackReason'");
    // tv_sure is only given a listener here and no field is assigned. The activity reaches that
    // button through its own tvSure member, which this class does not set.
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * unbind reverses bind: it lets the parent clear its fields, then sets each field of this class
   * to null so the detached views are not held by the activity.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // The fields are cleared in the order bind set them, which makes it easy to check that every
    // bound field is also cleared; a field added to bind should be added here too.
    target.mTvProject = null;
    target.mTvMoney = null;
    target.mTvStatus = null;
    target.mTvChecker = null;
    target.mTvPayableAccount = null;
    target.mTvPayableBank = null;
    target.mTvBankNumber = null;
    target.mTvReceivablesAccount = null;
    target.mTvReceivablesBank = null;
    target.mTvReceivablesBankNumber = null;
    target.mTvSubmit = null;
    target.mTvReason = null;
    target.mTvCheckeOpinion = null;
    target.mTvCheckeOpinionTag = null;
    target.mTvReasonTag = null;
    target.mTvMoneyTag = null;
    target.tvPayableBankBranch = null;
    target.tvReceivablesBankBranch = null;
    target.imgHead = null;
    target.tvStatus = null;
    target.tvApplicationName = null;
    target.lv = null;
    target.cvApproval = null;
    target.tvCodeTag = null;
    target.tvCode = null;
    target.tvStatusTag = null;
    target.tvTypeTag = null;
    target.tvType = null;
    target.tvTimeTag = null;
    target.tvTime = null;
    target.tvPayableInfo = null;
    target.tvPayableAccountTag = null;
    target.tvPayableBankTag = null;
    target.tvPayableBankBranchTag = null;
    target.tvBankNumberTag = null;
    target.tvIntroTag = null;
    target.tvIntro = null;
    target.tvAttachTag = null;
    target.lvAttach = null;
    target.tvPullback = null;
    target.tvPullbackTag = null;
    target.tvPullbackReason = null;
  }
}
