/*
 * Binds the doc list screen's views to fields of the target activity, after the base binder has
 * bound its own, and sends taps on three of those views to the target's single click(View)
 * handler. bind looks up each view by id and casts it to the field's type. unbind clears the same
 * five fields after the base unbind. bind must run before the activity reads rv,
 * smartRefreshLayout, clMessage, tvTag or tvTime.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ProjectDocListActivity$$ViewBinder<T extends ProjectDocListActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws, with the given description, if the id is not in the layout, so
        // a missing view fails at bind time and not later as a null field.
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");

        view = (View) finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
        target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");

        view = (View) finder.findRequiredView(source, R.id.cl_message, "field 'clMessage'");
        target.clMessage = (ConstraintLayout) finder.castView(view, R.id.cl_message, "field 'clMessage'");

        view = (View) finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag' and method 'click'");
        target.tvTag = (TextView) finder.castView(view, R.id.tv_tag, "field 'tvTag'");
        // DebouncingOnClickListener drops taps that come in quick succession, so click gets one
        // call per burst, and it receives the view so it can switch on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        // The field is named tvTime but is bound to the tv_money_tag id; click's case for that id
        // opens the time sort list.
        view = (View) finder.findRequiredView(source, R.id.tv_money_tag, "field 'tvTime' and method 'click'");
        target.tvTime = (TextView) finder.castView(view, R.id.tv_money_tag, "field 'tvTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        // img_add gets a listener but no field, so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.img_add, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.rv = null;
        target.smartRefreshLayout = null;
        target.clMessage = null;
        target.tvTag = null;
        target.tvTime = null;
    }
}
