/*
 * A dialog that shows a title and an editable text filled in from setTitle and setContent, and
 * passes the trimmed, non-empty text on when OK is tapped. A caller creates it with newInstance,
 * then sets the title, content and OK listener before the dialog's view is created, because
 * onCreateView reads those fields only once. On OK the text travels as the tag of the tapped view
 * to the caller's listener, and then the dialog closes. The flag in the arguments decides whether
 * the window title is removed. onResume fixes the window size, and onActivityCreated lets the user
 * cancel by tapping outside or pressing back.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralverel.common.commonutils.DisplayUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;

public class ModifyBoardLabelDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the no-title flag and onCreate reads it back.
     */
    private static final String NO_TITLE = "no_title";
    private boolean mNoTitle;//是否去除title
    /**
     * Both values are read only in onCreateView, so they must be set before the view is created;
     * setting them later does not change the text on screen.
     */
    private String title, content;

    private View.OnClickListener mOnClickListener;

    /**
     * The flag goes into the fragment arguments so it survives when the framework re-creates the
     * fragment; title, content and listener are plain fields and do not.
     */
    public static ModifyBoardLabelDialogFragment newInstance(boolean noTitile) {
        ModifyBoardLabelDialogFragment customViewDialg = new ModifyBoardLabelDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(NO_TITLE, noTitile);
        customViewDialg.setArguments(bundle);
        return customViewDialg;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNoTitle = getArguments().getBoolean(NO_TITLE);
        }
    }

    /**
     * 自定义dialog的展示形式，（可以是底部）
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mNoTitle) {//去除dialog的标题
            // This is requested while the view is still being built, before the inflated layout is
            // returned and placed in the dialog.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_modify_status, container, false);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        EditText editText= (EditText)view.findViewById(R.id.et_reason);
        // ADJUST_RESIZE lets the window shrink when the keyboard opens, so the edit field and OK
        // button stay in view.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tv_title.setText(title);
        editText.setText(content);
        forceOpenSoftKeyboard(getActivity());
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty; it gets a
                // toast and the dialog stays open.
                String content=editText.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    ToastUtil.showShort("请输入内容");
                }else {
                    // The caller reads the text back with v.getTag(); the dialog is dismissed only
                    // after the listener returns.
                    v.setTag(content);
                    LogUtils.logi(content);
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                    dismiss();
                }
            }
        });

        return view;
    }

    public void forceOpenSoftKeyboard(Context context){
        InputMethodManager inputMethodManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //调用toggleSoftInput方法，如果输入法处于关闭状态则打开，如果输入法处于打开状态则关闭
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 自定义dialog的显示大小
     */
    @Override
    public void onResume() {
        super.onResume();
        // The width is five sixths of the screen width, so a 1080 px wide screen gives 900 px; the
        // height is fixed at 200 dp, converted to pixels.
        getDialog().getWindow().setLayout(DisplayUtil.getScreenWidth(getActivity()) * 5 / 6, DisplayUtil.dip2px(200));
    }

    /**
     * 自定义dialog的一些属性，是否外面点击取消,返回键取消等
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //点击外面是否禁止
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * 把真实的事情交给回调处理
     */
    public void setOnOkClickListener(View.OnClickListener clickListener) {
        // The listener receives the OK view, whose tag holds the trimmed text, and it is called
        // only for non-empty input.
        this.mOnClickListener = clickListener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
