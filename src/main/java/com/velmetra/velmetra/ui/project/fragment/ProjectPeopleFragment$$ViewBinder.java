/*
 * Binds five views of the people screen into the target's fields: the message container, the two
 * radio buttons, the frame that hosts the child fragments and the radio group around the buttons.
 * It also sends taps on the add image to the target's click method through a debouncing listener.
 * unbind nulls those five fields.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;

public class ProjectPeopleFragment$$ViewBinder<T extends com.velmetra.velmetra.ui.project.fragment.ProjectPeopleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.rb_contact_man, "field 'mRbContactMan'");
    target.mRbContactMan = finder.castView(view, R.id.rb_contact_man, "field 'mRbContactMan'");
    view = finder.findRequiredView(source, R.id.rb_join_man, "field 'mRbJoinMan'");
    target.mRbJoinMan = finder.castView(view, R.id.rb_join_man, "field 'mRbJoinMan'");
    view = finder.findRequiredView(source, R.id.frame, "field 'mFrame'");
    target.mFrame = finder.castView(view, R.id.frame, "field 'mFrame'");
    view = finder.findRequiredView(source, R.id.rg_container, "field 'mRgContainer'");
    target.mRgContainer = finder.castView(view, R.id.rg_container, "field 'mRgContainer'");
    // findRequiredView makes binding fail if the layout lacks the add image, even though only its
    // listener is kept and no field holds it.
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * The add image is not stored in any field, so only the five bound views are cleared.
   */
  @Override public void unbind(T target) {
    target.mClMessage = null;
    target.mRbContactMan = null;
    target.mRbJoinMan = null;
    target.mFrame = null;
    target.mRgContainer = null;
  }
}
