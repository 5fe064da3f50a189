/*
 * Drives the reimbursement screens end to end under Robolectric and checks the stored requests
 * through the backend probes. Helpers fill the new-request form, add detail rows, return files
 * from the chooser, open a request from the applicant's or approver's list, and record an
 * approver's decision. A screen started by another is taken from the queue of started intents and
 * opened with that intent, and its result is routed back with answer, so each helper's steps must
 * keep their order. Within a test, users switch through login and relogin while sharing one
 * backend.
 */
package com.velmetra.velmetra;

import static com.velmetra.velmetra.AppDriver.backend;
import static com.velmetra.velmetra.AppDriver.click;
import static com.velmetra.velmetra.AppDriver.clickInDialog;
import static com.velmetra.velmetra.AppDriver.login;
import static com.velmetra.velmetra.AppDriver.nextStarted;
import static com.velmetra.velmetra.AppDriver.open;
import static com.velmetra.velmetra.AppDriver.openNext;
import static com.velmetra.velmetra.AppDriver.tab;
import static com.velmetra.velmetra.AppDriver.type;
import static com.velmetra.velmetra.AppDriver.waitUntil;
import static com.velmetra.velmetra.LeaveTest.answer;
import static com.velmetra.velmetra.LeaveTest.clickIn;
import static com.velmetra.velmetra.LeaveTest.filter;
import static com.velmetra.velmetra.LeaveTest.mine;
import static com.velmetra.velmetra.LeaveTest.openFirst;
import static com.velmetra.velmetra.LeaveTest.pick;
import static com.velmetra.velmetra.LeaveTest.pickTime;
import static com.velmetra.velmetra.LeaveTest.picture;
import static com.velmetra.velmetra.LeaveTest.relogin;
import static com.velmetra.velmetra.LeaveTest.submit;
import static com.velmetra.velmetra.LeaveTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.ralverel.common.imagePager.BigImagePagerActivity;
import com.velmetra.backend.LeaveProbe;
import com.velmetra.backend.Probe;
import com.velmetra.velmetra.ui.admin.activity.AddReimbursementDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ApprovalPageActivity;
import com.velmetra.velmetra.ui.admin.activity.NewReimbursementActivity;
import com.velmetra.velmetra.ui.admin.activity.PullbackActivity;
import com.velmetra.velmetra.ui.admin.activity.ReimburseDetailActivity;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.ui.mine.fragment.ApplicationFragment;
import com.velmetra.velmetra.ui.mine.fragment.ApprovalFragment;
import com.velmetra.velmetra.ui.project.activity.ChoseTimeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Apply for a reimbursement, view it, withdraw, re-apply, approve or reject. */
@RunWith(RobolectricTestRunner.class)
public class ReimbursementTest {

    @After
    public void settle() {
        // Delegates to AppDriver after every test so the next test starts from whatever state that
        // call leaves.
        AppDriver.settle();
    }

    static File document(String name) {
        // Creates the file in the application's cache directory, so a second call with the same
        // name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The contents only need to begin with a PDF header and hold some non-ASCII text,
            // written as UTF-8 bytes.
            out.write("%PDF-1.4 发票".getBytes("UTF-8"));
        } catch (IOException e) {
            // Rethrowing as AssertionError fails the calling test directly, so callers need no
            // checked-exception handling.
            throw new AssertionError(e);
        }
        return file;
    }

    /** Hands a file back from the system file chooser that the activity started. */
    static void chooseFile(Activity activity, File file) {
        // The chooser must be the very next started intent, so call this straight after the click
        // that opens it.
        Intent chooser = nextStarted();
        // Answers with RESULT_OK and the file's file Uri as data, which is what a chooser returns
        // on a pick.
        answer(activity, chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** 明细 ▸ AddReimbursementDetailActivity: expense type, date, amount, note and attachments. */
    static void addDetail(NewReimbursementActivity form, String expense, String amount, String memo, File... files) {
        click(form, R.id.rl_add_detail);
        // The intent is kept so that the detail screen's result can later be delivered to the form
        // against this same request.
        Intent started = nextStarted();
        AddReimbursementDetailActivity detail = open(AddReimbursementDetailActivity.class, started);
        click(detail, R.id.rl_chose_project);
        pick(detail, "diaolog", expense);
        // Every row gets the same occurrence time from these fixed pickTime arguments, so tests
        // don't depend on the current clock.
        pickTime(detail, R.id.rl_occur_time, ChoseTimeActivity.class, 2030, 1, 7, 10);
        type(detail, R.id.et_amount, amount);
        type(detail, R.id.et_memo, memo);
        // With no files the loop is skipped and the row is saved without attachments.
        for (File file : files) {
            click(detail, R.id.rl_add_file);
            // On the detail screen, adding a file first shows a dialog, and this option leads to
            // the system chooser.
            clickInDialog(detail, "camera", R.id.ll_delete);
            chooseFile(detail, file);
        }
        click(detail, R.id.tv_sure);
        // The result code and intent are read only once the activity is finishing, after it has
        // set its result.
        waitUntil(detail::isFinishing);
        // The form receives the detail's result as if it came back from startActivityForResult,
        // and this adds or updates its row list.
        answer(form, started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    /** Admin tab ▸ 报销: the demo project, a type, one detail row of 120.50 and a reason. */
    static NewReimbursementActivity fillReimburse(MainActivity main, String type, String reason) {
        // On the admin tab at index 2, this entry opens the new-reimbursement form.
        clickIn(tab(main, 2), R.id.ll2);
        NewReimbursementActivity form = openNext(NewReimbursementActivity.class);
        click(form, R.id.rl_chose_project);
        pick(form, "dialog", "示范项目");
        click(form, R.id.rl_reimbursement_type);
        pick(form, "diaolog", type);
        // Every form filled here has one transport row of 120.5 with one picture and one PDF, so
        // later checks expect "120.50" and two certs on that row.
        addDetail(form, "交通费", "120.5", "机场往返", picture("taxi.jpg"), document("invoice.pdf"));
        type(form, R.id.et_reason, reason);
        // The approver grid fills in asynchronously. Waiting for its three entries makes sure
        // submit sends a complete approval chain.
        waitUntil(() -> ((GridView) form.findViewById(R.id.gv_approval)).getAdapter().getCount() == 3);
        return form;
    }

    static long submitReimburse(MainActivity main, String type, String reason) {
        NewReimbursementActivity form = fillReimburse(main, type, reason);
        submit(form);
        // The success toast is the only sign the form gives that the backend accepted the submit,
        // so the test waits for it before probing.
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Returns the id of the newest stored reimbursement, found with the same LeaveProbe.latest
        // arguments used throughout this class.
        return LeaveProbe.latest(backend(), "reimburse", 2).get("id").getAsLong();
    }

    /** Mine ▸ 申请 ▸ 报销申请 (after a status filter, or none), newest row. */
    static ReimburseDetailActivity myReimburse(MainActivity main, String status, String type) {
        ApplicationFragment list = mine(main, 2, ApplicationFragment.class);
        // The type filter keeps the list to reimbursements, so openFirst can't pick a leave
        // request.
        filter(list, R.id.tv_type, "报销申请");
        if (status != null) {
            filter(list, R.id.tv_status, status);
        }
        // The row is matched by its status text when a status filter is set, and otherwise by its
        // type text. Exactly one of the two arguments is expected to be non-null.
        openFirst(list, status != null ? status : type);
        return openNext(ReimburseDetailActivity.class);
    }

    /** The approver opens the newest request in Mine ▸ 审批 and passes or rejects it. */
    static void decide(MainActivity main, String opinion) {
        // Opens the newest request from this applicant in the approver's list on mine tab 3.
        openFirst(mine(main, 3, ApprovalFragment.class), "李娜的报销申请");
        ReimburseDetailActivity detail = openNext(ReimburseDetailActivity.class);
        // The task code is filled in from the backend. Its prefix shows the detail has loaded
        // before the approve button is pressed.
        waitUntil(() -> text(detail, R.id.tv_code).startsWith("RB"));
        click(detail, R.id.tv_submit);
        ApprovalPageActivity page = openNext(ApprovalPageActivity.class);
        // A null opinion keeps the page's default choice, which passes the request. Otherwise rb2
        // is checked and the opinion typed in, which the tests show leads to the rejected status.
        if (opinion != null) {
            ((RadioButton) page.findViewById(R.id.rb2)).setChecked(true);
            type(page, R.id.et_content, opinion);
        }
        click(page, R.id.tv_submit);
        clickInDialog(page, "dialog", R.id.tv_ok);
        // The page is expected to finish right after the confirm dialog, with no wait.
        assertTrue(page.isFinishing());
    }

    /** The name of an attachment in a list of files (uploads finish in any order). */
    static View file(ListView files, String name) {
        // Each row is built anew with getView and no recycled view, then matched on its exact
        // text. A missing name fails the test with an AssertionError.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            TextView tv = files.getAdapter().getView(i, null, files).findViewById(R.id.tv_file_name);
            if (name.contentEquals(tv.getText())) {
                return tv;
            }
        }
        throw new AssertionError("no " + name);
    }

    static String status(long id) {
        // Reads the raw backend status string, such as "approving", "passed", "rejected" or
        // "withdraw" as checked below.
        return Probe.get(backend(), "reimburse", id).get("status").getAsString();
    }

    @Test
    public void applyForReimbursementFromTheAdminTab() {
        MainActivity main = login("13800000002", "123456");
        NewReimbursementActivity form = fillReimburse(main, "差旅报销", "上海出差");
        addDetail(form, "住宿费", "300", "酒店两晚");
        // The form total is the sum of the two rows, 120.5 + 300 = 420.5, shown with two decimals.
        assertEquals("420.50", text(form, R.id.et_amount));
        click(form, R.id.rl_add_file);
        // On the form itself, adding a file goes straight to the chooser without the dialog the
        // detail screen shows. The file is attached to the whole request, not to a row.
        chooseFile(form, document("itinerary.pdf"));
        submit(form);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());

        JsonObject stored = LeaveProbe.latest(backend(), "reimburse", 2);
        assertEquals("上海出差", stored.get("reason").getAsString());
        assertEquals("示范项目", stored.get("projectName").getAsString());
        assertEquals(420.5, stored.get("sumAmount").getAsDouble(), 0.001);
        assertEquals(2, stored.getAsJsonArray("details").size());
        JsonObject first = stored.getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals("交通费", first.get("typeName").getAsString());
        // The first row carries the picture and the PDF added by fillReimburse. The second row has
        // none.
        assertEquals(2, first.getAsJsonArray("certs").size());
        assertEquals("itinerary.pdf", stored.getAsJsonArray("certs").get(0).getAsJsonObject().get("oriname").getAsString());
        // the project's builder, then the flow's approver and its financial
        assertEquals("[1]", LeaveProbe.ids(stored, "masters"));
        // Two approval steps are created for the flow, apart from the masters list.
        assertEquals(2, LeaveProbe.steps(backend(), "REIMBURSE", stored.get("id").getAsLong()).size());
    }

    @Test
    public void viewReimbursementAndOpenItsAttachments() {
        MainActivity main = login("13800000002", "123456");
        long id = submitReimburse(main, "日常报销", "办公打车");
        ReimburseDetailActivity detail = myReimburse(main, null, "日常报销");
        // Waits until the detail shows the same task number the backend stored for this id.
        waitUntil(() -> text(detail, R.id.tv_code).equals(Probe.get(backend(), "reimburse", id).get("taskNumber").getAsString()));
        assertEquals("日常报销", text(detail, R.id.tv_type));
        assertEquals("￥120.50", text(detail, R.id.tv_explain));
        assertEquals("待审批", text(detail, R.id.tv_status));
        ListView trail = detail.findViewById(R.id.lv);
        // The approval trail lists both flow steps. The first is marked as in progress because
        // nobody has acted yet.
        assertEquals(2, trail.getAdapter().getCount());
        assertEquals("张伟（审批中）", ((TextView) trail.getAdapter().getView(0, null, trail).findViewById(R.id.tv_content)).getText().toString());

        ListView rows = detail.findViewById(R.id.lv_detail);
        View row = rows.getAdapter().getView(0, null, rows);
        // Row amounts carry both a currency sign and a unit suffix, unlike the header total.
        assertEquals("￥120.50元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        ListView files = row.findViewById(R.id.lv_file);
        // a picture opens in the pager, a document is downloaded and handed to a viewer
        file(files, "taxi.jpg").performClick();
        assertEquals(BigImagePagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        file(files, "invoice.pdf").performClick();
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getData().toString().endsWith("invoice.pdf"));
    }

    @Test
    public void withdrawReimbursementWithAReason() {
        MainActivity main = login("13800000002", "123456");
        long id = submitReimburse(main, "项目报销", "材料费");
        ReimburseDetailActivity detail = myReimburse(main, null, "项目报销");
        // The withdraw button becomes visible only after the detail has loaded for a request that
        // can still be withdrawn.
        waitUntil(() -> detail.findViewById(R.id.tv_pullback).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_pullback);
        PullbackActivity pullback = openNext(PullbackActivity.class);
        type(pullback, R.id.et_reason, "金额有误");
        click(pullback, R.id.tv_submit);
        waitUntil(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pullback.isFinishing());
        // A successful withdraw closes both the reason screen and the detail screen beneath it.
        assertTrue(detail.isFinishing());
        assertEquals("withdraw", status(id));

        ReimburseDetailActivity again = myReimburse(main, "已撤销", null);
        waitUntil(() -> "已撤销".equals(text(again, R.id.tv_status)));
        assertEquals("金额有误", text(again, R.id.tv_pullback_reason));
        // A withdrawn request offers no second withdraw.
        assertEquals(View.GONE, again.findViewById(R.id.tv_pullback).getVisibility());
    }

    @Test
    public void rejectedReimbursementIsReappliedWithAnEditedRow() {
        MainActivity main = login("13800000002", "123456");
        // Built without submitReimburse so that a request-level file can be attached before
        // submit.
        NewReimbursementActivity first = fillReimburse(main, "其他", "会议茶歇");
        click(first, R.id.rl_add_file);
        chooseFile(first, document("agenda.pdf"));
        submit(first);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        long id = LeaveProbe.latest(backend(), "reimburse", 2).get("id").getAsLong();
        // The approver enters an opinion, which rejects the request.
        decide(relogin("13800000001"), "缺少发票");
        assertEquals("rejected", status(id));

        ReimburseDetailActivity detail = myReimburse(relogin("13800000002"), "不通过", null);
        // The re-apply button shows only once the rejected request has loaded.
        waitUntil(() -> detail.findViewById(R.id.tv_sure).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_sure);
        NewReimbursementActivity form = openNext(NewReimbursementActivity.class);
        // The re-apply form is prefilled from the rejected request.
        assertEquals("会议茶歇", text(form, R.id.et_reason));
        GridView approvers = form.findViewById(R.id.gv_approval);
        waitUntil(() -> approvers.getAdapter().getCount() == 3);
        // tap the row to edit its amount
        ListView rows = form.findViewById(R.id.lv);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_container).performClick();
        Intent started = nextStarted();
        AddReimbursementDetailActivity edit = open(AddReimbursementDetailActivity.class, started);
        // The edit screen opens with the row's stored amount. After 99 is entered, the form total
        // becomes "99.00".
        assertEquals("120.50", text(edit, R.id.et_amount));
        type(edit, R.id.et_amount, "99");
        click(edit, R.id.tv_sure);
        // Unlike addDetail, the result is read without waiting for the activity to finish.
        answer(form, started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("99.00", text(form, R.id.et_amount));
        submit(form);
        // Re-applying reports success with a different toast from a fresh submit.
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject now = Probe.get(backend(), "reimburse", id);
        // The same id is reused: re-applying updates the rejected request and sets it back to
        // approving, rather than creating a new one.
        assertEquals("approving", now.get("status").getAsString());
        assertEquals(99.0, now.get("sumAmount").getAsDouble(), 0.001);
        assertEquals(1, now.getAsJsonArray("details").size());
        // Editing the amount keeps the row's two attachments.
        assertEquals(2, now.getAsJsonArray("details").get(0).getAsJsonObject().getAsJsonArray("certs").size());
        // the file attached to the whole request is kept
        assertEquals("agenda.pdf", now.getAsJsonArray("certs").get(0).getAsJsonObject().get("oriname").getAsString());
    }

    @Test
    public void approverAndFinancialPassReimbursementInTurn() {
        MainActivity main = login("13800000002", "123456");
        long id = submitReimburse(main, "差旅报销", "北京出差");
        // The first approval only moves the flow on, so the status stays approving until the
        // second approver passes it.
        decide(relogin("13800000001"), null);
        assertEquals("approving", status(id));
        decide(relogin("13800000003"), null);
        assertEquals("passed", status(id));

        ReimburseDetailActivity detail = myReimburse(relogin("13800000002"), "已通过", null);
        waitUntil(() -> "已通过".equals(text(detail, R.id.tv_status)));
        ListView trail = detail.findViewById(R.id.lv);
        // The second trail entry records the second approver's agreement.
        assertTrue(((TextView) trail.getAdapter().getView(1, null, trail).findViewById(R.id.tv_content)).getText().toString().startsWith("王强（已同意）"));
    }

    @Test
    public void reimbursementFormAsksForProjectTypeAndRows() {
        MainActivity main = login("13800000002", "123456");
        // The form checks fields in a fixed order, project then type then rows, and shows one
        // toast per failed submit.
        clickIn(tab(main, 2), R.id.ll2);
        NewReimbursementActivity form = openNext(NewReimbursementActivity.class);
        submit(form);
        assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
        click(form, R.id.rl_chose_project);
        pick(form, "dialog", "其他");
        // Choosing the no-project option reveals a field for typing a project name.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_name).getVisibility());
        submit(form);
        assertEquals("请选择报销类型", ShadowToast.getTextOfLatestToast());
        click(form, R.id.rl_reimbursement_type);
        pick(form, "diaolog", "日常报销");
        submit(form);
        assertEquals("请填写明细", ShadowToast.getTextOfLatestToast());

        click(form, R.id.rl_add_detail);
        AddReimbursementDetailActivity detail = openNext(AddReimbursementDetailActivity.class);
        // The detail screen refuses to save a row with no expense type chosen.
        click(detail, R.id.tv_sure);
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());

        // "other" has no project: no builder step, the typed name is the project
        addDetail(form, "餐费", "45", "加班餐");
        type(form, R.id.et_name, "团建");
        submit(form);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = LeaveProbe.latest(backend(), "reimburse", 2);
        assertEquals("团建", stored.get("projectName").getAsString());
        // With no real project, no projectId is stored, and the masters list is empty.
        assertFalse(stored.has("projectId"));
        assertEquals("[]", LeaveProbe.ids(stored, "masters"));
    }
}
