/*
 * Drives the Mine tab and the screens it leads to under Robolectric: the profile card, personal
 * info editing, avatar upload, and the pages for my tasks, documents, requests and approvals. Most
 * tests register a new user through MineProbe and store their data with that user's session, so
 * rows from other tests cannot mix in. Names carry a suffix taken from System.nanoTime for the
 * same reason. The helpers mine, page, row and shows go from the main screen to the Mine fragment,
 * select a pager tab, and poll a RecyclerView until a row with the given text is laid out. Tapping
 * a row is checked through the intent it starts, not through the opened screen.
 */
package com.velmetra.velmetra;

import static com.velmetra.velmetra.AppDriver.backend;
import static com.velmetra.velmetra.AppDriver.click;
import static com.velmetra.velmetra.AppDriver.clickInDialog;
import static com.velmetra.velmetra.AppDriver.findText;
import static com.velmetra.velmetra.AppDriver.login;
import static com.velmetra.velmetra.AppDriver.nextStarted;
import static com.velmetra.velmetra.AppDriver.openNext;
import static com.velmetra.velmetra.AppDriver.tab;
import static com.velmetra.velmetra.AppDriver.type;
import static com.velmetra.velmetra.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.backend.MineProbe;
import com.velmetra.backend.Probe;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.Reimburse;
import com.velmetra.velmetra.ui.admin.activity.LeaveDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReceivablesDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReimburseDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.WorkTimeFillInActivity;
import com.velmetra.velmetra.ui.main.AvatarActivity;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.ui.main.PersonInfoActivity;
import com.velmetra.velmetra.ui.mine.MineFragment;
import com.velmetra.velmetra.ui.project.activity.ProjectDocDetailActivity;
import com.velmetra.velmetra.ui.project.activity.TaskDetailModifyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The Mine tab, personal info, avatar, my tasks, documents, requests and approvals. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @After
    public void settle() {
        // Hands shared driver state to AppDriver.settle after every test.
        AppDriver.settle();
    }

    /**
     * The application context, used for the cache directory and for reading SPUtils preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** A new user (own data, nothing from other tests): {id, mobile, name}. */
    private static JsonObject newUser(String name) throws IOException {
        // The name gets the last five digits of nanoTime appended, for example name12345, so
        // repeated runs register different users.
        return MineProbe.register(backend(), name + System.nanoTime() % 100000);
    }

    private static long post(String cookie, String path, String json) throws IOException {
        // Posts json to path with the given session and returns the id MineProbe reads from the
        // reply.
        return MineProbe.id(backend(), cookie, "POST", path, json);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MineFragment mine(MainActivity main) {
        // Tab 4 of the main screen is Mine. It counts as ready only once its inner pager has an
        // adapter, which page needs.
        MineFragment mine = (MineFragment) tab(main, 4);
        waitUntil(() -> mine.getView() != null && ((ViewPager) mine.getView().findViewById(R.id.vp)).getAdapter() != null);
        return mine;
    }

    /** Taps a tab of the pager under root and returns the page's fragment once it has a view. */
    private static Fragment page(Fragment host, int index) {
        ((TabLayout) host.getView().findViewById(R.id.tablayout)).getTabAt(index).select();
        ViewPager vp = host.getView().findViewById(R.id.vp);
        // For fragment pager adapters, instantiateItem returns the fragment held for that position
        // and creates it only if needed, so this is the page the tab shows.
        Fragment f = (Fragment) vp.getAdapter().instantiateItem(vp, index);
        waitUntil(() -> f.getView() != null);
        return f;
    }

    /** Waits until the list shows a row with the text, and returns that row. */
    private static View row(Fragment list, String text) {
        // Rows are found the same way as in the documents tests: climb from the matching text view
        // to the RecyclerView's direct child.
        RecyclerView rv = list.getView().findViewById(R.id.rv);
        waitUntil(() -> shows(list, text));
        View v = findText(rv, text);
        while (v.getParent() != rv) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Lays the list out and tells whether a row shows the text. */
    private static boolean shows(Fragment list, String text) {
        RecyclerView rv = list.getView().findViewById(R.id.rv);
        // Lays the list out again on each call, so rows bound since the last call count.
        AppDriver.layOut(rv, 8000);
        return findText(rv, text) != null;
    }

    /** Opens a filter popup by tapping the view, then picks the entry showing the text. */
    private static void choose(Fragment list, int id, String text) {
        list.getView().findViewById(id).performClick();
        // Idling the main looper runs the popup's pending work before the popup is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(R.id.lv);
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each entry's view is built from the adapter, so entries that are not laid out can
            // still be matched.
            if (findText(adapter.getView(i, null, lv), text) != null) {
                // The click passes no view, with both position and id set to i, so the list's
                // listener must work from the position.
                lv.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails at once when no entry matches, instead of waiting.
        throw new AssertionError("no entry " + text);
    }

    private static Intent tapped(View row) {
        // Rows that have rl_container take the click there, and other rows take it on themselves.
        // The intent that the click started is returned for checks.
        View target = row.findViewById(R.id.rl_container) != null ? row.findViewById(R.id.rl_container) : row;
        target.performClick();
        return nextStarted();
    }

    private PersonInfoActivity personInfo(MainActivity main) {
        // rlHead on the Mine card opens personal info.
        mine(main).getView().findViewById(R.id.rlHead).performClick();
        return openNext(PersonInfoActivity.class);
    }

    @Test
    public void profileCardShowsNameAndJob() {
        MineFragment mine = mine(login("13800000002", "123456"));
        assertEquals("李娜", text(mine.getView(), R.id.tvName));
        // tvNameTag holds only the last character of the name shown in tvName.
        assertEquals("娜", text(mine.getView(), R.id.tvNameTag));
        assertEquals("建筑设计师", text(mine.getView(), R.id.tvRole));
    }

    @Test
    public void personalInfoIsCheckedEditedAndStored() throws IOException {
        JsonObject me = newUser("王芳");
        MainActivity main = login(me.get("mobile").getAsString(), "123456");
        PersonInfoActivity info = personInfo(main);
        assertEquals(me.get("mobile").getAsString(), text(info.getWindow().getDecorView(), R.id.tv_phone));
        // An empty name is rejected by a toast when saving.
        type(info, R.id.tv_name, "");
        click(info, R.id.tv_sure);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(info, R.id.tv_name, "王芳芳");
        type(info, R.id.tv_email, "not-an-email");
        click(info, R.id.tv_sure);
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        // The landline rule is checked while typing, with no save tap: a letter in the number
        // brings up the toast.
        type(info, R.id.tv_tel, "010-12a");
        assertEquals("座机号码由1-32位数字及“-”组成", ShadowToast.getTextOfLatestToast());
        type(info, R.id.tv_email, "wff@example.com");
        type(info, R.id.tv_tel, "010-1234");
        type(info, R.id.tv_role, "结构工程师");
        // Valid values are saved, and both the backend and the Mine card must show them.
        click(info, R.id.tv_sure);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = Probe.user(backend(), me.get("id").getAsLong());
        assertEquals("王芳芳", stored.get("name").getAsString());
        assertEquals("wff@example.com", stored.get("email").getAsString());
        assertEquals("010-1234", stored.get("tel").getAsString());
        assertEquals("结构工程师", stored.get("job").getAsString());
        // Mine is fetched again and awaited, because its card refreshes after the edit.
        MineFragment mine = mine(main);
        waitUntil(() -> "王芳芳".equals(text(mine.getView(), R.id.tvName)));
        assertEquals("结构工程师", text(mine.getView(), R.id.tvRole));
    }

    private static File picture(File dir, String name) throws IOException {
        // Creates the directory if needed, then writes a small fixed set of bytes for the upload
        // to send.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        }
        return f;
    }

    @Test
    public void avatarIsChosenCroppedUploadedAndSaved() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JsonObject me = newUser("刘敏");
        PersonInfoActivity info = personInfo(login(me.get("mobile").getAsString(), "123456"));
        click(info, R.id.rl_head);
        // In the camera-tagged dialog, ll_delete leads to a GET_CONTENT picker, as the next check
        // shows.
        clickInDialog(info, "camera", R.id.ll_delete);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File chosen = picture(app.getCacheDir(), "chosen.png");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request names its output file in EXTRA_OUTPUT. The test writes that file itself
        // before answering the crop.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture(cropped.getParentFile(), cropped.getName());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil(() -> !cropped.exists()); // uploaded: the crop's temp file is gone
        click(info, R.id.tv_sure);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String pic = Probe.user(backend(), me.get("id").getAsLong()).get("pic").getAsString();
        assertTrue(pic, pic.startsWith("http://"));
        // The uploaded URL is also kept locally under imgHead.
        assertEquals(pic, SPUtils.getSharedStringData(app, "imgHead"));
    }

    @Test
    public void avatarScreenFromTheDrawerUploadsTheChosenPicture() throws IOException {
        JsonObject me = newUser("周婷");
        MainActivity main = login(me.get("mobile").getAsString(), "123456");
        // The drawer's tv_avatar opens a separate avatar screen. After tv_sure, imgHead turning
        // non-empty marks the upload as done.
        click(main, R.id.tv_avatar);
        AvatarActivity avatar = openNext(AvatarActivity.class);
        click(avatar, R.id.tv_change);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(app.getCacheDir(), "face.png"))));
        click(avatar, R.id.tv_sure);
        waitUntil(() -> !SPUtils.getSharedStringData(app, "imgHead").isEmpty());
        String pic = Probe.user(backend(), me.get("id").getAsLong()).get("pic").getAsString();
        assertEquals(pic, SPUtils.getSharedStringData(app, "imgHead"));
        // Changing the avatar leaves the name unchanged.
        assertEquals(me.get("name").getAsString(), Probe.user(backend(), me.get("id").getAsLong()).get("name").getAsString());
    }

    @Test
    public void myTasksInChargeTakingPartFavouredAndDone() throws IOException {
        JsonObject me = newUser("孙悦");
        long id = me.get("id").getAsLong();
        String mine = MineProbe.session(backend(), me.get("mobile").getAsString());
        // Task names get a fresh suffix, so rows from earlier runs with the same names are not
        // matched.
        String n = "T" + System.nanoTime() % 100000;
        long project = post(mine, "project", "{\"name\":\"项目" + n + "\"}");
        String task = "{\"projectId\":" + project + ",\"name\":\"";
        long charge = post(mine, "task", task + "负责" + n + "\",\"masterId\":" + id + "}");
        // masterId 1 puts another user in charge, with the new user as a participant.
        long part = post(mine, "task", task + "参与" + n + "\",\"masterId\":1,\"participants\":[" + id + "]}");
        // A completed task in the new user's charge, expected only on the done page.
        post(mine, "task", task + "完成" + n + "\",\"masterId\":" + id + ",\"taskStatus\":\"completed\"}");
        // Only the participant task is marked as a favourite.
        post(mine, "favorite_task", "{\"taskId\":" + part + "}");

        Fragment tasks = page(mine(login(me.get("mobile").getAsString(), "123456")), 0);
        // Pages 0 to 3 of my tasks are in charge, taking part, favourites and done.
        Fragment inCharge = page(tasks, 0);
        assertEquals("taskId " + charge, charge, tapped(row(inCharge, "负责" + n)).getIntExtra("taskId", 0));
        // A task the user only takes part in must not appear among those in charge.
        assertFalse(shows(inCharge, "参与" + n));
        assertEquals(part, tapped(row(page(tasks, 1), "参与" + n)).getIntExtra("taskId", 0));
        Intent open = tapped(row(page(tasks, 2), "参与" + n));
        assertEquals(TaskDetailModifyActivity.class.getName(), open.getComponent().getClassName());
        row(page(tasks, 3), "完成" + n);
    }

    /**
     * The adapter position of the row showing the text. A smaller number means higher in the list.
     */
    private static int position(Fragment list, String text) {
        RecyclerView rv = list.getView().findViewById(R.id.rv);
        return rv.getChildAdapterPosition(row(list, text));
    }

    @Test
    public void myDocumentsFilteredByTagSortedOpenedAndDeleted() throws Exception {
        JsonObject me = newUser("吴迪");
        String mine = MineProbe.session(backend(), me.get("mobile").getAsString());
        String n = "D" + System.nanoTime() % 100000;
        long minutes = post(mine, "project_doc", "{\"projectId\":1,\"title\":\"纪要" + n + "\",\"tags\":[{\"id\":1}]}");
        // Sleeps over a second so the second document gets a later time, which fixes their order.
        Thread.sleep(1100);
        post(mine, "project_doc", "{\"projectId\":1,\"title\":\"说明" + n + "\",\"tags\":[{\"id\":2}]}");
        MainActivity main = login(me.get("mobile").getAsString(), "123456");
        Fragment docs = page(mine(main), 1);
        // The default order is newest first.
        assertTrue(position(docs, "说明" + n) < position(docs, "纪要" + n));
        choose(docs, R.id.tv_status, "时间正序");
        waitUntil(() -> position(docs, "纪要" + n) < position(docs, "说明" + n));
        // The tag filter applies on top of the time order. Tag 1 shows as 会议纪要.
        choose(docs, R.id.tv_type, "会议纪要");
        waitUntil(() -> !shows(docs, "说明" + n));
        View row = row(docs, "纪要" + n);
        Intent doc = tapped(row);
        assertEquals(ProjectDocDetailActivity.class.getName(), doc.getComponent().getClassName());
        // The detail screen receives the document id as docId.
        assertEquals(minutes, doc.getIntExtra("docId", 0));
        row.findViewById(R.id.img_more).performClick();
        // The menu's delete and then the confirmation are both shown under the tag dialog.
        clickInDialog(main, "dialog", R.id.ll_delete);
        clickInDialog(main, "dialog", R.id.tv_ok);
        waitUntil(() -> !shows(docs, "纪要" + n));
        // The backend still lists one document for this builder.
        assertEquals(1, MineProbe.call(backend(), mine, "GET", "project_doc?builderId=" + me.get("id"), null)
                .getAsJsonObject().get("content").getAsJsonArray().size());
    }

    @Test
    public void myRequestsByTypeAndState() throws IOException {
        JsonObject me = newUser("郑凯");
        String mine = MineProbe.session(backend(), me.get("mobile").getAsString());
        String boss = MineProbe.session(backend(), "13800000001");
        // A shared leave body. typeId picks the kind: 1 shows as 事假 and 5 as 调休 below.
        String leave = "\"from\":\"2024-05-06 09:00\",\"to\":\"2024-05-06 12:00\",\"duration\":3,\"approvers\":[1]}";
        long waiting = post(mine, "leave", "{\"typeId\":1," + leave);
        post(mine, "leave", "{\"typeId\":5," + leave);
        // The boss's session takes the first step awaiting approval for this applicant and passes
        // it. The checks below expect this to be the 调休 request.
        JsonObject step = MineProbe.call(backend(), boss, "GET", "adm_task?status=approving&applicantId=" + me.get("id"), null)
                .getAsJsonObject().get("content").getAsJsonArray().get(0).getAsJsonObject();
        MineProbe.call(backend(), boss, "POST", "adm_task/approve", "{\"id\":" + step.get("id") + ",\"status\":\"passed\"}");
        String detail = "\"details\":[{\"typeId\":1,\"amount\":120}],\"approvers\":[1]}";
        long claim = post(mine, "reimburse", "{\"typeId\":2," + detail);
        long back = post(mine, "reimburse", "{\"typeId\":3," + detail);
        // The applicant withdraws the second claim, so it is expected under 已撤销.
        MineProbe.call(backend(), mine, "POST", "adm_task/withdraw", "{\"reimburseId\":" + back + ",\"withdrawReason\":\"重填\"}");
        long money = post(mine, "balance", "{\"type\":\"RECEIVED\",\"projectId\":1,\"amount\":500}");
        // User 3 confirms the money request.
        MineProbe.call(backend(), MineProbe.session(backend(), "13800000003"), "POST", "balance/confirm",
                "{\"id\":" + money + ",\"status\":\"confirmed\"}");

        Fragment requests = page(mine(login(me.get("mobile").getAsString(), "123456")), 2);
        Intent open = tapped(row(requests, "事假"));
        assertEquals(LeaveDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(waiting), ((Leave) open.getSerializableExtra("leave")).id);
        // The default status filter hides the passed leave.
        assertFalse(shows(requests, "调休"));
        choose(requests, R.id.tv_status, "已通过");
        waitUntil(() -> shows(requests, "调休") && !shows(requests, "事假"));

        choose(requests, R.id.tv_status, "已撤销");
        // With the leave type still selected, 已撤销 hides 调休. Switching the type to claims then
        // shows only the withdrawn one.
        waitUntil(() -> !shows(requests, "调休"));
        choose(requests, R.id.tv_type, "报销申请");
        waitUntil(() -> shows(requests, "日常报销") && !shows(requests, "差旅报销"));
        choose(requests, R.id.tv_status, "待审批");
        waitUntil(() -> shows(requests, "差旅报销") && !shows(requests, "日常报销"));
        open = tapped(row(requests, "差旅报销"));
        assertEquals(ReimburseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(claim), ((Reimburse) open.getSerializableExtra("reimburse")).id);

        choose(requests, R.id.tv_type, "收付款申请");
        // The money request row is found by the project name it shows.
        open = tapped(row(requests, "示范项目"));
        assertEquals(ReceivablesDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(money), ((Finance) open.getSerializableExtra("finance")).id);
    }

    @Test
    public void approvalInboxOpensEachKindAndFollowsTheDecision() throws IOException {
        JsonObject who = newUser("冯岩");
        String name = who.get("name").getAsString();
        String them = MineProbe.session(backend(), who.get("mobile").getAsString());
        // Every request names user 3 as approver, and user 3 logs in to see the inbox.
        String leave = "{\"typeId\":1,\"from\":\"2024-05-06 09:00\",\"to\":\"2024-05-06 12:00\",\"duration\":3,\"approvers\":[3]}";
        long leaveId = post(them, "leave", leave);
        long rejected = post(them, "reimburse", "{\"typeId\":2,\"details\":[{\"typeId\":1,\"amount\":80}],\"approvers\":[3]}");
        post(them, "balance", "{\"type\":\"PAID\",\"projectId\":1,\"amount\":300}");
        // Hours are first stored in a batch. The returned worktimeId is the sheet that is then
        // sent for approval.
        long sheet = MineProbe.call(backend(), them, "POST", "worktime_detail/batch",
                "[{\"worktimeFrom\":\"2024-05-06 00:00:00\",\"projectId\":1,\"typeId\":1,\"hours\":{\"1\":8}}]")
                .getAsJsonArray().get(0).getAsJsonObject().get("worktimeId").getAsLong();
        MineProbe.call(backend(), them, "POST", "worktime/submit", "{\"id\":" + sheet + ",\"approvers\":[3]}");

        MainActivity main = login("13800000003", "123456");
        Fragment inbox = page(mine(main), 3);
        // Inbox rows are titled with the applicant's name plus the kind of request, and each kind
        // opens its own screen.
        Intent open = tapped(row(inbox, name + "的事假申请"));
        assertEquals(LeaveDetailActivity.class.getName(), open.getComponent().getClassName());
        // The approval passed to the screen holds the leave id and its status.
        Approval approval = (Approval) open.getSerializableExtra("approval");
        assertEquals(leaveId, (long) approval.leaveId);
        assertEquals("approving", approval.status);
        assertEquals(ReimburseDetailActivity.class.getName(),
                tapped(row(inbox, name + "的报销申请")).getComponent().getClassName());
        assertEquals(WorkTimeFillInActivity.class.getName(),
                tapped(row(inbox, name + "的工时申报")).getComponent().getClassName());
        assertEquals(ReceivablesDetailActivity.class.getName(),
                tapped(row(inbox, name + "的收付款申请")).getComponent().getClassName());

        String me = MineProbe.session(backend(), "13800000003");
        // The decisions are made through the backend: the leave is passed and the claim is
        // rejected. The inbox filters are then expected to follow them.
        MineProbe.call(backend(), me, "POST", "adm_task/approve", "{\"id\":" + approval.id + ",\"status\":\"passed\"}");
        JsonObject step = MineProbe.call(backend(), me, "GET", "adm_task?status=approving&reimburseId=" + rejected, null)
                .getAsJsonObject().get("content").getAsJsonArray().get(0).getAsJsonObject();
        MineProbe.call(backend(), me, "POST", "adm_task/approve", "{\"id\":" + step.get("id") + ",\"status\":\"rejected\"}");
        // rl_top opens the inbox's status drop-down.
        choose(inbox, R.id.rl_top, "已通过");
        waitUntil(() -> shows(inbox, name + "的事假申请") && !shows(inbox, name + "的报销申请"));
        choose(inbox, R.id.rl_top, "不通过");
        waitUntil(() -> shows(inbox, name + "的报销申请") && !shows(inbox, name + "的事假申请"));
    }
}
