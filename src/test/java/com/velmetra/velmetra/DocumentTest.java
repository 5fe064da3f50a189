/*
 * Drives the app under Robolectric to check project documents, BIM models and equipment scanning
 * from end to end. Each test stores rows in the backend through DocProbe, logs in as a fixed user,
 * walks the screens with AppDriver helpers, and then checks both what the screen shows and what
 * the backend stored. The builders project, doc and bim put hand-built JSON and return the new
 * row's id, which later steps use in intents and lookups. The navigation helpers open a project's
 * workspace pager, turn it to the documents or BIM page, and wait until the expected number of
 * rows is shown, so assertions never run against a list that is still loading.
 */
package com.velmetra.velmetra;

import static com.velmetra.velmetra.AppDriver.backend;
import static com.velmetra.velmetra.AppDriver.click;
import static com.velmetra.velmetra.AppDriver.clickInDialog;
import static com.velmetra.velmetra.AppDriver.findText;
import static com.velmetra.velmetra.AppDriver.login;
import static com.velmetra.velmetra.AppDriver.nextStarted;
import static com.velmetra.velmetra.AppDriver.open;
import static com.velmetra.velmetra.AppDriver.openNext;
import static com.velmetra.velmetra.AppDriver.row;
import static com.velmetra.velmetra.AppDriver.type;
import static com.velmetra.velmetra.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chinalwb.are.AREditText;
import com.google.gson.JsonObject;
import com.ralverel.common.imagePager.BigImagePagerActivity;
import com.velmetra.backend.DocProbe;
import com.velmetra.backend.Probe;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.BimModel;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.ui.project.activity.ARE_DefaultToolbarActivity;
import com.velmetra.velmetra.ui.project.activity.BimModelActivity;
import com.velmetra.velmetra.ui.project.activity.CustomCaptureActivity;
import com.velmetra.velmetra.ui.project.activity.EquipmentDetailActivity;
import com.velmetra.velmetra.ui.project.activity.NewDocActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectBimDetailActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectDocDetailActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectNaviModifyActivity;
import com.velmetra.velmetra.ui.project.activity.TaskRelinkActivity;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectDocTagsDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Project documents, BIM models and the equipment scan. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    /**
     * Runs after every test and hands whatever shared driver state the tests leave behind to
     * AppDriver.settle.
     */
    @After
    public void settle() {
        AppDriver.settle();
    }

    /**
     * Incremented before each project is stored, so project codes run D-1, D-2 and so on. Being
     * static, the counter is shared by every test in the class.
     */
    private static int seq;

    /** A project built by one user with the given members; returns its id. */
    private static int project(String name, int builder, String members) {
        // The JSON is spliced together without escaping, so name must not contain a double quote
        // or backslash. members is a comma-separated id list: "2,4" becomes participants [2,4].
        return DocProbe.put(backend(), "project", "{\"name\":\"" + name + "\",\"code\":\"D-" + (++seq)
                + "\",\"builderId\":" + builder + ",\"buildTime\":\"2024-03-01 10:00:00\",\"categories\":[],"
                + "\"pics\":[],\"participants\":[" + members + "],\"statistics\":[],\"archived\":false,\"locked\":false}");
    }

    /**
     * Stores a document with exactly one tag. Tag 1 is named 会议纪要 and any other id is named 设计说明,
     * so tag 2 gives 设计说明. time becomes buildTime, which the list tests rely on for ordering.
     */
    private static int doc(int project, String title, int builder, String time, int tag) {
        // The content becomes the title inside a paragraph, which the detail test later reads back
        // as plain text.
        return DocProbe.put(backend(), "project_doc", "{\"title\":\"" + title + "\",\"content\":\"<p>" + title
                + "</p>\",\"projectId\":" + project + ",\"builderId\":" + builder + ",\"buildTime\":\"" + time
                + "\",\"tags\":[{\"id\":" + tag + ",\"name\":\"" + (tag == 1 ? "会议纪要" : "设计说明") + "\"}]}");
    }

    /**
     * Stores a single model marked as translated, with a fixed translate record. status goes into
     * bimStatus, and the BIM tab test stores a failed one that the list is expected not to count.
     */
    private static int bim(int project, String name, int builder, String status) {
        return DocProbe.put(backend(), "bim", "{\"name\":\"" + name + "\",\"type\":\"single\",\"bimStatus\":\"" + status
                + "\",\"translated\":true,\"projectId\":" + project + ",\"builderId\":" + builder
                + ",\"buildTime\":\"2024-02-01 10:00:00\",\"bimTranslateVo\":{\"id\":1,\"fileId\":\"t1\"}}");
    }

    /** The workspace of a project (as its row in the project tab opens it), turned to a tab. */
    private static Fragment tab(int project, int index) {
        // Opens the workspace directly with the projectId extra instead of tapping through the
        // project list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectNaviModifyActivity.class);
        intent.putExtra("projectId", project);
        ViewPager vp = open(ProjectNaviModifyActivity.class, intent).findViewById(R.id.vp);
        // Waits for the adapter because both setCurrentItem and getItem below need it.
        waitUntil(() -> vp.getAdapter() != null);
        // Passing false turns the page without smooth scrolling, so no animation has to finish
        // before the page exists.
        vp.setCurrentItem(index, false);
        // An always-true condition is used only to let waitUntil process pending work before the
        // fragment is read.
        waitUntil(() -> true);
        // The caller reads getView() on the returned fragment. This relies on the adapter's
        // getItem returning the fragment that is already shown, not a fresh one with no view.
        return ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(index);
    }

    /** The documents tab (3) of a project's workspace, once it shows the number of rows. */
    private static RecyclerView docList(int project, int rows) {
        RecyclerView rv = tab(project, 3).getView().findViewById(R.id.rv);
        // Waits on the count of bound titles, so a list that is still loading or still shows an
        // earlier state is not handed back. A wrong expected count leaves the wait unsatisfied.
        waitUntil(() -> titles(rv).size() == rows);
        return rv;
    }

    /** The BIM tab (1) of a project's workspace, once it shows the number of rows. */
    private static ListView bimList(int project, int rows) {
        ListView lv = tab(project, 1).getView().findViewById(R.id.lv);
        // The adapter can still be null while the page loads, so it is checked before counting.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return lv;
    }

    /**
     * Collects the tv_name text of each adapter position in order, through AppDriver.row. With no
     * adapter the list is empty, which lets callers poll before data arrives.
     */
    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(row(rv, i), R.id.tv_name));
        }
        return out;
    }

    private static String text(Object screen, int id) {
        // Accepts either an activity, searching its whole decor view, or a view. The id must
        // resolve to a TextView under that root, or the cast or the null lookup throws.
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a list out and returns its row showing the text (waits for it). */
    private static View rowOf(ViewGroup list, String text) {
        // Each poll lays the list out again before searching, so rows bound since the last poll
        // can be found.
        waitUntil(() -> {
            AppDriver.layOut(list, 4000);
            return findText(list, text) != null;
        });
        // Searched again after the wait, because the lambda cannot hand its result out.
        View row = findText(list, text);
        // findText returns the matching text view. Climbing parents until reaching the list's
        // direct child gives the whole row, whose own buttons, such as img_more, can then be
        // reached.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void clickItem(ListView lv, String text) {
        View row = rowOf(lv, text);
        // performItemClick wants the adapter position, worked out as the first visible position
        // plus the row's child index. If position 2 is first on screen, the fourth child (index 3)
        // is position 5.
        lv.performItemClick(row, lv.getFirstVisiblePosition() + lv.indexOfChild(row), 0);
        waitUntil(() -> true);
    }

    /** Picks an entry in the drop-down list that the screen opened last. */
    private static void choose(String text) {
        // Reads the last popup window the application has shown, through Robolectric's shadow. It
        // must therefore be called right after the tap that opens the drop-down, and the popup's
        // list must have the id lv.
        clickItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv), text);
    }

    /** The shown dialog fragment of the class (some are shown without a tag). */
    private static View sheet(FragmentActivity activity, Class<? extends DialogFragment> cls) {
        // A one-element array lets the polling lambda pass the view out, since lambdas can only
        // read effectively final locals.
        View[] found = new View[1];
        waitUntil(() -> {
            // Matches by class rather than tag because some of these dialogs are shown without a
            // tag. A fragment whose dialog does not exist yet is skipped until a later poll. If
            // several match, the last one listed wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null) {
                    found[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A row's more button, then 删除 and the confirmation. */
    private static void deleteFromList(ViewGroup list, String text) {
        rowOf(list, text).findViewById(R.id.img_more).performClick();
        // The list's context is taken as its host activity, where the menu dialog is added under
        // the tag dialog.
        FragmentActivity host = (FragmentActivity) list.getContext();
        clickInDialog(host, "dialog", R.id.ll_delete);
        // The confirmation reuses the tag dialog. Waiting until that tag holds the confirmation
        // fragment keeps the ok click from landing on the menu dialog that is closing.
        waitUntil(() -> host.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ConfirmReceivablesDialogFragment);
        clickInDialog(host, "dialog", R.id.tv_ok);
    }

    /** Writes in the rich editor that the screen opened and hands its HTML back to the screen. */
    private static void edit(Activity screen, String text, boolean bold, File picture) {
        // The screen must already have started the editor. Its intent is taken here, both to open
        // the editor and later as the request when the result is routed back.
        Intent started = nextStarted();
        ARE_DefaultToolbarActivity are = open(ARE_DefaultToolbarActivity.class, started);
        AREditText editor = are.findViewById(R.id.arEditText);
        editor.setText(text);
        // The whole text is selected first, so the first toolbar button, pressed when bold is set,
        // styles all of it.
        editor.setSelection(0, text.length());
        ViewGroup tools = (ViewGroup) ((ViewGroup) are.findViewById(R.id.areToolbar)).getChildAt(0);
        if (bold) {
            tools.getChildAt(0).performClick();
        }
        if (picture != null) {
            // The cursor moves to the end so the picture goes after the text. The toolbar child at
            // index 6 starts a content picker, which the next lines check and answer.
            editor.setSelection(text.length());
            tools.getChildAt(6).performClick();
            Intent pick = nextStarted();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // Answers the picker as the system would, with a file URI. The wait ends once the HTML
            // holds an image whose source is an http URL rather than the local file.
            shadowOf(are).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            waitUntil(() -> editor.getHtml().contains("<img src=\"http://"));
        }
        // tv_sure finishes the editor with a result. Robolectric does not deliver that result to
        // the opener, so it is passed on by hand with the editor's recorded code and intent.
        are.findViewById(R.id.tv_sure).performClick();
        assertTrue(are.isFinishing());
        shadowOf(screen).receiveResult(started, shadowOf(are).getResultCode(), shadowOf(are).getResultIntent());
        waitUntil(() -> true);
    }

    /** Submits after a user's pause (the submit button ignores a second tap within a second). */
    private static void submit(Activity activity) {
        // Moves the main looper's clock forward two seconds, so each submit falls outside the
        // one-second window even when a test submits several times in a row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(activity, R.id.tv_submit);
    }

    /** Keeps the business error text of a reply. */
    private static class Reply<T extends BaseResponse> extends MySubscriber<T> {
        /**
         * Stays null until a success reply arrives. Tests poll on it becoming non-null.
         */
        String errorMsg;

        @Override
        public void onSuccess(T response) {
            // String.valueOf turns a null message into the text "null", so any success reply makes
            // errorMsg non-null and ends the polling.
            errorMsg = String.valueOf(response.errorMsg);
        }

        @Override
        public void onFailed(String errorMsg, String errorCode) {
        }

        @Override
        public void onCompleted() {
        }
    }

    private static String session() {
        String cookie = RuntimeEnvironment.getApplication().getSharedPreferences("cookie", Context.MODE_PRIVATE)
                .getString("cookie", "");
        // The session is the value of the cookie's first name=value pair, so "SID=abc; Path=/"
        // gives abc. An empty cookie, or one without '=', throws here.
        return cookie.split("=")[1].split(";")[0];
    }

    private static String viewerUrl(BimModelActivity viewer) {
        // Expects the viewer's WebView to be the first child of fl. The shadow records the last
        // URL loaded into it.
        return shadowOf((WebView) ((ViewGroup) viewer.findViewById(R.id.fl)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void docsTabListsTheProjectsDocumentsByTagAndTime() {
        // User 2 builds the project, with users 2 and 4 as members. The two documents differ in
        // both tag and time, so the tag filter and the sort can each be seen.
        int p = project("文档楼A", 2, "2,4");
        doc(p, "旧纪要", 4, "2024-01-01 09:00:00", 1);
        doc(p, "新说明", 2, "2024-02-01 09:00:00", 2);
        login("13800000002", "123456");
        RecyclerView rv = docList(p, 2);
        View docs = (View) rv.getParent().getParent();
        // The default order is newest first: the February document comes before the January one.
        assertEquals(Arrays.asList("新说明", "旧纪要"), titles(rv));
        // The tag popup opens only once the project's tags have loaded.
        waitUntil(() -> docs.findViewById(R.id.tv_tag).performClick() && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Only the January document carries tag 1, 会议纪要.
        choose("会议纪要");
        waitUntil(() -> titles(rv).equals(Arrays.asList("旧纪要")));
        docs.findViewById(R.id.tv_tag).performClick();
        // 全部 clears the tag filter, so both rows return.
        choose("全部");
        waitUntil(() -> titles(rv).size() == 2);
        // On this screen tv_money_tag opens the sort drop-down. 时间正序 puts the oldest document
        // first.
        docs.findViewById(R.id.tv_money_tag).performClick();
        choose("时间正序");
        waitUntil(() -> titles(rv).equals(Arrays.asList("旧纪要", "新说明")));
    }

    @Test
    public void newDocumentIsWrittenInTheRichEditorWithTagsAndAPicture() throws Exception {
        int p = project("文档楼B", 2, "2,4");
        login("13800000002", "123456");
        Fragment docs = tab(p, 3);
        // On the workspace, the activity's tv_search starts a new document for the current
        // project, which the next screen shows preselected.
        docs.getActivity().findViewById(R.id.tv_search).performClick();
        NewDocActivity doc = openNext(NewDocActivity.class);
        assertEquals("文档楼B", text(doc, R.id.tv_chose_project));
        type(doc, R.id.et_name, "结构交底记录");
        click(doc, R.id.rl_category);
        // The tag picker is found by class, because sheet does not rely on a tag.
        View tags = sheet(doc, ProjectDocTagsDialogFragment.class);
        clickItem(tags.findViewById(R.id.lv), "技术交底");
        tags.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> true);
        assertEquals("技术交底", text(doc, R.id.tv_chose_label));
        click(doc, R.id.tv_introduction);
        File picture = new File(doc.getCacheDir(), "plan.png");
        // A blank 40×30 PNG in the cache directory is all the editor's picture step needs.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        edit(doc, "梁柱节点", true, picture);
        submit(doc);
        // Success is seen through the toast, after which the screen has finished.
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(doc.isFinishing());

        // The document is looked up by title to check it went to this project, under the logged-in
        // user 2, with the chosen tag.
        JsonObject stored = DocProbe.find(backend(), "project_doc", "title", "结构交底记录");
        assertEquals(p, stored.get("projectId").getAsInt());
        assertEquals(2, stored.get("builderId").getAsInt());
        assertEquals("技术交底", stored.getAsJsonArray("tags").get(0).getAsJsonObject().get("name").getAsString());
        String html = stored.get("content").getAsString();
        // The content must keep the bold markup and an http image whose path contains /files/,
        // rather than a local file path.
        assertTrue(html, html.contains("<b>梁柱节点</b>") && html.contains("<img src=\"http://") && html.contains("/files/"));
    }

    @Test
    public void newDocumentFromThePlusSheetAsksForTitleAndProject() {
        // User 3 builds the project and user 2 is a member, so user 2 can choose it in the project
        // picker.
        int p = project("文档楼C", 3, "2,3");
        MainActivity main = login("13800000002", "123456");
        // The main screen's plus button opens a sheet tagged dialog. Its tv_new_doc starts the new
        // document screen with no project chosen.
        click(main, R.id.img_add);
        clickInDialog(main, "dialog", R.id.tv_new_doc);
        NewDocActivity doc = openNext(NewDocActivity.class);
        // The checks come in order, first the title and then the project. Each is reported by a
        // toast and stops the upload.
        submit(doc);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        type(doc, R.id.et_name, "无项目的文档");
        submit(doc);
        assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
        click(doc, R.id.tv_chose_project);
        clickItem(sheet(doc, ProjectSelectDialogFragment.class).findViewById(R.id.lv), "文档楼C");
        submit(doc);
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(p, DocProbe.find(backend(), "project_doc", "title", "无项目的文档").get("projectId").getAsInt());
    }

    @Test
    public void aDocumentIsReadWithItsLinkedTasksAndEditedByItsWriter() {
        int p = project("文档楼D", 4, "2,4");
        int d = doc(p, "管线综合说明", 2, "2024-02-01 09:00:00", 2);
        // A task that links this document through its docs list. The detail screen counts such
        // tasks in tv_contact_right.
        DocProbe.put(backend(), "task", "{\"name\":\"核对管线\",\"projectId\":" + p + ",\"builderId\":2,\"masterId\":2,"
                + "\"deadline\":\"2100-01-01 00:00:00\",\"memo\":\"\",\"participants\":[],\"tags\":[],\"docs\":[" + d + "]}");
        login("13800000002", "123456");
        // The click that opens the detail is on rl_container, not on the row itself.
        rowOf(docList(p, 1), "管线综合说明").findViewById(R.id.rl_container).performClick();
        ProjectDocDetailActivity detail = openNext(ProjectDocDetailActivity.class);
        waitUntil(() -> "管线综合说明".equals(text(detail, R.id.tv_name)));
        // The publisher line names the document's writer, user 2, and not the project builder,
        // user 4.
        assertEquals("发布人：李娜", text(detail, R.id.tv_man));
        assertEquals("设计说明", text(detail, R.id.tv_chose_label));
        assertEquals("管线综合说明", text(detail, R.id.tv_content).trim());
        // The linked-task count loads separately, so it is awaited.
        waitUntil(() -> "1".equals(text(detail, R.id.tv_contact_right)));

        TextView name = detail.findViewById(R.id.tv_name);
        // The field is focused before the text is set, as when a user types. tv_sure then saves
        // the title.
        name.requestFocus();
        name.setText("管线综合说明（修订）");
        click(detail, R.id.tv_sure);
        waitUntil(() -> "管线综合说明（修订）".equals(Probe.get(backend(), "project_doc", d).get("title").getAsString()));
        // Tapping the content opens the rich editor. The new plain text must reach both the
        // backend and the shown content.
        click(detail, R.id.tv_content);
        edit(detail, "增加喷淋支管", false, null);
        waitUntil(() -> Probe.get(backend(), "project_doc", d).get("content").getAsString().contains("增加喷淋支管"));
        assertEquals("增加喷淋支管", text(detail, R.id.tv_content).trim());

        click(detail, R.id.rl_contact);
        TaskRelinkActivity linked = openNext(TaskRelinkActivity.class);
        // The wait in rowOf is only satisfied if the linked task is listed.
        rowOf(linked.findViewById(R.id.rv), "核对管线");
    }

    @Test
    public void aWriterDeletesTheirOwnDocument() {
        // User 2 builds the project with user 5 as a member. User 5 logs in and wrote only the
        // second document.
        int p = project("文档楼E", 2, "2,5");
        doc(p, "李娜的草稿", 2, "2024-02-01 09:00:00", 1);
        int mine = doc(p, "陈静的记录", 5, "2024-02-02 09:00:00", 1);
        login("13800000005", "123456");
        RecyclerView list = docList(p, 2);
        // On someone else's document the more button is hidden but keeps its place (INVISIBLE).
        assertEquals(View.INVISIBLE, rowOf(list, "李娜的草稿").findViewById(R.id.img_more).getVisibility());
        deleteFromList(list, "陈静的记录");
        waitUntil(() -> titles(list).equals(Arrays.asList("李娜的草稿")));
        // The backend row is gone, not just removed from the list.
        assertNull(Probe.get(backend(), "project_doc", mine));
    }

    @Test
    public void othersReadOnlyAndOnlyTheWriterOrProjectBuilderDeletes() {
        // User 2 builds the project and writes one document, user 4 writes the other, and user 5
        // only reads.
        int p = project("文档楼F", 2, "2,4,5");
        int lina = doc(p, "李娜的方案", 2, "2024-02-01 09:00:00", 1);
        doc(p, "刘洋的记录", 4, "2024-02-02 09:00:00", 1);
        login("13800000005", "123456");
        rowOf(docList(p, 2), "李娜的方案").findViewById(R.id.rl_container).performClick();
        ProjectDocDetailActivity detail = openNext(ProjectDocDetailActivity.class);
        waitUntil(() -> "李娜的方案".equals(text(detail, R.id.tv_name)));
        // For a reader, the title and tag controls are disabled.
        assertFalse(detail.findViewById(R.id.tv_name).isEnabled());
        assertFalse(detail.findViewById(R.id.rl_tag).isEnabled());
        // Deletion is also tried straight through RetrofitUtil, without the screen, to show that
        // the backend itself refuses with 无权删除.
        Reply<BaseResponse> reply = new Reply<>();
        RetrofitUtil.deletetProjectDocById(lina, reply);
        waitUntil(() -> reply.errorMsg != null);
        assertEquals("无权删除", reply.errorMsg);
        assertNotNull(Probe.get(backend(), "project_doc", lina));

        // Logs in again as the builder, user 2, who may delete a member's document without being
        // its writer.
        login("13800000002", "123456");
        RecyclerView list = docList(p, 2);
        deleteFromList(list, "刘洋的记录");
        waitUntil(() -> titles(list).equals(Arrays.asList("李娜的方案")));
    }

    @Test
    public void bimTabListsTheProjectsModelsAndTheTipGoesAway() {
        int p = project("模型楼A", 2, "2,4");
        // Two successful models and one failed one. The tab is expected to list only the two.
        bim(p, "建筑模型A", 2, "success");
        bim(p, "结构模型A", 4, "success");
        bim(p, "转换失败的模型", 2, "failed");
        login("13800000002", "123456");
        ListView lv = bimList(p, 2);
        rowOf(lv, "建筑模型A");
        rowOf(lv, "结构模型A");
        // rlTip is looked up in the whole window, because it sits outside the list.
        View tip = lv.getRootView().findViewById(R.id.rlTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.findViewById(R.id.tvOk).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // Opening the tab again keeps the tip hidden, so dismissing it lasts beyond the view.
        assertEquals(View.GONE, bimList(p, 2).getRootView().findViewById(R.id.rlTip).getVisibility());
        // A new project with no models shows the empty-state text instead of rows.
        View none = bimList(project("模型楼E", 2, "2"), 0).getRootView();
        waitUntil(() -> "暂无BIM模型，请在电脑端上传".equals(text(none, R.id.tv_empty_content)));
    }

    @Test
    public void aModelOpensItsDetailAndTheViewerWithTheSession() {
        // User 4 builds the model, but user 2, a member, opens it.
        int p = project("模型楼B", 4, "2,4");
        int id = bim(p, "机电模型B", 4, "success");
        login("13800000002", "123456");
        clickItem(bimList(p, 1), "机电模型B");
        ProjectBimDetailActivity detail = openNext(ProjectBimDetailActivity.class);
        waitUntil(() -> "机电模型B".equals(text(detail, R.id.tv_name)));
        click(detail, R.id.ll_look_model);
        BimModelActivity viewer = openNext(BimModelActivity.class);
        // The expected URL is built from the session in the stored cookie plus the project and
        // model ids.
        assertEquals("http://bim.example/viewer?session=" + session() + "&projectId=" + p + "&bimId=" + id, viewerUrl(viewer));
    }

    @Test
    public void aModelIsRenamedInItsDetail() {
        int p = project("模型楼C", 2, "2");
        int id = bim(p, "旧模型名", 2, "success");
        login("13800000002", "123456");
        ListView lv = bimList(p, 1);
        clickItem(lv, "旧模型名");
        ProjectBimDetailActivity detail = openNext(ProjectBimDetailActivity.class);
        TextView name = detail.findViewById(R.id.tv_name);
        waitUntil(() -> "旧模型名".equals(name.getText().toString()));
        name.requestFocus();
        name.setText("新模型名");
        click(detail, R.id.tv_sure);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新模型名", Probe.get(backend(), "bim", id).get("name").getAsString());
        // The list obtained before opening the detail now shows the new name.
        rowOf(lv, "新模型名");

        // a model with no name takes the one typed and Enter
        int unnamed = DocProbe.put(backend(), "bim", "{\"type\":\"single\",\"projectId\":" + p + ",\"builderId\":2}");
        // Opened directly with bimId, because an unnamed model has no text to find in a list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectBimDetailActivity.class);
        intent.putExtra("bimId", unnamed);
        ProjectBimDetailActivity bare = open(ProjectBimDetailActivity.class, intent);
        // The linked count, 0 for this model, shows the detail has loaded.
        waitUntil(() -> "0".equals(text(bare, R.id.tv_contact_right)));
        TextView blank = bare.findViewById(R.id.tv_name);
        blank.setText("补名模型");
        // IME_NULL is the action code the Enter key sends. It saves the name without tv_sure.
        blank.onEditorAction(EditorInfo.IME_NULL);
        // String.valueOf of the raw JSON element keeps its quotes, so a missing name would read as
        // null and fail the match.
        waitUntil(() -> "\"补名模型\"".equals(String.valueOf(Probe.get(backend(), "bim", unnamed).get("name"))));
    }

    @Test
    public void aModelIsDeletedFromTheListByItsBuilderOnly() {
        int p = project("模型楼D", 2, "2,5");
        int other = bim(p, "李娜的模型", 2, "success");
        int own = bim(p, "陈静的模型", 5, "success");
        login("13800000005", "123456");
        ListView lv = bimList(p, 2);
        // For models, the more button on another user's row is GONE, while on documents it is
        // INVISIBLE.
        assertEquals(View.GONE, rowOf(lv, "李娜的模型").findViewById(R.id.img_more).getVisibility());
        deleteFromList(lv, "陈静的模型");
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        assertNull(Probe.get(backend(), "bim", own));
        // The backend is asked directly to delete the other user's model and must refuse.
        Reply<BaseResponse<BimModel>> reply = new Reply<>();
        RetrofitUtil.deleteBimById(other, reply);
        waitUntil(() -> reply.errorMsg != null);
        assertEquals("无权删除", reply.errorMsg);
    }

    /** Opens the scanner from the drawer's 扫一扫 and hands it a code as the camera would. */
    private static CustomCaptureActivity scan(MainActivity main, String code) {
        click(main, R.id.tv_scan);
        CustomCaptureActivity scanner = openNext(CustomCaptureActivity.class);
        // The scanner stays open and is returned, so later codes can be fed to the same screen.
        scanner.getCaptureHelper().onResult(code);
        waitUntil(() -> true);
        return scanner;
    }

    @Test
    public void scanningADeviceCodeShowsItsCardPicturesAndModel() {
        MainActivity main = login("13800000001", "123456");
        // A device code is JSON naming the source and the id. Device 1 must already exist in the
        // backend.
        scan(main, "{\"source\":\"device\",\"id\":1}");
        EquipmentDetailActivity card = openNext(EquipmentDetailActivity.class);
        assertEquals("1号冷水机组", text(card, R.id.tv_application_name));
        assertEquals("地下一层制冷机房", text(card, R.id.tvLocation));
        assertEquals("LSJ-01", text(card, R.id.tv_equipment_code));
        assertEquals("C-001", text(card, R.id.tv_build_id));
        assertEquals("2024-03-01", text(card, R.id.tv_install_time));
        assertEquals("2027-03-01", text(card, R.id.tv_maintenance_time));
        // Each person is shown as name, two tabs and mobile, one line per person.
        assertEquals("张伟\t\t13800000001\n刘洋\t\t13800000004", text(card, R.id.tv_man));
        rowOf(card.findViewById(R.id.gv_drawing), "机房平面图.png");
        // Drawings and pictures sit in separate grids. Tapping a picture starts the full-screen
        // image pager.
        clickItem(card.findViewById(R.id.grid_pic), "设备铭牌.png");
        assertEquals(BigImagePagerActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(card, R.id.rlModel);
        BimModelActivity viewer = openNext(BimModelActivity.class);
        // The device's model link differs from the project viewer: it goes to WEB_URL/bim/view
        // with the construct id instead of the project id.
        assertEquals(Constant.WEB_URL + "/bim/view?session=" + session() + "&constructId=C-001&bimId=1", viewerUrl(viewer));
    }

    @Test
    public void unreadableDisabledOrModelessDevicesAreTold() {
        // A device with no persons, drawings or infos, stored so the card's empty fields can be
        // checked.
        int bare = DocProbe.put(backend(), "device", "{\"name\":\"临时水泵\",\"place\":\"室外\",\"code\":\"SB-09\","
                + "\"constructId\":\"C-009\",\"persons\":[],\"drawings\":[],\"infos\":[],\"projectId\":1,\"status\":true}");
        // A plain code that is not device JSON is reported as unreadable.
        CustomCaptureActivity scanner = scan(login("13800000001", "123456"), "SB-09");
        assertEquals("无法识别该二维码", ShadowToast.getTextOfLatestToast());
        scanner.getCaptureHelper().onResult("{\"source\":\"device\",\"id\":2}");
        // Device 2 is expected to be disabled: scanning it gives a toast and no card.
        waitUntil(() -> "该设备已停用".equals(ShadowToast.getTextOfLatestToast()));
        scanner.getCaptureHelper().onResult("{\"source\":\"device\",\"id\":" + bare + "}");
        EquipmentDetailActivity card = openNext(EquipmentDetailActivity.class);
        // An empty person list and a missing install time both show 无.
        assertEquals("无", text(card, R.id.tv_man));
        assertEquals("无", text(card, R.id.tv_install_time));
        click(card, R.id.rlModel);
        assertEquals("该设备没有绑定模型", ShadowToast.getTextOfLatestToast());
        // Going back from the card starts the scanner again and finishes the card.
        click(card, R.id.img_left);
        assertEquals(CustomCaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(card.isFinishing());
    }
}
