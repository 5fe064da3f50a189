/*
 * Shows a bottom sheet with two actions and a cancel row; the action labels depend on the type
 * string given to newInstance. Callers create it with newInstance, set the edit and delete
 * listeners, then show it. onCreate reads the type back from the arguments, initView picks the
 * labels, and click sends a row tap to the matching listener before closing the sheet.
 */
package com.velmetra.velmetra.ui.schedule.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralverel.common.commonutils.LogUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseBottomDialogFragment;

public class CommonSelectBottomDialogFragment extends BaseBottomDialogFragment {

    TextView mTvEdit;
    TextView mTvDelete;

    private android.view.View.OnClickListener mEditListener;
    private android.view.View.OnClickListener mDeleteListener;
    /**
     * Filled from the arguments in onCreate, so initView can rely on it having been read.
     */
    private String type;

    /**
     * The listeners are plain fields, not saved in the arguments. After the fragment is recreated
     * they are null until set again, and taps on the rows then only close the sheet.
     */
    public void setEditListener(android.view.View.OnClickListener listener) {
        mEditListener = listener;
    }

    public void setDeleteListener(android.view.View.OnClickListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Putting type into the arguments bundle lets the framework restore it when it recreates the
     * fragment.
     */
    public static CommonSelectBottomDialogFragment newInstance(String type) {
        CommonSelectBottomDialogFragment customViewDialg = new CommonSelectBottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        customViewDialg.setArguments(bundle);
        return customViewDialg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_more;
    }

    @Override
    protected void initView(final BottomSheetDialog dialog) {
        // Makes the Material bottom sheet container transparent, so only the background of the
        // dialog_more layout shows.
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        LogUtils.logi(type);
        // Each known type sets both labels; any other type keeps the labels from the layout.
        // "task1" and "task3" also color the delete label with colorRedF40. "task1" to "task4" are
        // compared with the literal first, while the other types call equals on type itself.
        if (type.equals("board")) {
            mTvEdit.setText("编辑");
            mTvDelete.setText("删除");
        }else if (type.equals("worktimedetail")) {
            mTvEdit.setText("修改工时信息");
            mTvDelete.setText("删除项目工时");
        } else if (type.equals("task")) {
            mTvEdit.setText("编辑");
            mTvDelete.setText("删除");
        } else if ("task1".equals(type)) {
            mTvEdit.setText("收藏");
            mTvDelete.setText("归档");
            mTvDelete.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorRedF40));
        } else if ("task2".equals(type)) {
            mTvEdit.setText("收藏");
            mTvDelete.setText("取消归档");
        } else if ("task3".equals(type)) {
            mTvEdit.setText("取消收藏");
            mTvDelete.setText("归档");
            mTvDelete.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorRedF40));
        } else if ("task4".equals(type)) {
            mTvEdit.setText("取消收藏");
            mTvDelete.setText("取消归档");
        }else if (type.equals("WORKTIME")){
            mTvEdit.setText("复制上周工时");
            mTvDelete.setText("新建工时");
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_top:
                if (mEditListener != null) {
                    // The listener receives the tapped row view, not the label inside it.
                    mEditListener.onClick(view);
                }
                break;
            case R.id.ll_delete:
                if (mDeleteListener != null) {
                    mDeleteListener.onClick(view);
                }
                break;
            case R.id.llCancel:
                dismiss();
                break;
        }
        // Each tap closes the sheet, after the listener if one is set, so listeners need not
        // dismiss it themselves.
        dismiss();
    }
}
