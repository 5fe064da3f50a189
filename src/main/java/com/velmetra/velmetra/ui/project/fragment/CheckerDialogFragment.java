/*
 * Shows a bottom sheet listing the checkers that the network returns for one id. Tapping a row
 * puts that UserInfo in the row view's tag, passes the view to the select listener, and closes the
 * sheet. onCreateDialog binds the views, starts the request and sets the item handler. The fetched
 * users go into mDatas, which the item handler indexes by position. The caller sets the listener
 * with setSelectListener and reads the user from the view's tag.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.UserInfo;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckerDialogFragment extends BottomSheetDialogFragment {
    /**
     * The argument key shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "id";
    ListView mListView;
    private BottomSheetBehavior mBehavior;
    private List<UserInfo> mDatas = new ArrayList<>();
    private View.OnClickListener mSelectListener;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int mId;

    public void setSelectListener(View.OnClickListener selectListener) {
        mSelectListener = selectListener;
    }

    public CheckerDialogFragment() {
        // Required empty public constructor
    }

    public static CheckerDialogFragment newInstance(int id) {
        CheckerDialogFragment customViewDialg = new CheckerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, id);
        customViewDialg.setArguments(args);
        return customViewDialg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mId = getArguments().getInt(ARG_PARAM1);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment builds a BottomSheetDialog, which is why this cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_project_location, null);
        // Binding has to happen before mListView is used below.
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        // The content view's parent is the bottom sheet container only after setContentView, so
        // this call must follow it.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        RetrofitUtil.getCheckers(mId, new MySubscriber<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> userInfos) {
                // These checks cover a response that arrives after the sheet was dismissed and
                // unbound, or after the fragment left its activity.
                if (userInfos != null && mListView != null && getActivity() != null) {
                    // Rows are appended in response order, so adapter positions match mDatas
                    // indexes in onItemClick.
                    mDatas.addAll(userInfos);
                    CommonAdapter<UserInfo> userInfoCommonAdapter = new CommonAdapter<UserInfo>(getActivity(), mDatas, R.layout.item_project_location) {
                        @Override
                        public void convert(CommonViewHolder holder, UserInfo userInfo, int position) {
                            TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                            tv_name.setText(FormatUtil.checkValue(userInfo.name));
                            holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                        }
                    };
                    mListView.setAdapter(userInfoCommonAdapter);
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
            public void onItemClick(AdapterView<?> adapterView, View view, int poi, long l) {
                // poi is the adapter position, which is the same index in mDatas.
                UserInfo userInfo = mDatas.get(poi);
                // Callers find the chosen user in the clicked view's tag. The sheet closes whether
                // or not a listener was set.
                view.setTag(userInfo);
                if (mSelectListener != null) {
                    mSelectListener.onClick(view);
                }
                dismiss();
            }
        });

        return dialog;
    }

    /**
     * Cancel closes the sheet without calling the select listener.
     */
    public void click(View view) {
        if (view.getId() == R.id.tv_cancel) {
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

    public void close() {
        // Hides the sheet through its behavior, which was set in onCreateDialog. Calling this
        // before that runs finds mBehavior null.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound list field so that late network callbacks fail the null check in
        // onSuccess.
        ButterKnife.unbind(this);
    }
}
