/*
 * Lets the user fill in one week's work time as a list of rows, each with a project, a time type,
 * a content note and hours for days 1 to 7, and then either save the rows or submit them for
 * approval. initPresenter loads an existing record when one is passed in, seeds the per-day
 * totals, sets up the approver avatar grid and fetches the approval flow. The rows live in
 * workTimeDetailList, and every structural change (add, delete, project or type choice, loaded
 * leave rows) edits that list and rebuilds the adapter through initAdapter. Text watchers from
 * handleEdit write typed values back into each row's hours map and keep timeSparseArray
 * (non-overtime hours per day) and the total all up to date. valid checks the rows, including caps
 * of 8 non-overtime and 24 total hours per day, before submitWortimeDetail posts them; a submit
 * then sends the approvers and the project builders (masters) in a second call.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.MoneyUtil;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.ralverel.common.commonutils.ToastUtil;
import com.ralverel.common.commonwidget.RtlGridLayoutManager;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.WorkTime;
import com.velmetra.velmetra.bean.WorkTimeDetail;
import com.velmetra.velmetra.bean.WorkTimeWeek;
import com.velmetra.velmetra.bean.vo.WorkTimeVo;
import com.velmetra.velmetra.ui.adapter.flow.HeadImageRVAdapter;
import com.velmetra.velmetra.ui.admin.fragment.LeaveTypeSelectDialogFragment;
import com.velmetra.velmetra.ui.admin.fragment.WorkTimeSelectBottomDialogFragment;
import com.velmetra.velmetra.ui.admin.manager.WorkTimeManager;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.util.CommonUtil;
import com.velmetra.velmetra.util.EditInputFilter;
import com.velmetra.velmetra.util.SimpleTextWatcher;
import com.velmetra.velmetra.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NewWorkTimeFillInActivity extends BaseActivity {
    @Bind(R.id.tv_application_name)
    TextView tvApplicationName;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.rl_add)
    RelativeLayout rlAdd;
    @Bind(R.id.tv_chose_approval)
    TextView tvChoseApproval;
    @Bind(R.id.gv_approval)
    RecyclerView gvApproval;
    @Bind(R.id.rl_approval)
    RelativeLayout rlApproval;
    @Bind(R.id.lv)
    MyListView lv;
    @Bind(R.id.cv_approval)
    CardView cvApproval;
    @Bind(R.id.cv_back)
    CardView cvBack;
    @Bind(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.tvTotal)
    TextView tvTotal;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * This single filter array is shared by all seven day inputs of every row and is built once in
     * initPresenter.
     */
    private InputFilter[] filters;
    /**
     * Id of the work-time record being edited; it stays 0 when no record is passed in, and getData
     * overwrites it with the id the server returns.
     */
    private int wId;
    private WorkTimeManager manager;
    /**
     * Running non-overtime hours per weekday, keyed 1 to 7. It is seeded with 0.0 in
     * initPresenter, recomputed from the rows in initAdapter and adjusted per keystroke in
     * calcTime. Both calc methods read it with get and unbox the result, so all seven keys must be
     * present before any watcher fires.
     */
    private Map<Integer, Double> timeSparseArray = new ArrayMap<>();
    /**
     * Backing list of the avatar grid. It is only cleared and refilled in place, never reassigned,
     * and each change is followed by notifyDataSetChanged on headImageRVAdapter.
     */
    private List<Project.ParticipantsBean> approvalBeans = new ArrayList<>();
    private HeadImageRVAdapter headImageRVAdapter;
    /**
     * The chosen week; it is null until one is picked in selectTime, and valid stops with a toast
     * while it is null.
     */
    private WorkTimeWeek workTimeWeek;
    private HashSet<WorkTimeDetail> workTimeDetails = new HashSet<>();
    /**
     * Set by any hour edit and cleared after a successful post; while it is true, the back key
     * asks whether to save first.
     */
    private boolean modify;
    /**
     * Builders of the rows' projects, loaded by getMasterById or added as projects are chosen, and
     * sent as masters on submit.
     */
    private List<Project.ParticipantsBean> masters = new ArrayList<>();
    /**
     * Approvers of the WORKTIME flow, filled by getFlow; addMaster, removeMaster and getMasterById
     * put these first when they rebuild approvalBeans.
     */
    private List<Project.ParticipantsBean> approvers = new ArrayList<>();
    /**
     * Display name of the overtime type. A row whose type equals it is left out of the 8-hour
     * daily cap and of timeSparseArray, but it still counts toward the 24-hour cap and the total.
     */
    private String overTime;
    /**
     * The rows as shown and as posted; a row's adapter position is its index here, which is why
     * the click tags and watcher tags hold layout positions.
     */
    private List<WorkTimeDetail> workTimeDetailList = new ArrayList<>();
    /**
     * Sum of all hours of all rows and days, overtime included, as of the last calcAllTime; valid
     * rejects a value of 0.
     */
    private double all = 0.0;

    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object event) {
        // Any LogOut event posted on the bus closes this screen.
        finish();
    }


    @Override
    public void initView() {
        // The base setup runs first because tvTitle, tvSure, tvSearch and imgAdd are inherited
        // fields that are used on the next lines.
        super.initView();
        tvTitle.setText(getString(R.string.new_worktime));
        tvSure.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_work_time;
    }

    @Override
    public void initPresenter() {
        // One EditInputFilter is shared by every day input that initAdapter sets up.
        filters = new InputFilter[]{new EditInputFilter()};
        // The registry returns a manager by name, and the result is cast; every server call in
        // this screen goes through this manager.
        manager = (WorkTimeManager) SystemServiceRegistry.getManager("WorkTimeManager");
        // Resolved once, so each check of a row's type is a plain string comparison.
        overTime = getString(R.string.over_time);
//上一个界面传过来之前保存下来的id
        Bundle extras = getIntent().getExtras();
        // Without a workTime extra the screen starts empty, and wId stays 0.
        if (extras != null) {
            WorkTime workTime = (WorkTime) extras.getSerializable("workTime");
            if (workTime != null) {
                wId = workTime.id;
                getData(wId);
            }
        }
        //初始化默认各个时间设置为0
        timeSparseArray.put(1, 0.0);
        // All seven weekday keys are needed, because calcTime and calcOverTime unbox
        // timeSparseArray.get(date) without a null check.
        timeSparseArray.put(2, 0.0);
        timeSparseArray.put(3, 0.0);
        timeSparseArray.put(4, 0.0);
        timeSparseArray.put(5, 0.0);
        timeSparseArray.put(6, 0.0);
        timeSparseArray.put(7, 0.0);
        rv.setLayoutManager(new LinearLayoutManager(this));
        srlRefresh.setEnableRefresh(false);
        srlRefresh.setRefreshHeader(new MaterialHeader(this));
        srlRefresh.autoRefresh();
        // refresh_list calls autoRefresh, and this listener then reloads the record with the
        // current wId.
        srlRefresh.setOnRefreshListener(refreshLayout -> getData(wId));
        // initApprove runs before getFlow so that headImageRVAdapter exists when the flow callback
        // notifies it.
        initApprove();
        getFlow();
    }

    private void initApprove() {
        headImageRVAdapter = new HeadImageRVAdapter(this, R.layout.item_img_head, approvalBeans);
        // The grid uses 8 spans, so the approver avatars wrap after eight per line.
        gvApproval.setLayoutManager(new RtlGridLayoutManager(this, 8));
        gvApproval.setAdapter(headImageRVAdapter);
    }

    /**
     * Recomputes the per-day non-overtime totals from datas and installs a fresh adapter over it;
     * every change to the row list is shown through this method. For a null or empty list the
     * totals keep their previous values. Example: two non-overtime rows with Monday 3 and 4 plus
     * an overtime row with Monday 2 set timeSparseArray[1] to 7.
     */
    private void initAdapter(List<WorkTimeDetail> datas) {
        //计算处理
        if (datas != null && datas.size() > 0) {
            double mon = 0.0;
            double tue = 0.0;
            double wed = 0.0;
            double thu = 0.0;
            double fri = 0.0;
            double sat = 0.0;
            double sun = 0.0;

            for (WorkTimeDetail workTimeDetail : datas) {
                Map<Integer, Double> hours = workTimeDetail.hours;
                // Rows whose type is the overtime name are skipped, matching the 8-hour pool that
                // calcTime maintains.
                if (!overTime.equals(workTimeDetail.type)) {
                    mon += CommonUtil.getOrDeafult(hours, 1);
                    tue += CommonUtil.getOrDeafult(hours, 2);
                    wed += CommonUtil.getOrDeafult(hours, 3);
                    thu += CommonUtil.getOrDeafult(hours, 4);
                    fri += CommonUtil.getOrDeafult(hours, 5);
                    sat += CommonUtil.getOrDeafult(hours, 6);
                    sun += CommonUtil.getOrDeafult(hours, 7);
                }
            }
            timeSparseArray.put(1, mon);
            timeSparseArray.put(2, tue);
            timeSparseArray.put(3, wed);
            timeSparseArray.put(4, thu);
            timeSparseArray.put(5, fri);
            timeSparseArray.put(6, sat);
            timeSparseArray.put(7, sun);

        }
        // A new adapter is built on every call instead of notifying the old one, so every row is
        // bound again and gets new watchers.
        RecyclerCommonAdapter<WorkTimeDetail> adapter;
        adapter = new RecyclerCommonAdapter<WorkTimeDetail>(NewWorkTimeFillInActivity.this, R.layout.item_new_worktime, datas) {

            @Override
            public void convert(RecyclerViewHolder holder, WorkTimeDetail workTimeDetail, int poi) {
                // Holders are not recycled, so a row's input fields are not reused for another row
                // while their watchers still write into this row's data.
                holder.setIsRecyclable(false);
                TextView tvTitle = ((TextView) holder.getView(R.id.tvTitle));
                EditText tv_mon = ((EditText) holder.getView(R.id.tv_mon));
                EditText tv_tue = ((EditText) holder.getView(R.id.tv_tue));
                EditText tv_wed = ((EditText) holder.getView(R.id.tv_wed));
                EditText tv_thu = ((EditText) holder.getView(R.id.tv_thu));
                EditText tv_fri = ((EditText) holder.getView(R.id.tv_fri));
                EditText tv_sat = ((EditText) holder.getView(R.id.tv_sat));
                EditText tv_sun = ((EditText) holder.getView(R.id.tv_sun));
                TextView tvChoseProject = ((TextView) holder.getView(R.id.tv_chose_project));
                TextView tvTime = ((TextView) holder.getView(R.id.tvTime));
                EditText etIntroduction = ((EditText) holder.getView(R.id.et_introduction));
                EditText etName = ((EditText) holder.getView(R.id.et_name));
                ImageView imgDel = ((ImageView) holder.getView(R.id.imgDel));
                RelativeLayout rlProject = ((RelativeLayout) holder.getView(R.id.rl_project));
                RelativeLayout rl_time = ((RelativeLayout) holder.getView(R.id.rl_time));
                RelativeLayout rlName = ((RelativeLayout) holder.getView(R.id.rl_name));

                // Each time a row is bound, it is stamped with mId and mName, so rows loaded from
                // a record or from leaves carry the current applicant on the next post.
                workTimeDetail.applicantId=mId;
                workTimeDetail.applicantName=mName;

                // poi is a local copy, so the pre-increment only numbers titles from 1: position 0
                // shows 项目工时1.
                tvTitle.setText(String.format(Locale.CHINESE, "项目工时%d", ++poi));
                tvTime.setText(FormatUtil.checkValue(workTimeDetail.type));
                etIntroduction.setText(FormatUtil.checkValue(workTimeDetail.content));
                // A row with no project id, or id "0", that is named "other" or "假期" is a
                // free-text row, so the name field is shown. Leave rows are forced to the holiday
                // name with editing locked. Otherwise a row with no typed name yet takes its
                // projectName as otherName, and projectName becomes "other".
                if ((TextUtils.isEmpty(workTimeDetail.projectId) || "0".equals(workTimeDetail.projectId)) && (getString(R.string.other).equals(workTimeDetail.projectName) || "假期".equals(workTimeDetail.projectName))) {
                    rlName.setVisibility(View.VISIBLE);
                    if ("leave".equals(workTimeDetail.typeClass)) {
                        workTimeDetail.projectName = getString(R.string.other);
                        workTimeDetail.otherName = getString(R.string.holiday);
                        etName.setText(getString(R.string.holiday));
                        etName.setEnabled(false);
                    } else {
                        if (TextUtils.isEmpty(workTimeDetail.otherName)) {
                            workTimeDetail.otherName = workTimeDetail.projectName;
                        }
                        workTimeDetail.projectName = getString(R.string.other);
                        etName.setEnabled(true);
                        etName.setText(workTimeDetail.otherName);
                    }

                } else {
                    rlName.setVisibility(View.GONE);
                }
                // This runs after the rewrite above, so a free-text row shows the "other" label
                // here and its own name in etName.
                tvChoseProject.setText(FormatUtil.checkValue(workTimeDetail.projectName));
                tv_mon.setFilters(filters);
                tv_tue.setFilters(filters);
                tv_wed.setFilters(filters);
                tv_thu.setFilters(filters);
                tv_fri.setFilters(filters);
                tv_sat.setFilters(filters);
                tv_sun.setFilters(filters);
                Map<Integer, Double> hours = workTimeDetail.hours;
                // A day with 0 or no hours shows "0"; otherwise the double is shown as a string,
                // so 7.5 shows "7.5" and 8 shows "8.0".
                tv_mon.setText(CommonUtil.getOrDeafult(hours, 1) > 0 ? (CommonUtil.getOrDeafult(hours, 1) + "") : "0");
                tv_tue.setText(CommonUtil.getOrDeafult(hours, 2) > 0 ? (CommonUtil.getOrDeafult(hours, 2) + "") : "0");
                tv_wed.setText(CommonUtil.getOrDeafult(hours, 3) > 0 ? (CommonUtil.getOrDeafult(hours, 3) + "") : "0");
                tv_thu.setText(CommonUtil.getOrDeafult(hours, 4) > 0 ? (CommonUtil.getOrDeafult(hours, 4) + "") : "0");
                tv_fri.setText(CommonUtil.getOrDeafult(hours, 5) > 0 ? (CommonUtil.getOrDeafult(hours, 5) + "") : "0");
                tv_sat.setText(CommonUtil.getOrDeafult(hours, 6) > 0 ? (CommonUtil.getOrDeafult(hours, 6) + "") : "0");
                tv_sun.setText(CommonUtil.getOrDeafult(hours, 7) > 0 ? (CommonUtil.getOrDeafult(hours, 7) + "") : "0");
                // The watchers are added after the texts above are set, so filling the fields here
                // does not count as an edit or set modify.
                handleEdit(holder, workTimeDetail, hours);
                //假单不能修改
                if (workTimeDetail.isLeave) {
                    tvChoseProject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    imgDel.setVisibility(View.GONE);
                } else {
                    imgDel.setVisibility(View.VISIBLE);
                    tvChoseProject.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_arrow_right), null);
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_arrow_right), null);
                    // Each tag holds the row's layout position, which clickListener uses as the
                    // index into workTimeDetailList.
                    rlProject.setOnClickListener(clickListener);
                    rlProject.setTag(holder.getLayoutPosition());
                    rl_time.setOnClickListener(clickListener);
                    rl_time.setTag(holder.getLayoutPosition());
                    imgDel.setOnClickListener(clickListener);
                    imgDel.setTag(holder.getLayoutPosition());
                }
            }
        };
        rv.setAdapter(adapter);
    }

    /**
     * Drops a project builder from masters only when no row in workTimeDetailList still has that
     * builder, then rebuilds approvalBeans as approvers followed by masters. Callers remove the
     * row, or zero its builder id, before calling, so any remaining match is another row that
     * still needs the builder. masters.remove matches by ParticipantsBean's equals against a bean
     * that carries only the id.
     */
    private void removeMaster(int builderId) {
        for (WorkTimeDetail workTimeDetail : workTimeDetailList) {
            if (workTimeDetail.projectBuilderId == builderId) {
                return;
            }
        }
        Project.ParticipantsBean participantsBean = new Project.ParticipantsBean();
        participantsBean.id = builderId;
        approvalBeans.clear();
        approvalBeans.addAll(approvers);
        masters.remove(participantsBean);
        approvalBeans.addAll(masters);
        headImageRVAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the project picker and applies the choice to the row at poi. It first releases the
     * row's old builder when this row is its only user. count includes this row, so with builder 5
     * on this row and on one other row, count is 2 and builder 5 stays in masters.
     */
    private void selectProject(WorkTimeDetail workTimeDetail, int poi) {
        ProjectSelectDialogFragment fragment = ProjectSelectDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), "dialog");
        fragment.setOther(true);
        fragment.setSelectListener(v -> {
            if (!TextUtils.isEmpty(workTimeDetail.projectId)) {
                int count = 0;
                for (WorkTimeDetail workTimeDetail1 : workTimeDetailList) {
                    if (workTimeDetail1.projectBuilderId == workTimeDetail.projectBuilderId) count++;
                }
                if (count <= 1) {
                    Project.ParticipantsBean participantsBean = new Project.ParticipantsBean();
                    participantsBean.id = workTimeDetail.projectBuilderId;
                    participantsBean.pic = workTimeDetail.projectBuilderPic;
                    approvalBeans.clear();
                    approvalBeans.addAll(approvers);
                    masters.remove(participantsBean);
                    approvalBeans.addAll(masters);
                    headImageRVAdapter.notifyDataSetChanged();
                }
            }

            // Id 0 only clears projectId and adds no master. Any other id copies the project's id,
            // builder and picture into the row, clears otherName and adds the builder to masters.
            Project selectProject = (Project) v.getTag();
            if (selectProject.id == 0) {
                workTimeDetail.projectId = null;
            } else {
                workTimeDetail.projectId = selectProject.id + "";
                workTimeDetail.projectBuilderId = selectProject.builderId;
                workTimeDetail.projectBuilderPic = selectProject.builderPic;
                workTimeDetail.otherName = null;
                Project.ParticipantsBean participantsBean = new Project.ParticipantsBean();
                participantsBean.id = selectProject.builderId;
                participantsBean.pic = selectProject.builderPic;
                addMaster(participantsBean);
            }
            // The name is copied in both cases, so after an id-0 choice initAdapter sees an empty
            // projectId with this name and may show the free-text name field.
            workTimeDetail.projectName = selectProject.name;
            // The same object is put back at poi, so the order of the rows does not change before
            // the adapter is rebuilt.
            workTimeDetailList.remove(poi);
            workTimeDetailList.add(poi, workTimeDetail);
            initAdapter(workTimeDetailList);
        });
    }

    /**
     * A row must have a project before its type can be chosen. flag is true only for a free-text
     * "other" row, meaning projectName is "other" and there is no project id or the id is "0".
     */
    private void selectWorkTieType(WorkTimeDetail workTimeDetail, int poi) {
        if (TextUtils.isEmpty(workTimeDetail.projectName)) {
            ToastUtil.showShort(getString(R.string.please_select_project));
            return;
        }

        boolean flag = getString(R.string.other).equals(workTimeDetail.projectName) && (TextUtils.isEmpty(workTimeDetail.projectId) || "0".equals(workTimeDetail.projectId));
        LeaveTypeSelectDialogFragment fragment = LeaveTypeSelectDialogFragment.newInstance("worktimedetail");
        fragment.show(getSupportFragmentManager(), "diaolog");
        fragment.setFlag(flag);
        fragment.setSelectListener(v -> {
            Category workTimeType = (Category) v.getTag();
            workTimeDetail.typeId = workTimeType.id;
            workTimeDetail.typeClass = workTimeType.type;
            workTimeDetail.type = workTimeType.name;
            // Choosing a leave type turns the row into a holiday row with no project. Its builder
            // id is zeroed before removeMaster, so this row no longer counts as a user of the old
            // builder.
            if ("leave".equals(workTimeType.type)) {
                int oldBuilderId = workTimeDetail.projectBuilderId;
                workTimeDetail.projectBuilderId = 0;
                workTimeDetail.projectId = null;
                workTimeDetail.projectName = getString(R.string.other);
                workTimeDetail.otherName = getString(R.string.holiday);
                if (oldBuilderId != 0) {
                    removeMaster(oldBuilderId);
                }
            } else {
                // Leaving a leave type clears the fixed holiday name so the user can type a new
                // one; any other name is kept.
                if (getString(R.string.holiday).equals(workTimeDetail.otherName)) {
                    workTimeDetail.otherName = "";
                }
            }
            workTimeDetailList.remove(poi);
            workTimeDetailList.add(poi, workTimeDetail);
            initAdapter(workTimeDetailList);
        });
    }

    /**
     * Handles the three per-row controls; the view tag is the row index that initAdapter set.
     */
    public View.OnClickListener clickListener = v -> {
        Integer tag = (Integer) v.getTag();
        WorkTimeDetail workTimeDetail = workTimeDetailList.get(tag);
        switch (v.getId()) {
            case R.id.rl_project:
                selectProject(workTimeDetail, tag);
                break;
            case R.id.rl_time:
                selectWorkTieType(workTimeDetail, tag);
                break;
            case R.id.imgDel:
                LogUtils.logi("tag" + tag);
                WorkTimeDetail workTimeDetail1 = workTimeDetailList.get(tag);
                // remove is given an int so the row at that index is removed; passing the Integer
                // itself would call remove(Object) and look for an equal element instead.
                workTimeDetailList.remove(tag.intValue());
                initAdapter(workTimeDetailList);
                // Totals are recounted from the remaining rows, and the removed row's builder is
                // released only if no other row still uses it.
                calcAllTime();
                if (workTimeDetail1.projectBuilderId != 0) {
                    removeMaster(workTimeDetail1.projectBuilderId);
                }

                break;
            default:
                break;
        }
    };

    @OnClick({R.id.rl_top, R.id.rl_add, R.id.cv_back, R.id.tv_save, R.id.tv_submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_add:
                // A new row starts with an empty hours map, so the watchers, sums and checks can
                // read and write it.
                WorkTimeDetail workTimeDetail = new WorkTimeDetail();
                workTimeDetail.hours = new HashMap<>();
                workTimeDetailList.add(workTimeDetail);
                initAdapter(workTimeDetailList);
                break;
            case R.id.rl_top:
                // rl_top picks the week; cv_back is bound to this method but has no case and falls
                // through to default.
                selectTime();
                break;
            case R.id.tv_save:
                // Save posts with flag 1, which closes the screen after a successful post.
                submitWortimeDetail(1);
                break;
            case R.id.tv_submit:
                // Submit validates and asks for confirmation, and then posts with flag 2.
                submit();
                break;
            default:
                break;
        }
    }

    private void selectTime() {
        manager.getWorktimeweekList(workTimeWeeks -> {
            // When there are no selectable weeks, only a toast is shown and no dialog opens.
            if (workTimeWeeks.size() == 0) {
                ToastUtil.showShort(getString(R.string.no_time_choose));
                return;
            }
            WorkTimeSelectBottomDialogFragment fragment = WorkTimeSelectBottomDialogFragment.newInstance("");
            fragment.show(getSupportFragmentManager(), "time");
            fragment.setData(workTimeWeeks);
            fragment.setDeleteListener(v -> {
            });
            // Picking a week drops the leave rows of any earlier week, shows the week's label and
            // loads the leaves of the new week as rows.
            fragment.setEditListener(v -> {
                //删除假单
                Iterator<WorkTimeDetail> detailIterator = workTimeDetailList.iterator();
                while (detailIterator.hasNext()) {
                    WorkTimeDetail detail = detailIterator.next();
                    if (detail.isLeave) {
                        detailIterator.remove();
                    }
                }
                workTimeWeek = (WorkTimeWeek) v.getTag();
                tvStatus.setText(workTimeWeek.week);
                getLeaveListByWeekPeriod(workTimeWeek);
            });
        });
    }

    /**
     * Asks for the current user's leaves between the week's first and last day and appends each
     * leave as a locked holiday row of the "leave" class. Each row's hours come from the leave's
     * per-weekday durations.
     */
    private void getLeaveListByWeekPeriod(WorkTimeWeek workTimeWeek) {
        Map<String, Object> params = new HashMap<>();
        params.put("applicantId", mId);
        params.put("sfrom", workTimeWeek.firstDay);
        params.put("sto", workTimeWeek.lastDay);
        manager.getLeaveList(params, leaves -> {
            for (Leave leaf : leaves) {
                WorkTimeDetail detail = new WorkTimeDetail();
                detail.hours = new HashMap<>();
                detail.projectName = getString(R.string.other);
                detail.otherName = getString(R.string.holiday);
                detail.typeClass = "leave";
                detail.type = leaf.typeName;
                detail.typeId = String.valueOf(leaf.typeId);
                detail.content = leaf.reason;
                detail.isLeave = true;
                // A leave without weekday durations becomes a row with no hours, and valid later
                // rejects that row as having zero hours.
                if (leaf.weekdayDurations != null) {
                    for (Leave.WeekDuration weekdayDuration : leaf.weekdayDurations) {
                        // If a weekday is listed more than once, the later duration replaces the
                        // earlier one.
                        detail.hours.put(weekdayDuration.weekday, weekdayDuration.duration);
                    }
                }
                workTimeDetailList.add(detail);
            }
            // initAdapter recounts the per-day totals from all rows, leave rows included unless
            // their type equals overTime, and calcAllTime updates the shown total.
            initAdapter(workTimeDetailList);
            calcAllTime();
        });
    }


    private void submit() {
        //校验数据
        if (valid(overTime)) {
            return;
        }
        //弹窗
        ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
        receivablesDialogFragment.setTitle(getString(R.string.work_time_tip));
        receivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
        receivablesDialogFragment.setOnOkClickListener(v -> submitWortimeDetail(2));
    }

    /**
     * Returns true, after showing a toast, when the rows must not be posted, and false when they
     * may be. Rows are changed along the way: otherName is copied into projectName, and every row
     * that passes gets the week's dates and a null id. The loop stops at the first bad row, so
     * earlier rows may already have been changed. Days whose rows have the given type are left out
     * of the 8-hour sums but counted in the 24-hour sums.
     */
    private boolean valid(String type) {
        if (workTimeWeek == null) {
            ToastUtil.showShort(getString(R.string.please_select_week));
            return true;
        }
        Double mon = 0.0;
        Double tue = 0.0;
        Double wed = 0.0;
        Double thu = 0.0;
        Double fri = 0.0;
        Double sat = 0.0;
        Double sun = 0.0;
        Double mon1 = 0.0;
        Double tue1 = 0.0;
        Double wed1 = 0.0;
        Double thu1 = 0.0;
        Double fri1 = 0.0;
        Double sat1 = 0.0;
        Double sun1 = 0.0;
        for (WorkTimeDetail workTimeDetail : workTimeDetailList) {
            // A typed free-text name replaces projectName here, so free-text and holiday rows are
            // posted under that name.
            if (!TextUtils.isEmpty(workTimeDetail.otherName)) {
                workTimeDetail.projectName = workTimeDetail.otherName;
            }
            if (TextUtils.isEmpty(workTimeDetail.projectName)) {
                ToastUtil.showShort(getString(R.string.please_select_project));
                return true;
            }
            if (TextUtils.isEmpty(workTimeDetail.type)) {
                ToastUtil.showShort(getString(R.string.please_select_time_type));
                return true;
            }
            if (TextUtils.isEmpty(workTimeDetail.content)) {
                ToastUtil.showShort(getString(R.string.please_write_work_content));
                return true;
            }
            // Both callers pass overTime, so mon to sun total only the non-overtime hours, while
            // mon1 to sun1 below total every row.
            if (!type.equals(workTimeDetail.type)) {
                mon += CommonUtil.getOrDeafult(workTimeDetail.hours, 1);
                tue += CommonUtil.getOrDeafult(workTimeDetail.hours, 2);
                wed += CommonUtil.getOrDeafult(workTimeDetail.hours, 3);
                thu += CommonUtil.getOrDeafult(workTimeDetail.hours, 4);
                fri += CommonUtil.getOrDeafult(workTimeDetail.hours, 5);
                sat += CommonUtil.getOrDeafult(workTimeDetail.hours, 6);
                sun += CommonUtil.getOrDeafult(workTimeDetail.hours, 7);
            }
            Double mon2 = CommonUtil.getOrDeafult(workTimeDetail.hours, 1);
            mon1 += mon2;
            Double tue2 = CommonUtil.getOrDeafult(workTimeDetail.hours, 2);
            tue1 += tue2;
            Double wed2 = CommonUtil.getOrDeafult(workTimeDetail.hours, 3);
            wed1 += wed2;
            Double thu2 = CommonUtil.getOrDeafult(workTimeDetail.hours, 4);
            thu1 += thu2;
            Double fri2 = CommonUtil.getOrDeafult(workTimeDetail.hours, 5);
            fri1 += fri2;
            Double sat2 = CommonUtil.getOrDeafult(workTimeDetail.hours, 6);
            sat1 += sat2;
            Double sun2 = CommonUtil.getOrDeafult(workTimeDetail.hours, 7);
            sun1 += sun2;
            // Example: a row whose days are all empty or 0 sums to 0.0 and stops validation with a
            // toast naming that row.
            if (mon2 + tue2 + wed2 + thu2 + fri2 + sat2 + sun2 == 0.0) {
                ToastUtil.showShort(workTimeDetail.projectName + "工时不能为0");
                return true;
            }
            workTimeDetail.worktimeFrom = workTimeWeek.firstDay;
            workTimeDetail.worktimeTo = workTimeWeek.lastDay;
            // The id of every checked row is cleared, so the rows are posted without their own
            // ids.
            workTimeDetail.id = null;
        }
        // Example: two non-overtime rows with Wednesday 5 and 4 give 9 and fail here, while 5
        // hours of normal time plus 4 of overtime pass and total 9 for the 24-hour check.
        if (mon > 8 || tue > 8 || wed > 8 || thu > 8 || fri > 8 || sat > 8 || sun > 8) {
            ToastUtil.showShort(R.string.worktime_eight);
            return true;
        }
        if (mon1 > 24 || tue1 > 24 || wed1 > 24 || thu1 > 24 || fri1 > 24 || sat1 > 24 || sun1 > 24) {
            ToastUtil.showShort(R.string.worktime_overtime);
            return true;
        }
        // all comes from the last calcAllTime, not from this loop; when the list is empty the loop
        // passes, and this check stops the post if that last total was 0.
        if (all == 0) {
            ToastUtil.showShort(getString(R.string.alltime_not_zero));
            return true;
        }
        return false;
    }

    /**
     * Validates, then posts all rows behind a progress dialog. flag 1 closes the dialog and the
     * screen and announces refresh_wortime; flag 2 goes on to modifyWorkTime with the record id
     * from the first returned detail. modify is cleared as soon as the post succeeds.
     */
    private void submitWortimeDetail(int flag) {
        if (valid(overTime)) {
            return;
        }
        Dialog dialog = startProgressDialog();
        manager.postWorkTimeDetails(workTimeDetailList, message -> {
            modify = false;
            if (flag == 1) {
                stopProgressDialog(dialog);
                finish();
                // refresh_wortime is also handled by refresh_list in this activity.
                RxBus.get().post("refresh_wortime", new Object());
            } else if (flag == 2) {
                if (message.size() > 0) {
                    // worktimeId comes back as text; Integer.parseInt throws NumberFormatException
                    // on a null or non-numeric value.
                    modifyWorkTime(Integer.parseInt(message.get(0).worktimeId), dialog);
                }
            }
        });
    }

    /**
     * Shows a sheet whose edit action opens NewWorkingHoursActivity with bundle. Its delete action
     * asks for confirmation before deleteWorkDetail removes the detail by id.
     */
    private void showDialog(WorkTimeDetail workTimeDetail, Bundle bundle) {
        CommonSelectBottomDialogFragment fragment = CommonSelectBottomDialogFragment.newInstance("worktimedetail");
        fragment.show(getSupportFragmentManager(), "dialog");
        fragment.setEditListener(v -> {
            startActivity(NewWorkingHoursActivity.class, bundle);
        });
        fragment.setDeleteListener(v -> {
            ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
            receivablesDialogFragment.setWidth(305);
            receivablesDialogFragment.setTitle(getString(R.string.worktime_delete_tips));
            receivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
            receivablesDialogFragment.setOnOkClickListener(v1 -> deleteWorkDetail(workTimeDetail.id));
        });
    }

    private void deleteWorkDetail(String id) {
        // Integer.parseInt throws NumberFormatException on a null or non-numeric id; on success
        // refresh_wortime is posted.
        manager.deleteWorkTimeDetailById(Integer.parseInt(id), s -> {
            RxBus.get().post("refresh_wortime", new Object());
        });
    }

    @Subscribe(tags = {@Tag("refresh_wortime")})
    public void refresh_list(Object event) {
        // autoRefresh hands control to the listener set in initPresenter, which reloads the record
        // with wId.
        srlRefresh.autoRefresh();
    }

    @Subscribe(tags = {@Tag("refresh_approval")})
    public void refresh(Object event) {
        // A refresh_approval event on the bus closes this screen.
        finish();
    }


    /**
     * Second step of a submit: sends the record id together with the current masters and approvers
     * lists, then closes the progress dialog, announces refresh_wortime, shows a toast and closes
     * the screen.
     */
    private void modifyWorkTime(int id, Dialog dialog) {
        WorkTimeVo workTimeVo = new WorkTimeVo();
        workTimeVo.id = id;
        workTimeVo.masters = masters;
        workTimeVo.approvers = approvers;
        manager.submitWorkTimeById(workTimeVo, aBoolean -> {
            stopProgressDialog(dialog);
            RxBus.get().post("refresh_wortime", new Object());
            ToastUtil.showShort(getString(R.string.worktime_submit_success));
            finish();
        });
    }

    /**
     * Adds watchers that write edits into one row: etName into otherName, et_introduction into
     * content, and each day input into hours through calcOverTime or calcTime. hours is the row's
     * own map as it was at bind time. A watcher writes only while the view's tag, the captured
     * position and the holder's current layout position all agree, so once they differ the edit is
     * not stored.
     */
    private void handleEdit(RecyclerViewHolder holder, WorkTimeDetail workTimeDetail, Map<Integer, Double> hours) {
        EditText tvMon = ((EditText) holder.getView(R.id.tv_mon));
        EditText tvTue = ((EditText) holder.getView(R.id.tv_tue));
        EditText tvWed = ((EditText) holder.getView(R.id.tv_wed));
        EditText tvThu = ((EditText) holder.getView(R.id.tv_thu));
        EditText tvFri = ((EditText) holder.getView(R.id.tv_fri));
        EditText tvSat = ((EditText) holder.getView(R.id.tv_sat));
        EditText tvSun = ((EditText) holder.getView(R.id.tv_sun));
        EditText et_introduction = ((EditText) holder.getView(R.id.et_introduction));
        EditText etName = ((EditText) holder.getView(R.id.et_name));
        tvMon.setTag(holder.getLayoutPosition());
        tvTue.setTag(holder.getLayoutPosition());
        tvWed.setTag(holder.getLayoutPosition());
        tvThu.setTag(holder.getLayoutPosition());
        tvFri.setTag(holder.getLayoutPosition());
        tvSat.setTag(holder.getLayoutPosition());
        tvSun.setTag(holder.getLayoutPosition());
        et_introduction.setTag(holder.getLayoutPosition());
        etName.setTag(holder.getLayoutPosition());
        // Captured once at bind time; every watcher compares it with the tag and with the holder's
        // position at the moment text changes.
        final int position = holder.getLayoutPosition();

        etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence charSequence, int start, int end, int count) {
                int tag = (int) etName.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {
                    workTimeDetail.otherName = charSequence.toString();
                }
            }
        });
        et_introduction.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence charSequence, int start, int end, int count) {
                int tag = (int) et_introduction.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {
                    workTimeDetail.content = charSequence.toString();
                }
            }
        });
        tvMon.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence charSequence, int start, int before, int count) {
                int tag = (int) tvMon.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {
                    LogUtils.logi("===" + holder.getLayoutPosition());
                    workTimeDetails.add(workTimeDetail);
                    String s = charSequence.toString();
                    // The row's type is read on every keystroke, so after the type changes, later
                    // edits take the other calculation path.
                    if (overTime.equals(workTimeDetail.type)) {
                        calcOverTime(1, s, hours);
                    } else {
                        calcTime(1, s, hours);
                    }
                }

            }
        });
        tvTue.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence charSequence, int start, int before, int count) {
                int tag = (int) tvTue.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {

                    workTimeDetails.add(workTimeDetail);
                    String s = charSequence.toString();
                    if (overTime.equals(workTimeDetail.type)) {
                        calcOverTime(2, s, hours);
                    } else {
                        calcTime(2, s, hours);
                    }
                }

            }
        });
        tvWed.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence charSequence, int start, int before, int count) {
                int tag = (int) tvThu.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {

                    workTimeDetails.add(workTimeDetail);
                    String s = charSequence.toString();
                    if (overTime.equals(workTimeDetail.type)) {
                        calcOverTime(3, s, hours);
                    } else {
                        calcTime(3, s, hours);
                    }
                }

            }
        });

        tvThu.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence charSequence, int start, int before, int count) {
                int tag = (int) tvThu.getTag();
                LogUtils.logi("周4tag" + tag);
                if (tag == position && tag == holder.getLayoutPosition()) {

                    workTimeDetails.add(workTimeDetail);
                    String s = charSequence.toString();
                    LogUtils.logi("周4" + workTimeDetail.type);
                    if (overTime.equals(workTimeDetail.type)) {
                        calcOverTime(4, s, hours);
                    } else {
                        calcTime(4, s, hours);
                    }
                }

            }
        });

        tvFri.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence charSequence, int start, int before, int count) {
                int tag = (int) tvFri.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {

                    workTimeDetails.add(workTimeDetail);
                    String s = charSequence.toString();
                    if (overTime.equals(workTimeDetail.type)) {
                        calcOverTime(5, s, hours);
                    } else {
                        calcTime(5, s, hours);
                    }
                }

            }
        });


        tvSat.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence charSequence, int start, int before, int count) {
                int tag = (int) tvSat.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {

                    workTimeDetails.add(workTimeDetail);
                    String s = charSequence.toString();
                    if (overTime.equals(workTimeDetail.type)) {
                        calcOverTime(6, s, hours);
                    } else {
                        calcTime(6, s, hours);
                    }
                }

            }
        });
        tvSun.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence charSequence, int start, int before, int count) {
                int tag = (int) tvSun.getTag();
                if (tag == position && tag == holder.getLayoutPosition()) {
                    workTimeDetails.add(workTimeDetail);
                    String s = charSequence.toString();
                    if (overTime.equals(workTimeDetail.type)) {
                        calcOverTime(7, s, hours);
                    } else {
                        calcTime(7, s, hours);
                    }
                }

            }
        });
    }

    /**
     * Stores an overtime value for one day without changing timeSparseArray, since overtime is
     * outside the 8-hour pool. It warns when that day's non-overtime total plus this value exceeds
     * 24; for example, 8 + 17 = 25 shows the toast. An empty field stores 0.0 and returns before
     * calcAllTime, so the shown total is not recounted for that edit.
     */
    private void calcOverTime(int date, String s1, Map<Integer, Double> hours) {
        // Any hour edit marks the form as modified and enables Save with the gray3 text colour.
        modify = true;
        tvSave.setEnabled(true);
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.colorGray3));
        if (TextUtils.isEmpty(s1)) {
            hours.put(date, 0.0);
            return;
        }
        Double time;
        time = timeSparseArray.get(date);
        LogUtils.logi("总时间：" + time);

        // Double.parseDouble throws NumberFormatException on text that is not a number, such as a
        // lone ".".
        Double thisTime = Double.parseDouble(s1);
        LogUtils.logi("当前时间：" + thisTime);
        time += thisTime;
        LogUtils.logi("计算后时间:=" + time);
        // This is only a warning: the value is still stored, and valid enforces the 24-hour cap
        // when saving or submitting.
        if (time > 24) {
            Toast toast = Toast.makeText(this, R.string.worktime_overtime, Toast.LENGTH_SHORT);
            toast.show();
        }
        hours.put(date, thisTime);
        calcAllTime();


        LogUtils.logi("计算后时间1:=" + timeSparseArray.get(date));
    }

    /**
     * Keeps timeSparseArray[date] equal to the day's non-overtime total by swapping this row's old
     * value for the new one. Example: a total of 6 with this row holding 2, then typing 5, gives 6
     * - 2 + 5 = 9, which shows the 8-hour warning but is still stored.
     */
    private void calcTime(int date, String s1, Map<Integer, Double> hours) {
        modify = true;
        tvSave.setEnabled(true);
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.colorGray3));
        if (TextUtils.isEmpty(s1)) {
            // Clearing the field removes this row's old value from the day total and stores 0.0,
            // returning before calcAllTime.
            double remainTime = timeSparseArray.get(date) - CommonUtil.getOrDeafult(hours, date);
            timeSparseArray.put(date, remainTime);
            hours.put(date, 0.0);
            return;
        }
        Double time;
        time = timeSparseArray.get(date);

        LogUtils.logi("周" + date + "总时间=" + time);
        time = time - CommonUtil.getOrDeafult(hours, date);
        LogUtils.logi("周" + date + "减去当前时间=" + time);
        Double thisTime = Double.parseDouble(s1);
        LogUtils.logi("周" + date + "当前时间=" + thisTime);
        time += thisTime;
        if (time > 8) {
            Toast toast = Toast.makeText(this, R.string.worktime_eight, Toast.LENGTH_SHORT);
            toast.show();
        }
        timeSparseArray.put(date, time);
        // The row's value is written after the subtraction, so the next edit of this field
        // subtracts what was stored here.
        hours.put(date, thisTime);
        LogUtils.logi("周" + date + "计算后时间:=" + timeSparseArray.get(date));
        calcAllTime();
    }

    /**
     * Reloads the masters of record wId. approvalBeans is reset to the approvers right away, and
     * the masters are appended when the reply arrives. A null reply leaves masters empty, and the
     * grid is not notified.
     */
    private void getMasterById() {

        approvalBeans.clear();
        masters.clear();
        approvalBeans.addAll(approvers);
        manager.getMasterById(wId, participantsBeans -> {
            if (participantsBeans != null) {
                masters.addAll(participantsBeans);
                approvalBeans.addAll(masters);
                headImageRVAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds a builder to masters unless contains, using ParticipantsBean's equals, finds it already
     * there. It then rebuilds approvalBeans as approvers followed by masters.
     */
    private void addMaster(Project.ParticipantsBean participantsBean) {
        approvalBeans.clear();
        approvalBeans.addAll(approvers);
        if (!masters.contains(participantsBean)) {
            masters.add(participantsBean);
        }
        approvalBeans.addAll(masters);
        headImageRVAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super. With unsaved edits, Save posts with flag 1,
        // which closes the screen after a successful post, and Not save just closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //弹窗，是否保存
            if (modify) {
                ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                receivablesDialogFragment.setTitle(getString(R.string.worktime_save_tips));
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

    private void getFlow() {
        // Loads the WORKTIME approval flow. Its approvers arrive as a map keyed by string, and the
        // values are appended in key-set order to both approvalBeans and the approvers field.
        manager.getFlowPl("WORKTIME", flowBean -> {
            if (flowBean == null) return;
            if (flowBean.approvers != null) {
                // The unchecked cast treats each value as a ParticipantsBean. This local shadows
                // the field of the same name, which is why the field is reached below as
                // this.approvers.
                @SuppressWarnings("unchecked") Map<String, Project.ParticipantsBean> approvers = (Map) flowBean.approvers;
                Set<String> strings = approvers.keySet();
                Iterator<String> iterator = strings.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    approvalBeans.add(approvers.get(key));
                    this.approvers.add(approvers.get(key));
                }
                headImageRVAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sums every row and day, overtime included, into all and shows it through MoneyUtil.Two.
     * Example: Monday 8 plus 2 hours of overtime and Friday 4 give all = 14.0. Unlike
     * timeSparseArray, this total does not leave out the overtime type.
     */
    private void calcAllTime() {
        Double mon = 0.0;
        Double tue = 0.0;
        Double wed = 0.0;
        Double thu = 0.0;
        Double fri = 0.0;
        Double sat = 0.0;
        Double sun = 0.0;
        for (WorkTimeDetail workTimeDetail : workTimeDetailList) {
            mon += CommonUtil.getOrDeafult(workTimeDetail.hours, 1);
            tue += CommonUtil.getOrDeafult(workTimeDetail.hours, 2);
            wed += CommonUtil.getOrDeafult(workTimeDetail.hours, 3);
            thu += CommonUtil.getOrDeafult(workTimeDetail.hours, 4);
            fri += CommonUtil.getOrDeafult(workTimeDetail.hours, 5);
            sat += CommonUtil.getOrDeafult(workTimeDetail.hours, 6);
            sun += CommonUtil.getOrDeafult(workTimeDetail.hours, 7);
        }
        all = mon + tue + wed + thu + fri + sat + sun;
        tvTotal.setText(MoneyUtil.Two(all + ""));
    }

    /**
     * Loads record id into the form. wId is always updated from a non-null reply, but the masters
     * and rows are replaced only when the record has details. Each loaded detail loses its id and
     * worktimeId and gets an empty hours map, so the rows keep their project, type and content but
     * start with no hours.
     */
    private void getData(int id) {
        manager.getWorkTimeById(id, srlRefresh, workTime -> {
            if (workTime == null) {
                return;
            }
            wId = workTime.id;

            // A record without details leaves the current rows and masters unchanged.
            if (workTime.details == null || workTime.details.size() <= 0) {
                return;
            }
            getMasterById();
            for (WorkTimeDetail detail : workTime.details) {
                detail.id = null;
                detail.worktimeId = null;
                detail.hours = new HashMap<>();
            }
            workTimeDetailList.clear();
            workTimeDetailList.addAll(workTime.details);
            // initAdapter recounts the per-day totals from these rows, and since their hours are
            // empty it sets each day to 0.
            initAdapter(workTimeDetailList);
        });
    }

}
