/*
 * Shows one project's documents in a pull-to-refresh list that can be filtered by tag and ordered
 * by build time, with an action menu on the docs whose builderId equals mId. The project comes
 * from the launching intent in initPresenter, which also fetches the tag list; initView builds the
 * adapter and starts a refresh. The refresh listener resets currentPage, empties mProjectDocList
 * and fetches through getProjectDoc with the current tagId and sort. The tag and time popups, a
 * successful delete and the refresh_doc bus event each change state and then call autoRefresh, so
 * every reload goes through that one listener.
 */
package com.velmetra.velmetra.ui.project.activity;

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
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.schedule.activity.NewScheduleActivity;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectDocListActivity extends BaseActivity {

    /**
     * Package-visible so the view binder in this package can assign it in bind and null it in
     * unbind.
     */
    RecyclerView rv;
    SmartRefreshLayout smartRefreshLayout;
    ConstraintLayout clMessage;
    private RecyclerCommonAdapter<ProjectDoc> mAdapter;
    private Project mProject;
    /**
     * Shared with mAdapter by reference; it is cleared only in onRefresh and appended to only in
     * getProjectDoc, and the adapter is notified after each change.
     */
    private List<ProjectDoc> mProjectDocList = new ArrayList<>();
    TextView tvTag;

    /**
     * Choices for the tag popup; index 0 is the all entry inserted after the fetch, and the popup
     * is not offered while this is empty.
     */
    List<Category> mCategories = new ArrayList<>();

    /**
     * Page index sent with each request; this class only ever sets it to 0, so every request asks
     * for page 0.
     */
    private int currentPage = 0;

    /**
     * Second half of the sort parameter, either asc or desc; starts as desc, so build times come
     * in descending order until the user picks otherwise.
     */
    private String sort = "desc";
    /**
     * -1 means no tag filter; getProjectDoc then leaves the tagId key out of the request.
     */
    private int tagId = -1;

    TextView tvTime;

    /**
     * Holds the popup most recently shown so the list and background handlers can dismiss it; each
     * show replaces it.
     */
    private CustomPopWindow customPopWindow;

    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object type) {
        // Closes the screen when a LogOut event is posted on the bus.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_doc_list;
    }

    @Override
    public void initPresenter() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The project is read as a Serializable under the key project, the same key click uses
            // when it opens NewDocActivity.
            mProject = (Project) extras.getSerializable("project");
        }
        getDocTag();
    }

    private void getDocTag() {
        RetrofitUtil.getDocTags(new MySubscriber<BaseResponse<ContentBean<Category>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Category>> listBaseResponse) {
                // Only code 0 counts as success; any other code, or onFailed, leaves mCategories
                // empty, and click then ignores taps on the tag view.
                if (listBaseResponse.code == 0) {
                    //tag列表
                    mCategories.addAll(listBaseResponse.data.content);
                    //添加一个默认项
                    mCategories.add(0, new Category(getString(R.string.all)));

                    tvTag.setText(getString(R.string.all));

                    // This reads back the entry just inserted at index 0, so tagId changes here
                    // only if that entry has a non-empty id.
                    if (mCategories.size() > 0) {
                        Category tag = mCategories.get(0);
                        LogUtils.logi(tag.name);
                        if (!TextUtils.isEmpty(tag.id)) {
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
        super.initView();
        tvTitle.setText(getString(R.string.doc));
        tvSearch.setVisibility(View.GONE);

        // Vertical list with a drawable divider between items.
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_height_10_dp));
        rv.addItemDecoration(dividerItemDecoration);

        mAdapter = new RecyclerCommonAdapter<ProjectDoc>(this, R.layout.item_task_content, mProjectDocList) {
            @Override
            public void convert(RecyclerViewHolder holder, final ProjectDoc projectDoc, final int position) {

                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_time = holder.getView(R.id.tv_money_tag);
                TextView tv_head = holder.getView(R.id.tv_sure);
                ImageView imgMore = holder.getView(R.id.img_more);
                ImageView imageView = holder.getView(R.id.img_invisible);

                imageView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE hides the more button on other users' docs while the
                // row keeps the button's space.
                if (mId == projectDoc.builderId) {
                    imgMore.setVisibility(View.VISIBLE);
                } else {
                    imgMore.setVisibility(View.INVISIBLE);
                }
                // The doc rides on the view's tag so the shared mClickListener can tell which row
                // was tapped; it is set on every bind because holders are reused for other rows.
                imgMore.setTag(projectDoc);
                imgMore.setOnClickListener(mClickListener);

                tv_name.setText(FormatUtil.checkValue(projectDoc.title));
                try {
                    // buildTime is parsed to a millisecond stamp and divided by 1000 before
                    // formatting, so 1,700,000,000,123 becomes 1,700,000,000 by integer division;
                    // if parsing throws, the time view keeps whatever text it already had.
                    long stamp = TimeUtil.dateToStamp(projectDoc.buildTime);
                    String dateText = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, stamp / 1000L);
                    tv_time.setText("发布时间：" + dateText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_head.setText("负责人：" + projectDoc.builderName);

                // A new listener is set on each bind so the captured projectDoc is the row now
                // shown; only the doc id is passed to the detail screen.
                holder.getView(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("docId", projectDoc.id);
                        startActivity(ProjectDocDetailActivity.class, bundle);
                    }
                });
            }
        };

        rv.setAdapter(mAdapter);

        //设置下拉刷新的样式
        MaterialHeader materialHeader = new MaterialHeader(this);
        smartRefreshLayout.setRefreshHeader(materialHeader);
        //刷新
        smartRefreshLayout.autoRefresh();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                // The list is cleared, and the adapter told, before the new page arrives.
                mProjectDocList.clear();
                mAdapter.notifyDataSetChanged();
                getProjectDoc();
            }
        });
    }

    /**
     * Opens the action sheet for one doc: delete first asks for confirmation in a second dialog
     * and only its OK calls deleteScheduleById, while edit opens NewScheduleActivity with the doc
     * id under docId.
     */
    private void handleSchedule(ProjectDoc projectDoc) {
        CommonSelectBottomDialogFragment commonSelectBottomDialogFragment = CommonSelectBottomDialogFragment.newInstance("schedule");
        commonSelectBottomDialogFragment.show(getSupportFragmentManager(), "dialog");

        commonSelectBottomDialogFragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除确认
                ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
                receivablesDialogFragment.setTitle(getString(R.string.delete_schedule));
                receivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
                receivablesDialogFragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteScheduleById(projectDoc);
                    }
                });
            }
        });

        commonSelectBottomDialogFragment.setEditListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("docId", projectDoc.id);
                startActivity(NewScheduleActivity.class, bundle);
            }
        });

    }

    private void deleteScheduleById(ProjectDoc projectDoc) {
        // On code 0 the list reloads through autoRefresh instead of removing the row locally, so
        // it is rebuilt from the server's response; any other code or a request failure only shows
        // a toast.
        RetrofitUtil.deletetProjectDocById(projectDoc.id, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.code == 0) {
                    smartRefreshLayout.autoRefresh();
                } else {
                    ToastUtil.showShort("删除失败");
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort("删除失败");
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * One listener shared by all rows; it acts only on img_more and reads the doc from the tag
     * that convert stored on that view.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_more) {
                ProjectDoc projectDoc = (ProjectDoc) v.getTag();
                handleSchedule(projectDoc);
            }
        }
    };

    private void getProjectDoc() {
        // Example: with tagId 5 and sort asc the map holds page=0, projectId, tagId=5 and
        // sort=buildTime,asc; with tagId -1 the tagId key is absent.
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("projectId", mProject.id);
        if (tagId != -1) {
            map.put("tagId", tagId);
        }
        map.put("sort", "buildTime," + sort);
        RetrofitUtil.getProjectDocs(map, new MySubscriber<BaseResponse<ContentBean<ProjectDoc>>>() {

            @Override
            public void onSuccess(BaseResponse<ContentBean<ProjectDoc>> contentBeanBaseResponse) {
                // The indicator is stopped on both success and failure so it does not keep
                // spinning; on success the page is appended to the list that onRefresh emptied.
                closeRefresh();
                if (contentBeanBaseResponse.code == 0) {
                    mProjectDocList.addAll(contentBeanBaseResponse.data.content);
                    mAdapter.notifyDataSetChanged();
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
     * Target of the binder's debounced listeners; it dispatches on the tapped view's id.
     */
    public void click(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.img_add:
                bundle = new Bundle();
                bundle.putSerializable("project", mProject);
                startActivity(NewDocActivity.class, bundle);
                break;
            case R.id.tv_tag:
                // The tag popup needs the fetched tags, so taps before getDocTag succeeds do
                // nothing.
                if (mCategories.size() > 0) {
                    showTagPopListView();
                }
                break;
            case R.id.tv_money_tag:
                showTimePopListView();
                break;
            default:
                break;
        }
    }

    private void showTimePopListView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_task_status_list, null);
        handleTimeListView(contentView);
        // size(-1, -1) passes MATCH_PARENT for width and height, and the popup drops below tvTag;
        // a touch outside it or on ll_container dismisses it.
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).enableOutsideTouchableDissmiss(true).size(-1, -1).create().showAsDropDown(tvTag, 0, 2);
    }

    private void handleTimeListView(View contentView) {
        ListView mListView = contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
            }
        });

        // The two labels are both the list entries and the text written to tvTime, which convert
        // compares with each entry to mark the current choice.
        List<String> mTimes = new ArrayList<>();
        mTimes.add("时间正序");
        mTimes.add("时间倒序");

        mListView.setAdapter(new CommonAdapter<String>(this, mTimes, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                TextView tv_name = holder.getItemView(R.id.tv_name);
                ImageView img_chose = holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(item));
                holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                img_chose.setVisibility(View.GONE);
                // The tick shows only on the entry whose text equals tvTime's current text, so no
                // entry is ticked until tvTime holds one of the labels.
                String hasSelectTag = tvTime.getText().toString().trim();
                if (hasSelectTag.equals(item)) {
                    img_chose.setVisibility(View.VISIBLE);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectTime = (String) parent.getAdapter().getItem(position);
                tvTime.setText(FormatUtil.checkValue(selectTime));
                switch (selectTime) {
                    case "时间正序":
                        // "时间正序" maps to "asc" and "时间倒序" maps to "desc". The request sends these
                        // values as "buildTime,<sort>".
                        sort = "asc";
                        break;
                    case "时间倒序":
                        sort = "desc";
                        break;
                    default:
                        break;
                }
                // The reload picks up the new sort value, and the popup closes after the reload
                // has started.
                smartRefreshLayout.autoRefresh();
                customPopWindow.dissmiss();
            }
        });
    }

    private void showTagPopListView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_task_status_list, null);
        handleTagListView(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).enableOutsideTouchableDissmiss(true).size(-1, -1).create().showAsDropDown(tvTag, 0, 2);
    }

    private void handleTagListView(View contentView) {
        ListView mListView = contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
            }
        });

        // The adapter reads mCategories directly, so its first row is the all entry.
        CommonAdapter<Category> adapter = new CommonAdapter<Category>(this, mCategories, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, Category item, int position) {
                TextView tv_name = holder.getItemView(R.id.tv_name);
                ImageView img_chose = holder.getItemView(R.id.img_chose);
                tv_name.setText(FormatUtil.checkValue(item.name));
                holder.getItemView(R.id.v_line).setVisibility(View.GONE);
                img_chose.setVisibility(View.GONE);
                // Matching is by name, so two tags with the same name would both show the tick.
                String hasSelectTag = tvTag.getText().toString().trim();
                if (hasSelectTag.equals(item.name)) {
                    img_chose.setVisibility(View.VISIBLE);
                }
            }
        };
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category tag = (Category) parent.getAdapter().getItem(position);
                tvTag.setText(FormatUtil.checkValue(tag.name));
                // the default "all" item has no id: no tag filter
                if (!TextUtils.isEmpty(tag.id)) {
                    tagId = Integer.parseInt(tag.id);
                } else {
                    tagId = -1;
                }
                // The reload uses the new tagId; picking a tag whose id is "7" sends tagId=7,
                // while the all entry sends no tagId at all.
                smartRefreshLayout.autoRefresh();

                customPopWindow.dissmiss();
            }
        });
    }

    private void closeRefresh() {
        // The null check covers a response arriving after unbind has cleared the field; both
        // finish calls run because either a load-more or a refresh may be in progress.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Subscribe(tags = {
            @Tag("refresh_doc")
    })
    public void refresh(Object data) {
        // Reloads the list through the same refresh listener when a refresh_doc event is posted on
        // the bus.
        smartRefreshLayout.autoRefresh();
    }
}
