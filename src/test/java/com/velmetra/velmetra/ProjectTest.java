/*
 * Tests the project screens under Robolectric against records seeded with ProjectProbe.put and
 * read back with Probe.get and ProjectProbe.find. A typical test seeds projects, logs a user in
 * with home, waits for the project tab's list, and walks from a row into the workspace
 * ProjectNaviModifyActivity. From there it reaches drawer entries (img_add, then an item), the
 * settings screen and the people page. Screens the app starts for a result are created by hand
 * from the Intent returned by nextStarted, and their results are replayed with receiveResult.
 * Lists are laid out on demand before each text search, so the searches see bound rows.
 */
package com.velmetra.velmetra;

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

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.backend.ProjectProbe;
import com.velmetra.backend.Probe;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.ui.project.activity.AddContactManActivity;
import com.velmetra.velmetra.ui.project.activity.AddJoinManActivity;
import com.velmetra.velmetra.ui.project.activity.ChoseHeadManActivity;
import com.velmetra.velmetra.ui.project.activity.ChoseTimeActivity;
import com.velmetra.velmetra.ui.project.activity.NewProjectActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectNaviModifyActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectOverviewActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectSettingActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectStatisticsActivity;
import com.velmetra.velmetra.ui.project.activity.TaskDetailModifyActivity;
import com.velmetra.velmetra.ui.project.activity.TaskDoneListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The project list, creating, the workspace and its drawer, settings, members, contacts. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

    /**
     * JUnit runs this after each test, even one whose assertion failed.
     */
    @After
    public void settle() {
        AppDriver.settle();
    }

    /** A project in the stand-in, built by one user (its statistics admin) with the given members. */
    private static int project(String name, int builder, String members, String more) {
        // The JSON is built by concatenation, so `more` must be empty or start with a comma. For
        // example, project("x", 2, "2,3", "") stores participants [2,3] and statistics [2].
        // Returns the new record's id.
        return ProjectProbe.put(backend(), "project", "{\"name\":\"" + name + "\",\"builderId\":" + builder
                + ",\"buildTime\":\"2024-03-01 10:00:00\",\"participants\":[" + members + "],\"statistics\":["
                + builder + "]" + more + "}").get("id").getAsInt();
    }

    /** Logs user n (13800000001..05) in, in place of whoever was logged in, and returns the main screen. */
    private static MainActivity home(int user) {
        // Clearing isLogin makes login run the real login again instead of skipping it, so a
        // second call switches users; the digit 1 to 5 becomes the last digit of the login phone.
        SPUtils.setSharedBooleanData(RuntimeEnvironment.getApplication(), "isLogin", false);
        return login("1380000000" + user, "123456");
    }

    private static JsonObject stored(int id) {
        // Reads the stored project again each time, so the values are current after a screen has
        // changed them.
        return Probe.get(backend(), "project", id);
    }

    private static String field(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The project id of the workspace that the app opened next. */
    private static int openedWorkspace() {
        // Consumes the next started Intent and checks that it targets the workspace.
        Intent next = nextStarted();
        assertEquals(ProjectNaviModifyActivity.class.getName(), next.getComponent().getClassName());
        // Returns 0 when the Intent carries no projectId.
        return next.getIntExtra("projectId", 0);
    }

    /** Lays the list out and returns the text view showing the text, or null. */
    private static TextView shown(View list, String text) {
        // The list is laid out with a height of 8000 before the search, so rows far down are bound
        // too.
        AppDriver.layOut(list, 8000);
        return findText(list, text);
    }

    private static void clickRow(RecyclerView rv, String text) {
        // The match is looked up again after the wait because the lambda keeps only a boolean.
        waitUntil(() -> shown(rv, text) != null);
        View v = shown(rv, text);
        // The matching text view is often not clickable itself, so this climbs to the nearest
        // clickable ancestor, normally the row.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the project tab, once its first load has come in. */
    private static RecyclerView projectList(MainActivity main) {
        // Tab 0 is the project list.
        RecyclerView rv = tab(main, 0).getView().findViewById(R.id.rv);
        // The item count includes group headers, so this only shows that the first load has
        // arrived.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void projectTabGroupsMyProjectsAndARowOpensTheWorkspace() {
        // User 2 owns the first project and is a member of the second; the third has only user 3
        // and must not be listed.
        int mine = project("李娜负责的楼", 2, "2,3", "");
        project("李娜参与的楼", 3, "3,2", "");
        project("别人的楼", 3, "3", "");
        RecyclerView rv = projectList(home(2));
        waitUntil(() -> shown(rv, "李娜负责的楼") != null && shown(rv, "李娜参与的楼") != null);
        assertNotNull(shown(rv, "我负责的项目"));
        assertNotNull(shown(rv, "我参与的项目"));
        // A project the user is not a member of is not shown at all.
        assertNull(shown(rv, "别人的楼"));

        clickRow(rv, "李娜负责的楼");
        assertEquals(mine, openedWorkspace());
    }

    @Test
    public void drawerSwitchesTheListToArchivedProjectsAndToTheRecycleBin() {
        project("开着的仓库", 2, "2", "");
        // Archived and locked projects are left out of the normal list and are reached through the
        // drawer entries of the main screen.
        project("归档的库房", 2, "2", ",\"archived\":true");
        project("回收的车库", 3, "2,3", ",\"locked\":true");
        MainActivity main = home(2);
        RecyclerView rv = projectList(main);
        waitUntil(() -> shown(rv, "开着的仓库") != null);
        assertNull(shown(rv, "归档的库房"));

        // The archived entry swaps the same list's contents, so the rv found earlier is searched
        // again.
        click(main, R.id.tv_project_archived);
        waitUntil(() -> shown(rv, "归档的库房") != null);
        assertNotNull(shown(rv, "已归档的项目"));
        assertNull(shown(rv, "开着的仓库"));

        // Locked projects appear under the recycle-bin heading, and archived ones leave the list.
        click(main, R.id.tv_project_recycle);
        waitUntil(() -> shown(rv, "回收的车库") != null);
        assertNotNull(shown(rv, "回收站中的项目"));
        assertNull(shown(rv, "归档的库房"));
    }

    /** Picks a row by its text in the list of the bottom sheet shown under the tag. */
    private static void pick(FragmentActivity activity, String text) {
        // The sheet is found by the fixed tag "dialog".
        ListView lv = dialogView(activity, "dialog").findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter() != null && shown(lv, text) != null);
        // Only rows that are laid out are searched, and the first match is clicked; when nothing
        // matches, nothing is clicked.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (findText(lv.getChildAt(i), text) != null) {
                lv.performItemClick(lv.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    /** Opens the date picker from a row of the form, picks the day and hands the result back. */
    private static void date(Activity form, int row, int y, int m, int d) {
        // Like the leave picker, without an hour; the month is 1-based, so (2025, 1, 1) is stored
        // as "2025-01-01".
        click(form, row);
        Intent request = nextStarted();
        ChoseTimeActivity picker = open(ChoseTimeActivity.class, request);
        ((CalendarView) picker.findViewById(R.id.calendarView)).scrollToCalendar(y, m, d);
        click(picker, R.id.tv_sure);
        // The result is handed back to the form as if the system had delivered it.
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void newProjectFromThePlusSheetIsStoredWithItsPhotoAndMeAsMember() throws Exception {
        // User 3 creates the project, so the assertion below expects builderId 3 and user 3 alone
        // as member and statistics viewer.
        MainActivity main = home(3);
        tab(main, 0).getView().findViewById(R.id.img_add).performClick();
        clickInDialog(main, "dialog", R.id.tv_new_project);
        NewProjectActivity form = openNext(NewProjectActivity.class);
        // Checks run in order: the name first, then the category.
        click(form, R.id.tv_submit);
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_name, "滨江体育馆");
        click(form, R.id.tv_submit);
        assertEquals("请选择项目类别", ShadowToast.getTextOfLatestToast());

        click(form, R.id.rl_category);
        pick(form, "学校");
        click(form, R.id.rl_location);
        pick(form, "上海");
        date(form, R.id.rlStartTime, 2025, 3, 1);
        // An end before the start is refused by toast; moving the start earlier afterwards makes
        // the range valid.
        date(form, R.id.rlEndTime, 2025, 2, 1);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        date(form, R.id.rlStartTime, 2025, 1, 1);
        type(form, R.id.etBudget, "300");
        type(form, R.id.et_progress, "方案");
        type(form, R.id.et_code, "BJ-7");

        // Granting both permissions first means the picture tap opens the chooser directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView gv = form.findViewById(R.id.gv);
        // Cell 0 of the picture grid opens the chooser dialog.
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.img_pic).performClick();
        clickInDialog(form, "camera", R.id.ll_delete);
        Intent album = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.jpg");
        // The JPEG is written with ImageIO on the JVM rather than through an Android Bitmap.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));

        // A valid submit stores the project and opens its workspace, whose id is read from the
        // started Intent.
        click(form, R.id.tv_submit);
        JsonObject p = stored(openedWorkspace());
        // The chosen category is stored as id 4 and the city as regionId 2, while the budget and
        // stage keep the text that was typed.
        assertEquals("滨江体育馆 BJ-7 3 4 2 300 方案 [3] [3]", field(p, "name") + " " + field(p, "code") + " "
                + p.get("builderId") + " " + p.getAsJsonArray("categories").get(0).getAsJsonObject().get("id") + " " + p.get("regionId") + " "
                + field(p, "budget") + " " + field(p, "stage") + " " + p.get("participants") + " " + p.get("statistics"));
        assertTrue(field(p, "startDate").startsWith("2025-01-01") && field(p, "estimatedEndDate").startsWith("2025-02-01"));
        assertTrue(p.getAsJsonArray("pics").get(0).getAsJsonObject().get("url").getAsString().startsWith("http://"));
    }

    /** Logs in and opens a project's workspace from its row in the project tab. */
    private static ProjectNaviModifyActivity openWorkspace(int user, String name) {
        // Logs the user in again each time, so the caller gets that user's view of the project.
        return fromList(projectList(home(user)), name);
    }

    private static ProjectNaviModifyActivity fromList(RecyclerView rv, String name) {
        clickRow(rv, name);
        // The pager adapter is set only after the project loads.
        ProjectNaviModifyActivity w = openNext(ProjectNaviModifyActivity.class);
        waitUntil(() -> ((ViewPager) w.findViewById(R.id.vp)).getAdapter() != null);
        // the member list's load also posts the project to the workspace: let it land first
        waitUntil(() -> list(peoplePage(w), "mJoinManFragment") != null
                && list(peoplePage(w), "mJoinManFragment").getAdapter().getItemCount() > 0);
        return w;
    }

    private static <T extends Activity> T fromDrawer(ProjectNaviModifyActivity w, int item, Class<T> cls) {
        // img_add opens the workspace drawer, and the item then starts its screen.
        click(w, R.id.img_add);
        click(w, item);
        return openNext(cls);
    }

    @Test
    public void workspaceShowsTheFiveTabsToMembersAndTurnsOthersAway() {
        // User 2 is a member, not the owner.
        project("会展中心", 3, "3,2", "");
        ProjectNaviModifyActivity w = openWorkspace(2, "会展中心");
        assertEquals("会展中心", text(w, R.id.tv_title));
        assertEquals(5, ((TabLayout) w.findViewById(R.id.tablayout)).getTabCount());
        // The overview's edit button is hidden from a member who is not the owner.
        ProjectOverviewActivity o = fromDrawer(w, R.id.ll_personal, ProjectOverviewActivity.class);
        assertEquals(View.GONE, o.findViewById(R.id.img_add).getVisibility());

        // The workspace is opened directly for a project the user is not in, so nothing in the
        // list filters it out first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectNaviModifyActivity.class);
        intent.putExtra("projectId", project("不让进的项目", 3, "3", ""));
        ProjectNaviModifyActivity other = open(ProjectNaviModifyActivity.class, intent);
        waitUntil(other::isFinishing);
        assertEquals("您已不在该项目中", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The project id is compared as a string; null means no favorite record exists.
     */
    private static JsonObject star(String project) {
        return ProjectProbe.find(backend(), "favorite", "projectId", project);
    }

    @Test
    public void starInTheWorkspaceIsStoredAndShowsInTheStarredGroup() {
        // The id is kept as a string because star() matches it in that form.
        String id = String.valueOf(project("星标写字楼", 3, "3,2", ""));
        RecyclerView rv = projectList(home(2));
        ProjectNaviModifyActivity w = fromList(rv, "星标写字楼");
        // Each tap on img_collect toggles the favorite.
        click(w, R.id.img_collect);
        waitUntil(() -> star(id) != null);
        assertEquals(2, star(id).get("userId").getAsInt());
        // The project list opened earlier picks up the change and shows the starred group.
        waitUntil(() -> shown(rv, "星标项目") != null);

        // Tapping again removes the record and the group.
        click(w, R.id.img_collect);
        waitUntil(() -> star(id) == null);
        waitUntil(() -> shown(rv, "星标项目") == null);
    }

    @Test
    public void overviewShowsTheProjectAndItsOwnerEditsIt() {
        // Region 1 shows as "北京" and category 4 as "学校"; the area "8000" is shown with two
        // decimals.
        project("图书馆", 2, "2,3", ",\"regionId\":1,\"categories\":[{\"id\":4}],\"area\":\"8000\","
                + "\"startDate\":\"2024-05-01 00:00:00\",\"budget\":\"120\",\"memo\":\"旧的简介\"");
        ProjectNaviModifyActivity w = openWorkspace(2, "图书馆");
        ProjectOverviewActivity o = fromDrawer(w, R.id.ll_personal, ProjectOverviewActivity.class);
        assertEquals("图书馆 北京 学校 8000.00平方米 2024-05-01 旧的简介", text(o, R.id.tv_project_name) + " "
                + text(o, R.id.tv_project_location) + " " + text(o, R.id.tv_project_category) + " "
                + text(o, R.id.tv_project_sq) + " " + text(o, R.id.tvStartTime) + " " + text(o, R.id.tv_project_introduce));

        // The owner sees the edit button, which opens the creation form filled with the stored
        // values.
        click(o, R.id.img_add);
        NewProjectActivity form = openNext(NewProjectActivity.class);
        waitUntil(() -> "图书馆".equals(text(form, R.id.et_name)));
        assertEquals("学校", text(form, R.id.tv_category));
        type(form, R.id.et_name, "市图书馆");
        type(form, R.id.et_introduction, "新的简介");
        click(form, R.id.tv_submit);
        JsonObject p = stored(openedWorkspace());
        // Only the edited fields change: region 1 and participants [2,3] stay as seeded.
        assertEquals("市图书馆 新的简介 1 [2,3]", field(p, "name") + " " + field(p, "memo") + " " + p.get("regionId")
                + " " + p.get("participants"));
    }

    @Test
    public void ownerSeesStatisticsAndGrantsAMemberWhoThenSeesThemToo() {
        // User 3 builds the project and so is its only statistics viewer; user 2 is a plain
        // member.
        int id = project("统计大楼", 3, "3,2", "");
        ProjectNaviModifyActivity w = openWorkspace(2, "统计大楼");
        // The statistics drawer entry is hidden from a member without the right.
        assertEquals(View.GONE, w.findViewById(R.id.llStatistics).getVisibility());

        w = openWorkspace(3, "统计大楼");
        // The builder is in statistics, so the entry shows.
        assertEquals(View.VISIBLE, w.findViewById(R.id.llStatistics).getVisibility());
        ProjectStatisticsActivity stats = fromDrawer(w, R.id.llStatistics, ProjectStatisticsActivity.class);
        WebView web = (WebView) ((ViewGroup) stats.findViewById(R.id.fl)).getChildAt(0);
        // The web view is the first child of fl, and its URL carries a token and ends with this
        // project's id.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Constant.STATISTICS_URL + "/statistics?token=") && url.endsWith("&projectId=" + id));

        // The grant screen reuses AddJoinManActivity with its own title.
        clickText(stats, "查看权限");
        AddJoinManActivity grant = openNext(AddJoinManActivity.class);
        assertEquals("查看权限", text(grant, R.id.tv_title));
        RecyclerView rv = grant.findViewById(R.id.rv);
        waitUntil(() -> shown(rv, "已设置人员") != null);
        clickRow(rv, "李娜");
        click(grant, R.id.tv_sure);
        // The granted member is appended after the builder in statistics.
        waitUntil(() -> stored(id).get("statistics").toString().equals("[3,2]"));

        ProjectNaviModifyActivity member = openWorkspace(2, "统计大楼");
        waitUntil(() -> member.findViewById(R.id.llStatistics).getVisibility() == View.VISIBLE);
    }

    private static JsonObject task(int project, String name, String status) {
        // Builder 3, a fixed completion time and a deadline far in the future; only the status and
        // name differ between calls.
        return ProjectProbe.put(backend(), "task", "{\"name\":\"" + name + "\",\"projectId\":" + project
                + ",\"taskStatus\":\"" + status + "\",\"builderId\":3,\"completeTime\":\"2024-03-05 10:00:00\","
                + "\"deadline\":\"2100-01-01 00:00:00\"}");
    }

    @Test
    public void drawerListsTheCompletedTasksAndTheArchivedTasks() {
        int id = project("任务楼", 3, "3,2", "");
        // One completed task, one still running, and one running task that is also archived.
        JsonObject done = task(id, "已经完成的任务", "completed");
        task(id, "还在进行的任务", "processing");
        JsonObject gone = task(id, "归档了的任务", "processing");
        // A task_archive record pointing at the task is what moves it to the recycle bin list.
        ProjectProbe.put(backend(), "task_archive", "{\"taskId\":" + gone.get("id") + ",\"archiveTime\":\"2024-03-06 10:00:00\"}");
        ProjectNaviModifyActivity w = openWorkspace(2, "任务楼");

        // The same activity class serves both drawer lists; the title tells them apart.
        TaskDoneListActivity finished = fromDrawer(w, R.id.ll_finish_task, TaskDoneListActivity.class);
        assertEquals("已完成的任务", text(finished, R.id.tv_title));
        RecyclerView rv = finished.findViewById(R.id.rv);
        waitUntil(() -> shown(rv, "已经完成的任务") != null);
        // An archived task is left out of the completed list.
        assertNull(shown(rv, "归档了的任务"));
        clickRow(rv, "已经完成的任务");
        Intent detail = nextStarted();
        assertEquals(TaskDetailModifyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(done.get("id").getAsInt(), detail.getIntExtra("taskId", 0));

        // The recycle bin lists archived tasks and leaves out running tasks that are not archived.
        TaskDoneListActivity archived = fromDrawer(w, R.id.ll_recycle_bin_task, TaskDoneListActivity.class);
        assertEquals("任务回收站", text(archived, R.id.tv_title));
        RecyclerView rv2 = archived.findViewById(R.id.rv);
        waitUntil(() -> shown(rv2, "归档了的任务") != null);
        assertNull(shown(rv2, "还在进行的任务"));
    }

    private static ProjectSettingActivity settings(int user, String name) {
        // Logs in, opens the workspace and then its settings, in that order.
        return fromDrawer(openWorkspace(user, name), R.id.ll_pro_setting, ProjectSettingActivity.class);
    }

    /** Taps an entry of the settings, confirms in the dialog and waits for the screen to close. */
    private static void confirm(ProjectSettingActivity s, int entry) {
        // Each settings action asks for confirmation in the "dialog" fragment and then closes the
        // screen.
        click(s, entry);
        clickInDialog(s, "dialog", R.id.tv_ok);
        waitUntil(s::isFinishing);
    }

    @Test
    public void ownerArchivesAndUnarchivesAndMovesToTheRecycleBinAndRestores() {
        // User 2 owns this project.
        int id = project("可归档的楼", 2, "2,3", "");
        ProjectSettingActivity s = settings(2, "可归档的楼");
        // The cancel-archive entry shows only for an archived project.
        assertEquals(View.GONE, s.findViewById(R.id.tv_file_cancel).getVisibility());
        confirm(s, R.id.tv_place_on_file);
        assertEquals("项目已归档", ShadowToast.getTextOfLatestToast());
        assertTrue(stored(id).get("archived").getAsBoolean());

        MainActivity main = home(2);
        RecyclerView rv = projectList(main);
        click(main, R.id.tv_project_archived);
        // The archived project can now be opened only through the archived list.
        ProjectNaviModifyActivity w = fromList(rv, "可归档的楼");
        s = fromDrawer(w, R.id.ll_pro_setting, ProjectSettingActivity.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_file_cancel).getVisibility());
        confirm(s, R.id.tv_file_cancel);
        assertEquals("已取消归档", ShadowToast.getTextOfLatestToast());
        assertFalse(stored(id).get("archived").getAsBoolean());
        // Cancelling the archive also closes the workspace it was opened from.
        assertTrue(w.isFinishing());

        s = settings(2, "可归档的楼");
        // Deleting moves the project to the recycle bin by setting locked, not by removing the
        // record.
        confirm(s, R.id.tv_delete_file);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(stored(id).get("locked").getAsBoolean());

        main = home(2);
        rv = projectList(main);
        // A locked project is opened from the recycle-bin list, and its settings offer the restore
        // entry.
        click(main, R.id.tv_project_recycle);
        s = fromDrawer(fromList(rv, "可归档的楼"), R.id.ll_pro_setting, ProjectSettingActivity.class);
        confirm(s, R.id.tv_delete_cancel);
        assertEquals("项目已恢复", ShadowToast.getTextOfLatestToast());
        assertFalse(stored(id).get("locked").getAsBoolean());
    }

    @Test
    public void onlyTheOwnerChangesTheStateAndAMemberLeaves() {
        int id = project("成员要走的楼", 3, "3,2", "");
        // User 2 is a member here, not the owner.
        ProjectSettingActivity s = settings(2, "成员要走的楼");
        // A member's tap is refused by toast before any dialog is shown.
        click(s, R.id.tv_place_on_file);
        assertEquals("只有项目负责人才能归档项目", ShadowToast.getTextOfLatestToast());
        click(s, R.id.rl_head);
        assertEquals("只有项目负责人才能移交负责人", ShadowToast.getTextOfLatestToast());
        // The record never gets an archived field.
        assertFalse(stored(id).has("archived"));

        // A member can leave, which takes them out of participants.
        confirm(s, R.id.tv_exit_project);
        assertEquals("已退出项目", ShadowToast.getTextOfLatestToast());
        assertEquals("[3]", stored(id).get("participants").toString());

        // The owner tries the same exit; after confirming, the screen stays open and the owner is
        // unchanged.
        s = settings(3, "成员要走的楼");
        click(s, R.id.tv_exit_project);
        clickInDialog(s, "dialog", R.id.tv_ok);
        assertFalse(s.isFinishing());
        assertEquals(3, stored(id).get("builderId").getAsInt());
    }

    @Test
    public void ownerHandsTheProjectToAnotherMember() {
        // User 3 owns the project, and users 2 and 5 are members.
        int id = project("要转交的楼", 3, "3,2,5", "");
        ProjectSettingActivity s = settings(3, "要转交的楼");
        click(s, R.id.rl_head);
        Intent request = nextStarted();
        // The chooser is opened from the Intent settings started, so its result can be routed
        // back.
        ChoseHeadManActivity chose = open(ChoseHeadManActivity.class, request);
        RecyclerView rv = chose.findViewById(R.id.rv);
        waitUntil(() -> shown(rv, "陈静") != null);
        // The current owner is not offered as a choice.
        assertNull(shown(rv, "王强"));
        clickRow(rv, "陈静");
        click(chose, R.id.tv_sure);
        shadowOf(s).receiveResult(request, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
        waitUntil(s::isFinishing);
        assertEquals("负责人移交成功", ShadowToast.getTextOfLatestToast());
        JsonObject p = stored(id);
        assertEquals(5, p.get("builderId").getAsInt());
        // The former owner stays among the participants after the handover.
        assertTrue(p.get("participants").toString().contains("3"));
    }

    private static Fragment peoplePage(ProjectNaviModifyActivity w) {
        // Index 4 is the fifth tab, the people page.
        return ((FragmentStatePagerAdapter) ((ViewPager) w.findViewById(R.id.vp)).getAdapter()).getItem(4);
    }

    /** Selects the people page of the workspace and returns one of its two lists. */
    private static RecyclerView people(ProjectNaviModifyActivity w, String list) {
        ((TabLayout) w.findViewById(R.id.tablayout)).getTabAt(4).select();
        // Selecting the tab and draining the looper lets the page create its child lists.
        shadowOf(Looper.getMainLooper()).idle();
        return list(peoplePage(w), list);
    }

    private static RecyclerView list(Fragment page, String tag) {
        // The two lists are child fragments of the people page, found by tag.
        Fragment list = page.getChildFragmentManager().findFragmentByTag(tag);
        // Returns null while the fragment or its view does not exist yet, so callers can poll for
        // it.
        return list == null || list.getView() == null ? null : list.getView().findViewById(R.id.rv);
    }

    @Test
    public void membersAreAddedFromThePeoplePage() {
        // User 2 owns the project, and user 3 is already a member.
        int id = project("加人的楼", 2, "2,3", "");
        ProjectNaviModifyActivity w = openWorkspace(2, "加人的楼");
        RecyclerView members = people(w, "mJoinManFragment");
        // The member list shows user 3 but not user 5, who is added below.
        waitUntil(() -> shown(members, "王强") != null);
        assertNull(shown(members, "陈静"));
        click(w, R.id.tv_search);
        AddJoinManActivity add = openNext(AddJoinManActivity.class);
        RecyclerView rv = add.findViewById(R.id.rv);
        waitUntil(() -> shown(rv, "陈静") != null);
        // Tapping the owner's own row is refused, so the owner stays selected.
        clickRow(rv, "李娜");
        assertEquals("不能移除项目负责人", ShadowToast.getTextOfLatestToast());
        clickRow(rv, "陈静");
        click(add, R.id.tv_sure);
        waitUntil(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The new member is appended after the existing ones.
        assertEquals("[2,3,5]", stored(id).get("participants").toString());
        waitUntil(() -> shown(members, "陈静") != null);
    }

    @Test
    public void contactsAreAddedAndEditedFromThePeoplePage() {
        // User 2 is the only member.
        int id = project("有联系人的楼", 2, "2", "");
        ProjectNaviModifyActivity w = openWorkspace(2, "有联系人的楼");
        RecyclerView contacts = people(w, "mContactManFragment");
        // Switching the people page to contacts makes tv_search open the contact form instead of
        // the member picker.
        peoplePage(w).getView().findViewById(R.id.rb_contact_man).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(w, R.id.tv_search);
        AddContactManActivity add = openNext(AddContactManActivity.class);
        // An empty form is stopped at the name check.
        click(add, R.id.tv_submit);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_company_name, "宏达施工");
        type(add, R.id.et_name, "周工");
        type(add, R.id.et_position, "项目经理");
        type(add, R.id.et_number, "13900000000");
        click(add, R.id.tv_submit);
        waitUntil(add::isFinishing);
        JsonObject c = ProjectProbe.find(backend(), "projectcontact", "name", "周工");
        // The contact is stored with this project's id and the typed phone number.
        assertEquals(id + " 13900000000", c.get("projectId") + " " + field(c, "mobile"));

        waitUntil(() -> shown(contacts, "周工") != null);
        assertNotNull(shown(contacts, "宏达施工"));
        // Tapping a contact row opens the same form, filled in for editing.
        clickRow(contacts, "周工");
        AddContactManActivity edit = openNext(AddContactManActivity.class);
        assertEquals("项目经理", text(edit, R.id.et_position));
        type(edit, R.id.et_position, "总工");
        click(edit, R.id.tv_submit);
        // The position field is stored under "role"; the edit updates the same record, found again
        // by its id.
        waitUntil(() -> "总工".equals(field(Probe.get(backend(), "projectcontact", c.get("id").getAsLong()), "role")));
    }
}
