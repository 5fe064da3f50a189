/*
 * Connects a ScheduleFragment to the views of its layout. bind looks up each id in source through
 * the Finder, casts the view and stores it in the matching package-private field. On five of those
 * views it also sets a click listener that forwards to target.click. unbind sets the same eleven
 * fields back to null, so the fragment may use its views only between bind and unbind.
 */
package com.velmetra.velmetra.ui.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.R;

public class ScheduleFragment$$ViewBinder<T extends com.velmetra.velmetra.ui.schedule.ScheduleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes the field and method text when the id
        // is absent from source, so a layout lacking img_add stops binding here instead of leaving
        // a null field.
        view = (View) finder.findRequiredView(source, R.id.img_add, "field 'mImgAdd' and method 'click'");
        // castView reports the quoted field in its error if the found view is not an ImageView.
        target.mImgAdd = (ImageView) finder.castView(view, R.id.img_add, "field 'mImgAdd'");
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_sure, "field 'mTvSure' and method 'click'");
        target.mTvSure = (TextView) finder.castView(view, R.id.tv_sure, "field 'mTvSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'click'");
        target.mTvSearch = (TextView) finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The views from tv_title through cl_message are only stored; no listener is set on them.
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.img_message, "field 'mImgMessage'");
        target.mImgMessage = (TextView) finder.castView(view, R.id.img_message, "field 'mImgMessage'");
        view = (View) finder.findRequiredView(source, R.id.img_left, "field 'mImgLeft'");
        target.mImgLeft = (ImageView) finder.castView(view, R.id.img_left, "field 'mImgLeft'");
        view = (View) finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
        target.mClMessage = (ConstraintLayout) finder.castView(view, R.id.cl_message, "field 'mClMessage'");
        // The tv_project view is stored in mTvStatus, and ScheduleFragment.click switches on
        // R.id.tv_project to handle it.
        view = (View) finder.findRequiredView(source, R.id.tv_project, "field 'mTvStatus' and method 'click'");
        target.mTvStatus = (TextView) finder.castView(view, R.id.tv_project, "field 'mTvStatus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'click'");
        target.img_head = (ImageView) finder.castView(view, R.id.img_head, "field 'img_head'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // rv and smartRefreshLayout get no listeners here; the fragment attaches its adapter and
        // refresh handlers to them itself.
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
        view = (View) finder.findRequiredView(source, R.id.srl_refresh, "field 'smartRefreshLayout'");
        target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.srl_refresh, "field 'smartRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // After these assignments any late callback that touches a view field must check for null,
        // as closeRefresh does with smartRefreshLayout.
        target.mImgAdd = null;
        target.mTvSure = null;
        target.mTvSearch = null;
        target.mTvTitle = null;
        target.mImgMessage = null;
        target.mImgLeft = null;
        target.mClMessage = null;
        target.mTvStatus = null;
        target.img_head = null;
        target.rv = null;
        target.smartRefreshLayout = null;
    }
}
