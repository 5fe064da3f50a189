/*
 * Hosts two child fragments for a project's people, one for contacts and one for participants, in
 * a single frame and switches between them with a radio group. onCreate reads the project and a
 * position from the arguments that newInstance writes. initFragment reuses or creates both
 * children and shows the participant one. The index field is shared by the radio listener,
 * switchTo and click, and it decides which child is visible and which activity the add button
 * opens. A bus handler on the "project" tag replaces mProject, so later add taps use the updated
 * participants.
 */
package com.velmetra.velmetra.ui.project.fragment;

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
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.ui.project.activity.AddContactManActivity;
import com.velmetra.velmetra.ui.project.activity.AddJoinManActivity;

import java.io.Serializable;

public class ProjectPeopleFragment extends BaseFragment {

    ConstraintLayout mClMessage;
    RadioButton mRbContactMan;
    RadioButton mRbJoinMan;
    FrameLayout mFrame;
    RadioGroup mRgContainer;


    private ContactManFragment mContactManFragment;
    private JoinManFragment mJoinManFragment;
    private Project mProject;
    /**
     * 1 selects contacts and 2 selects participants; any other value makes switchTo and click do
     * nothing.
     */
    private int index = 2;

    private int mPoi;

    public ProjectPeopleFragment() {

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_people;
    }

    public static ProjectPeopleFragment newInstance(
            Project note, int poi) {

        ProjectPeopleFragment fragment = new ProjectPeopleFragment();
        Bundle args = new Bundle();
        args.putSerializable("project", note);
        args.putInt("poi", poi);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // getArguments is used without a null check, so the fragment must be built through
        // newInstance.
        mProject = (Project) arguments.getSerializable("project");
        mPoi = arguments.getInt("poi");

    }


    @Override
    public void initPresenter() {
        initFragment();
    }

    @Override
    public void initView() {

        mRgContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_contact_man:
                        index = 1;
                        break;
                    case R.id.rb_join_man:
                        index = 2;
                        break;
                }
                // Posts the new index on the bus under "peo_index" before switching, so
                // subscribers learn which tab is now active.
                RxBus.get().post("peo_index", index);
                switchTo(index);
            }
        });

    }

    private void initFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Resets to the participant tab on every setup, matching the field's initial value.
        index = 2;

        // Looks up the children by tag first, so that after the fragment is recreated the restored
        // children are reused rather than added to the frame a second time.
        mContactManFragment = (ContactManFragment) getChildFragmentManager().findFragmentByTag("mContactManFragment");
        mJoinManFragment = (JoinManFragment) getChildFragmentManager().findFragmentByTag("mJoinManFragment");

        if (mContactManFragment == null) {
            mContactManFragment = ContactManFragment.newInstance(mProject);
            transaction.add(R.id.frame, mContactManFragment, "mContactManFragment");
        }
        if (mJoinManFragment == null) {
            mJoinManFragment = JoinManFragment.newInstance(mProject);
            transaction.add(R.id.frame, mJoinManFragment, "mJoinManFragment");
        }
        // commit only schedules the transaction, so the show and hide scheduled next by switchTo
        // run after these adds and act on the same instances.
        transaction.commit();
        switchTo(index);
    }


    private void switchTo(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (position) {
            case 1:
                transaction.show(mContactManFragment);
                transaction.hide(mJoinManFragment);
                // commitAllowingStateLoss lets a tab switch go through even after the state is
                // saved, and that switch can be lost if the state is later restored.
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                transaction.hide(mContactManFragment);
                transaction.show(mJoinManFragment);
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    public void click(View view) {


        Bundle bundle = null;
        // Picks the target by the current tab: contacts get the whole project, and participants
        // get the participant list plus the project id.
        switch (index) {
            case 1:
                bundle = new Bundle();
                bundle.putSerializable("project", mProject);
                startActivity(AddContactManActivity.class, bundle);
                break;
            case 2:
                bundle = new Bundle();
                // Logs the size only when participants is not null, like the bus handler.
                if (mProject.participants != null) {
                    LogUtils.logi("participants1:" + mProject.participants.size());
                }
                // The cast requires the list's runtime type to be Serializable; a null list is
                // stored as null.
                bundle.putSerializable("participants", (Serializable) mProject.participants);
                bundle.putInt("projectId", mProject.id);
                startActivity(AddJoinManActivity.class, bundle);
                break;
        }

    }

    @Subscribe(tags = {@Tag("project")})
    public void toOrderFragment(Object o){
        LogUtils.logi("接收到信息");
        mProject = (Project) o;
        if(mProject.participants!=null){
            LogUtils.logi("participants2:"+mProject.participants.size());

        }
    }

}
