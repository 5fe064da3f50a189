/*
 * Drives the schedule screens end to end under Robolectric against a live backend. Each test logs
 * in through AppDriver, seeds schedules straight over RetrofitUtil with create, and taps through
 * the Schedule tab, a project's workspace, the new-schedule form, the detail screen and the reply
 * screen. Each then checks both the screen and what ScheduleProbe reads back from the backend. The
 * helpers at the bottom play the user's gestures: rows are found by their text after forcing a
 * layout, dialog and popup lists are clicked by position, and pickers are answered by handing
 * their results straight back to the activity that opened them. Titles are made unique so a row or
 * a stored record can be matched by title alone.
 */
package com.velmetra.velmetra;

import static com.velmetra.velmetra.AppDriver.call;
import static com.velmetra.velmetra.AppDriver.backend;
import static com.velmetra.velmetra.AppDriver.click;
import static com.velmetra.velmetra.AppDriver.clickInDialog;
import static com.velmetra.velmetra.AppDriver.clickText;
import static com.velmetra.velmetra.AppDriver.dialogView;
import static com.velmetra.velmetra.AppDriver.findText;
import static com.velmetra.velmetra.AppDriver.login;
import static com.velmetra.velmetra.AppDriver.nextStarted;
import static com.velmetra.velmetra.AppDriver.open;
import static com.velmetra.velmetra.AppDriver.openNext;
import static com.velmetra.velmetra.AppDriver.tab;
import static com.velmetra.velmetra.AppDriver.type;
import static com.velmetra.velmetra.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.backend.ScheduleProbe;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.ui.project.activity.ChoseParticipantActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectNaviModifyActivity;
import com.velmetra.velmetra.ui.project.activity.TaskRelinkActivity;
import com.velmetra.velmetra.ui.schedule.activity.NewScheduleActivity;
import com.velmetra.velmetra.ui.schedule.activity.RepetitionsActivity;
import com.velmetra.velmetra.ui.schedule.activity.ScheduleConfirmActivity;
import com.velmetra.velmetra.ui.schedule.activity.ScheduleDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** Schedules in the Schedule tab and a project's workspace, the form, details, replies. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * JUnit runs this after every test, even one whose assertion failed, so AppDriver.settle
     * always gets to close out the test.
     */
    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void newScheduleFromThePlusIsStoredAndListedInMySchedules() {
        MainActivity main = login("13800000001", "123456");
        // Tab index 1 holds the schedule list; loaded waits for its first refresh so the plus is
        // not tapped mid-load.
        Fragment tab = tab(main, 1);
        loaded(tab);
        tab.getView().findViewById(R.id.img_add).performClick();
        clickInDialog(main, "dialog", R.id.tv_new_schedule);
        NewScheduleActivity form = openNext(NewScheduleActivity.class);
        // An empty form is submitted repeatedly, and each click stops at the first missing field
        // and shows its toast, so these asserts pin the check order: title, then project, then
        // start time.
        click(form, R.id.tv_submit);
        assertEquals("请输入日程标题", ShadowToast.getTextOfLatestToast());
        String title = unique("评审会");
        type(form, R.id.et_title, title);
        click(form, R.id.tv_submit);
        assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
        // The participant row refuses to open until a project has been chosen.
        click(form, R.id.tv_click);
        assertEquals("请先选择项目", ShadowToast.getTextOfLatestToast());
        click(form, R.id.tv_chose_project);
        pick(dialogView(form, "dialog"), "示范项目");
        click(form, R.id.tv_submit);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        // An end two hours out and then a start three hours out puts the start after the end, so
        // the form toasts and leaves the start field blank; a start one hour back is then
        // accepted.
        pickTime(form, R.id.rl_end_time, at(2));
        pickTime(form, R.id.rl_start_time, at(3));
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.tv_start_time));
        String from = at(-1);
        pickTime(form, R.id.rl_start_time, from);

        click(form, R.id.tv_click);
        // The participant picker is never launched for real: the intent the form fired is taken,
        // the picker is built from it, and its result is delivered back to the form by hand.
        Intent started = nextStarted();
        ChoseParticipantActivity picker = open(ChoseParticipantActivity.class, started);
        clickText(picker, "李娜");
        click(picker, R.id.tv_sure);
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A count of 2 matches the two ids stored below, the logged-in builder and the one person
        // picked.
        assertEquals(2, ((GridView) form.findViewById(R.id.gv_participant)).getAdapter().getCount());
        type(form, R.id.et_address, "三楼会议室");
        click(form, R.id.tv_submit);
        // Submission answers asynchronously, so the backend is polled by title until the record
        // exists.
        waitUntil(() -> ScheduleProbe.schedule(backend(), title) != null);

        JsonObject stored = ScheduleProbe.schedule(backend(), title);
        assertEquals(1, stored.get("builderId").getAsInt());
        assertEquals(1, stored.get("projectId").getAsInt());
        assertEquals("[1,2]", stored.get("participants").toString());
        assertEquals("三楼会议室", stored.get("address").getAsString());
        // The picker's minute string comes back with seconds appended, e.g. a pick of "09:30" is
        // stored as "09:30:00".
        assertEquals(from + ":00", stored.get("from").getAsString());
        // The form was never switched to private, so the stored schedule is open.
        assertTrue(stored.get("opened").getAsBoolean());
        shown(list(tab), title);
    }

    @Test
    public void aProjectsScheduleTabListsItsSchedulesAndItsPlusKeepsTheProject() {
        MainActivity main = login("13800000001", "123456");
        String title = unique("项目日程");
        // Seeded over the API in project 1 with only user 1, so the workspace list has a known row
        // to find.
        create(title, 1, at(-1), at(5), true, 1);
        tapRow(list(tab(main, 0)), "示范项目");
        ProjectNaviModifyActivity workspace = openNext(ProjectNaviModifyActivity.class);
        ViewPager vp = workspace.findViewById(R.id.vp);
        // The workspace sets its pager adapter only after it loads, so the test waits before
        // switching pages.
        waitUntil(() -> vp.getAdapter() != null);
        // Page 2 is the schedule page; switching without animation and idling lets its fragment
        // start and load.
        vp.setCurrentItem(2, false);
        idle();
        Fragment page = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(2);
        shown(list(page), title);

        // The workspace's plus opens the new-schedule form with the project already filled in and
        // locked, since the schedule belongs to this workspace.
        click(workspace, R.id.tv_search);
        NewScheduleActivity form = openNext(NewScheduleActivity.class);
        assertEquals("示范项目", text(form, R.id.tv_chose_project));
        assertFalse(form.findViewById(R.id.tv_chose_project).isEnabled());
    }

    @Test
    public void theDrawerFiltersMySchedulesByProject() {
        MainActivity main = login("13800000001", "123456");
        Project body = new Project();
        body.name = unique("滨江项目");
        // A second project is created over the API so the filter has something to exclude.
        Project other = AppDriver.<BaseResponse<Project>>call(s -> RetrofitUtil.postProject(body, s)).data;
        String mine = unique("示范例会");
        String theirs = unique("滨江例会");
        // Both schedules have the same single participant and times; only the project differs, so
        // the filter is the only reason a row can vanish.
        create(mine, 1, at(-1), at(2), true, 1);
        create(theirs, other.id, at(-1), at(2), true, 1);
        Fragment tab = tab(main, 1);
        loaded(tab);

        click(main, R.id.tv_schedule_project);
        pick(dialogView(main, "project"), other.name);
        shown(list(tab), theirs);
        assertNull(row(list(tab), mine));
        // The list header echoes the chosen project's name.
        assertEquals(other.name, ((TextView) tab.getView().findViewById(R.id.tv_project)).getText().toString());

        click(main, R.id.tv_schedule_project);
        // The all-projects entry lifts the filter, so both rows come back.
        pick(dialogView(main, "project"), "所有项目");
        shown(list(tab), mine);
        assertNotNull(row(list(tab), theirs));
    }

    @Test
    public void theMoreMenuEditsASchedule() {
        MainActivity main = login("13800000001", "123456");
        String title = unique("周例会");
        // Users 1 and 3 take part, so the edit form should come back with two heads.
        create(title, 1, at(-1), at(6), true, 1, 3);
        Fragment tab = tab(main, 1);
        show(tab, "未来的日程");
        shown(list(tab), title).findViewById(R.id.img_more).performClick();
        idle();
        // In the row's more dialog, ll_top is the edit entry.
        clickInDialog(main, "dialog", R.id.ll_top);
        NewScheduleActivity form = openNext(NewScheduleActivity.class);
        // The form fills itself from the loaded schedule, so the test waits for the title before
        // editing.
        waitUntil(() -> title.equals(text(form, R.id.et_title)));
        assertEquals(2, ((GridView) form.findViewById(R.id.gv_participant)).getAdapter().getCount());
        type(form, R.id.et_title, title + "改");
        type(form, R.id.et_address, "二楼");
        click(form, R.id.tv_submit);
        waitUntil(() -> ScheduleProbe.schedule(backend(), title + "改") != null);
        JsonObject stored = ScheduleProbe.schedule(backend(), title + "改");
        assertEquals("二楼", stored.get("address").getAsString());
        // Only title and address were changed; the participant list must survive the edit
        // untouched.
        assertEquals("[1,3]", stored.get("participants").toString());
        shown(list(tab), title + "改");
    }

    @Test
    public void theMoreMenuDeletesAfterConfirming() {
        MainActivity main = login("13800000001", "123456");
        String title = unique("待删日程");
        create(title, 1, at(-1), at(6), true, 1);
        Fragment tab = tab(main, 1);
        show(tab, "未来的日程");
        shown(list(tab), title).findViewById(R.id.img_more).performClick();
        idle();
        // The delete entry only asks for confirmation; the record is still stored until tv_ok is
        // clicked.
        clickInDialog(main, "dialog", R.id.ll_delete);
        assertNotNull(ScheduleProbe.schedule(backend(), title));
        clickInDialog(main, "dialog", R.id.tv_ok);
        // Deletion is checked on both sides: gone from the backend, then gone from the refreshed
        // list.
        waitUntil(() -> ScheduleProbe.schedule(backend(), title) == null);
        waitUntil(() -> row(list(tab), title) == null);
    }

    @Test
    public void detailsShowTheScheduleAndItsTasksAndSaveEditsInPlace() {
        MainActivity main = login("13800000001", "123456");
        String title = unique("现场踏勘");
        // A task linked to this schedule is seeded next, so the detail screen's linked-task count
        // should read "1".
        Schedule schedule = create(title, 1, at(-1), at(7), true, 1, 2);
        Task task = new Task();
        task.name = unique("踏勘记录");
        task.projectId = 1;
        task.panelId = 1;
        task.masterId = "1";
        task.schedules = new ArrayList<>();
        task.schedules.add(schedule);
        AppDriver.<BaseResponse<Task>>call(s -> RetrofitUtil.postTask(task, s));
        Fragment tab = tab(main, 1);
        show(tab, "未来的日程");
        tapRow(list(tab), title);
        ScheduleDetailActivity detail = openNext(ScheduleDetailActivity.class);
        waitUntil(() -> title.equals(text(detail, R.id.tv_schedule_title)));
        assertEquals("示范项目", text(detail, R.id.tv_link_project));
        waitUntil(() -> "1".equals(text(detail, R.id.tv_contact_numer)));
        // Two participant heads, matching users 1 and 2.
        assertEquals(2, ((GridView) detail.findViewById(R.id.gv)).getAdapter().getCount());

        // The address field is focused before typing, as a user would; the stored address is
        // compared through String.valueOf on its JSON element, which prints the quotes around a
        // string, hence "\"...\"".
        detail.findViewById(R.id.tv_address).requestFocus();
        type(detail, R.id.tv_address, "东门集合");
        click(detail, R.id.tv_sure);
        waitUntil(() -> "\"东门集合\"".equals(String.valueOf(ScheduleProbe.schedule(backend(), title).get("address"))));

        click(detail, R.id.rl_add_participant);
        Intent started = nextStarted();
        ChoseParticipantActivity picker = open(ChoseParticipantActivity.class, started);
        // Toggling s_open in the picker makes the schedule private; the saved result both clears
        // opened and adds user 3, giving [1,2,3].
        click(picker, R.id.s_open);
        clickText(picker, "王强");
        click(picker, R.id.tv_sure);
        shadowOf(detail).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> !ScheduleProbe.schedule(backend(), title).get("opened").getAsBoolean());
        assertEquals("[1,2,3]", ScheduleProbe.schedule(backend(), title).get("participants").toString());

        // The linked-task row starts TaskRelinkActivity with type "schedule"; only the intent is
        // checked, the screen is not opened.
        click(detail, R.id.rl_contact);
        Intent relink = nextStarted();
        assertEquals(TaskRelinkActivity.class.getName(), relink.getComponent().getClassName());
        assertEquals("schedule", relink.getStringExtra("type"));
    }

    @Test
    public void anInviteeDeclinesWithAReasonAndTheBuilderSeesIt() {
        login("13800000001", "123456");
        String title = unique("方案汇报");
        // User 1 builds the schedule and invites user 2, whose reply is later read back under id
        // 2.
        Schedule schedule = create(title, 1, at(-1), at(9), true, 1, 2);

        // The invitee logs in and finds the schedule in their own schedule tab.
        MainActivity main = switchTo("13800000002");
        tapRow(list(tab(main, 1)), title);
        ScheduleDetailActivity detail = openNext(ScheduleDetailActivity.class);
        waitUntil(() -> title.equals(text(detail, R.id.tv_schedule_title)));
        click(detail, R.id.tv_reply);
        ScheduleConfirmActivity reply = openNext(ScheduleConfirmActivity.class);
        assertEquals("张伟的日程安排", text(reply, R.id.tv_application_name));
        // rb2 is the decline option; submitting it with no reason opens a dialog asking for one
        // instead of sending.
        click(reply, R.id.rb2);
        click(reply, R.id.tv_submit);
        assertNotNull(findText(dialogView(reply, "dialog"), "请填写不同意的理由"));
        type(reply, R.id.et_content, "当天出差");
        click(reply, R.id.tv_submit);
        // The probe takes a numeric id, while the bean holds it as a string.
        long id = Long.parseLong(schedule.id);
        waitUntil(() -> ScheduleProbe.reply(backend(), id, 2) != null);
        assertEquals("rejected", ScheduleProbe.reply(backend(), id, 2).get("participationStatus").getAsString());
        assertEquals("当天出差", ScheduleProbe.reply(backend(), id, 2).get("opinion").getAsString());
        // After a successful reply the reply screen closes itself.
        waitUntil(reply::isFinishing);

        MainActivity builder = switchTo("13800000001");
        Fragment tab = tab(builder, 1);
        show(tab, "未来的日程");
        ViewGroup heads = shown(list(tab), title).findViewById(R.id.gv);
        // Head 1 in the row's grid is the second participant, the invitee; it now carries a status
        // badge for the reply.
        assertEquals(View.VISIBLE, heads.getChildAt(1).findViewById(R.id.img_status).getVisibility());
        tapRow(list(tab), title);
        ScheduleDetailActivity seen = openNext(ScheduleDetailActivity.class);
        View replies = seen.findViewById(R.id.lv);
        // The builder's detail screen lists the replies, including the invitee's reason.
        waitUntil(() -> findText(replies, "当天出差") != null);
    }

    @Test
    public void aPrivateScheduleStaysWithItsPeopleAndOnlyItsOwnerGetsTheMenu() {
        login("13800000001", "123456");
        String hidden = unique("内部会议");
        String open = unique("公开会议");
        // One private schedule shared with user 2 and one open schedule with user 3; the third
        // open schedule, again with user 2, is opened directly by id below.
        Schedule secret = create(hidden, 1, at(-1), at(2), false, 1, 2);
        create(open, 1, at(-1), at(2), true, 1, 3);
        String lecture = unique("公开讲座");
        Schedule shared = create(lecture, 1, at(-1), at(2), true, 1, 2);

        MainActivity main = switchTo("13800000003");
        Fragment tab = tab(main, 1);
        View row = shown(list(tab), open);
        // User 3 is a participant but not the builder, so the row's more button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.img_more).getVisibility());
        // The private schedule does not involve user 3 and is left out of their list.
        assertNull(row(list(tab), hidden));

        // Opening a private schedule by id as an outsider closes the screen with a no-permission
        // toast.
        ScheduleDetailActivity detail = detail(secret.id);
        waitUntil(detail::isFinishing);
        assertEquals("该日程未公开，您无权查看", ShadowToast.getTextOfLatestToast());

        // an open schedule shows to anyone, read-only; one with no address or content is left by back
        ScheduleDetailActivity seen = detail(shared.id);
        waitUntil(() -> lecture.equals(text(seen, R.id.tv_schedule_title)));
        // Outsiders see an open schedule read-only, so the address field is disabled.
        assertFalse(seen.findViewById(R.id.tv_address).isEnabled());
        back(seen);
        assertTrue(seen.isFinishing());
    }

    @Test
    public void aFailedSaveKeepsTheEditsAndMissingDataIsNoCrash() {
        login("13800000001", "123456");
        String title = unique("图纸会审");
        String from = at(-1);
        Schedule schedule = create(title, 1, from, at(2), true, 1);
        ScheduleDetailActivity detail = detail(schedule.id);
        waitUntil(() -> title.equals(text(detail, R.id.tv_schedule_title)));
        // a start after the end is cleared and not sent, so a save keeps the stored start
        pickTime(detail, R.id.ll_left, at(5));
        // The start is rejected on the screen itself and never reaches the save below.
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_address).requestFocus();
        type(detail, R.id.tv_address, "二号会议室");
        click(detail, R.id.tv_sure);
        // The save of the address still goes through, with the success toast.
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(from + ":00", ScheduleProbe.schedule(backend(), title).get("from").getAsString());
        // a refused save leaves the edit a change, so back tries it again instead of leaving
        pickTime(detail, R.id.ll_right, at(-3));
        detail.findViewById(R.id.tv_content).requestFocus();
        type(detail, R.id.tv_content, "带齐图纸");
        click(detail, R.id.tv_sure);
        waitUntil(() -> "结束时间不能早于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        // The toast count before back is kept, so a new toast proves back retried the refused
        // save.
        int shown = ShadowToast.shownToastCount();
        back(detail);
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        assertFalse(detail.isFinishing());

        // a schedule that does not load: Enter in the title sends nothing, and back leaves
        ScheduleDetailActivity none = detail("999999");
        // Id 999999 was never created, so nothing loads; firing the title's editor action must
        // send nothing, and back must still finish.
        type(none, R.id.tv_schedule_title, "无此日程");
        ((TextView) none.findViewById(R.id.tv_schedule_title)).onEditorAction(0);
        back(none);
        assertTrue(none.isFinishing());
    }

    @Test
    public void pastSchedulesAreListedApartFromUpcomingOnes() {
        MainActivity main = login("13800000005", "123456");
        String past = unique("已开会议");
        String next = unique("待开会议");
        // Seeded for user 5 alone, so no other test's schedules crowd these lists.
        create(past, 1, at(-3), at(-2), true, 5);
        create(next, 1, at(-1), at(3), true, 5);
        Fragment tab = tab(main, 1);
        show(tab, "未来的日程");
        // The upcoming filter shows only the schedule that has not ended, and the past filter only
        // the one that has.
        shown(list(tab), next);
        assertNull(row(list(tab), past));
        show(tab, "过去的日程");
        shown(list(tab), past);
        assertNull(row(list(tab), next));
    }

    @Test
    public void theRepeatRowOpensTheRepeatSettings() {
        MainActivity main = login("13800000001", "123456");
        tab(main, 1).getView().findViewById(R.id.img_add).performClick();
        clickInDialog(main, "dialog", R.id.tv_new_schedule);
        NewScheduleActivity form = openNext(NewScheduleActivity.class);
        // The repeat row opens RepetitionsActivity; choosing the weekly entry in its popup fills
        // the row and reveals the weekday checkboxes.
        click(form, R.id.tv_repeat);
        RepetitionsActivity repeat = openNext(RepetitionsActivity.class);
        click(repeat, R.id.tv_day);
        pickInPopup("每周");
        assertEquals("每周", text(repeat, R.id.tv_day));
        assertEquals(View.VISIBLE, repeat.findViewById(R.id.ll_cb_container).getVisibility());
    }

    // ---- helpers ----

    private static int seq;

    private static String unique(String name) {
        // The last five digits of the clock and the counter are appended as digits; e.g. with the
        // clock ending in 12345 and seq becoming 3, the result is name + "123453".
        return name + System.currentTimeMillis() % 100000 + (++seq);
    }

    /** A time some hours from now, in the picker's form yyyy-MM-dd HH:mm. */
    private static String at(int hours) {
        // Truncated to the whole minute, e.g. 10:07:42 becomes 10:07:00, so the string matches
        // what a minute picker returns; hours are multiplied as a long before adding, and
        // Locale.CHINA keeps the digits and layout the same whatever the device locale.
        long now = System.currentTimeMillis() / 60000 * 60000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now + hours * 3600000L));
    }

    /** Logs the current user out, as settings do, and logs another one in. */
    private static MainActivity switchTo(String phone) {
        SPUtils.setSharedBooleanData(RuntimeEnvironment.getApplication(), "isLogin", false);
        return login(phone, "123456");
    }

    private static ScheduleDetailActivity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity.class);
        // The id goes in as an int extra "scheduleId"; a non-numeric id would make parseInt throw
        // before anything opens.
        intent.putExtra("scheduleId", Integer.parseInt(id));
        return open(ScheduleDetailActivity.class, intent);
    }

    private static void back(Activity activity) {
        // Back is sent through onKeyDown, so the activity's own key handling decides whether to
        // leave; only the key-down event is sent.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work has happened before the
        // next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers the time picker that the tapped row opens, as ChoseTimeActivity does. */
    private static void pickTime(Activity form, int row, String time) {
        // Only the intent the row starts is consumed; the time goes back directly as the result,
        // with result code 165 and a "time" extra, and the looper is idled so the screen applies
        // it.
        click(form, row);
        Intent started = nextStarted();
        shadowOf(form).receiveResult(started, 165, new Intent().putExtra("time", time));
        idle();
    }

    /** Taps the row showing the name in a dialog's list. */
    private static void pick(View dialog, String name) {
        ListView lv = dialog.findViewById(R.id.lv);
        // The dialog's list may fill asynchronously, so the row is looked up again once it
        // appears; the click passes i as both position and id, with a freshly built row view.
        waitUntil(() -> position(lv, name) >= 0);
        int i = position(lv, name);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        idle();
    }

    private static int position(AdapterView<?> lv, String name) {
        // A missing adapter ends the loop at once and yields -1, so waitUntil keeps polling; each
        // row is rendered anew through getView to search its text.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (findText(lv.getAdapter().getView(i, null, lv), name) != null) {
                return i;
            }
        }
        return -1;
    }

    private static void pickInPopup(String name) {
        // The popup is the most recent one the application shadow recorded, and its content must
        // hold a list with id lv for pick to work.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pick(content, name);
    }

    /** Chooses upcoming or past schedules in a schedule list's drop-down. */
    private static void show(Fragment tab, String which) {
        loaded(tab);
        // The header's tv_project opens the drop-down that switches between upcoming and past
        // lists.
        tab.getView().findViewById(R.id.tv_project).performClick();
        idle();
        pickInPopup(which);
    }

    /** Waits until the list's refresh spinner is gone: its last load has answered. */
    private static void loaded(Fragment fragment) {
        ViewGroup refresh = fragment.getView().findViewById(R.id.srl_refresh);
        waitUntil(() -> {
            for (int i = 0; i < refresh.getChildCount(); i++) {
                View child = refresh.getChildAt(i);
                // Any visible child other than the RecyclerView, i.e. the refresh spinner, means a
                // load is still running; with no such child the wait ends at once.
                if (!(child instanceof RecyclerView) && child.getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.rv);
    }

    /** Lays the list out and returns the row showing the text, or null. */
    private static View row(RecyclerView rv, String text) {
        idle();
        // The list is laid out through AppDriver.layOut first, so its rows exist as views before
        // the text is searched.
        AppDriver.layOut(rv, 20000);
        View view = findText(rv, text);
        // The matching text view may sit deep in a row, so parents are climbed until the view that
        // is a direct child of the RecyclerView, the row itself, is reached.
        while (view != null && view.getParent() != rv) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Waits until the list shows a row with the text and returns it. */
    private static View shown(RecyclerView rv, String text) {
        // row is called again after the wait, which repeats the layout and returns the now-present
        // row.
        waitUntil(() -> row(rv, text) != null);
        return row(rv, text);
    }

    private static void tapRow(RecyclerView rv, String text) {
        shown(rv, text).performClick();
        idle();
    }

    /**
     * Seeds a schedule straight through the API, skipping the form: each id in users becomes a
     * participant in order, e.g. users 1, 3 stores [1,3].
     */
    private Schedule create(String title, int projectId, String from, String to, boolean opened, int... users) {
        Schedule schedule = new Schedule();
        schedule.title = title;
        schedule.projectId = (long) projectId;
        schedule.from = from;
        schedule.to = to;
        schedule.opened = opened;
        schedule.participants = new ArrayList<>();
        for (int user : users) {
            Project.ParticipantsBean bean = new Project.ParticipantsBean();
            bean.id = user;
            schedule.participants.add(bean);
        }
        BaseResponse<Schedule> answer = AppDriver.<BaseResponse<Schedule>>call(s -> RetrofitUtil.postSchedule(schedule, s));
        // Fails with the server's errorMsg unless the response code is 0; the returned Schedule is
        // the server's copy, with its id.
        assertEquals(answer.errorMsg, 0, answer.code);
        return answer.data;
    }
}
