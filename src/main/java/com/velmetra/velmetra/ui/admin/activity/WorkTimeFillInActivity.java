/*
 * Shows one week's work-time sheet, lets its owner edit daily hours per entry and save or submit
 * it, and lets an approver open the approval page from the same screen. initPresenter reads the
 * intent extras, a WorkTime for the owner or an Approval for an approver, and sets visibility by
 * status. Each refresh then clears the cached groups and calls getData, which stores the sheet in
 * workTimeNow, groups details by project into the RecyclerView and fills the approval views. Edits
 * in the seven day fields pass through handleEdit into calcTime or calcOverTime, which write the
 * detail's hours map, adjust per-day totals and mark the detail for saving. Saving posts every
 * edited detail, and submitting checks limits and sends masters and approvers through
 * modifyWorkTime.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.WorkTime;
import com.velmetra.velmetra.bean.WorkTimeDetail;
import com.velmetra.velmetra.bean.WorkTimeDetailGroup;
import com.velmetra.velmetra.bean.vo.WorkTimeVo;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.flow.HeadImageAdapter;
import com.velmetra.velmetra.ui.adapter.worktime.WorkTimeDetailHolder;
import com.velmetra.velmetra.ui.admin.manager.WorkTimeManager;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonUtil;
import com.velmetra.velmetra.util.EditInputFilter;
import com.velmetra.velmetra.util.SimpleTextWatcher;
import com.velmetra.velmetra.widget.MyGridView;
import com.velmetra.velmetra.widget.MyListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WorkTimeFillInActivity extends BaseActivity {

    /**
     * Closes the screen whenever an object is posted on RxBus under the LogOut tag.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object object) {
        finish();
    }

    /**
     * View fields are filled and cleared by the companion view binder. They are package-private so
     * that binder can assign them directly.
     */
    TextView tvWeek;
    TextView tvTime;
    ConstraintLayout mClMessage;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView rv;
    TextView tvSubmit;
    TextView tvSave;
    TextView tvStatus;
    TextView tvAmount;
    TextView tvPullbackReason;
    RelativeLayout rlTop;
    TextView tvApplicationName;
    ImageView imgHead;
    MyListView lv;
    CardView cvApproval;
    MyGridView gvApproval;
    RelativeLayout rlApproval;
    LinearLayout llBottom;
    CardView cvBack;

    /**
     * Group list that is cleared on refresh and on delete. getData builds a fresh list for the
     * adapter on each load rather than reusing this one.
     */
    private List<WorkTimeDetailGroup> mWorkTimeDetailGroupTag = new ArrayList<>();
    /**
     * Approval task rows shown by adapter1 in lv. They are cleared before each refresh, so
     * showApproval(WorkTime) appends onto an empty list.
     */
    private List<Leave.TasksBean> tasksBeans = new ArrayList<>();
    private WorkTimeManager manager;
    private LayoutInflater layoutInflater;
    /**
     * A single filter array shared by all seven day fields of every row.
     */
    private InputFilter[] filters;
    private int weekNumber;
    /**
     * Week range text, formatted as start~end by showTitleStatus. It stays null until both dates
     * have parsed, and it is passed to the edit and new-entry screens.
     */
    private String time;
    /**
     * Id of the work-time sheet. It is first set from the WorkTime or Approval extra and later
     * overwritten by the loaded sheet. It is used for reloads, new entries and the master lookup.
     */
    private int wId;
    /**
     * Maps each project name to its details, in first-seen order. Groups are built from it in that
     * order, and it is cleared before every reload and after a delete.
     */
    private Map<String, List<WorkTimeDetail>> worktimedetailmap = new LinkedHashMap<>();
    /**
     * Maps day 1 (Monday) through 7 (Sunday) to the running sum of non-overtime hours for that
     * day. showWorktimeDetail fills it, and calcTime adjusts it as fields change.
     */
    private Map<Integer, Double> timeSparseArray = new ArrayMap<>();
    private CommonAdapter<Leave.TasksBean> adapter1;
    /**
     * Heads shown in gvApproval: approvers from the WORKTIME flow followed by masters from
     * getMasterById.
     */
    private List<Project.ParticipantsBean> approvalBeans = new ArrayList<>();
    private HeadImageAdapter approvalAdapter;
    /**
     * Details edited since the last save. Every keystroke re-adds its detail to this set, and only
     * these entries are validated and posted on save.
     */
    private HashSet<WorkTimeDetail> workTimeDetails = new HashSet<>();
    /**
     * Both lists are sent with the submission. masters comes from getMasterById for the current
     * sheet; approvers comes from getFlow.
     */
    private List<Project.ParticipantsBean> masters = new ArrayList<>();
    private List<Project.ParticipantsBean> approvers = new ArrayList<>();
    /**
     * Localized overtime label. It is compared with each detail's type to choose between the
     * 8-hour per-day check and the 24-hour check.
     */
    private String overTime;
    /**
     * Sheet status such as approving, passed, rejected or withdraw. It is set from the extra and
     * again on every load, and it decides which row controls stay editable.
     */
    private String status;
    /**
     * Last sheet returned by getData. It is null until the first load finishes.
     */
    private WorkTime workTimeNow;
    /**
     * Non-null only when the screen was opened from an approval. It turns the submit button into
     * the approval action and hides each row's action buttons.
     */
    private Approval approval;
    /**
     * Set to true by any day-field change and back to false after a completed save. While true,
     * submit saves first and Back asks whether to save.
     */
    private boolean modify;
    private boolean flag = true;

    /**
     * Reuses the base toolbar: it sets the title, hides the confirm and search actions and shows
     * the add button. Status handling later may hide that button again.
     */
    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.work_time_detail));
        tvSure.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_time_fill_in;
    }

    /**
     * Extras are applied first, then the list and pull-to-refresh are configured, and the approval
     * adapters are created last. The first getData comes through the refresh listener set below.
     */
    @Override
    public void initPresenter() {
        filters = new InputFilter[]{new EditInputFilter()};
        // The manager is looked up by name in the app registry and cast. It performs every server
        // call on this screen.
        manager = (WorkTimeManager) SystemServiceRegistry.getManager("WorkTimeManager");
        overTime = getString(R.string.over_time);
        Bundle bundle = getIntent().getExtras();
        // Both helpers read the same bundle. When an approval extra is present, showApproval
        // overrides the wId and visibility set from a workTime extra.
        if (bundle != null) {
            showDetail(bundle);
            showApproval(bundle);
        }
        layoutInflater = LayoutInflater.from(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        smartRefreshLayout.autoRefresh();
        // Each pull or autoRefresh clears the project map, groups and task rows before reloading.
        // This keeps regrouping and tasksBeans.addAll from stacking onto old data.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            worktimedetailmap.clear();
            mWorkTimeDetailGroupTag.clear();
            tasksBeans.clear();
            getData(wId);
        });
        initApprove();
    }

    //显示基本信息
    private void showDetail(Bundle bundle) {
        // With a workTime extra, shows the saved avatar of the current user and records the id,
        // week and status. Approving, passed and withdrawn sheets lose the add and bottom actions,
        // and only approving reveals the withdraw card.
        WorkTime workTime = (WorkTime) bundle.getSerializable("workTime");
        if (workTime != null) {
            String imgUrl = SPUtils.getSharedStringData(getApplicationContext(), "imgHead");
            ImageLoaderUtils.circleImg(WorkTimeFillInActivity.this, imgHead, imgUrl);
            wId = workTime.id;
            weekNumber = workTime.week;
            status = workTime.status;
            if (!TextUtils.isEmpty(status)) {
                switch (status) {
                    case "approving":
                        llBottom.setVisibility(View.GONE);
                        imgAdd.setVisibility(View.GONE);
                        cvBack.setVisibility(View.VISIBLE);
                        break;
                    case "passed":
                        llBottom.setVisibility(View.GONE);
                        imgAdd.setVisibility(View.GONE);
                        break;
                    case "withdraw":
                        llBottom.setVisibility(View.GONE);
                        imgAdd.setVisibility(View.GONE);
                        cvBack.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
            // The WORKTIME approver flow is fetched only on this owner path, not when the screen
            // opens from an approval.
            getFlow();
        }
    }

    //如果是审批进来的详情页则底部有审批按钮
    private void showApproval(Bundle bundle) {
        // An approval extra means an approver is viewing someone else's sheet. The sheet id comes
        // from the approval, adding is hidden and the submit button becomes the approval action.
        approval = (Approval) bundle.getSerializable("approval");
        if (approval != null) {
            wId = approval.worktimeId;
            imgAdd.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            rlTop.setVisibility(View.VISIBLE);
            tvSubmit.setText(getString(R.string.finance_check));
            tvSave.setVisibility(View.GONE);// 审批不需要保存操作
            ImageLoaderUtils.circleImg(WorkTimeFillInActivity.this, imgHead, approval.applicantPic);
            tvApplicationName.setText(String.format("%s的工时申报", approval.applicantName));
            // The bottom bar stays while the status is null or approving, is hidden for passed or
            // rejected, and stays visible for any other value.
            if (approval.status != null && !approval.status.equals("approving")) {
                switch (approval.status) {
                    case "passed":
                        llBottom.setVisibility(View.GONE);
                        break;
                    case "rejected":
                        llBottom.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            } else {
                llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both adapters wrap the field lists directly. Later changes to approvalBeans and tasksBeans
     * therefore appear once notifyDataSetChanged runs.
     */
    private void initApprove() {
        approvalAdapter = new HeadImageAdapter(this, approvalBeans, R.layout.item_img_head);
        gvApproval.setAdapter(approvalAdapter);
        adapter1 = new CommonAdapter<Leave.TasksBean>(getApplicationContext(), tasksBeans, R.layout.item_application_procedure) {
            @Override
            public void convert(CommonViewHolder holder, Leave.TasksBean bean, int position) {
                ImageView imgHead = (ImageView) holder.getItemView(R.id.img_head);
                TextView tvContent = (TextView) holder.getItemView(R.id.tv_content);
                TextView tvReason = (TextView) holder.getItemView(R.id.tv_reason);
                ImageLoaderUtils.circleImg(getApplicationContext(), imgHead, bean.approverPic);
                tvReason.setVisibility(View.GONE);
                // Row text is the approver name, a tab-padded status label and the approval time.
                // An empty status counts as pending, and only rejected rows show the opinion line.
                StringBuilder builder = new StringBuilder();
                builder.append(bean.approverName);
                if (TextUtils.isEmpty(bean.status)) {
                    builder.append("\t\t待审批\t\t");
                } else {
                    switch (bean.status) {
                        case "passed":
                            builder.append("\t\t已同意\t\t");
                            break;
                        case "rejected":
                            builder.append("\t\t不同意\t\t");
                            tvReason.setVisibility(View.VISIBLE);
                            tvReason.setText(FormatUtil.checkValue(bean.opinion));
                            break;
                        case "approving":
                            builder.append("\t\t待审批\t\t");
                            break;
                    }
                }
                if (!TextUtils.isEmpty(bean.approveTime)) {
                    builder.append(bean.approveTime.substring(0, 16));
                }
                tvContent.setText(builder.toString());
            }
        };
        lv.setAdapter(adapter1);
    }

    /**
     * A new grouped adapter is built and set on every load. It shows one title row per project
     * followed by that project's detail rows.
     */
    private void initAdapter(List<WorkTimeDetailGroup> mWorkTimeDetailGroupTag) {
        GroupRecyclerAdapter<WorkTimeDetailGroup, TitleViewHolder, WorkTimeDetailHolder> adapter =
                new GroupRecyclerAdapter<WorkTimeDetailGroup, TitleViewHolder, WorkTimeDetailHolder>(mWorkTimeDetailGroupTag) {
                    @Override
                    protected TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                        return new TitleViewHolder(layoutInflater.inflate(R.layout.item_rv_group_title, parent, false));
                    }

                    @Override
                    protected WorkTimeDetailHolder onCreateChildViewHolder(ViewGroup parent) {
                        return new WorkTimeDetailHolder(layoutInflater.inflate(R.layout.item_worktime, parent, false));
                    }

                    @Override
                    protected void onBindGroupViewHolder(TitleViewHolder holder, int groupPosition) {
                        holder.tv_title.setText(getGroup(groupPosition).title);
                        // The group total is the sum of its details' sumHours, shown as plain
                        // number text.
                        holder.tv_time.setText("" + getGroup(groupPosition).totalTime);
                    }

                    @Override
                    protected void onBindChildViewHolder(WorkTimeDetailHolder holder, int groupPosition, int childPosition) {
                        WorkTimeDetail detail = getGroup(groupPosition).workTimeDetails.get(childPosition);
                        holder.tv_name.setText(FormatUtil.checkValue(detail.type));
                        holder.tvType.setText(FormatUtil.checkValue(detail.content));
                        // hours is the detail's own map keyed 1 to 7. Edits write into it, so the
                        // object shown in the row is the one later posted on save.
                        Map<Integer, Double> hours = detail.hours;
                        holder.tv_mon.setFilters(filters);
                        holder.tv_tue.setFilters(filters);
                        holder.tv_wed.setFilters(filters);
                        holder.tv_thu.setFilters(filters);
                        holder.tv_fri.setFilters(filters);
                        holder.tv_sat.setFilters(filters);
                        holder.tv_sun.setFilters(filters);
                        // A day shows blank when its hours are zero or missing, so 0.0 displays as
                        // empty text. Positive values show as Double text, for example 7.5.
                        holder.tv_mon.setText(CommonUtil.getOrDeafult(hours, 1) > 0 ? "" + CommonUtil.getOrDeafult(hours, 1) : "");
                        holder.tv_tue.setText(CommonUtil.getOrDeafult(hours, 2) > 0 ? "" + CommonUtil.getOrDeafult(hours, 2) : "");
                        holder.tv_wed.setText(CommonUtil.getOrDeafult(hours, 3) > 0 ? "" + CommonUtil.getOrDeafult(hours, 3) : "");
                        holder.tv_thu.setText(CommonUtil.getOrDeafult(hours, 4) > 0 ? "" + CommonUtil.getOrDeafult(hours, 4) : "");
                        holder.tv_fri.setText(CommonUtil.getOrDeafult(hours, 5) > 0 ? "" + CommonUtil.getOrDeafult(hours, 5) : "");
                        holder.tv_sat.setText(CommonUtil.getOrDeafult(hours, 6) > 0 ? "" + CommonUtil.getOrDeafult(hours, 6) : "");
                        holder.tv_sun.setText(CommonUtil.getOrDeafult(hours, 7) > 0 ? "" + CommonUtil.getOrDeafult(hours, 7) : "");
                        // Watchers are attached after the texts above are set for this bind.
                        handleEdit(holder, detail, hours);
                        // The detail rides on each action view's tag, so the shared clickListener
                        // knows which entry was tapped.
                        holder.tv_more.setTag(detail);
                        holder.tv_more.setOnClickListener(clickListener);
                        holder.tv_sure.setTag(detail);
                        holder.tv_sure.setOnClickListener(clickListener);
                        // Approving and passed sheets make every row read-only, with actions
                        // hidden and day fields disabled. Other statuses leave the rows editable.
                        if (!TextUtils.isEmpty(status)) {
                            switch (status) {
                                case "approving":
                                case "passed":
                                    holder.tv_more.setVisibility(View.GONE);
                                    holder.tv_sure.setVisibility(View.GONE);
                                    holder.tv_mon.setEnabled(false);
                                    holder.tv_tue.setEnabled(false);
                                    holder.tv_wed.setEnabled(false);
                                    holder.tv_thu.setEnabled(false);
                                    holder.tv_fri.setEnabled(false);
                                    holder.tv_sat.setEnabled(false);
                                    holder.tv_sun.setEnabled(false);
                                    break;
                            }
                        }
                        // Approvers never get the edit or more actions, whatever the status.
                        if (approval != null) {
                            holder.tv_sure.setVisibility(View.GONE);
                            holder.tv_more.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected int getChildCount(WorkTimeDetailGroup worktimegroup) {
                        return worktimegroup.workTimeDetails.size();
                    }
                };
        rv.setAdapter(adapter);
    }

    /**
     * tv_sure opens the hour editor with the week number and range. tv_more opens the edit/delete
     * sheet for the same detail.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WorkTimeDetail detail = (WorkTimeDetail) v.getTag();
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.tv_sure:
                    bundle.putSerializable("detail", detail);
                    bundle.putInt("weekNumber", weekNumber);
                    bundle.putString("time", time);
                    startActivity(EditWorkHoursActivity.class, bundle);
                    break;
                case R.id.tv_more:
                    bundle.putSerializable("detail", detail);
                    showDialog(detail, bundle);
                    break;
            }
        }
    };

    /**
     * Edit opens the new-entry screen with the detail in the bundle. Delete first shows a
     * confirmation, and only its OK button removes the entry.
     */
    private void showDialog(WorkTimeDetail detail, Bundle bundle) {
        CommonSelectBottomDialogFragment dialogFragment = CommonSelectBottomDialogFragment.newInstance("worktimedetail");
        dialogFragment.show(getSupportFragmentManager(), "dialog");
        dialogFragment.setEditListener(v -> startActivity(NewWorkingHoursActivity.class, bundle));
        dialogFragment.setDeleteListener(v -> {
            ConfirmReceivablesDialogFragment dialogFragment1 = ConfirmReceivablesDialogFragment.newInstance(false);
            dialogFragment1.setWidth(305);
            dialogFragment1.setTitle(getString(R.string.worktime_delete_tips));
            dialogFragment1.show(getSupportFragmentManager(), "dialog");
            dialogFragment1.setOnOkClickListener(v1 -> {
                deleteWorkDetail(detail.id);
            });
        });
    }

    private void deleteWorkDetail(String id) {
        // The id is a String parsed to int, so a non-numeric id throws NumberFormatException
        // before any request is sent.
        manager.deleteWorkTimeDetailById(Integer.parseInt(id), s -> {
            worktimedetailmap.clear();
            mWorkTimeDetailGroupTag.clear();
            // Instead of reloading directly, the refresh tag is posted. refresh_list on this
            // screen and any other subscriber then reload.
            RxBus.get().post("refresh_wortime", new Object());
        });
    }

    /**
     * A single handler, bound by the view binder, serves cv_back, img_add, tv_save and tv_submit.
     */
    public void click(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.cv_back:// 撤回
                // Passes the loaded sheet, which is still null if the first load has not finished.
                bundle.putSerializable("workTime", workTimeNow);
                startActivity(PullbackActivity.class, bundle);
                break;
            case R.id.img_add:// 新建工时
                bundle.putInt("worktimeId", wId);
                bundle.putInt("weekNumber", weekNumber);
                bundle.putString("time", time);
                startActivity(NewWorkingHoursActivity.class, bundle);
                break;
            case R.id.tv_save:// 保存
                // Code 1 means save only: once every post completes, the screen reloads.
                submitWortimeDetail(1);
                break;
            case R.id.tv_submit:// 提交
                judgeSubmit(bundle);
                break;
        }
    }

    /**
     * On the owner path, pending edits are saved first with code 2, which continues into submit;
     * otherwise it submits at once. On the approver path, the loaded sheet is attached to the
     * approval and the approval page opens, and nothing happens before a sheet has loaded.
     */
    private void judgeSubmit(Bundle bundle) {
        if (approval == null) {
            if (modify) {
                submitWortimeDetail(2);
            } else {
                submit();
            }
        } else {// 审批页工时详情不保存 不需要更改状态
            if (workTimeNow != null) {
                approval.worktime = workTimeNow;
                bundle.putSerializable("approval", approval);
                bundle.putString("title", tvApplicationName.getText().toString().trim());
                startActivity(ApprovalPageActivity.class, bundle);
            }
        }
    }

    private void submit() {
        // The checks run on the last loaded data. Zero sumHours blocks, then any day whose
        // non-overtime total exceeds 8 blocks; for example, 5 + 4 = 9 on day 3 stops the
        // submission. Only after both checks does the confirm dialog appear.
        if (workTimeNow != null && workTimeNow.sumHours == 0.0) {
            ToastUtil.showShort(getString(R.string.alltime_not_zero));
            return;
        }
        Iterator<Integer> iterator = timeSparseArray.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            if (timeSparseArray.get(key) > 8) {
                ToastUtil.showShort(R.string.worktime_eight);
                return;
            }
        }
        ConfirmReceivablesDialogFragment dialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
        dialogFragment.setTitle(getString(R.string.work_time_tip));
        dialogFragment.show(getSupportFragmentManager(), "dialog");
        dialogFragment.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing without a loaded sheet.
                if (workTimeNow != null) {
                    modifyWorkTime();
                }
            }
        });
    }

    /**
     * Counts completed detail posts within one save and returns to 0 when the last one reports
     * back.
     */
    private int size = 0;

    /**
     * Validates only the edited details, summing each day across them. The Special sums skip
     * entries whose type is the literal 加班 label, while the Total sums include every type.
     */
    private void submitWortimeDetail(int code) {
        Double monTotal = 0.00, tueTotal = 0.00, wedTotal = 0.00, thuTotal = 0.00, friTotal = 0.00,
                satTotal = 0.00, sunTotal = 0.00, monSpecial = 0.00, tueSpecial = 0.00, wedSpecial = 0.00, thuSpecial = 0.00,
                friSpecial = 0.00, satSpecial = 0.00, sunSpecial = 0.00;
        // For example, two edited entries with 6 and 3 normal Monday hours give monSpecial 9 and
        // stop the save. An entry with 6 normal hours plus one with 10 labeled 加班 give monTotal 16
        // and pass both checks.
        for (WorkTimeDetail workTimeDetail : workTimeDetails) {
            if (!"加班".equals(workTimeDetail.type)) {
                monSpecial = monSpecial + CommonUtil.getOrDeafult(workTimeDetail.hours, 1);
                tueSpecial = tueSpecial + CommonUtil.getOrDeafult(workTimeDetail.hours, 2);
                wedSpecial = wedSpecial + CommonUtil.getOrDeafult(workTimeDetail.hours, 3);
                thuSpecial = thuSpecial + CommonUtil.getOrDeafult(workTimeDetail.hours, 4);
                friSpecial = friSpecial + CommonUtil.getOrDeafult(workTimeDetail.hours, 5);
                satSpecial = satSpecial + CommonUtil.getOrDeafult(workTimeDetail.hours, 6);
                sunSpecial = sunSpecial + CommonUtil.getOrDeafult(workTimeDetail.hours, 7);
            }
            monTotal = monTotal + CommonUtil.getOrDeafult(workTimeDetail.hours, 1);
            tueTotal = tueTotal + CommonUtil.getOrDeafult(workTimeDetail.hours, 2);
            wedTotal = wedTotal + CommonUtil.getOrDeafult(workTimeDetail.hours, 3);
            thuTotal = thuTotal + CommonUtil.getOrDeafult(workTimeDetail.hours, 4);
            friTotal = friTotal + CommonUtil.getOrDeafult(workTimeDetail.hours, 5);
            satTotal = satTotal + CommonUtil.getOrDeafult(workTimeDetail.hours, 6);
            sunTotal = sunTotal + CommonUtil.getOrDeafult(workTimeDetail.hours, 7);
        }
        // 非加班工时每天不超过8h
        if (monSpecial > 8 || tueSpecial > 8 || wedSpecial > 8 || thuSpecial > 8 || friSpecial > 8 ||
                satSpecial > 8 || sunSpecial > 8) {
            ToastUtil.showShort(R.string.worktime_eight);
            return;
        }
        // 总时长不超过24h
        if (monTotal > 24 || tueTotal > 24 || wedTotal > 24 || thuTotal > 24 || friTotal > 24 ||
                satTotal > 24 || sunTotal > 24) {
            ToastUtil.showShort(R.string.worktime_overtime);
            return;
        }
        // A zero sum across all edited entries blocks, which also covers an empty edit set.
        if ((monTotal + tueTotal + wedTotal + thuTotal + friTotal + satTotal + sunTotal == 0)) {
            ToastUtil.showShort(getString(R.string.alltime_not_zero));
            return;
        }
        // A single progress dialog is shared by every post and handed to the manager.
        Dialog dialog = startProgressDialog();
        for (WorkTimeDetail detail : workTimeDetails) {
            // One post is sent per detail. The counter reaches the set's size only after every
            // callback has run, and the edit state is then reset once.
            manager.postWorkeDetail(detail, dialog, workTimeDetail -> {
                size += 1;
                // The comparison uses the live set size, so the set must not change until the last
                // callback; it is cleared only inside this branch.
                if (size == workTimeDetails.size()) {
                    RxBus.get().post("refresh_wortime", new Object());
                    workTimeDetails.clear();
                    stopProgressDialog(dialog);
                    size = 0;
                    modify = false;
                    tvSave.setEnabled(false);
                    tvSave.setTextColor(ContextCompat.getColor(getApplication(), R.color.colorGray8));
                    // Code 1 reloads the sheet. Any other code, which is 2 from judgeSubmit,
                    // continues into submit's checks and confirmation.
                    if (code == 1) {
                        smartRefreshLayout.autoRefresh();
                    } else {
                        submit();
                    }
                }
            });
        }
    }

    /**
     * Any refresh_wortime post reloads through the refresh listener, including this screen's own
     * posts after save, delete or submit.
     */
    @Subscribe(tags = {@Tag("refresh_wortime")})
    public void refresh_list(Object object) {
        smartRefreshLayout.autoRefresh();
    }

    /**
     * A refresh_approval post closes this screen.
     */
    @Subscribe(tags = {@Tag("refresh_approval")})
    public void refresh(Object object) {
        this.finish();
    }

    /**
     * Sends only the sheet id and the masters and approvers lists, because hours are saved per
     * detail beforehand. On success it notifies subscribers and also reloads directly.
     */
    private void modifyWorkTime() {
        WorkTimeVo workTimeVo = new WorkTimeVo();
        workTimeVo.id = workTimeNow.id;
        workTimeVo.masters = masters;
        workTimeVo.approvers = approvers;
        manager.submitWorkTimeById(workTimeVo, aBoolean -> {
            RxBus.get().post("refresh_wortime", new Object());
            ToastUtil.showShort(getString(R.string.worktime_submit_success));
            getData(wId);
        });
    }

    /**
     * The callback builds a fresh group list. A null sheet, or one without details, still sets an
     * empty adapter so old rows disappear.
     */
    private void getData(int id) {
        manager.getWorkTimeById(id, smartRefreshLayout, workTime -> {
            List<WorkTimeDetailGroup> mWorkTimeDetailGroupUpdate = new ArrayList<>();
            if (workTime != null) {
                showTitleStatus(workTime);
                // Masters are refetched on every load, which rebuilds approvalBeans from approvers
                // plus the new masters.
                getMasterById();
                if (workTime.details != null && workTime.details.size() > 0) {
                    showWorktimeDetail(mWorkTimeDetailGroupUpdate);
                } else {
                    initAdapter(mWorkTimeDetailGroupUpdate);
                }
                // This overload appends the sheet's tasks. The refresh listener cleared tasksBeans
                // before the load.
                showApproval(workTime);
            } else {
                initAdapter(mWorkTimeDetailGroupUpdate);
            }
        });
    }

    /**
     * Caches the loaded sheet and takes the id, week and status from it, replacing the values from
     * the extras. It then fills the header texts and adjusts actions by status.
     */
    private void showTitleStatus(WorkTime workTime) {
        workTimeNow = workTime;
        wId = workTimeNow.id;
        weekNumber = workTimeNow.week;
        if (!TextUtils.isEmpty(workTimeNow.from) && !TextUtils.isEmpty(workTimeNow.to)) {
            // time becomes start~end, with each date formatted as month and day. If parsing fails,
            // time keeps its previous value, which is null on a first load.
            try {
                time = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese,
                        TimeUtil.dateToStamp(workTimeNow.from) / 1000) + "~" + TimeUtil.formatData(TimeUtil.dateFormatMDofChinese,
                        TimeUtil.dateToStamp(workTimeNow.to) / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        status = workTimeNow.status;
        tvWeek.setText(String.format("审批编号：%s", FormatUtil.checkValue(workTimeNow.taskNumber)));
        tvTime.setText(String.format(Locale.CHINESE, "工作时间：%d周\t%s", weekNumber, time));
        tvAmount.setText(String.format("合计时长：%s小时", workTimeNow.sumHours));
        tvApplicationName.setText(String.format("%s的工时申报", workTimeNow.applicantName));
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "approving":
                    tvStatus.setText(getString(R.string.approvaling));
                    // Here only the owner loses the bottom bar. An approver's bar was already
                    // decided in showApproval(Bundle).
                    if (approval == null) {
                        llBottom.setVisibility(View.GONE);
                    }
                    imgAdd.setVisibility(View.GONE);
                    break;
                case "passed":
                    tvStatus.setText(getString(R.string.approval_pass));
                    cvBack.setVisibility(View.GONE);
                    if (approval == null) {
                        llBottom.setVisibility(View.GONE);
                    }
                    imgAdd.setVisibility(View.GONE);
                    break;
                // Rejected leaves the add and bottom actions with whatever visibility they had.
                case "rejected":
                    tvStatus.setText(getString(R.string.approval_unpass));
                    cvBack.setVisibility(View.GONE);
                    break;
                case "withdraw":
                    tvStatus.setText(getString(R.string.approval_pull_back));
                    cvBack.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    tvPullbackReason.setVisibility(View.VISIBLE);
                    tvPullbackReason.setText(String.format("撤销理由：%s", workTimeNow.withdrawReason));
                    break;
            }
        }
    }

    /**
     * Rebuilds the per-day non-overtime totals from every loaded detail and groups the details by
     * project name. Details with an empty project name count toward the totals but appear in no
     * group.
     */
    private void showWorktimeDetail(List<WorkTimeDetailGroup> mWorkTimeDetailGroupUpdate) {
        // For example, two normal entries with 3 and 4 Tuesday hours plus an overtime entry with 2
        // Tuesday hours store 7.0 under key 2.
        double mon = 0, tue = 0, wed = 0, thu = 0, fri = 0, sat = 0, sun = 0;
        for (WorkTimeDetail detail : workTimeNow.details) {
            Map<Integer, Double> hours = detail.hours;
            if (!overTime.equals(detail.type)) {
                mon += CommonUtil.getOrDeafult(hours, 1);
                tue += CommonUtil.getOrDeafult(hours, 2);
                wed += CommonUtil.getOrDeafult(hours, 3);
                thu += CommonUtil.getOrDeafult(hours, 4);
                fri += CommonUtil.getOrDeafult(hours, 5);
                sat += CommonUtil.getOrDeafult(hours, 6);
                sun += CommonUtil.getOrDeafult(hours, 7);
            }
            String projectName = detail.projectName;
            if (!TextUtils.isEmpty(projectName)) {
                if (worktimedetailmap.containsKey(projectName)) {
                    List<WorkTimeDetail> details = worktimedetailmap.get(projectName);
                    // contains keeps the same detail from being added twice to one project.
                    if (details != null && !details.contains(detail)) {
                        details.add(detail);
                        worktimedetailmap.put(projectName, details);
                    }
                } else {
                    List<WorkTimeDetail> details = new ArrayList<>();
                    details.add(detail);
                    worktimedetailmap.put(projectName, details);
                }
            }
        }
        LogUtils.logi("计算每天工时" + mon + "," + tue + "," + wed + "," + thu + "," + fri + "," + sat + "," + sun + ",");
        timeSparseArray.put(1, mon);
        timeSparseArray.put(2, tue);
        timeSparseArray.put(3, wed);
        timeSparseArray.put(4, thu);
        timeSparseArray.put(5, fri);
        timeSparseArray.put(6, sat);
        timeSparseArray.put(7, sun);
        // Groups follow the map's insertion order, which is the order in which projects first
        // appear among the details.
        for (String s : worktimedetailmap.keySet()) {
            WorkTimeDetailGroup worktimegroup = new WorkTimeDetailGroup();
            worktimegroup.title = s;
            worktimegroup.workTimeDetails = worktimedetailmap.get(s);
            for (WorkTimeDetail detail : worktimegroup.workTimeDetails) {
                // Unlike the per-day totals, the group total includes overtime entries, because it
                // sums every detail's sumHours.
                worktimegroup.totalTime += detail.sumHours;
            }
            if (!mWorkTimeDetailGroupUpdate.contains(worktimegroup)) {
                mWorkTimeDetailGroupUpdate.add(worktimegroup);
            }
        }
        initAdapter(mWorkTimeDetailGroupUpdate);
    }

    /**
     * With tasks, shows the task card and hides the pending-approver row. Without tasks, only that
     * row is shown and cvApproval is left as it was.
     */
    private void showApproval(WorkTime workTime) {
        if (workTime.tasks != null && workTime.tasks.size() > 0) {
            cvApproval.setVisibility(View.VISIBLE);
            rlApproval.setVisibility(View.GONE);
            tasksBeans.addAll(workTime.tasks);
            adapter1.notifyDataSetChanged();
        } else {
            rlApproval.setVisibility(View.VISIBLE);
        }
    }

    /**
     * approvalBeans is rebuilt as approvers followed by masters. approvers is not reloaded here;
     * it holds whatever getFlow has added.
     */
    private void getMasterById() {
        approvalBeans.clear();
        masters.clear();
        approvalBeans.addAll(approvers);
        manager.getMasterById(wId, participantsBeans -> {
            if (participantsBeans != null) {
                masters.addAll(participantsBeans);
                approvalBeans.addAll(masters);
            }
            // Notifies even when the result is null, so the grid reflects the rebuilt list.
            approvalAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Each bind adds a new watcher to every day field. The layout position is stored in each
     * field's tag and captured in position. A watcher acts only while the tag, its captured
     * position and the holder's current position all agree, so watchers left on a recycled holder
     * ignore text set for a different row.
     */
    private void handleEdit(WorkTimeDetailHolder holder, final WorkTimeDetail detail, final Map<Integer, Double> hours) {
        holder.tv_mon.setTag(holder.getLayoutPosition());
        holder.tv_tue.setTag(holder.getLayoutPosition());
        holder.tv_wed.setTag(holder.getLayoutPosition());
        holder.tv_thu.setTag(holder.getLayoutPosition());
        holder.tv_fri.setTag(holder.getLayoutPosition());
        holder.tv_sat.setTag(holder.getLayoutPosition());
        holder.tv_sun.setTag(holder.getLayoutPosition());
        final int position = holder.getLayoutPosition();
        holder.tv_mon.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence s, int start, int before, int count) {
                int tag = (int) holder.tv_mon.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {
                    // An accepted change marks the detail for saving. It then routes to the
                    // overtime or normal calculation according to the detail's type.
                    workTimeDetails.add(detail);
                    String string = s.toString();
                    if (overTime.equals(detail.type)) {
                        calcOverTime(1, string, hours);
                    } else {
                        calcTime(1, string, hours);
                    }
                }
            }
        });
        holder.tv_tue.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence s, int start, int before, int count) {
                int tag = (int) holder.tv_tue.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {
                    workTimeDetails.add(detail);
                    String string = s.toString();
                    if (overTime.equals(detail.type)) {
                        calcOverTime(2, string, hours);
                    } else {
                        calcTime(2, string, hours);
                    }
                }
            }
        });
        holder.tv_wed.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence s, int start, int before, int count) {
                int tag = (int) holder.tv_thu.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {
                    workTimeDetails.add(detail);
                    String string = s.toString();
                    if (overTime.equals(detail.type)) {
                        calcOverTime(3, string, hours);
                    } else {
                        calcTime(3, string, hours);
                    }
                }
            }
        });
        holder.tv_thu.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence s, int start, int before, int count) {
                int tag = (int) holder.tv_thu.getTag();
                LogUtils.logi("周4tag" + tag);
                if (tag == position && tag == holder.getLayoutPosition()) {
                    workTimeDetails.add(detail);
                    String string = s.toString();
                    LogUtils.logi("周4" + detail.type);
                    if (overTime.equals(detail.type)) {
                        calcOverTime(4, string, hours);
                    } else {
                        calcTime(4, string, hours);
                    }
                }
            }
        });
        holder.tv_fri.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence s, int start, int before, int count) {
                int tag = (int) holder.tv_fri.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {
                    workTimeDetails.add(detail);
                    String string = s.toString();
                    if (overTime.equals(detail.type)) {
                        calcOverTime(5, string, hours);
                    } else {
                        calcTime(5, string, hours);
                    }
                }
            }
        });
        holder.tv_sat.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence s, int start, int before, int count) {
                int tag = (int) holder.tv_sat.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {
                    workTimeDetails.add(detail);
                    String string = s.toString();
                    if (overTime.equals(detail.type)) {
                        calcOverTime(6, string, hours);
                    } else {
                        calcTime(6, string, hours);
                    }
                }
            }
        });
        holder.tv_sun.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence s, int start, int before, int count) {
                int tag = (int) holder.tv_sun.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {
                    workTimeDetails.add(detail);
                    String string = s.toString();
                    if (overTime.equals(detail.type)) {
                        calcOverTime(7, string, hours);
                    } else {
                        calcTime(7, string, hours);
                    }
                }
            }
        });
    }

    /**
     * Marks the sheet modified and enables Save. An empty field stores 0.0; otherwise the parsed
     * value is stored in the detail's hours. The 24-hour warning adds the value to the day's
     * non-overtime total, so a total of 8 plus 17 gives 25 and warns, but the value is kept either
     * way and timeSparseArray is left unchanged.
     */
    private void calcOverTime(int date, String string, Map<Integer, Double> hours) {
        modify = true;
        tvSave.setEnabled(true);
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.colorGray3));
        if (TextUtils.isEmpty(string)) {
            hours.put(date, 0.0);
            return;
        }
        Double time2 = timeSparseArray.get(date);
        LogUtils.logi("总时间：" + time2);
        double time3 = Double.parseDouble(string);
        LogUtils.logi("当前时间：" + time3);
        time2 = time2 + time3;
        LogUtils.logi("计算后时间:=" + time2);
        if (time2 > 24) {
            ToastUtil.showShort(R.string.worktime_overtime);
        }
        hours.put(date, time3);
        LogUtils.logi("计算后时间1:=" + String.valueOf(timeSparseArray.get(date)));
    }

    /**
     * Keeps timeSparseArray in step with the edit by subtracting this detail's old value for the
     * day and adding the new one. For example, a total of 8 with this entry changed from 3 to 5
     * gives 8 - 3 + 5 = 10, which warns but is still stored. Clearing the field only subtracts the
     * old value and stores 0.0.
     */
    private void calcTime(int date, String string, Map<Integer, Double> hours) {
        modify = true;
        tvSave.setEnabled(true);
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.colorGray3));
        if (TextUtils.isEmpty(string)) {
            double talktime = timeSparseArray.get(date) - CommonUtil.getOrDeafult(hours, date);
            timeSparseArray.put(date, talktime);
            hours.put(date, 0.0);
            return;
        }
        Double time2 = timeSparseArray.get(date);
        LogUtils.logi("周" + date + "总时间=" + time2);
        time2 = time2 - CommonUtil.getOrDeafult(hours, date);
        LogUtils.logi("周" + date + "减去当前时间=" + time2);
        Double time3 = Double.parseDouble(string);
        LogUtils.logi("周" + date + "当前时间=" + time3);
        time2 = time2 + time3;
        if (time2 > 8) {
            ToastUtil.showShort(R.string.worktime_eight);
        }
        timeSparseArray.put(date, time2);
        hours.put(date, time3);
        LogUtils.logi("周" + date + "计算后时间:=" + String.valueOf(timeSparseArray.get(date)));
    }

    /**
     * Back is handled here. With unsaved edits, a dialog offers save or close; save uses code 1,
     * which reloads the sheet instead of closing, and cancel finishes. Without edits the screen
     * closes at once. For Back, super is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (modify) {
                ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                receivablesDialogFragment.setTitle(getString(R.string.work_time_tip));
                receivablesDialogFragment.setContent(getString(R.string.save));
                receivablesDialogFragment.setCancel(getString(R.string.not_save));
                receivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
                receivablesDialogFragment.setOnOkClickListener(v -> submitWortimeDetail(1));
                receivablesDialogFragment.setOnCancelListener(v -> finish());
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the WORKTIME flow and appends each approver from its map to both the grid list and
     * approvers. The raw cast treats flowBean.approvers as a map from String to ParticipantsBean.
     */
    private void getFlow() {
        manager.getFlowPl("WORKTIME", flowBean -> {
            if (flowBean != null && flowBean.approvers != null) {
                Map<String, Project.ParticipantsBean> map = (Map) flowBean.approvers;
                for (String s : map.keySet()) {
                    approvalBeans.add(map.get(s));
                    approvers.add(map.get(s));
                }
                approvalAdapter.notifyDataSetChanged();
            }
        });
    }
}
