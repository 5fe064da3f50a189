/*
 * Shows a bottom sheet listing the user's active projects and reports the tapped project to a
 * listener that the caller supplies. onCreateDialog inflates and binds the layout, hides the
 * confirm button, starts the network request and installs the list handlers. The request's success
 * callback fills mDatas and attaches the adapter, and the item click handler reads from that same
 * list by position. Call setAll, setOther and setUserId before showing the dialog, because the
 * success callback reads them when it builds the rows.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectSelectDialogFragment extends BottomSheetDialogFragment {

    /**
     * Receives the tapped row view with the chosen Project in its tag, or the confirm view tagged
     * with mProjectList.
     */
    private View.OnClickListener mSelectListener;

    public void setSelectListener(View.OnClickListener selectListener) {
        mSelectListener = selectListener;
    }

    /**
     * Set by the generated binder during ButterKnife.bind in onCreateDialog and cleared again by
     * unbind in onDestroy.
     */
    ListView mListView;
    TextView tv_sure;


    private BottomSheetBehavior mBehavior;

    /**
     * Rows in display order. An index here equals the list position, so the placeholders added at
     * 0 or at the end line up with their rows.
     */
    private List<Project> mDatas = new ArrayList<>();
    private List<Project> mProjectList = new ArrayList<>();

    /**
     * isAll puts an "all projects" placeholder first and other adds an "other" placeholder last. A
     * userId of 0 means projects are not filtered by builder.
     */
    private boolean isAll;
    private boolean other;
    private int userId;

    public ProjectSelectDialogFragment() {
    }

    /**
     * Attaches an empty argument bundle; all configuration comes through the setters.
     */
    public static ProjectSelectDialogFragment newInstance() {
        ProjectSelectDialogFragment customViewDialg = new ProjectSelectDialogFragment();
        Bundle bundle = new Bundle();
        customViewDialg.setArguments(bundle);
        return customViewDialg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast works because a bottom-sheet fragment's superclass creates a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_project_location, null);
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        // The view has a parent only after setContentView, so this lookup must follow that call.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Being hideable lets close() move the sheet to STATE_HIDDEN.
        mBehavior.setHideable(true);

        // A single tap on a row already selects and dismisses, so the confirm button stays
        // invisible.
        tv_sure.setVisibility(View.INVISIBLE);
        // The list stays empty until the response arrives and the success callback sets the
        // adapter.
        getProjectOfMine();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDatas directly. When isAll is set, position 0 is a
                // placeholder whose only field set is name.
                Project region = mDatas.get(position);

                // The listener takes a View, so the chosen project travels in the row's tag.
                view.setTag(region);
                if (mSelectListener != null) {
                    mSelectListener.onClick(view);
                }
                // The dialog closes after the listener has been notified, whether or not a
                // listener was set.
                dismiss();
            }
        });

        // When the list cannot scroll further up, the parent may intercept the touch, so a
        // downward drag moves the sheet. Otherwise the list keeps the gesture for its own
        // scrolling. Returning false leaves normal touch handling in place.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mListView.canScrollVertically(-1)) {//判断Listview是否到达顶端
                    mListView.requestDisallowInterceptTouchEvent(false);
                } else {
                    mListView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * 获取我的进行中项目（列表）
     */
    private void getProjectOfMine() {
        Map<String, Object> map = new HashMap<>();
        // Asks the server only for projects with status active.
        map.put("status", "active");
        RetrofitUtil.getProjectOfMine(map, new MySubscriber<List<Project>>() {
            @Override
            public void onSuccess(List<Project> projects) {
                // The mListView check skips the result if the views were already unbound before
                // the response arrived.
                if (projects != null && mListView != null) {
                    // Example: with userId 7 and projects whose builders are 7, 3 and 7, two rows
                    // are kept.
                    if (userId != 0) {
                        for (Project project : projects) {
                            if (project.builderId == userId) {
                                mDatas.add(project);
                            }
                        }
                    } else {
                        mDatas.addAll(projects);
                    }
                    // Example: with both flags set and two projects, the rows are all projects,
                    // p1, p2, other.
                    if (isAll) {
                        Project project = new Project();
                        project.name = "所有项目";
                        mDatas.add(0, project);
                    }
                    if (other) {
                        Project project = new Project();
                        project.name = "其他";
                        mDatas.add(project);
                    }
                    // The adapter is given mDatas itself, so rows and click positions refer to the
                    // same list.
                    CommonAdapter<Project> adapter = new CommonAdapter<Project>(getActivity(), mDatas, R.layout.item_project_location) {
                        @Override
                        public void convert(CommonViewHolder holder, Project item, int position) {
                            TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                            tv_name.setText(FormatUtil.checkValue(item.name));
                            // The divider line is hidden on every row.
                            holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                        }
                    };
                    mListView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // A failure is only logged, and the list stays empty.
                LogUtils.logi(errorCode + errorMsg);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Target of both bound clicks. Cancel only dismisses; confirm tags the view with mProjectList,
     * passes it to mSelectListener, then dismisses.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_sure:
                view.setTag(mProjectList);

                mSelectListener.onClick(view);
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (BottomSheetBehavior.STATE_DRAGGING == mBehavior.getState()) {
            mBehavior.setState(BottomSheetBehavior.STATE_DRAGGING);
        }
    }

    /**
     * mBehavior is set in onCreateDialog, so call this only after the dialog has been created.
     */
    public void close() {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the binder-assigned view fields after the fragment is destroyed.
        ButterKnife.unbind(this);
    }


    public void setAll(boolean all) {
        isAll = all;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
