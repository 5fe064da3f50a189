/*
 * Lets the user pick people, depending on the tag extra: project participants, copy recipients for
 * leave or reimbursement requests, or the people set for the Statistics tag. initPresenter reads
 * the extras, builds a grouped RecyclerView adapter over mParticipantGroupTag, installs the tap
 * handler and then calls getData. getData loads candidates from the project (Statistics) or from
 * the user service and splits them into an already-chosen group and a choice group. Taps flip a
 * user's isChose flag and keep choseMan in step. Confirm either submits choseMan through
 * ProjectManager or, when no projectId was passed, returns it to the caller.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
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

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.ParticipantGroup;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.joinman.UserViewHolder;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.ProjectManager;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddJoinManActivity extends BaseActivity {
    /**
     * Result code sent with the chosen list when no projectId was given; the caller must check for
     * this value.
     */
    private static final int RESULTCODE2 = 0xa2;
    ConstraintLayout mClMessage;
    RecyclerView rv;

    /**
     * The adapter is built over this list, while getData fills mParticipantGroups and then copies
     * the same groups into it. The tap handler indexes mParticipantGroups, so both lists must hold
     * the same groups in the same order.
     */
    private List<ParticipantGroup> mParticipantGroupTag = new ArrayList<>();
    private List<ParticipantGroup> mParticipantGroups = new ArrayList<>();
    /**
     * Backing list of the first group: candidates that matched the participants extra when the
     * screen opened.
     */
    private List<Project.ParticipantsBean> choseUsers = new ArrayList<>();
    /**
     * Backing list of the choice group: candidates not preselected, or every candidate when
     * nothing was preselected.
     */
    private List<Project.ParticipantsBean> normalUsers = new ArrayList<>();
    /**
     * Users preselected from the participants extra; a chosen one may only be deselected by the
     * project's builder.
     */
    private List<Project.ParticipantsBean> tagUsers = new ArrayList<>();
    /**
     * The live selection that confirm submits or returns; it starts with the preselected users and
     * grows or shrinks with each tap.
     */
    private List<Project.ParticipantsBean> choseMan = new ArrayList<>();
    private int projectId;
    /**
     * People already chosen by the caller; candidates are matched to them by id only.
     */
    private List<Project.ParticipantsBean> participants;
    private ProjectManager manager;
    private Project project;
    private String tag;
    /**
     * Group holding choseUsers; its title depends on tag, and its size is used to find adapter
     * positions for taps in the second group.
     */
    private ParticipantGroup participantGroup1;


    /**
     * RxBus delivers events posted under the LogOut tag here, and the screen closes.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object o) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        // Hides the add and search toolbar items and shows the confirm button.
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
        manager = (ProjectManager) SystemServiceRegistry.getManager("ProjectManager");
        // Default title for selecting participants. "leave" or "reimburse" switches it to a
        // copy-recipient title and "Statistics" to a view-permission title; any other tag keeps
        // the default.
        tvTitle.setText("选择参与人");
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Unchecked cast: the caller must put a serializable List of ParticipantsBean under
            // this key.
            participants = (List<Project.ParticipantsBean>) bundle.getSerializable("participants");
            // Stays 0 when absent, and click treats 0 as "return the selection instead of
            // submitting".
            projectId = bundle.getInt("projectId");
            project = (Project) bundle.getSerializable("project");
            tag = bundle.getString("tag");
            if (!TextUtils.isEmpty(tag)) {
                if (tag.equals("leave") || tag.equals("reimburse")) {
                    tvTitle.setText("设置抄送人");
                } else {
                    if (tag.equals("Statistics")) {
                        tvTitle.setText("查看权限");
                    }
                }
            }
        }
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Each group renders as a title row followed by one row per user, so positions include the
        // titles: child n of group 0 sits at adapter position n + 1.
        GroupRecyclerAdapter<ParticipantGroup, TitleViewHolder, UserViewHolder> adapter = new GroupRecyclerAdapter<ParticipantGroup, TitleViewHolder, UserViewHolder>(mParticipantGroupTag) {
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
                Project.ParticipantsBean user = getGroup(groupPosition).mUserInfos.get(childPosition);
                // Holders are recycled, so the previous avatar and text are reset before the new
                // user is applied.
                holder.img.setImageResource(R.color.colorRedF1E);
                holder.tv_pic.setText("");
                if (TextUtils.isEmpty(user.pic)) {
                    // Without a picture, the avatar shows the last character of the name, e.g. "Li
                    // Na" shows "a"; an empty or null name shows nothing.
                    holder.tv_pic.setText(TextUtils.isEmpty(user.name) ? "" : user.name.substring(user.name.length() - 1, user.name.length()));
                    holder.tv_pic.setVisibility(View.VISIBLE);
                } else {
                    ImageLoaderUtils.displayRound(getApplicationContext(), holder.img, user.pic);
                    holder.tv_pic.setVisibility(View.GONE);
                }
                holder.tv_name.setText(FormatUtil.checkValue(user.name));
                holder.tv_number.setText(FormatUtil.checkValue(user.mobile));
                // The check mark follows isChose, so a tap only has to flip the flag and refresh
                // the row.
                holder.img_chose.setVisibility(user.isChose ? View.VISIBLE : View.GONE);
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
        participantGroup1 = new ParticipantGroup();
        // Title of the chosen group: contacts when there is no tag, copy recipients for leave or
        // reimburse, set people for Statistics, and chosen participants for any other tag.
        if (TextUtils.isEmpty(tag)) {
            participantGroup1.title = "已选联系人";
        } else {
            if (tag.equals("leave") || tag.equals("reimburse")) {
                participantGroup1.title = "已选抄送人";
            } else {
                if (tag.equals("Statistics")) {
                    participantGroup1.title = "已设置人员";
                }else {
                    participantGroup1.title = "已选参与人";
                }
            }
        }

        participantGroup1.mUserInfos = choseUsers;
        adapter.setOnChildClickListener((view, groupPosition, childPosition) -> {
            LogUtils.logi("进入");
            Project.ParticipantsBean user = mParticipantGroups.get(groupPosition).mUserInfos.get(childPosition);
            // This branch runs only when two groups are shown and the tap is in the first (chosen)
            // group; every other tap goes to handleOne. With one group the chosen list is empty,
            // so handleOne's offset adds nothing.
            if (mParticipantGroups.size() > 1 && (mParticipantGroups.size() <= 1 || groupPosition == 0)) {
                if (null != project) {
                    // With a known project, a preselected chosen user cannot be deselected unless
                    // the current user (mId) is the builder, and the builder can never be
                    // deselected. Every other tap toggles, and without a project any tap toggles.
                    if (project.builderId != mId && user.isChose && tagUsers.contains(user)) {
                        ToastUtil.showShort(getString(R.string.project_delete_charge_admin));
                    } else if (project.builderId == user.id && user.isChose) {
                        ToastUtil.showShort(getString(R.string.project_can_not_del));
                    } else {
                        handleTwo(childPosition, user, adapter);
                    }
                } else {
                    handleTwo(childPosition, user, adapter);
                }

            } else {
                if (null != project) {
                    if (project.builderId != mId && user.isChose && tagUsers.contains(user)) {
                        ToastUtil.showShort(getString(R.string.project_delete_charge_admin));
                    } else if (project.builderId == user.id && user.isChose) {
                        ToastUtil.showShort(getString(R.string.project_can_not_del));
                    } else {
                        handleOne(groupPosition, childPosition, user, adapter);
                    }
                } else {
                    handleOne(groupPosition, childPosition, user, adapter);
                }

            }
        });
        getData(adapter);
    }

    /**
     * Toggles the user and refreshes its row in the first group; the +1 skips that group's title
     * row.
     */
    private void handleTwo(int childPosition, Project.ParticipantsBean user, GroupRecyclerAdapter<ParticipantGroup, TitleViewHolder, UserViewHolder> adapter) {
        user.isChose = !user.isChose;
        if (user.isChose) {
            choseMan.add(user);
        } else {
            // Removes the first entry of choseMan equal to this bean.
            choseMan.remove(user);
        }
        adapter.notifyItemChanged(childPosition + 1);
    }

    private void handleOne(int groupPosition, int childPosition, Project.ParticipantsBean user, GroupRecyclerAdapter<ParticipantGroup, TitleViewHolder, UserViewHolder> adapter) {
        user.isChose = !user.isChose;
        if (user.isChose) {
            choseMan.add(user);
        } else {
            choseMan.remove(user);
        }
        // A row in the second group comes after the first title, the first group's users and the
        // second title. With 3 chosen users and childPosition 2 in group 1: 1 + 1 + 2 + 3 = 7,
        // since positions 0 and 4 are titles.
        adapter.notifyItemChanged(groupPosition + 1 + childPosition + participantGroup1.mUserInfos.size());
    }

    private void getData(GroupRecyclerAdapter<ParticipantGroup, TitleViewHolder, UserViewHolder> adapter) {
        Map<String, Object> map = new HashMap<>();
        // Statistics needs the project extra, because its id is used to fetch the project whose
        // participants become the candidates. Any other tag fetches all users with an empty query
        // map.
        if ("Statistics".equals(tag)) {
            // Inside the callback, the project parameter is the fetched one and hides the field.
            manager.getProjectById(project.id, project -> {
                // A project with no participants leaves the screen with no groups.
                if (project.participants.size() > 0) {
                    ParticipantGroup participantGroup = new ParticipantGroup();
                    participantGroup.mUserInfos = normalUsers;
                    participantGroup.title = "选择";
                    // With preselected people, each candidate whose id matches one of them is
                    // flagged chosen and added to choseMan, tagUsers and the chosen group; the
                    // rest are unflagged and go to the choice group. Both groups are shown, chosen
                    // group first.
                    if (null != participants && participants.size() != 0) {
                        for (Project.ParticipantsBean userInfo : project.participants) {
                            boolean isHave = false;
                            for (Project.ParticipantsBean mUserInfo : participants) {
                                if (userInfo.id == mUserInfo.id) {
                                    isHave = true;
                                    break;
                                }
                            }
                            if (isHave) {
                                choseMan.add(userInfo);
                                tagUsers.add(userInfo);
                                userInfo.isChose = true;
                                participantGroup1.mUserInfos.add(userInfo);
                            } else {
                                userInfo.isChose = false;
                                participantGroup.mUserInfos.add(userInfo);
                            }
                        }
                        LogUtils.logi(participantGroup.mUserInfos.size() + "---=---" + participantGroup1.mUserInfos.size());
                        mParticipantGroups.add(participantGroup1);
                        mParticipantGroups.add(participantGroup);
                        mParticipantGroupTag.addAll(mParticipantGroups);
                        adapter.update(mParticipantGroups);
                    } else {
                        // With nothing preselected, only the choice group is shown, holding every
                        // candidate with its isChose left as received.
                        normalUsers.addAll(project.participants);
                        mParticipantGroups.add(participantGroup);
                        mParticipantGroupTag.addAll(mParticipantGroups);
                        adapter.update(mParticipantGroups);
                    }
                }
            });
        } else {
            getAllUser(adapter, map);
        }
    }

    private void getAllUser(GroupRecyclerAdapter<ParticipantGroup, TitleViewHolder, UserViewHolder> adapter, Map<String, Object> map) {
        RetrofitUtil.getUsers(map, new MySubscriber<BaseResponse<ContentBean<Project.ParticipantsBean>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Project.ParticipantsBean>> contentBeanBaseResponse) {
                // Only a zero code with at least one user fills the list; any other response, and
                // any failure (onFailed does nothing), leaves the screen empty.
                if (contentBeanBaseResponse.code == 0 && contentBeanBaseResponse.data.content.size() > 0) {
                    ParticipantGroup participantGroup = new ParticipantGroup();
                    participantGroup.mUserInfos = normalUsers;
                    participantGroup.title = "选择";
                    if (null != participants && participants.size() != 0) {
                        // The same split as the Statistics path, applied to the users returned by
                        // the service.
                        for (Project.ParticipantsBean userInfo : contentBeanBaseResponse.data.content) {
                            boolean isHave = false;
                            for (Project.ParticipantsBean mUserInfo : participants) {
                                if (userInfo.id == mUserInfo.id) {
                                    isHave = true;
                                    break;
                                }
                            }
                            if (isHave) {
                                choseMan.add(userInfo);
                                tagUsers.add(userInfo);
                                userInfo.isChose = true;
                                participantGroup1.mUserInfos.add(userInfo);
                            } else {
                                userInfo.isChose = false;
                                participantGroup.mUserInfos.add(userInfo);
                            }
                        }
                        LogUtils.logi(participantGroup.mUserInfos.size() + "---=---" + participantGroup1.mUserInfos.size());
                        mParticipantGroups.add(participantGroup1);
                        mParticipantGroups.add(participantGroup);
                        mParticipantGroupTag.addAll(mParticipantGroups);
                        adapter.update(mParticipantGroups);
                    } else {
                        normalUsers.addAll(contentBeanBaseResponse.data.content);
                        mParticipantGroups.add(participantGroup);
                        mParticipantGroupTag.addAll(mParticipantGroups);
                        adapter.update(mParticipantGroups);
                    }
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

    public void click(View v) {
        int id = v.getId();
        if (id == R.id.tv_sure) {
            // With a projectId the selection is saved on the server: only the user ids for
            // Statistics, the full beans otherwise. Without one it goes back to the caller under
            // "userList" with RESULTCODE2.
            if (projectId != 0) {
                if ("Statistics".equals(tag)) {
                    addStatistics();
                }else {
                    add();
                }

            } else {
                Intent intent = new Intent();
                // The cast holds because choseMan is an ArrayList, which is Serializable.
                intent.putExtra("userList", (Serializable) choseMan);
                setResult(RESULTCODE2, intent);
                finish();
            }
        }
    }

    private void addStatistics() {
        // The dialog is closed in the callback whatever the outcome; the screen closes only on
        // success, so a failed submit can be retried.
        Dialog dialog = startProgressDialog();
        List<Integer> mDatas = new ArrayList<>();
        // The server call takes only ids, so the list is built in choseMan's order.
        for (Project.ParticipantsBean user : choseMan) {
            mDatas.add(user.id);
        }
        manager.addStatisticsAdmin(projectId, mDatas, new CallBack<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                stopProgressDialog(dialog);
                if (aBoolean) {
                    ToastUtil.showShort(getString(R.string.submit_success));
                    finish();
                } else {
                    ToastUtil.showShort(getString(R.string.submit_error));
                }
            }
        });
    }

    private void add() {
        Dialog dialog = startProgressDialog();
        manager.postParticipantes(projectId, choseMan, new CallBack<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                stopProgressDialog(dialog);
                if (aBoolean) {
                    ToastUtil.showShort(getString(R.string.submit_success));
                    // Posts a flush_join event so RxBus subscribers to that tag learn of the
                    // change before this screen closes.
                    RxBus.get().post("flush_join", new Object());
                    finish();
                } else {
                    ToastUtil.showShort(getString(R.string.submit_error));
                }
            }
        });
    }

}
