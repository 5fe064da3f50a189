/*
 * Connects ProjectDocDetailActivity's view fields and its click handler to the inflated layout.
 * bind first lets the BaseActivity binder do its part. It then looks up each view id in source,
 * casts the view to the field's type and stores it on the target. Five of the views also get a
 * listener that forwards clicks to target.click. unbind runs the base unbind and then nulls every
 * field this class assigned.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class ProjectDocDetailActivity$$ViewBinder<T extends ProjectDocDetailActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base binder goes first, so its fields are in place before this class adds the
        // document screen's own views.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws, naming the quoted field, when the id is absent from the layout,
        // so every id here must exist in the activity's layout. castView then casts to the
        // declared field type.
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_man, "field 'mTvMan'");
        target.mTvMan = finder.castView(view, R.id.tv_man, "field 'mTvMan'");
        view = finder.findRequiredView(source, R.id.tv_contact_right, "field 'tvContactRight'");
        target.tvContactRight = finder.castView(view, R.id.tv_contact_right, "field 'tvContactRight'");
        // rlContact is declared as a plain View, so it is stored without castView.
        view = finder.findRequiredView(source, R.id.rl_contact, "field 'rlContact' and method 'click'");
        target.rlContact = view;
        // A DebouncingOnClickListener drops further clicks until it re-enables itself on the next
        // main-thread pass, so a double tap calls target.click once. click tells the views apart
        // by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // mTvTime is bound to the tv_money_tag id, and fillData writes the publish time into it.
        view = finder.findRequiredView(source, R.id.tv_money_tag, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tv_money_tag, "field 'mTvTime'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent' and method 'click'");
        target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pro_panel_name, "field 'tvProPanelName'");
        target.tvProPanelName = finder.castView(view, R.id.tv_pro_panel_name, "field 'tvProPanelName'");
        view = finder.findRequiredView(source, R.id.tv_chose_label, "field 'tvChoseLabel'");
        target.tvChoseLabel = finder.castView(view, R.id.tv_chose_label, "field 'tvChoseLabel'");
        view = finder.findRequiredView(source, R.id.img_panel_right, "field 'imgPanelRight'");
        target.imgPanelRight = finder.castView(view, R.id.img_panel_right, "field 'imgPanelRight'");
        view = finder.findRequiredView(source, R.id.ll_pro, "field 'llPro' and method 'click'");
        target.llPro = finder.castView(view, R.id.ll_pro, "field 'llPro'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // v1 to v4 are kept as bare Views; fillData and getTaskNumber only change their
        // visibility.
        view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
        target.v1 = view;
        view = finder.findRequiredView(source, R.id.v2, "field 'v2'");
        target.v2 = view;
        view = finder.findRequiredView(source, R.id.v3, "field 'v3'");
        target.v3 = view;
        view = finder.findRequiredView(source, R.id.img_right, "field 'imgRight'");
        target.imgRight = finder.castView(view, R.id.img_right, "field 'imgRight'");
        view = finder.findRequiredView(source, R.id.rl_tag, "field 'rlTag' and method 'click'");
        target.rlTag = finder.castView(view, R.id.rl_tag, "field 'rlTag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.v4, "field 'v4'");
        target.v4 = view;
        view = finder.findRequiredView(source, R.id.img_content_tag, "field 'imgContentTag'");
        target.imgContentTag = finder.castView(view, R.id.img_content_tag, "field 'imgContentTag'");
        view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
        target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
        // tv_sure gets only a click listener and no field here; click handles it under
        // R.id.tv_sure.
        view = finder.findRequiredView(source, R.id.tv_sure, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Fields are cleared after the base unbind, but the click listeners stay attached to the
        // views, each still holding target.
        super.unbind(target);

        target.mTvName = null;
        target.mTvMan = null;
        target.tvContactRight = null;
        target.rlContact = null;
        target.mTvTime = null;
        target.mTvContent = null;
        target.tvProPanelName = null;
        target.tvChoseLabel = null;
        target.imgPanelRight = null;
        target.llPro = null;
        target.v1 = null;
        target.v2 = null;
        target.v3 = null;
        target.imgRight = null;
        target.rlTag = null;
        target.v4 = null;
        target.imgContentTag = null;
        target.rlContent = null;
    }
}
