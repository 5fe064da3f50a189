/*
 * Shows a small dialog for picking a finance record type from a drop-down and handing the choice
 * to a listener set by the caller. newInstance stores whether to drop the title bar; onCreate
 * reads it, and onCreateView requests the no-title feature before inflating. Tapping the type
 * field opens a CustomPopWindow listing two fixed entries, and picking one writes it into the
 * field and closes the popup. Confirm copies the field's trimmed text into the clicked view's tag,
 * calls the listener registered with setOnOkClickListener if there is one, and dismisses. Cancel
 * only dismisses.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.DisplayUtil;
import com.ralverel.common.commonutils.FormatUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

public class FinanceDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String NO_TITLE = "no_title";
    /**
     * Stays false unless the arguments set it to true.
     */
    private boolean mNoTitle;

    public static FinanceDialogFragment newInstance(boolean noTitle) {
        FinanceDialogFragment customViewDialg = new FinanceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(NO_TITLE, noTitle);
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // requestWindowFeature has to run before the dialog's content is set, which is why it
        // comes before the view is inflated and returned.
        if (mNoTitle) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View inflate = inflater.inflate(R.layout.dialog_finance, container, false);
        TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        final TextView tv_type = (TextView) inflate.findViewById(R.id.tv_type);
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePopListView(tv_type);
            }
        });
        // Cancel goes through this fragment's onClick, which dismisses on the tv_cancel id.
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = tv_type.getText().toString().trim();
                // The chosen text travels in the view's tag, so the listener reads it with getTag
                // rather than from the field.
                v.setTag(content);
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                dismiss();
            }
        });
        return inflate;
    }

    /**
     * Shared with the list and container listeners so they can dismiss the popup. It is assigned
     * after those listeners are attached, but they only run once the popup is shown.
     */
    private CustomPopWindow customPopWindow;

    private void showTimePopListView(final TextView tv_type) {

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_task_status_list, null);
        // The popup takes the type field's measured width, wraps its height to the list, opens
        // below the field, and also closes on a tap outside.
        handleTimeListView(contentView, tv_type);

        // 创建并显示popWindow
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(tv_type.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(tv_type);

    }

    private void handleTimeListView(View contentView, final TextView tv_type) {
        ListView mListView = (ListView) contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_container);
        // A tap on the container around the list closes the popup without changing the field.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
            }
        });

        // Only these two fixed labels can reach the type field.
        List<String> mTimes = new ArrayList<>();
        mTimes.add("添加收款记录");
        mTimes.add("添加付款记录");

        mListView.setAdapter(new CommonAdapter<String>(getActivity(), mTimes, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                ImageView img_chose = (ImageView) holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(item));
                tv_name.setTextColor(getResources().getColor(R.color.colorRedF40));
                // Every row shows red text and hides the check image and the divider line.
                img_chose.setVisibility(View.GONE);
                View vLine = holder.getItemView(R.id.v_line);
                vLine.setVisibility(View.GONE);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's item is the label itself, so it is written straight into the type
                // field.
                String tag = (String) parent.getAdapter().getItem(position);
                tv_type.setText(tag);
                customPopWindow.dissmiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the dialog window to 305 by 160 dp, converted to pixels, on each resume.
        getDialog().getWindow().setLayout(DisplayUtil.dip2px(305), DisplayUtil.dip2px(160));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both the back key and a tap outside the dialog dismiss it.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    private View.OnClickListener mOnClickListener;

    /**
     * Needs to be set before confirm is tapped. With none set, confirm only dismisses.
     */
    public void setOnOkClickListener(View.OnClickListener clickListener) {
        mOnClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // Other ids are ignored, since only tv_cancel is wired to this listener.
            default:
                break;
        }
    }


}
