/*
 * Attaches this screen's views and click handlers on top of what the base binder sets up. bind
 * looks up each view by resource id through the finder and casts it to its field type before
 * storing it on the target. Clickable views also get a listener that forwards to the target's
 * single click method. unbind clears only the fields that bind stored. bind must run before the
 * activity reads any of these fields, and after unbind they are null again.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.tabs.TabLayout;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity$$ViewBinder;

/**
 * The type bound guarantees that target has the eleven view fields and the click(View) method used
 * below.
 */
public class ProjectNaviModifyActivity$$ViewBinder<T extends ProjectNaviModifyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited views are bound before the screen-specific ones;
    // unbind follows the same order by calling super before clearing.
    super.bind(finder, target, source);

    View view;
    // findRequiredView raises an error carrying the quoted description if the id is missing from
    // the inflated layout, so every id here must exist in it; castView uses the same text when the
    // view's type does not match.
    view = (View) finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
    target.mTablayout = (TabLayout) finder.castView(view, R.id.tablayout, "field 'mTablayout'");
    view = (View) finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = (ViewPager) finder.castView(view, R.id.vp, "field 'mVp'");
    view = (View) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'llContainer'");
    view = (View) finder.findRequiredView(source, R.id.tv_project_name, "field 'tvProjectName'");
    target.tvProjectName = (TextView) finder.castView(view, R.id.tv_project_name, "field 'tvProjectName'");
    view = (View) finder.findRequiredView(source, R.id.tv_project_person, "field 'tvProjectPerson'");
    target.tvProjectPerson = (TextView) finder.castView(view, R.id.tv_project_person, "field 'tvProjectPerson'");
    // imgCollect is both a field and a click source, so its description names both; the same View
    // reference then receives the listener.
    view = (View) finder.findRequiredView(source, R.id.img_collect, "field 'imgCollect' and method 'click'");
    target.imgCollect = (ImageView) finder.castView(view, R.id.img_collect, "field 'imgCollect'");
    // ButterKnife's DebouncingOnClickListener ignores rapid repeated taps, so a double tap does
    // not call click twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_personal, "field 'llPersonal' and method 'click'");
    target.llPersonal = (LinearLayout) finder.castView(view, R.id.ll_personal, "field 'llPersonal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llStatistics, "field 'llStatistics' and method 'click'");
    target.llStatistics = (LinearLayout) finder.castView(view, R.id.llStatistics, "field 'llStatistics'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_drawer, "field 'llDrawer'");
    target.llDrawer = (LinearLayout) finder.castView(view, R.id.ll_drawer, "field 'llDrawer'");
    view = (View) finder.findRequiredView(source, R.id.vStatistics, "field 'vStatistics'");
    // vStatistics is stored as a plain View, so no cast is needed.
    target.vStatistics = view;
    view = (View) finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    // The views from here on only get listeners and have no field, so unbind has nothing to clear
    // for them; click tells every source apart by its id.
    view = (View) finder.findRequiredView(source, R.id.img_left, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.img_add, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_finish_task, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_pro_setting, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_recycle_bin_task, "method 'click'");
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

    // Only the references are dropped; the listeners installed in bind stay on the views.
    target.mTablayout = null;
    target.mVp = null;
    target.llContainer = null;
    target.tvProjectName = null;
    target.tvProjectPerson = null;
    target.imgCollect = null;
    target.llPersonal = null;
    target.llStatistics = null;
    target.llDrawer = null;
    target.vStatistics = null;
    target.drawerLayout = null;
  }
}
