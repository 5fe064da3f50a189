/*
 * Lets the user create a board or, when a Panel comes in the intent extras, edit one, with a name,
 * a remark and two draggable grids of Category items for statuses and tags. initPresenter reads
 * the extras, copies the panel's statuses and tags into two lists owned by the activity, and gives
 * each list its own adapter. Adding, renaming and deleting all change those lists and then refresh
 * the matching grid; only deletes of items that already have a server id send a request at once.
 * submitPanel checks the inputs and posts the whole panel with both lists, and on response code 0
 * closes the screen and posts a refresh_board event.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.Panel;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ModifyBoardLabelDialogFragment;
import com.velmetra.velmetra.ui.project.manager.BoardManager;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.widget.DragGridView;
import com.velmetra.velmetra.widget.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProjectNewBoardActivity extends BaseActivity {
    ConstraintLayout mClMessage;
    EditText mEtBoardName;
    DragGridView mGvStatus;
    MyGridView mGvStatusNormal;
    TextView mTvAddStatus;
    DragGridView mGvTag;
    MyGridView mGvTagNormal;
    TextView mTvAddTag;
    EditText mEtBoardRemark;
    Button mBtnBoardSubmit;
    /**
     * Read from the "project" extra and used only in submitPanel for projectId and projectName.
     */
    private Project mProject;

    /**
     * Holds the label dialog shown most recently; each add or rename replaces it.
     */
    private ModifyBoardLabelDialogFragment mModifyBoardLabelDialogFragment;
    private MenuDragAdapter adapterStatus;
    private MenuDragAdapterTag adapterTag;
    /**
     * Non-null means edit mode: it seeds the fields and lists, and submitPanel reuses its id.
     */
    private Panel mPanel;
    private BoardManager manager;


    /**
     * Statuses in grid order; this same list object is sent as panel.status on submit. Tags below
     * work the same way but keep no sort value.
     */
    private List<Category> mStatusBeans = new ArrayList<>();
    private List<Category> mTagsBeans = new ArrayList<>();


    /**
     * Closes this screen when a LogOut event is posted on RxBus.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object o) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        // The title shows the edit wording only when mPanel is already set at this point.
        if (mPanel == null)
            tvTitle.setText(getString(R.string.new_board));
        else
            tvTitle.setText(getString(R.string.modify_board));
        // Hides the toolbar's search and add controls, which this screen has no use for.
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        // Pans the window instead of resizing it when the keyboard opens, so the grids keep their
        // size while the name or remark is typed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_project_new_board;
    }

    @Override
    public void initPresenter() {

        manager = (BoardManager) SystemServiceRegistry.getManager("BoardManager");

        Bundle extras = getIntent().getExtras();
        // Without extras both lists stay empty and the screen works in create mode. fillData runs
        // before the adapters are made, so the grids start with the loaded items.
        if (extras != null) {
            mProject = (Project) extras.getSerializable("project");
            mPanel = (Panel) extras.getSerializable("panel");
            fillData();
        }
        adapterStatus = new MenuDragAdapter(this);
        adapterStatus.setDatas(mStatusBeans);
        adapterTag = new MenuDragAdapterTag(this);
        adapterTag.setDatas(mTagsBeans);
        //状态宫格
        mGvStatus.setVisibility(View.VISIBLE);
        mGvTag.setVisibility(View.VISIBLE);

        mGvStatus.setAdapter(adapterStatus);
        mGvTag.setAdapter(adapterTag);

        // Tapping a cell opens the rename dialog for the item at that position.
        mGvStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                modifyStatus(position, adapterStatus);
            }
        });
        mGvTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                modifyTags(position, adapterTag);
            }
        });

    }


    /**
     * The dialog returns the edited text as the tag of the clicked view, and that text is written
     * straight into the existing Category. No item is added or removed, so a redraw is enough and
     * setDatas is not needed. The change reaches the server only with submitPanel.
     */
    private void modifyStatus(int position, MenuDragAdapter adapterStatus) {
        final Category statusBean = mStatusBeans.get(position);
        mModifyBoardLabelDialogFragment = ModifyBoardLabelDialogFragment.newInstance(true);
        mModifyBoardLabelDialogFragment.show(getSupportFragmentManager(), null);
        mModifyBoardLabelDialogFragment.setContent(statusBean.name);
        mModifyBoardLabelDialogFragment.setTitle("修改状态名称");
        mModifyBoardLabelDialogFragment.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = (String) v.getTag();
                statusBean.name = name;
                adapterStatus.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same flow as modifyStatus, for the tag at this position.
     */
    private void modifyTags(int position, MenuDragAdapterTag adapterTag) {
        Category tagsBean = mTagsBeans.get(position);
        mModifyBoardLabelDialogFragment = ModifyBoardLabelDialogFragment.newInstance(true);
        mModifyBoardLabelDialogFragment.show(getSupportFragmentManager(),
                null);
        mModifyBoardLabelDialogFragment.setContent(tagsBean.name);
        mModifyBoardLabelDialogFragment.setTitle("修改标签名称");
        mModifyBoardLabelDialogFragment.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = (String) v.getTag();
                tagsBean.name = name;
                adapterTag.notifyDataSetChanged();

            }
        });
    }


    /**
     * Gates status deletion. An item with an empty id exists only locally and goes straight to
     * confirmation. Otherwise the id must be numeric text for parseInt, and BoardManager is asked
     * first. The dialog appears only when the callback answers true, so a false answer drops the
     * delete without any message.
     */
    private void judge(final Category category) {
        if (TextUtils.isEmpty(category.id)) {
            popConfirm(category);
        } else {
            manager.judgeStatusTask(Integer.parseInt(category.id), new CallBack<Boolean>() {
                @Override
                public void call(Boolean o) {
                    if (o)
                        popConfirm(category);
                }
            });
        }
    }

    /**
     * On OK, a saved status gets a server delete request. The item is then removed from the list
     * whatever that request returns, and the grid is redrawn.
     */
    private void popConfirm(final Category category) {
        ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
        receivablesDialogFragment.setTitle(getString(R.string.delete_status_tip));
        receivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
        receivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(category.id)) {
                    deleteStatusById(Integer.parseInt(category.id));
                }
                mStatusBeans.remove(category);
                adapterStatus.setDatas(mStatusBeans);
                adapterStatus.notifyDataSetChanged();
            }
        });
    }


    /**
     * Status grid adapter: each call inflates a new cell, shows the name and sends the delete icon
     * through judge, so a status is never removed without the check and confirmation.
     */
    public class MenuDragAdapter extends DragGridView.DragAdapter<Category> {
        private LayoutInflater mLayoutInflater;

        public MenuDragAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {

            View view = mLayoutInflater.inflate(R.layout.item_grid_panel_tag, parent, false);

            TextView label = view.findViewById(R.id.tv_content);
            ImageView img_delete = view.findViewById(R.id.img_delete);
            final Category category = datas.get(position);
            // The sort value is rewritten with the cell's current position each time it is drawn.
            // For example, an item dragged from position 2 to 0 gets sort 0 when redrawn there,
            // and submitPanel sends that value.
            category.sort = position;
            label.setText(category.name);
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logi("--------");
                    judge(category);

                }
            });
            return view;

        }

    }


    /**
     * Tag grid adapter: unlike the status adapter it leaves sort alone, and deleting a tag needs
     * no check or confirmation.
     */
    public class MenuDragAdapterTag extends DragGridView.DragAdapter<Category> {
        private LayoutInflater mLayoutInflater;

        public MenuDragAdapterTag(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {

            View view = mLayoutInflater.inflate(R.layout.item_grid_panel_tag, parent, false);

            TextView label = view.findViewById(R.id.tv_content);
            ImageView img_delete = view.findViewById(R.id.img_delete);
            final Category category = datas.get(position);
            label.setText(category.name);
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tag with an id is also deleted on the server. A tag added on this screen
                    // has no id and leaves only the list.
                    if (!TextUtils.isEmpty(category.id)) {
                        deleteTagById(Integer.parseInt(category.id));
                    }
                    mTagsBeans.remove(category);
                    setDatas(mTagsBeans);
                    notifyDataSetChanged();
                }
            });
            return view;

        }

    }


    /**
     * Only logs a success with code 0. Failures do nothing, and the tag already removed from the
     * list stays removed.
     */
    private void deleteTagById(int tagId) {

        RetrofitUtil.deleteTagById(tagId, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.code == 0) {
                    LogUtils.logi("删除成功");
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Mirrors deleteTagById for statuses; the local list is not touched here either way.
     */
    private void deleteStatusById(int statusId) {

        RetrofitUtil.deleteStatusById(statusId, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.code == 0) {
                    LogUtils.logi("删除成功");
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }


    /**
     * Statuses are ordered by Category's own compareTo, while tags keep the order they arrived in.
     * The name and remark fields are filled at the same time.
     */
    private void fillData() {
        if (mPanel != null) {
            if (mPanel.status != null) {
                mStatusBeans.addAll(mPanel.status);
                Collections.sort(mStatusBeans);
            }
            if (mPanel.tags != null) {
                mTagsBeans.addAll(mPanel.tags);
            }
            mEtBoardName.setText(mPanel.name);
            mEtBoardRemark.setText(mPanel.memo);
        }

    }

    /**
     * Single handler for every bound click, chosen by view id.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_board_submit:
                submitPanel();
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_add_status:
                // A new status has only a name and no id. Deleting it later skips the server, and
                // it reaches the server only inside the submitted panel.
                mModifyBoardLabelDialogFragment = ModifyBoardLabelDialogFragment.newInstance(true);
                mModifyBoardLabelDialogFragment.show(getSupportFragmentManager(), null);
                mModifyBoardLabelDialogFragment.setTitle("填写状态名称");
                mModifyBoardLabelDialogFragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String label = (String) v.getTag();
                        Category statusBean = new Category();
                        statusBean.name = label;
                        mStatusBeans.add(statusBean);
                        adapterStatus.setDatas(mStatusBeans);
                        adapterStatus.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.tv_add_tag:
                // Same as adding a status, but the new Category goes into the tag list and grid.
                mModifyBoardLabelDialogFragment = ModifyBoardLabelDialogFragment.newInstance(true);
                mModifyBoardLabelDialogFragment.show(getSupportFragmentManager(), null);
                mModifyBoardLabelDialogFragment.setTitle("填写标签名称");
                mModifyBoardLabelDialogFragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String label = (String) v.getTag();
                        Category tagsBean = new Category();
                        tagsBean.name = label;
                        mTagsBeans.add(tagsBean);
                        adapterTag.setDatas(mTagsBeans);
                        adapterTag.notifyDataSetChanged();

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and stops. A name that trims to
     * empty is rejected, then an empty status list, then a remark over 500 characters: 500 passes,
     * 501 fails. Tags may be empty.
     */
    private void submitPanel() {
        String name = mEtBoardName.getText().toString().trim();
        String desc = mEtBoardRemark.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入看板名称");
            return;
        }
        if (mStatusBeans.size() <= 0) {
            ToastUtil.showShort("请添加任务状态");
            return;
        }

        if (!TextUtils.isEmpty(desc) && desc.length() > 500) {
            ToastUtil.showShort("看板描述不能超过500字");
            return;
        }

        Panel panel = new Panel();
        // Copying the loaded panel's id marks the post as the edited board; in create mode the id
        // stays unset.
        if (mPanel != null)
            panel.id = mPanel.id;
        panel.name = name;
        panel.projectId = mProject.id;
        panel.projectName = mProject.name;
        panel.memo = desc;
        // Both lists go out as they are, carrying any renames and the sort values the status
        // adapter wrote.
        panel.status = mStatusBeans;
        panel.tags = mTagsBeans;


        // The progress dialog is dismissed in both onSuccess and onFailed.
        final Dialog dialog = startProgressDialog();
        RetrofitUtil.postPanel(panel, new MySubscriber<BaseResponse<Panel>>() {
            @Override
            public void onSuccess(BaseResponse<Panel> panelBaseResponse) {
                stopProgressDialog(dialog);
                // Any other code still closes the progress dialog but keeps the screen open and
                // shows nothing.
                if (panelBaseResponse.code == 0) {
                    ToastUtil.showShort("保存成功");
                    finish();
                    // The event is posted after finish so another screen can reload its boards.
                    RxBus.get().post("refresh_board", new Object());
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // The server's error text is shown as it is, and the user stays on the screen to
                // try again.
                ToastUtil.showShort(errorMsg);
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }


}
