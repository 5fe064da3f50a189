/*
 * Shows one project document, loaded by the docId intent extra, and lets its author edit the
 * title, project, tags and rich-text content. initPresenter starts two loads: the document from
 * RetrofitUtil and the linked tasks from TaskDataManager. fillData writes the document into the
 * views and into the fields projectDoc, title, content and mStatusBeans. Every edit path (title
 * confirm, back key, project or tag dialog, editor result) ends in submitDoc, which copies the
 * current values onto projectDoc and posts it. The field title holds the last saved title and
 * decides whether a title edit needs an upload; isBack makes a successful upload close the screen.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.api.AbstractTextWatcher;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.ProjectDocTagsDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.TaskDataManager;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class ProjectDocDetailActivity extends BaseActivity {


    /**
     * Title input; the focus, text and editor-action listeners set up in initView drive the tvSure
     * confirm button.
     */
    EditText mTvName;

    TextView mTvMan;
    TextView tvContactRight;
    View rlContact;
    TextView mTvTime;
    TextView mTvContent;
    TextView tvProPanelName;
    TextView tvChoseLabel;
    ImageView imgPanelRight;
    LinearLayout llPro;

    View v1;
    View v2;
    View v3;
    ImageView imgRight;
    RelativeLayout rlTag;
    View v4;
    ImageView imgContentTag;
    RelativeLayout rlContent;
    private String title;
    /**
     * Used both as the request code for the rich-text editor and as the result code
     * onActivityResult expects back.
     */
    private static final int REQUEST_CODE = 161;

    /**
     * The document's tags as currently chosen: filled by fillData, replaced from the tag dialog
     * and written to doc.tags on upload.
     */
    private List<Category> mStatusBeans = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_doc_detail;
    }


    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.doc_detail));
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        // Focusing the title shows the confirm button disabled and grey; it turns active only once
        // the text changes.
        mTvName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvSure.setText(getString(R.string.sure));
                    tvSure.setVisibility(View.VISIBLE);
                    tvSure.setEnabled(false);
                    tvSure.setTextColor(ContextCompat.getColor(getApplication(), R.color.graya));

                }
            }
        });

        mTvName.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void textChanged(CharSequence arg0, int start, int arg2, int arg3) {

                // Any text change enables the confirm button, even one back to the saved title.
                // The save paths still skip the upload when the trimmed text equals title.
                tvSure.setEnabled(true);
                tvSure.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorRedF40));
            }
        });

        mTvName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.logi(actionId + "");
                // Only an action id of 0, the value of KeyEvent.KEYCODE_UNKNOWN, counts as
                // confirming the title. Other actions return false and keep the default handling.
                if (actionId == KeyEvent.KEYCODE_UNKNOWN) {

                    tvSure.setVisibility(View.GONE);
                    String trim = mTvName.getText().toString().trim();
                    // An empty or whitespace-only title is rejected with a toast, and the event is
                    // still consumed.
                    if (TextUtils.isEmpty(trim)) {

                        ToastUtil.showShort("请填写标题");
                        return true;
                    }
                    // title is set only in fillData; before the document has loaded nothing is saved.
                    if (title != null && !title.equals(trim)) {
                        submitDoc(projectDoc);
                    }
                    return true;

                }

                return false;
            }
        });
    }

    private TaskDataManager taskDataManager;

    private String content;

    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object event) {
        finish();
    }

    @Override
    public void initPresenter() {
        taskDataManager = (TaskDataManager) SystemServiceRegistry.getManager("TaskDataManager");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, docId stays 0 and nothing is loaded.
            docId = extras.getInt("docId");
            getProjectDocById(docId);
        }
    }

    private int docId;

    private void getProjectDocById(int docId) {
        // Cleared before the request because fillData appends the loaded tags with addAll; without
        // it, a second load would list each tag twice.
        mStatusBeans.clear();
        RetrofitUtil.getProjectDocById(docId + "", new MySubscriber<BaseResponse<ProjectDoc>>() {
            @Override
            public void onSuccess(BaseResponse<ProjectDoc> projectDocBaseResponse) {
                // On a nonzero code or a failure, projectDoc stays null, so submitDoc later
                // returns without uploading.
                if (projectDocBaseResponse.code == 0) {
                    fillData(projectDocBaseResponse);
                }
            }

            @Override
            public void onFailed(String message, String code) {

            }

            @Override
            public void onCompleted() {

            }
        });
        // The task lookup starts right after the document request is issued and does not wait for
        // its result.
        getTaskNumber(docId);
    }

    private void getTaskNumber(int docId) {
        taskDataManager.getTasksByDocId(docId, new CallBack<List<Task>>() {
            @Override
            public void call(List<Task> tasks) {
                // A non-empty list shows its size (3 tasks gives "3") and is kept for toRelink. A
                // null or empty list hides the contact row and its divider v2.
                if (tasks != null && tasks.size() > 0) {
                    tvContactRight.setText(tasks.size() + "");
                    taskList = tasks;
                } else {
                    rlContact.setVisibility(View.GONE);
                    v2.setVisibility(View.GONE);
                }

            }
        });
    }

    private ProjectDoc projectDoc;
    private List<Task> taskList;

    private void fillData(BaseResponse<ProjectDoc> projectDocBaseResponse) {
        // This object is the one every later submitDoc call mutates and posts.
        projectDoc = projectDocBaseResponse.data;
        // Only the author of the document may edit it
        if (mId != projectDoc.builderId) {
            mTvName.setEnabled(false);
            llPro.setEnabled(false);
            rlTag.setEnabled(false);
            mTvContent.setEnabled(false);

            imgPanelRight.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
            v4.setVisibility(View.GONE);
        }
        // Baseline for later title comparisons; a field text equal to it triggers no upload.
        title = projectDoc.title;
        mTvName.setText(FormatUtil.checkValue(projectDoc.title));
        mTvMan.setText("发布人：" + FormatUtil.checkValue(projectDoc.builderName));
        mTvTime.setText("发布时间：" + FormatUtil.checkValue(projectDoc.buildTime));
        tvProPanelName.setText(FormatUtil.checkValue(projectDoc.projectName));
        mStatusBeans.addAll(projectDoc.tags);
        StringBuilder builder = new StringBuilder();
        // Joins tag names with commas and no trailing one: tags A, B and C give "A,B,C", one tag
        // gives its bare name, and no tags give an empty label.
        for (int i = 0; i < projectDoc.tags.size(); i++) {
            builder.append(projectDoc.tags.get(i).name);
            if (i != projectDoc.tags.size() - 1) {
                builder.append(",");
            }
        }
        content = projectDoc.content;
        tvChoseLabel.setText(builder.toString());
        // content keeps the raw HTML for the editor and for upload, while the view shows
        // RichText's rendered form.
        RichText.fromHtml(projectDoc.content).into(mTvContent);

    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.ll_pro:
                selectProject();
                break;
            case R.id.tv_sure:
                // The button is hidden before validation, so after an empty-title toast it
                // reappears only when the title gains focus again.
                tvSure.setVisibility(View.GONE);
                String s = mTvName.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showShort("请填写标题");
                    return;
                }
                if (title != null && !title.equals(s)) {
                    submitDoc(projectDoc);
                }
                break;
            case R.id.rl_contact:
                toRelink();
                break;
            case R.id.tv_content:
                Bundle bundle = new Bundle();
                // The current HTML is wrapped in one paragraph and sent to the editor as the
                // content extra; the edited HTML comes back in onActivityResult.
                String s1 = "<p>" + content + "</p>";
                if (!TextUtils.isEmpty(s1)) {
                    LogUtils.logi(s1);
                    bundle.putString("content", s1.toString());
                    startActivityForResult(ARE_DefaultToolbarActivity.class, bundle, REQUEST_CODE);
                }
                break;
            case R.id.rl_tag:
                ProjectDocTagsDialogFragment mModifyBoardLabelDialogFragment = ProjectDocTagsDialogFragment.newInstance();
                mModifyBoardLabelDialogFragment.setDatas(mStatusBeans);
                mModifyBoardLabelDialogFragment.show(getSupportFragmentManager(), null);
                mModifyBoardLabelDialogFragment.setSelectListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog hands back its selection as the clicked view's tag. That list
                        // replaces mStatusBeans, the label is rebuilt with the same comma join as
                        // fillData, and the document is uploaded at once.
                        mStatusBeans.clear();
                        List<Category> categories = (List<Category>) v.getTag();
                        mStatusBeans.addAll(categories);
                        StringBuilder builder1 = new StringBuilder();
                        for (int i = 0; i < categories.size(); i++) {
                            builder1.append(categories.get(i).name);
                            if (i != categories.size() - 1) {
                                builder1.append(",");
                            }
                        }
                        tvChoseLabel.setText(builder1.toString());
                        submitDoc(projectDoc);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void toRelink() {
        // The Task is only a carrier: its tasks are the list kept by getTaskNumber (null if none
        // were found), and its docs hold this document, sent with type project_doc.
        Task relinkTask = new Task();
        relinkTask.tasks = taskList;
        relinkTask.docs = new ArrayList<>();
        relinkTask.docs.add(projectDoc);
        Bundle bundle = new Bundle();
        bundle.putSerializable("task", relinkTask);
        bundle.putString("type", "project_doc");
        startActivity(TaskRelinkActivity.class, bundle);
    }

    private Project selectProject;

    private void selectProject() {
        ProjectSelectDialogFragment fragment = ProjectSelectDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), "dialog");
        fragment.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen project is kept so submitDoc writes its id and name onto the
                // document; the label updates before the upload finishes.
                selectProject = (Project) v.getTag();
                tvProPanelName.setText(FormatUtil.checkValue(selectProject.name));
                submitDoc(projectDoc);
            }
        });
    }

    @Subscribe(
            tags = {
                    @Tag("refresh_doc")
            }
    )
    public void refresh(Object event) {

    }

    /**
     * Copies the screen's current state onto doc and posts the whole object, so every upload also
     * resends the title, content, tags and project. A null doc, as before the document loads,
     * sends nothing.
     */
    private void submitDoc(ProjectDoc doc) {
        if (doc == null) {
            return;
        }

        doc.title = mTvName.getText().toString().trim();
        doc.content = content;
        if (mStatusBeans != null) {
            // doc.tags then refers to the mStatusBeans list itself, so later changes to
            // mStatusBeans also appear in doc.tags.
            doc.tags = mStatusBeans;
        }
        if (selectProject != null) {
            doc.projectId = selectProject.id;
            doc.projectName = selectProject.name;
        }
        // The progress dialog is closed on both success and failure.
        final Dialog dialog = startProgressDialog();
        RetrofitUtil.postProjectDoc(doc, new MySubscriber<BaseResponse<ProjectDoc>>() {
            @Override
            public void onSuccess(BaseResponse<ProjectDoc> projectDocBaseResponse) {
                stopProgressDialog(dialog);
                if (projectDocBaseResponse.code == 0) {
                    ToastUtil.showShort("上传成功");
                    // title takes the server's saved title, so an unchanged field no longer counts
                    // as an edit on the next confirm or back press.
                    title = projectDocBaseResponse.data.title;
                    RxBus.get().post("refresh_doc", new Object());
                    RxBus.get().post("refresh_link", new Object());
                    // isBack is set only by the back key, so a back press that needed an upload
                    // closes the screen here, after the refresh events are posted.
                    if (isBack) {
                        finish();
                    }
                } else {
                    ToastUtil.showShort("编辑内容仅支持文字、符号和图片");
                }
            }

            @Override
            public void onFailed(String message, String code) {
                ToastUtil.showShort("编辑内容仅支持文字、符号和图片");
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Stays true after the first back press. If that upload fails, the screen stays open and any
     * later successful upload closes it.
     */
    private boolean isBack;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Save a changed title before leaving; finish() follows a successful upload
                tvSure.setVisibility(View.GONE);
                String s = mTvName.getText().toString().trim();
                isBack = true;
                // While no document has loaded, title is null and the screen closes at once.
                if (title != null && !title.equals(s)) {
                    submitDoc(projectDoc);
                } else {
                    finish();
                }
                return false;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is taken only when both codes equal 161. Its data extra becomes the new
        // content, which is rendered and uploaded.
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            String stringExtra = data.getStringExtra("data");
            content = stringExtra;
            RichText.fromHtml(content).into(mTvContent);
            submitDoc(projectDoc);
        }
    }


    /**
     * The refresh_file event reloads only the task count for the current docId, not the document.
     */
    @Subscribe(tags = {
            @Tag("refresh_file")
    })
    public void refreshFile(Object event) {
        getTaskNumber(docId);
    }


}
