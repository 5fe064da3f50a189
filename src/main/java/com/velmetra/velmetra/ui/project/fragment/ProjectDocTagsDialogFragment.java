/*
 * Shows a bottom sheet that lists document tags fetched from the server and lets the user toggle
 * several of them before confirming. A caller can preload chosen tags with setDatas and register a
 * listener; onCreateDialog then inflates the layout, binds the views, requests the tags and fills
 * the list when the reply arrives. mCategoryList holds the current selection and is shared by the
 * preload, the row renderer, the item click toggle and the confirm handler. The confirm handler
 * passes the selection to the listener as the clicked view's tag and then dismisses the sheet.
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
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectDocTagsDialogFragment extends BottomSheetDialogFragment {

    ListView mListView;
    TextView tv_sure;

    /**
     * Tags in adapter order; the item click handler indexes this list by list position.
     */
    private List<Category> mDatas = new ArrayList<>();

    private BottomSheetBehavior mBehavior;
    private View.OnClickListener mSelectListener;
    /**
     * The current selection; membership is tested with contains, so it depends on Category's
     * equals.
     */
    private List<Category> mCategoryList = new ArrayList<>();

    public ProjectDocTagsDialogFragment() {

    }

    public void setSelectListener(View.OnClickListener selectListener) {
        mSelectListener = selectListener;
    }

    /**
     * Adds each tag not already selected and marks it isChose. datas must not be null, since it is
     * iterated directly. Calling this before the dialog loads lets convert colour those rows red.
     */
    public void setDatas(List<Category> datas) {
        for (Category data : datas) {
            if (!mCategoryList.contains(data)) {
                data.isChose = true;
                mCategoryList.add(data);
            }
        }
    }

    public static ProjectDocTagsDialogFragment newInstance() {
        ProjectDocTagsDialogFragment customViewDialg = new ProjectDocTagsDialogFragment();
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
        // The inflated view's parent is the sheet container the dialog placed it in, so this
        // lookup must follow setContentView.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        tv_sure.setVisibility(View.VISIBLE);

        RetrofitUtil.getDocTags(new MySubscriber<BaseResponse<ContentBean<Category>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Category>> listBaseResponse) {

                // The reply is used only on code 0, while the list view is still bound and while
                // the fragment is attached. A reply that arrives after onDestroy has unbound the
                // views is dropped here.
                if (listBaseResponse.code == 0 && mListView != null && getActivity() != null) {
                    mDatas.addAll(listBaseResponse.data.content);
                    CommonAdapter<Category> adapter = new CommonAdapter<Category>(getActivity(), mDatas, R.layout.item_project_location) {
                        @Override
                        public void convert(CommonViewHolder holder, Category item, int position) {
                            TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                            // Each row starts grey and turns red only if its tag is in the
                            // selection, so the colour matches the current selection whichever row
                            // view is reused.
                            tv_name.setTextColor(getResources().getColor(R.color.colorGray3));
                            tv_name.setText(FormatUtil.checkValue(item.name));
                            holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                            if (mCategoryList.contains(item)) {
                                tv_name.setTextColor(getResources().getColor(R.color.colorRedF40));
                            }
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
        // Registered as soon as the request starts, before any data exists; until the reply fills
        // mDatas the list has no rows to tap.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Category category = mDatas.get(position);

                // child views are indexed relative to the first visible row
                int firstVisiblePosition = mListView.getFirstVisiblePosition();
                // getChildAt counts only on-screen rows. For example, with rows 5 to 12 visible,
                // tapping position 7 gives child index 2.
                int poi = position - firstVisiblePosition;
                TextView tv_name = mListView.getChildAt(poi).findViewById(R.id.tv_name);

                // Toggles membership and recolours only the tapped row, without notifying the
                // adapter; convert applies the same two colours when rows are bound again.
                if (mCategoryList.contains(category)) {
                    tv_name.setTextColor(getResources().getColor(R.color.colorGray3));
                    mCategoryList.remove(category);
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.colorRedF40));
                    mCategoryList.add(category);
                }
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
                // The selection list is attached as the view's tag, so the listener reads the
                // chosen tags with view.getTag().
                view.setTag(mCategoryList);
                if (mSelectListener != null) {
                    mSelectListener.onClick(view);
                }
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
     * mBehavior is set only in onCreateDialog, so this must be called after the dialog exists.
     */
    public void close() {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logi("销毁");
        // Clears mListView and tv_sure; the network callback checks mListView and skips the update
        // once it is null.
        ButterKnife.unbind(this);
    }

}
