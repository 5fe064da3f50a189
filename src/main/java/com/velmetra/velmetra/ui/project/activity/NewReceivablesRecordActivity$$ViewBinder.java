/*
 * Connects the receivable/payable record screen's layout to its fields and click handling. bind
 * first runs the base binder, then looks up each required view by id, casts it to the field's
 * declared type and stores it on the target activity. Seven of the views get a click listener, and
 * every one forwards to the same target.click(View) method, which tells them apart by view id.
 * unbind runs the base unbind and then sets to null each field that bind assigned.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.MyGridView;

public class NewReceivablesRecordActivity$$ViewBinder<T extends NewReceivablesRecordActivity> extends BaseActivity$$ViewBinder<T> {

    /**
     * Runs once the activity's content view exists, because every lookup here is required and the
     * finder looks the view up through source.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so the base class's own view bindings are done before this
        // subclass adds its fields.
        super.bind(finder, target, source);
        View view;
        // The quoted description is only used in the error ButterKnife reports when the id is
        // missing from the layout, and findRequiredView fails rather than returning null in that
        // case.
        view = (View) finder.findRequiredView(source, R.id.tv_chose_project, "field 'mTvChoseProject' and method 'click'");
        // castView checks the found view against the field's type, so changing a widget type in
        // the layout without changing the field makes binding fail right here.
        target.mTvChoseProject = (TextView) finder.castView(view, R.id.tv_chose_project, "field 'mTvChoseProject'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_money, "field 'mEtMoney'");
        target.mEtMoney = (EditText) finder.castView(view, R.id.et_money, "field 'mEtMoney'");
        view = (View) finder.findRequiredView(source, R.id.et_reason, "field 'mEtReason'");
        target.mEtReason = (EditText) finder.castView(view, R.id.et_reason, "field 'mEtReason'");
        view = (View) finder.findRequiredView(source, R.id.tv_chose_time, "field 'mTvChoseTime' and method 'click'");
        target.mTvChoseTime = (TextView) finder.castView(view, R.id.tv_chose_time, "field 'mTvChoseTime'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The field name says EditText but it is bound as a TextView to tv_chose_people, and its
        // click leads to the checker picker.
        view = (View) finder.findRequiredView(source, R.id.tv_chose_people, "field 'mEtPeople' and method 'click'");
        target.mEtPeople = (TextView) finder.castView(view, R.id.tv_chose_people, "field 'mEtPeople'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_payable_account, "field 'mEtPayableAccount'");
        target.mEtPayableAccount = (EditText) finder.castView(view, R.id.et_payable_account, "field 'mEtPayableAccount'");
        view = (View) finder.findRequiredView(source, R.id.tv_payable_bank, "field 'mTvPayableBank' and method 'click'");
        target.mTvPayableBank = (TextView) finder.castView(view, R.id.tv_payable_bank, "field 'mTvPayableBank'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_payable_account_number, "field 'mEtPayableAccountNumber'");
        target.mEtPayableAccountNumber = (EditText) finder.castView(view, R.id.et_payable_account_number, "field 'mEtPayableAccountNumber'");
        view = (View) finder.findRequiredView(source, R.id.et_receivable_account, "field 'mEtReceivableAccount'");
        target.mEtReceivableAccount = (EditText) finder.castView(view, R.id.et_receivable_account, "field 'mEtReceivableAccount'");
        view = (View) finder.findRequiredView(source, R.id.tv_receivable_bank, "field 'mTvReceivableBank' and method 'click'");
        target.mTvReceivableBank = (TextView) finder.castView(view, R.id.tv_receivable_bank, "field 'mTvReceivableBank'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_receivable_account_number, "field 'mEtReceivableAccountNumber'");
        target.mEtReceivableAccountNumber = (EditText) finder.castView(view, R.id.et_receivable_account_number, "field 'mEtReceivableAccountNumber'");
        view = (View) finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'click'");
        target.mTvSubmit = (TextView) finder.castView(view, R.id.tv_submit, "field 'mTvSubmit'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_amount_tag, "field 'tvAmountTag'");
        target.tvAmountTag = (TextView) finder.castView(view, R.id.tv_amount_tag, "field 'tvAmountTag'");
        // tvTimeTag is bound to the tv_start_time_tag id, so the field name and the layout id
        // differ.
        view = (View) finder.findRequiredView(source, R.id.tv_start_time_tag, "field 'tvTimeTag'");
        target.tvTimeTag = (TextView) finder.castView(view, R.id.tv_start_time_tag, "field 'tvTimeTag'");
        view = (View) finder.findRequiredView(source, R.id.tv_introduction_tag, "field 'tvIntroductionTag'");
        target.tvIntroductionTag = (TextView) finder.castView(view, R.id.tv_introduction_tag, "field 'tvIntroductionTag'");
        view = (View) finder.findRequiredView(source, R.id.et_payable_bank, "field 'etPayableBank'");
        target.etPayableBank = (EditText) finder.castView(view, R.id.et_payable_bank, "field 'etPayableBank'");
        view = (View) finder.findRequiredView(source, R.id.et_receivable_bank, "field 'etReceivableBank'");
        target.etReceivableBank = (EditText) finder.castView(view, R.id.et_receivable_bank, "field 'etReceivableBank'");
        view = (View) finder.findRequiredView(source, R.id.gv_approval, "field 'gvApproval'");
        target.gvApproval = (MyGridView) finder.castView(view, R.id.gv_approval, "field 'gvApproval'");
        view = (View) finder.findRequiredView(source, R.id.rl_project, "field 'rlProject'");
        target.rlProject = (RelativeLayout) finder.castView(view, R.id.rl_project, "field 'rlProject'");
        // tv_sure gets only a click listener and no field, so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
        (view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Drops the activity's references to its views. The click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        // The base unbind runs first, which mirrors the order used in bind.
        super.unbind(target);
        target.mTvChoseProject = null;
        target.mEtMoney = null;
        target.mEtReason = null;
        target.mTvChoseTime = null;
        target.mEtPeople = null;
        target.mEtPayableAccount = null;
        target.mTvPayableBank = null;
        target.mEtPayableAccountNumber = null;
        target.mEtReceivableAccount = null;
        target.mTvReceivableBank = null;
        target.mEtReceivableAccountNumber = null;
        target.mTvSubmit = null;
        target.tvAmountTag = null;
        target.tvTimeTag = null;
        target.tvIntroductionTag = null;
        target.etPayableBank = null;
        target.etReceivableBank = null;
        target.gvApproval = null;
        target.rlProject = null;
    }
}
