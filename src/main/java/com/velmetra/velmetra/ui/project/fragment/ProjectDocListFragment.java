/*
 * Shows a project's documents in a paged pull-to-refresh list that can be filtered by tag and
 * sorted by build time. newInstance puts the project into the arguments, and onCreate reads it
 * back. initPresenter loads the tag list, and fetchData triggers an auto refresh. The refresh
 * listener resets currentPage, clears mProjectDocList and calls getProjectDoc, while load-more
 * steps through the pages up to totalPage. The tag and time pop-ups, a successful delete and the
 * "refresh_doc" bus event all change the shared filter fields (tagId, sort) or simply refresh
 * again, so every reload goes through that one path.
 */
package com.velmetra.velmetra.ui.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseFragment;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.activity.NewDocActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectDocDetailActivity;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 项目文档展列表
 */
public class ProjectDocListFragment extends BaseFragment {

    RecyclerView rv;
    SmartRefreshLayout smartRefreshLayout;
    ConstraintLayout clMessage;


    /**
     * Backing list handed directly to mAdapter. Refresh clears it in place and getProjectDoc
     * appends to it, so the adapter always sees the current rows.
     */
    private List<ProjectDoc> mProjectDocList = new ArrayList<>();

    /**
     * Tag choices for the pop-up. After a successful load, index 0 is the locally created "all"
     * entry. It stays empty if loading failed, which disables the tag pop-up.
     */
    private List<Category> mCategories = new ArrayList<>();

    private RecyclerCommonAdapter<ProjectDoc> mAdapter;
    private CustomPopWindow customPopWindow;
    /**
     * Zero-based page index sent as "page". Refresh resets it to 0 and load-more increments it.
     */
    private int currentPage = 0;
    /**
     * Page count from the last successful response. It is 0 until one arrives.
     */
    private int totalPage = 0;
    TextView mTvTag;
    TextView mTvTime;
    private int mPoi;
    /**
     * Either "desc" or "asc", appended to "buildTime," in the request.
     */
    private String sort = "desc";
    private Project mProject;
    /**
     * -1 means no tag filter, and the "tagId" parameter is then left out of the request.
     */
    private int tagId = -1;

    public static ProjectDocListFragment newInstance(Project project, int poi) {
        ProjectDocListFragment fragment = new ProjectDocListFragment();
        Bundle args = new Bundle();
        args.putSerializable("project", project);
        args.putInt("poi", poi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null unless the fragment was built through newInstance, so that
        // factory is the required way to create it.
        Bundle arguments = getArguments();
        mProject = (Project) arguments.getSerializable("project");
        mPoi = arguments.getInt("poi");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_project_doc_list;
    }

    @Override
    public void initPresenter() {
        getDocTag();
    }

    /**
     * 获取文档标签
     */
    private void getDocTag() {
        // On code 0, appends the server's tags, then inserts an "all" entry at the front and shows
        // its label. A failure leaves mCategories empty.
        RetrofitUtil.getDocTags(new MySubscriber<BaseResponse<ContentBean<Category>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Category>> listBaseResponse) {
                if (listBaseResponse.code == 0) {
                    mCategories.addAll(listBaseResponse.data.content);
                    Category category = new Category(getString(R.string.all));
                    mCategories.add(0,category);
                    mTvTag.setText(getString(R.string.all));
                    // The size check always passes because an entry was just inserted. Index 0 is
                    // the "all" entry, so tagId only changes if that entry's id is non-empty.
                    if (mCategories.size() > 0) {
                        Category tag =  mCategories.get(0);
                        LogUtils.logi(tag.name);
                        if (!TextUtils.isEmpty(tag.id)){
                            tagId = Integer.parseInt(tag.id);
                        }
                    }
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

    @Override
    public void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter holds mProjectDocList itself, so notifyDataSetChanged after editing the list
        // is enough to redraw the rows.
        mAdapter = new RecyclerCommonAdapter<ProjectDoc>(getActivity(), R.layout.item_task_content, mProjectDocList) {
            @Override
            public void convert(RecyclerViewHolder holder, final ProjectDoc projectDoc, int poi) {

                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvTime = holder.getView(R.id.tv_money_tag);
                TextView tvHead = holder.getView(R.id.tv_sure);
                holder.getView(R.id.vTop).setVisibility(View.VISIBLE);
                ImageView img_more = holder.getView(R.id.img_more);
                ImageView img_invisible = holder.getView(R.id.img_invisible);
                img_invisible.setVisibility(View.GONE);
                tvName.setText(FormatUtil.checkValue(projectDoc.title));
                // buildTime is parsed to a stamp, and that stamp divided by 1000 is passed to
                // formatData. On a ParseException the time text for this row is not set.
                try {
                    long stamp = TimeUtil.dateToStamp(projectDoc.buildTime);
                    String s = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, stamp / 1000);
                    tvTime.setText(s);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvHead.setText(projectDoc.builderName);
                holder.getView(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("docId", projectDoc.id);
                        startActivity(ProjectDocDetailActivity.class, bundle);

                    }
                });

                //只有文档或项目的创建人才有权限编辑
                if (projectDoc.builderId == mId || mProject.builderId == mId){
                    img_more.setVisibility(View.VISIBLE);
                }else{
                    img_more.setVisibility(View.INVISIBLE);
                }

                // The row's document is stored on the button, so the shared mClickListener can get
                // it back without knowing the position.
                img_more.setTag(projectDoc);
                img_more.setOnClickListener(mClickListener);
            }
        };
        rv.setAdapter(mAdapter);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to page 0 and clears the rows before the request, so the new results
                // replace the old ones instead of being added after them.
                currentPage = 0;
                mProjectDocList.clear();
                mAdapter.notifyDataSetChanged();
                getProjectDoc();
            }
        });
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments first, then checks. For example, with totalPage 3, pages 0, 1 and 2
                // are fetched, and at currentPage 3 a "no more" toast is shown and the footer is
                // closed.
                currentPage++;
                if (currentPage < totalPage) {
                    getProjectDoc();
                } else {
                    ToastUtil.showShort(getString(R.string.no_more));
                    closeRefresh();
                }
            }
        });
    }

    /**
     * One listener shared by every row's more button. It reads the document from the view tag set
     * in convert.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.img_more){
                ProjectDoc projectDoc = (ProjectDoc) view.getTag();
                handleSchedule(projectDoc);
            }
        }
    };


    @Override
    public void fetchData() {
        super.fetchData();
        // Triggers the refresh listener set in initView, so that listener must already be in
        // place. This is what starts the first page load.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 文档操作（删除/编辑）
     */
    private void handleSchedule(final ProjectDoc projectDoc) {
        CommonSelectBottomDialogFragment fragment = CommonSelectBottomDialogFragment.newInstance("schedule");
        fragment.show(getActivity().getSupportFragmentManager(), "dialog");
        fragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                receivablesDialogFragment.setTitle(getString(R.string.delete_doc));
                receivablesDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
                receivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteScheduleById(projectDoc);
                    }
                });

            }
        });

        fragment.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("docId", projectDoc.id);
                startActivity(ProjectDocDetailActivity.class, bundle);

            }
        });
    }

    /**
     * On code 0, auto refresh reloads the list from page 0 so the deleted row disappears. Other
     * codes show the server's errorMsg, and a failed call is silent.
     */
    private void deleteScheduleById(ProjectDoc projectDoc) {
        RetrofitUtil.deletetProjectDocById(projectDoc.id, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.code == 0){
                    smartRefreshLayout.autoRefresh();
                }else{
                    ToastUtil.showShort(baseResponse.errorMsg);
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
     * Builds the query. For example, page 0, no tag and the default order send page=0, projectId
     * and sort="buildTime,desc", while a chosen tag adds tagId.
     */
    private void getProjectDoc() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("projectId", mProject.id);
        if (tagId != -1){
            map.put("tagId", tagId);
        }
        map.put("sort", "buildTime," + sort);
        RetrofitUtil.getProjectDocs(map, new MySubscriber<BaseResponse<ContentBean<ProjectDoc>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<ProjectDoc>> contentBeanBaseResponse) {
                // Called before the code check, so the header or footer stops spinning whichever
                // one started the load, even when the code is non-zero.
                closeRefresh();
                if (contentBeanBaseResponse.code == 0) {
                    mProjectDocList.addAll(contentBeanBaseResponse.data.content);
                    mAdapter.notifyDataSetChanged();
                    // totalPage is taken from each successful page, and load-more compares against
                    // it.
                    totalPage = contentBeanBaseResponse.data.totalPages;
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // Rolls back the increment made by load-more, so the next load-more asks for the
                // same page again. It never goes below 0.
                if (currentPage > 0) {
                    currentPage--;
                }
                closeRefresh();
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Reached through the debouncing listeners bound for the tag label, time label and add button.
     * The tag pop-up only opens once categories have loaded.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_tag:
                if (mCategories.size() > 0) {
                    showTagPopListView();
                }
                break;
            case R.id.tv_money_tag:
                showTimePopListView();
                break;

            case R.id.img_add:
                // The new-document screen gets the whole project object, serialized into the
                // bundle.
                Bundle bundle = new Bundle();
                bundle.putSerializable("project", mProject);
                startActivity(NewDocActivity.class, bundle);
                break;
        }
    }

    private void showTimePopListView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_task_status_list, null);
        handleTimeListView(contentView);
        // Stored in a field so the backdrop and item listeners can dismiss it. Each pop-up
        // overwrites the previous reference.
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(mTvTag, 0, 2);

    }

    private void handleTimeListView(View contentView) {
        ListView mListView = ((ListView) contentView.findViewById(R.id.lv));

        // The pop-up fills the parent, so a click on this container outside the list acts as
        // tapping the backdrop to close it.
        LinearLayout linearLayout = contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
            }
        });
        // These two labels must stay identical to the case labels in the switch below, since the
        // sort is chosen by matching the text.
        List<String> mTimes = new ArrayList<>();
        mTimes.add("时间正序");
        mTimes.add("时间倒序");

        mListView.setAdapter(new CommonAdapter<String>(getActivity(), mTimes, R.layout.item_project_location) {

            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                TextView tv_name = ((TextView) holder.getItemView(R.id.tv_name));
                ImageView img_chose = ((ImageView) holder.getItemView(R.id.img_chose));

                tv_name.setText(FormatUtil.checkValue(item));
                holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                img_chose.setVisibility(View.GONE);
                // The check mark goes on the option whose label equals the text currently shown in
                // mTvTime.
                if (mTvTime.getText().toString().trim().equals(item)) {
                    img_chose.setVisibility(View.VISIBLE);
                }
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = ((String) parent.getAdapter().getItem(position));
                mTvTime.setText(FormatUtil.checkValue(item));
                // A label matching neither case leaves sort unchanged, but the list still
                // refreshes.
                switch (item) {
                    case "时间正序":
                        sort = "asc";
                        break;
                    case "时间倒序":
                        sort = "desc";
                        break;
                }
                smartRefreshLayout.autoRefresh();
                customPopWindow.dissmiss();

            }
        });
    }

    private void showTagPopListView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_task_status_list, null);
        handleTagListView(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(mTvTag, 0, 2);

    }

    private void handleTagListView(View contentView) {
        ListView mListView = ((ListView) contentView.findViewById(R.id.lv));

        LinearLayout linearLayout = contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
            }
        });
        // Uses mCategories directly, so the "all" entry appears first.
        CommonAdapter<Category> adapter = new CommonAdapter<Category>(getActivity(), mCategories, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, Category item, int position) {
                TextView tv_name = ((TextView) holder.getItemView(R.id.tv_name));
                ImageView img_chose = ((ImageView) holder.getItemView(R.id.img_chose));

                tv_name.setText(FormatUtil.checkValue(item.name));
                holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                img_chose.setVisibility(View.GONE);
                // The current choice is found by comparing names, so two tags with the same name
                // would both be checked.
                if (mTvTag.getText().toString().trim().equals(item.name)) {
                    img_chose.setVisibility(View.VISIBLE);
                }
            }
        };

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category item = ((Category) parent.getAdapter().getItem(position));
                mTvTag.setText(FormatUtil.checkValue(item.name));
                // An empty id clears the filter. Otherwise the id must be numeric, or
                // Integer.parseInt throws a NumberFormatException.
                if (TextUtils.isEmpty(item.id)){
                    tagId = -1;
                }else{
                    tagId = Integer.parseInt(item.id);
                }
                // The refresh listener restarts from page 0 with the new tagId.
                smartRefreshLayout.autoRefresh();
                customPopWindow.dissmiss();

            }
        });
    }


    /**
     * Stops both the footer and the header, since a response may end either one. The null check
     * covers a response that arrives after unbind has cleared the field.
     */
    private void closeRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Runs when a "refresh_doc" event is posted on the bus, and reloads the list from page 0.
     */
    @Subscribe(tags = {@Tag("refresh_doc")})
    public void refresh(Object object) {
        smartRefreshLayout.autoRefresh();
    }

}
