/*
 * Shows one schedule, loaded by the id passed in the intent extras, and lets permitted users edit
 * it in place. initPresenter starts the load. Its callback checks that the current user may see
 * the schedule, fills the views through fillData and lists the replies, while a separate call
 * fills the linked task count. Edits to the title, content, address, project, times or
 * participants all end in isValid, which copies the on-screen values into mSchedule and posts it
 * through submitSchedule. The title, content and address fields hold the last loaded or saved
 * values, and judgeModify, the editor actions and onKeyDown compare against them before saving.
 */
package com.velmetra.velmetra.ui.schedule.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.DisplayUtil;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.App;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.api.AbstractTextWatcher;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.flow.HeadImageAdapter;
import com.velmetra.velmetra.ui.project.activity.ChoseParticipantActivity;
import com.velmetra.velmetra.ui.project.activity.ChoseTimeActivity;
import com.velmetra.velmetra.ui.project.activity.TaskRelinkActivity;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.ProjectManager;
import com.velmetra.velmetra.ui.project.manager.TaskDataManager;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.widget.MyGridView;
import com.velmetra.velmetra.widget.MyListView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 日程详情页
 */
@SuppressWarnings({"unchecked", "CanBeFinal", "RedundantCast"})
public class ScheduleDetailActivity extends BaseActivity implements View.OnFocusChangeListener {
    // Assigned by the view binder from the layout ids and cleared on unbind. For read-only users,
    // v1 and v3 to v6 are the divider views that get hidden, and ll1 to ll3, rlTime, rlTag and
    // rlAddParticipant are the rows that get disabled.
    EditText              mTvScheduleTitle;
    TextView              mTvLinkProject;
    TextView              mTvTime;
    TextView              mTvTimeEnd;
    EditText              mTvAddress;
    EditText              mTvContent;
    TextView              mTvRepeat;
    TextView              tvContactNumer;
    LinearLayout          llReply;
    ImageView             imgInvisible;
    View rlContact;
    View v2;
    MyListView lv;
    CardView cvApproval;
    MyGridView            mGvParticipant;
    LinearLayout          ll1;
    View                  v1;
    LinearLayout          ll2;
    View                  v6;
    RelativeLayout        rlTime;
    View                  v3;
    LinearLayout          ll3;
    View                  v4;
    RelativeLayout        rlTag;
    View                  v5;
    RelativeLayout        rlAddParticipant;
    ImageView             imgLinkRight;
    ImageView             imgTime;
    ImageView             imgTimeRight;
    ImageView             imgAddressRight;
    ImageView             imgDes;
    ImageView             imgRight;

    // Shared request code for both the time picker and the participant picker. onActivityResult
    // tells their answers apart by result code: RESULTCODE2 for participants and RESULTCODE5 for a
    // time.
    private static final int              REQUEST_CODE1 = 1;
    private static final int              RESULTCODE2   = 162;
    private static final int              RESULTCODE5   = 165;
    private              Schedule         mSchedule;
    // Set when back is pressed, so that a successful save started from onKeyDown also closes the
    // page.
    private              boolean          isBack;
    private              String           address;
    private              String           content;
    private              ProjectManager   manager;
    private              CommonAdapter<Project.ParticipantsBean>    mAdapter;
    private              List<Project.ParticipantsBean> participantsBeans = new ArrayList<>();
    // Whether the schedule is public. It is replaced from the loaded schedule and from the
    // participant picker, and written to opened on every save.
    private              boolean          isOpen        = true;
    private              String           title;
    private              Project          selectProject;
    // from and to hold times as yyyy-MM-dd HH:mm. They are cut to 16 characters from the loaded
    // values, or taken as the time picker returns them.
    private              String           from;
    // Holds 0 when the start time was asked for and 1 for the end; it is read when the picked time
    // comes back.
    private              int              flag;
    private              String           to;
    private              TaskDataManager  taskDataManager;
    private              List<Task>       taskList;
    // Kept so refreshFile can reload the task count for the same schedule.
    private              int              scheduleId;

    /**
     * 注销登录
     */
    @SuppressWarnings("RedundantThrows")
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object o) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        // The toolbar action buttons start hidden; onFocusChange shows tvSure again while an edit
        // field has focus.
        tvSearch.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_detail;
    }

    @Override
    public void initPresenter() {
        // Managers are looked up by name from the registry before the load, because getTaskNumber
        // and addParticipant call into them.
        taskDataManager  = (TaskDataManager) SystemServiceRegistry.getManager("TaskDataManager");
        manager = (ProjectManager) SystemServiceRegistry.getManager("ProjectManager");
        tvTitle.setText("日程详情");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 when the key is missing, and that id is still requested.
            scheduleId = extras.getInt("scheduleId");
            getScheduleById(scheduleId);
            // The adapter wraps participantsBeans itself, so a later addAll plus
            // notifyDataSetChanged on that list redraws the grid.
            mAdapter = new HeadImageAdapter(this, participantsBeans, R.layout.item_img_head);
            mGvParticipant.setAdapter(mAdapter);
        }
        // Each of the three edit fields shows the disabled confirm button on focus and enables it
        // on the first text change through Watcher.
        mTvScheduleTitle.setOnFocusChangeListener(this);
        mTvScheduleTitle.addTextChangedListener(new Watcher());
        mTvContent.setOnFocusChangeListener(this);
        mTvContent.addTextChangedListener(new Watcher());
        mTvAddress.setOnFocusChangeListener(this);
        mTvAddress.addTextChangedListener(new Watcher());
        mTvScheduleTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                LogUtils.logi("" + i);
                // actionId 0 is EditorInfo.IME_NULL, the value sent for an Enter key press rather
                // than an IME action button. Any other action is left to default handling by
                // returning false.
                if (i == 0) {
                    tvSure.setVisibility(View.GONE);
                    String s = mTvScheduleTitle.getText().toString().trim();
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.showShort("请填写标题");
                        return true;
                    }
                    // title is set only by the load and by a successful save. Before the load it
                    // is null, and isValid then sends nothing.
                    if (s.equals(title)) {
                        return true;
                    } else {
                        isValid(mSchedule);
                    }
                    return true;
                }
                return false;
            }
        });
        mTvContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                LogUtils.logi("" + i);
                if (i == 0) {
                    tvSure.setVisibility(View.GONE);
                    // Unlike the title, content and address save on Enter without comparing
                    // against the baseline.
                    isValid(mSchedule);
                    return true;
                }
                return false;
            }
        });
        mTvAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                LogUtils.logi("" + i);
                if (i == 0) {
                    tvSure.setVisibility(View.GONE);
                    isValid(mSchedule);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only focus gain acts. The button appears grey and disabled until Watcher sees typing,
        // and losing focus leaves it as it is.
        if (b) {
            tvSure.setText(getString(R.string.sure));
            tvSure.setVisibility(View.VISIBLE);
            tvSure.setEnabled(false);
            tvSure.setTextColor(ContextCompat.getColor(getApplication(), R.color.graya));
        }
    }

    /**
     * 获得日程根据id
     *
     * @param scheduleId 日程id
     */
    private void getScheduleById(int scheduleId) {
        // The id is sent as text. A failed request changes nothing on the page.
        RetrofitUtil.getScheduleById(scheduleId + "", new MySubscriber<BaseResponse<Schedule>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(BaseResponse<Schedule> scheduleBaseResponse) {
                // A nonzero code is ignored in the same way as a failure.
                if (scheduleBaseResponse.code == 0) {
                    Schedule data = scheduleBaseResponse.data;
                    title = data.title;
                    // A bean holding just the current user's id is the probe passed to contains on
                    // the participant list.
                    Project.ParticipantsBean participantsBean = new Project.ParticipantsBean();
                    participantsBean.id = mId;
                    // The schedule is shown when it is public, the user is a participant, or the
                    // user built it; otherwise the page closes with a notice.
                    if (!data.opened && !data.participants.contains(participantsBean) && data.builderId != mId) {
                        ToastUtil.showShort(getString(R.string.schedule_visible));
                        finish();
                    } else {
                        // replay runs after fillData because it reads the mSchedule that fillData
                        // stores.
                        fillData(scheduleBaseResponse);
                        replay();
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }
        });
        // The task count is requested alongside the schedule and does not wait for the schedule's
        // result.
        getTaskNumber(scheduleId);
    }

    private void getTaskNumber(int scheduleId) {
        taskDataManager.getTasksByScheduleId(scheduleId, new CallBack<List<Task>>() {
            @Override
            public void call(List<Task> tasks) {
                // A null or empty list hides the linked-task row and its divider. Otherwise the
                // count is shown and the list is kept for toRelink.
                if (tasks != null && tasks.size() > 0) {
                    tvContactNumer.setText("" + tasks.size());
                    taskList = tasks;
                } else {
                    rlContact.setVisibility(View.GONE);
                    v2.setVisibility(View.GONE);
                }
            }
        });
    }

    private void fillData(BaseResponse<Schedule> scheduleBaseResponse) {
        mSchedule = scheduleBaseResponse.data;
        Project.ParticipantsBean o = new Project.ParticipantsBean();
        o.id = mId;
        //访问权限仅参与人可见，公开的日程人人可见
        if (!mSchedule.opened && mId != mSchedule.builderId && !mSchedule.participants.contains(o)) {
            finish();
            ToastUtil.showShort("该日程仅参与人可见");
            return;
        }
        // These copies are the baseline for the unchanged checks in judgeModify and onKeyDown,
        // as the fields show them, so a missing address or content is "".
        address = FormatUtil.checkValue(mSchedule.address);
        content = FormatUtil.checkValue(mSchedule.content);
        mTvScheduleTitle.setText(FormatUtil.checkValue(mSchedule.title));
        mTvLinkProject.setText(FormatUtil.checkValue(mSchedule.projectName));
        mTvAddress.setText(address);
        mTvContent.setText(content);
        //用户为参与人，可编辑
        if (mId == mSchedule.builderId || mSchedule.participants.contains(o) || mId == mSchedule.projectBuilderId) {
            if (!TextUtils.isEmpty(mSchedule.from)) {
                // Subtracting 3 from the length drops the trailing :ss, so a yyyy-MM-dd HH:mm:ss
                // value shows as MM-dd over HH:mm.
                SpannableString spanString = getSpannableString(mSchedule.from, mSchedule.from.length() - 3);
                mTvTime.setText(spanString);
                // The first 16 characters, yyyy-MM-dd HH:mm, are kept for the picker and for the
                // save.
                from = mSchedule.from.substring(0, 16);
                // The start time alone decides the warning colours, which are applied to both
                // labels.
                setTvTimeStyle(mTvTime, mTvTimeEnd, mSchedule.from);
            }
            if (!TextUtils.isEmpty(mSchedule.to)) {
                to = mSchedule.to.substring(0, 16);
                SpannableString spanString1 = getSpannableString(mSchedule.to, mSchedule.to.length() - 3);
                mTvTimeEnd.setText(spanString1);
            }
            isOpen = mSchedule.opened;
            imgInvisible.setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);
            // The list is added to rather than replaced, so it stays the same list object the
            // adapter holds.
            participantsBeans.addAll(mSchedule.participants);
            mAdapter.notifyDataSetChanged();
            mGvParticipant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ToastUtil.showShort(mSchedule.participants.get(i).name);
                }
            });
        } else {
            // Read-only users still see the values but lose the dividers, the enabled state of the
            // rows and of the address and content fields, and the right-hand arrows.
            v1.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
            v4.setVisibility(View.GONE);
            v5.setVisibility(View.GONE);
            v6.setVisibility(View.GONE);
            ll1.setEnabled(false);
            ll2.setEnabled(false);
            ll3.setEnabled(false);
            mTvContent.setEnabled(false);
            mTvAddress.setEnabled(false);
            rlTime.setEnabled(false);
            rlTag.setEnabled(false);
            rlAddParticipant.setEnabled(false);
            imgLinkRight.setVisibility(View.GONE);
            imgTimeRight.setVisibility(View.GONE);
            imgAddressRight.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
        }
    }

    /**
     * 设置状态
     * normal:time-now>2days
     * bg_time_tv_shape_yellow:time-now<=2days
     * bg_time_tv_shape_red:time<=now
     *
     * @param tvTime    开始时间控件
     * @param tvTime1   结束时间控件
     * @param schedule1 时间
     */
    private void setTvTimeStyle(TextView tvTime, TextView tvTime1, String schedule1) {
        // dateToStamp parses the full text including seconds. A ParseException leaves both labels
        // styled as before.
        long l = 0;
        try {
            l = TimeUtil.dateToStamp(schedule1);
            long currentTimeMillis = System.currentTimeMillis();
            LogUtils.logi("l=" + l + "currentTimeMillis=" + currentTimeMillis);
            // The labels turn red once the start is now or past. They turn yellow when the start
            // is at most two days away, that is 24*60*60*1000*2 = 172,800,000 ms, which still fits
            // in an int. For example, a start 36 hours ahead is 129,600,000 ms away and turns
            // yellow. Anything later gets the plain style.
            if (currentTimeMillis >= l) {
                tvTime.setBackgroundResource(R.drawable.bg_time_tv_shape_red);
                tvTime.setTextColor(ContextCompat.getColor(getApplication(), R.color.white));
                tvTime1.setBackgroundResource(R.drawable.bg_time_tv_shape_red);
                tvTime1.setTextColor(ContextCompat.getColor(getApplication(), R.color.white));
            } else if ((l - currentTimeMillis) <= (24 * 60 * 60 * 1000 * 2)) {
                tvTime.setBackgroundResource(R.drawable.bg_time_tv_shape_yellow);
                tvTime.setTextColor(ContextCompat.getColor(getApplication(), R.color.white));
                tvTime1.setBackgroundResource(R.drawable.bg_time_tv_shape_yellow);
                tvTime1.setTextColor(ContextCompat.getColor(getApplication(), R.color.white));
            } else {
                setNormal(tvTime, tvTime1);

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置普通样式
     *
     * @param tvTime    开始
     * @param tvTime1   结束
     */
    private void setNormal(TextView tvTime, TextView tvTime1) {
        // A fully transparent background replaces any red or yellow shape set by setTvTimeStyle.
        tvTime.setBackgroundColor(Color.argb(0, 0, 0, 0));
        tvTime.setTextColor(ContextCompat.getColor(getApplication(), R.color.colorGray3));
        tvTime1.setBackgroundColor(Color.argb(0, 0, 0, 0));
        tvTime1.setTextColor(ContextCompat.getColor(getApplication(), R.color.colorGray3));
    }

    private SpannableString getSpannableString(String schedule, int length) {
        // For yyyy-MM-dd HH:mm:ss with length 16, characters 5 to 10 give MM-dd and 11 to 16 give
        // HH:mm, producing the 11-character text MM-dd, newline, HH:mm. A 16-character picker
        // value passed with its full length yields the same text.
        String substring = schedule.substring(5, 10) + "\n" + schedule.substring(11, length);
        SpannableString spanString = new SpannableString(substring);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DisplayUtil.sp2px(18));
        // The span covers the last five characters, positions 6 to 11 in that example, so the
        // clock time is drawn at 18sp.
        spanString.setSpan(span, substring.length() - 5, substring.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanString;
    }

    private void replay() {
        // With no replies, no adapter is set on the list.
        if (mSchedule.replays != null && mSchedule.replays.size() > 0) {
            lv.setAdapter(new CommonAdapter<Schedule.ReplysBean>(getApplicationContext(), mSchedule.replays, R.layout.item_application_procedure) {
                @Override
                public void convert(CommonViewHolder viewHolder, Schedule.ReplysBean item, int position) {
                    ImageView imgHead = (ImageView) viewHolder.getItemView(R.id.img_head);
                    ImageView imgStatus = (ImageView) viewHolder.getItemView(R.id.img_status);
                    TextView tvContent = (TextView) viewHolder.getItemView(R.id.tv_content);
                    TextView tvReason = (TextView) viewHolder.getItemView(R.id.tv_reason);
                    // The reason line is hidden for each row and shown again for a rejection.
                    tvReason.setVisibility(View.GONE);
                    ImageLoaderUtils.circleImg(getApplicationContext(), imgHead, item.user.pic);
                    StringBuilder builder = new StringBuilder();
                    builder.append(item.user.name);
                    imgStatus.setVisibility(View.VISIBLE);
                    // A status other than accept or rejected, or none at all, shows just the name
                    // and any reply date.
                    if (item.participationStatus != null) {
                        switch (item.participationStatus) {
                            case "accept":
                                builder.append("\t\t接受\t\t");
                                imgStatus.setImageDrawable(ContextCompat.getDrawable(App.getAppContext(), R.drawable.bg_cb_circle_green));
                                break;
                            case "rejected":
                                // The font tag colours the rejection word; it takes effect because
                                // the text is rendered with Html.fromHtml.
                                builder.append("<font color=\"#FF4400\">").append("\t\t拒绝\t\t").append("</font>");
                                tvReason.setVisibility(View.VISIBLE);
                                tvReason.setText(FormatUtil.checkValue(item.opinion));
                                imgStatus.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_cb_circle_red));
                                break;
                        }
                    }
                    if (!TextUtils.isEmpty(item.replyTime)) {
                        // The first ten characters of the reply time, its date part, follow the
                        // status.
                        builder.append(item.replyTime.substring(0, 10));
                    }
                    tvContent.setText(Html.fromHtml(builder.toString()));
                }
            });
        }
    }

    public void click(View view) {
        // One Bundle is made per click and filled only by the cases that pass arguments.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.img_add:
                handleSchedule(mSchedule);
                break;
            case R.id.ll_left:
                if (!TextUtils.isEmpty(from)) {
                    bundle.putString("times", from);
                }
                startActivityForResult(ChoseTimeActivity.class, bundle, REQUEST_CODE1);
                // flag is set before any result can come back, because startActivityForResult
                // returns at once. onActivityResult then knows which end the picked time belongs
                // to.
                flag = 0;
                break;
            case R.id.ll_right:
                if (!TextUtils.isEmpty(to)) {
                    bundle.putString("times", to);
                }
                startActivityForResult(ChoseTimeActivity.class, bundle, REQUEST_CODE1);
                flag = 1;
                break;
            case R.id.tv_link_project:
                selectProject();
                break;
            case R.id.rl_add_participant:
                addParticipant();
                break;
            case R.id.rl_contact:
                toRelink();
                break;
            case R.id.tv_sure:
                judgeModify();
                break;
            case R.id.tv_reply:
                bundle.putSerializable("schedule", mSchedule);
                startActivity(ScheduleConfirmActivity.class, bundle);
                break;
        }
    }

    /**
     * 判断修改项--菜单回车
     */
    private void judgeModify() {
        // Clearing focus on all three fields ends editing first. A save happens only when the
        // trimmed title, content or address differs from the baseline.
        tvSure.setVisibility(View.GONE);
        mTvScheduleTitle.clearFocus();
        mTvContent.clearFocus();
        mTvAddress.clearFocus();
        String title = mTvScheduleTitle.getText().toString().trim();
        String content = mTvContent.getText().toString().trim();
        String address = mTvAddress.getText().toString().trim();
        if (!title.equals(this.title) || !content.equals(this.content) || !address.equals(this.address)) {
            isValid(mSchedule);
        }
    }

    private void toRelink() {
        // TaskRelinkActivity receives a Task used as a container. Its tasks are the linked tasks
        // loaded by getTaskNumber, and its schedules list holds just this schedule.
        Task task = new Task();
        task.tasks = taskList;
        task.schedules = new ArrayList<>();
        task.schedules.add(mSchedule);
        Bundle bundle = new Bundle();
        bundle.putSerializable("task",task);
        bundle.putString("type","schedule");
        startActivity(TaskRelinkActivity.class,bundle);
    }

    /**
     * 添加参与人
     */
    private void addParticipant() {
        // Participants come from the schedule's project, so a project must be chosen first.
        if (mSchedule.projectId == null) {
            ToastUtil.showShort(getString(R.string.select_project));
            return;
        }
        // The project is fetched each time, so the picker offers the project's current participant
        // list.
        manager.getProjectById(mSchedule.projectId.intValue(), new CallBack<Project>() {
            @Override
            public void call(Project project) {
                Bundle bundle = new Bundle();
                // A project with no participants stops with a notice before the picker opens.
                if (project.participants == null || project.participants.size() == 0) {
                    ToastUtil.showShort(R.string.select_participants);
                    return;
                }
                LogUtils.logi(project.participants.size() + "");
                if (participantsBeans != null) {
                    bundle.putSerializable("chose", (Serializable) participantsBeans);
                    // People already chosen are marked isChose and removed from the project list.
                    // As a result, participants holds the people not yet chosen, while chose
                    // carries the current ones. The break ends the inner for-each right after
                    // remove, since the loop cannot go on over the list it just changed.
                    for (Project.ParticipantsBean userInfo : participantsBeans) {
                        for (Project.ParticipantsBean participant : project.participants) {
                            if (userInfo.id == participant.id) {
                                userInfo.isChose = true;
                                project.participants.remove(participant);
                                break;
                            }
                        }
                    }
                }
                bundle.putBoolean("flagTask", true);
                bundle.putBoolean("show", !mSchedule.opened);//参与人是否可见
                bundle.putSerializable("participants", (Serializable) project.participants);
                startActivityForResult(ChoseParticipantActivity.class, bundle, REQUEST_CODE1);
            }
        });
    }

    /**
     * 选择日程关联的项目
     */
    private void selectProject() {
        ProjectSelectDialogFragment dialogFragment = ProjectSelectDialogFragment.newInstance();
        dialogFragment.show(this.getSupportFragmentManager(), "dialog");
        dialogFragment.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog passes the chosen Project as the clicked view's tag. Choosing saves
                // at once through isValid, and selectProject then sets projectId on every later
                // save.
                selectProject = (Project) view.getTag();
                mTvLinkProject.setText(selectProject.name);
                isValid(mSchedule);
            }
        });
    }

    /**
     * 删除日程根据id
     */
    private void deleteScheduleById(Schedule schedule) {
        // The schedule's id is text and is parsed to an int for the request. A failure shows the
        // server message.
        RetrofitUtil.deleteScheduleById(Integer.parseInt(schedule.id), new MySubscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.code == 0) {
                    finish();
                    // finish is called before the post, and the post still goes out because finish
                    // only schedules the close. refresh_schedule tells other screens to reload.
                    RxBus.get().post("refresh_schedule", new Object());
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort(errorMsg);
            }
        });
    }

    /**
     * 弹出日程菜单
     */
    private void handleSchedule(Schedule schedule) {
        // Delete and edit are offered in a bottom sheet.
        CommonSelectBottomDialogFragment dialogFragment = CommonSelectBottomDialogFragment.newInstance("schedule");
        dialogFragment.show(getSupportFragmentManager(), "dialog");
        dialogFragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteScheduleById(schedule);
            }
        });
        dialogFragment.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Edit opens NewScheduleActivity with the same id and leaves this page open
                // underneath.
                bundle.putInt("scheduleId", Integer.parseInt(schedule.id));
                startActivity(NewScheduleActivity.class, bundle);
            }
        });
    }

    /**
     * 日程刷新事件，此页不处理
     */
    @Subscribe(tags = {@Tag("refreshSchedule"), @Tag("refresh_schedule")})
    public void refreshSchedule(Object o) {
    }

    /**
     * 选择参与人、选择时间返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers return here under REQUEST_CODE1, and other result codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE1) {
            switch (resultCode) {
                case RESULTCODE2:
                    participantsBeans.clear();
                    List<Project.ParticipantsBean> userList = (List<Project.ParticipantsBean>) data.getSerializableExtra("userList");
                    // The picker reports whether participants are shown, and the schedule is
                    // public when they are not. For example, showParticipant false makes isOpen
                    // true and hides the icon; a missing extra counts as true, so the schedule
                    // becomes non-public.
                    isOpen = !data.getBooleanExtra("showParticipant", true);
                    imgInvisible.setVisibility(isOpen == false ? View.VISIBLE : View.INVISIBLE);
                    participantsBeans.addAll(userList);
                    mAdapter.notifyDataSetChanged();
                    mGvParticipant.setVisibility(View.VISIBLE);
                    // The new participant set is saved right away.
                    isValid(mSchedule);
                    break;
                case RESULTCODE5:
                    String time = data.getStringExtra("time");
                    switch (flag) {
                        case 0:
                            from = time;
                            SpannableString spanString = getSpannableString(time, time.length());
                            mTvTime.setText(spanString);
                            break;
                        case 1:
                            to = time;
                            SpannableString spanString1 = getSpannableString(time, time.length());
                            mTvTimeEnd.setText(spanString1);
                            break;
                    }
                    // The start time gets :00 appended to match the format with seconds that
                    // setTvTimeStyle parses. The colours follow the start even when only the end
                    // was changed.
                    setTvTimeStyle(mTvTime, mTvTimeEnd, from + ":00");
                    // calcTime saves only when both ends are set and in order.
                    calcTime(from, to);
                    break;
            }
        }
    }

    private void calcTime(String startTime, String endTime) {
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            try {
                // Only the first 16 characters are compared, so seconds are ignored. Equal start
                // and end times count as valid.
                long l = TimeUtil.dateToStampYMDHM(startTime.substring(0, 16));
                long l1 = TimeUtil.dateToStampYMDHM(endTime.substring(0, 16));
                if (l > l1) {
                    setNormal(mTvTime, mTvTimeEnd);
                    ToastUtil.showShort("开始时间不能大于结束时间");
                    // After an invalid range the start is cleared, the label and the field alike,
                    // so the rejected value is not sent.
                    mTvTime.setText("");
                    from = null;
                    return;
                }
                isValid(mSchedule);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断信息正确性
     */
    private void isValid(Schedule schedule) {
        // The title is taken as typed, while content and address are trimmed. An empty title stops
        // the save with a notice.
        String title = mTvScheduleTitle.getText().toString();
        // The unchanged baseline moves only when the server has saved, so a failed save still
        // counts as a change.
        String content = mTvContent.getText().toString().trim();
        String address = mTvAddress.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShort("请输入日程标题");
            return;
        }
        // The schedule passed in is used only when mSchedule is null; before the load both are
        // null and nothing is sent.
        schedule = mSchedule != null ? mSchedule : schedule;
        if (schedule == null) {
            return;
        }
        if (selectProject != null) {
            // The selected project's id is widened to the long projectId.
            schedule.projectId = (long) selectProject.id;
        }
        schedule.title = title;
        schedule.from = from;
        schedule.to = to;
        schedule.address = address;
        schedule.content = content;
        // participantsBeans itself becomes the schedule's list, so later changes to it also change
        // mSchedule.participants.
        schedule.participants = participantsBeans;
        schedule.opened = isOpen;
        submitSchedule(schedule);
    }

    /**
     * 提交日程
     */
    private void submitSchedule(Schedule schedule) {
        // The progress dialog is closed in both onSuccess and onFailed.
        Dialog dialog = startProgressDialog("正在上传");
        RetrofitUtil.postSchedule(schedule, new MySubscriber<BaseResponse<Schedule>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(BaseResponse<Schedule> scheduleBaseResponse) {
                stopProgressDialog(dialog);
                if (scheduleBaseResponse.code == 0) {
                    ToastUtil.showShort("上传成功");
                    tvSure.setVisibility(View.GONE);
                    mTvScheduleTitle.clearFocus();
                    // The unchanged baseline is refreshed from the saved schedule.
                    title = scheduleBaseResponse.data.title;
                    // The server's copy replaces mSchedule, so the next save starts from what was
                    // stored.
                    mSchedule = scheduleBaseResponse.data;
                    content = FormatUtil.checkValue(mSchedule.content);
                    address = FormatUtil.checkValue(mSchedule.address);
                    // refresh_schedule and refresh_link let other screens reload their schedule
                    // and link data.
                    RxBus.get().post("refresh_schedule", new Object());
                    RxBus.get().post("refresh_link", new Object());
                    if (isBack == true) {
                        finish();
                    }
                } else {
                    // A rejected save keeps the page open even after back, since finish runs only
                    // in the success branch.
                    ToastUtil.showShort(scheduleBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                stopProgressDialog(dialog);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tvSure.setVisibility(View.GONE);
            String title = mTvScheduleTitle.getText().toString().trim();
            String content = mTvContent.getText().toString().trim();
            String address = mTvAddress.getText().toString().trim();
            // isBack stays true from here on, so any later successful save also closes the page.
            isBack = true;
            // Leaves immediately when nothing has changed or nothing has loaded. Otherwise it saves
            // and lets submitSchedule close the page. Returning false does not consume the key.
            if (mSchedule == null || this.title.equals(title) && this.content.equals(content) && this.address.equals(address)) {
                finish();
            } else {
                isValid(mSchedule);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 刷新关联任务数
     */
    @Subscribe(tags = {@Tag("refresh_file")})
    public void refreshFile(Object o) {
        // Reloads the count when refresh_file is posted, using the id kept from the intent.
        getTaskNumber(scheduleId);
    }

    class Watcher extends AbstractTextWatcher {

        @Override
        public void textChanged(CharSequence s, int start, int before, int count) {
            // Any text change enables the confirm button and colours it red; tapping it runs
            // judgeModify.
            tvSure.setEnabled(true);
            tvSure.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorRedF40));
        }
    }

}
