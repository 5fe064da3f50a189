/*
 * Binds PaymentReceivedActivity's list and refresh layout after the base binder's views. It routes
 * clicks on the shared add icon through a DebouncingOnClickListener to the activity's click(View).
 * unbind clears the two fields; the add icon gets no field here and is only given a listener.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class PaymentReceivedActivity$$ViewBinder<T extends PaymentReceivedActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup throws if the id is missing from the layout, naming the field or method in the
    // message.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rv = null;
    target.smartRefreshLayout = null;
  }
}
