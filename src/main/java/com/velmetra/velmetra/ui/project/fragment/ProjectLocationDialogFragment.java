/*
 * Shows a bottom sheet of regions fetched from the server for a single choice. onCreateDialog
 * inflates and binds the layout, requests all regions and fills the list when a code-0 reply
 * arrives. Tapping a row attaches that Region to the row view as its tag, hands the view to the
 * listener set through setSelectListener, and dismisses the sheet. Cancel dismisses without
 * notifying the listener, and close hides the sheet through the behaviour captured at creation.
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
import com.ralverel.common.commonutils.LogUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Region;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectLocationDialogFragment extends BottomSheetDialogFragment {

    ListView mListView;

    /**
     * Regions in adapter order; the item click handler reads them by list position.
     */
    private List<Region> mDatas = new ArrayList<>();

    private BottomSheetBehavior mBehavior;
    private View.OnClickListener mSelectListener;

    public ProjectLocationDialogFragment() {

    }

    public void setSelectListener(View.OnClickListener selectListener) {
        mSelectListener = selectListener;
    }


    public static ProjectLocationDialogFragment newInstance() {
        ProjectLocationDialogFragment customViewDialg = new ProjectLocationDialogFragment();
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
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        // The inflated view's parent is the container the dialog placed it in, so this lookup only
        // works after setContentView.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());

        RetrofitUtil.getRegionAll(new MySubscriber<BaseResponse<List<Region>>>() {
            @Override
            public void onSuccess(BaseResponse<List<Region>> listBaseResponse) {
                // Logs the size before checking the code; a response with no data logs a size
                // of zero.
                LogUtils.logi((listBaseResponse.data == null ? 0 : listBaseResponse.data.size()) + " " + listBaseResponse.code);
                // mListView becomes null once onDestroy unbinds, so a reply that arrives late is
                // dropped here.
                if (listBaseResponse.code == 0 && mListView != null) {
                    // On code 0 the reply's data must be non-null, since addAll throws on a null
                    // collection.
                    mDatas.addAll(listBaseResponse.data);
                    CommonAdapter<Region> adapter = new CommonAdapter<Region>(getActivity(), mDatas, R.layout.item_project_location) {
                        @Override
                        public void convert(CommonViewHolder holder, Region item, int position) {
                            TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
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

                Region region = mDatas.get(position);
                // The tag goes on the tapped row view, so the listener reads the chosen Region
                // from the view it receives.
                view.setTag(region);
                if (mSelectListener != null) {
                    mSelectListener.onClick(view);
                }
                // Dismisses whether or not a listener is set, so any row tap closes the sheet.
                dismiss();
            }
        });
        return dialog;
    }

    public void click(View view) {
        // Only cancel is handled; a tap on the confirm label matches no case and does nothing,
        // because a choice is made by tapping a row.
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
     * mBehavior is assigned only in onCreateDialog, so close must not be called before the dialog
     * is created.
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
