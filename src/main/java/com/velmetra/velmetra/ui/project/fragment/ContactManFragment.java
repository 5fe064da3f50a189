/*
 * Shows a project's contacts in a pull-to-refresh list, grouped under company headers. newInstance
 * stores the Project in the arguments and onCreate reads it back. initPresenter sets up the list,
 * divider and refresh header and starts a refresh, whose listener clears mDatas and calls getData.
 * getData requests the project's contacts, groups them by company name, and installs a fresh
 * GroupRecyclerAdapter over the groups on each successful reply. An event tagged flush_contact
 * triggers the same refresh, and tapping a contact opens AddContactManActivity with that contact
 * and the project.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.ContactMan;
import com.velmetra.velmetra.bean.ContactManGroup;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.contact.ContactViewHolder;
import com.velmetra.velmetra.ui.project.activity.AddContactManActivity;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactManFragment extends BaseFragment {
    /**
     * Set by the view binder from id rv and set back to null on unbind.
     */
    RecyclerView recyclerView;
    private LayoutInflater mLayoutInflater;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Holds the contacts of the latest load and is cleared on each refresh before the request.
     */
    private List<ContactMan> mDatas = new ArrayList<>();

    /**
     * Read from the arguments in onCreate. getData reads its id, so the fragment must be made
     * through newInstance with a non-null project.
     */
    private Project mProject;

    public static ContactManFragment newInstance(Project project) {
        ContactManFragment fragment = new ContactManFragment();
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
        return R.layout.fragment_contact_man;
    }

    @Override
    public void initPresenter() {
        // Kept for the adapter, which inflates the group title rows and contact rows with it.
        mLayoutInflater = LayoutInflater.from(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_height_5_dp));
        recyclerView.addItemDecoration(decoration);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        // autoRefresh starts the first load, and the listener set below handles every later pull
        // as well.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing first keeps mDatas from holding the previous load's contacts next to
                // the new ones.
                mDatas.clear();
                getData();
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
     * 加载项目联系人并按公司分组
     */
    private void getData() {

        RetrofitUtil.getProjectContactById(mProject.id, new MySubscriber<BaseResponse<List<ContactMan>>>() {
            @Override
            public void onSuccess(BaseResponse<List<ContactMan>> listBaseResponse) {
                // The spinner is closed before the code check, so it stops for any reply. With a
                // nonzero code, the previous adapter and its groups stay on screen.
                closeRefresh();
                if (listBaseResponse.code == 0) {
                    mDatas.addAll(listBaseResponse.data);
                    // Contacts are grouped by companyName. For contacts A and C at company X and B
                    // at company Y, the map becomes X to [A, C] and Y to [B], giving two groups. A
                    // null companyName is a valid HashMap key and forms its own group.
                    Map<String, List<ContactMan>> mMap = new HashMap<>();
                    List<ContactManGroup> mContactManGroups = new ArrayList<>();

                    for (ContactMan datum : listBaseResponse.data) {
                        if (!mMap.containsKey(datum.companyName)) {
                            List<ContactMan> list = new ArrayList<>();
                            list.add(datum);
                            mMap.put(datum.companyName, list);
                        } else {
                            List<ContactMan> list = mMap.get(datum.companyName);
                            list.add(datum);
                        }


                    }
                    // Groups come out in the HashMap's key order, not the reply's order, while
                    // each group's list keeps the reply order of its contacts.
                    for (String s : mMap.keySet()) {
                        ContactManGroup contactManGroup = new ContactManGroup();
                        contactManGroup.title = s;
                        contactManGroup.mContactManList = mMap.get(s);
                        mContactManGroups.add(contactManGroup);
                    }
                    // A new adapter is built on every successful load and replaces the one set
                    // before, so no notify call is needed.
                    GroupRecyclerAdapter<ContactManGroup, TitleViewHolder, ContactViewHolder> adapter = new GroupRecyclerAdapter<ContactManGroup, TitleViewHolder, ContactViewHolder>(mContactManGroups) {

                        @Override
                        protected TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                            return new TitleViewHolder(mLayoutInflater.inflate(R.layout.item_rv_group_title, parent, false));
                        }

                        @Override
                        protected ContactViewHolder onCreateChildViewHolder(ViewGroup parent) {
                            return new ContactViewHolder(mLayoutInflater.inflate(R.layout.item_contact_man, parent, false));
                        }

                        @Override
                        protected void onBindGroupViewHolder(TitleViewHolder holder, int groupPosition) {
                            holder.tv_title.setText(getGroup(groupPosition).title);
                        }

                        @Override
                        protected void onBindChildViewHolder(final ContactViewHolder holder, int groupPosition, int childPosition) {
                            // Each bind sets a new click listener, so a reused holder opens the
                            // contact it currently shows.
                            final ContactMan contactMan = getGroup(groupPosition).mContactManList.get(childPosition);
                            holder.tv_name.setText(FormatUtil.checkValue(contactMan.name));
                            holder.tv_role.setText(FormatUtil.checkValue(contactMan.role));
                            holder.tv_mobile.setText(FormatUtil.checkValue(contactMan.mobile));
                            holder.tv_email.setText(FormatUtil.checkValue(contactMan.email));
                            // The email line is hidden when the email is null or empty.
                            holder.tv_email.setVisibility(TextUtils.isEmpty(contactMan.email) ? View.GONE : View.VISIBLE);
                            holder.mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("contactMan", contactMan);
                                    bundle.putSerializable("project", mProject);
                                    // The contact and the project go to AddContactManActivity
                                    // under the keys contactMan and project.
                                    startActivity(AddContactManActivity.class, bundle);
                                }
                            });

                        }

                        // In the example above, group X reports 2 children and group Y reports 1.
                        @Override
                        protected int getChildCount(ContactManGroup group) {
                            return group.mContactManList.size();
                        }
                    };
                    recyclerView.setAdapter(adapter);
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


    @Override
    public void onDestroy() {
        super.onDestroy();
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
     * When an event tagged flush_contact is delivered, autoRefresh runs the refresh listener
     * again, which reloads the contacts.
     */
    @Subscribe(tags = {@Tag("flush_contact")})
    public void toOrderFragment(Object command) {
        LogUtils.logi("接收到信息");
        smartRefreshLayout.autoRefresh();
    }
}
