/*
 * Binds the new-working-hours screen's views into NewWorkingHoursActivity's fields through
 * ButterKnife, after the base binder has bound its own. The project chooser, the type field and
 * the submit button each get a DebouncingOnClickListener that forwards to the activity's single
 * click(View) method, which switches on the view id. The two text inputs and the name row are only
 * bound. unbind clears every field this class set.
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

public class NewWorkingHoursActivity$$ViewBinder<T extends NewWorkingHoursActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the shared screen views first, such as tvTitle, imgAdd and tvSearch,
    // which the activity's initView uses but this class does not bind.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout, and the message names the
    // field and the method, so a renamed layout id fails at bind time.
    view = finder.findRequiredView(source, R.id.tv_chose_project, "field 'tvChoseProject' and method 'click'");
    target.tvChoseProject = finder.castView(view, R.id.tv_chose_project, "field 'tvChoseProject'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'click'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rlName'");
    target.rlName = finder.castView(view, R.id.rl_name, "field 'rlName'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'click'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvChoseProject = null;
    target.tvType = null;
    target.etContent = null;
    target.etName = null;
    target.rlName = null;
    target.tvSubmit = null;
  }
}
