/*
 * Presents a bottom sheet listing finance choices fetched from the server and hands the tapped
 * choice to a listener the caller supplies. The caller sets path before the dialog is created,
 * because onCreateDialog passes it to the request at once. The list starts empty, and the
 * request's success callback builds the adapter over mDatas. An item tap tags the row view with
 * its FinanceChose, calls the listener with that view and closes the sheet.
 */
package com.velmetra.velmetra.ui.admin.fragment;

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
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.FinanceChose;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class FinanceBottomDialogFragment extends BottomSheetDialogFragment {
    /**
     * Set by the view binder in onCreateDialog and cleared by ButterKnife.unbind in onDestroy.
     */
    ListView mListView;

    /**
     * Backs both the adapter and the item-click lookup, so a list position indexes straight into
     * it.
     */
    private List<FinanceChose> mDatas = new ArrayList<>();
    private View.OnClickListener mSelectListener;
    private BottomSheetBehavior mBehavior;
    private String path;


    public void setPath(String path) {
        this.path = path;
    }

    public void setSelectListener(View.OnClickListener selectListener) {
        mSelectListener = selectListener;
    }

    public static FinanceBottomDialogFragment newInstance() {
        FinanceBottomDialogFragment customViewDialg = new FinanceBottomDialogFragment();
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
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_project_location, null);
        ButterKnife.bind(FinanceBottomDialogFragment.this, view);
        dialog.setContentView(view);
        // The behavior belongs to the sheet container that setContentView wrapped the view in,
        // hence the lookup through the parent. This step must come after setContentView.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        RetrofitUtil.getFinanceTag(path, new MySubscriber<BaseResponse<List<FinanceChose>>>() {
            @Override
            public void onSuccess(BaseResponse<List<FinanceChose>> listBaseResponse) {
                // A nonzero code leaves the list empty. So does a list view already cleared by
                // unbind, and that check keeps a late response from touching a destroyed view.
                if (listBaseResponse.code == 0 && mListView != null) {
                    mDatas.addAll(listBaseResponse.data);
                    CommonAdapter<FinanceChose> adapter = new CommonAdapter<FinanceChose>(getActivity(), mDatas, R.layout.item_project_location) {
                        @Override
                        public void convert(CommonViewHolder holder, FinanceChose item, int position) {
                            TextView tv_name = ((TextView) holder.getItemView(R.id.tv_name));
                            tv_name.setText(FormatUtil.checkValue(item.name));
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
                FinanceChose region = mDatas.get(position);
                // The listener receives only the row view, so the selected FinanceChose travels in
                // its tag and callers read it back with getTag.
                view.setTag(region);
                if (mSelectListener != null) {
                    mSelectListener.onClick(view);
                }
                dismiss();
            }
        });
        return dialog;
    }


    /**
     * tv_sure also reaches this method but matches no case, so a tap on it does nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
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
     * mBehavior is set only in onCreateDialog, so close can be used only after the dialog has been
     * created.
     */
    public void close() {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

    }
}
