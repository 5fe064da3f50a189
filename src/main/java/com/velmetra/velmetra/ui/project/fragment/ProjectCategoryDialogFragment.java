/*
 * A bottom sheet that lists every category from the server and reports the selection.
 * onCreateDialog binds the layout and requests all categories. A response with code 0 fills mDatas
 * and installs an adapter. Tapping a row adds or removes that category in mCategoryList and
 * colours the row, then passes the list to the listener as the view's tag and dismisses the sheet.
 * The confirm view passes the same list without changing it, and the cancel view just dismisses.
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
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：仿底部弹出框
 */
public class ProjectCategoryDialogFragment extends BottomSheetDialogFragment {
    ListView mListView;
    /**
     * This list backs the adapter, so a row position is also an index into it.
     */
    private List<Category> mDatas = new ArrayList<>();
    /**
     * Holds the selected categories. contains and remove use Category's equality, and the same
     * list object is handed to the listener each time.
     */
    private List<Category> mCategoryList = new ArrayList<>();
    TextView tvSure;
    private BottomSheetBehavior mBehavior;

    private View.OnClickListener mSelectListener;

    public void setSelectListener(View.OnClickListener selectListener) {
        mSelectListener = selectListener;
    }

    public static ProjectCategoryDialogFragment newInstance() {
        ProjectCategoryDialogFragment customViewDialg = new ProjectCategoryDialogFragment();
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
        // The behavior belongs to the sheet container, so it is looked up after setContentView;
        // onStart and close use it.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());

        tvSure.setVisibility(View.VISIBLE);
        // The request takes no parameters; rows appear only for a code 0 response, and a failure
        // leaves the list empty.
        RetrofitUtil.getCategoryAll(new MySubscriber<BaseResponse<List<Category>>>() {
            @Override
            public void onSuccess(BaseResponse<List<Category>> listBaseResponse) {
                // data may be absent when the code is not 0, so its size is logged only when present.
                LogUtils.logi((listBaseResponse.data == null ? "null" : String.valueOf(listBaseResponse.data.size())) + " " + listBaseResponse.code);
                // mListView is null once onDestroy has unbound the views, so a late response
                // changes nothing.
                if (listBaseResponse.code == 0 && mListView != null) {
                    // Appends rather than replaces, and expects data to be non-null whenever code
                    // is 0.
                    mDatas.addAll(listBaseResponse.data);
                    CommonAdapter<Category> adapter = new CommonAdapter<Category>(getActivity(), mDatas, R.layout.item_project_location) {
                        @Override
                        public void convert(CommonViewHolder holder, Category item, int position) {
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
                Category category = mDatas.get(position);
                int firstPosition = mListView.getFirstVisiblePosition();
                // child views are indexed relative to the first visible row
                int id2 = position - firstPosition;
                // For example, if row 3 is at the top and position 5 is tapped, child 2 is read.
                TextView tv_name = mListView.getChildAt(id2).findViewById(R.id.tv_name);
                // A selected row turns red; tapping it again removes it and turns it back to grey.
                if (mCategoryList.contains(category)) {
                    tv_name.setTextColor(getResources().getColor(R.color.colorGray3));
                    mCategoryList.remove(category);
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.colorRedF40));
                    mCategoryList.add(category);
                }
                // The tag is the selection list itself, not a copy, so the listener sees every
                // later change to it.
                view.setTag(mCategoryList);
                if (mSelectListener != null) {
                    mSelectListener.onClick(view);
                }
                dismiss();
            }
        });
        return dialog;
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // Reports the selection as it stands, with no toggle, using the same list object
                // as the row taps.
                view.setTag(mCategoryList);
                if (mSelectListener != null) {
                    mSelectListener.onClick(view);
                }
                dismiss();
                break;
        }
    }

    /**
     * 在onStart方法中设置Dialog显示效果
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
            mBehavior.setState(BottomSheetBehavior.STATE_DRAGGING);
        }
    }

    /**
     * Hides the sheet through its behavior; it needs onCreateDialog to have set mBehavior.
     */
    public void close() {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the bound fields to null, which makes the network callback's mListView check skip
        // its update.
        ButterKnife.unbind(this);
    }
}
