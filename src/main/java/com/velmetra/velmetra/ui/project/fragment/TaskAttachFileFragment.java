/*
 * Holds up to two callbacks that the caller sets before showing the sheet. click() forwards the
 * tapped view to the one matching its id, then dismisses. initView makes the Material sheet
 * container transparent so only the layout's own background shows.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseBottomDialogFragment;

/**
 * Bottom sheet for adding a task attachment: 文件 or 图片, plus cancel. Each option fires its
 * listener; every tap closes the sheet.
 */
public class TaskAttachFileFragment extends BaseBottomDialogFragment {
    /**
     * Null until set; a tap on that option then only closes the sheet.
     */
    private View.OnClickListener fileListener;
    private View.OnClickListener picListener;

    public static TaskAttachFileFragment newInstance() {
        return new TaskAttachFileFragment();
    }

    public void setFileListener(View.OnClickListener fileListener) {
        this.fileListener = fileListener;
    }

    public void setPicListener(View.OnClickListener picListener) {
        this.picListener = picListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_task_attach_file;
    }

    @Override
    protected void initView(BottomSheetDialog dialog) {
        // design_bottom_sheet is the Material library's frame around the content. getActivity()
        // must be non-null when this runs.
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_top:
                if (fileListener != null) {
                    fileListener.onClick(view);
                }
                break;
            case R.id.ll_delete:
                if (picListener != null) {
                    picListener.onClick(view);
                }
                break;
            default:
                break;
        }
        // Runs after the listener, so the listener fires while the sheet is still showing.
        dismiss();
    }
}
