/*
 * Shows a centred confirmation dialog with a title, an OK button and an optional cancel button.
 * Its text, listeners and flags are set through setters before show, and onCreateView and
 * onActivityCreated apply them. OK runs its listener and then dismisses. Cancel dismisses and then
 * runs its listener. onResume sets the window to 90% of the screen width, and isCancel decides
 * whether the back key or a tap outside closes the dialog.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralverel.common.commonutils.DisplayUtil;
import com.velmetra.velmetra.R;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class ConfirmReceivablesDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String NO_TITLE = "no_title";
    /**
     * When true, the cancel button is hidden, leaving only OK.
     */
    private boolean onlyShowSure = false;
    /**
     * Defaults to true, so back and outside taps close the dialog unless setCancel(false) is
     * called.
     */
    private boolean isCancel = true;

    public static ConfirmReceivablesDialogFragment newInstance(boolean noTitle) {
        ConfirmReceivablesDialogFragment customViewDialg = new ConfirmReceivablesDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(NO_TITLE, noTitle);
        customViewDialg.setArguments(args);
        return customViewDialg;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            boolean noTitle = getArguments().getBoolean(NO_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the content is shown, which is why this
        // comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_title = view.findViewById(R.id.title);
        // A null title gives an empty title line.
        tv_title.setText(title);
        ImageView img = view.findViewById(R.id.img);
        if (onlyShowSure) {
            tv_cancel.setVisibility(View.GONE);
        }
        // Null or empty content keeps the OK text from the layout. The same holds for the cancel
        // text below.
        if (!TextUtils.isEmpty(content)) {
            tv_ok.setText(content);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
        // Cancel dismisses before it calls its listener. OK below does the reverse.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 在此设置dialog的宽高
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // For example, a screen 1080 px wide gives a dialog 972 px wide, with height fitting the
        // content.
        window.setLayout((int) (DisplayUtil.getScreenWidth(getActivity()) * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isCancel is read here, so setCancel(boolean) only takes effect when called before the
        // dialog is created.
        getDialog().setCancelable(isCancel);//点击返回键,是否取消弹出框
        getDialog().setCanceledOnTouchOutside(isCancel);//点击外侧,是否取消弹出框
    }

    private View.OnClickListener onCancelListener;
    private View.OnClickListener mOnClickListener;

    /**
     * The listener runs before the dialog dismisses.
     */
    public void setOnOkClickListener(View.OnClickListener clickListener) {
        mOnClickListener = clickListener;
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    private String cancel;
    private String content;
    private String title;

    /**
     * The button text for cancel. The setCancel(boolean) overload below controls dismissal
     * instead.
     */
    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Read in onCreateView, so the title must be set before the dialog's view is created.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    /**
     * Overloads setCancel(String). This one sets isCancel for both the back key and taps outside.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * Must be called before the view is created, because onCreateView reads it only once.
     */
    public void setOnlyShowSure(boolean onlyShowSure) {
        this.onlyShowSure = onlyShowSure;
    }
}
