/*
 * Presents a bottom sheet listing categories of one kind, chosen by the type argument, and hands
 * the tapped Category to a listener the caller supplies. onCreate reads the type from the
 * arguments. onCreateDialog then builds an adapter over the empty mDatas and starts one request
 * for that kind. The request's success callback appends to mDatas and refreshes the adapter. An
 * item tap puts the Category in the row view's tag, calls the listener with that view and closes
 * the sheet.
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
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class LeaveTypeSelectDialogFragment extends BottomSheetDialogFragment {
    ListView mListView;
    TextView tv_sure;
    private List<Category> mDatas = new ArrayList<>();
    private View.OnClickListener mSelectListener;
    private BottomSheetBehavior mBehavior;
    private CommonAdapter<Category> adapter;
    private String type;
    /**
     * Read only by the worktime request: true keeps every returned category, and false keeps only
     * those whose type is "normal".
     */
    private boolean flag;


    public void setSelectListener(View.OnClickListener selectListener) {
        mSelectListener = selectListener;
    }

    /**
     * The type must be "leave", "reimburse", "expense" or "worktimedetail" for any list to load.
     * It travels in the arguments bundle, so it is restored when the fragment is recreated.
     */
    public static LeaveTypeSelectDialogFragment newInstance(String type) {
        LeaveTypeSelectDialogFragment customViewDialg = new LeaveTypeSelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        customViewDialg.setArguments(bundle);
        return customViewDialg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework calls onCreate before onCreateDialog, so type is set by the time getTypes
        // reads it.
        type = getArguments().getString("type");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_project_location, null);
        ButterKnife.bind(LeaveTypeSelectDialogFragment.this, view);
        dialog.setContentView(view);
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        // The confirm text is hidden but keeps its layout space, because selection happens through
        // row taps.
        tv_sure.setVisibility(View.INVISIBLE);

        // The adapter wraps the shared mDatas before any request starts, so each success callback
        // only has to append and call notifyDataSetChanged.
        adapter = new CommonAdapter<Category>(getActivity(), mDatas, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, Category item, int position) {
                TextView tv_name = ((TextView) holder.getItemView(R.id.tv_name));
                tv_name.setText(FormatUtil.checkValue(item.name));
                holder.getItemView(R.id.v_line).setVisibility(View.GONE);
            }
        };
        mListView.setAdapter(adapter);
        getTypes();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category region = mDatas.get(position);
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
     * Maps the type string to an index and the index to a request. For example, "expense" gives 2,
     * which calls getExpenseTypes. An unrecognized type leaves start at -1, matches no case and
     * sends no request, so the list stays empty.
     */
    private void getTypes() {
        int start = -1;
        switch (type) {
            case "leave":
                start = 0;
                break;
            case "reimburse":
                start = 1;
                break;
            case "expense":
                start = 2;
                break;
            case "worktimedetail":
                start = 3;
                break;
        }
        switch (start) {
            case 0:
                getLeaveTypes();
                break;
            case 1:
                getReimburseTypes();
                break;
            case 2:
                getExpenseTypes();
                break;
            case 3:
                fillWorkTimeTypes();
                break;
        }
    }
    /**
     * setFlag must be called before this response arrives, because flag is read inside the
     * callback and not when the request is sent. For example, with flag false and two returned
     * types, one "normal" and one not, only the "normal" entry is added.
     */
    private void fillWorkTimeTypes() {
        RetrofitUtil.getWorktimeTypes(new MySubscriber<BaseResponse<List<Category>>>() {
            @Override
            public void onSuccess(BaseResponse<List<Category>> contentBeanBaseResponse) {
                // Unlike the other three requests, this one returns a plain list rather than a
                // ContentBean, so data is iterated directly.
                if (contentBeanBaseResponse.code == 0) {
                    if (flag) {
                        mDatas.addAll(contentBeanBaseResponse.data);
                    } else {
                        for (Category datum : contentBeanBaseResponse.data) {
                            if ("normal".equals(datum.type)) {
                                mDatas.add(datum);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }
    private void getExpenseTypes() {
        // The expense, reimburse and leave requests share one shape: the categories sit in
        // data.content. A nonzero code or a failure leaves the list as it was.
        RetrofitUtil.getExpenseTypes(new MySubscriber<BaseResponse<ContentBean<Category>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Category>> contentBeanBaseResponse) {
                if (contentBeanBaseResponse.code == 0) {
                    mDatas.addAll(contentBeanBaseResponse.data.content);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void getReimburseTypes() {
        RetrofitUtil.getReimburseTypes(new MySubscriber<BaseResponse<ContentBean<Category>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Category>> contentBeanBaseResponse) {
                if (contentBeanBaseResponse.code == 0) {
                    mDatas.addAll(contentBeanBaseResponse.data.content);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void getLeaveTypes() {
        RetrofitUtil.getLeavetypes(new MySubscriber<BaseResponse<ContentBean<Category>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Category>> contentBeanBaseResponse) {
                if (contentBeanBaseResponse.code == 0) {
                    mDatas.addAll(contentBeanBaseResponse.data.content);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Only tv_cancel dismisses here. tv_sure is invisible, and a tap reaching it would match no
     * case.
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
     * Requires onCreateDialog to have run, since mBehavior is set there.
     */
    public void close() {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

    }

    /**
     * Takes effect only for the "worktimedetail" type.
     */
    public void setFlag(boolean flag) {
        this.flag=flag;
    }
}
