/*
 * Lets the user pick people from a grouped list and returns the selection to the caller.
 * initPresenter reads the intent extras through initData, building an optional pinned group of
 * people already chosen and a group of all candidates, and then builds the adapter. Row clicks
 * toggle a person through switchChose, which keeps choseMan in step with each person's isChose
 * flag. The confirm button packs choseMan into the result intent, with a result code chosen by
 * whether a "type" extra was given. A "LogOut" bus event closes the screen.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.ParticipantGroup;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.joinman.UserViewHolder;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoseParticipantActivity extends BaseActivity {
    /**
     * Result code sent when no "type" extra was passed; this result also carries the switch state
     * under "showParticipant".
     */
    private static final int RESULTCODE2 = 162;
    /**
     * List handed to the adapter; it is filled from mParticipantGroups only when the
     * "participants" extra exists, so without that extra the list shows no rows.
     */
    private List<ParticipantGroup> mParticipantGroupTag = new ArrayList<>();
    /**
     * Groups built in initData; the click handler indexes this list with the adapter's group
     * positions, which relies on both lists holding the same groups in the same order.
     */
    private List<ParticipantGroup> mParticipantGroups = new ArrayList<>();
    RecyclerView rv;
    private GroupRecyclerAdapter<ParticipantGroup, TitleViewHolder, UserViewHolder> adapter;
    /**
     * Responsible person from the "personInCharge" extra; switchChose matches it by id so that
     * this person cannot be deselected.
     */
    private Project.ParticipantsBean personInCharge;
    private String mType;
    /**
     * Result code sent when a "type" extra was passed.
     */
    private static final int RESULTCODE9 = 169;
    /**
     * Pinned group of people already chosen; it becomes group 0 only when the "chose" extra is
     * non-empty.
     */
    private ParticipantGroup participantGroup1;
    /**
     * People currently selected, returned under "userList"; entries are added and removed together
     * with the flip of their isChose flag.
     */
    private List<Project.ParticipantsBean> choseMan = new ArrayList<>();
    Switch sOpen;
    private boolean flag = false;
    RelativeLayout rlTopEnd;
    ConstraintLayout mClMessage;

    /**
     * 登出
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object o) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
        tvSearch.setVisibility(View.GONE);
        // Keeps flag in step with the switch so that click can return its state without reading
        // the view.
        sOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flag = isChecked;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_join_man;
    }

    @Override
    public void initPresenter() {
        tvTitle.setText(getString(R.string.select_participant));
        List<Project.ParticipantsBean> choseParticipants = new ArrayList<>();
        // The group shares the choseParticipants list, so a later addAll on the group's list also
        // fills choseParticipants.
        participantGroup1 = new ParticipantGroup();
        participantGroup1.title = "已选参与人";
        participantGroup1.mUserInfos = choseParticipants;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            initData(choseParticipants, extras);
        }
        initAdapter();
        adapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View itemView, int groupPosition, int childPosition) {
                //判断选中人列表组数-判断当前点击组 避免选中置顶组条目 ，没有选中人或者点击中选中人
                Project.ParticipantsBean userInfo = mParticipantGroups.get(groupPosition).mUserInfos.get(childPosition);
                // The condition reduces to "more than one group and a click in group 0", which is
                // a click inside the pinned group.
                if (mParticipantGroups.size() > 1 && (mParticipantGroups.size() <= 1 || groupPosition == 0)) {
                    switchChose(userInfo);
                    // In the pinned group the adapter position is the child index plus one for the
                    // title row; for example, child 0 is row 1.
                    adapter.notifyItemChanged(childPosition + 1);
                } else {
                    //变更对象 改变红色对号图标
                    switchChose(userInfo);
                    // The position skips the title rows up to and including this group's, plus the
                    // pinned group's rows. With 2 pinned people, child 3 of group 1 is 1+1+3+2 =
                    // row 7, with titles at rows 0 and 3. With no pinned group this gives child+1.
                    adapter.notifyItemChanged(groupPosition + 1 + childPosition + participantGroup1.mUserInfos.size());
                }
            }
        });

    }

    /**
     * Flips isChose and adds the person to choseMan or removes them to match; removal relies on
     * the list's equals lookup. The only refused case is deselecting the responsible person,
     * matched by id, which shows a toast and changes nothing.
     */
    private void switchChose(Project.ParticipantsBean userInfo) {
        //考虑负责人
        if (personInCharge != null) {
            // 且点中负责人 且选中时 不能删除
            if (personInCharge.id == userInfo.id && userInfo.isChose) {
                ToastUtil.showShort("不可删除任务负责人");
            } else {
                userInfo.isChose = !userInfo.isChose;
                if (userInfo.isChose) {
                    choseMan.add(userInfo);
                } else {
                    choseMan.remove(userInfo);
                }
            }

        } else {
            userInfo.isChose = !userInfo.isChose;
            if (userInfo.isChose) {
                choseMan.add(userInfo);
            } else {
                choseMan.remove(userInfo);
            }
        }
    }

    /**
     * Reads the extras in this order: a title change for a non-empty "type", the switch row for
     * "flagTask", the responsible person, the already chosen list, and then the candidate list.
     * The chosen group is added before the candidates so that it becomes group 0.
     */
    private void initData(List<Project.ParticipantsBean> choseParticipants, Bundle extras) {
        mType = extras.getString("type");
        if (!TextUtils.isEmpty(mType)) {
            tvTitle.setText(getString(R.string.select_man));
        }
        boolean flagTask = extras.getBoolean("flagTask", false);
        if (flagTask) {
            rlTopEnd.setVisibility(View.VISIBLE);
            boolean show = extras.getBoolean("show");
            sOpen.setChecked(show);
        }
        personInCharge = (Project.ParticipantsBean) extras.getSerializable("personInCharge");
        List<Project.ParticipantsBean> choseParticipantsBeans = (List<Project.ParticipantsBean>) extras.getSerializable("chose");
        if (choseParticipantsBeans != null && choseParticipantsBeans.size() > 0) {
            for (Project.ParticipantsBean choseParticipant : choseParticipants) {
                choseParticipant.isChose = true;
            }
            // Because this is the same list as choseParticipants, the loop that runs after the
            // candidates are added sees these people.
            participantGroup1.mUserInfos.addAll(choseParticipantsBeans);
            if (!mParticipantGroups.contains(participantGroup1)) {
                mParticipantGroups.add(participantGroup1);
            }
        }
        List<Project.ParticipantsBean> participants = (List<Project.ParticipantsBean>) extras.getSerializable("participants");
        if (participants != null) {
            ParticipantGroup userGroup = new ParticipantGroup();
            userGroup.mUserInfos = participants;
            userGroup.title = "选择";
            mParticipantGroups.add(userGroup);
            // 已选参与人组置顶时，该组人员全部选中
            if (mParticipantGroups.size() > 1) {
                for (Project.ParticipantsBean mUserInfo : mParticipantGroups.get(0).mUserInfos) {
                    mUserInfo.isChose = true;
                }
            }
            // Pinned people are marked isTop and counted in choseMan from the start, so confirming
            // without changes returns them.
            if (choseParticipantsBeans != null && choseParticipantsBeans.size() > 0) {
                for (Project.ParticipantsBean choseParticipant : choseParticipants) {
                    choseParticipant.isChose = true;
                    choseParticipant.isTop = true;
                    choseMan.add(choseParticipant);
                }
            }
            // Copies the same group objects into the adapter's list, so a change to any person
            // shows up through both lists.
            mParticipantGroupTag.addAll(mParticipantGroups);
        }
    }

    private void initAdapter() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupRecyclerAdapter<ParticipantGroup, TitleViewHolder, UserViewHolder>(mParticipantGroupTag) {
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
                // Rows are recycled, so the avatar and its text are reset before this person's
                // data is applied.
                holder.img.setImageResource(R.color.colorRedF1E);
                holder.tv_pic.setText("");
                if (TextUtils.isEmpty(userInfo.pic)) {
                    // Without a picture, the avatar shows the last character of the name. An empty
                    // or null name shows no character.
                    holder.tv_pic.setText(TextUtils.isEmpty(userInfo.name) ? "" : userInfo.name.substring(userInfo.name.length() - 1, userInfo.name.length()));
                    holder.tv_pic.setVisibility(View.VISIBLE);
                } else {
                    ImageLoaderUtils.displayRound(getApplicationContext(), holder.img, userInfo.pic);
                    holder.tv_pic.setVisibility(View.GONE);
                }
                holder.tv_name.setText(FormatUtil.checkValue(userInfo.name));
                holder.tv_number.setText(FormatUtil.checkValue(userInfo.mobile));
                // The check mark follows isChose, which switchChose flips before the row is
                // refreshed.
                holder.img_chose.setVisibility(userInfo.isChose ? View.VISIBLE : View.GONE);
            }

            @Override
            protected int getChildCount(ParticipantGroup group) {
                return group.mUserInfos.size();
            }
        };
        rv.setAdapter(adapter);
        GroupItemDecoration decoration = new GroupItemDecoration(adapter);
        decoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_10_dp, null));
        decoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        rv.addItemDecoration(decoration);

    }

    public void click(View view) {

        switch (view.getId()) {
            //确定参与人
            case R.id.tv_sure:
                Intent data = new Intent();
                data.putExtra("userList", (Serializable) choseMan);
                // Without a "type" extra the screen selects participants: group 0 must hold
                // someone, choseMan must not be empty, and the result also carries the switch
                // state.
                if (TextUtils.isEmpty(mType)) {
                    if (mParticipantGroups.size() > 0 && mParticipantGroups.get(0) != null && mParticipantGroups.get(0).mUserInfos.size() > 0) {
                        data.putExtra("showParticipant", flag);
                        // This check runs after the extras are put, so an empty selection shows a
                        // toast and leaves the screen open.
                        if (choseMan.size() == 0) {
                            ToastUtil.showShort("参与人不能为空");
                            return;
                        }
                        setResult(RESULTCODE2, data);
                        finish();

                    } else {
                        ToastUtil.showShort("请选择负责人");
                    }
                } else {
                    // With a "type" extra, only group 0 needs to hold people; an empty choseMan is
                    // still returned.
                    if (mParticipantGroups.size() > 0 && mParticipantGroups.get(0) != null && mParticipantGroups.get(0).mUserInfos.size() > 0) {
                        setResult(RESULTCODE9, data);
                        finish();
                    } else {
                        ToastUtil.showShort("请选择@人员");
                    }
                }

                break;
            default:
        }
    }
}
