/*
 * Puts the board list layout's views into a BoardListFragment's fields, and sends taps on the add
 * button to the fragment's click method. The unbind method clears the three view fields again. The
 * fragment's setup code reads these fields, so bind has to run before it.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;

public class BoardListFragment$$ViewBinder<T extends com.velmetra.velmetra.ui.project.fragment.BoardListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout has no view with this id. The quoted text names the
    // target in that error message.
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    // The debouncing listener ignores repeated taps that arrive in quick succession, so the add
    // screen is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the fragment from holding the old view tree after its views are
    // gone.
    target.mClMessage = null;
    target.rv = null;
    target.smartRefreshLayout = null;
  }
}
