package com.velmetra.velmetra.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import butterknife.ButterKnife;

/**
 * Base of the app's bottom sheets: the sheet shows getLayoutId(), bound with the subclass's own
 * $$ViewBinder, and initView(dialog) runs once the content is in the dialog.
 */
public abstract class BaseBottomDialogFragment extends BottomSheetDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The material base creates the sheet dialog; the cast relies on that.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Inflated without a parent because setContentView attaches it to the sheet.
        View view = View.inflate(getContext(), getLayoutId(), null);
        dialog.setContentView(view);
        // Binding runs before initView so the bound fields are set when it runs.
        ButterKnife.bind(this, view);
        initView(dialog);
        return dialog;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(BottomSheetDialog dialog);
}
