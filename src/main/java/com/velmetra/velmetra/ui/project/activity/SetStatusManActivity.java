/*
 * Shows the statuses passed in the intent as one titled group in which at most one item can be
 * checked. On confirm it returns the checked Category to the calling screen as an activity result.
 * initPresenter builds the group from the extras and attaches the adapter and the click handler.
 * Tapping an item changes its isChose flag, clears all the others, re-sorts the group and redraws.
 * click reads the checked item from the first group.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.LabelGroup;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.setstatus.StatusViewHolder;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetStatusManActivity extends BaseActivity {

    /**
     * Result code set with the chosen category; the calling screen must check for this same value.
     */
    private static final int RESULTCODE4 = 0xa4;
    ConstraintLayout mClMessage;
    RecyclerView rv;
    private List<LabelGroup> mStatusGroupTag = new ArrayList<>();
    private List<LabelGroup> mStatusGroups = new ArrayList<>();
    /**
     * Becomes the group's list itself, so later isChose changes and sorting act on this list.
     */
    private List<Category> normalStatus = new ArrayList<>();

    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object status){
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.select_status));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_join_man;
    }

    @Override
    public void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Category baseStatus = (Category) bundle.getSerializable("choseStatus");
            // If "status" is missing, no group is built and the screen stays empty, even when
            // "choseStatus" is present.
            List<Category> status = (List<Category>) bundle.getSerializable("status");
            if (status != null) {
                normalStatus.addAll(status);
                LabelGroup baseStatusGroup = new LabelGroup();
                baseStatusGroup.mCategoryList = normalStatus;
                if(baseStatus!=null){
                    // The passed-in status joins the same list. The whole list is then sorted by
                    // Category's natural ordering, so Category must be Comparable.
                    baseStatusGroup.mCategoryList.add(baseStatus);
                }
                baseStatusGroup.title ="选择";
                mStatusGroups.add(baseStatusGroup);
                Collections.sort(baseStatusGroup.mCategoryList);
            }
            // Shares the same LabelGroup objects with mStatusGroups, which is why the click
            // handler can look groups up there instead of through the adapter.
            mStatusGroupTag.addAll(mStatusGroups);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        GroupRecyclerAdapter<LabelGroup, TitleViewHolder, StatusViewHolder> adapter = new GroupRecyclerAdapter<LabelGroup, TitleViewHolder, StatusViewHolder>(mStatusGroupTag) {

            @Override
            protected TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TitleViewHolder(layoutInflater.inflate(R.layout.item_rv_group_title, parent, false));
            }

            @Override
            protected StatusViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new StatusViewHolder(layoutInflater.inflate(R.layout.item_project_location, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(TitleViewHolder holder, int groupPosition) {
                holder.tv_title.setText(getGroup(groupPosition).title);
            }

            @Override
            protected void onBindChildViewHolder(StatusViewHolder holder, int groupPosition, int childPosition) {
                LabelGroup category = getGroup(groupPosition);
                Category m = category.mCategoryList.get(childPosition);
                holder.tv_name.setText(m.name);
                // The checkmark follows isChose.
                holder.img_chose.setVisibility(m.isChose?View.VISIBLE:View.GONE);

            }

            @Override
            protected int getChildCount(LabelGroup group) {
                return group.mCategoryList.size();
            }
        };

        rv.setAdapter(adapter);
        //设置分隔线
        GroupItemDecoration itemDecoration = new GroupItemDecoration(adapter);
        itemDecoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(),R.drawable.divider_height_10_dp,null));
        itemDecoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(),R.drawable.divider_height_1_px,null));
        itemDecoration.setChildDivider(ResourcesCompat.getDrawable(getResources(),R.drawable.divider_height_1_px,null));
        rv.addItemDecoration(itemDecoration);
        //设置点击事件
        adapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View view, int groupPosition, int childPosition) {
                LogUtils.logi("进入");

                    // Single-select: the tapped item flips and every other item is cleared.
                    // Example: with [A checked, B], tapping B leaves only B checked, and tapping B
                    // again leaves nothing checked.
                    List<Category> itemList = mStatusGroups.get(groupPosition).mCategoryList;
                    Category labelInfo = itemList.get(childPosition);
                    labelInfo.isChose = !labelInfo.isChose;
                    for (int i = 0;i<itemList.size();i++) {
                        if(i!=childPosition){
                            itemList.get(i).isChose = false;
                        }
                    }
                // Only group 0 is re-sorted, since it is the only group initPresenter builds.
                Collections.sort(mStatusGroups.get(0).mCategoryList);
                adapter.update(mStatusGroups);
            }
        });

        }

    public  void click(View view ){
        if(view.getId() == R.id.tv_sure){
            Intent intent = new Intent();
            Category chosedCategory  = null;
            // With no group or an empty list, a tap on confirm does nothing and shows no toast.
            if(mStatusGroups.size()>0&&mStatusGroups.get(0)!=null) {
                List<Category> categoryList = mStatusGroups.get(0).mCategoryList;
                if (categoryList.size() > 0) {
                    // Takes the first checked item. If none is checked, a toast is shown and the
                    // screen stays open.
                    for (Category category : categoryList) {
                        if (category.isChose) {
                            chosedCategory = category;
                            break;
                        }
                    }
                    if(chosedCategory==null){
                        ToastUtil.showShort("请选择状态");
                        return;
                    }
                    // Sent under the key "category"; the calling screen reads it from the result
                    // intent.
                    intent.putExtra("category",chosedCategory);
                    setResult(RESULTCODE4, intent);
                    finish();
                }
            }
        }
    }
    }
