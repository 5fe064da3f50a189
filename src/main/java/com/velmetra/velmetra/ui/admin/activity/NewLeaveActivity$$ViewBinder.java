/*
 * Connects NewLeaveActivity's view fields and its click handler to the inflated layout through
 * ButterKnife's Finder. bind first lets the base binder attach its own views. It then looks up
 * each required id, casts it to the field's type and stores it on the target. tv_submit and six
 * row or button ids also get a debouncing listener that forwards to target.click, which switches
 * on the view id. unbind reverses the field assignments, so it belongs after bind, once the views
 * are no longer needed.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.MyGridView;

public class NewLeaveActivity$$ViewBinder<T extends NewLeaveActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base-class views are bound before this activity's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted description
    // goes into that error. A missing view therefore fails here at bind time rather than showing
    // up later as a null field.
    view = finder.findRequiredView(source, R.id.tv_leave_type, "field 'tvLeaveType'");
    // castView checks the widget type. If the layout declares tv_leave_type as another class,
    // binding fails here with the same description.
    target.tvLeaveType = (TextView) finder.castView(view, R.id.tv_leave_type, "field 'tvLeaveType'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = (TextView) finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = (TextView) finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.et_time_long, "field 'etTimeLong'");
    target.etTimeLong = (EditText) finder.castView(view, R.id.et_time_long, "field 'etTimeLong'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.ll_chose_file, "field 'llChoseFile'");
    target.llChoseFile = (RelativeLayout) finder.castView(view, R.id.ll_chose_file, "field 'llChoseFile'");
    view = finder.findRequiredView(source, R.id.gv_approval, "field 'gvApproval'");
    target.gvApproval = (MyGridView) finder.castView(view, R.id.gv_approval, "field 'gvApproval'");
    view = finder.findRequiredView(source, R.id.tv_chose_approval, "field 'tvChoseApproval'");
    target.tvChoseApproval = (TextView) finder.castView(view, R.id.tv_chose_approval, "field 'tvChoseApproval'");
    view = finder.findRequiredView(source, R.id.gv_copy, "field 'gvCopy'");
    target.gvCopy = (MyGridView) finder.castView(view, R.id.gv_copy, "field 'gvCopy'");
    view = finder.findRequiredView(source, R.id.tv_chose_copy, "field 'tvChoseCopy'");
    target.tvChoseCopy = (TextView) finder.castView(view, R.id.tv_chose_copy, "field 'tvChoseCopy'");
    // This view is both stored in a field and made clickable, so its description names both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'click'");
    target.tvSubmit = (TextView) finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one. doClick routes to click(View), which picks the action from view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_file_show, "field 'tvFileShow'");
    target.tvFileShow = (TextView) finder.castView(view, R.id.tv_file_show, "field 'tvFileShow'");
    view = finder.findRequiredView(source, R.id.tv_surplus, "field 'tvSurplus'");
    target.tvSurplus = (TextView) finder.castView(view, R.id.tv_surplus, "field 'tvSurplus'");
    view = finder.findRequiredView(source, R.id.gv, "field 'mGv'");
    target.mGv = (GridView) finder.castView(view, R.id.gv, "field 'mGv'");
    // From here on, views are looked up only to attach listeners. None is kept in a field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_start_time, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_end_time, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_approval, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_leave_type, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_copy, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_click, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.click(view);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to the views. Listeners set in bind stay
    // on the views themselves.
    target.tvLeaveType = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.etTimeLong = null;
    target.etContent = null;
    target.llChoseFile = null;
    target.gvApproval = null;
    target.tvChoseApproval = null;
    target.gvCopy = null;
    target.tvChoseCopy = null;
    target.tvSubmit = null;
    target.tvFileShow = null;
    target.tvSurplus = null;
    target.mGv = null;
  }
}
