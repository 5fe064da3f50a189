/*
 * Shows a bottom sheet with two configurable action rows and a cancel row, and reports the tapped
 * action to listeners the caller supplies. The caller sets content1, content2 and the two
 * listeners through the setters before the sheet is shown. initView reads the texts when the view
 * is built, and click reads the listeners at tap time. Every tap then closes the sheet.
 */
package com.velmetra.velmetra.ui.admin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseBottomDialogFragment;

public class CommonDialogFragment extends BaseBottomDialogFragment {
    TextView tv1;
    TextView tv2;
    TextView tvCancel;

    private View.OnClickListener mEditListener;
    private View.OnClickListener mDeleteListener;
    private String content1;
    private String content2;

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public void setEditListener(View.OnClickListener editListener) {
        mEditListener = editListener;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    public static CommonDialogFragment newInstance() {
        CommonDialogFragment customViewDialg = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        customViewDialg.setArguments(bundle);
        return customViewDialg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_bottom;
    }

    @Override
    protected void initView(BottomSheetDialog dialog) {
        // Gives the sheet's own container a transparent background, so only the inflated layout's
        // drawing shows around the rows.
        dialog.getDelegate()
                .findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        // A null or empty text leaves the label's layout default in place.
        if (!TextUtils.isEmpty(content1)) {
            tv1.setText(content1);
        }

        if (!TextUtils.isEmpty(content2)) {
            tv2.setText(content2);
        }

    }

    /**
     * ll1 goes to the edit listener and ll2 to the delete listener. ll_cancel, any other id, and a
     * row whose listener is null all fall through to dismiss.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll1:
                if (mEditListener != null) {
                    mEditListener.onClick(view);
                }
                break;
            case R.id.ll2:
                if (mDeleteListener != null) {
                    mDeleteListener.onClick(view);
                }
                break;
        }
        dismiss();
    }


}
