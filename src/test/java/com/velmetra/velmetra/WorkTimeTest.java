/*
 * Robolectric tests that drive the weekly timesheet screens, reached from the third tab of
 * MainActivity, through creating, saving, copying, editing, submitting, withdrawing and approving
 * sheets. Each test checks both what the screens show (toasts, list and form text) and what the
 * backend stored, read back from its "worktime" and "worktime_detail" tables through FinanceProbe.
 * Setup that is not under test, such as leaves, drafts and submissions, is posted straight through
 * RetrofitUtil inside FinanceTest.answer, acting as whoever signIn last signed in. A test must
 * therefore sign in as the applicant before such a call, and sign in again before opening screens
 * when a helper has switched user. Each test uses its own phone number, so lastSheet and the
 * status checks only see that test's sheets.
 */
package com.velmetra.velmetra;

import static com.velmetra.velmetra.AppDriver.backend;
import static com.velmetra.velmetra.AppDriver.click;
import static com.velmetra.velmetra.AppDriver.clickInDialog;
import static com.velmetra.velmetra.AppDriver.dialogView;
import static com.velmetra.velmetra.AppDriver.findText;
import static com.velmetra.velmetra.AppDriver.openNext;
import static com.velmetra.velmetra.AppDriver.row;
import static com.velmetra.velmetra.AppDriver.tab;
import static com.velmetra.velmetra.AppDriver.type;
import static com.velmetra.velmetra.AppDriver.waitUntil;
import static com.velmetra.velmetra.FinanceTest.pick;
import static com.velmetra.velmetra.FinanceTest.rowWith;
import static com.velmetra.velmetra.FinanceTest.signIn;
import static com.velmetra.velmetra.FinanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.WorkTimeDetail;
import com.velmetra.velmetra.bean.WorkTimeWeek;
import com.velmetra.velmetra.bean.vo.WorkTimeVo;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.backend.FinanceProbe;
import com.velmetra.velmetra.ui.admin.activity.ApprovalPageActivity;
import com.velmetra.velmetra.ui.admin.activity.EditWorkHoursActivity;
import com.velmetra.velmetra.ui.admin.activity.NewWorkTimeFillInActivity;
import com.velmetra.velmetra.ui.admin.activity.NewWorkingHoursActivity;
import com.velmetra.velmetra.ui.admin.activity.PullbackActivity;
import com.velmetra.velmetra.ui.admin.activity.WorkTimeFillInActivity;
import com.velmetra.velmetra.ui.admin.activity.WorkTimeListActivity;
import com.velmetra.velmetra.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Weekly timesheets, from the Admin tab to approval. */
@RunWith(RobolectricTestRunner.class)
public class WorkTimeTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    /**
     * Opens the timesheet list by clicking ll3 in the fragment of tab index 2. It returns only
     * once img_add is visible, because every caller clicks that button or the list rows next.
     */
    private static WorkTimeListActivity openList(MainActivity main) {
        tab(main, 2).getView().findViewById(R.id.ll3).performClick();
        WorkTimeListActivity list = openNext(WorkTimeListActivity.class);
        waitUntil(() -> list.findViewById(R.id.img_add).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The user's stored sheets, newest last. */
    private static JsonObject lastSheet(int user) {
        // Stays null when the user has no sheet at all.
        JsonObject last = null;
        for (JsonObject w : FinanceProbe.rows(backend(), "worktime")) {
            // Later matches overwrite earlier ones, so the result is the last matching row in the
            // order FinanceProbe.rows returns them, not the row with the highest id or date.
            if (w.get("applicantId").getAsInt() == user) {
                last = w;
            }
        }
        return last;
    }

    /**
     * Sets the text straight on the EditText inside a RecyclerView item, without clicking or
     * focusing it. The id must name an EditText in that row, or the cast throws
     * ClassCastException.
     */
    private static void typeIn(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    /** The signed-in user takes 事假 on Monday of this week, and 陈静 (5) passes it. */
    private static void leaveOnMondayPassedBy5() {
        // The caller must already be signed in as the applicant, and returns signed in as user 5,
        // so it has to sign in again afterwards. previousOrSame keeps a Monday as it is and takes
        // any other day back to that week's Monday; a Sunday, for example, goes back six days.
        String monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString();
        Leave leave = new Leave();
        leave.typeId = 1;
        leave.from = monday + " 09:00";
        leave.to = monday + " 18:00";
        // These 8 hours are what the new-week form later shows as 8.0 in the Monday cell of the
        // leave row.
        leave.duration = 8;
        leave.durationtype = "hour";
        leave.reason = "家中有事";
        leave.status = "approving";
        Project.ParticipantsBean approver = new Project.ParticipantsBean();
        approver.id = 5;
        leave.approvers = Collections.singletonList(approver);
        // The leave id from the response is the only key used to find the matching approval below.
        String id = FinanceTest.<Leave>answer(sub -> RetrofitUtil.postLeave(leave, sub)).data.id;
        // postApproval must come from the approver, so the later calls run as user 5.
        signIn("13800000005");
        // Only page 0 of user 5's approving items is read, so the new leave must be on that first
        // page to be passed.
        Map<String, Object> query = new HashMap<>();
        query.put("page", 0);
        query.put("approverId", 5);
        query.put("status", "approving");
        for (Approval a : FinanceTest.<ContentBean<Approval>>answer(sub -> RetrofitUtil.getApprovals(query, sub)).data.content) {
            // leaveId is turned into a String because the posted leave's id is a String.
            if (id.equals(String.valueOf(a.leaveId))) {
                a.status = "passed";
                assertEquals(0, FinanceTest.<Approval>answer(sub -> RetrofitUtil.postApproval(a, sub)).code);
            }
        }
    }

    @Test
    public void fillInANewWeekWithItsLeaveAndSubmitIt() {
        signIn("13800000004");
        leaveOnMondayPassedBy5();
        // The second signIn undoes the switch to user 5 that the helper made, and gives the
        // MainActivity the list is opened from.
        WorkTimeListActivity list = openList(signIn("13800000004"));
        click(list, R.id.img_add);
        // In the add dialog, ll_delete opens an empty NewWorkTimeFillInActivity, while ll_top
        // (used in the next test) copies the newest sheet.
        clickInDialog(list, "dialog", R.id.ll_delete);
        NewWorkTimeFillInActivity form = openNext(NewWorkTimeFillInActivity.class);
        // Submitting before a week is chosen is refused with a toast.
        click(form, R.id.tv_submit);
        assertEquals("请选择周", ShadowToast.getTextOfLatestToast());

        click(form, R.id.rl_top);
        // The assertions that follow need the picked week to be the one holding the leave's
        // Monday, because its leave row is filled in from it.
        pick(form, "time", "第");
        RecyclerView rv = form.findViewById(R.id.rv);
        // Row 0 is the leave row, added without any click, so rows added by rl_add start at index
        // 1.
        View leave = row(rv, 0);
        assertEquals("事假", ((TextView) leave.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("假期", ((TextView) leave.findViewById(R.id.et_name)).getText().toString());
        assertEquals("8.0", ((TextView) leave.findViewById(R.id.tv_mon)).getText().toString());

        click(form, R.id.rl_add);
        row(rv, 1).findViewById(R.id.rl_project).performClick();
        pick(form, "dialog", "示范项目");
        row(rv, 1).findViewById(R.id.rl_time).performClick();
        // The work-type picker is found under the tag diaolog, and the project picker under
        // dialog.
        pick(form, "diaolog", "设计");
        View item = row(rv, 1);
        typeIn(item, R.id.tv_tue, "8");
        typeIn(item, R.id.tv_wed, "6.5");
        typeIn(item, R.id.et_introduction, "方案设计");
        // a 其他 row keeps the name typed for it when the rows are drawn again
        click(form, R.id.rl_add);
        row(rv, 2).findViewById(R.id.rl_project).performClick();
        pick(form, "dialog", "其他");
        typeIn(row(rv, 2), R.id.et_name, "内部培训");
        row(rv, 2).findViewById(R.id.rl_time).performClick();
        pick(form, "diaolog", "行政事务");
        assertEquals("内部培训", ((TextView) row(rv, 2).findViewById(R.id.et_name)).getText().toString());
        typeIn(row(rv, 2), R.id.tv_thu, "2");
        typeIn(row(rv, 2), R.id.et_introduction, "新人培训");
        // The total is 8 (leave, Monday) + 8 (Tuesday) + 6.5 (Wednesday) + 2 (Thursday) = 24.5,
        // shown with two decimals.
        assertEquals("24.50", text(form, R.id.tvTotal));
        click(form, R.id.tv_submit);
        clickInDialog(form, "dialog", R.id.tv_ok);
        waitUntil(() -> "工时提交成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject sheet = lastSheet(4);
        assertEquals("approving", sheet.get("status").getAsString());
        assertEquals(24.5, sheet.get("sumHours").getAsDouble(), 0);
        // The 其他 row is stored with the typed name as its projectName.
        assertTrue(rowsOf(sheet.get("id").getAsInt()).stream().anyMatch(d -> "内部培训".equals(d.get("projectName").getAsString())));
        RecyclerView weeks = list.findViewById(R.id.rv);
        // The list reloads after submit; it shows the sum as 24.5h and the approving status as
        // 待审批.
        waitUntil(() -> findText(weeks, "24.5h") != null);
        assertNotNull(findText(weeks, "待审批"));
    }

    @Test
    public void saveADraftThenCopyItIntoTheWeekBefore() {
        WorkTimeListActivity list = openList(signIn("13800000001"));
        click(list, R.id.img_add);
        clickInDialog(list, "dialog", R.id.ll_delete);
        NewWorkTimeFillInActivity form = openNext(NewWorkTimeFillInActivity.class);
        click(form, R.id.rl_top);
        // The week label is the ISO week number wrapped as 第N周; week 7, for example, gives 第7周.
        String thisWeek = "第" + LocalDate.now().get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + "周";
        pick(form, "time", thisWeek);
        click(form, R.id.rl_add);
        RecyclerView rv = form.findViewById(R.id.rv);
        row(rv, 0).findViewById(R.id.rl_project).performClick();
        pick(form, "dialog", "示范项目");
        row(rv, 0).findViewById(R.id.rl_time).performClick();
        pick(form, "diaolog", "现场配合");
        typeIn(row(rv, 0), R.id.et_introduction, "现场配合施工");
        click(form, R.id.tv_save);
        // Saving a row whose hours are all zero is refused, with the project name in the message.
        assertEquals("示范项目工时不能为0", ShadowToast.getTextOfLatestToast());
        typeIn(row(rv, 0), R.id.tv_thu, "9");
        click(form, R.id.tv_save);
        // 9 hours on one day is over the 8-hour cap for non-overtime work, so this save is refused
        // too; 4 hours below passes.
        assertEquals("非加班工时每天不能超过8小时", ShadowToast.getTextOfLatestToast());
        typeIn(row(rv, 0), R.id.tv_thu, "4");
        click(form, R.id.tv_save);
        // A successful save closes the form, which is the only sign of success waited for here.
        waitUntil(form::isFinishing);
        JsonObject draft = lastSheet(1);
        // A saved draft carries no submitted status and is listed as 待填写 with its 4.0h sum.
        assertEquals("", draft.get("status").getAsString());
        assertEquals(4, draft.get("sumHours").getAsDouble(), 0);
        RecyclerView weeks = list.findViewById(R.id.rv);
        waitUntil(() -> findText(weeks, "4.0h") != null);
        assertNotNull(findText(weeks, "待填写"));

        // 复制上周工时 copies the newest sheet's rows, without their hours, into another week
        click(list, R.id.img_add);
        clickInDialog(list, "dialog", R.id.ll_top);
        NewWorkTimeFillInActivity copy = openNext(NewWorkTimeFillInActivity.class);
        RecyclerView copied = copy.findViewById(R.id.rv);
        // The copy has loaded once the adapter holds exactly the draft's single row.
        waitUntil(() -> copied.getAdapter() != null && copied.getAdapter().getItemCount() == 1);
        assertEquals("现场配合施工", ((TextView) row(copied, 0).findViewById(R.id.et_introduction)).getText().toString());
        click(copy, R.id.rl_top);
        // The week picked is the ISO week before the current one, so the copy cannot clash with
        // the draft's week.
        pick(copy, "time", "第" + LocalDate.now().minusWeeks(1).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + "周");
        // The copy holds no hours, so the sum is the 8 typed here rather than 8 plus the draft's
        // 4.
        typeIn(row(copied, 0), R.id.tv_fri, "8");
        click(copy, R.id.tv_save);
        waitUntil(copy::isFinishing);
        JsonObject second = lastSheet(1);
        // The from values are compared as strings, so the copied week must sort before the
        // draft's.
        assertTrue(second.get("from").getAsString().compareTo(draft.get("from").getAsString()) < 0);
        assertEquals(8, second.get("sumHours").getAsDouble(), 0);
    }

    /**
     * Builds a participant with only an id set, which is all the approver lists here need.
     */
    private static Project.ParticipantsBean person(int id) {
        Project.ParticipantsBean p = new Project.ParticipantsBean();
        p.id = id;
        return p;
    }

    /** A draft of the signed-in user for the week n weeks ago (what 保存 sends) and its sheet id. */
    private static int draft(int weeksAgo, String content, double monday) {
        // Goes back weeksAgo whole weeks, then to that week's Monday; for example, from a Thursday
        // with weeksAgo 2 it goes back 14 days and then 3 more.
        LocalDate first = LocalDate.now().minusWeeks(weeksAgo).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        WorkTimeDetail d = new WorkTimeDetail();
        d.projectId = "1";
        d.projectName = "示范项目";
        d.type = "设计";
        d.typeId = "1";
        d.content = content;
        d.hours = new HashMap<>();
        // Key 1 holds Monday's hours; the edit test reads this value back as 4.0 in et_mon.
        d.hours.put(1, monday);
        d.worktimeFrom = first + " 00:00:00";
        // The sheet spans Monday 00:00:00 to Sunday 23:59:59, six days after the first.
        d.worktimeTo = first.plusDays(6) + " 23:59:59";
        // Posting the single detail creates the sheet as well, and its id comes back as the String
        // worktimeId of the first returned row. It is posted as the signed-in user.
        return Integer.parseInt(FinanceTest.<List<WorkTimeDetail>>answer(
                sub -> RetrofitUtil.postWorkTimeDetails(Collections.singletonList(d), sub)).data.get(0).worktimeId);
    }

    /** Sends the sheet to 陈静 (5) alone, as 提交 does. */
    private static BaseResponse<Boolean> submit(int id) {
        // No one is added to masters; the result is returned unchecked, so callers assert its code
        // when they need to.
        WorkTimeVo vo = new WorkTimeVo();
        vo.id = id;
        vo.masters = new ArrayList<>();
        vo.approvers = Collections.singletonList(person(5));
        return FinanceTest.<Boolean>answer(sub -> RetrofitUtil.submitWorkTimeById(vo, sub));
    }

    /**
     * Reads the table again on every call, so status changes made through the screens are seen;
     * gives null for an unknown id.
     */
    private static JsonObject sheet(int id) {
        for (JsonObject w : FinanceProbe.rows(backend(), "worktime")) {
            if (w.get("id").getAsInt() == id) {
                return w;
            }
        }
        return null;
    }

    /**
     * Keeps the stored order, and the edit test relies on it: index 1 is the row added after the
     * draft's.
     */
    private static List<JsonObject> rowsOf(int id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : FinanceProbe.rows(backend(), "worktime_detail")) {
            if (d.get("worktimeId").getAsInt() == id) {
                out.add(d);
            }
        }
        return out;
    }

    private static WorkTimeFillInActivity openSheet(WorkTimeListActivity list, int weeksAgo) {
        RecyclerView weeks = list.findViewById(R.id.rv);
        // The text searched for is the ISO week number, then 周 and a tab; week 9, for example,
        // gives 9周\t.
        String week = LocalDate.now().minusWeeks(weeksAgo).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + "周\t";
        rowWith(weeks, week).performClick();
        WorkTimeFillInActivity sheet = openNext(WorkTimeFillInActivity.class);
        // The sheet counts as loaded once tv_amount starts with 合计时长.
        waitUntil(() -> text(sheet, R.id.tv_amount).startsWith("合计时长"));
        return sheet;
    }

    @Test
    public void editAWeekAddAndDeleteRowsThenSubmit() {
        signIn("13800000005");
        int id = draft(2, "施工图设计", 4);
        WorkTimeFillInActivity sheet = openSheet(openList(signIn("13800000005")), 2);
        RecyclerView rv = sheet.findViewById(R.id.rv);
        assertEquals("示范项目", ((TextView) row(rv, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("4.0", ((TextView) row(rv, 0).findViewById(R.id.tv_time)).getText().toString());
        // Each project group takes two adapter rows: a header with title and total, then the entry
        // with its tv_sure button. This is why one added row in a new group raises the count to 4
        // further down.
        row(rv, 1).findViewById(R.id.tv_sure).performClick();
        EditWorkHoursActivity edit = openNext(EditWorkHoursActivity.class);
        assertEquals("4.0", text(edit, R.id.et_mon));
        type(edit, R.id.et_mon, "6");
        // 30 is over the 24-hour limit for one day.
        type(edit, R.id.et_tue, "30");
        click(edit, R.id.tv_sure);
        assertEquals("一天的工时不能超过24小时", ShadowToast.getTextOfLatestToast());
        // A lone dot is not a number and is refused.
        type(edit, R.id.et_tue, ".");
        click(edit, R.id.tv_sure);
        assertEquals("请输入有效的工时", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_tue, "2");
        click(edit, R.id.tv_sure);
        waitUntil(edit::isFinishing);
        // The stored sum becomes 6 (Monday) + 2 (Tuesday) = 8.
        assertEquals(8, sheet(id).get("sumHours").getAsDouble(), 0);

        click(sheet, R.id.img_add);
        NewWorkingHoursActivity add = openNext(NewWorkingHoursActivity.class);
        click(add, R.id.tv_chose_project);
        pick(add, "dialog", "其他");
        type(add, R.id.et_name, "内部培训");
        click(add, R.id.tv_type);
        pick(add, "diaolog", "行政事务");
        click(add, R.id.tv_submit);
        assertEquals("请填写工作内容", ShadowToast.getTextOfLatestToast());
        // the name corrected after a refused submit is the one stored
        type(add, R.id.et_name, "岗前培训");
        type(add, R.id.et_content, "新人培训");
        click(add, R.id.tv_submit);
        waitUntil(add::isFinishing);
        // The draft's row plus the new one make two detail rows.
        assertEquals(2, rowsOf(id).size());
        assertEquals("岗前培训", rowsOf(id).get(1).get("projectName").getAsString());

        // the new row shows in its own group; its menu edits its type, then deletes it again
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        rowWith(rv, "新人培训").findViewById(R.id.tv_more).performClick();
        // In the row menu, ll_top edits the row and ll_delete, further down, removes it after a
        // confirm.
        clickInDialog(sheet, "dialog", R.id.ll_top);
        NewWorkingHoursActivity change = openNext(NewWorkingHoursActivity.class);
        click(change, R.id.tv_type);
        pick(change, "diaolog", "会议");
        click(change, R.id.tv_submit);
        waitUntil(change::isFinishing);
        JsonObject edited = rowsOf(id).get(1);
        // type and typeId are checked together, so picking 会议 must update both.
        assertEquals("会议 3", edited.get("type").getAsString() + " " + edited.get("typeId").getAsString());
        rowWith(rv, "新人培训").findViewById(R.id.tv_more).performClick();
        clickInDialog(sheet, "dialog", R.id.ll_delete);
        clickInDialog(sheet, "dialog", R.id.tv_ok);
        waitUntil(() -> rowsOf(id).size() == 1);

        click(sheet, R.id.tv_submit);
        clickInDialog(sheet, "dialog", R.id.tv_ok);
        waitUntil(() -> "工时提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("approving", sheet(id).get("status").getAsString());
        // ll_bottom is hidden once the sheet is submitted.
        waitUntil(() -> sheet.findViewById(R.id.ll_bottom).getVisibility() == View.GONE);
    }

    /**
     * Collects firstDay of every week the week-list endpoint returns; the withdraw test matches
     * these against a sheet's from value.
     */
    private static List<String> freeWeeks() {
        List<String> out = new ArrayList<>();
        for (WorkTimeWeek w : FinanceTest.<List<WorkTimeWeek>>answer(RetrofitUtil::getWorktimeweekList).data) {
            out.add(w.firstDay);
        }
        return out;
    }

    @Test
    public void withdrawASubmittedWeek() {
        signIn("13800000003");
        // The draft is three weeks back, which no other test in this class uses.
        int id = draft(3, "结构复核", 8);
        String from = sheet(id).get("from").getAsString();
        assertEquals(0, submit(id).code);
        // A submitted week drops out of the list of weeks still open.
        assertTrue(!freeWeeks().contains(from));
        // a submitted week takes no more rows
        WorkTimeDetail late = new WorkTimeDetail();
        late.worktimeId = String.valueOf(id);
        late.content = "补充";
        assertEquals("该周工时已提交，不能修改",
                FinanceTest.<WorkTimeDetail>answer(sub -> RetrofitUtil.postWorkTimeDetail(late, sub)).errorMsg);

        WorkTimeFillInActivity sheet = openSheet(openList(signIn("13800000003")), 3);
        // cv_back, the withdraw entry, shows for a submitted sheet.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.cv_back).getVisibility());
        click(sheet, R.id.cv_back);
        PullbackActivity pullback = openNext(PullbackActivity.class);
        type(pullback, R.id.et_reason, "周三填错了");
        click(pullback, R.id.tv_submit);
        waitUntil(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("withdraw", sheet(id).get("status").getAsString());
        // The reason given on PullbackActivity is shown on the sheet with the 撤销理由： prefix.
        waitUntil(() -> text(sheet, R.id.tv_pullback_reason).equals("撤销理由：周三填错了"));
        // Withdrawing frees the week again.
        assertTrue(freeWeeks().contains(from));
    }

    @Test
    public void approverPassesOneWeekAndRejectsAnother() {
        signIn("13800000002");
        // The drafts sit four and five weeks back, with 7 and 7.5 Monday hours, so the two sheets
        // can be told apart by their totals.
        int passed = draft(4, "立面深化", 7);
        int rejected = draft(5, "立面深化", 7.5);
        submit(passed);
        submit(rejected);

        // Both sheets were sent to user 5 alone, so user 5 approves them.
        MainActivity main = signIn("13800000005");
        WorkTimeFillInActivity sheet = FinanceTest.openApproval(main,
                a -> "WORKTIME".equals(a.type) && a.worktimeId == passed, WorkTimeFillInActivity.class);
        waitUntil(() -> text(sheet, R.id.tv_amount).equals("合计时长：7.0小时"));
        assertEquals("李娜的工时申报", text(sheet, R.id.tv_application_name));
        click(sheet, R.id.tv_submit);
        ApprovalPageActivity page = openNext(ApprovalPageActivity.class);
        // Submitting with the default choice passes the sheet once the dialog is confirmed.
        click(page, R.id.tv_submit);
        clickInDialog(page, "dialog", R.id.tv_ok);
        assertEquals("passed", sheet(passed).get("status").getAsString());

        WorkTimeFillInActivity other = FinanceTest.openApproval(main,
                a -> "WORKTIME".equals(a.type) && a.worktimeId == rejected, WorkTimeFillInActivity.class);
        waitUntil(() -> text(other, R.id.tv_amount).equals("合计时长：7.5小时"));
        click(other, R.id.tv_submit);
        ApprovalPageActivity reject = openNext(ApprovalPageActivity.class);
        // rb2 picks rejection, which needs a reason: the first submit only shows a dialog asking
        // for one.
        click(reject, R.id.rb2);
        click(reject, R.id.tv_submit);
        assertNotNull(findText(dialogView(reject, "dialog"), "请填写不同意的理由"));
        clickInDialog(reject, "dialog", R.id.tv_ok);
        type(reject, R.id.et_content, "周一工时偏多");
        click(reject, R.id.tv_submit);
        clickInDialog(reject, "dialog", R.id.tv_ok);
        assertEquals("rejected", sheet(rejected).get("status").getAsString());
        // The reason typed is stored as the sheet's opinion.
        assertEquals("周一工时偏多", sheet(rejected).get("opinion").getAsString());
    }
}
