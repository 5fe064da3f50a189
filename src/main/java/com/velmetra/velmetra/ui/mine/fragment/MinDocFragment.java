/*
 * Shows the user's documents in a pull-to-refresh list that loads in pages, can be filtered by
 * document tag and can be sorted by build time. initPresenter requests the tag list and builds the
 * adapter and refresh listeners. fetchData then calls autoRefresh, whose refresh handler resets
 * paging and calls getProjectDoc, and load-more fetches further pages until totalPage is reached.
 * The sort and tagId fields are shared by the two popup pickers and the request builder: each pick
 * updates them and starts a fresh refresh. Rows whose builderId equals mId get a menu to edit or
 * delete, and a successful delete refreshes again.
 */
package com.velmetra.velmetra.ui.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.activity.ProjectDocDetailActivity;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinDocFragment extends BaseFragment {

    /**
     * Set by the view binder and set back to null when it unbinds.
     */
    RecyclerView rv;
    SmartRefreshLayout smartRefreshLayout;
    TextView tvType;
    RelativeLayout rlTop;
    TextView tvStatus;



    /**
     * Backing list handed to mDocAdapter by reference; paging appends to it and a refresh clears
     * it, each followed by notifyDataSetChanged.
     */
    private List<ProjectDoc> mProjectDocList = new ArrayList<>();
    /**
     * Filled by getDocTag with an extra entry at index 0 for all tags; the tag popup adapter reads
     * this list directly.
     */
    private List<Category> mCategories = new ArrayList<>();


    private RecyclerCommonAdapter<ProjectDoc> mDocAdapter;


    /**
     * Direction appended to the sort parameter, giving "buildTime,desc" or "buildTime,asc";
     * changed by the time popup.
     */
    private String sort = "desc";
    /**
     * -1 means no tag filter, and getProjectDoc then leaves the tagId key out of the request.
     */
    private int tagId = -1;//全部
    /**
     * Zero-based page index sent to the server; reset to 0 on refresh and incremented before each
     * load-more.
     */
    private int currentPage = 0;//当前页
    /**
     * Page count from the last successful response; load-more stops once currentPage reaches it.
     */
    private int totalPage = 0;//总页数


    /**
     * Holds whichever popup was shown last; the dismiss handlers read this field at tap time.
     */
    private CustomPopWindow customPopWindow;

    /**
     * Stores position in the arguments under the key "poi".
     */
    public static MinDocFragment newInstance(int position) {
        MinDocFragment fragment = new MinDocFragment();
        Bundle args = new Bundle();
        args.putInt("poi", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_doc_child;
    }

    @Override
    public void initPresenter() {
        // The tag request is asynchronous, so the list setup below runs without waiting for its
        // response.
        getDocTag();
        initData();

    }

    private void initData() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before any refresh, because onRefresh calls
        // mDocAdapter.notifyDataSetChanged.
        docLoad();

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 0 and empties the list before fetching, so rows from
                // an earlier sort or tag never mix with the new results.
                currentPage = 0;
                mProjectDocList.clear();
                mDocAdapter.notifyDataSetChanged();
                getProjectDoc();
            }


        });

        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances first and then checks the bound. With totalPage 3, pages 0, 1 and 2 are
                // fetched; the next pull makes currentPage 3, fails 3 < 3 and marks no more data.
                currentPage++;
                if (currentPage < totalPage) {
                    getProjectDoc();
                } else {
                    //没有数据
                    smartRefreshLayout.setNoMoreData(true);
                    closeRefresh();
                }

            }
        });

    }


    @Override
    protected void initView() {

    }

    @Override
    public void fetchData() {
        super.fetchData();
        // Starts the first load by driving the refresh header, which invokes the onRefresh handler
        // set in initData.
        smartRefreshLayout.autoRefresh();
    }


    public void click(View view) {
        switch (view.getId()) {

            case R.id.tv_status:
                showTimePopListView();
                break;
            case R.id.tv_type:
                // Until getDocTag succeeds the category list is empty, so a tap on the type label
                // does nothing.
                if (mCategories.size() > 0)
                    showTagPopListView();
                break;
        }
    }


    /**
     * 设置文档列表适配器
     */
    private void docLoad() {
        mDocAdapter = new RecyclerCommonAdapter<ProjectDoc>(getActivity(), R.layout.item_task_content, mProjectDocList) {
            @Override
            public void convert(RecyclerViewHolder holder, ProjectDoc projectDoc, int position) {
                // The item layout is shared; in this list tv_money_tag shows the build date and
                // tv_sure shows the builder name.
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                TextView tv_time = (TextView) holder.getView(R.id.tv_money_tag);
                TextView tv_head = (TextView) holder.getView(R.id.tv_sure);
                View vTop = holder.getView(R.id.vTop);
                ImageView imgInvisible = (ImageView) holder.getView(R.id.img_invisible);
                ImageView imgMore = (ImageView) holder.getView(R.id.img_more);
                imgInvisible.setVisibility(View.GONE);

                tv_name.setText(FormatUtil.checkValue(projectDoc.title));
                vTop.setVisibility(View.VISIBLE);
                try {
                    // buildTime is parsed to a stamp and divided by 1000 before formatting, so
                    // 1500000000000 becomes 1500000000. A parse failure is printed and leaves
                    // tv_time as it was.
                    long date = TimeUtil.dateToStamp(projectDoc.buildTime);
                    String d1 = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, date / 1000);
                    tv_time.setText(d1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_head.setText(FormatUtil.checkValue(projectDoc.builderName));
                holder.getView(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("docId", projectDoc.id);
                        startActivity(ProjectDocDetailActivity.class, bundle);
                    }
                });

                //只有创建者可以修改
                if (mId == projectDoc.builderId) {
                    // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether
                    // or not the user is the creator.
                    imgMore.setVisibility(View.VISIBLE);
                } else {
                    imgMore.setVisibility(View.INVISIBLE);
                }

                // The document travels on the view's tag, so the single shared mClickListener can
                // serve every row.
                imgMore.setTag(projectDoc);
                imgMore.setOnClickListener(mClickListener);
            }
        };

        rv.setAdapter(mDocAdapter);

    }

    /**
     * Shared by all rows; it handles only the img_more id and recovers the document from the
     * view's tag.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_more:
                    ProjectDoc projectDoc = (ProjectDoc) view.getTag();
                    handleSchedule(projectDoc);
                    break;
            }
        }
    };

    /**
     * Opens a bottom menu. Delete goes through a confirmation dialog before calling
     * deleteScheduleById, and edit opens the same detail screen as tapping the row. The listeners
     * are attached right after show, and they capture the final document parameter.
     */
    private void handleSchedule(final ProjectDoc projectDoc) {
        CommonSelectBottomDialogFragment fragment = CommonSelectBottomDialogFragment.newInstance("schedule");
        fragment.show(getActivity().getSupportFragmentManager(), "dialog");
        fragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                receivablesDialogFragment.setTitle(getString(R.string.delete_doc));
                receivablesDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
                receivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteScheduleById(projectDoc);
                    }
                });
            }
        });
        fragment.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("docId", projectDoc.id);
                startActivity(ProjectDocDetailActivity.class, bundle);
            }
        });

    }

    /**
     * Code 0 triggers autoRefresh, which reloads from page 0 so the removed document disappears.
     * Any other code shows errorMsg, and a network failure is silent.
     */
    private void deleteScheduleById(ProjectDoc projectDoc) {
        RetrofitUtil.deletetProjectDocById(projectDoc.id, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.code == 0) {
                    smartRefreshLayout.autoRefresh();
                } else {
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
     * Builds the query from the current state; for example, page 2, tagId 5 and sort asc give
     * {page=2, builderId=mId, tagId=5, sort="buildTime,asc"}. Results are appended, so the refresh
     * handler clears the list before starting over.
     */
    private void getProjectDoc() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("builderId", mId);
        if (tagId != -1)
            map.put("tagId", tagId);
        map.put("sort", "buildTime," + sort);

        RetrofitUtil.getProjectDocs(map, new MySubscriber<BaseResponse<ContentBean<ProjectDoc>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<ProjectDoc>> listBaseResponse) {
                // Closes the header or footer before checking the code, so a non-zero code stops
                // the spinner without touching the list or totalPage.
                closeRefresh();
                if (listBaseResponse.code == 0) {
                    mProjectDocList.addAll(listBaseResponse.data.content);
                    mDocAdapter.notifyDataSetChanged();
                    totalPage = listBaseResponse.data.totalPages;
                }

            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // Undoes the increment made by load-more so that the next pull retries the same
                // page; a value of 0 stays at 0.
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
     * 获取文档分组
     */
    private void getDocTag() {
        // Appends the server's tags, then inserts a name-only "all" entry at index 0 and shows its
        // label on tvType.
        RetrofitUtil.getDocTags(new MySubscriber<BaseResponse<ContentBean<Category>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Category>> listBaseResponse) {
                if (listBaseResponse.code == 0) {
                    mCategories.addAll(listBaseResponse.data.content);
                    mCategories.add(0, new Category(getString(R.string.all)));
                    tvType.setText(getString(R.string.all));
                    if (mCategories.size() > 0) {
                        Category category = mCategories.get(0);
                        LogUtils.logi(category.name);
                        // Only a non-empty id on that first entry becomes tagId; otherwise tagId
                        // keeps its current value.
                        if (!TextUtils.isEmpty(category.id))
                            tagId = Integer.parseInt(category.id);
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



    /**
     * Time picker shown as a full-size popup dropped 2 pixels below rlTop. Its list is wired
     * before the popup exists, which works because the listeners read customPopWindow only when
     * tapped.
     */
    private void showTimePopListView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_task_status_list, null);
        handleTimeListView(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(rlTop, 0, 2);

    }

    private void handleTimeListView(View contentView) {
        ListView mListView = (ListView) contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopWindow.dissmiss();
            }
        });
        List<String> mTimes = new ArrayList<>();
        mTimes.add("时间正序");
        mTimes.add("时间倒序");

        mListView.setAdapter(new CommonAdapter<String>(getActivity(), mTimes, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                ImageView img_chose = (ImageView) holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(item));

                holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                img_chose.setVisibility(View.GONE);
                // The check mark goes on the option whose text matches tvStatus, so it shows the
                // last pick.
                if (tvStatus.getText().toString().trim().equals(item))
                    img_chose.setVisibility(View.VISIBLE);

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String tag = (String) adapterView.getAdapter().getItem(i);

                tvStatus.setText(FormatUtil.checkValue(tag));
                // The first option sets "asc" and the second sets "desc"; the chosen label stays
                // in tvStatus and marks that option the next time the popup opens.
                switch (tag) {
                    case "时间正序":
                        sort = "asc";
                        break;
                    case "时间倒序":
                        sort = "desc";
                        break;
                }
                // Reloads from page 0 with the new sort.
                smartRefreshLayout.autoRefresh();
                customPopWindow.dissmiss();
            }
        });


    }


    /**
     * Tag picker that uses the same popup layout and anchor as the time picker and is stored in
     * the same customPopWindow field.
     */
    private void showTagPopListView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_task_status_list, null);
        handleTagListView(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(rlTop, 0, 2);

    }

    private void handleTagListView(View contentView) {
        ListView mListView = (ListView) contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopWindow.dissmiss();
            }
        });
        // Adapts mCategories directly, so position 0 is the "all" entry added by getDocTag.
        CommonAdapter<Category> adapter = new CommonAdapter<Category>(getActivity(), mCategories, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, Category item, int position) {
                TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                ImageView img_chose = (ImageView) holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(item.name));


                holder.getItemView(R.id.v_line).setVisibility(View.GONE);

                img_chose.setVisibility(View.GONE);

                // Matches against tvType by name, so every tag whose name equals the current label
                // gets the check mark.
                if (tvType.getText().toString().trim().equals(item.name))
                    img_chose.setVisibility(View.VISIBLE);

            }
        };
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Category tag = (Category) (adapterView.getAdapter().getItem(i));

                tvType.setText(FormatUtil.checkValue(tag.name));
                // An empty id clears the filter by restoring -1; otherwise the id string is parsed
                // as an int, and autoRefresh then reloads page 0 with that filter.
                if (TextUtils.isEmpty(tag.id)) {
                    tagId = -1;
                } else {
                    tagId = Integer.parseInt(tag.id);
                }
                smartRefreshLayout.autoRefresh();
                customPopWindow.dissmiss();
            }
        });


    }


    /**
     * Ends both the refresh and the load-more animations; the null check covers network callbacks
     * that arrive after unbind has cleared smartRefreshLayout.
     */
    private void closeRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }
}
