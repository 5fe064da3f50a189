/*
 * Shows the user's paged message list with pull-to-refresh and load-more, a drop-down filter (all,
 * unread, mentions) and a mark-all-read action, and opens the detail screen that matches each
 * message's type. Pull-to-refresh resets currentPage and mDatas, then getData asks
 * RetrofitUtil.getMessages for one page using the filter held in poi. Load-more increments
 * currentPage and fetches only while it stays below totalPage from the last reply. Tapping an item
 * routes on message.type, either launching at once with entityId or first fetching an approval or
 * work-time record, and then marks an unread message read on the server. The filter pop-up and the
 * all-read call both end in autoRefresh, so list reloads go through the same reset-and-fetch path.
 */
package com.velmetra.velmetra.ui.main;

import android.graphics.drawable.Drawable;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.hwangjr.rxbus.RxBus;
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
import com.ralverel.common.commonutils.GlideApp;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.Message;
import com.velmetra.velmetra.bean.Reimburse;
import com.velmetra.velmetra.bean.WorkTime;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.admin.activity.LeaveDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.NewWorkTimeFillInActivity;
import com.velmetra.velmetra.ui.admin.activity.ReceivablesDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReimburseDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.WorkTimeFillInActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectNaviModifyActivity;
import com.velmetra.velmetra.ui.project.activity.TaskDetailModifyActivity;
import com.velmetra.velmetra.ui.schedule.activity.ScheduleDetailActivity;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity {

    ImageView imgHead;
    ConstraintLayout clMessage;
    ListView lv; //消息列表

    SmartRefreshLayout mSrlRefresh;

    /**
     * Built in showTimePopListView and dismissed by the pop-up's own click handlers.
     */
    private CustomPopWindow customPopWindow;
    /**
     * Draws mDatas; created in initAdapter before the list view receives it, so every
     * notifyDataSetChanged refers to that same list.
     */
    private CommonAdapter<Message> adapter;
    /**
     * Filter mode read by getData and readMessage: 0 all, 1 unread only (sends read=false), 2
     * mentions (sends type=task_at); set from the pop-up list.
     */
    private int poi = 0;
    // 数据源
    private List<Message> mDatas = new ArrayList<>();

    /**
     * Zero-based page index sent to the server; reset to 0 on refresh, raised on load-more and
     * stepped back after a failed fetch.
     */
    private int currentPage = 0;

    /**
     * Page count from the latest successful reply; for example totalPages 3 allows pages 0, 1 and
     * 2, and the next load-more stops with a no-more toast.
     */
    private int totalPage = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_message_modify;
    }


    /**
     * Sets up the inherited title bar: the title shows the current filter with a drop-down arrow
     * and opens the filter pop-up, search and add are hidden, and tv_sure becomes the
     * mark-all-read button.
     */
    @Override
    public void initPresenter() {
        tvTitle.setText(getString(R.string.all_message));
        tvTitle.setTextColor(getResources().getColor(R.color.colorRedF40));
        Drawable img = getResources().getDrawable(R.mipmap.icon_project_drop);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        tvTitle.setCompoundDrawablePadding(10);
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setText(getString(R.string.message_all_read));
        tvSure.setVisibility(View.VISIBLE);
    }


    /**
     * Closes this screen when a LogOut event is posted on RxBus.
     */
    @Subscribe(tags = {
            @Tag("LogOut")
    })
    //登出成功
    public void logOut(Object o) {
        finish();
    }


    @Override
    public void initView() {
        // The adapter must exist before setAdapter and before the first autoRefresh reaches
        // getData, which calls adapter.notifyDataSetChanged.
        super.initView();
        mSrlRefresh.setRefreshHeader(new MaterialHeader(getApplicationContext()));
        initAdapter();
        lv.setAdapter(adapter);

        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the fetch matters because getData appends pages; without it
                // results from another filter or a repeated page 0 would pile up.
                currentPage = 0;
                mDatas.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });

        // autoRefresh goes through the refresh listener set above, so the first page is loaded by
        // the same path as a manual pull.
        mSrlRefresh.autoRefresh();//第一次进入触发自动刷新

        mSrlRefresh.setRefreshFooter(new ClassicsFooter(getApplicationContext()));
        mSrlRefresh.setEnableAutoLoadMore(true);
        mSrlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the check; with totalPage 2 and currentPage 1 it
                // becomes 2, so no request is sent, the footer closes and a toast appears. Further
                // load-more attempts keep raising it until a refresh resets it to 0.
                currentPage++;
                if (currentPage < totalPage) {
                    getData();
                } else {
                    closeRefresh();
                    ToastUtil.showShort(getString(R.string.no_more));
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built on mDatas, so the clicked position reads the same Message
                // that row shows.
                Message message = mDatas.get(position);
                Bundle bundle = new Bundle();
                // Routes on the server's type string: task and project types open their screens
                // with entityId, the *_task approval types fetch the approval record first, the
                // plain approve types wrap entityId in a bean the detail screen reads, and other
                // types open nothing.
                switch (message.type) {

                    case "task_at":
                    case "task":
                        bundle.putInt("taskId", message.entityId);
                        startActivity(TaskDetailModifyActivity.class, bundle);
                        break;
                    case "project":
                        bundle.putInt("projectId", message.entityId);
                        startActivity(ProjectNaviModifyActivity.class, bundle);
                        break;
                    case "approve_leave_task":
                    case "approve_worktime_task":
                    case "approve_reimburse_task":
                        getApproval(message);
                        break;

                    case "approve_leave":  //审批请假信息
                        // Only the id is filled in, as a string; the detail screen receives just
                        // this bean.
                        Leave leave = new Leave("" + message.entityId);
                        bundle.putSerializable("leave", leave);
                        startActivity(LeaveDetailActivity.class, bundle);
                        break;
                    case "approve_reimburse": //审批报销信息
                        Reimburse reimburse = new Reimburse("" + message.entityId);
                        bundle.putSerializable("reimburse", reimburse);
                        startActivity(ReimburseDetailActivity.class, bundle);
                        break;
                    case "approve_worktime": //审批工作时长表单
                        // entityId 0 opens an empty new work-time form; any other id is fetched
                        // first and opened as an existing record.
                        if (message.entityId == 0) {
                            startActivity(NewWorkTimeFillInActivity.class);
                        } else {
                            getWorkTimeById(message.entityId, bundle);
                        }
                        break;

                    case "approve_balance_task":
                    case "approve_balance": //审批回款或付款
                        // Same pattern as leave and reimburse: a bean holding only the id as a
                        // string.
                        Finance finance = new Finance();
                        finance.id = "" + message.entityId;
                        bundle.putSerializable("finance", finance);
                        startActivity(ReceivablesDetailActivity.class, bundle);
                        break;

                    case "schedule":
                        bundle.putInt("scheduleId", message.entityId);
                        startActivity(ScheduleDetailActivity.class, bundle);
                        break;
                    default:
                        break;
                }

                // Marking read runs after routing for every type, including ones that open
                // nothing, and the server call is skipped for messages already read.
                if (!message.read) {
                    readMessage(message);
                }

            }
        });

        // Back closes this screen and then opens MainActivity.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(MainActivity.class);
            }
        });

    }



    /**
     * Target of the two listeners bound in the ViewBinder: the title opens the filter pop-up and
     * tv_sure marks all messages read.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                showTimePopListView();
                break;
            case R.id.tv_sure:// 全部标记为已读
                allRead();
                break;
        }
    }


    //全部已读
    private void allRead() {
        // On success the list is reloaded through autoRefresh so each row shows its new read
        // state; failures are ignored and the list is left as it was.
        RetrofitUtil.setMessageAllRead(mId, new MySubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse messageBaseResponse) {
                if (messageBaseResponse.success) {
                    mSrlRefresh.autoRefresh();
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

    private void initAdapter() {
        // Each row uses the message's read flag for colours, type for nothing beyond the name
        // text, time for the date label and picType for the icon.
        adapter = new CommonAdapter<Message>(getApplicationContext(), mDatas, R.layout.item_message_content) {
            @Override
            public void convert(CommonViewHolder holder, Message item, int pos) {
                ImageView imgTag = (ImageView) holder.getItemView(R.id.img_tag);
                TextView tvName = (TextView) holder.getItemView(R.id.tv_name);
                TextView tvContent = (TextView) holder.getItemView(R.id.tv_task_name);
                TextView tvTime = (TextView) holder.getItemView(R.id.tv_time);
                ImageView imgNext = (ImageView) holder.getItemView(R.id.img_next);
                RelativeLayout rl = (RelativeLayout) holder.getItemView(R.id.rl);

                StringBuilder builder = new StringBuilder();
                // Every bind starts from the unread look (gray3 name, normal arrow); read rows
                // then switch to gray text, gray arrow and a tinted background.
                tvName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray3));
                imgNext.setImageResource(R.mipmap.icon_arrow_right);
                if (item.read) {
                    int color = ContextCompat.getColor(getApplicationContext(), R.color.colorGray8);
                    tvName.setTextColor(color);
                    tvTime.setTextColor(color);
                    imgNext.setImageResource(R.mipmap.icon_arrow_right_gray);
                    rl.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorCF));
                } else {
                    rl.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                }


                // Every branch, default included, puts item.content into the name view, so the
                // type never changes the row text.
                switch (item.type) {
                    case "task_at":
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;
                    case "task":
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;
                    case "approve_leave_task": //审批请假信息
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;
                    case "approve_worktime_task": //审批工作时长表单
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;
                    case "approve_reimburse_task": //审批报销信息
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;
                    case "approve_balance_task": //审批回款或付款
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;
                    case "approve_leave": //审批请假信息
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;
                    case "approve_reimburse": //审批报销信息
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;
                    case "approve_worktime": //审批工作时长表单
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;
                    case "approve_balance": //审批回款或付款
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;
                    case "schedule":
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;
                    default:
                        builder.append(item.content);
                        tvName.setText(builder.toString());
                        break;

                }


                // Times shorter than 18 characters are skipped and the time view keeps its
                // previous text; longer ones are parsed to a stamp and divided by 1000 before
                // formatting. A parse failure only prints the stack trace.
                if (!TextUtils.isEmpty(item.time)) {
                    if (item.time.length() >= 18) {
                        try {
                            long l = TimeUtil.dateToStamp(item.time);
                            String time = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, l / 1000);
                            tvTime.setText(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // system and approve picTypes use fixed icons; any other picType shows the
                // operator's picture as a circle, or a default icon when operatorPic is empty.
                if ("system".equals(item.picType)) {
                    GlideApp.with(getApplicationContext()).load(R.mipmap.icon_message_system).into(imgTag);
                } else if ("approve".equals(item.picType)) {
                    GlideApp.with(getApplicationContext()).load(R.mipmap.icon_message_approval).into(imgTag);
                } else {
                    if (TextUtils.isEmpty(item.operatorPic)) {
                        GlideApp.with(getApplicationContext()).load(R.mipmap.icon_message_pic).into(imgTag);
                    } else {
                        ImageLoaderUtils.circleImg(getApplicationContext(), imgTag, item.operatorPic);
                    }
                }


            }
        };
    }

    //根据工作时长id获取
    private void getWorkTimeById(int id, Bundle bundle) {
        // The bundle comes from the click handler and is filled only when the reply arrives; only
        // code 0 opens the form, and other codes or failures do nothing.
        RetrofitUtil.getWorkTimeById(id, new MySubscriber<BaseResponse<WorkTime>>() {
            @Override
            public void onSuccess(BaseResponse<WorkTime> workTimeBaseResponse) {
                if (workTimeBaseResponse.code == 0) {
                    bundle.putSerializable("workTime", workTimeBaseResponse.data);
                    startActivity(WorkTimeFillInActivity.class, bundle);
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


    //根据审批id获取审批详情
    private void getApproval(Message message) {
        // entityId is sent as a string; the reply decides which screen opens, using the type of
        // the message that was tapped.
        RetrofitUtil.getApprovalById("" + message.entityId, new MySubscriber<BaseResponse<Approval>>() {
            @Override
            public void onSuccess(BaseResponse<Approval> approvalBaseResponse) {
                if (approvalBaseResponse.code == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("approval", approvalBaseResponse.data);
                    // An approval whose returned id is 0 cannot be opened: a toast is shown and no
                    // screen starts, even though the bundle is already built.
                    if (approvalBaseResponse.data.id == 0) {
                        ToastUtil.showShort("该审批内容已被修改，无法查看");
                        return;
                    }
                    // Only the three *_task types call getApproval, and each opens the screen that
                    // reads the approval bundle; any other type would fall through and open
                    // nothing.
                    switch (message.type) {
                        case "approve_leave_task": //审批请假信息
                            startActivity(LeaveDetailActivity.class, bundle);
                            break;
                        case "approve_worktime_task": //审批工作时长表单
                            startActivity(WorkTimeFillInActivity.class, bundle);
                            break;
                        case "approve_reimburse_task": //审批报销信息
                            startActivity(ReimburseDetailActivity.class, bundle);
                            break;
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

    //置为已读
    private void readMessage(Message message) {
        // The message id is sent as a string; the local Message object is updated only after the
        // server answers with code 0.
        RetrofitUtil.setMessageRead("" + message.id, new MySubscriber<BaseResponse<Message>>() {
            @Override
            public void onSuccess(BaseResponse<Message> messageBaseResponse) {
                if (messageBaseResponse.code == 0) {
                    message.read = true;
                    // In the unread filter a message that becomes read is removed from the list;
                    // in other filters it stays and is redrawn gray. For example, opening the last
                    // unread item in the unread filter empties mDatas and posts 0 on the message
                    // tag.
                    if (poi == 1) {
                        mDatas.remove(message);
                    }
                    adapter.notifyDataSetChanged();
                    if (mDatas.size() == 0) {
                        RxBus.get().post("message", 0);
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
     * The pop-up fills the screen and drops down under the title; its list is wired before the
     * window is built, and customPopWindow is assigned before any of its click handlers can run.
     */
    private void showTimePopListView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_task_status_list, null);
        handleTimeListView(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(tvTitle, 0, 2);
    }

    private void handleTimeListView(View contentView) {
        // The container click dismisses the pop-up, which is how touching outside the list closes
        // it.
        ListView mListView = (ListView) contentView.findViewById(R.id.lv);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_container);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
            }
        });
        // The three options; their text is compared with the title to mark the current choice and
        // mapped to poi when picked.
        final List<String> mTimes = new ArrayList<>();
        mTimes.add(getString(R.string.all_message));
        mTimes.add(getString(R.string.message_unread));
        mTimes.add(getString(R.string.message_remind_me));

        mListView.setAdapter(new CommonAdapter<String>(getApplicationContext(), mTimes, R.layout.item_project_location) {
            @Override
            public void convert(CommonViewHolder holder, String item, int pos) {
                TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                ImageView img_chose = (ImageView) holder.getItemView(R.id.img_chose);
                View vLine = holder.getItemView(R.id.v_line);
                tv_name.setText(FormatUtil.checkValue(item));
                tv_name.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGray3));
                vLine.setVisibility(View.VISIBLE);
                img_chose.setVisibility(View.GONE);
                // The option equal to the title text gets the check mark and red text. The divider
                // is shown and then hidden, so it ends hidden in every row.
                if (tvTitle.getText().toString().trim().equals(item)) {
                    img_chose.setVisibility(View.VISIBLE);
                    tv_name.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorRedF40));
                }
                vLine.setVisibility(View.GONE);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title is set before the match, so the next time the pop-up opens the chosen
                // option is the one checked.
                String tag = (String) parent.getAdapter().getItem(position);
                tvTitle.setText(FormatUtil.checkValue(tag));
                int index;
                // The literal strings must equal the option text from resources; text matching
                // none gives -1, and both -1 and 3 leave poi unchanged, so the reload keeps the
                // previous filter.
                switch (tag) {
                    case "全部消息":
                        index = 0;
                        break;
                    case "未读":
                        index = 1;
                        break;
                    case "@我":
                        index = 2;
                        break;
                    case "全部标记为已读":
                        index = 3;
                        break;
                    default:
                        index = -1;
                        break;
                }

                switch (index) {
                    case 0:
                        poi = 0;
                        break;
                    case 1:
                        poi = 1;
                        break;
                    case 2:
                        poi = 2;
                        break;
                    case 3:
                        break;
                }
                // Reloads from page 0 with the new poi through the refresh listener, then closes
                // the pop-up.
                mSrlRefresh.autoRefresh();
                customPopWindow.dissmiss();

            }
        });
    }

    /**
     * Builds the query: page and userId are always sent, plus read=false for poi 1 or type=task_at
     * for poi 2; poi 0 adds nothing.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("userId", mId);
        switch (poi) {
            case 0:
                break;
            case 1:
                map.put("read", false);
                break;
            case 2:
                map.put("type", "task_at");
                break;
        }
        RetrofitUtil.getMessages(map, new MySubscriber<BaseResponse<ContentBean<Message>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<Message>> contentBeanBaseResponse) {
                // The refresh or load-more indicator is closed first, whatever the reply code.
                closeRefresh();
                if (contentBeanBaseResponse.code == 0) {
                    // Pages are appended, so the refresh path clears mDatas beforehand; totalPage
                    // is updated only on code 0.
                    mDatas.addAll(contentBeanBaseResponse.data.content);
                    adapter.notifyDataSetChanged();
                    totalPage = contentBeanBaseResponse.data.totalPages;
                    if (poi == 0) {
                        int i = mDatas.size();
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // A failed fetch steps currentPage back so the next load-more retries the same
                // page; for example a failed page 2 request leaves currentPage at 1, and page 0
                // stays 0.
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
     * mSrlRefresh is null after the binder's unbind, so a reply arriving later skips the indicator
     * calls.
     */
    private void closeRefresh() {
        if (mSrlRefresh != null) {
            mSrlRefresh.finishLoadMore();
            mSrlRefresh.finishRefresh();
        }
    }


    /**
     * Pages backed by a fixed fragment list: getItem returns the fragment at the given position
     * and getCount the list size.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragments;

        ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }

}
