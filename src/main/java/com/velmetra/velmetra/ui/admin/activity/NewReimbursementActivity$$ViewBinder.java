/*
 * Connects the reimbursement form's layout views to the fields and click handler of
 * NewReimbursementActivity, and releases them again. bind first lets the base binder do its part.
 * It then looks up each view by id, casts it to the field's type and stores it on the target.
 * Several of those views, and four views that have no field, get a debounced listener that
 * forwards to target.click. That method picks the action from the view's id. unbind clears the
 * same fields after the base binder has run.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.MyGridView;
import com.velmetra.velmetra.widget.MyListView;

/**
 * Generic over T so that subclasses of the activity can use the same binder; extending the base
 * binder lets views the base activity declares be bound in the same pass.
 */
public class NewReimbursementActivity$$ViewBinder<T extends NewReimbursementActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * Each lookup passes a description of the field or method that needs the view, and ButterKnife
     * puts it in the error it throws when a required id is missing or the view has the wrong type,
     * so a layout mismatch fails here and names the member.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs before any of this class's views are looked up.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.tv_reimbursement_type, "field 'tvReimbursement'");
        //noinspection unchecked
        target.tvReimbursement = (TextView) finder.castView(view, R.id.tv_reimbursement_type, "field 'tvReimbursement'");
        view = finder.findRequiredView(source, R.id.et_reason, "field 'etReason'");
        //noinspection unchecked
        target.etReason = (EditText) finder.castView(view, R.id.et_reason, "field 'etReason'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        //noinspection unchecked
        target.etName = (EditText) finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
        //noinspection unchecked
        target.etAmount = (EditText) finder.castView(view, R.id.et_amount, "field 'etAmount'");
        // rl_add_detail is both stored in a field and made clickable, so the listener below is set
        // on this same view before the variable is reused.
        view = finder.findRequiredView(source, R.id.rl_add_detail, "field 'rlAddDetail' and method 'click'");
        //noinspection unchecked
        target.rlAddDetail = (RelativeLayout) finder.castView(view, R.id.rl_add_detail, "field 'rlAddDetail'");
        // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding them,
        // and click then tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_name, "field 'rlName'");
        //noinspection unchecked
        target.rlName = (RelativeLayout) finder.castView(view, R.id.rl_name, "field 'rlName'");
        view = finder.findRequiredView(source, R.id.rl_add_file, "field 'rlAddFile' and method 'click'");
        //noinspection unchecked
        target.rlAddFile = (RelativeLayout) finder.castView(view, R.id.rl_add_file, "field 'rlAddFile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lv_file, "field 'lvFile'");
        //noinspection unchecked
        target.lvFile = (MyListView) finder.castView(view, R.id.lv_file, "field 'lvFile'");
        view = finder.findRequiredView(source, R.id.tv_chose_participant, "field 'tvChoseParticipant'");
        //noinspection unchecked
        target.tvChoseParticipant = (TextView) finder.castView(view, R.id.tv_chose_participant, "field 'tvChoseParticipant'");
        view = finder.findRequiredView(source, R.id.gv_copy, "field 'gvCopy'");
        //noinspection unchecked
        target.gvCopy = (MyGridView) finder.castView(view, R.id.gv_copy, "field 'gvCopy'");
        view = finder.findRequiredView(source, R.id.gv_approval, "field 'gvApproval'");
        //noinspection unchecked
        target.gvApproval = (MyGridView) finder.castView(view, R.id.gv_approval, "field 'gvApproval'");
        view = finder.findRequiredView(source, R.id.tv_chose_copy, "field 'tvChoseCopy'");
        //noinspection unchecked
        target.tvChoseCopy = (TextView) finder.castView(view, R.id.tv_chose_copy, "field 'tvChoseCopy'");
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'click'");
        //noinspection unchecked
        target.tvSubmit = (TextView) finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_chose_project, "field 'tvChoseProject'");
        //noinspection unchecked
        target.tvChoseProject = (TextView) finder.castView(view, R.id.tv_chose_project, "field 'tvChoseProject'");
        view = finder.findRequiredView(source, R.id.tv_file, "field 'tvFile'");
        //noinspection unchecked
        target.tvFile = (TextView) finder.castView(view, R.id.tv_file, "field 'tvFile'");
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        //noinspection unchecked
        target.lv = (MyListView) finder.castView(view, R.id.lv, "field 'lv'");
        // From here on the views are only clickable; no field holds them, so unbind has nothing of
        // theirs to clear.
        view = finder.findRequiredView(source, R.id.rl_reimbursement_type, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_chose_project, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_copy, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // In click, tv_click and rl_copy share one case, so both open the copy-recipient picker.
        view = finder.findRequiredView(source, R.id.tv_click, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Nulls every field that bind assigned so the activity stops referencing its views; listeners
     * set on the views are left in place.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tvReimbursement = null;
        target.etReason = null;
        target.etName = null;
        target.etAmount = null;
        target.rlAddDetail = null;
        target.rlName = null;
        target.rlAddFile = null;
        target.lvFile = null;
        target.tvChoseParticipant = null;
        target.gvCopy = null;
        target.gvApproval = null;
        target.tvChoseCopy = null;
        target.tvSubmit = null;
        target.tvChoseProject = null;
        target.tvFile = null;
        target.lv = null;
    }
}
