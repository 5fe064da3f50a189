/*
 * Shows a project's people in two tabs, contacts and participants, each a fragment in one frame,
 * switched by show and hide. initPresenter reads the "project" extra, then builds or reuses both
 * fragments. initView wires the radio group, which sets index, switches fragments and posts the
 * new index on "peo_index". index is shared state: click reads it to choose between the
 * add-contact and add-participant screens. A "project" event replaces mProject, so later clicks
 * use the updated participants.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.LogUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.ui.project.fragment.ContactManFragment;
import com.velmetra.velmetra.ui.project.fragment.JoinManFragment;

import java.io.Serializable;

public class PeopleActivity extends BaseActivity {
    ConstraintLayout mClMessage;
    RadioButton mRbContactMan;
    RadioButton mRbJoinMan;
    FrameLayout mFrame;
    RadioGroup mRgContainer;

    /**
     * Kept so SwitchTo can show one fragment and hide the other; after recreation they are found
     * again by tag.
     */
    private ContactManFragment mContactManFragment;
    private JoinManFragment mJoinManFragment;

    private Project mProject;

    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object object) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_people;
    }


    @Override
    public void initPresenter() {
        tvTitle.setText("人员");
        tvSearch.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            mProject = (Project) extras.getSerializable("project");
        }
        initFragment();
    }

    @Override
    public void initView() {
        super.initView();
        mRgContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the two buttons leaves index unchanged, so SwitchTo just shows
                // the current tab again.
                switch (checkedId) {
                    case R.id.rb_contact_man:
                        index = 1;
                        break;
                    case R.id.rb_join_man:
                        index = 2;
                        break;
                }
                SwitchTo(index);

                RxBus.get().post("peo_index", index);
            }
        });
    }

    /**
     * 1 selects contacts and 2 selects participants; click reads it to pick the add screen.
     */
    private int index = 1;

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        index = 1;
        // Looking up by tag first reuses fragments the FragmentManager restored, so they are not
        // added twice into the frame.
        mContactManFragment = (ContactManFragment) getSupportFragmentManager().findFragmentByTag("mContactManFragment");
        mJoinManFragment = (JoinManFragment) getSupportFragmentManager().findFragmentByTag("mJoinManFragment");
        if (mContactManFragment == null) {
            mContactManFragment = ContactManFragment.newInstance(mProject);
            transaction.add(R.id.frame, mContactManFragment, "mContactManFragment");
        }
        if (mJoinManFragment == null) {
            mJoinManFragment = JoinManFragment.newInstance(mProject);
            transaction.add(R.id.frame, mJoinManFragment, "mJoinManFragment");
        }
        // Both fragments are added in one commit, then SwitchTo commits a second transaction that
        // hides the inactive one.
        transaction.commit();
        SwitchTo(index);
    }

    private void SwitchTo(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 1:
                transaction.show(mContactManFragment);
                transaction.hide(mJoinManFragment);
                // Committing while allowing state loss lets a switch go through even after state
                // was saved; a position other than 1 or 2 changes nothing.
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                transaction.hide(mContactManFragment);
                transaction.show(mJoinManFragment);
                transaction.commitAllowingStateLoss();
                break;
        }

    }

    /**
     * The clicked view is ignored and the active tab picks the target: contacts get the whole
     * project, participants get the participant list and the project id.
     */
    public void click(View view) {
        switch (index) {
            case 1:
                Bundle bundle = new Bundle();
                bundle.putSerializable("project", mProject);
                startActivity(AddContactManActivity.class, bundle);
                break;
            case 2:
                bundle = new Bundle();
                bundle.putSerializable("participants", (Serializable) mProject.participants);
                bundle.putInt("projectId", mProject.id);
                startActivity(AddJoinManActivity.class, bundle);
                break;
        }
    }

    /**
     * Replaces mProject with the project posted under the "project" tag and logs the participant
     * count; the fragments are not updated here.
     */
    @Subscribe(tags = {@Tag("project")})
    public void toOrderFragment(Object o) {
        LogUtils.logi("接收到信息");
        mProject = (Project) o;
        if (mProject.participants != null) {
            LogUtils.logi(mProject.participants.size() + "");
        }
    }
}
