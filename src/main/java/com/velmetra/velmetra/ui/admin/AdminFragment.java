/*
 * Shows the admin screen. Its layout offers a search entry, an add button and four entries, and
 * each entry opens a separate screen. AdminFragment$$ViewBinder fills the view fields from outside
 * and routes every click listener it sets to click. initPresenter reads mTvTitle, which stays null
 * until that binding has run.
 */
package com.velmetra.velmetra.ui.admin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.ui.admin.activity.NewLeaveActivity;
import com.velmetra.velmetra.ui.admin.activity.NewReimbursementActivity;
import com.velmetra.velmetra.ui.admin.activity.PaymentReceivedActivity;
import com.velmetra.velmetra.ui.admin.activity.WorkTimeListActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectSearchActivity;
import com.velmetra.velmetra.ui.project.fragment.NewBuildFragment;

public class AdminFragment extends BaseFragment {
    ImageView mImgAdd;
    TextView mTvSure;
    TextView mTvSearch;
    TextView mTvTitle;
    TextView mImgMessage;
    ImageView mImgLeft;
    ConstraintLayout mClMessage;
    ImageView img_head;
    ImageView img1;

    /**
     * The arguments are an empty Bundle, so a fragment recreated from them carries no state from
     * here.
     */
    public static AdminFragment newInstance() {
        AdminFragment fragment = new AdminFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * public and take no parameters.
     */
    public AdminFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_admin;
    }

    @Override
    public void initPresenter() {
        mTvTitle.setText(getString(R.string.admin));
    }

    @Override
    protected void initView() {

    }

    /**
     * Any id without a case, such as img_head, matches nothing and does nothing here. The img_add
     * branch shows NewBuildFragment as a dialog tagged "dialog" through the host activity's
     * fragment manager. getActivity() returns null while the fragment is detached, so that branch
     * needs an attached fragment.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                startActivity(ProjectSearchActivity.class);
                break;
            case R.id.img_add:
                NewBuildFragment instance = NewBuildFragment.newInstance();
                instance.show(getActivity().getSupportFragmentManager(), "dialog");
                break;
            case R.id.ll1:
                startActivity(NewLeaveActivity.class);
                break;
            case R.id.ll2:
                startActivity(NewReimbursementActivity.class);
                break;
            case R.id.ll3:
            startActivity(WorkTimeListActivity.class);
                break;
            case R.id.ll4:
                startActivity(PaymentReceivedActivity.class);
                break;
        }
    }
}
