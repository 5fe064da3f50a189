/*
 * Screen that creates a project document or edits an existing one, then posts it to the server.
 * initPresenter reads the optional "project" and "doc" extras: a project locks the project picker,
 * while a doc pre-fills the title, project, tags and rich content and supplies the project to save
 * under. Tags live in mStatusBeans, one list shared by the grid adapter and the tag dialog
 * callback; both change it in place and then refresh the grid. The body is edited in
 * ARE_DefaultToolbarActivity and comes back through onActivityResult. submitDoc validates the
 * form, builds a ProjectDoc, posts it, and on success broadcasts "refresh_doc" and closes.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.ButtonUtils;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.ProjectDocTagsDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;
import com.velmetra.velmetra.widget.MyGridView;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class NewDocActivity extends BaseActivity {

    TextView tvChoseLabel;
    EditText mEtName;
    TextView mEtIntroduction;
    MyGridView mGvTags;

    ConstraintLayout mClMessage;
    TextView mTvChoseProject;
    RelativeLayout rlProject;

    /**
     * The adapter keeps this exact list reference, which is why initPresenter may replace it only
     * before the adapter is built, and why later edits clear and refill it instead of reassigning.
     */
    private List<Category> mStatusBeans = new ArrayList<>();

    /**
     * Document being edited, or null when creating one; submitDoc copies its id and builder fields
     * so an edit keeps the original author and build time.
     */
    private ProjectDoc doc;
    /**
     * HTML body of the document, set from the doc extra or from the editor's result, and sent
     * as-is on submit.
     */
    private String content;

    /**
     * Project the document is saved under: from the extras, rebuilt from the doc, or picked in the
     * dialog.
     */
    private Project selectProject;

    /**
     * Serves both as the request code and as the result code the editor must return for its data
     * to be accepted.
     */
    private final static int REQUEST_CODE = 161;

    /**
     * Runs for events posted under the "LogOut" tag and closes this screen.
     */
    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object object) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("新建文档");
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_doc;
    }

    @Override
    public void initPresenter() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            selectProject = (Project) extras.getSerializable("project");
            if (null != selectProject) {
                mTvChoseProject.setText(FormatUtil.checkValue(selectProject.name));
                mTvChoseProject.setTextColor(ContextCompat.getColor(this, R.color.colorGray8));
                // Disabling both the row and the text keeps the picker from opening when the
                // caller fixed the project.
                rlProject.setEnabled(false);
                mTvChoseProject.setEnabled(false);
            }
            // If both extras are present, the doc wins: selectProject is replaced by a Project
            // built from the doc's project id and name.
            doc = (ProjectDoc) extras.getSerializable("doc");
            if (doc != null) {
                selectProject = new Project();
                selectProject.id = doc.projectId;
                selectProject.name = doc.projectName;
                // Without tags on the doc, the default empty list stays, so the adapter never
                // receives null.
                if (doc.tags != null)
                    mStatusBeans = doc.tags;

                mTvChoseProject.setText(FormatUtil.checkValue(doc.projectName));
                mEtName.setText(FormatUtil.checkValue(doc.title));
                content = doc.content;
                // Renders the HTML into the text view instead of showing the raw markup.
                RichText.fromHtml(content).into(mEtIntroduction);
            }
        }

        // Each cell shows a tag's name with the edit icon hidden; delete removes that Category
        // from the shared list (the first element equal to it) and redraws the grid.
        CommonAdapter<Category> mAdapter = new CommonAdapter<Category>(getApplicationContext(), mStatusBeans, R.layout.item_grid_panel_tag) {
            @Override
            public void convert(final CommonViewHolder holder, final Category item, final int position) {

                TextView tv_content = (TextView) holder.getItemView(R.id.tv_content);
                tv_content.setText(item.name);

                holder.getItemView(R.id.img_edit).setVisibility(View.GONE);

                holder.getItemView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mStatusBeans.remove(item);
                        notifyDataSetChanged();
                    }
                });
            }

        };

        mGvTags.setAdapter(mAdapter);
    }

    /**
     * Single dispatcher for every click the binder wires, chosen by view id.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_category:
                final ProjectDocTagsDialogFragment mModifyBoardLabelDialogFragment = ProjectDocTagsDialogFragment.newInstance();
                mModifyBoardLabelDialogFragment.setDatas(mStatusBeans);
                mModifyBoardLabelDialogFragment.show(getSupportFragmentManager(), null);
                // The dialog hands back the chosen tags as the clicked view's tag.
                mModifyBoardLabelDialogFragment.setSelectListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing and refilling, not reassigning, keeps the list the adapter
                        // holds.
                        mStatusBeans.clear();

                        List<Category> tag = (List<Category>) view.getTag();

                        mStatusBeans.addAll(tag);
                        ((CommonAdapter<?>) mGvTags.getAdapter()).notifyDataSetChanged();

                        // Builds the label from the names, e.g. tags A, B, C give "A,B,C": no
                        // comma after the last, and an empty list gives an empty label.
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < tag.size(); i++) {
                            builder.append(tag.get(i).name);
                            if (i != tag.size() - 1)
                                builder.append(",");
                        }
                        tvChoseLabel.setText(builder.toString());
                    }
                });
                break;
            case R.id.tv_chose_project:
                selectProject();
                break;
            case R.id.tv_introduction:
                Bundle bundle = new Bundle();
                // Existing content is passed only when non-empty, so the editor starts blank for a
                // new document.
                if (!TextUtils.isEmpty(content))
                    bundle.putString("content", content);
                startActivityForResult(ARE_DefaultToolbarActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.tv_submit:
                // Guards against a double submit beyond what the debouncing listener already
                // filters.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                submitDoc();
                break;
            default:
                break;
        }
    }

    /**
     * The picker returns the chosen Project as the view's tag; it updates both the project used on
     * submit and the label that validation checks.
     */
    private void selectProject() {
        ProjectSelectDialogFragment fragment = ProjectSelectDialogFragment.newInstance();
        fragment.show(this.getSupportFragmentManager(), "dialog");
        fragment.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectProject = (Project) view.getTag();
                mTvChoseProject.setText(FormatUtil.checkValue(selectProject.name));
            }
        });
    }

    private void submitDoc() {
        String pro = mTvChoseProject.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        mEtIntroduction.getText().toString().trim();

        // The title is checked before the project label, so with both empty only the title message
        // shows.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请填写标题");
            return;
        } else if (TextUtils.isEmpty(pro)) {
            ToastUtil.showShort("请选择项目");
            return;
        }

        ProjectDoc projectDoc = new ProjectDoc();

        // An edit keeps the doc's id and original builder; a new doc takes the current user from
        // the base fields and the current time.
        if (doc != null) {
            projectDoc.id = doc.id;
            projectDoc.builderId = doc.builderId;
            projectDoc.builderName = doc.builderName;
            projectDoc.buildTime = doc.buildTime;
        } else {
            projectDoc.builderId = mId;
            projectDoc.builderName = mName;
            // The current time is passed in seconds (milliseconds divided by 1000) with the
            // year-to-second pattern.
            projectDoc.buildTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
        }
        projectDoc.title = name;
        projectDoc.content = content;
        // Tags are left unset when none are chosen, rather than sent as an empty list.
        if (mStatusBeans.size() > 0) {
            projectDoc.tags = mStatusBeans;
        }
        projectDoc.projectId = selectProject.id;
        projectDoc.projectName = selectProject.name;
        // The progress dialog is closed on both success and failure.
        final Dialog dialog = startProgressDialog();
        RetrofitUtil.postProjectDoc(projectDoc, new MySubscriber<BaseResponse<ProjectDoc>>() {
            @Override
            public void onSuccess(BaseResponse<ProjectDoc> response) {
                stopProgressDialog(dialog);
                // Only code 0 counts as success; "refresh_doc" lets other screens reload their
                // lists. Any other code shows the same message as a network failure.
                if (response.code == 0) {
                    ToastUtil.showShort("上传成功");
                    RxBus.get().post("refresh_doc", new Object());
                    finish();
                } else {
                    ToastUtil.showShort("编辑内容仅支持文字、符号和图片");
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort("编辑内容仅支持文字、符号和图片");
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // The editor's result is used only if it returns REQUEST_CODE as the result code;
                // its HTML under "data" replaces content and is rendered again.
                if (resultCode == REQUEST_CODE) {
                    content = data.getStringExtra("data");
                    RichText.fromHtml(content).into(mEtIntroduction);
                }
                break;
        }
    }
}
