/*
 * Shows a bottom sheet listing banks fetched from the network and reports the chosen one to a
 * caller-supplied click listener. onCreateDialog inflates and binds the layout, keeps the sheet's
 * BottomSheetBehavior, starts the bank request and wires row taps. The response fills mDatas,
 * which row taps index into by position. A tap tags the row view with its Bank, hands that view to
 * the listener and dismisses the sheet. close and onStart use mBehavior, so they rely on
 * onCreateDialog having run first.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.app.Dialog;
import android.os.Bundle;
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
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.Bank;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class BankDialogFragment extends BottomSheetDialogFragment {

    ListView mListView;
    /**
     * Backing list for the adapter; row taps read it by position, so it must keep the same order
     * as the rows shown.
     */
    private List<Bank> mDatas = new ArrayList<>();
    private BottomSheetBehavior mBehavior;

    private View.OnClickListener mSelectListener;

    /**
     * The listener gets the tapped row view, whose tag holds the selected Bank; it may be left
     * null, in which case a tap only dismisses.
     */
    public void setSelectListener(View.OnClickListener selectListener) {
        mSelectListener = selectListener;
    }

    public static BankDialogFragment newInstance() {
        BankDialogFragment customViewDialg = new BankDialogFragment();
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

        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View view = View.inflate(getContext(), R.layout.dialog_project_location, null);
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        // The sheet container is the content view's parent, which exists only after
        // setContentView, so this must follow that call.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        RetrofitUtil.getBanks(new MySubscriber<List<Bank>>() {
            @Override
            public void onSuccess(List<Bank> listBaseResponse) {
                // mListView is set to null by ButterKnife.unbind in onDestroy, so a response that
                // arrives after the fragment is destroyed is dropped here.
                if (listBaseResponse != null && mListView != null){
                    mDatas.addAll(listBaseResponse);
                    CommonAdapter<Bank> adapter = new CommonAdapter<Bank>(getActivity(), mDatas, R.layout.item_project_location) {
                        @Override
                        public void convert(CommonViewHolder holder, Bank bank, int position) {
                            TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                            tv_name.setText(FormatUtil.checkValue(bank.name));
                            // The divider view is hidden on every row.
                            holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                        }
                    };
                    mListView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bank bank = mDatas.get(position);
                // OnClickListener only receives a View, so the Bank travels to the caller as the
                // view's tag.
                view.setTag(bank);
                if (mSelectListener != null){
                    mSelectListener.onClick(view);
                }
                dismiss();
            }
        });
        return dialog;
    }

    /**
     * Both tv_cancel and tv_sure are routed here, but only tv_cancel dismisses; a tap on tv_sure
     * does nothing in this method.
     */
    public void click(View view) {
        if (view.getId() ==R.id.tv_cancel){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
            mBehavior.setState(BottomSheetBehavior.STATE_DRAGGING);
        }
    }

    /**
     * Hides the sheet through its behavior rather than dismiss(); mBehavior is null until
     * onCreateDialog has run.
     */
    public void close() {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears mListView, which the bank request's success callback checks before touching the
        // list.
        ButterKnife.unbind(this);
    }
}
