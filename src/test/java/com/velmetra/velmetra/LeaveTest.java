/*
 * Drives the leave flow end to end under Robolectric: users log in through AppDriver, fill
 * NewLeaveActivity with its real pickers and dialogs, and the tests check both the screen text and
 * the records that LeaveProbe and Probe read from backend(). Small helpers (idle, clickIn, pick,
 * pickTime, answer) move one step or result between activities. Larger ones (fillLeave,
 * submitLeave, myLeave, pass) chain those into whole user actions. An activity the app starts is
 * opened by hand from the Intent returned by nextStarted, and its result is replayed into the
 * caller with receiveResult. The logged-in user is kept in SharedPreferences, so relogin must
 * clear isLogin before another user can log in.
 */
package com.velmetra.velmetra;

import static com.velmetra.velmetra.AppDriver.backend;
import static com.velmetra.velmetra.AppDriver.click;
import static com.velmetra.velmetra.AppDriver.clickInDialog;
import static com.velmetra.velmetra.AppDriver.dialogView;
import static com.velmetra.velmetra.AppDriver.findText;
import static com.velmetra.velmetra.AppDriver.login;
import static com.velmetra.velmetra.AppDriver.nextStarted;
import static com.velmetra.velmetra.AppDriver.open;
import static com.velmetra.velmetra.AppDriver.openNext;
import static com.velmetra.velmetra.AppDriver.row;
import static com.velmetra.velmetra.AppDriver.tab;
import static com.velmetra.velmetra.AppDriver.type;
import static com.velmetra.velmetra.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.velmetra.backend.LeaveProbe;
import com.velmetra.backend.Probe;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.ui.admin.activity.ApprovalPageActivity;
import com.velmetra.velmetra.ui.admin.activity.LeaveDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.NewLeaveActivity;
import com.velmetra.velmetra.ui.admin.activity.PullbackActivity;
import com.velmetra.velmetra.ui.mine.fragment.ApplicationFragment;
import com.velmetra.velmetra.ui.mine.fragment.ApprovalFragment;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.ui.project.activity.AddJoinManActivity;
import com.velmetra.velmetra.ui.project.activity.ChoseNoonActivity;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Apply for leave, view it with its trail, withdraw, re-apply, approve or reject. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    /**
     * JUnit runs this after each test, even one whose assertion failed, so AppDriver.settle runs
     * once per test.
     */
    @After
    public void settle() {
        AppDriver.settle();
    }

    /**
     * Every submit in these tests goes through here, so each submit tap comes at least two seconds
     * of clock time after the previous one.
     */
    static void submit(Activity activity) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(activity, R.id.tv_submit);
    }

    /**
     * Runs every task queued on the main looper, so the effects of a click are in place before the
     * next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment must already have its view, as those returned by tab() or mine() do; otherwise
     * getView() is null and this throws.
     */
    static void clickIn(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    /** Picks the row showing the text in a dialog fragment's list. */
    static void pick(FragmentActivity activity, String tag, String text) {
        // Rows are built straight from the adapter rather than taken from laid-out children, so a
        // row that would be off screen can still be matched.
        ListView lv = dialogView(activity, tag).findViewById(R.id.lv);
        // A one-element array lets the lambda record the index it found.
        int[] at = {-1};
        waitUntil(() -> {
            // The dialog's adapter may not be set yet, so that case counts as "not found yet" and
            // the poll runs again.
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                if (findText(lv.getAdapter().getView(i, null, lv), text) != null) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Builds the matched row's view again and passes its index as both position and id, which
        // is what a real tap on that row supplies.
        lv.performItemClick(lv.getAdapter().getView(at[0], null, lv), at[0], at[0]);
        idle();
    }

    /**
     * Most date rows of the leave form open ChoseNoonActivity, so this overload fills that class
     * in.
     */
    static void pickTime(Activity caller, int rowId, int year, int month, int day, int hour) {
        pickTime(caller, rowId, ChoseNoonActivity.class, year, month, day, hour);
    }

    /** Taps a row that opens a date picker, chooses the day and hour there and hands it back. */
    static void pickTime(Activity caller, int rowId, Class<? extends Activity> cls, int year, int month, int day, int hour) {
        // The tap only records the start Intent; the picker is then created from that same Intent,
        // so it reads the extras the form sent.
        click(caller, rowId);
        Intent started = nextStarted();
        Activity picker = open(cls, started);
        ((CalendarView) picker.findViewById(R.id.calendarView)).scrollToCalendar(year, month, day);
        ((WheelView<?>) picker.findViewById(R.id.wv1)).setSelection(hour);
        // The month is 1-based and the wheel index is the hour: (2030, 1, 7, 9) is stored as
        // "2030-01-07 09:00:00", as the first test checks.
        idle();
        click(picker, R.id.tv_sure);
        // The picker's result code and data go back to the form as if the system had delivered
        // them.
        answer(caller, started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Lays out a list and taps the row that shows the text. */
    static void tapRow(RecyclerView rv, String text) {
        // Robolectric does not lay the list out on its own, so each poll lays it out again, and
        // rows that arrived after the previous try are bound before the search.
        View[] hit = {null};
        waitUntil(() -> {
            AppDriver.layOut(rv, 4000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (findText(rv.getChildAt(i), text) != null) {
                    hit[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        hit[0].performClick();
        idle();
    }

    /** Answers the picker that the caller started with the given result. */
    static void answer(Activity caller, Intent started, int code, Intent data) {
        // The caller's onActivityResult sees the result only when it is matched with the Intent it
        // started, so the caller must pass the Intent it got from nextStarted.
        shadowOf(caller).receiveResult(started, code, data);
        idle();
    }

    /** A small picture file, as the album or the file chooser would hand back. */
    static File picture(String name) {
        try {
            // Writes a 40 by 30 JPEG into the app cache directory; the album answer points to this
            // file with a file: Uri.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (IOException e) {
            // Turning the IOException into an AssertionError fails the test and spares callers a
            // throws clause.
            throw new AssertionError(e);
        }
    }

    /** The text of the screen's own view with the id (rows of its lists, which reuse ids, aside). */
    static String text(Activity activity, int id) {
        // The view must exist outside any list; if own finds nothing, it returns null and this
        // call throws a NullPointerException.
        return own(activity.getWindow().getDecorView(), id).getText().toString();
    }

    /**
     * Searches depth-first and returns the first view in child order whose id matches.
     */
    private static TextView own(View view, int id) {
        if (view.getId() == id) {
            return (TextView) view;
        }
        // Children of ListView and GridView are skipped, so rows that reuse the id cannot be found
        // before the screen's own view.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = own(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Admin tab ▸ 请假, filled in with annual leave over two working days. */
    static NewLeaveActivity fillLeave(MainActivity main, String reason) {
        // Tab index 2 is the admin tab, and ll1 on it opens the leave form.
        clickIn(tab(main, 2), R.id.ll1);
        NewLeaveActivity leave = openNext(NewLeaveActivity.class);
        // the remaining hours show for the type picked once the balance has come
        waitUntil(() -> ReflectionHelpers.getField(leave, "holiday") != null);
        click(leave, R.id.rl_leave_type);
        pick(leave, "diaolog", "年假");
        // From Monday 2030-01-07 at 9:00 to Tuesday 2030-01-08 at 18:00 is two working days of 8
        // hours each, which the next wait expects as "16.0".
        pickTime(leave, R.id.rl_start_time, 2030, 1, 7, 9);
        pickTime(leave, R.id.rl_end_time, 2030, 1, 8, 18);
        waitUntil(() -> "16.0".equals(text(leave, R.id.et_time_long)));
        // Waits until the approval grid holds both approvers of the flow, so the form has loaded
        // everything before the caller submits.
        waitUntil(() -> ((GridView) leave.findViewById(R.id.gv_approval)).getAdapter().getCount() == 2);
        type(leave, R.id.et_content, reason);
        return leave;
    }

    /** Album photo for the nine-picture grid of the leave form. */
    static void addPhoto(NewLeaveActivity leave, String name) {
        // Granting CAMERA first means the tap below goes straight to the chooser dialog, with no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GridView photos = leave.findViewById(R.id.gv);
        // Cell 0 of the picture grid is the one that opens the chooser.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.common_iv_picture).performClick();
        clickInDialog(leave, "camera", R.id.ll_delete);
        // The ll_delete entry of the "camera" dialog is the one that starts the album Intent; the
        // first test asserts it is ACTION_GET_CONTENT.
        Intent album = nextStarted();
        answer(leave, album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(name))));
    }

    static JsonObject submitLeave(MainActivity main, String reason) {
        // Waits for the success toast, so the record it reads is the one just stored.
        NewLeaveActivity leave = fillLeave(main, reason);
        submit(leave);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the newest leave of the user whose id the app saved under "id" at login.
        return LeaveProbe.latest(backend(), "leave", SPUtils.getSharedIntData(leave, "id"));
    }

    /** Logs in as another user (the launcher skips the login while isLogin is set). */
    static MainActivity relogin(String phone) {
        SPUtils.setSharedBooleanData(RuntimeEnvironment.getApplication(), "isLogin", false);
        return login(phone, "123456");
    }

    /** A page of the Mine tab: 2 申请 (my applications), 3 审批 (my approvals). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T mine(MainActivity main, int page, Class<T> cls) {
        // Tab 4 is Mine; its ViewPager gets its adapter only after the page loads, so the page
        // switch waits for it.
        Fragment mine = tab(main, 4);
        waitUntil(() -> mine.getView() != null
                && ((ViewPager) mine.getView().findViewById(R.id.vp)).getAdapter() != null);
        ((ViewPager) mine.getView().findViewById(R.id.vp)).setCurrentItem(page, false);
        idle();
        // Pager pages are children of the Mine fragment, so they are looked up in its child
        // FragmentManager by class.
        for (Fragment f : mine.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        // Reached only when no page of the requested class has been created.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Waits until the list's pull-to-refresh spinner (its ProgressBar header) has gone. */
    static void settled(Fragment list) {
        ViewGroup srl = list.getView().findViewById(R.id.srl_refresh);
        waitUntil(() -> {
            // Only the direct children of srl_refresh are checked, which is where its spinner
            // sits.
            for (int i = 0; i < srl.getChildCount(); i++) {
                if (srl.getChildAt(i) instanceof ProgressBar && srl.getChildAt(i).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Chooses a label in the pop-up list of a Mine list's filter (tv_type or tv_status). */
    static void filter(Fragment list, int id, String label) {
        // Opening the filter pop-up while a refresh is still running is avoided by settling first.
        settled(list);
        clickIn(list, id);
        // The pop-up is a PopupWindow, not a dialog fragment, so it is found as the latest pop-up
        // that Robolectric saw.
        ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Items are matched by equals against the label, so the adapter's items must be the
            // label strings themselves.
            if (label.equals(lv.getAdapter().getItem(i))) {
                lv.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /** Opens the newest row of a Mine list once it shows the text (null: at once). */
    static void openFirst(Fragment list, String shown) {
        // Row 0 is the newest entry.
        settled(list);
        RecyclerView rv = list.getView().findViewById(R.id.rv);
        // With a status, waiting until row 0 shows it makes sure the filtered reload has replaced
        // the unfiltered rows before the tap.
        waitUntil(() -> shown == null || findText(row(rv, 0), shown) != null);
        row(rv, 0).performClick();
        idle();
    }

    static LeaveDetailActivity myLeave(MainActivity main, String status) {
        // Page 2 of Mine is the applicant's own list; a null status skips the filter and opens row
        // 0 at once.
        ApplicationFragment list = mine(main, 2, ApplicationFragment.class);
        if (status != null) {
            filter(list, R.id.tv_status, status);
        }
        openFirst(list, status);
        return openNext(LeaveDetailActivity.class);
    }

    /** The approver opens the newest request in Mine ▸ 审批 and passes it. */
    static void pass(MainActivity main) {
        // Page 3 of Mine is the approver's list.
        openFirst(mine(main, 3, ApprovalFragment.class), null);
        LeaveDetailActivity detail = openNext(LeaveDetailActivity.class);
        // A task code starting with "LV" shows the detail has loaded before its button is tapped.
        waitUntil(() -> text(detail, R.id.tv_code).startsWith("LV"));
        click(detail, R.id.tv_submit);
        ApprovalPageActivity page = openNext(ApprovalPageActivity.class);
        // The radio buttons are left as they are, so this passes; rb2 is the rejecting choice, as
        // the rejection test shows.
        click(page, R.id.tv_submit);
        clickInDialog(page, "dialog", R.id.tv_ok);
        assertTrue(page.isFinishing());
    }

    @Test
    public void applyForLeaveFromTheAdminTab() {
        // The user logged in here is the applicant whose records are read with id 2.
        MainActivity main = login("13800000002", "123456");
        NewLeaveActivity leave = fillLeave(main, "回老家");
        // The remaining-balance line appears only after the balance has loaded.
        waitUntil(() -> text(leave, R.id.tv_surplus).startsWith("剩余假期"));
        // the first photo asks for the camera; once the user grants it (0 is granted), the album opens
        GridView photos = leave.findViewById(R.id.gv);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.common_iv_picture).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(leave).getLastRequestedPermission();
        // The answer array holds one zero per requested permission, so each request is answered as
        // granted.
        leave.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals(Intent.ACTION_GET_CONTENT, nextStarted().getAction());
        // Unlike the tap above, addPhoto grants the permission first and then picks a file in the
        // album.
        addPhoto(leave, "ticket.jpg");
        // one more copy recipient besides the flow's
        click(leave, R.id.tv_click);
        Intent people = nextStarted();
        // The person picker is opened from the Intent the form started, so its result can be
        // routed back to the form.
        AddJoinManActivity picker = open(AddJoinManActivity.class, people);
        tapRow(picker.findViewById(R.id.rv), "刘洋");
        click(picker, R.id.tv_sure);
        answer(leave, people, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        submit(leave);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(leave.isFinishing());

        // Id 2 is the user logged in at the start of this test.
        JsonObject stored = LeaveProbe.latest(backend(), "leave", 2);
        assertEquals("回老家", stored.get("reason").getAsString());
        assertEquals(16.0, stored.get("duration").getAsDouble(), 0.001);
        assertEquals("2030-01-07 09:00:00", stored.get("from").getAsString());
        assertEquals("approving", stored.get("status").getAsString());
        assertEquals(1, stored.getAsJsonArray("certs").size());
        assertEquals("[3,4]", LeaveProbe.ids(stored, "copies"));
        // The approvers are stored in order: user 5 decides first and user 1 second, the order the
        // pass test follows.
        assertEquals("[5,1]", LeaveProbe.ids(stored, "approvers"));
    }

    @Test
    public void viewLeaveWithItsTrailAndAttachment() {
        MainActivity main = login("13800000002", "123456");
        NewLeaveActivity leave = fillLeave(main, "体检");
        addPhoto(leave, "report.jpg");
        submit(leave);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = LeaveProbe.latest(backend(), "leave", 2);

        // A null status opens the newest application without filtering.
        LeaveDetailActivity detail = myLeave(main, null);
        // Waiting for the task number shows that the detail has loaded this very record.
        waitUntil(() -> text(detail, R.id.tv_code).equals(stored.get("taskNumber").getAsString()));
        assertEquals("年假", text(detail, R.id.tv_leave_type));
        assertEquals("体检", text(detail, R.id.tv_reason));
        assertEquals("16.0小时", text(detail, R.id.tv_break_long));
        assertEquals("2030-01-07 09:00", text(detail, R.id.tv_start_time));
        assertEquals("待审批", text(detail, R.id.tv_status));
        ListView trail = detail.findViewById(R.id.lv);
        // The trail holds one entry per approver; entry 0 is the step now waiting.
        assertEquals(2, trail.getAdapter().getCount());
        assertEquals("陈静（审批中）", ((TextView) trail.getAdapter().getView(0, null, trail).findViewById(R.id.tv_content)).getText().toString());
        // A request still being approved can be withdrawn, so the withdraw button shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_pullback).getVisibility());

        // Tapping the attachment line downloads the photo into Constant.FILE_ROOT_PATH under its
        // uploaded name.
        click(detail, R.id.tv_explain);
        waitUntil(() -> "下载完成，在XiaoYang文件夹中查看".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(Constant.FILE_ROOT_PATH, "report.jpg").length() > 0);
    }

    @Test
    public void withdrawLeaveWithAReason() {
        MainActivity main = login("13800000002", "123456");
        // submitLeave returns the stored record, so its id can be read back after the withdrawal.
        JsonObject stored = submitLeave(main, "家中有事");
        LeaveDetailActivity detail = myLeave(main, null);
        // The withdraw button appears only once the detail has loaded.
        waitUntil(() -> detail.findViewById(R.id.tv_pullback).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_pullback);
        PullbackActivity pullback = openNext(PullbackActivity.class);
        // With an empty reason, only the prompt toast appears and the screen stays open.
        click(pullback, R.id.tv_submit);
        assertEquals("请输入撤回原因", ShadowToast.getTextOfLatestToast());
        type(pullback, R.id.et_reason, "事情已解决");
        click(pullback, R.id.tv_submit);
        waitUntil(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pullback.isFinishing());

        // the detail reloads on refresh_leave
        waitUntil(() -> "已撤销".equals(text(detail, R.id.tv_status)));
        // The withdrawal reason is then shown on the same line that held the attachment in the
        // previous test.
        assertEquals("事情已解决", text(detail, R.id.tv_explain));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_pullback).getVisibility());
        // Reads the record by id, so the check reaches the stored state and not the screen.
        JsonObject now = Probe.get(backend(), "leave", stored.get("id").getAsLong());
        assertEquals("withdraw", now.get("status").getAsString());
        assertEquals("事情已解决", now.get("withdrawReason").getAsString());
    }

    @Test
    public void rejectedLeaveIsReappliedAfterAChange() {
        MainActivity main = login("13800000002", "123456");
        long id = submitLeave(main, "旅游").get("id").getAsLong();

        // User 5 is the first approver of this flow.
        MainActivity approver = relogin("13800000005");
        openFirst(mine(approver, 3, ApprovalFragment.class), null);
        LeaveDetailActivity toDecide = openNext(LeaveDetailActivity.class);
        waitUntil(() -> text(toDecide, R.id.tv_title).equals("李娜的请假申请"));
        click(toDecide, R.id.tv_submit);
        ApprovalPageActivity page = openNext(ApprovalPageActivity.class);
        ((RadioButton) page.findViewById(R.id.rb2)).setChecked(true);
        // Submitting a rejection with no opinion opens a prompt dialog instead of sending it.
        click(page, R.id.tv_submit);
        // a rejection needs an opinion
        TextView asked = dialogView(page, "dialog").findViewById(R.id.title);
        assertEquals("请填写不同意的理由", asked.getText().toString());
        // The prompt leaves the record untouched.
        assertEquals("approving", Probe.get(backend(), "leave", id).get("status").getAsString());
        clickInDialog(page, "dialog", R.id.tv_ok);
        type(page, R.id.et_content, "项目紧张");
        click(page, R.id.tv_submit);
        // The second submit carries an opinion, so its confirm dialog stores the rejection.
        clickInDialog(page, "dialog", R.id.tv_ok);
        assertEquals("rejected", Probe.get(backend(), "leave", id).get("status").getAsString());

        MainActivity applicant = relogin("13800000002");
        // The status filter brings the rejected request to row 0 before it is opened.
        LeaveDetailActivity detail = myLeave(applicant, "不通过");
        waitUntil(() -> "不通过".equals(text(detail, R.id.tv_status)));
        ListView trail = detail.findViewById(R.id.lv);
        View first = trail.getAdapter().getView(0, null, trail);
        assertTrue(((TextView) first.findViewById(R.id.tv_content)).getText().toString().startsWith("陈静（已驳回）"));
        assertEquals("项目紧张", ((TextView) first.findViewById(R.id.tv_reason)).getText().toString());
        // tv_sure on a rejected request opens a form filled with the old values.
        click(detail, R.id.tv_sure);
        NewLeaveActivity again = openNext(NewLeaveActivity.class);
        // Reason and type are carried over from the rejected request.
        assertEquals("旅游", text(again, R.id.et_content));
        assertEquals("年假", text(again, R.id.tv_leave_type));
        GridView approvers = again.findViewById(R.id.gv_approval);
        waitUntil(() -> approvers.getAdapter().getCount() == 2);
        type(again, R.id.et_content, "改期旅游");
        type(again, R.id.et_time_long, "8");
        submit(again);
        // A re-application shows "上传成功", not the "提交成功" of a new request.
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject now = Probe.get(backend(), "leave", id);
        assertEquals("approving", now.get("status").getAsString());
        assertEquals("改期旅游", now.get("reason").getAsString());
        assertEquals(8.0, now.get("duration").getAsDouble(), 0.001);
        // The same record id is kept: reason and duration change, and the first approval step is
        // reset to approving.
        assertEquals("approving", LeaveProbe.steps(backend(), "LEAVE", id).get(0).get("status").getAsString());
    }

    @Test
    public void approversPassLeaveInTurnAndTheBalanceFalls() {
        MainActivity main = login("13800000002", "123456");
        long id = submitLeave(main, "探亲").get("id").getAsLong();
        // The annual balance is read before approval so that the drop can be checked.
        double before = LeaveProbe.holiday(backend(), 2).get("yearTotal").getAsDouble();

        // After the first approver passes, the request stays approving and step 1 becomes the open
        // one.
        pass(relogin("13800000005"));
        assertEquals("approving", Probe.get(backend(), "leave", id).get("status").getAsString());
        assertEquals("approving", LeaveProbe.steps(backend(), "LEAVE", id).get(1).get("status").getAsString());

        pass(relogin("13800000001"));
        assertEquals("passed", Probe.get(backend(), "leave", id).get("status").getAsString());
        // The final pass takes the 16 requested hours off the annual balance.
        assertEquals(before - 16, LeaveProbe.holiday(backend(), 2).get("yearTotal").getAsDouble(), 0.001);

        LeaveDetailActivity detail = myLeave(relogin("13800000002"), "已通过");
        waitUntil(() -> "已通过".equals(text(detail, R.id.tv_status)));
        // A passed request has no re-apply button.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_sure).getVisibility());

        // withdrawing a passed leave gives the hours back
        click(detail, R.id.tv_pullback);
        // Withdrawing a passed request has the same form as before, and the check afterwards shows
        // the balance back at its start value.
        PullbackActivity pullback = openNext(PullbackActivity.class);
        type(pullback, R.id.et_reason, "不去了");
        click(pullback, R.id.tv_submit);
        waitUntil(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, LeaveProbe.holiday(backend(), 2).get("yearTotal").getAsDouble(), 0.001);
    }

    @Test
    public void leaveFormChecksTypeRangeHoursAndSickCertificate() {
        // User 3 is the applicant whose sick-leave balance is short.
        MainActivity main = login("13800000003", "123456");
        clickIn(tab(main, 2), R.id.ll1);
        NewLeaveActivity leave = openNext(NewLeaveActivity.class);
        // An empty form is stopped at the first check, the leave type.
        submit(leave);
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());

        // Friday afternoon to Monday noon: the weekend and the lunch break do not count
        click(leave, R.id.rl_leave_type);
        pick(leave, "diaolog", "病假");
        // Friday 2030-01-11 from 13:00 to 18:00 gives 5 hours and Monday 2030-01-14 from 9:00 to
        // 12:00 gives 3 more, so 8.0.
        pickTime(leave, R.id.rl_start_time, 2030, 1, 11, 13);
        pickTime(leave, R.id.rl_end_time, 2030, 1, 14, 12);
        waitUntil(() -> "8.0".equals(text(leave, R.id.et_time_long)));
        // Typing more hours than the computed 8 is refused on submit.
        type(leave, R.id.et_time_long, "9");
        submit(leave);
        assertEquals("输入请假时长不能大于实际的时长", ShadowToast.getTextOfLatestToast());

        // An end on 2030-01-10 comes before the start on the 11th, so it is refused and the start
        // time is cleared.
        pickTime(leave, R.id.rl_end_time, 2030, 1, 10, 18);
        assertEquals("开始时间不能大于等于结束时间", ShadowToast.getTextOfLatestToast());
        // The start is empty now, so the next two picks set the end first and then the start.
        assertEquals("", text(leave, R.id.tv_start_time));

        // six days of sick leave: a certificate is needed, and the balance (40 hours) is short
        pickTime(leave, R.id.rl_end_time, 2030, 1, 28, 18);
        pickTime(leave, R.id.rl_start_time, 2030, 1, 21, 9);
        // Monday 2030-01-21 to Monday 2030-01-28 is six weekdays of 8 hours, which gives 48.0.
        waitUntil(() -> "48.0".equals(text(leave, R.id.et_time_long)));
        assertEquals(View.VISIBLE, leave.findViewById(R.id.tv_file_show).getVisibility());
        submit(leave);
        // Sick leave of this length needs a certificate, so the form stops until a photo is added.
        assertEquals(leave.getString(R.string.leave_intro), ShadowToast.getTextOfLatestToast());
        addPhoto(leave, "sick.jpg");
        submit(leave);
        // With the photo, the backend refuses the request because only 40 hours are left, and the
        // form stays open.
        waitUntil(() -> "剩余病假不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(leave.isFinishing());
    }
}
