/*
 * Robolectric UI tests that drive the project workspace, board list, task list and task detail
 * screens through AppDriver, while seeding and reading backend records directly through TaskProbe
 * and Probe. Each test builds its data first with add, board, task and log, then logs in and walks
 * the screens with tap, row, pick and choose. It then checks the rows, toasts and header texts on
 * screen, and also the stored records or the task_log changeLog texts. Screens load
 * asynchronously, so nearly every check goes through a waitUntil-based poll rather than reading a
 * view once. Names get a time-based suffix from uniq so that rows made by one test are told apart
 * from rows in lists that other tests also fill.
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
import static com.velmetra.velmetra.AppDriver.tab;
import static com.velmetra.velmetra.AppDriver.type;
import static com.velmetra.velmetra.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.velmetra.backend.Probe;
import com.velmetra.backend.TaskProbe;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.ui.project.activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.LongConsumer;

/** Boards with statuses and tags, task lists, the task detail and what hangs on it. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Login of user 1. Tests log in with this and with other logins to compare what each user may
     * see or do on the same board or task.
     */
    private static final String U1 = "13800000001";
    /**
     * Static counter shared by every test in the class. task uses seq++ % 50 to give each new task
     * a later minute in buildTime, from 10:10 up to 10:59. For example, seq 0 gives 10:10:00, 49
     * gives 10:59:00, and 50 wraps back to 10:10:00, so build-time order follows creation order
     * only while no wrap falls between two tasks.
     */
    private static int seq;
    /**
     * Set by detail to the id of the task it created, and read by the test and its lambdas
     * afterwards. Some tests declare a local id that shadows it.
     */
    private long id;

    @Before
    public void grant() {
        // Runs before each test so that the permission checks in the attach and photo flows pass
        // on the Robolectric application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets the requests that the screens still have in flight end before the next test's app starts. */
    @After
    public void settle() {
        AppDriver.settle();
    }

    // ---- stand-in data (JSON written with single quotes) ----

    private static String uniq(String s) {
        // Appends the last six digits of System.nanoTime, so "b" with a nanoTime ending in 1234567
        // gives "b234567". Two calls still get the same suffix if their nanoTime values share
        // those digits.
        return s + System.nanoTime() % 1000000;
    }

    private static JsonObject add(String table, String json) {
        // Every single quote becomes a double quote, so no value written this way may itself
        // contain a quote. The returned object is the stored record, which carries the id the
        // backend assigned.
        return TaskProbe.add(backend(), table, json.replace('\'', '"'));
    }

    /** A board of the demo project (id 1) with comma-separated statuses and tags. */
    private static JsonObject board(String name, String statuses, String tags) {
        // Builds the board with one status entry per comma-separated name. For example, board(n,
        // "s0,s1", "g0,g1") sends status [{s0, sort 0}, {s1, sort 1}] and tags [{g0}, {g1}].
        String j = "{'projectId':1,'name':'" + name + "','status':[";
        String[] st = statuses.split(",");
        for (int i = 0; i < st.length; i++) {
            // The sort value is the position in the string, so the stored status order follows the
            // order the caller wrote.
            j += (i > 0 ? "," : "") + "{'name':'" + st[i] + "','sort':" + i + "}";
        }
        // An empty tag string gives an empty array. Otherwise each comma becomes a close-and-open
        // of a name object, so "g0,g1" becomes {'name':'g0'},{'name':'g1'}. Statuses have no such
        // check, so "" would make one status with an empty name.
        return add("project_panel", j + "],'tags':[" + (tags.isEmpty() ? "" : "{'name':'" + tags.replace(",", "'},{'name':'") + "'}") + "]}");
    }

    /**
     * Reads the id of the i-th entry of a nested array. The board JSON sends no ids, so this only
     * works on the stored copy returned by add or Probe; for example item(b, "status", 1) is the
     * id of the second status.
     */
    private static long item(JsonObject o, String list, int i) {
        return o.getAsJsonArray(list).get(i).getAsJsonObject().get("id").getAsLong();
    }

    /**
     * Joins the name of each entry with commas, such as "s0,s1", giving "" for an empty array.
     * Tests compare this against stored order.
     */
    private static String names(JsonObject o, String list) {
        StringBuilder s = new StringBuilder();
        o.getAsJsonArray(list).forEach(e -> s.append(s.length() > 0 ? "," : "").append(e.getAsJsonObject().get("name").getAsString()));
        return s.toString();
    }

    /**
     * Creates a processing task in the status at index status of the board, with user 1 as
     * builder, master and only participant. The more argument is spliced in before the closing
     * brace, so it must start with a comma. Tests rely on a key in more, such as masterId or
     * buildTime, replacing the default written before it.
     */
    private static long task(JsonObject board, int status, String name, String more) {
        return add("task", "{'projectId':1,'panelId':" + board.get("id") + ",'statusId':" + item(board, "status", status) + ",'name':'"
                + name + "','taskStatus':'processing','builderId':1,'masterId':1,'participants':[1],'buildTime':'2024-03-01 10:"
                + (10 + seq++ % 50) + ":00'" + more + "}").get("id").getAsLong();
    }

    /**
     * Current backend record of a task, read after a UI action to check what the screen saved.
     */
    private static JsonObject stored(long id) {
        return Probe.get(backend(), "task", id);
    }

    private static void log(long taskId, String type, String changeLog, long by, String time) {
        // The operator name is picked from by: user 1 gets one name and any other id gets the
        // second.
        long log = add("task_log", "{'taskId':" + taskId + ",'operateType':'" + type + "','operatorId':" + by + ",'operator':'"
                + (by == 1 ? "张伟" : "李娜") + "','operateTime':'" + time + "'}").get("id").getAsLong();
        // changeLog is set in a second call, JSON-encoded by JsonPrimitive, so the double quotes
        // and tabs in comment bodies and change texts are kept as written. Passing them through
        // add would turn them into broken JSON.
        TaskProbe.set(backend(), "task_log", log, "changeLog", new JsonPrimitive(changeLog).toString());
    }

    private static String comment(String text) {
        // Builds the changeLog body that a comment entry carries. The text is not escaped, so it
        // must not contain quotes or backslashes.
        return "{\"type\":\"comment\",\"content\":\"" + text + "\"}";
    }

    /**
     * Joins the changeLog of every log row of the task, each followed by '|', for example "a|b|".
     * Callers then test with contains without depending on row order.
     */
    private static String logs(long taskId) {
        StringBuilder b = new StringBuilder();
        TaskProbe.where(backend(), "task_log", "taskId", taskId).forEach(e -> b.append(e.getAsJsonObject().get("changeLog").getAsString()).append('|'));
        return b.toString();
    }

    /**
     * Polls until some log of the task contains part. On timeout it throws again with all the
     * task's logs, so a failure shows what was logged instead.
     */
    private static void waitLog(long taskId, String part) {
        try {
            waitUntil(() -> logs(taskId).contains(part));
        } catch (AssertionError e) {
            throw new AssertionError("no log " + part + " in " + logs(taskId));
        }
    }

    // ---- screens ----

    private static void tap(View v, String... text) {
        // Starts at the view holding text[0] when given, or at v otherwise, and climbs parents
        // until one is clickable, since row text views rarely hold the click listener. A view with
        // no clickable ancestor ends the climb at a parent that is not a View, and the cast
        // throws.
        for (v = text.length > 0 ? findText(v, text[0]) : v; !v.isClickable(); v = (View) v.getParent()) {
        }
        v.performClick();
        // Runs the work the click posted, such as fragment transactions or started activities,
        // before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean has(View v, String part) {
        // Depth-first search that stops at the first TextView containing part.
        boolean hit = v instanceof TextView && ((TextView) v).getText().toString().contains(part);
        for (int i = 0; !hit && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            hit = has(((ViewGroup) v).getChildAt(i), part);
        }
        // The visibility test is applied at each level on the way back up, so a match counts only
        // if every view from it up to v is VISIBLE. Text inside a GONE container is therefore not
        // found.
        return hit && v.getVisibility() == View.VISIBLE;
    }

    private static RecyclerView rv(Object screen) {
        // Activities and fragment roots both give their main list the id rv, so one lookup serves
        // both kinds of screen.
        return (screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen).findViewById(R.id.rv);
    }

    private static String rows(RecyclerView rv) {
        // Lays the list out 40000 pixels tall so that every item is bound as a child, not only the
        // first screen's worth. The joined tv_name texts, for example "tb,ta", then cover the
        // whole list; a child without tv_name adds an empty entry.
        AppDriver.layOut(rv, 40000);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_name);
            b.append(i > 0 ? "," : "").append(t == null ? "" : t.getText());
        }
        return b.toString();
    }

    private static View row(RecyclerView rv, String text) {
        // One-element array so the polling lambda can hand back the matching row.
        View[] hit = {null};
        waitUntil(() -> {
            // Lays the list out again on each pass, so rows that arrive late from the network are
            // bound before the search.
            rows(rv);
            for (int i = 0; i < rv.getChildCount() && hit[0] == null; i++) {
                // A miss stores null, which is harmless, because the loop stops as soon as a row
                // has been stored.
                hit[0] = has(rv.getChildAt(i), text) ? rv.getChildAt(i) : null;
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    private static void assertRows(RecyclerView rv, String expected) {
        try {
            // On timeout the comparison is run once more through assertEquals, so the failure
            // shows the expected and actual row lists.
            waitUntil(() -> expected.equals(rows(rv)));
        } catch (AssertionError e) {
            assertEquals(expected, rows(rv));
        }
    }

    private static void pick(ListView lv, String text) {
        // Waits for a filled adapter, because the popup and dialog lists load their entries
        // asynchronously.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Builds each item's view fresh from the adapter rather than reading list children, so
            // entries work even if the list was never laid out. The first item whose view holds
            // the text is clicked with position and id both i.
            View v = lv.getAdapter().getView(i, null, lv);
            if (findText(v, text) != null) {
                lv.performItemClick(v, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    private static ListView popup() {
        // The filter menus of the task list are PopupWindows, and Robolectric's shadow application
        // records the latest one shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
    }

    private static ListView dialogList(FragmentActivity a) {
        // Finds the list inside the dialog fragment that dialogView returns for the tag "dialog".
        return dialogView(a, "dialog").findViewById(R.id.lv);
    }

    private static View lastDialog(FragmentActivity a) {
        // Idles first so a dialog just requested is committed before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        // Takes the most recently added fragment as the dialog, so the cast fails if any other
        // fragment was added after it.
        return ((DialogFragment) all.get(all.size() - 1)).getDialog().getWindow().getDecorView();
    }

    private static void label(FragmentActivity a, String text) {
        ((TextView) lastDialog(a).findViewById(R.id.et_reason)).setText(text);
        tap(lastDialog(a).findViewById(R.id.tv_ok));
    }

    private static void toast(String text) {
        // Matches only the newest toast, exactly. An expected toast that a later toast replaces
        // before the poll sees it is missed.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Object root, int id) {
        // Accepts either an activity, which is searched through its decor view, or a view root
        // such as a list header.
        return ((TextView) (root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root).findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T picker(View v, Class<T> cls) {
        // Taps the control and returns the activity of class cls that it started, as openNext
        // finds it.
        tap(v);
        return openNext(cls);
    }

    private static void choose(Activity parent, Activity picker, String text) {
        // A null text confirms whatever the picker already shows, such as a time picker's preset
        // value.
        if (text != null) {
            tap(row(rv(picker), text));
        }
        // The picker has to be confirmed first, because that is when it sets the result code and
        // intent read below.
        click(picker, R.id.tv_sure);
        ShadowActivity sp = shadowOf(parent);
        // Delivers the picker's result to the parent as the answer to the parent's next
        // started-for-result activity. That record is consumed, so each picker has to be answered
        // by exactly one choose.
        sp.receiveResult(sp.getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(Activity screen, String name, byte[] data) throws Exception {
        // Writes the bytes to a file in the cache directory. The file's Uri then serves as the
        // picked document or the taken photo.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), data);
        ShadowActivity sa = shadowOf(screen);
        // Peek does not consume the record, so waiting here leaves it for the get on the next
        // line.
        waitUntil(() -> sa.peekNextStartedActivityForResult() != null);
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses a blank 40 by 30 bitmap at quality 90, giving real JPEG bytes that image
        // decoding accepts.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static ProjectNaviModifyActivity workspace(String phone) {
        // Logs in with the shared password, then taps the demo project's row on the first main
        // tab.
        tap(row(rv(tab(login(phone, "123456"), 0).getView()), "示范项目"));
        ProjectNaviModifyActivity ws = openNext(ProjectNaviModifyActivity.class);
        // The board list fragment exists only once the pager has its adapter, and boards reads
        // item 0 from it.
        waitUntil(() -> ((ViewPager) ws.findViewById(R.id.vp)).getAdapter() != null);
        return ws;
    }

    private static RecyclerView boards(ProjectNaviModifyActivity ws) {
        // Item 0 of the workspace pager is the board list. Its view is waited for because the
        // fragment inflates asynchronously.
        Fragment f = ((FragmentStatePagerAdapter) ((ViewPager) ws.findViewById(R.id.vp)).getAdapter()).getItem(0);
        waitUntil(() -> f.getView() != null);
        return rv(f.getView());
    }

    private static TaskListActivity openBoard(String phone, String board) {
        // Passes the board name as tap's text argument, so the climb starts at that name inside
        // the row.
        tap(row(boards(workspace(phone)), board), board);
        return openNext(TaskListActivity.class);
    }

    private static TaskDetailModifyActivity openTask(String phone, String board, String task) {
        TaskListActivity list = openBoard(phone, board);
        tap(row(rv(list), task), task);
        TaskDetailModifyActivity d = openNext(TaskDetailModifyActivity.class);
        // Waits for a known row text to show in the detail list, so the first load has answered
        // before callers act on the screen.
        row(rv(d), "没有更多了");
        return d;
    }

    /** A fresh board with one task "t" (its id in id), set up further, then opened by the user. */
    private TaskDetailModifyActivity detail(String phone, String more, LongConsumer setup) {
        String b = uniq("b");
        // The board has a single status and no tags, so the task lands in that status.
        id = task(board(b, "s0", ""), 0, "t", more);
        // Runs before the screen opens, so log rows added here are part of the detail's first
        // load.
        setup.accept(id);
        return openTask(phone, b, "t");
    }

    private static View head(TaskDetailModifyActivity d) {
        // Lays the list out so that child 0, the header row holding the task's fields, is bound.
        rows(rv(d));
        // Each change clears the participants and loads the task again; act only once it has answered.
        waitUntil(() -> ((GridView) rv(d).getChildAt(0).findViewById(R.id.gv_participant)).getAdapter().getCount() > 0);
        return rv(d).getChildAt(0);
    }

    private static void waitHead(TaskDetailModifyActivity d, int id, String expected) {
        // Polls because a change reloads the header. head re-fetches the header on each pass, so a
        // rebound row is read fresh.
        waitUntil(() -> expected.equals(text(head(d), id)));
    }

    private static View cell(GridView grid, int i) {
        // Measures 720 pixels wide with an open height and lays the grid out, so that it creates
        // its cell children and they get real positions for touch.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        return grid.getChildAt(i);
    }

    private static void touch(View v, int action, View at) {
        // The touch point is the centre of the target in its parent's coordinates, which for a
        // grid cell are the grid's own. The event is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(0, 0, action, (at.getLeft() + at.getRight()) / 2f, (at.getTop() + at.getBottom()) / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // ---- boards ----

    @Test
    public void boardsOfAProjectAndOnlyItsBuilderEditsThem() {
        String name = uniq("b");
        board(name, "s0", "");
        // A second user's view of a board made for the demo project: the edit icon and the add
        // button (tv_search) are both hidden.
        ProjectNaviModifyActivity ws = workspace("13800000002");
        assertEquals(View.GONE, row(boards(ws), name).findViewById(R.id.img_edit).getVisibility());
        assertEquals(View.GONE, ws.findViewById(R.id.tv_search).getVisibility());
        // Logging in again within the same test switches to user 1, who sees both controls on the
        // same board.
        ws = workspace(U1);
        assertEquals(View.VISIBLE, row(boards(ws), name).findViewById(R.id.img_edit).getVisibility());
        assertEquals(View.VISIBLE, ws.findViewById(R.id.tv_search).getVisibility());
    }

    @Test
    public void newBoardWithStatusesAndTags() {
        ProjectNaviModifyActivity ws = workspace(U1);
        // tv_search opens the new-board screen. The submits that follow trip each check in the
        // order the screen applies them.
        ProjectNewBoardActivity nb = picker(ws.findViewById(R.id.tv_search), ProjectNewBoardActivity.class);
        click(nb, R.id.btn_board_submit);
        toast("请输入看板名称");
        String name = uniq("b");
        type(nb, R.id.et_board_name, name);
        click(nb, R.id.btn_board_submit);
        toast("请添加任务状态");
        click(nb, R.id.tv_add_status);
        // A label of only a space is refused like an empty one.
        label(nb, " ");
        toast("请输入内容");
        label(nb, "s0");
        click(nb, R.id.tv_add_status);
        label(nb, "s1");
        click(nb, R.id.tv_add_tag);
        label(nb, "g0");
        // 501 NUL characters each replaced by 'x' make a memo one character over the 500 limit.
        type(nb, R.id.et_board_remark, new String(new char[501]).replace('\0', 'x'));
        click(nb, R.id.btn_board_submit);
        toast("看板描述不能超过500字");
        type(nb, R.id.et_board_remark, "m");
        click(nb, R.id.btn_board_submit);
        toast("保存成功");
        JsonObject b = TaskProbe.where(backend(), "project_panel", "name", name).get(0).getAsJsonObject();
        // The stored board keeps the statuses in the order added, its single tag, and the memo.
        assertEquals("s0,s1|g0|m", names(b, "status") + "|" + names(b, "tags") + "|" + b.get("memo").getAsString());
        // The new board appears in the workspace list without reopening it.
        row(boards(ws), name);
    }

    @Test
    public void editBoardRenamesReordersAndRemovesOnlyEmptyStatuses() {
        String name = uniq("b");
        JsonObject b = board(name, "s0,s1,s2", "g0,g1");
        // The task sits in s1, the status at index 1, so s1 may not be deleted.
        task(b, 1, "t", "");
        ProjectNaviModifyActivity ws = workspace(U1);
        tap(row(boards(ws), name).findViewById(R.id.img_edit));
        // ll_top in the row's edit sheet opens the board editor.
        clickInDialog(ws, "dialog", R.id.ll_top);
        ProjectNewBoardActivity nb = openNext(ProjectNewBoardActivity.class);
        assertEquals("编辑看板", text(nb, R.id.tv_title));
        GridView status = nb.findViewById(R.id.gv_status);
        // Press on s2, start the drag with a long click, move over the first cell and release. The
        // order becomes s2,s0,s1.
        touch(status, MotionEvent.ACTION_DOWN, cell(status, 2)); // drag s2 to the front
        status.getOnItemLongClickListener().onItemLongClick(status, cell(status, 2), 2, 2);
        touch(status, MotionEvent.ACTION_MOVE, cell(status, 0));
        touch(status, MotionEvent.ACTION_UP, cell(status, 0));
        // After the drag, cell 2 holds s1, which has a task, so deletion is refused.
        tap(cell(status, 2).findViewById(R.id.img_delete));
        toast("不可删除有任务的状态");
        // Cell 1 is now s0, which has no task; once confirmed, the order becomes s2,s1.
        tap(cell(status, 1).findViewById(R.id.img_delete));
        clickInDialog(nb, "dialog", R.id.tv_ok);
        // A click on cell 0 (s2) opens the rename dialog, and s3 replaces its name, giving s3,s1.
        status.performItemClick(cell(status, 0), 0, 0);
        label(nb, "s3");
        // Deleting the first tag leaves g1, and adding g2 gives g1,g2.
        tap(cell(nb.findViewById(R.id.gv_tag), 0).findViewById(R.id.img_delete));
        click(nb, R.id.tv_add_tag);
        label(nb, "g2");
        type(nb, R.id.et_board_name, name + "x");
        cell(status, 0);
        click(nb, R.id.btn_board_submit);
        toast("保存成功");
        JsonObject saved = Probe.get(backend(), "project_panel", b.get("id").getAsLong());
        assertEquals(name + "x|s3,s1|g1,g2", saved.get("name").getAsString() + "|" + names(saved, "status")
                + "|" + names(saved, "tags"));
        // The renamed first status keeps the id s2 had, so the rename and the reorder changed the
        // stored status rather than making a new one.
        assertEquals(item(b, "status", 2), item(saved, "status", 0));
    }

    @Test
    public void onlyABoardWithoutTasksIsDeleted() {
        String full = uniq("full");
        String empty = uniq("empty");
        // One board holds a task and the other is empty; only the empty one may be deleted.
        task(board(full, "s0", ""), 0, "t", "");
        long b = board(empty, "s0", "").get("id").getAsLong();
        ProjectNaviModifyActivity ws = workspace(U1);
        tap(row(boards(ws), full).findViewById(R.id.img_edit));
        clickInDialog(ws, "dialog", R.id.ll_delete);
        toast("不可删除有任务的看板");
        tap(row(boards(ws), empty).findViewById(R.id.img_edit));
        clickInDialog(ws, "dialog", R.id.ll_delete);
        clickInDialog(ws, "dialog", R.id.tv_ok);
        toast("删除成功");
        // After the confirm, the record is gone from the backend and its row from the list.
        assertEquals(null, Probe.get(backend(), "project_panel", b));
        assertEquals(false, has(boards(ws), empty));
    }

    // ---- task lists ----

    @Test
    public void boardTasksByStatusMasterTagAndDeadlineAndAnotherBoard() {
        String name = uniq("b");
        String other = uniq("other");
        JsonObject b = board(name, "s0,s1", "g0,g1");
        // ta is tagged g0, tb has user 2 as master plus a deadline, and tc is in the second
        // status. The other board's two tasks get build times one day apart.
        task(b, 0, "ta", ",'tags':[{'id':" + item(b, "tags", 0) + ",'name':'g0'}]");
        task(b, 0, "tb", ",'masterId':2,'participants':[2,1],'deadline':'2030-01-01 10:00:00'");
        task(b, 1, "tc", "");
        JsonObject o = board(other, "s0", "");
        task(o, 0, "td", ",'buildTime':'2024-03-01 09:00:00'");
        task(o, 0, "te", ",'buildTime':'2024-03-02 09:00:00'");
        TaskListActivity list = openBoard(U1, name);
        // Both tasks of s0 show, newest build time first. tb was created after ta, so its seq
        // minute is later.
        assertRows(rv(list), "tb,ta");
        // the row's more icon (edit or delete) stays hidden
        assertEquals(View.GONE, row(rv(list), "ta").findViewById(R.id.img_more).getVisibility());
        tap(row(list.findViewById(R.id.rl_status), "s1"));
        assertRows(rv(list), "tc");
        tap(row(list.findViewById(R.id.rl_status), "s0"));
        assertRows(rv(list), "tb,ta");
        // Each step picks one popup entry and states the rows expected after it: master user 2,
        // all masters, tag g0, all tags, deadline sort, oldest first, then g0 again. labels holds
        // the control that opens each popup, and the loop runs over labels.length, so both arrays
        // must stay the same length.
        String[][] filters = {{"李娜", "tb"}, {"全部负责人", "tb,ta"}, {"g0", "ta"}, {"全部标签", "tb,ta"}, {"截止时间", "tb,ta"}, {"时间正序", "ta,tb"}, {"g0", "ta"}};
        int[] labels = {R.id.tv_project, R.id.tv_project, R.id.tv_tag, R.id.tv_tag, R.id.tv_money_tag, R.id.tv_money_tag, R.id.tv_tag};
        for (int i = 0; i < labels.length; i++) {
            click(list, labels[i]);
            pick(popup(), filters[i][0]);
            assertRows(rv(list), filters[i][1]);
        }
        // The title opens a dialog listing the project's boards. Picking the other board switches
        // the list in place.
        click(list, R.id.tv_title);
        pick(dialogList(list), other);
        assertEquals(other, text(list, R.id.tv_title));
        // the chosen tag and order go back to 全部标签 and 时间倒序 with the labels
        assertRows(rv(list), "te,td");
    }

    @Test
    public void newTaskFromTheBoardWithDeadlineTagsAndParticipants() {
        String name = uniq("b");
        JsonObject b = board(name, "s0,s1", "g0,g1");
        TaskListActivity list = openBoard(U1, name);
        // The tag filter is set before the new-task screen opens. The screen's status defaults to
        // the board's first status, s0.
        click(list, R.id.tv_tag);
        pick(popup(), "g0");
        NewTaskActivity nt = picker(list.findViewById(R.id.img_add), NewTaskActivity.class);
        assertEquals("s0", text(nt, R.id.tv_chose_status));
        click(nt, R.id.tv_submit);
        toast("填写项目名称");
        String task = uniq("t");
        type(nt, R.id.et_name, task);
        // The time picker is confirmed with its preset value; the stored deadline is checked
        // against the time it shows.
        choose(nt, picker(nt.findViewById(R.id.rl_time), ChoseTimeActivity.class), null);
        choose(nt, picker(nt.findViewById(R.id.rl_tag), SetTagsManActivity.class), "g0");
        ChoseParticipantActivity people = picker(nt.findViewById(R.id.rl_participant_container), ChoseParticipantActivity.class);
        // The switch on the participant picker makes the task visible only to its participants,
        // stored as showParticipant true.
        click(people, R.id.s_open);
        choose(nt, people, "李娜");
        click(nt, R.id.tv_submit);
        toast("新建成功");
        assertRows(rv(list), task);
        JsonObject t = TaskProbe.where(backend(), "task", "name", task).get(0).getAsJsonObject();
        // The deadline shown only to the minute is stored with ":00" seconds, and participants
        // become user 1 plus the picked user 2.
        assertEquals(item(b, "status", 0) + "|g0|[1,2]|true|" + text(nt, R.id.tv_chose_time) + ":00", t.get("statusId") + "|"
                + names(t, "tags") + "|" + t.get("participants") + "|" + t.get("showParticipant") + "|" + t.get("deadline").getAsString());
        waitLog(t.get("id").getAsLong(), "在s0添加了此任务");
    }

    @Test
    public void newTaskFromTheNewMenuAsksForProjectBoardAndStatus() {
        MainActivity main = login(U1, "123456");
        // The add button on the first main tab opens a menu; tv_new_task starts a task with no
        // project or board chosen.
        tap(tab(main, 0).getView().findViewById(R.id.img_add));
        clickInDialog(main, "dialog", R.id.tv_new_task);
        NewTaskActivity nt = openNext(NewTaskActivity.class);
        // The checks fire in order: board before project, then submit without project, then submit
        // without board, then status before board, then submit without status.
        click(nt, R.id.tv_chose_panel);
        toast("请先选择项目");
        click(nt, R.id.tv_submit);
        toast("请选择项目");
        click(nt, R.id.tv_chose_project);
        pick(dialogList(nt), "示范项目");
        click(nt, R.id.tv_submit);
        toast("请选择看板");
        click(nt, R.id.tv_chose_status);
        toast("请先选择看板");
        click(nt, R.id.tv_chose_panel);
        pick(dialogList(nt), "设计进度");
        type(nt, R.id.et_name, "t");
        click(nt, R.id.tv_submit);
        toast("请选择状态");
    }

    // ---- the task detail ----

    @Test
    public void taskDetailWithItsTimelineAndParticipantOnlyTasksHidden() {
        String name = uniq("b");
        JsonObject b = board(name, "s0", "g0");
        long open = task(b, 0, "open", ",'tags':[{'id':" + item(b, "tags", 0) + ",'name':'g0'}]");
        // Only participant user 1 may see this task, so user 2 sees just "open" in the list.
        long hidden = task(b, 0, "hidden", ",'showParticipant':true");
        log(open, "comment", comment("c1"), 2, "2024-03-02 09:00:00");
        log(open, "updatetask", "在s0添加了此任务", 1, "2024-03-01 09:00:00");
        TaskListActivity list = openBoard("13800000002", name);
        assertRows(rv(list), "open");
        // Opens the hidden task directly by id, as a link from elsewhere would; the screen shows
        // the toast and finishes.
        Intent link = new Intent(list, TaskDetailModifyActivity.class).putExtra("taskId", (int) hidden);
        TaskDetailModifyActivity d = AppDriver.open(TaskDetailModifyActivity.class, link);
        toast("该任务仅参与人可见");
        assertTrue(d.isFinishing());

        d = openTask(U1, name, "open");
        View head = head(d);
        // The header joins project and board names with a dash, and shows the status, the tag and
        // the name logged for user 1.
        assertEquals("示范项目-" + name + "|s0|g0|张伟", text(head, R.id.tv_pro_panel_name) + "|" + text(head, R.id.tv_chose_status)
                + "|" + text(head, R.id.tv_chose_label) + "|" + text(head, R.id.tv_name));
        row(rv(d), "c1");
        row(rv(d), "在s0添加了此任务");
    }

    @Test
    public void completeAndReopenATask() {
        TaskDetailModifyActivity d = detail(U1, "", t -> { });
        // The same status icon toggles between completed and processing. Each switch logs an entry
        // and sets or removes completeTime.
        tap(head(d).findViewById(R.id.img_task_status));
        toast("任务已完成");
        waitLog(id, "完成了任务");
        // The JsonElement's toString keeps the quotes, hence the quoted status in the expected
        // text.
        assertEquals("\"completed\"|true", stored(id).get("taskStatus") + "|" + stored(id).has("completeTime"));
        tap(head(d).findViewById(R.id.img_task_status));
        toast("任务已重新打开");
        waitLog(id, "开始了任务");
        assertEquals("\"processing\"|false", stored(id).get("taskStatus") + "|" + stored(id).has("completeTime"));
    }

    @Test
    public void taskFieldsAreEditedInPlaceAndEachChangeIsLogged() {
        String name = uniq("b");
        String other = uniq("other");
        JsonObject b = board(name, "s0,s1", "g0,g1");
        JsonObject o = board(other, "s0", "");
        // A local id shadowing the field, since this test does not use detail.
        long id = task(b, 0, "t", "");
        TaskDetailModifyActivity d = openTask(U1, name, "t");
        TextView title = head(d).findViewById(R.id.tv_task_name);
        // A title of only a space is refused on save.
        title.setText(" ");
        click(d, R.id.tv_sure);
        toast("任务名称不能为空");
        title.setText("t2");
        click(d, R.id.tv_sure);
        // Each edit waits for its log before the next one, and head waits for the reload, so the
        // edits never overlap.
        waitLog(id, "更新了任务名称");
        ModifyInfoActivity memo = picker(head(d).findViewById(R.id.rl_memo), ModifyInfoActivity.class);
        type(memo, R.id.et_name, "m");
        choose(d, memo, null);
        waitLog(id, "更新了任务描述");
        choose(d, picker(head(d).findViewById(R.id.tv_chose_status), SetStatusManActivity.class), "s1");
        waitLog(id, "将状态改为\ts1");
        choose(d, picker(head(d).findViewById(R.id.rl_tag), SetTagsManActivity.class), "g1");
        waitLog(id, "将标签修改为\tg1");
        choose(d, picker(head(d).findViewById(R.id.rl_add_master), ChoseHeadManActivity.class), "李娜");
        waitLog(id, "将负责人改为\t李娜");
        choose(d, picker(head(d).findViewById(R.id.rl_time), ChoseTimeActivity.class), null);
        waitLog(id, "将截止时间改为");
        ChoseParticipantActivity people = picker(head(d).findViewById(R.id.tv_add_participant), ChoseParticipantActivity.class);
        click(people, R.id.s_open);
        choose(d, people, "王强");
        waitLog(id, "修改了任务的可见范围");
        tap(head(d).findViewById(R.id.ll_panel));
        pick(dialogList(d), other);
        // Moving the task to the other board logs the board's name in quotes.
        waitLog(id, "修改为\"" + other + "\"");
        // the moved task takes a status of the new board, and the next edit is accepted
        waitHead(d, R.id.tv_chose_status, "s0");
        ((TextView) head(d).findViewById(R.id.tv_task_name)).setText("t3");
        click(d, R.id.tv_sure);
        waitUntil(() -> "t3".equals(stored(id).get("name").getAsString()));
        JsonObject t = stored(id);
        // Expected final state: name t3, memo m, the other board's first status, tag g1, master
        // user 2, participants [1,2,3], participant-only visibility, and the other board's id.
        assertEquals("t3|m|" + item(o, "status", 0) + "|g1|2|[1,2,3]|true|" + o.get("id"), t.get("name").getAsString() + "|"
                + t.get("memo").getAsString() + "|" + t.get("statusId") + "|" + names(t, "tags") + "|"
                + t.get("masterId") + "|" + t.get("participants") + "|" + t.get("showParticipant") + "|" + t.get("panelId"));
    }

    @Test
    public void commentAndMentionSomeone() {
        TaskDetailModifyActivity d = detail(U1, "", t -> { });
        type(d, R.id.et_remark, "c1");
        click(d, R.id.tvSend);
        row(rv(d), "c1");
        // Typing '@' opens the participant picker on its own, so no tap precedes openNext.
        type(d, R.id.et_remark, "c2@");
        choose(d, openNext(ChoseParticipantActivity.class), "李娜");
        // The picked name is inserted after the '@' with two trailing spaces.
        assertEquals("c2@李娜  ", text(d, R.id.et_remark));
        click(d, R.id.tvSend);
        row(rv(d), "c2@李娜");
        // The mention writes a remind log and a message for user 2 containing the comment text.
        waitLog(id, "\"remind\"");
        assertTrue(TaskProbe.where(backend(), "message", "userId", 2).toString().contains("c2@李娜"));
    }

    @Test
    public void onlyTheAuthorRetractsAFreshCommentAndPicturesAreRemoved() {
        // Ten minutes (600000 ms) in the past, old enough that user 1's own comment offers no
        // retract.
        String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000));
        TaskDetailModifyActivity d = detail(U1, "", t -> {
            log(t, "comment", comment("old"), 1, old);
            log(t, "comment", comment("theirs"), 2, TimeUtil.getCurrentTime());
            log(t, "pic", "type:pic;oriname:p.jpg;url:http://127.0.0.1/files/none.jpg", 1, old);
        });
        type(d, R.id.et_remark, "mine");
        click(d, R.id.tvSend);
        // Retract shows only on the comment user 1 just sent. The older own comment and user 2's
        // fresh one have tv_delete hidden.
        assertEquals(View.GONE, row(rv(d), "old").findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, row(rv(d), "theirs").findViewById(R.id.tv_delete).getVisibility());
        tap(row(rv(d), "mine").findViewById(R.id.tv_delete));
        clickInDialog(d, "dialog", R.id.tv_ok);
        waitLog(id, "撤回了一条评论");
        // The picture entry is removed without a confirm dialog, and its deletion logs the file
        // name.
        tap(row(rv(d), "上传了图片").findViewById(R.id.tv_delete));
        waitLog(id, "删除了图片\"p.jpg\"");
        // Both the retracted comment and the picture entry are gone from the stored logs.
        assertEquals(false, logs(id).contains("mine") || logs(id).contains("type:pic"));
    }

    // ---- attachments and pictures ----

    @Test
    public void attachAFileAndAPhoto() throws Exception {
        TaskDetailModifyActivity d = detail(U1, "", t -> { });
        click(d, R.id.img_attach);
        // ll_top of the attach sheet asks for a file, which answer then supplies as a text file.
        clickInDialog(d, "dialog", R.id.ll_top);
        answer(d, "a.txt", "x".getBytes());
        waitLog(id, "type:attach;oriname:a.txt;url:http://");
        row(rv(d), "a.txt");
        click(d, R.id.img_attach);
        // ll_delete of the attach sheet leads to a second sheet tagged "camera", whose ll_delete
        // starts the photo request that answer supplies.
        clickInDialog(d, "dialog", R.id.ll_delete);
        clickInDialog(d, "camera", R.id.ll_delete);
        answer(d, "p.jpg", jpeg());
        waitLog(id, "type:pic;oriname:");
        // The header counts both the file and the photo.
        waitHead(d, R.id.tv_file_numer, "2");
    }

    @Test
    public void attachmentsOpenAsPicturesOrFilesAndAreDeleted() throws Exception {
        // Uploads real files, so the screens can download them from the returned URLs.
        String doc = TaskProbe.file(backend(), "r.txt", "report".getBytes());
        String pic = TaskProbe.file(backend(), "p.jpg", jpeg());
        TaskDetailModifyActivity d = detail(U1, "", t -> {
            log(t, "attach", "type:attach;oriname:r.txt;url:" + doc, 1, "2024-03-02 09:00:00");
            log(t, "pic", "type:pic;oriname:p.jpg;url:" + pic, 1, "2024-03-02 09:00:00");
        });
        waitHead(d, R.id.tv_file_numer, "2");
        TaskAnnexActivity annex = picker(head(d).findViewById(R.id.rl_file), TaskAnnexActivity.class);
        tap(row(rv(annex), "p.jpg"));
        // A picture opens the image viewer with its URL as the first entry of image_urls.
        assertEquals(pic, nextStarted().getStringArrayListExtra("image_urls").get(0));
        tap(row(rv(annex), "r.txt"));
        // A file is downloaded into FILE_ROOT_PATH and then opened with ACTION_VIEW, so its bytes
        // are checked on disk.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertEquals("report", new String(Files.readAllBytes(new File(Constant.FILE_ROOT_PATH, "r.txt").toPath())));
        tap(row(rv(annex), "r.txt").findViewById(R.id.tv_status));
        toast("删除成功");
        // The stored log text checked for a removed file is the same wording as for a picture.
        waitLog(id, "删除了图片\"r.txt\"");
        assertEquals(false, logs(id).contains("type:attach"));
        assertRows(rv(annex), "p.jpg");
    }

    @Test
    public void feedbackPhotosAreViewed() {
        String url = "http://127.0.0.1/files/f.jpg";
        // Feedback photos come from the task's certs array rather than from log entries.
        TaskDetailModifyActivity d = detail(U1, ",'certs':[{'url':'" + url + "','oriname':'f.jpg'}]", t -> { });
        waitHead(d, R.id.tv_feedback_numer, "1");
        tap(row(rv(picker(head(d).findViewById(R.id.rl_feedback), TaskPictureActivity.class)), "f.jpg"));
        assertEquals(url, nextStarted().getStringArrayListExtra("image_urls").get(0));
    }

    // ---- links ----

    @Test
    public void linkATaskToATaskADocAScheduleAndAModel() {
        String name = uniq("b");
        JsonObject b = board(name, "s0", "");
        long id = task(b, 0, "main", "");
        String other = uniq("t");
        long otherId = task(b, 0, other, "");
        String doc = uniq("doc");
        long docId = add("project_doc", "{'projectId':1,'title':'" + doc + "','builderId':1}").get("id").getAsLong();
        String meeting = uniq("meeting");
        long meetingId = add("schedule", "{'projectId':1,'title':'" + meeting + "','opened':true,'builderId':1,'participants':[1],"
                + "'from':'2024-03-01 09:00:00','to':'2024-03-01 10:00:00'}").get("id").getAsLong();
        TaskDetailModifyActivity d = openTask(U1, name, "main");
        // Each row gives the menu icon, the picker class and the row to pick. The linked-items
        // count in the header rises by one per link.
        Object[][] links = {{R.id.img_relink_task, RelinkTaskActivity.class, other}, {R.id.img_relink_doc, RelinkDocActivity.class, doc},
                {R.id.img_relink_schedule, RelinkScheduleActivity.class, meeting}, {R.id.img_relink_bim, RelinkBimActivity.class, "综合楼建筑模型"}};
        for (int i = 0; i < links.length; i++) {
            click(d, R.id.img_add_other);
            Activity screen = picker(d.findViewById((Integer) links[i][0]), (Class<? extends Activity>) links[i][1]);
            tap(row(rv(screen), (String) links[i][2]));
            click(screen, R.id.tv_sure);
            waitHead(d, R.id.tv_contact_numer, "" + (i + 1));
        }
        JsonObject t = stored(id);
        // A task link is stored on both tasks, while docs, schedules and the model are stored only
        // on this one; the model picked has id 1.
        assertEquals("[" + otherId + "]|[" + id + "]|[" + docId + "]|[" + meetingId + "]|[1]", t.get("tasks") + "|"
                + stored(otherId).get("tasks") + "|" + t.get("docs") + "|" + t.get("schedules") + "|" + t.get("bims"));
        waitLog(id, "type:task;size:1;names:" + other + ";ids:" + otherId);
        waitLog(id, "type:project_bim;size:1;names:综合楼建筑模型;ids:1");

        // once the task is gone the task picker has no list to confirm, and closes
        AppDriver.<BaseResponse<Task>>call(s -> RetrofitUtil.deleteTaskById((int) id, s));
        click(d, R.id.img_add_other);
        Activity gone = picker(d.findViewById(R.id.img_relink_task), RelinkTaskActivity.class);
        waitUntil(gone::isFinishing);
    }

    @Test
    public void linkedItemsOpenAndAreUnlinkedOnBothSides() {
        String name = uniq("b");
        JsonObject b = board(name, "s0", "");
        String doc = uniq("doc");
        long docId = add("project_doc", "{'projectId':1,'title':'" + doc + "','builderId':1}").get("id").getAsLong();
        long otherId = task(b, 0, "other", "");
        // Links are seeded on this task, and the reverse task link is set below so both sides
        // start linked.
        long id = task(b, 0, "main", ",'tasks':[" + otherId + "],'docs':[" + docId + "]");
        TaskProbe.set(backend(), "task", otherId, "tasks", "[" + id + "]");
        TaskDetailModifyActivity d = openTask(U1, name, "main");
        waitHead(d, R.id.tv_contact_numer, "2");
        TaskRelinkActivity links = picker(head(d).findViewById(R.id.rl_contact), TaskRelinkActivity.class);
        tap(row(rv(links), "other"));
        assertEquals((int) otherId, nextStarted().getIntExtra("taskId", 0));
        // a cancelled unlink keeps its link, also once another link is removed
        tap(row(rv(links), doc).findViewById(R.id.tv_status));
        clickInDialog(links, "dialog", R.id.tv_cancel);
        tap(row(rv(links), "other").findViewById(R.id.tv_status));
        clickInDialog(links, "dialog", R.id.tv_ok);
        waitLog(id, "取消了关联任务\"other\"");
        // Unlinking a task clears the link on both tasks.
        assertEquals("[]|[]", stored(id).get("tasks") + "|" + stored(otherId).get("tasks"));
        // The doc link survived the earlier cancel and the task unlink, and is removed now.
        tap(row(rv(links), doc).findViewById(R.id.tv_status));
        clickInDialog(links, "dialog", R.id.tv_ok);
        waitLog(id, "取消了关联文档\"" + doc + "\"");
        assertEquals("[]", stored(id).get("docs").toString());
    }

    // ---- favourite, archive, hidden updates ----

    @Test
    public void favouriteAndArchiveFromTheMoreSheet() {
        TaskDetailModifyActivity d = detail("13800000002", "", t -> { });
        // Each step gives the label expected on the more sheet and the toast expected after it.
        // The first two steps use the favourite entry, and the last two the archive entry, which
        // also asks for a confirm and logs.
        String[][] steps = {{"收藏", "收藏成功"}, {"取消收藏", "已取消收藏"}, {"归档", "归档了任务"}, {"取消归档", "取消了任务归档"}};
        for (int i = 0; i < steps.length; i++) {
            click(d, R.id.img_add);
            assertEquals(steps[i][0], text(lastDialog(d), i < 2 ? R.id.tv_edit : R.id.tv_delete));
            clickInDialog(d, "task", i < 2 ? R.id.ll_top : R.id.ll_delete);
            if (i >= 2) {
                clickInDialog(d, "dialog", R.id.tv_ok);
                waitLog(id, steps[i][1]);
            }
            toast(steps[i][1]);
            String table = i < 2 ? "favorite_task" : "task_archive";
            // 1 after favouriting or archiving (even i), 0 after undoing it. For example, i = 2
            // expects one archive row and i = 3 none.
            int n = 1 - i % 2;
            waitUntil(() -> TaskProbe.where(backend(), table, "taskId", id).size() == n);
        }
    }

    @Test
    public void automaticEntriesAreHiddenAndShownAgain() {
        TaskDetailModifyActivity d = detail("13800000003", "", t -> {
            log(t, "updatetask", "将状态改为\ts0", 1, "2024-03-01 09:00:00");
            log(t, "comment", comment("c1"), 1, "2024-03-01 10:00:00");
        });
        row(rv(d), "将状态改为");
        tap(head(d).findViewById(R.id.cb));
        // Calling rows lays the list out before has searches it. The automatic status entry
        // disappears while the comment stays.
        waitUntil(() -> rows(rv(d)) != null && !has(rv(d), "将状态改为") && has(rv(d), "c1"));
        // The choice is stored both as the user's hideTrends in the backend and in local shared
        // preferences under hideLog.
        assertEquals("true|true", Probe.user(backend(), 3).get("hideTrends") + "|" + SPUtils.getSharedBooleanData(d, "hideLog"));
        tap(head(d).findViewById(R.id.cb));
        row(rv(d), "将状态改为");
        // Ticking again restores the entries and sets hideTrends back to false.
        assertEquals("false", Probe.user(backend(), 3).get("hideTrends").toString());
    }
}
