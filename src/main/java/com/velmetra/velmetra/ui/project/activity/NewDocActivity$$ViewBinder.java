/*
 * Binds the NewDocActivity layout's views into the activity's fields and sends clicks on five
 * views to its single click method. bind lets the base binder attach its own views first. It then
 * looks up each id with findRequiredView, which fails with the quoted description if the view is
 * missing, and casts the view into its field. Clickable views also get a
 * DebouncingOnClickListener. unbind clears the same seven fields after the base class clears its
 * own, so the activity no longer holds these views.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

public class NewDocActivity$$ViewBinder<T extends NewDocActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Inherited views are bound before this class's views, so the base fields are set before
        // any lookup here.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.cl_message, "field 'mClMessage'");
        target.mClMessage = finder.castView(view, R.id.cl_message, "field 'mClMessage'");
        // The same looked-up view is both stored in the field and given the click handler, so the
        // handler attaches to the exact view the activity holds.
        view = finder.findRequiredView(source, R.id.tv_chose_project, "field 'mTvChoseProject' and method 'click'");
        target.mTvChoseProject = finder.castView(view, R.id.tv_chose_project, "field 'mTvChoseProject'");
        // The debouncing listener ignores taps that arrive before it re-enables itself, so rapid
        // taps reach click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_chose_label, "field 'tvChoseLabel'");
        target.tvChoseLabel = finder.castView(view, R.id.tv_chose_label, "field 'tvChoseLabel'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
        target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
        // Despite the field's name, this is bound to tv_introduction, and the activity uses it as
        // a clickable text view, not an input.
        view = finder.findRequiredView(source, R.id.tv_introduction, "field 'mEtIntroduction' and method 'click'");
        target.mEtIntroduction = finder.castView(view, R.id.tv_introduction, "field 'mEtIntroduction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gv_tags, "field 'mGvTags'");
        target.mGvTags = finder.castView(view, R.id.gv_tags, "field 'mGvTags'");
        view = finder.findRequiredView(source, R.id.rl_project, "field 'rlProject'");
        target.rlProject = finder.castView(view, R.id.rl_project, "field 'rlProject'");
        // rl_category, tv_submit and tv_add_content only get click handlers and no field keeps
        // them, so unbind has nothing to clear for these three.
        view = finder.findRequiredView(source, R.id.rl_category, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_submit, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_add_content, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields this class assigned are nulled here; the base call handles the rest.
        super.unbind(target);
        target.mClMessage = null;
        target.mTvChoseProject = null;
        target.tvChoseLabel = null;
        target.mEtName = null;
        target.mEtIntroduction = null;
        target.mGvTags = null;
        target.rlProject = null;
    }
}
