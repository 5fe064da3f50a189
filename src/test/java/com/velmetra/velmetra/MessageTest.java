package com.velmetra.velmetra;

import static com.velmetra.velmetra.AppDriver.backend;
import static com.velmetra.velmetra.AppDriver.click;
import static com.velmetra.velmetra.AppDriver.login;
import static com.velmetra.velmetra.AppDriver.nextStarted;
import static com.velmetra.velmetra.AppDriver.open;
import static com.velmetra.velmetra.AppDriver.openNext;
import static com.velmetra.velmetra.AppDriver.tab;
import static com.velmetra.velmetra.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.velmetra.backend.MineProbe;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.Reimburse;
import com.velmetra.velmetra.bean.WorkTime;
import com.velmetra.velmetra.receiver.NotificationClickReceiver;
import com.velmetra.velmetra.ui.admin.activity.LeaveDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReceivablesDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReimburseDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.WorkTimeFillInActivity;
import com.velmetra.velmetra.ui.admin.activity.WorkTimeListActivity;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.ui.main.MessageActivity;
import com.velmetra.velmetra.ui.project.activity.EmptyActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectNaviModifyActivity;
import com.velmetra.velmetra.ui.project.activity.TaskDetailModifyActivity;
import com.velmetra.velmetra.ui.schedule.activity.ScheduleDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Notifications, opening their items, mark all read, the unread badge, push. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final String n = "M" + System.nanoTime() % 100000;
    private String boss;
    private JsonObject me;
    private long id;

    /** A new user (no messages from other tests) and the session of 张伟, who acts on them. */
    private void users() throws IOException {
        me = MineProbe.register(backend(), "林" + n);
        id = me.get("id").getAsLong();
        boss = MineProbe.session(backend(), "13800000001");
    }

    private static long post(String cookie, String path, String json) throws IOException {
        return MineProbe.id(backend(), cookie, "POST", path, json);
    }

    private static void call(String cookie, String path, String json) throws IOException {
        MineProbe.call(backend(), cookie, "POST", path, json);
    }

    /** 张伟 gives me a task, mentions me in its comments and invites me to a schedule. */
    private long[] othersTellMe() throws IOException {
        long task = post(boss, "task", "{\"projectId\":1,\"name\":\"任务" + n + "\",\"masterId\":" + id + "}");
        post(boss, "task_log", "{\"taskId\":" + task + ",\"changeLog\":\"{\\\"type\\\":\\\"remind\\\",\\\"content\\\":\\\"请看" + n
                + "\\\",\\\"ids\\\":[" + id + "]}\"}");
        long schedule = post(boss, "schedule", "{\"title\":\"日程" + n + "\",\"from\":\"2030-01-07 09:00\",\"to\":\"2030-01-07 10:00\","
                + "\"participants\":[" + id + "]}");
        return new long[]{task, schedule};
    }

    private JsonObject message(String type) {
        for (JsonObject m : MineProbe.messages(backend(), id)) {
            if (type.equals(m.get("type").getAsString())) {
                return m;
            }
        }
        throw new AssertionError("no " + type + " message");
    }

    /** Waits until the list shows a message containing the text and returns its position. */
    private static int at(ListView lv, String part) {
        int[] found = {-1};
        waitUntil(() -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                View row = lv.getAdapter().getView(i, null, lv);
                if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().contains(part)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the message containing the text and returns what it opened. */
    private Intent tap(ListView lv, String part) {
        int i = at(lv, part);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    private void filter(View root, String choice) {
        root.findViewById(R.id.tv_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(R.id.lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (choice.equals(lv.getAdapter().getItem(i))) {
                lv.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View messageTab(MainActivity main) {
        Fragment f = tab(main, 3);
        waitUntil(() -> f.getView() != null);
        return f.getView();
    }

    @Test
    public void notificationsOfWhatOthersDoAreListedAndFiltered() throws IOException {
        users();
        othersTellMe();
        MainActivity main = login(me.get("mobile").getAsString(), "123456");
        View tab = messageTab(main);
        ListView lv = tab.findViewById(R.id.lv);
        at(lv, "指派给你任务「任务" + n);
        at(lv, "请看" + n);
        at(lv, "邀请你参加日程「日程" + n);
        filter(tab, "@我");
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        at(lv, "请看" + n);
        filter(tab, "未读");
        waitUntil(() -> lv.getAdapter().getCount() == 3);

        Fragment project = tab(main, 0);
        project.getView().findViewById(R.id.img_left).performClick();
        MessageActivity list = openNext(MessageActivity.class);
        at(list.findViewById(R.id.lv), "邀请你参加日程「日程" + n);
        assertEquals(3, ((ListView) list.findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void tappingANotificationOpensItsItemAndMarksItRead() throws IOException {
        users();
        long[] made = othersTellMe();
        long project = post(boss, "project", "{\"name\":\"项目" + n + "\"}");
        MineProbe.call(backend(), boss, "POST", "project/" + project + "/participantes", "[1," + id + "]");
        JsonObject other = MineProbe.register(backend(), "钱" + n);
        String them = MineProbe.session(backend(), other.get("mobile").getAsString());
        long leave = post(them, "leave", "{\"typeId\":1,\"from\":\"2024-05-06 09:00\",\"to\":\"2024-05-06 12:00\",\"duration\":3,"
                + "\"approvers\":[" + id + "]}");

        String mine = MineProbe.session(backend(), me.get("mobile").getAsString());
        long sheet = MineProbe.call(backend(), mine, "POST", "worktime_detail/batch",
                "[{\"worktimeFrom\":\"2024-05-13 00:00:00\",\"projectId\":1,\"typeId\":1,\"hours\":{\"2\":8}}]")
                .getAsJsonArray().get(0).getAsJsonObject().get("worktimeId").getAsLong();
        call(mine, "worktime/submit", "{\"id\":" + sheet + ",\"approvers\":[1]}");
        call(boss, "adm_task/approve", "{\"id\":" + MineProbe.messages(backend(), 1).stream()
                .filter(m -> m.get("content").getAsString().startsWith(me.get("name").getAsString()))
                .findFirst().get().get("entityId") + ",\"status\":\"passed\"}");

        View tab = messageTab(login(me.get("mobile").getAsString(), "123456"));
        ListView lv = tab.findViewById(R.id.lv);
        Intent open = tap(lv, "指派给你任务「任务" + n);
        assertEquals(TaskDetailModifyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(made[0], open.getIntExtra("taskId", 0));
        assertEquals(made[0], tap(lv, "请看" + n).getIntExtra("taskId", 0));
        open = tap(lv, "日程「日程" + n);
        assertEquals(ScheduleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(made[1], open.getIntExtra("scheduleId", 0));
        open = tap(lv, "项目「项目" + n);
        assertEquals(ProjectNaviModifyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(project, open.getIntExtra("projectId", 0));
        open = tap(lv, "待你审批");
        assertEquals(LeaveDetailActivity.class.getName(), open.getComponent().getClassName());
        Approval approval = (Approval) open.getSerializableExtra("approval");
        assertEquals(leave, (long) approval.leaveId);
        assertEquals(id, approval.approverId);
        open = tap(lv, "你的工时申请");
        assertEquals(WorkTimeListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(sheet, ((WorkTime) open.getSerializableExtra("workTime")).id);
        waitUntil(() -> MineProbe.messages(backend(), id).stream().allMatch(m -> m.get("read").getAsBoolean()));
    }

    @Test
    public void decisionsOnMyRequestsOpenThemFromTheMessageScreen() throws IOException {
        users();
        String mine = MineProbe.session(backend(), me.get("mobile").getAsString());
        long leave = post(mine, "leave", "{\"typeId\":1,\"from\":\"2024-05-06 09:00\",\"to\":\"2024-05-06 12:00\",\"duration\":3,"
                + "\"approvers\":[1]}");
        long claim = post(mine, "reimburse", "{\"typeId\":2,\"details\":[{\"typeId\":1,\"amount\":80}],\"approvers\":[1]}");
        long sheet = MineProbe.call(backend(), mine, "POST", "worktime_detail/batch",
                "[{\"worktimeFrom\":\"2024-05-06 00:00:00\",\"projectId\":1,\"typeId\":1,\"hours\":{\"1\":8}}]")
                .getAsJsonArray().get(0).getAsJsonObject().get("worktimeId").getAsLong();
        call(mine, "worktime/submit", "{\"id\":" + sheet + ",\"approvers\":[1]}");
        long money = post(mine, "balance", "{\"type\":\"PAID\",\"projectId\":1,\"amount\":300}");
        for (JsonObject step : MineProbe.messages(backend(), 1)) {
            if (step.get("content").getAsString().startsWith(me.get("name").getAsString())) {
                call(boss, "adm_task/approve", "{\"id\":" + step.get("entityId") + ",\"status\":\""
                        + (step.get("type").getAsString().contains("reimburse") ? "rejected" : "passed") + "\"}");
            }
        }
        call(MineProbe.session(backend(), "13800000003"), "balance/confirm", "{\"id\":" + money + ",\"status\":\"rejected\"}");

        MainActivity main = login(me.get("mobile").getAsString(), "123456");
        tab(main, 0).getView().findViewById(R.id.img_left).performClick();
        ListView lv = openNext(MessageActivity.class).findViewById(R.id.lv);
        Intent open = tap(lv, "你的请假申请");
        assertEquals(LeaveDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(leave), ((Leave) open.getSerializableExtra("leave")).id);
        open = tap(lv, "你的报销申请");
        assertEquals(ReimburseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(claim), ((Reimburse) open.getSerializableExtra("reimburse")).id);
        open = tap(lv, "你的工时申请");
        assertEquals(WorkTimeFillInActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(sheet, ((WorkTime) open.getSerializableExtra("workTime")).id);
        open = tap(lv, "你的收付款申请");
        assertEquals(ReceivablesDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(money), ((Finance) open.getSerializableExtra("finance")).id);
    }

    @Test
    public void badgeFollowsUnreadMarkAllReadAndPushEvents() throws IOException {
        users();
        othersTellMe();
        MainActivity main = login(me.get("mobile").getAsString(), "123456");
        TextView badge = tab(main, 0).getView().findViewById(R.id.img_message);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE && "3".contentEquals(badge.getText()));
        View tab = messageTab(main);
        click(main, R.id.rb_message);
        tab.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> badge.getVisibility() == View.GONE
                && MineProbe.messages(backend(), id).stream().allMatch(m -> m.get("read").getAsBoolean()));
        // the list's own reload after 全部已读 ends before the push, which a running refresh would ignore
        long reloaded = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > reloaded);

        post(boss, "task", "{\"projectId\":1,\"name\":\"新任务" + n + "\",\"masterId\":" + id + "}");
        app.sendBroadcast(new Intent("com.huawei.intent.action.PUSH_EVENT"));
        waitUntil(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));
        ListView lv = tab.findViewById(R.id.lv);
        at(lv, "新任务" + n);
        filter(tab, "未读");
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        tap(lv, "新任务" + n);
        waitUntil(() -> lv.getAdapter().getCount() == 0 && badge.getVisibility() == View.GONE);
    }

    private Intent push(String type, long entityId) {
        JsonObject m = null;
        for (JsonObject x : MineProbe.messages(backend(), id)) {
            if (type.equals(x.get("type").getAsString()) && x.get("entityId").getAsLong() == entityId) {
                m = x;
            }
        }
        String action = "{\"id\":\"" + m.get("id").getAsLong() + "\",\"type\":\"" + type + "\",\"entityId\":" + entityId + "}";
        EmptyActivity empty = open(EmptyActivity.class, new Intent(app, EmptyActivity.class)
                .setData(Uri.parse("xiaoyang://push?action=" + Uri.encode(action))));
        Intent next = nextStarted();
        assertTrue(empty.isFinishing());
        JsonObject read = m;
        waitUntil(() -> read.get("read").getAsBoolean());
        return next;
    }

    @Test
    public void pushOpensItsItemThroughEmptyActivityAndTheReceiversDoTheirPart() throws IOException {
        users();
        long[] made = othersTellMe();
        JsonObject other = MineProbe.register(backend(), "钱" + n);
        long leave = post(MineProbe.session(backend(), other.get("mobile").getAsString()), "leave",
                "{\"typeId\":1,\"from\":\"2024-05-06 09:00\",\"to\":\"2024-05-06 12:00\",\"duration\":3,\"approvers\":[" + id + "]}");
        login(me.get("mobile").getAsString(), "123456");

        Intent open = push("task", made[0]);
        assertEquals(TaskDetailModifyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(made[0], open.getIntExtra("taskId", 0));
        open = push("schedule", made[1]);
        assertEquals(ScheduleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(made[1], open.getIntExtra("scheduleId", 0));
        open = push("approve_leave_task", message("approve_leave_task").get("entityId").getAsLong());
        assertEquals(LeaveDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(leave, (long) ((Approval) open.getSerializableExtra("approval")).leaveId);

        app.sendBroadcast(new Intent(app, NotificationClickReceiver.class));
        open = nextStarted();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
