/*
 * Drives the project search screen end to end under Robolectric. Each test logs in through
 * AppDriver, creates its data on the backend with RetrofitUtil calls, opens ProjectSearchActivity
 * from a main tab, and then types, presses the search key and taps rows as a user would. Results
 * and the history list load off the main thread, so checks poll through waitUntil. The helpers
 * shown, tap and opened lay out the RecyclerView again and walk the view tree to reach rows. Names
 * carry a unique suffix so matches from other tests or runs cannot get in, and the history and
 * link-record checks read the local DaoUtils store directly.
 */
package com.velmetra.velmetra;

import static com.velmetra.velmetra.AppDriver.call;
import static com.velmetra.velmetra.AppDriver.click;
import static com.velmetra.velmetra.AppDriver.findText;
import static com.velmetra.velmetra.AppDriver.login;
import static com.velmetra.velmetra.AppDriver.nextStarted;
import static com.velmetra.velmetra.AppDriver.openNext;
import static com.velmetra.velmetra.AppDriver.tab;
import static com.velmetra.velmetra.AppDriver.type;
import static com.velmetra.velmetra.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.BimModel;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.bean.RelinkRecored;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.db.search.DaoUtils;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectBimDetailActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectDocDetailActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectNaviModifyActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectSearchActivity;
import com.velmetra.velmetra.ui.project.activity.TaskDetailModifyActivity;
import com.velmetra.velmetra.ui.schedule.activity.ScheduleDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The search screen by type, its results, starring, and the local histories. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void eachKindIsFoundFromTheTabsAndItsResultOpens() {
        MainActivity main = login("13800000001", "123456");
        // Every created item's name starts with this word, so one typed word matches the project,
        // task, schedule, doc and model, each under its own kind.
        String word = unique("搜");
        Project project = new Project();
        project.name = word + "项目";
        // AppDriver.call hands the lambda a subscriber and returns what the request delivered; the
        // id the backend assigned is what the opened screen's intent must carry.
        int projectId = AppDriver.<BaseResponse<Project>>call(s -> RetrofitUtil.postProject(project, s)).data.id;
        String taskId = task(word + "任务").id;
        Schedule schedule = new Schedule();
        schedule.title = word + "日程";
        schedule.projectId = 1L;
        schedule.from = "2099-01-05 09:00";
        schedule.to = "2099-01-05 10:00";
        schedule.participants = new ArrayList<>();
        // Schedule and task ids come back as strings, while their detail screens get int extras,
        // so the later asserts compare against "" + the int extra.
        String scheduleId = AppDriver.<BaseResponse<Schedule>>call(s -> RetrofitUtil.postSchedule(schedule, s)).data.id;
        ProjectDoc doc = new ProjectDoc();
        doc.title = word + "文档";
        doc.projectId = 1;
        int docId = AppDriver.<BaseResponse<ProjectDoc>>call(s -> RetrofitUtil.postProjectDoc(doc, s)).data.id;
        BimModel model = new BimModel();
        model.name = word + "模型";
        model.projectId = 1;
        model.bimStatus = "success";
        int bimId = AppDriver.<BaseResponse<BimModel>>call(s -> RetrofitUtil.postBimModel(model, s)).data.id;

        // Tabs 1 and 2 have their own search buttons; only the intent they start is checked, and
        // nextStarted consumes it so it does not disturb openSearch below.
        for (int i : new int[]{1, 2}) {
            tab(main, i).getView().findViewById(R.id.tv_search).performClick();
            assertEquals(ProjectSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        ProjectSearchActivity search = openSearch(main);
        RecyclerView rv = search.findViewById(R.id.rv);
        type(search, R.id.et_search_title, word);
        // No kind button is clicked before this first search, so the test relies on project
        // results being shown by default.
        search(search);
        assertEquals(projectId, opened(rv, word + "项目", ProjectNaviModifyActivity.class).getIntExtra("projectId", 0));
        // No search key is pressed after switching kind, so each kind button is expected to run
        // the search again for the word already in the box.
        click(search, R.id.rb_task);
        assertEquals(taskId, "" + opened(rv, word + "任务", TaskDetailModifyActivity.class).getIntExtra("taskId", 0));
        click(search, R.id.rb_schedule);
        assertEquals(scheduleId, "" + opened(rv, word + "日程", ScheduleDetailActivity.class).getIntExtra("scheduleId", 0));
        click(search, R.id.rb_doc);
        assertEquals(docId, opened(rv, word + "文档", ProjectDocDetailActivity.class).getIntExtra("docId", 0));
        click(search, R.id.rb_Bim);
        assertEquals(bimId, opened(rv, word + "模型", ProjectBimDetailActivity.class).getIntExtra("bimId", 0));
        // The phone number is only typed, and clicking the people kind runs the search; the row is
        // then found by that number.
        type(search, R.id.et_search_title, "13800000002");
        click(search, R.id.rb_people);
        shown(rv, "13800000002");

        // The added suffix matches nothing, so the empty view must become visible.
        type(search, R.id.et_search_title, word + "无此人");
        search(search);
        nothingFound(search);
    }

    @Test
    public void aProjectIsStarredFromTheResultsOnce() {
        MainActivity main = login("13800000001", "123456");
        Project project = new Project();
        project.name = unique("星标项目");
        AppDriver.<BaseResponse<Project>>call(s -> RetrofitUtil.postProject(project, s));
        ProjectSearchActivity search = openSearch(main);
        type(search, R.id.et_search_title, project.name);
        search(search);
        // shown returns the whole row, so the star is looked up inside the row of this project
        // only.
        View star = shown(search.findViewById(R.id.rv), project.name).findViewById(R.id.img_collect);
        star.performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's own record is read back to prove the star was saved there, not just shown
        // as a toast.
        List<Project> found = AppDriver.<List<Project>>call(s -> RetrofitUtil.getProjectByName(byName(project.name), s));
        assertTrue(found.get(0).favorite);
        // A second tap on the same star must give the already-starred toast instead of starring
        // twice.
        star.performClick();
        waitUntil(() -> "已收藏该项目".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void historyIsSavedOnEachSearchReusedByATapAndCleared() {
        String first = unique("幕墙");
        String second = unique("节点");
        MainActivity main = login("13800000001", "123456");
        task(first + "任务");
        ProjectSearchActivity search = openSearch(main);
        RecyclerView rv = search.findViewById(R.id.rv);
        type(search, R.id.et_search_title, first);
        search(search);
        // The only item named first is a task, so the project kind (the default) finds nothing
        // until the task kind is chosen.
        nothingFound(search);
        click(search, R.id.rb_task);
        shown(rv, first + "任务");
        type(search, R.id.et_search_title, second);
        search(search);
        nothingFound(search);
        // first is searched a second time; the check below expects still only two history entries,
        // so a repeated word is not stored twice, and first's tag is the kind it was searched
        // under.
        type(search, R.id.et_search_title, first);
        search(search);
        shown(rv, first + "任务");
        waitUntil(() -> DaoUtils.queryAll().size() == 2 && "任务".equals(DaoUtils.queryByName(first).get(0).getTag()));

        // Closing the query shows the history list with its delete button instead of results.
        click(search, R.id.img_close);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_delete).getVisibility());
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Row 0 holds second even though first was searched last, so searching a word again does
        // not move its entry to the top.
        assertEquals(second, ((TextView) row(rv, 0).findViewById(R.id.tv_tag)).getText().toString());
        click(search, R.id.rb_project);
        // Tapping a history row puts its word back into the box.
        tap(rv, first);
        assertEquals(first, ((EditText) search.findViewById(R.id.et_search_title)).getText().toString());
        search(search);
        // The task row is expected although project was the last kind clicked, so the test relies
        // on the tapped entry's tag bringing back its kind.
        shown(rv, first + "任务");

        click(search, R.id.img_close);
        shown(rv, first);
        click(search, R.id.tv_delete);
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting clears the whole store, and the list is hidden rather than shown empty.
        assertEquals(0, DaoUtils.queryAll().size());
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void linkRecordsAreKeptPerTypeAndTask() {
        // The two records share the id "7" but differ in type, so a lookup by type and id must
        // return only its own one.
        DaoUtils.insertRelinkRecord(new RelinkRecored(null, "schedule", "7"));
        DaoUtils.insertRelinkRecord(new RelinkRecored(null, "project_doc", "7"));
        assertEquals(1, DaoUtils.queryByName("schedule", "7").size());
        assertEquals(0, DaoUtils.queryByName("schedule", "8").size());
    }

    // ---- helpers ----

    private static int seq;

    private static String unique(String name) {
        // Adds the last five digits of the clock and a per-class counter; at 1700000012345 ms with
        // seq at 0, unique("a") gives "a123451", and the counter keeps two calls in one
        // millisecond apart.
        return name + System.currentTimeMillis() % 100000 + (++seq);
    }

    /** Opens the search from the project tab, once its history list (loaded aside) is shown. */
    private static ProjectSearchActivity openSearch(MainActivity main) {
        tab(main, 0).getView().findViewById(R.id.tv_search).performClick();
        ProjectSearchActivity search = openNext(ProjectSearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.rv);
        // The history list is filled asynchronously; waiting for the adapter keeps later lookups
        // from seeing an empty list.
        waitUntil(() -> rv.getAdapter() != null);
        return search;
    }

    /** Presses the keyboard's search key in the search box. */
    private static void search(ProjectSearchActivity search) {
        EditText box = search.findViewById(R.id.et_search_title);
        // Focus goes first so the editor action reaches the box as from the keyboard; idling the
        // main looper then runs whatever the action posted.
        box.requestFocus();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void nothingFound(ProjectSearchActivity search) {
        // Results arrive asynchronously, so the empty view is polled for rather than checked once.
        waitUntil(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    private static java.util.Map<String, Object> byName(String name) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("name", name);
        return map;
    }

    private static View row(RecyclerView rv, int position) {
        return AppDriver.row(rv, position);
    }

    /** Lays the list out and returns the row showing the text, once there is one. */
    private static View shown(RecyclerView rv, String text) {
        // A one-element array lets the polling lambda hand the found view out.
        View[] found = new View[1];
        waitUntil(() -> {
            // The list is laid out again on every poll so rows bound since the last try exist as
            // views to search.
            AppDriver.layOut(rv, 20000);
            // A hidden list counts as not found, so a stale row left in a hidden list cannot
            // satisfy the wait.
            found[0] = rv.getVisibility() == View.VISIBLE ? findText(rv, text) : null;
            return found[0] != null;
        });
        View view = found[0];
        // Climbs from the matched text view to the RecyclerView's direct child, which is the row
        // itself.
        while (view.getParent() != rv) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the text's clickable part of the row showing it. */
    private static void tap(RecyclerView rv, String text) {
        View view = findText(shown(rv, text), text);
        // The text view may not be clickable itself, so the click goes to its nearest clickable
        // ancestor, the part that has the listener.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a result and returns the intent of the screen it opened, checking which one. */
    private static Intent opened(RecyclerView rv, String text, Class<?> screen) {
        tap(rv, text);
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Task task(String name) {
        Task task = new Task();
        task.name = name;
        task.projectId = 1;
        task.panelId = 1;
        task.masterId = "1";
        BaseResponse<Task> answer = AppDriver.<BaseResponse<Task>>call(s -> RetrofitUtil.postTask(task, s));
        // assertNull fails whenever errorMsg is set and reports it as the message; a non-zero code
        // alone with a null errorMsg still passes.
        assertNull(answer.errorMsg, answer.code == 0 ? null : answer.errorMsg);
        return answer.data;
    }
}
