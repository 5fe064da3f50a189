package com.ralverel.common.commonwidget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralverel.common.R;

/**
 * The progress dialog shown while a request runs: a spinner with a message. The caller keeps the
 * returned dialog and closes it with cancelDialogForLoading.
 */
public class LoadingDialog {

    private static final String DEFAULT_MESSAGE = "加载中...";

    public static Dialog showDialogForLoading(Activity context) {
        return showDialogForLoading(context, DEFAULT_MESSAGE, true);
    }

    /**
     * Shows the dialog with the message (the default one when empty); cancelable lets back close it.
     */
    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        View view = context.getLayoutInflater().inflate(R.layout.common_loading_dialog, null);
        TextView tvMessage = view.findViewById(R.id.common_tv_loading_msg);
        tvMessage.setText(msg == null || msg.isEmpty() ? DEFAULT_MESSAGE : msg);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!context.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void cancelDialogForLoading(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
