/*
 * Lets the user pick one responsible person from the participants passed in the extras, with the
 * "master" extra placed first. The pick goes back to the caller as the "user" extra under
 * RESULTCODE. mUserGroups and mUserGroupTag hold the same group objects: the adapter draws from
 * mUserGroupTag, while the tap handler edits isChose through mUserGroups, so a toggle appears on
 * the next bind. The tap handler tracks the pick in headMan, and the confirm view's click hands it
 * back through choseHeadman.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.ParticipantGroup;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.joinman.UserViewHolder;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChoseHeadManActivity extends BaseActivity {
    /**
     * The code passed to setResult when a choice is returned.
     */
    public static final int RESULTCODE = 0xa1;
    ConstraintLayout mClMessage;
    RecyclerView rv;

    private GroupRecyclerAdapter<ParticipantGroup, TitleViewHolder, UserViewHolder> adapter;
    /**
     * Child index of the last tapped row. It is kept so that row can be redrawn to clear its old
     * check mark, and it starts at 0.
     */
    private int previous;
    private List<ParticipantGroup> mUserGroupTag = new ArrayList<>();
    private List<ParticipantGroup> mUserGroups = new ArrayList<>();
    private String mType;
    private int mTaskId;
    /**
     * The chosen participant. It is null when nothing has been tapped or the last tap unchecked a
     * row, and choseHeadman returns it.
     */
    private Project.ParticipantsBean headMan = null;

    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object string) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        // Shows the confirm view that click listens to and hides the add and search controls of
        // the shared toolbar.
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_join_man;
    }

    @Override
    public void initPresenter() {
        tvTitle.setText(getString(R.string.select_head_man));
        List<Project.ParticipantsBean> choseUsers = new ArrayList<>();
        ParticipantGroup participantGroup = new ParticipantGroup();
        participantGroup.title = getString(R.string.selected_head_man);
        participantGroup.mUserInfos = choseUsers;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getString("type");
            // A non-empty "type" extra only switches the title to give_head_man; click treats both
            // cases the same way.
            if (!TextUtils.isEmpty(mType)) {
                tvTitle.setText(getString(R.string.give_head_man));
            }
            // Bundle.getInt returns 0 when "taskId" is absent; only postLog reads this value.
            mTaskId = bundle.getInt("taskId");

            //负责人
            final Project.ParticipantsBean master = (Project.ParticipantsBean) bundle.getSerializable("master");
            List<Project.ParticipantsBean> participants = (List<Project.ParticipantsBean>) bundle.getSerializable("participants");
            if (null != participants) {
                ParticipantGroup participantGroup2 = new ParticipantGroup();
                participantGroup2.mUserInfos = participants;
                participantGroup2.title = "选择";
                if (null != master) {
                    // The master is inserted at index 0 of the participants list taken from the
                    // bundle, so it is listed first and can be selected like anyone else. A null
                    // master adds nothing.
                    participantGroup2.mUserInfos.add(0, master);
                }
                mUserGroups.add(participantGroup2);
                mUserGroupTag.addAll(mUserGroups);
            }

        }
        // initAdapter has to run first, because it creates the adapter that the listener is
        // attached to.
        initAdapter();
        adapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View itemView, int groupPosition, int childPosition) {
                LogUtils.logi("进入");
                ParticipantGroup participantGroup1 = mUserGroups.get(groupPosition);
                // A child index past the end of the member list is ignored.
                if (childPosition < participantGroup1.mUserInfos.size()) {
                    Project.ParticipantsBean userInfo = participantGroup1.mUserInfos.get(childPosition);
                    //单选
                    if (mUserGroups.size() <= 1 || (mUserGroups.size() > 1 && groupPosition != 0)) {
                        // Tapping the checked row unchecks it and clears headMan. Tapping another
                        // row checks it and makes it headMan, and the loop below unchecks every
                        // other row, so at most one row in the group stays checked.
                        userInfo.isChose = !userInfo.isChose;
                        if (userInfo.isChose) {
                            headMan = userInfo;
                        } else {
                            headMan = null;
                        }

                        ParticipantGroup group = mUserGroups.get(groupPosition);
                        for (int i = 0; i < group.mUserInfos.size(); i++) {
                            if (i != childPosition) {
                                group.mUserInfos.get(i).isChose = false;
                            }
                        }
                        // The position adds the group index plus one for the header. In the single
                        // group built here, child 2 maps to position 3. The previously tapped row
                        // is redrawn as well so its check mark disappears, and only then is
                        // previous updated.
                        adapter.notifyItemChanged(childPosition + groupPosition + 1);
                        adapter.notifyItemChanged(previous + groupPosition + 1);
                        previous = childPosition;
                    }

                }
            }
        });
    }

    private void initAdapter() {
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupRecyclerAdapter<ParticipantGroup, TitleViewHolder, UserViewHolder>(mUserGroupTag) {
            @Override
            protected TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TitleViewHolder(layoutInflater.inflate(R.layout.item_rv_group_title, parent, false));
            }

            @Override
            protected UserViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new UserViewHolder(layoutInflater.inflate(R.layout.item_join_man, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(TitleViewHolder holder, int groupPosition) {
                holder.tv_title.setText(getGroup(groupPosition).title);
            }

            @Override
            protected void onBindChildViewHolder(UserViewHolder holder, int groupPosition, int childPosition) {
                Project.ParticipantsBean userInfo = getGroup(groupPosition).mUserInfos.get(childPosition);
                if (TextUtils.isEmpty(userInfo.pic)) {
                    // With no picture, the last character of the name is shown as an avatar. An
                    // empty name shows no character.
                    holder.tv_pic.setText(TextUtils.isEmpty(userInfo.name) ? "" : userInfo.name.substring(userInfo.name.length() - 1, userInfo.name.length()));
                    holder.tv_pic.setVisibility(View.VISIBLE);
                } else {
                    ImageLoaderUtils.displayRound(getApplicationContext(), holder.img, userInfo.pic);
                    holder.tv_pic.setVisibility(View.GONE);
                }
                holder.tv_name.setText(FormatUtil.checkValue(userInfo.name));
                holder.tv_number.setText(FormatUtil.checkValue(userInfo.mobile));
                holder.img_chose.setVisibility(userInfo.isChose ? View.VISIBLE : View.GONE);
                if (getGroupCount() > 1 && groupPosition == 0) {
                    holder.img_chose.setVisibility(View.GONE);
                }
            }

            @Override
            protected int getChildCount(ParticipantGroup group) {
                return group.mUserInfos.size();
            }
        };
        rv.setAdapter(adapter);
        // Groups, titles and children get separate dividers: divider_height_10_dp between groups,
        // and divider_height_1_px under titles and between children.
        GroupItemDecoration groupItemDecoration = new GroupItemDecoration(adapter);
        groupItemDecoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_10_dp, null));
        groupItemDecoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        groupItemDecoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        rv.addItemDecoration(groupItemDecoration);
    }

    /**
     * The view binder calls this for tv_sure. Both branches of the type check call choseHeadman,
     * so the "type" extra does not change what confirm does.
     */
    public void click(View view) {
        if (view.getId() == R.id.tv_sure) {
            //负责人
            if (TextUtils.isEmpty(mType)) {
                choseHeadman();
            } else {
                choseHeadman();
            }
        }
    }


    /**
     * 提交日志
     */
    private void postLog() {
        // A relink log for the first member of group 0 is built only when there is more than one
        // group and group 0 has members; otherwise nothing is sent.
        if (mUserGroups.size() > 1 && mUserGroups.get(0) != null && mUserGroups.get(0).mUserInfos.size() > 0) {
            TaskLog log = new TaskLog();
            log.operator = mName;
            // currentTimeMillis divided by 1000 gives seconds since the epoch, which
            // TimeUtil.formatData formats with the dateFormatYMDHMS pattern.
            long current = System.currentTimeMillis() / 1000L;
            String stringTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, current);
            log.operateTime = stringTime;
            log.taskId = mTaskId;
            log.operateType = "relink";
            // changeLog packs key:value pairs separated by semicolons. For example, a member named
            // Ann with id 7 gives "type:remind;size:1;names:Ann;ids:7".
            log.changeLog = "type:remind;size:1;names:" + mUserGroups.get(0).mUserInfos.get(0).name + ";ids:" + mUserGroups.get(0).mUserInfos.get(0).id;
            postTasklog(log);
        }
    }

    private void postTasklog(TaskLog log) {
        LogUtils.logi(log.changeLog);
        RetrofitUtil.postTaskLog(log, new MySubscriber<BaseResponse<TaskLog>>() {
            @Override
            public void onSuccess(BaseResponse<TaskLog> taskLogBaseResponse) {
                // The screen closes only when the server returns code 0; any other outcome leaves
                // it open and shows no message.
                if (taskLogBaseResponse.code == 0) {
                    LogUtils.logi("成功");
                    finish();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 选择负责人
     */
    private void choseHeadman() {
        Intent intent = new Intent();
        // The check passes when group 0 has any member, and the "user" extra then carries headMan,
        // which is null if no row is checked. With no participants, a toast asks for a choice and
        // the screen stays open.
        if (mUserGroups.size() > 0 && mUserGroups.get(0) != null && mUserGroups.get(0).mUserInfos.size() > 0) {
            intent.putExtra("user", headMan);
            setResult(RESULTCODE, intent);
            finish();
        } else {
            ToastUtil.showShort("请选择负责人");
        }

    }
}
