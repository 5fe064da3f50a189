/*
 * Binds the project overview layout's views into ProjectOverviewActivity's fields and routes
 * clicks on three views to its click method. bind first lets the base binder run, then looks up
 * each id in the source and casts it to the field's type. unbind later clears the same fields, so
 * the activity keeps no view references once unbound. All three click listeners call one handler,
 * which tells them apart by view id.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ProjectOverviewActivity$$ViewBinder<T extends ProjectOverviewActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws an error naming the field when an id is absent, so every id here must
   * exist in the inflated layout; the description string only feeds that message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Lets the base binder bind the views it declares before the ones below.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.vp_banner, "field 'mVpBanner'");
    target.mVpBanner = finder.castView(view, R.id.vp_banner, "field 'mVpBanner'");
    view = finder.findRequiredView(source, R.id.ll_dot_container, "field 'mLlDotContainer'");
    target.mLlDotContainer = finder.castView(view, R.id.ll_dot_container, "field 'mLlDotContainer'");
    view = finder.findRequiredView(source, R.id.tv_project_name, "field 'mTvProjectName'");
    target.mTvProjectName = finder.castView(view, R.id.tv_project_name, "field 'mTvProjectName'");
    view = finder.findRequiredView(source, R.id.tv_project_person, "field 'mTvProjectPerson'");
    target.mTvProjectPerson = finder.castView(view, R.id.tv_project_person, "field 'mTvProjectPerson'");
    // mV1 is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.v1, "field 'mV1'");
    target.mV1 = view;
    view = finder.findRequiredView(source, R.id.tv_project_location, "field 'mTvProjectLocation'");
    target.mTvProjectLocation = finder.castView(view, R.id.tv_project_location, "field 'mTvProjectLocation'");
    view = finder.findRequiredView(source, R.id.tv_project_category, "field 'mTvProjectCategory'");
    target.mTvProjectCategory = finder.castView(view, R.id.tv_project_category, "field 'mTvProjectCategory'");
    view = finder.findRequiredView(source, R.id.tv_project_progress, "field 'mTvProjectProgress'");
    target.mTvProjectProgress = finder.castView(view, R.id.tv_project_progress, "field 'mTvProjectProgress'");
    view = finder.findRequiredView(source, R.id.tv_project_sq, "field 'mTvProjectSq'");
    target.mTvProjectSq = finder.castView(view, R.id.tv_project_sq, "field 'mTvProjectSq'");
    view = finder.findRequiredView(source, R.id.tv_project_size, "field 'mTvProjectSize'");
    target.mTvProjectSize = finder.castView(view, R.id.tv_project_size, "field 'mTvProjectSize'");
    // The view with id tv_project_tag is stored in mTvProjectAddress, which the activity fills
    // with the project's address.
    view = finder.findRequiredView(source, R.id.tv_project_tag, "field 'mTvProjectAddress'");
    target.mTvProjectAddress = finder.castView(view, R.id.tv_project_tag, "field 'mTvProjectAddress'");
    view = finder.findRequiredView(source, R.id.tv_project_introduce, "field 'mTvProjectIntroduce'");
    target.mTvProjectIntroduce = finder.castView(view, R.id.tv_project_introduce, "field 'mTvProjectIntroduce'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tvStartTime, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tvEndTime, "field 'tvEndTime'");
    // The view with id tvBudget is stored in the field named etBudget, declared in the activity as
    // a TextView.
    view = finder.findRequiredView(source, R.id.tvBudget, "field 'etBudget'");
    target.etBudget = finder.castView(view, R.id.tvBudget, "field 'etBudget'");
    // imgCollect gets both a field and a click listener, hence the combined description.
    view = finder.findRequiredView(source, R.id.img_collect, "field 'imgCollect' and method 'click'");
    target.imgCollect = finder.castView(view, R.id.img_collect, "field 'imgCollect'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap gives one call to
    // target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // img_left and img_add get no fields, only listeners that forward to the same click method,
    // which switches on the view id.
    view = finder.findRequiredView(source, R.id.img_left, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, after the base binder has cleared its own fields.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mClMessage = null;
    target.mVpBanner = null;
    target.mLlDotContainer = null;
    target.mTvProjectName = null;
    target.mTvProjectPerson = null;
    target.mV1 = null;
    target.mTvProjectLocation = null;
    target.mTvProjectCategory = null;
    target.mTvProjectProgress = null;
    target.mTvProjectSq = null;
    target.mTvProjectSize = null;
    target.mTvProjectAddress = null;
    target.mTvProjectIntroduce = null;
    target.tvCode = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.etBudget = null;
    target.imgCollect = null;
  }
}
