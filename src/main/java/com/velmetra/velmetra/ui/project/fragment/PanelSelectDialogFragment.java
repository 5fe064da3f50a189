/*
 * A bottom sheet that lists the panels of one project and reports the one the user taps. The
 * caller sets the project id with setId and sets a select listener before the dialog is created.
 * onCreateDialog inflates and binds the layout, hides the confirm view and starts the panel
 * request. The response fills mDatas and installs an adapter. Tapping a row puts that Panel on the
 * tapped view as its tag, calls the listener and dismisses the sheet. The cancel view dismisses
 * the sheet without a selection.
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
import com.velmetra.velmetra.bean.Panel;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：仿底部弹出框
 */
public class PanelSelectDialogFragment extends BottomSheetDialogFragment {
    ListView mListView;
    /**
     * This list backs the adapter, so a row position is also an index into it; each successful
     * response is appended here.
     */
    private List<Panel> mDatas = new ArrayList<>();
    TextView tvSure;
    /**
     * Sent as "projectId"; it stays 0 if setId is not called before onCreateDialog.
     */
    private int id;
    /**
     * Set in onCreateDialog; onStart and close use it and assume that step has already run.
     */
    private BottomSheetBehavior mBehavior;

    private View.OnClickListener mSelectListener;

    public static PanelSelectDialogFragment newInstance() {
        PanelSelectDialogFragment customViewDialg = new PanelSelectDialogFragment();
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
        // Binding fills mListView and tvSure, so it must come before either is used below;
        // onDestroy undoes it.
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        // The behavior belongs to the sheet container that now holds the view, so it can only be
        // looked up after setContentView.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());

        // INVISIBLE hides the confirm view but keeps its space; here a panel is chosen by tapping
        // a row.
        tvSure.setVisibility(View.INVISIBLE);
        getPanels(id);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDatas directly, and the chosen Panel goes to the listener
                // as the tag of the tapped row view.
                Panel region = mDatas.get(position);
                view.setTag(region);
                if (mSelectListener != null) {
                    mSelectListener.onClick(view);
                }
                dismiss();
            }
        });
        return dialog;
    }

    private void getPanels(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", id);
        RetrofitUtil.getPanel(map,new MySubscriber<List<Panel>>() {
            @Override
            public void onSuccess(List<Panel> listBaseResponse) {
                // The response can arrive after the dialog is gone; unbinding sets mListView to
                // null, so this check keeps a dead view from being updated.
                if (mListView == null || getActivity() == null) {
                    return;
                }
                // Rows are appended, not replaced, so a second response would show every panel
                // twice.
                mDatas.addAll(listBaseResponse);
                CommonAdapter<Panel> adapter = new CommonAdapter<Panel>(getActivity(), mDatas, R.layout.item_project_location) {
                    @Override
                    public void convert(CommonViewHolder holder, Panel item, int position) {
                        TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                        tv_name.setText(FormatUtil.checkValue(item.name));
                        // Each row's divider is hidden.
                        holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                    }
                };
                mListView.setAdapter(adapter);
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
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
     * Hides the sheet through its behavior instead of dismiss; it needs onCreateDialog to have set
     * mBehavior.
     */
    public void close() {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields, which makes a late network callback return early.
        ButterKnife.unbind(this);
    }


    public void setId(int id) {
        this.id = id;
    }

    /**
     * The listener is called with the tapped row view, whose tag is the chosen Panel.
     */
    public void setSelectListener(View.OnClickListener selectListener) {
        mSelectListener = selectListener;
    }
}
