/*
 * Binds the search activity's layout views into its fields and routes four clickable views to the
 * activity's click(View) method. bind() runs the base binder first, then looks up each id in
 * source, casts it to the field's declared type and stores it on the target; four ids also get a
 * click listener. unbind() reverses the field assignments so the activity stops referencing its
 * views; bind must therefore come before any use of these fields.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

/**
 * The type bound T lets the same binder serve ProjectSearchActivity and any subclass of it, while
 * the fields it writes stay those declared on ProjectSearchActivity.
 */
public class ProjectSearchActivity$$ViewBinder<T extends ProjectSearchActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so views declared by the base activity are bound before this
    // class's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an exception that includes the quoted description when the id is
    // absent from source, so each view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'click'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled and clicks are re-enabled, so a double tap on cancel calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search_title, "field 'mEtSearchTitle'");
    target.mEtSearchTitle = finder.castView(view, R.id.et_search_title, "field 'mEtSearchTitle'");
    view = finder.findRequiredView(source, R.id.cl_title, "field 'mClTitle'");
    target.mClTitle = finder.castView(view, R.id.cl_title, "field 'mClTitle'");
    view = finder.findRequiredView(source, R.id.img_empty, "field 'mImgEmpty'");
    target.mImgEmpty = finder.castView(view, R.id.img_empty, "field 'mImgEmpty'");
    view = finder.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'click'");
    target.imgClose = finder.castView(view, R.id.img_close, "field 'imgClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_empty_content, "field 'mTvEmptyContent'");
    target.mTvEmptyContent = finder.castView(view, R.id.tv_empty_content, "field 'mTvEmptyContent'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    // The description names both the field and the method because this one view feeds a field and
    // also gets a click listener; the description is only used in the error message.
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'click'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_project, "field 'mRbProject'");
    target.mRbProject = finder.castView(view, R.id.rb_project, "field 'mRbProject'");
    view = finder.findRequiredView(source, R.id.rb_task, "field 'mRbTask'");
    target.mRbTask = finder.castView(view, R.id.rb_task, "field 'mRbTask'");
    view = finder.findRequiredView(source, R.id.rb_schedule, "field 'mRbSchedule'");
    target.mRbSchedule = finder.castView(view, R.id.rb_schedule, "field 'mRbSchedule'");
    view = finder.findRequiredView(source, R.id.rb_doc, "field 'mRbDoc'");
    target.mRbDoc = finder.castView(view, R.id.rb_doc, "field 'mRbDoc'");
    view = finder.findRequiredView(source, R.id.rb_people, "field 'mRbPeople'");
    target.mRbPeople = finder.castView(view, R.id.rb_people, "field 'mRbPeople'");
    view = finder.findRequiredView(source, R.id.rg_container, "field 'mRgContainer'");
    target.mRgContainer = finder.castView(view, R.id.rg_container, "field 'mRgContainer'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
    // img_left1 is looked up only to attach the click listener and is never stored on the target,
    // so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_left1, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Base fields are cleared first, mirroring bind, which set them first.
    super.unbind(target);

    // Each field assigned in bind is set back to null; the click listeners attached in bind stay
    // on the views themselves.
    target.mRecyclerView = null;
    target.mClMessage = null;
    target.mTvCancel = null;
    target.mEtSearchTitle = null;
    target.mClTitle = null;
    target.mImgEmpty = null;
    target.imgClose = null;
    target.mTvEmptyContent = null;
    target.mTvTag = null;
    target.tv_delete = null;
    target.mRbProject = null;
    target.mRbTask = null;
    target.mRbSchedule = null;
    target.mRbDoc = null;
    target.mRbPeople = null;
    target.mRgContainer = null;
    target.mEmptyView = null;
  }
}
