/*
 * Drives a search screen that queries one of several record categories over the network and keeps
 * a local history of past queries. The tag field holds the current category: the radio group sets
 * it, a tapped history row overwrites it, and search() dispatches on it to a per-category request
 * whose callback replaces the RecyclerView adapter. One RecyclerView shows either the history or
 * the latest results; the text watcher switches between them and reloads history whenever the
 * field becomes empty. History reads, writes and deletion go through DaoUtils on a background
 * thread, with results handled on the main thread.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.BimModel;
import com.velmetra.velmetra.bean.Favorite;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.SearchTag;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.UserInfo;
import com.velmetra.velmetra.db.search.DaoUtils;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.schedule.activity.ScheduleDetailActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectSearchActivity extends BaseActivity {

    /**
     * These view fields are filled by the generated view binder, so they are null before binding
     * and after unbind; initPresenter and every callback assume they are bound.
     */
    RecyclerView mRecyclerView;
    ConstraintLayout mClMessage;
    TextView mTvCancel;
    EditText mEtSearchTitle;
    ConstraintLayout mClTitle;
    ImageView mImgEmpty;
    ImageView imgClose;
    TextView mTvEmptyContent;
    TextView mTvTag;
    TextView tv_delete;
    RadioButton mRbProject;
    RadioButton mRbTask;
    RadioButton mRbSchedule;
    RadioButton mRbDoc;
    RadioButton mRbPeople;
    RadioGroup mRgContainer;
    ConstraintLayout mEmptyView;

    private List<SearchTag> mSearchTags = new ArrayList<>();
    /**
     * Current search category, read by search() to pick the request and by saveSearchTag to store
     * with the query. The literals set in onCheckedChanged must match the case labels in search()
     * exactly, or a search silently does nothing.
     */
    private String tag = "项目";

    /**
     * 退出登录时关闭当前页面
     *
     * @param event
     */
    @Subscribe(
            tags = {@Tag("LogOut")}
    )
    public void logOut(Object event) {
        // Tied to RxBus events posted with the "LogOut" tag; any such event closes this screen
        // regardless of the payload.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_search;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initPresenter() {

        // The RecyclerView is reused for both history rows and every kind of result row, so its
        // layout manager and divider are set once here and each caller only swaps the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);

        // History is loaded immediately so the list shows past queries before the user types
        // anything.
        getSearchTags();
        mEtSearchTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; any other action returns
                // false so the system handles it normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LogUtils.logi("点击事件");
                    String content = mEtSearchTitle.getText().toString().trim();
                    // Whitespace-only input is trimmed to empty and ignored, so no request is sent
                    // and no history entry is saved.
                    if (TextUtils.isEmpty(content)) {
                        return false;
                    }
                    //关闭软键盘
                    closeSoftKeyInput();
                    //搜索
                    search(content);
                    //保存标签
                    saveSearchTag(content);
                    // Returning true consumes the action, so the editor does not also apply its
                    // default handling to it.
                    return true;
                }

                return false;
            }
        });

        mEtSearchTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text switches the screen back to history mode: it hides the empty view,
                // shows the history header and delete button, and reloads history, which makes the
                // list visible again in its callback.
                if (TextUtils.isEmpty(s)) {
                    mEmptyView.setVisibility(View.GONE);
                    mTvTag.setText(getString(R.string.now_search));
                    mTvTag.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.VISIBLE);
                    getSearchTags();
                    imgClose.setVisibility(View.GONE);
                } else {
                    mTvTag.setText(getString(R.string.tag));
                    mTvTag.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.GONE);
                    // Any non-empty text hides the list at once, so old history or old results
                    // disappear while typing and reappear only when a search callback shows new
                    // results. Setting text from a history row or restoring a field also passes
                    // through here.
                    mRecyclerView.setVisibility(View.GONE);
                    imgClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRgContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id matching no case leaves tag unchanged, so the previous category stays in
                // effect.
                switch (checkedId) {
                    case R.id.rb_project:
                        tag = "项目";
                        break;
                    case R.id.rb_task:
                        tag = "任务";
                        break;
                    case R.id.rb_schedule:
                        tag = "日程";
                        break;
                    case R.id.rb_doc:
                        tag = "文档";
                        break;
                    case R.id.rb_people:
                        tag = "人员";
                        break;
                    case R.id.rb_Bim:
                        tag = "BIM模型";
                        break;
                }

                //根据当前搜索关键字，回调搜索新的内容
                String content = mEtSearchTitle.getText().toString().trim();
                // Switching category with text already entered re-runs the search at once, e.g. a
                // query typed under one category is resent under the newly checked one; with an
                // empty field only tag changes.
                if(!TextUtils.isEmpty(content)){
                    search(content);
                }
            }
        });

    }

    /**
     * 获取全部标签
     */
    private void getSearchTags() {
        //从数据中查找历史记录
        Observable.create(new Observable.OnSubscribe<List<SearchTag>>() {
            @Override
            public void call(Subscriber<? super List<SearchTag>> subscriber) {
                //获取数据
                List<SearchTag> datas = DaoUtils.queryAll();
                // Reversing flips the order returned by queryAll, e.g. rows A, B, C are listed C,
                // B, A.
                Collections.reverse(datas);
                //发射
                subscriber.onNext(datas);
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SearchTag>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SearchTag> datas) {
                        //填充界面
                        if(datas.size() > 0){
                            tv_delete.setVisibility(View.VISIBLE);
                        }
                        RecyclerCommonAdapter<SearchTag> mAdapter = new RecyclerCommonAdapter<SearchTag>(getApplicationContext(), R.layout.item_search_tag, datas) {
                            @Override
                            public void convert(RecyclerViewHolder holder, final SearchTag searchTag, int poi) {
                                TextView tv_tag = holder.getView(R.id.tv_tag);
                                tv_tag.setText(FormatUtil.checkValue(searchTag.getName()));

                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Setting the text fires onTextChanged with non-empty
                                        // text, which hides this list and shows the clear button;
                                        // no search is sent until the user presses the search key.
                                        mEtSearchTitle.setText(searchTag.getName());
                                        mEtSearchTitle.setSelection(0,searchTag.getName().length());
                                        // The saved category replaces the current one, so the next
                                        // search uses the category of the history entry even
                                        // though the radio buttons keep their checked state.
                                        tag = searchTag.getTag();
                                    }
                                });

                            }
                        };
                        mRecyclerView.setAdapter(mAdapter);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * 保存查询标签
     *
     * @param content
     */
    private void saveSearchTag(String content) {
        SearchTag searchTag = new SearchTag();
        searchTag.setTag(tag);
        searchTag.setName(content);
        // The lookup by name runs on the calling thread before the Observable is built; its result
        // is then captured by the background work below.
        List<SearchTag> searchTags1 = DaoUtils.queryByName(content);
        LogUtils.logi("是否已经存在" + searchTags1.size());

        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                LogUtils.logi(Thread.currentThread().getName());
                // A name that already exists is not duplicated: only the first match gets the
                // current tag and is updated, and a new row is inserted only when no match exists.
                // E.g. searching the same text under a second category leaves one entry carrying
                // the second category.
                if (searchTags1.size() > 0) {
                    SearchTag searchTag1 = searchTags1.get(0);
                    searchTag1.setTag(tag);
                    DaoUtils.updateSearchTag(searchTag1);
                } else {
                    DaoUtils.insertSearchTag(searchTag);
                }
                // The emitted value carries no meaning; it only signals that the write finished so
                // onNext can run on the main thread.
                subscriber.onNext(1);
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        LogUtils.logi(Thread.currentThread().getName());
                    }
                });

    }

    /**
     * 根据标签去搜索相应的内容
     *
     * @param content
     */
    private void search(String content) {

        // Dispatch compares the tag string against fixed literals; an unknown value reaches
        // default and sends no request.
        switch (tag) {
            case "项目":
                searchProject(content);
                break;
            case "文档":
                searchDoc(content);
                break;
            case "日程":
                searchSchedule(content);
                break;
            case "任务":
                searchTask(content);
                break;
            case "人员":
                searchPeople(content);
                break;
            case "BIM模型":
                searchBim(content);
                break;
            default:
                break;
        }

    }

    /**
     * 搜索Bim
     * @param content
     */
    private void searchBim(String content) {

        Map<String, Object> params = new HashMap<>();
        // The query text goes under "name" here, while documents and schedules send it under
        // "title"; each request sends the key its own search method puts in the map.
        params.put("name", content);
        params.put("om",true);
        RetrofitUtil.getBim(params, new MySubscriber<BaseResponse<ContentBean<BimModel>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<BimModel>> contentBeanBaseResponse) {
                // A response with a non-zero code changes nothing, so the previous list or history
                // stays on screen.
                if(contentBeanBaseResponse.code == 0){
                    if(contentBeanBaseResponse.data.content.size() > 0){
                        // Only the header text changes here; its visibility stays as the text
                        // watcher left it.
                        mTvTag.setText(getString(R.string.search_result));
                        // BIM results reuse the task row layout; the calls below hide the time,
                        // invisible-marker and more views so only name and creator show.
                        RecyclerCommonAdapter<BimModel> mAdapter = new RecyclerCommonAdapter<BimModel>(getApplicationContext(),R.layout.item_task_content,contentBeanBaseResponse.data.content) {
                            @Override
                            public void convert(RecyclerViewHolder holder, BimModel item, int poi) {
                                TextView tvName = holder.getView(R.id.tv_name);
                                TextView tvTime = holder.getView(R.id.tv_money_tag);
                                TextView tvHead = holder.getView(R.id.tv_sure);
                                ImageView imgInvisible = holder.getView(R.id.img_invisible);
                                ImageView imgMore = holder.getView(R.id.img_more);
                                imgInvisible.setVisibility(View.GONE);
                                tvTime.setVisibility(View.GONE);

                                tvName.setText(FormatUtil.checkValue(item.name));
                                tvHead.setText("创建人：" + item.builderName);
                                imgMore.setVisibility(View.GONE);
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        // The clicked model's id is passed under "bimId" for the
                                        // detail screen to read.
                                        bundle.putInt("bimId",item.id);
                                        startActivity(ProjectBimDetailActivity.class,bundle);
                                    }
                                });
                            }
                        };
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(mAdapter);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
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
     * 搜索人员
     *
     * @param content
     */
    private void searchPeople(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", content);
        RetrofitUtil.getUsersByName(params, new MySubscriber<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> datas) {
                // A null list is ignored entirely, leaving the screen unchanged; an empty list
                // shows the empty view.
                if (datas != null) {
                    LogUtils.logi("" + datas.size());
                    if (datas.size() > 0) {
                        mTvTag.setText("搜索结果");
                        // Rows for people have no click listener, so tapping a result does
                        // nothing.
                        RecyclerCommonAdapter<UserInfo> mAdapter = new RecyclerCommonAdapter<UserInfo>(getApplicationContext(), R.layout.item_join_man, datas) {
                            @Override
                            public void convert(RecyclerViewHolder holder, UserInfo item, int poi) {
                                ImageView img = holder.getView(R.id.img);
                                ImageView img_chose = holder.getView(R.id.img_chose);
                                TextView tv_name = holder.getView(R.id.tv_name);
                                TextView tv_mobile = holder.getView(R.id.tv_mobile);
                                TextView tv_pic = holder.getView(R.id.tv_pic);

                                if (TextUtils.isEmpty(item.pic)) {
                                    // Without a picture, the last character of the name is shown
                                    // as the avatar, e.g. a name of three characters shows only
                                    // the third; an empty name shows no character.
                                    tv_pic.setText(TextUtils.isEmpty(item.name) ? "" : item.name.substring(item.name.length() - 1, item.name.length()));
                                    tv_pic.setVisibility(View.VISIBLE);
                                } else {
                                    // With a picture, the round image is shown and the letter
                                    // avatar hidden, so each branch sets both views for a recycled
                                    // row.
                                    ImageLoaderUtils.displayRound(getApplicationContext(), img, item.pic);
                                    tv_pic.setVisibility(View.GONE);
                                }
                                tv_name.setText(FormatUtil.checkValue(item.name));

                                tv_mobile.setText(FormatUtil.checkValue(item.mobile));
                                // The tick icon follows the item's isChose flag as delivered by
                                // the request.
                                img_chose.setVisibility(item.isChose ? View.VISIBLE : View.GONE);
                            }
                        };
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(mAdapter);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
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
     * 搜索文档
     *
     * @param content
     */
    private void searchDoc(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", content);
        params.put("om", true);
        RetrofitUtil.getProjectDocs(params, new MySubscriber<BaseResponse<ContentBean<ProjectDoc>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<ProjectDoc>> datas) {
                if (datas.code == 0) {
                    LogUtils.logi(datas.data.content.size() + " ");
                    if (datas.data.content.size() > 0) {
                        mTvTag.setText("搜索结果");
                        // Documents reuse the task row layout: the time slot shows the build time
                        // and the head slot the builder's name.
                        RecyclerCommonAdapter<ProjectDoc> mAdapter = new RecyclerCommonAdapter<ProjectDoc>(getApplicationContext(), R.layout.item_task_content, datas.data.content) {
                            @Override
                            public void convert(RecyclerViewHolder holder, final ProjectDoc item, int poi) {
                                TextView tv_name = holder.getView(R.id.tv_name);
                                TextView tv_time = holder.getView(R.id.tv_money_tag);
                                TextView tv_head = holder.getView(R.id.tv_sure);

                                tv_name.setText(FormatUtil.checkValue(item.title));
                                tv_time.setText("完成时间：" + item.buildTime);
                                tv_head.setText("负责人：" + item.builderName);

                                // The click listener sits on rl_container inside the row rather
                                // than on the whole item view.
                                holder.getView(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("docId", item.id);
                                        startActivity(ProjectDocDetailActivity.class, bundle);
                                    }
                                });
                            }
                        };
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(mAdapter);
                        mRecyclerView.setVisibility(View.VISIBLE);

                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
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
     * 搜索日程
     *
     * @param content
     */
    private void searchSchedule(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", content);
        params.put("om",true);
        RetrofitUtil.getSchedules(params, new MySubscriber<BaseResponse<ContentBean<Schedule>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Schedule>> datas) {
                // Unlike the other searches, the header text is set before checking for an empty
                // list.
                if (datas.code == 0) {
                    mTvTag.setText("搜索结果");
                    List<Schedule> scheduleList = datas.data.content;
                    if (scheduleList.size() > 0) {
                        //列表
                        RecyclerCommonAdapter<Schedule> mAdapter1 = new RecyclerCommonAdapter<Schedule>(getApplicationContext(), R.layout.item_schedule_content, scheduleList) {
                            @Override
                            public void convert(RecyclerViewHolder holder, final Schedule item, int poi) {
                                TextView tv_name = holder.getView(R.id.tv_name);
                                TextView tv_time_tag = holder.getView(R.id.tv_time_tag);
                                TextView tv_location = holder.getView(R.id.tv_location);
                                GridView gv = holder.getView(R.id.gv);
                                holder.getView(R.id.img_more).setVisibility(View.GONE);
                                tv_name.setText(FormatUtil.checkValue(item.title));
                                // The time range is cut by fixed positions: characters 5 to 9 and
                                // 11 to 15 of from, then 11 to 15 of to. For values shaped like
                                // yyyy-MM-dd HH:mm:ss this gives the month-day part, then
                                // hour:minute start and end; a non-empty value shorter than 16
                                // characters throws. If either end is empty the text view keeps
                                // whatever a recycled row last showed.
                                if (!TextUtils.isEmpty(item.from) && !TextUtils.isEmpty(item.to)) {
                                    tv_time_tag.setText(item.from.substring(5, 10) + "日" + item.from.substring(11, 16) + "~" + item.to.substring(11, 16));
                                }
                                tv_location.setText(FormatUtil.checkValue(item.address));
                                // Each schedule row has its own grid adapter listing the
                                // participants' round avatars from item.participants.
                                gv.setAdapter(new CommonAdapter<Project.ParticipantsBean>(ProjectSearchActivity.this, item.participants, R.layout.item_img_head) {
                                    @Override
                                    public void convert(CommonViewHolder holder, Project.ParticipantsBean item, int position) {
                                        ImageView img = holder.getItemView(R.id.img_head);
                                        ImageLoaderUtils.circleImg(ProjectSearchActivity.this, img, item.pic);
                                    }
                                });

                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        // The schedule id arrives as a string and is parsed here;
                                        // a non-numeric id throws NumberFormatException on tap.
                                        bundle.putInt("scheduleId", Integer.parseInt(item.id));
                                        startActivity(ScheduleDetailActivity.class, bundle);
                                    }
                                });

                            }
                        };
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(mAdapter1);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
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
     * 搜索任务
     *
     * @param content
     */
    private void searchTask(String content) {
        LogUtils.logi(content);
        Map<String, Object> params = new HashMap<>();
        params.put("name", content);
        params.put("om", true);
        RetrofitUtil.getTask(params, new MySubscriber<BaseResponse<ContentBean<Task>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Task>> datas) {
                if (datas.code == 0) {
                    LogUtils.logi(datas.data.content.size() + " ");
                    if (datas.data.content.size() > 0) {
                        //列表
                        mTvTag.setText(getString(R.string.search_result));
                        RecyclerCommonAdapter<Task> mAdapter2 = new RecyclerCommonAdapter<Task>(getApplicationContext(), R.layout.item_task_content, datas.data.content) {
                            @Override
                            public void convert(RecyclerViewHolder holder, final Task item, int poi) {
                                TextView tv_name = holder.getView(R.id.tv_name);
                                TextView tv_time = holder.getView(R.id.tv_money_tag);
                                TextView tv_head = holder.getView(R.id.tv_sure);

                                tv_name.setText(FormatUtil.checkValue(item.name));

                                // Tasks without a deadline show an empty time field.
                                tv_time.setText("");
                                if (!TextUtils.isEmpty(item.deadline)) {
                                    try {
                                        // The stamp from dateToStamp is divided by 1000 before
                                        // being formatted; a ParseException leaves the field empty
                                        // as set above.
                                        long time = TimeUtil.dateToStamp(item.deadline);
                                        String deadline = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, time / 1000);
                                        tv_time.setText(deadline + "截止");
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                tv_head.setText("负责人：" + item.masterName);

                                holder.getView(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        // As with schedules, the task id is a string parsed to int
                                        // on tap, so a non-numeric id throws.
                                        bundle.putInt("taskId", Integer.parseInt(item.id));
                                        startActivity(TaskDetailModifyActivity.class, bundle);
                                    }
                                });
                            }
                        };
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(mAdapter2);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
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
     * 搜索项目
     *
     * @param content
     */
    private void searchProject(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", content);
        // Besides the name, the project search sends a fixed "agent" value of "phone".
        params.put("agent", "phone");
        RetrofitUtil.getProjectByName(params, new MySubscriber<List<Project>>() {
            @Override
            public void onSuccess(List<Project> datas) {
                // Like the people search, this response is a bare list with no code to check; null
                // leaves the screen unchanged.
                if (datas != null) {
                    if (datas.size() > 0) {
                        mTvTag.setText(getString(R.string.search_result));
                        RecyclerCommonAdapter<Project> mAdapter = new RecyclerCommonAdapter<Project>(getApplicationContext(), R.layout.item_project_content, datas) {
                            @Override
                            public void convert(RecyclerViewHolder holder, final Project item, int poi) {
                                ImageView img = holder.getView(R.id.img);
                                ImageView img_collect = holder.getView(R.id.img_collect);
                                TextView tv_name = holder.getView(R.id.tv_name);

                                tv_name.setText(FormatUtil.checkValue(item.name));

                                // item.pics must be non-null; only the first picture is shown, and
                                // with no pictures the image view keeps whatever it already held.
                                if (item.pics.size() > 0) {
                                    //图片加载
                                    ImageLoaderUtils.display(getApplicationContext(), img, item.pics.get(0).url);
                                }

                                img_collect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        collect(item);
                                    }

                                    // Builds a favorite from the project's id, name and pictures
                                    // plus mId, which is not declared in this class. A progress
                                    // dialog is shown for the request and closed on every outcome:
                                    // success, server error code or failure.
                                    private void collect(Project item) {
                                        Favorite favorite = new Favorite();
                                        favorite.projectId = item.id;
                                        favorite.projectName = item.name;
                                        favorite.pics = item.pics;
                                        favorite.userId = mId;
                                        final Dialog dialog = startProgressDialog();
                                        RetrofitUtil.postFavorite(favorite, new MySubscriber<BaseResponse<Favorite>>() {
                                            @Override
                                            public void onSuccess(BaseResponse<Favorite> datas) {
                                                LogUtils.logi(datas.code + "  " + datas.errorMsg);
                                                if (datas.code == 0) {
                                                    stopProgressDialog(dialog);
                                                    ToastUtil.showShort("收藏成功");
                                                } else {
                                                    // A non-zero code shows the server's errorMsg as the
                                                    // toast.
                                                    ToastUtil.showShort(datas.errorMsg);
                                                    stopProgressDialog(dialog);
                                                }
                                            }

                                            @Override
                                            public void onFailed(String errorMsg, String errorCode) {
                                                stopProgressDialog(dialog);
                                            }

                                            @Override
                                            public void onCompleted() {

                                            }
                                        });
                                    }
                                });

                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the row itself, as opposed to the collect icon,
                                        // opens the project screen with the id under "projectId".
                                        toProjectNavi(item.id);
                                    }

                                    private void toProjectNavi(int id) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("projectId", id);
                                        startActivity(ProjectNaviModifyActivity.class, bundle);
                                    }
                                });
                            }
                        };

                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(mAdapter);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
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

    public void click(View view) {
        // Back arrow and cancel both close the screen; the close icon clears the text, which
        // through the text watcher restores the history list.
        switch (view.getId()) {
            case R.id.img_left1:
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.img_close:
                // Setting empty text is enough to reset the screen, because onTextChanged reloads
                // history and hides the clear button.
                mEtSearchTitle.setText("");
                break;
            case R.id.tv_delete:
                deleteAll();
        }
    }

    /**
     * 删除所有历史记录
     */
    private void deleteAll() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // All saved queries are removed; the emitted string only signals completion to the
                // main-thread callback.
                DaoUtils.deleteSearchAll();
                subscriber.onNext("成功");
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String searchTags) {
                        tv_delete.setVisibility(View.GONE);
                        ToastUtil.showShort("删除成功");
                        // The list gets an empty adapter and is hidden, so stale history rows
                        // cannot reappear until the next reload.
                        List<SearchTag> mDatas = new ArrayList<>();
                        RecyclerCommonAdapter<SearchTag> mAdapter = new RecyclerCommonAdapter<SearchTag>(getApplicationContext(),
                                R.layout.item_search_tag, mDatas) {
                            @Override
                            public void convert(RecyclerViewHolder holder, SearchTag searchTag, int poi) {

                            }
                        };
                        mRecyclerView.setAdapter(mAdapter);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * 关闭软键盘
     */
    private void closeSoftKeyInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports it is active;
        // getCurrentFocus() returning null here would throw.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
