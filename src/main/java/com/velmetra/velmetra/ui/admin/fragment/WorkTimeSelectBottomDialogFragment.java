/*
 * Keeps the weeks in mDatas, which is the same list the adapter renders. initView builds the
 * adapter over that list and makes the sheet's container transparent. Tapping a row tags the row
 * view with its week, calls the edit listener and closes the sheet. The cancel tap calls the
 * delete listener and also closes it. Both listeners are optional and are skipped when null.
 */
package com.velmetra.velmetra.ui.admin.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseBottomDialogFragment;
import com.velmetra.velmetra.bean.WorkTimeWeek;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the weeks that can be filled in. Tapping a week fires the edit listener
 * with the chosen WorkTimeWeek as the view's tag; cancel fires the delete listener.
 */
public class WorkTimeSelectBottomDialogFragment extends BaseBottomDialogFragment {
    ListView mListView;

    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never replaced.
     */
    private List<WorkTimeWeek> mDatas = new ArrayList<>();
    private CommonAdapter<WorkTimeWeek> adapter;
    private View.OnClickListener mEditListener;
    private View.OnClickListener mDeleteListener;

    /**
     * Stores the type argument in the fragment's arguments. Nothing in this class reads it.
     */
    public static WorkTimeSelectBottomDialogFragment newInstance(String type) {
        WorkTimeSelectBottomDialogFragment fragment = new WorkTimeSelectBottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * May be called after show(): the list is refreshed if the sheet is already built.
     */
    public void setData(List<WorkTimeWeek> weeks) {
        // A null argument leaves the list empty. Before initView the adapter is null, so the data
        // is simply shown once the adapter is built.
        mDatas.clear();
        if (weeks != null) {
            mDatas.addAll(weeks);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setEditListener(View.OnClickListener listener) {
        mEditListener = listener;
    }

    public void setDeleteListener(View.OnClickListener listener) {
        mDeleteListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_work_time_select;
    }

    @Override
    protected void initView(BottomSheetDialog dialog) {
        // Makes the sheet's own container transparent so only the layout's background shows.
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        adapter = new CommonAdapter<WorkTimeWeek>(getActivity(), mDatas, R.layout.item_work_time_week) {
            @Override
            public void convert(CommonViewHolder holder, WorkTimeWeek item, int position) {
                TextView tvWeek = holder.getItemView(R.id.tv_week);
                // The week text passes through FormatUtil.checkValue before display.
                tvWeek.setText(FormatUtil.checkValue(item.week));
            }
        };
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The tag is set before the listener runs, so the listener reads the chosen week
            // through view.getTag(). Row views are recycled, so the tag is overwritten on every
            // tap.
            view.setTag(mDatas.get(position));
            if (mEditListener != null) {
                mEditListener.onClick(view);
            }
            dismiss();
        });
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.llCancel:
                if (mDeleteListener != null) {
                    mDeleteListener.onClick(view);
                }
                break;
            default:
                break;
        }
        // Runs for every click id, including ones with no case, so any click routed here closes
        // the sheet.
        dismiss();
    }
}
