/*
 * Connects an AddContactManActivity to its layout. After the base binder runs, each of the eight
 * contact-form views is looked up by id and cast into its field, and the submit view is wired to
 * click through a listener that ignores rapid repeat taps. Every lookup is required, so a layout
 * lacking any of these ids fails at bind time. unbind lets the base clear its views first and then
 * nulls the eight fields; the click listener stays on the view.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class AddContactManActivity$$ViewBinder<T extends AddContactManActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted description names the field or method being bound and appears in the error raised
    // when the view is missing.
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.et_company_name, "field 'mEtCompanyName'");
    target.mEtCompanyName = finder.castView(view, R.id.et_company_name, "field 'mEtCompanyName'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_position, "field 'mEtPosition'");
    target.mEtPosition = finder.castView(view, R.id.et_position, "field 'mEtPosition'");
    view = finder.findRequiredView(source, R.id.et_number, "field 'mEtNumber'");
    target.mEtNumber = finder.castView(view, R.id.et_number, "field 'mEtNumber'");
    view = finder.findRequiredView(source, R.id.et_mail, "field 'mEtMail'");
    target.mEtMail = finder.castView(view, R.id.et_mail, "field 'mEtMail'");
    view = finder.findRequiredView(source, R.id.et_wechat, "field 'mEtWechat'");
    target.mEtWechat = finder.castView(view, R.id.et_wechat, "field 'mEtWechat'");
    view = finder.findRequiredView(source, R.id.et_qq, "field 'mEtQq'");
    target.mEtQq = finder.castView(view, R.id.et_qq, "field 'mEtQq'");
    // The listener passes the tapped view on, so click can switch on its id.
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mClMessage = null;
    target.mEtCompanyName = null;
    target.mEtName = null;
    target.mEtPosition = null;
    target.mEtNumber = null;
    target.mEtMail = null;
    target.mEtWechat = null;
    target.mEtQq = null;
  }
}
