/*
 * Shows a paged, pull-to-refresh list of the user's messages, filtered from a drop-down on the
 * title, and opens a detail screen chosen by each message's type. A refresh resets currentPage and
 * mDatas, then getData requests page currentPage with the filter held in poi; load-more advances
 * the page until it reaches the totalPage reported by the last response. Tapping an item either
 * starts an activity directly or first fetches the approval or work-time record, and marks an
 * unread message read on the server. The list, adapter and paging counters are shared by the
 * refresh and load-more listeners and the network callbacks, and an RxBus event or the filter
 * choice can start a reload at any time.
 */
package com.velmetra.velmetra.ui.main;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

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
import com.velmetra.velmetra.base.BaseFragment;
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
import com.velmetra.velmetra.ui.admin.activity.ReceivablesDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReimburseDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.WorkTimeFillInActivity;
import com.velmetra.velmetra.ui.admin.activity.WorkTimeListActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectNaviModifyActivity;
import com.velmetra.velmetra.ui.project.activity.TaskDetailModifyActivity;
import com.velmetra.velmetra.ui.schedule.activity.ScheduleDetailActivity;
import com.velmetra.velmetra.widget.CustomPopWindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on BaseFragment for inflating getLayoutResource, the startActivity helpers and the
 * inherited mId, the user id sent with each request.
 */
public class MessageFragment extends BaseFragment {


  /**
   * Assigned by the ViewBinder from onCreateView and nulled again in onDestroyView, so callbacks
   * that can outlive the view check them for null.
   */
  ImageView imgHead;
  ConstraintLayout clMessage;
  ListView lv;
  SmartRefreshLayout mSrlRefresh;
  ImageView imgUpdate;
  ImageView imgLeft;
  TextView imgMessage;
  ImageView imgAdd;
  TextView tvSure;
  TextView tvSearch;
  TextView tvTitle;
  /**
   * Current filter: 0 shows all messages, 1 only unread ones, 2 only type task_at; getData turns
   * it into request parameters and readMessage uses 1 to drop read items from the list.
   */
  private int poi = 0;
  private CommonAdapter<Message> adapter;
  /**
   * Backing list of the adapter; ListView positions index straight into it.
   */
  private List<Message> mDatas = new ArrayList<>();
  private CustomPopWindow customPopWindow;
  /**
   * Zero-based page to request next; totalPage is the page count from the latest response and
   * stays 0 until one arrives.
   */
  private int currentPage = 0;
  private int totalPage = 0;


  public static MessageFragment newInstance() {
    MessageFragment fragment = new MessageFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_message_modify;
  }

  @Override
  public void initPresenter() {
    // The title starts on the all-messages label, matching poi's initial 0, and its text later
    // marks the chosen entry in the filter popup.
    tvTitle.setText(getString(R.string.all_message));
    tvTitle.setTextColor(getResources().getColor(R.color.colorRedF40));
    tvTitle.setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        getResources().getDrawable(R.mipmap.icon_project_drop),
        null
    );
    tvTitle.setCompoundDrawablePadding(10);
    tvSearch.setVisibility(View.GONE);
    imgAdd.setVisibility(View.GONE);
    imgLeft.setVisibility(View.GONE);
    tvSure.setText(getString(R.string.message_all_read));
    tvSure.setVisibility(View.VISIBLE);
  }

  @Override
  public void initView() {
    // 设置 Header 为 Material风格
    mSrlRefresh.setRefreshHeader(new MaterialHeader(getActivity()));
    // Must run before setAdapter, since adapter is null until initAdapter creates it.
    initAdapter();
    lv.setAdapter(adapter);
    mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starting again at page 0 with an emptied list keeps pages of an older filter from mixing
        // with new results; the list is cleared before the request, so a failed request leaves it
        // empty.
        currentPage = 0;
        mDatas.clear();
        adapter.notifyDataSetChanged();
        getData();
      }
    });

    // Triggers the refresh listener registered just above, so it has to come after
    // setOnRefreshListener; this loads page 0 on first display.
    mSrlRefresh.autoRefresh();

    // 设置 Footer 为 经典样式
    mSrlRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
    mSrlRefresh.setEnableAutoLoadMore(true);
    mSrlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: with totalPage 3 and pages 0 to 2 loaded, currentPage becomes 3, 3 < 3 fails,
        // and the footer is stopped with a no-more toast instead of a request.
        currentPage++;
        if (currentPage < totalPage) { // 还有数据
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

        // Position maps directly to mDatas because the adapter was built on the same list.
        Message content = mDatas.get(position);
        Bundle bundle = new Bundle();

        // The three approve_*_task types need a server fetch before a screen can open; the other
        // known types pass entityId straight on, and unknown types open nothing but are still
        // marked read below.
        switch (content.type) {
          case "task"://任务
          case "task_at": //任务@
            bundle.putInt("taskId", content.entityId);
            startActivity(TaskDetailModifyActivity.class, bundle);
            break;
          case "project":
            bundle.putInt("projectId", content.entityId);
            startActivity(ProjectNaviModifyActivity.class, bundle);
            break;
          case "approve_leave_task":  //审批_请假
          case "approve_reimburse_task":  //审批_报销
          case "approve_worktime_task":  //审批_考勤
            getApproval(content);
            break;
          case "approve_balance_task": //审批_回款
          case "approve_balance": //审批_回款
            // Finance only carries the id, as a string, for the detail screen to load.
            Finance finance = new Finance();
            finance.id = content.entityId + "";
            bundle.putSerializable("finance", finance);
            startActivity(ReceivablesDetailActivity.class, bundle);
            break;
          case "schedule":
            bundle.putInt("scheduleId", content.entityId);
            startActivity(ScheduleDetailActivity.class, bundle);
            break;
          case "approve_leave": //审批_请假
            Leave leave = new Leave(content.entityId + "");
            bundle.putSerializable("leave", leave);
            startActivity(LeaveDetailActivity.class, bundle);
            break;
          case "approve_reimburse": //审批_报销
            Reimburse reimburse = new Reimburse(content.entityId + "");
            bundle.putSerializable("reimburse", reimburse);
            startActivity(ReimburseDetailActivity.class, bundle);
            break;
          case "approve_worktime": //审批_考勤
            // An entityId of 0 opens the work-time list without a record; any other id is fetched
            // first and then passed along.
            if (content.entityId == 0) {
              startActivity(WorkTimeListActivity.class);
            } else {
              getWorkTimeById(content.entityId, bundle);
            }
            break;
          default:
            break;
        }
        // Runs after navigation has started, whatever the type; already-read messages send no
        // request.
        if (!content.read) {
          readMessage(content);
        }
      }
    });
  }

  @Subscribe(tags = {
      @Tag("refrsh_message_new")
  })
  public void refresh(Object object) {
    mSrlRefresh.autoRefresh();
  }


  /**
   * Target of the ViewBinder's click listeners on tv_sure and tv_title.
   */
  public void click(View view) {
    switch (view.getId()) {
      case R.id.tv_sure:
        allRead();
        break;
      case R.id.tv_title:
        showTimePopListView();
        break;
    }
  }

  /**
   * 全部标记为已读
   */
  private void allRead() {
    // On success the list is reloaded and refresh_all_read is posted for other subscribers; a
    // failed response or request changes nothing. The null check covers a response arriving after
    // onDestroyView has cleared the field.
    RetrofitUtil.setMessageAllRead(mId, new MySubscriber<BaseResponse>() {
      @Override
      public void onSuccess(BaseResponse messageBaseResponse) {
        if (messageBaseResponse.success) {
          if (mSrlRefresh != null) {
            mSrlRefresh.autoRefresh();
          }
          RxBus.get().post("refresh_all_read", new Object());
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
    adapter = new CommonAdapter<Message>(getActivity(), mDatas, R.layout.item_message_content) {
      @Override
      public void convert(final CommonViewHolder holder, final Message item, final int position) {

        ImageView imgTag = holder.getItemView(R.id.img_tag);
        TextView tvName = holder.getItemView(R.id.tv_name);
        TextView itemView = holder.getItemView(R.id.tv_task_name);
        TextView tvTime = holder.getItemView(R.id.tv_time);
        ImageView imgNext = holder.getItemView(R.id.img_next);
        RelativeLayout rl = holder.getItemView(R.id.rl);
        StringBuilder builder = new StringBuilder();

        // Resets the unread colour and arrow first because a recycled row may still carry the grey
        // styling of a read item.
        tvName.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGray3));
        imgNext.setImageResource(R.mipmap.icon_arrow_right);

        if (item.read) {
          int color = ContextCompat.getColor(getActivity(), R.color.colorGray8);
          tvName.setTextColor(color);
          tvTime.setTextColor(color);
          imgNext.setImageResource(R.mipmap.icon_arrow_right_gray);
          rl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorCF));
        } else {
          rl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
        // Each branch, including default, shows item.content unchanged as the name.
        switch (item.type) {
          case "task":
          case "task_at":
            builder.append(item.content);
            tvName.setText(builder.toString());
            break;
          case "approve_leave":
          case "approve_leave_task":
            builder.append(item.content);
            tvName.setText(builder.toString());
            break;
          case "approve_reimburse":
          case "approve_reimburse_task":
            builder.append(item.content);
            tvName.setText(builder.toString());
            break;
          case "approve_worktime":
          case "approve_worktime_task":
            builder.append(item.content);
            tvName.setText(builder.toString());
            break;
          case "approve_balance":
          case "approve_balance_task":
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

        // Only times of at least 18 characters are parsed; an empty or shorter time, or one that
        // throws ParseException, leaves tvTime as it was.
        if (!TextUtils.isEmpty(item.time) && item.time.length() >= 18) {
          long l = 0;
          try {
            l = TimeUtil.dateToStamp(item.time);
            String time = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, l / 1000);
            tvTime.setText(time);
          } catch (ParseException e) {
            e.printStackTrace();
          }
        }
        // System and approval messages get fixed icons; any other type shows the operator's
        // picture through ImageLoaderUtils.circleImg, or a default icon when operatorPic is empty.
        if ("system".equals(item.picType)) {
          GlideApp.with(MessageFragment.this.getActivity())
              .load(R.mipmap.icon_message_system)
              .into(imgTag);
        } else if ("approve".equals(item.picType)) {
          GlideApp.with(MessageFragment.this.getActivity())
              .load(R.mipmap.icon_message_approval)
              .into(imgTag);
        } else {
          if (TextUtils.isEmpty(item.operatorPic)) {
            GlideApp.with(MessageFragment.this.getActivity())
                .load(R.mipmap.icon_message_pic)
                .into(imgTag);
          } else {
            ImageLoaderUtils.circleImg(MessageFragment.this.getActivity(), imgTag, item.operatorPic);
          }
        }
      }


    };
  }

  /**
   * 获取工时
   */
  private void getWorkTimeById(int id, Bundle bundle) {
    // The bundle is the one created in the item click handler; on code 0 the record is added and
    // the list activity opened, while other codes and failures do nothing.
    RetrofitUtil.getWorkTimeById(id, new MySubscriber<BaseResponse<WorkTime>>() {
      @Override
      public void onSuccess(BaseResponse<WorkTime> workTimeBaseResponse) {
        if (workTimeBaseResponse.code == 0) {
          bundle.putSerializable("workTime", workTimeBaseResponse.data);
          startActivity(WorkTimeListActivity.class, bundle);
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
   * 获取审批
   */
  private void getApproval(Message content) {
    // On code 0 an approval whose id is 0 is reported by toast and not opened; otherwise the
    // message's type picks the detail activity. Only the three approve_*_task types reach here, so
    // each maps to one screen.
    RetrofitUtil.getApprovalById(content.entityId + "", new MySubscriber<BaseResponse<Approval>>() {
      @Override
      public void onSuccess(BaseResponse<Approval> approvalBaseResponse) {
        if (approvalBaseResponse.code == 0) {
          Bundle bundle = new Bundle();
          bundle.putSerializable("approval", approvalBaseResponse.data);
          if (approvalBaseResponse.data.id == 0) {
            ToastUtil.showShort("该审批内容已被修改，无法查看");
            return;
          }
          switch (content.type) {
            case "approve_leave_task":  //审批_请假
              startActivity(LeaveDetailActivity.class, bundle);
              break;
            case "approve_reimburse_task":  //审批_报销
              startActivity(ReimburseDetailActivity.class, bundle);
              break;
            case "approve_worktime_task":  //审批_考勤
              startActivity(WorkTimeFillInActivity.class, bundle);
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


  /**
   * 标记为已读
   */
  private void readMessage(final Message content) {
    // On code 0 the same Message object is flagged read, so the adapter repaints it grey; under
    // the unread filter it is removed from mDatas by reference. When mDatas ends up empty, 0 is
    // posted under the tag message, whatever the filter.
    RetrofitUtil.setMessageRead(content.id + "", new MySubscriber<BaseResponse<Message>>() {
          @Override
          public void onSuccess(BaseResponse<Message> messageBaseResponse) {
            if (messageBaseResponse.code == 0) {
              content.read = true;
              if (poi == 1) {// 从未读列表中移除
                mDatas.remove(content);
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
        }
    );
  }


  /**
   * 弹出消息筛选列表
   */
  private void showTimePopListView() {

    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_task_status_list, null);
    handleTimeListView(contentView);

    // customPopWindow is assigned only here, after handleTimeListView built listeners that read
    // it; they read the field when clicked, so it is set by then. Both sizes are -1, the value of
    // MATCH_PARENT.
    customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
        .setView(contentView)
        .enableOutsideTouchableDissmiss(true) //是否PopupWindow 以外触摸dissmiss
        .size(-1, -1)
        .create()
        .showAsDropDown(tvTitle, 0, 2);
  }


  private void handleTimeListView(View contentView) {
    ListView mListView = contentView.findViewById(R.id.lv);
    LinearLayout linearLayout = contentView.findViewById(R.id.ll_container);
    // Tapping the container around the list dismisses the popup.
    linearLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        customPopWindow.dissmiss();
      }
    });

    // Order fixes positions in the popup: all messages, unread, mentions of me.
    List<String> mTimes = new ArrayList<>();
    mTimes.add(getString(R.string.all_message));
    mTimes.add(getString(R.string.message_unread));
    mTimes.add(getString(R.string.message_remind_me));

    mListView.setAdapter(new CommonAdapter<String>(getActivity(), mTimes, R.layout.item_project_location) {
      @Override
      public void convert(CommonViewHolder holder, String item, int position) {
        TextView tv_name = holder.getItemView(R.id.tv_name);
        ImageView img_chose = holder.getItemView(R.id.img_chose);
        View vLine = holder.getItemView(R.id.v_line);
        tv_name.setText(FormatUtil.checkValue(item));
        tv_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGray3));

        vLine.setVisibility(View.VISIBLE);
        img_chose.setVisibility(View.GONE);
        // The entry equal to the trimmed title text is shown as chosen, with a check mark and red
        // text.
        if (tvTitle.getText().toString().trim().equals(item)) {
          img_chose.setVisibility(View.VISIBLE);
          tv_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorRedF40));
        }
        vLine.setVisibility(View.GONE);
      }
    });
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
        // The label becomes the new title and is matched as a literal string to set poi; a label
        // matching no case leaves poi as it was. autoRefresh then reloads from page 0 with that
        // filter.
        String tag = (String) parent.getAdapter().getItem(position);
        tvTitle.setText(FormatUtil.checkValue(tag));
        switch (tag) {
          case "全部消息":
            poi = 0;
            break;
          case "未读":
            poi = 1;
            break;
          case "@我":
            poi = 2;
            break;
          case "全部标记为已读":
            break;
          default:
            break;
        }
        mSrlRefresh.autoRefresh();
        customPopWindow.dissmiss();
      }
    });
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Fields are bound to the root returned by the base class, and onDestroyView unbinds them
    // again.
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  /*
   * 获取数据
   *
   */
  private void getData() {
    Map<String, Object> map = new HashMap<>();
    // Example: poi 1 on page 2 sends page=2, userId=mId and read=false; poi 0 sends only page and
    // userId.
    map.put("page", currentPage);
    map.put("userId", mId);
    switch (poi) {
      case 1:
        map.put("read", false);
        break;
      case 2:
        map.put("type", "task_at");
        break;
      case 0:
      default:
        break;
    }
    RetrofitUtil.getMessages(map, new MySubscriber<BaseResponse<ContentBean<Message>>>() {
      @Override
      public void onSuccess(BaseResponse<ContentBean<Message>> contentBeanBaseResponse) {
        // The spinner stops before the code check, so a non-zero code ends the refresh too but
        // appends nothing. totalPage is updated from each successful response.
        closeRefresh();
        if (contentBeanBaseResponse.code == 0) {
          mDatas.addAll(contentBeanBaseResponse.data.content);
          adapter.notifyDataSetChanged();
          totalPage = contentBeanBaseResponse.data.totalPages;
        }
      }

      @Override
      public void onFailed(String errorMsg, String errorCode) {
        // Undoes the page step taken by load-more so the same page is asked for next time; during
        // a refresh currentPage is 0 and stays there.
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

  /*
   * 停止刷新
   *
   */
  private void closeRefresh() {
    // The view may be gone when a response arrives; both animations are finished because the
    // caller cannot tell whether a refresh or a load-more is running.
    if (mSrlRefresh != null) {
      mSrlRefresh.finishLoadMore();
      mSrlRefresh.finishRefresh();
    }
  }
}
