/*
 * Binds LeaveDetailActivity's view fields and click handlers to its layout, and releases them
 * again. bind lets the base binder run first. Then, for each id, it looks up the view in source,
 * casts it to the field's type and stores it on the target. Three of the views also send taps to
 * target.click through debounced listeners. unbind clears the base fields and then every field set
 * here, so the fields are only usable between bind and unbind.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;
import com.velmetra.velmetra.widget.MyGridView;

@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public class LeaveDetailActivity$$ViewBinder<T extends LeaveDetailActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Fields declared in the base activity are bound by the superclass before the ones here.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted description when the layout has no view with that
        // id, so every id below must exist in the layout; castView then converts the view to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
        target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
        view = finder.findRequiredView(source, R.id.tv_leave_type, "field 'tvBreakType'");
        target.tvBreakType = finder.castView(view, R.id.tv_leave_type, "field 'tvBreakType'");
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
        target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
        target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
        view = finder.findRequiredView(source, R.id.tv_break_long, "field 'tvBreakLong'");
        target.tvBreakLong = finder.castView(view, R.id.tv_break_long, "field 'tvBreakLong'");
        view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
        target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
        // tv_explain is both stored and clickable; its tap reaches click, which starts the
        // attachment download.
        view = finder.findRequiredView(source, R.id.tv_explain, "field 'tvExplain' and method 'click'");
        target.tvExplain = finder.castView(view, R.id.tv_explain, "field 'tvExplain'");
        // DebouncingOnClickListener ignores further taps until the current one has been handed
        // off, so a quick double tap calls click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.img_head_man, "field 'imgHead'");
        target.imgHead = finder.castView(view, R.id.img_head_man, "field 'imgHead'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
        target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
        view = finder.findRequiredView(source, R.id.tv_pullback, "field 'tvPullBack' and method 'click'");
        target.tvPullBack = finder.castView(view, R.id.tv_pullback, "field 'tvPullBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_application_name, "field 'tv_application_name'");
        target.tv_application_name = finder.castView(view, R.id.tv_application_name, "field 'tv_application_name'");
        view = finder.findRequiredView(source, R.id.tv_opinion_tag, "field 'tvOpinionTag'");
        target.tvOpinionTag = finder.castView(view, R.id.tv_opinion_tag, "field 'tvOpinionTag'");
        // v1 is kept as a plain View, so it needs no cast.
        view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
        target.v1 = view;
        view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
        target.gv = finder.castView(view, R.id.gv, "field 'gv'");
        view = finder.findRequiredView(source, R.id.grid_pic, "field 'gvPic'");
        target.gvPic = finder.castView(view, R.id.grid_pic, "field 'gvPic'");
        // tv_sure gets only a listener and no field; click tells the three clickable views apart
        // by their id.
        view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Base fields are cleared first; then each field bound above is nulled, so the activity
        // keeps no references to its views after unbinding.
        super.unbind(target);
        target.tvCode = null;
        target.tvBreakType = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvBreakLong = null;
        target.tvReason = null;
        target.tvExplain = null;
        target.lv = null;
        target.imgHead = null;
        target.tvStatus = null;
        target.tvSubmit = null;
        target.tvPullBack = null;
        target.tv_application_name = null;
        target.tvOpinionTag = null;
        target.v1 = null;
        target.gv = null;
        target.gvPic = null;
    }
}
