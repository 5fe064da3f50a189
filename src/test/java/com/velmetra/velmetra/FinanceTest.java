/*
 * Drives receipts and payments end to end through the real screens and the backend that AppDriver
 * starts. One user files a payment from the Admin tab, another confirms it, and the creator then
 * checks, rejects, resubmits or withdraws it; the server's refusals for the wrong person or state
 * are checked directly. Switching users means a fresh login and so a new MainActivity. Requests
 * made outside the screens go through build and answer, which call RetrofitUtil. Stored rows are
 * read back through FinanceProbe to check status and fields.
 */
package com.velmetra.velmetra;

import static com.velmetra.velmetra.AppDriver.backend;
import static com.velmetra.velmetra.AppDriver.click;
import static com.velmetra.velmetra.AppDriver.clickInDialog;
import static com.velmetra.velmetra.AppDriver.dialogView;
import static com.velmetra.velmetra.AppDriver.findText;
import static com.velmetra.velmetra.AppDriver.login;
import static com.velmetra.velmetra.AppDriver.nextStarted;
import static com.velmetra.velmetra.AppDriver.openNext;
import static com.velmetra.velmetra.AppDriver.row;
import static com.velmetra.velmetra.AppDriver.tab;
import static com.velmetra.velmetra.AppDriver.type;
import static com.velmetra.velmetra.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.velmetra.backend.FinanceProbe;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.vo.PullbackTask;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.admin.activity.NewPaymentReceivedActivity;
import com.velmetra.velmetra.ui.admin.activity.PaymentReceivedActivity;
import com.velmetra.velmetra.ui.admin.activity.PullbackActivity;
import com.velmetra.velmetra.ui.admin.activity.ReceivablesDetailActivity;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.ui.mine.fragment.ApprovalFragment;
import com.velmetra.velmetra.ui.project.activity.ChoseTimeActivity;
import com.velmetra.velmetra.ui.project.activity.FinanceApprovalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Receipts and payments, from the Admin tab to confirmation, review and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    /**
     * Lets the requests that this test's screens still have open get their answers, so none of
     * them reach the next test's set-up.
     */
    @After
    public void settle() {
        AppDriver.settle();
    }

    /**
     * Every test uses the same password, so only the phone number selects the account.
     */
    static MainActivity signIn(String phone) {
        return login(phone, "123456");
    }

    /** Taps the row showing the text in the list of a shown sheet. */
    static void pick(FragmentActivity activity, String tag, String text) {
        // The sheet is a dialog fragment found by its tag. Its list may still be loading, which is
        // why the code waits for a matching row before reading the position.
        ListView lv = dialogView(activity, tag).findViewById(R.id.lv);
        waitUntil(() -> position(lv, text) >= 0);
        int i = position(lv, text);
        // performItemClick needs a view for the item. A fresh one is built from the adapter,
        // because the sheet's list is never laid out in the test.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds each row with getView and searches its texts, so the ListView need not be laid out.
     * Returns -1 when nothing matches or the adapter is not set yet; pick waits on that value.
     */
    private static int position(ListView lv, String text) {
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (shows(adapter.getView(i, null, lv), text)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens a filter popup of a list by tapping the view, then picks the entry showing the text. */
    private static void choose(Fragment list, int id, String text) {
        // The list must be idle before the tap and again after the pick, because the filter change
        // starts a new refresh.
        settled(list);
        list.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is taken from the most recent popup window Robolectric recorded, so it must be
        // read right after the tap that opened it.
        ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        int i = position(lv, text);
        lv.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        settled(list);
    }

    /** Waits until the list's refresh (header shown) has ended, as a new one is not started during it. */
    private static void settled(Fragment list) {
        // Only the layout's direct children are scanned; while any RefreshHeader among them is
        // visible, the wait continues.
        ViewGroup srl = list.getView().findViewById(R.id.srl_refresh);
        waitUntil(() -> {
            for (int i = 0; i < srl.getChildCount(); i++) {
                if (srl.getChildAt(i) instanceof RefreshHeader && srl.getChildAt(i).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Whether a text view under the root shows text containing the given text. */
    static boolean shows(View root, String text) {
        // Unlike AppDriver.findText, this matches substrings and ignores visibility. For example,
        // a row showing "付款：￥1834.50" matches the text "1834.50".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits until a row of the list shows the text and returns that row. */
    static View rowWith(RecyclerView rv, String text) {
        // The index found inside the condition is passed out through a one-element array, because
        // a lambda can only capture effectively final locals.
        int[] at = {-1};
        waitUntil(() -> {
            for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                // row lays the list out and waits for each position in turn, so every row exists
                // before its text is searched.
                if (shows(row(rv, i), text)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The row is fetched again after the wait, so the returned view is the one bound at that
        // position now.
        return row(rv, at[0]);
    }

    /**
     * Returns the first stored balance row whose amount equals the value exactly, or null. Each
     * test uses its own amount, so the match picks the row that test created.
     */
    private static JsonObject balance(double amount) {
        for (JsonObject b : FinanceProbe.rows(backend(), "balance")) {
            if (b.get("amount").getAsDouble() == amount) {
                return b;
            }
        }
        return null;
    }

    /**
     * Tab index 2 is the Admin tab, and its ll4 entry must open PaymentReceivedActivity; openNext
     * fails if another activity starts.
     */
    private static PaymentReceivedActivity openList(MainActivity main) {
        tab(main, 2).getView().findViewById(R.id.ll4).performClick();
        return openNext(PaymentReceivedActivity.class);
    }

    @Test
    public void requestAPaymentWithBankAccountAndAttachment() throws Exception {
        // Files a payment through the form, then checks the stored row, the list row and the
        // detail screen with its attachment.
        MainActivity main = signIn("13800000001");
        PaymentReceivedActivity list = openList(main);
        click(list, R.id.img_add);
        clickInDialog(list, "付款申请", R.id.ll2);
        NewPaymentReceivedActivity form = openNext(NewPaymentReceivedActivity.class);
        assertEquals("付款申请", text(form, R.id.tv_title));
        GridView approvers = form.findViewById(R.id.gv_approval);
        // The approver grid fills from the network, so the test waits for its two entries before
        // touching the form.
        waitUntil(() -> approvers.getAdapter().getCount() == 2);

        // The first submit has an empty form and must stop at the project check, shown by the
        // toast.
        click(form, R.id.tv_submit);
        assertEquals("请选择关联项目", ShadowToast.getTextOfLatestToast());
        click(form, R.id.tv_chose_project);
        pick(form, "dialog", "示范项目");
        click(form, R.id.rl_reson);
        pick(form, "finacne", "公司");
        type(form, R.id.et_money, "1834.5");
        click(form, R.id.rl_ways);
        pick(form, "finacne", "其他");
        type(form, R.id.et_other_ways, "汇票");
        click(form, R.id.tv_chose_time);
        // ChoseTimeActivity's result does not travel back to the form by itself here. Its result
        // code and intent are handed to the form against the request the form started.
        ChoseTimeActivity time = openNext(ChoseTimeActivity.class);
        click(time, R.id.tv_sure);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        type(form, R.id.et_payable_account, "北京某某设计院");
        click(form, R.id.tv_payable_bank);
        pick(form, "dialog", "招商银行");
        type(form, R.id.et_payable_account_number, "6225880012345678");
        type(form, R.id.et_receivable_account, "上海某某建材");
        click(form, R.id.tv_receivable_bank);
        pick(form, "dialog", "交通银行");
        type(form, R.id.et_receivable_account_number, "6222600012345678");
        click(form, R.id.rl_explain);
        pick(form, "finacne", "项目回款");

        // This file in the app's cache dir is picked as the attachment, and its name is what the
        // stored row's certs must carry.
        File file = new File(form.getCacheDir(), "receipt.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("pdf".getBytes());
        }
        click(form, R.id.rl_attach);
        // The sheet's ll_delete entry starts an activity for result. Answering it with RESULT_OK
        // and the file's Uri gives the form its attachment.
        clickInDialog(form, "camera", R.id.ll_delete);
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Waits for and takes the activity the form starts next. It is consumed so that the later
        // nextStarted calls see only the activities opened after it.
        nextStarted();

        click(form, R.id.tv_submit);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Finds the stored row by the typed amount, 1834.5. A confirmerId of 3 assigns the next
        // step to the 13800000003 account used by the later tests.
        JsonObject stored = balance(1834.5);
        assertNotNull(stored);
        assertEquals("PAID", stored.get("type").getAsString());
        assertEquals("built", stored.get("status").getAsString());
        assertEquals("汇票", stored.get("otherMethod").getAsString());
        assertEquals("招商银行", stored.get("paidBankName").getAsString());
        assertEquals("上海某某建材", stored.get("receivedName").getAsString());
        assertEquals("交通银行", stored.get("receivedBankName").getAsString());
        assertEquals("6222600012345678", stored.get("receivedAccount").getAsString());
        assertEquals("receipt.pdf", stored.getAsJsonArray("certs").get(0).getAsJsonObject().get("oriname").getAsString());
        assertEquals(3, stored.get("confirmerId").getAsInt());

        // the list shows the new request under its project; the row opens it with its attachment
        RecyclerView rv = list.findViewById(R.id.rv);
        // The list shows the amount with two decimals and the ￥ sign, so 1834.5 appears as
        // 1834.50.
        View item = rowWith(rv, "付款：￥1834.50");
        assertNotNull(findText(rv, "示范项目"));
        item.performClick();
        ReceivablesDetailActivity detail = openNext(ReceivablesDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_money).equals("￥1834.50元"));
        assertEquals("汇票", text(detail, R.id.tv_type));
        assertEquals("待付款", text(detail, R.id.tv_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_sure).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_submit).getVisibility());
        ListView attach = detail.findViewById(R.id.lv_attach);
        // The attachment row is built straight from the adapter. Clicking it must start an
        // ACTION_VIEW intent for the file.
        View cert = attach.getAdapter().getView(0, null, attach);
        assertNotNull(findText(cert, "receipt.pdf"));
        cert.performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
    }

    /** Posts a request as the signed-in user (the form's job, tested above) and returns its id. */
    private static String build(String type, double amount) {
        // Fills the same fields the form does, with status built for a new request. The id comes
        // back in the server's answer, so a user must be signed in before this runs.
        Finance f = new Finance();
        f.projectId = 1;
        f.projectName = "示范项目";
        f.type = type;
        f.amount = amount;
        f.arrivalDate = "2024-05-06";
        f.paidById = 1;
        f.paidBy = "公司";
        f.paidMethodId = 4;
        f.paidMethod = "银行转账";
        f.balanceDescId = 8;
        f.balanceDesc = "项目回款";
        f.paidName = "北京某某设计院";
        f.paidAccount = "6222000011112222";
        f.status = "built";
        f.certs = new ArrayList<>();
        // The explicit type argument fixes T, which the lambda alone does not.
        return FinanceTest.<Finance>answer(sub -> RetrofitUtil.postFinance(f, sub)).data.id;
    }

    /** Sends one request through RetrofitUtil and waits for the stand-in's answer. */
    static <T> BaseResponse<T> answer(Consumer<MySubscriber<BaseResponse<T>>> call) {
        // Only onSuccess adds a response, so a call that ends in onFailed makes the wait time out.
        // Server refusals that arrive as a BaseResponse with errorMsg still come through
        // onSuccess, and the last test reads them that way.
        List<BaseResponse<T>> got = new ArrayList<>();
        call.accept(new MySubscriber<BaseResponse<T>>() {
            @Override
            public void onSuccess(BaseResponse<T> response) {
                got.add(response);
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
            }

            @Override
            public void onCompleted() {
            }
        });
        waitUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    /** Mine ▸ 审批: taps the signed-in user's step of the request and returns its detail screen. */
    static <T extends Activity> T openApproval(MainActivity main, Predicate<Approval> which, Class<T> detail) {
        // Tab 4 is Mine. Tab 3 of its TabLayout shows the approvals page, whose fragment is then
        // found among Mine's child fragments by type.
        Fragment mine = tab(main, 4);
        ((TabLayout) mine.getView().findViewById(R.id.tablayout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment approvals = null;
        // If several ApprovalFragment instances are listed, the last one is used.
        for (Fragment f : mine.getChildFragmentManager().getFragments()) {
            if (f instanceof ApprovalFragment) {
                approvals = f;
            }
        }
        RecyclerView rv = approvals.getView().findViewById(R.id.rv);
        // index matches on the adapter's Approval data, not on row text. It is computed again
        // after the wait because the list may have reloaded in between.
        waitUntil(() -> index(rv, which) >= 0);
        row(rv, index(rv, which)).performClick();
        return openNext(detail);
    }

    @SuppressWarnings("unchecked")
    private static int index(RecyclerView rv, Predicate<Approval> which) {
        // While no adapter is set, the empty list gives -1, so the caller keeps waiting.
        List<Approval> data = rv.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<Approval, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (which.test(data.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private static ReceivablesDetailActivity openStep(MainActivity main, String id) {
        // Matches the BALANCE approval whose balanceId, as text, equals the id string returned by
        // build.
        return openApproval(main, a -> "BALANCE".equals(a.type) && id.equals(String.valueOf(a.balanceId)),
                ReceivablesDetailActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the server's current copy of the row by id; returns null when no row has that id.
     */
    private static JsonObject stored(String id) {
        for (JsonObject b : FinanceProbe.rows(backend(), "balance")) {
            if (id.equals(b.get("id").getAsString())) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void confirmerConfirmsThenCheckerPasses() {
        signIn("13800000001");
        String id = build("RECEIVED", 2000);

        // Signing in as account 3 opens a new MainActivity, and the step is found in that
        // account's approval list.
        ReceivablesDetailActivity detail = openStep(signIn("13800000003"), id);
        waitUntil(() -> text(detail, R.id.tv_money).equals("￥2000.00元"));
        assertEquals("张伟的收款申请", text(detail, R.id.tv_application_name));
        assertEquals("确认收款", text(detail, R.id.tv_submit));
        // The confirmer gets no withdraw button; the creator's check screen below does show it.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_pullback).getVisibility());
        click(detail, R.id.tv_submit);
        clickInDialog(detail, "dialog", R.id.tv_ok);
        waitUntil(() -> "确认收款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("confirmed", stored(id).get("status").getAsString());

        ReceivablesDetailActivity check = openStep(signIn("13800000001"), id);
        waitUntil(() -> text(check, R.id.tv_submit).equals("审核"));
        assertEquals(View.VISIBLE, check.findViewById(R.id.tv_pullback).getVisibility());
        click(check, R.id.tv_submit);
        FinanceApprovalActivity approve = openNext(FinanceApprovalActivity.class);
        assertEquals("张伟的收款复核", text(approve, R.id.tv_application_name));
        click(approve, R.id.tv_submit);
        clickInDialog(approve, "dialog", R.id.tv_ok);
        // Status and checker are asserted straight after the dialog, with no wait.
        assertTrue(approve.isFinishing());
        assertEquals("checked", stored(id).get("status").getAsString());
        assertEquals(1, stored(id).get("checkerId").getAsInt());
    }

    /**
     * Confirms as account 3 and waits on the stored status rather than a toast, so the next
     * sign-in finds a confirmed row.
     */
    private static ReceivablesDetailActivity confirmAs3(String id) {
        ReceivablesDetailActivity detail = openStep(signIn("13800000003"), id);
        waitUntil(() -> detail.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_submit);
        clickInDialog(detail, "dialog", R.id.tv_ok);
        waitUntil(() -> "confirmed".equals(stored(id).get("status").getAsString()));
        return detail;
    }

    @Test
    public void checkerRejectsWithOpinionAndBuilderResubmits() {
        signIn("13800000001");
        String id = build("PAID", 3100);
        confirmAs3(id);

        MainActivity main = signIn("13800000001");
        ReceivablesDetailActivity detail = openStep(main, id);
        waitUntil(() -> text(detail, R.id.tv_submit).equals("审核"));
        click(detail, R.id.tv_submit);
        FinanceApprovalActivity approve = openNext(FinanceApprovalActivity.class);
        // rb2 selects the disagree option. The first submit without an opinion must bring up a
        // dialog asking for the reason; only the second submit, after typing, completes the check.
        click(approve, R.id.rb2);
        click(approve, R.id.tv_submit);
        assertNotNull(findText(dialogView(approve, "dialog"), "请填写不同意的理由"));
        clickInDialog(approve, "dialog", R.id.tv_ok);
        type(approve, R.id.et_content, "金额与合同不符");
        click(approve, R.id.tv_submit);
        assertNotNull(findText(dialogView(approve, "dialog"), "复核成功"));
        clickInDialog(approve, "dialog", R.id.tv_ok);
        assertEquals("rejected", stored(id).get("status").getAsString());

        // back on the detail, reloaded: the opinion shows and the builder may modify
        waitUntil(() -> text(detail, R.id.tv_checke_opinion).equals("金额与合同不符"));
        // The detail shown earlier reloads after the check, and now also shows the cv_approval
        // card.
        assertEquals("不通过", text(detail, R.id.tv_finance_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cv_approval).getVisibility());
        // 我的 ▸ 申请 ▸ 收付款申请 ▸ 不通过 lists it as such
        Fragment mine = tab(main, 4);
        ((TabLayout) mine.getView().findViewById(R.id.tablayout)).getTabAt(2).select();
        // Takes Mine's third child fragment as the requests page. Tab 2 was selected just before,
        // but this lookup relies on the fragment's position, not its type.
        Fragment requests = mine.getChildFragmentManager().getFragments().get(2);
        // Filters by type, then by status. choose waits for the refresh around each popup tap, so
        // the second filter is not ignored.
        choose(requests, R.id.tv_type, "收付款申请");
        choose(requests, R.id.tv_status, "不通过");
        assertTrue(shows(rowWith(requests.getView().findViewById(R.id.rv), "付款：￥3100.00"), "不通过"));
        // tv_sure on the rejected detail opens the form prefilled from the stored request, with
        // the amount shown to two decimals.
        click(detail, R.id.tv_sure);
        NewPaymentReceivedActivity form = openNext(NewPaymentReceivedActivity.class);
        assertEquals("3100.00", text(form, R.id.et_money));
        assertEquals("银行转账", text(form, R.id.tv_ways));
        // Resubmitting 3000 updates the same row. Its status goes back to built, the amount
        // changes and checkOpinion is gone.
        type(form, R.id.et_money, "3000");
        click(form, R.id.tv_submit);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject again = stored(id);
        assertEquals("built", again.get("status").getAsString());
        assertEquals(3000, again.get("amount").getAsDouble(), 0);
        assertEquals(false, again.has("checkOpinion"));
    }

    @Test
    public void builderWithdrawsAConfirmedRequest() {
        signIn("13800000001");
        String id = build("RECEIVED", 4200);
        confirmAs3(id);

        ReceivablesDetailActivity detail = openStep(signIn("13800000001"), id);
        waitUntil(() -> detail.findViewById(R.id.tv_pullback).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_pullback);
        PullbackActivity pullback = openNext(PullbackActivity.class);
        // A submit without a reason must be stopped by the toast, before the reason is typed.
        click(pullback, R.id.tv_submit);
        assertEquals("请输入撤回原因", ShadowToast.getTextOfLatestToast());
        type(pullback, R.id.et_reason, "客户已取消");
        click(pullback, R.id.tv_submit);
        waitUntil(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("withdraw", stored(id).get("status").getAsString());
        waitUntil(() -> text(detail, R.id.tv_pullback_reason).equals("客户已取消"));
        assertEquals("已撤销", text(detail, R.id.tv_finance_status));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_pullback).getVisibility());
    }

    @Test
    public void eachStepIsForItsOwnPersonAndState() {
        signIn("13800000001");
        String id = build("PAID", 5300);
        // The request is fetched back and its status is changed only locally, so each call asks
        // for a step out of turn; only the answer's errorMsg is compared.
        Finance f = FinanceTest.<Finance>answer(sub -> RetrofitUtil.getFinanceById(Integer.parseInt(id), sub)).data;
        f.status = "confirmed";
        // Account 1 is refused confirmation because it is not the confirmer. Checking is refused
        // because the stored status is still built.
        assertEquals("你不是当前审批人", FinanceTest.<Finance>answer(sub -> RetrofitUtil.confirmFinance(f, sub)).errorMsg);
        f.status = "checked";
        assertEquals("当前状态不能审核", FinanceTest.<Finance>answer(sub -> RetrofitUtil.checkFinance(f, sub)).errorMsg);

        // As account 2, both an edit and a withdrawal are refused. The stored row keeps status
        // built and amount 5300, so the local amount of 1 never took effect.
        signIn("13800000002");
        f.amount = 1;
        assertEquals("只有创建人可以修改", FinanceTest.<Finance>answer(sub -> RetrofitUtil.postFinance(f, sub)).errorMsg);
        PullbackTask pullback = new PullbackTask();
        pullback.id = id;
        pullback.withdrawReason = "不是我的";
        assertEquals("只有申请人可以撤回", FinanceTest.<Finance>answer(sub -> RetrofitUtil.balanceWithdraw(pullback, sub)).errorMsg);
        assertEquals("built", stored(id).get("status").getAsString());
        assertEquals(5300, stored(id).get("amount").getAsDouble(), 0);
    }
}
