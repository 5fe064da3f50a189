/*
 * Binds the work-time screen's views to WorkTimeFillInActivity's fields and routes four clickable
 * views to its single click(View) handler. bind runs the superclass binding first. It then finds
 * each id in source, casts the view to the field's declared type and stores it on the target.
 * findRequiredView fails with the quoted field description when an id is absent. Clicks go through
 * DebouncingOnClickListener, so a burst of taps is collapsed before reaching click. unbind clears
 * the fields after the superclass unbind, and leaves the listeners attached to the views.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.MyGridView;
import com.velmetra.velmetra.widget.MyListView;

public class WorkTimeFillInActivity$$ViewBinder<T extends WorkTimeFillInActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds whatever the base class declares before this class adds its own fields, and unbind
    // below mirrors that order.
    super.bind(finder, target, source);

    // One scratch reference is reused for every lookup. Each pair finds the view in source and
    // then casts it to the type of the field it is stored in.
    View view;
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
    target.tvWeek = finder.castView(view, R.id.tv_week, "field 'tvWeek'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
    target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    // tv_submit is both a field and a click target, so the same found view receives the listener
    // right after the cast.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'click'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    // The listener captures the final target and passes the tapped view along, so click can tell
    // the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'click'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_pullback_reason, "field 'tvPullbackReason'");
    target.tvPullbackReason = finder.castView(view, R.id.tv_pullback_reason, "field 'tvPullbackReason'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.tv_application_name, "field 'tvApplicationName'");
    target.tvApplicationName = finder.castView(view, R.id.tv_application_name, "field 'tvApplicationName'");
    // The id img_head_man is stored into the field imgHead. The two names differ, so search by id
    // when renaming views in the layout.
    view = finder.findRequiredView(source, R.id.img_head_man, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head_man, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.cv_approval, "field 'cvApproval'");
    target.cvApproval = finder.castView(view, R.id.cv_approval, "field 'cvApproval'");
    view = finder.findRequiredView(source, R.id.gv_approval, "field 'gvApproval'");
    target.gvApproval = finder.castView(view, R.id.gv_approval, "field 'gvApproval'");
    view = finder.findRequiredView(source, R.id.rl_approval, "field 'rlApproval'");
    target.rlApproval = finder.castView(view, R.id.rl_approval, "field 'rlApproval'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.cv_back, "field 'cvBack' and method 'click'");
    target.cvBack = finder.castView(view, R.id.cv_back, "field 'cvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    // img_add is bound only as a click source here, with no field assignment. Like the others, it
    // must exist in source or binding fails.
    view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Superclass fields are cleared first, then this class's nineteen view fields, so the activity
    // no longer holds its views after unbinding.
    super.unbind(target);

    target.tvWeek = null;
    target.tvTime = null;
    target.mClMessage = null;
    target.smartRefreshLayout = null;
    target.rv = null;
    target.tvSubmit = null;
    target.tvSave = null;
    target.tvStatus = null;
    target.tvAmount = null;
    target.tvPullbackReason = null;
    target.rlTop = null;
    target.tvApplicationName = null;
    target.imgHead = null;
    target.lv = null;
    target.cvApproval = null;
    target.gvApproval = null;
    target.rlApproval = null;
    target.llBottom = null;
    target.cvBack = null;
  }
}
