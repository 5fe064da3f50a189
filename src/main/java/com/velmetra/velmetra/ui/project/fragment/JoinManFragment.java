/*
 * Shows a project's participants in a pull-to-refresh list, with an avatar, name and mobile number
 * per row. newInstance stores the Project in the arguments and onCreate reads it back.
 * initPresenter builds one adapter over mParticipantsBeans and keeps it for the life of the view.
 * Each refresh clears the list, notifies the adapter and calls getData, which reloads the whole
 * project, refills the same list and posts the new project on RxBus under the tag project. An
 * event tagged flush_join triggers the same refresh.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class JoinManFragment extends BaseFragment {
    RecyclerView rv;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * The adapter holds this list itself, so it is only changed in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<Project.ParticipantsBean> mParticipantsBeans = new ArrayList<>();

    /**
     * Read in onCreate. getData reads its id, so the fragment must come from newInstance with a
     * non-null project.
     */
    private Project mProject;

    public static JoinManFragment newInstance(Project project) {
        JoinManFragment fragment = new JoinManFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProject = (Project) getArguments().getSerializable("project");
        }
    }

    @Override
    protected int getLayoutResource() {
        // Reuses the contact list layout, which provides the rv and srl_refresh ids the view
        // binder needs.
        return R.layout.fragment_contact_man;
    }

    @Override
    public void initPresenter() {
        // A vertical list with a divider drawn between rows from the divider_height_1_px drawable.
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_height_1_px));
        rv.addItemDecoration(decoration);

        final RecyclerCommonAdapter<Project.ParticipantsBean> adapter = new RecyclerCommonAdapter<Project.ParticipantsBean>(getActivity(), R.layout.item_join_man, mParticipantsBeans) {
            @Override
            public void convert(RecyclerViewHolder holder, Project.ParticipantsBean participantsBean, int position) {
                ImageView img = (ImageView) holder.getView(R.id.img);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                TextView tvMobile = (TextView) holder.getView(R.id.tv_mobile);
                TextView tv_pic = (TextView) holder.getView(R.id.tv_pic);

                if (TextUtils.isEmpty(participantsBean.pic)) {
                    // With no picture, the last character of the name is shown as an avatar. A
                    // null or empty name shows an empty avatar text.
                    tv_pic.setText(TextUtils.isEmpty(participantsBean.name) ? "" : participantsBean.name.substring(participantsBean.name.length() - 1, participantsBean.name.length()));
                    tv_pic.setVisibility(View.VISIBLE);
                } else {
                    // With a picture, the image is loaded into img as a round image and the letter
                    // avatar is hidden.
                    ImageLoaderUtils.displayRound(getActivity(), img, participantsBean.pic);
                    tv_pic.setVisibility(View.GONE);
                    ImageLoaderUtils.displayRound(getContext(), img, participantsBean.pic);
                }

                tvName.setText(FormatUtil.checkValue(participantsBean.name));
                tvMobile.setText(FormatUtil.checkValue(participantsBean.mobile));

            }
        };
        rv.setAdapter(adapter);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        // Starts the first load. Later loads come from pulls or from the flush_join event.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared before the request and the adapter is notified, so a
                // failed call or one with no participants leaves the list empty.
                mParticipantsBeans.clear();
                adapter.notifyDataSetChanged();
                getData(adapter);
            }
        });

    }


    @Override
    public void fetchData() {
        super.fetchData();
    }

    @Override
    protected void initView() {
    }

    /**
     * 加载项目参与人
     */
    private void getData(final RecyclerCommonAdapter<Project.ParticipantsBean> adapter) {

        // The participants come from the full project record fetched by the current project's id.
        RetrofitUtil.getProjectById(mProject.id, new MySubscriber<BaseResponse<Project>>() {
            @Override
            public void onSuccess(BaseResponse<Project> projectBaseResponse) {
                // Closing first stops the spinner for any reply, including one with a nonzero
                // code.
                closeRefresh();
                // Both conditions must hold for the list to be refilled and the project posted.
                // Otherwise nothing is posted.
                if (projectBaseResponse.code == 0 && projectBaseResponse.data.participants != null) {
                    mParticipantsBeans.addAll(projectBaseResponse.data.participants);
                    // Subscribers to the project tag receive the freshly loaded project, not the
                    // one passed to newInstance.
                    RxBus.get().post("project", projectBaseResponse.data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                closeRefresh();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Both loading states are finished. The null check covers a reply that arrives after unbind
     * has cleared the field.
     */
    private void closeRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * When an event tagged flush_join is delivered, autoRefresh runs the refresh listener, which
     * clears and reloads the participants.
     */
    @Subscribe(tags = {@Tag("flush_join")})
    public void toOrderFragment(Object command) {
        LogUtils.logi("接收到信息");
        smartRefreshLayout.autoRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
