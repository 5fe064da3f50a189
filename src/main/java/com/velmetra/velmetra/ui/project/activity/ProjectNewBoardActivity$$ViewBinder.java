/*
 * Fills the view fields of a ProjectNewBoardActivity from its layout and routes clicks to the
 * activity's click method, after the base binder has bound its own fields. bind looks up each view
 * by id through the finder, casts it to the field's type and assigns it. Four views get a listener
 * that forwards to target.click: the two add labels, the submit button and the back image. unbind
 * clears the same ten fields after the base unbind, so the activity keeps no view references once
 * unbound.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.DragGridView;
import com.velmetra.velmetra.widget.MyGridView;

public class ProjectNewBoardActivity$$ViewBinder<T extends ProjectNewBoardActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so base-class fields are filled before this subclass's.
        super.bind(finder, target, source);

        View view;
        // The quoted description is used only to name the field in the error raised when a
        // required view is missing or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
        target.mClMessage = (ConstraintLayout) finder.castView(view, R.id.cl_message, "field 'mClMessage'");
        view = (View) finder.findRequiredView(source, R.id.et_board_name, "field 'mEtBoardName'");
        target.mEtBoardName = (EditText) finder.castView(view, R.id.et_board_name, "field 'mEtBoardName'");
        view = (View) finder.findRequiredView(source, R.id.gv_status, "field 'mGvStatus'");
        target.mGvStatus = (DragGridView) finder.castView(view, R.id.gv_status, "field 'mGvStatus'");
        view = (View) finder.findRequiredView(source, R.id.gv_status_normal, "field 'mGvStatusNormal'");
        target.mGvStatusNormal = (MyGridView) finder.castView(view, R.id.gv_status_normal, "field 'mGvStatusNormal'");
        view = (View) finder.findRequiredView(source, R.id.tv_add_status, "field 'mTvAddStatus' and method 'click'");
        target.mTvAddStatus = (TextView) finder.castView(view, R.id.tv_add_status, "field 'mTvAddStatus'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.click(view);
          }
        });
        view = (View) finder.findRequiredView(source, R.id.gv_tag, "field 'mGvTag'");
        target.mGvTag = (DragGridView) finder.castView(view, R.id.gv_tag, "field 'mGvTag'");
        view = (View) finder.findRequiredView(source, R.id.gv_tag_normal, "field 'mGvTagNormal'");
        target.mGvTagNormal = (MyGridView) finder.castView(view, R.id.gv_tag_normal, "field 'mGvTagNormal'");
        view = (View) finder.findRequiredView(source, R.id.tv_add_tag, "field 'mTvAddTag' and method 'click'");
        target.mTvAddTag = (TextView) finder.castView(view, R.id.tv_add_tag, "field 'mTvAddTag'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.click(view);
          }
        });
        view = (View) finder.findRequiredView(source, R.id.et_board_remark, "field 'mEtBoardRemark'");
        target.mEtBoardRemark = (EditText) finder.castView(view, R.id.et_board_remark, "field 'mEtBoardRemark'");
        view = (View) finder.findRequiredView(source, R.id.btn_board_submit, "field 'mBtnBoardSubmit' and method 'click'");
        target.mBtnBoardSubmit = (Button) finder.castView(view, R.id.btn_board_submit, "field 'mBtnBoardSubmit'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.click(view);
          }
        });
        // The back image only gets a listener and no field stores it, which is why unbind has
        // nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.img_left, "method 'click'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.click(view);
          }
        });
    }

    @Override public void unbind(T target) {
        // Only the fields are nulled; the click listeners set in bind stay attached to their
        // views.
        super.unbind(target);

        target.mClMessage = null;
        target.mEtBoardName = null;
        target.mGvStatus = null;
        target.mGvStatusNormal = null;
        target.mTvAddStatus = null;
        target.mGvTag = null;
        target.mGvTagNormal = null;
        target.mTvAddTag = null;
        target.mEtBoardRemark = null;
        target.mBtnBoardSubmit = null;
    }
}
