/*
 * Shows one group of tags passed in the launching intent as a checklist, with the previously
 * chosen tags placed first. Tapping a row flips that tag's isChose flag, and the confirm button
 * returns the flagged tags with result code 163. initPresenter builds the group list from the
 * extras and wires a grouped RecyclerView adapter with dividers. The click listener and click both
 * read mTagGroups, while the adapter holds mTagGroupTag, and the two lists hold the same group
 * objects. A "LogOut" bus event closes the screen.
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
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.LabelGroup;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.setstatus.StatusViewHolder;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetTagsManActivity extends BaseActivity {
    /**
     * The caller has to check for 163 to tell this screen's result apart from others.
     */
    private static final int RESULTCODE3 = 163;
    ConstraintLayout mClMessage;
    RecyclerView rv;
    /**
     * Receives the same LabelGroup references as mTagGroups, so a toggle made through either list
     * is seen by both.
     */
    private List<LabelGroup> mTagGroupTag =new ArrayList<>();
    private List<LabelGroup> mTagGroups=new ArrayList<>();
    /**
     * Becomes the group's mCategoryList itself, so inserting chosen tags into the group also
     * inserts them here.
     */
    private List<Category> normalTags = new ArrayList<>();

    /**
     * Runs for events posted under the "LogOut" tag and closes the screen.
     */
    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object object) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("选择标签");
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
        // With no extras, both group lists stay empty and the list shows no rows.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The cast is unchecked and trusts the caller to have put a List<Category> under this
            // key.
            List<Category>  categoryList = (List<Category>) extras.getSerializable("choseTags");//已经选择的

            List<Category>  mTags = (List<Category>) extras.getSerializable("tags");

            // When "tags" is absent, no group is built, even if "choseTags" was supplied.
            if (mTags != null) {
                normalTags.addAll(mTags);
                LabelGroup normalTagGroup = new LabelGroup();
                normalTagGroup.mCategoryList = normalTags;
                if(categoryList!=null&&categoryList.size()>0){
                    // Inserting at index 0 puts the chosen tags ahead of the rest. For example,
                    // tags [A, B] and chosen [C] give [C, A, B]. addAll does not remove
                    // duplicates, so a tag present in both extras shows twice.
                    normalTagGroup.mCategoryList.addAll(0,categoryList);//已经选择的标签排在前面
                }
                normalTagGroup.title ="选择";
                mTagGroups.add(normalTagGroup);
            }

            mTagGroupTag.addAll(mTagGroups);
        }
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Each group produces a title row followed by one child row per category.
        final GroupRecyclerAdapter<LabelGroup, TitleViewHolder, StatusViewHolder> adapter = new GroupRecyclerAdapter<LabelGroup, TitleViewHolder, StatusViewHolder>(mTagGroupTag) {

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
                Category userInfo = getGroup(groupPosition).mCategoryList.get(childPosition);
                holder.tv_name.setText(userInfo.name);
                // The check mark is visible only while the tag's isChose flag is true.
                holder.img_chose.setVisibility(userInfo.isChose ? View.VISIBLE : View.GONE);
            }

            @Override
            protected int getChildCount(LabelGroup group) {
                return group.mCategoryList.size();
            }
        };
        rv.setAdapter(adapter);
        // Draws the 10 dp divider between groups and a 1 px line under each title and between
        // children.
        GroupItemDecoration groupItemDecoration = new GroupItemDecoration(adapter);
        groupItemDecoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(),R.drawable.divider_height_10_dp,null));
        groupItemDecoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(),R.drawable.divider_height_1_px,null));
        groupItemDecoration.setChildDivider(ResourcesCompat.getDrawable(getResources(),R.drawable.divider_height_1_px,null));
        rv.addItemDecoration(groupItemDecoration);
        adapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View itemView, int groupPosition, int childPosition) {
                LogUtils.logi("进入");
                // Indexing mTagGroups works because it holds the same groups in the same order as
                // the adapter's list.
                Category userInfo = mTagGroups.get(groupPosition).mCategoryList.get(childPosition);
                userInfo.isChose = !userInfo.isChose;
                LogUtils.logi("1"+mTagGroups.size());
                // Passes the group list, now holding the toggled flag, to the adapter's update.
                adapter.update(mTagGroups);
            }
        });

    }

    /**
     * The only view bound to this handler is tv_sure, so the id check passes just for the confirm
     * button.
     */
    public void click(View view) {
        if(view.getId()==R.id.tv_sure){
            Intent data = new Intent();
            // If there is no group or its list is empty, nothing is set and the screen stays open.
            if(mTagGroups.size()>0&&mTagGroups.get(0)!=null&&mTagGroups.get(0).mCategoryList.size()>0){
                List<Category> categoryList = new ArrayList<>();//返回给上一层的标签
                for(Category category:mTagGroups.get(0).mCategoryList){
                    if(category.isChose){
                        categoryList.add(category);
                    }
                }
                // The extra can be an empty list when no tag is flagged. ArrayList is
                // Serializable, so the cast holds.
                data.putExtra("categoryList", (Serializable) categoryList);
                setResult(RESULTCODE3, data);
                finish();

            }
        }

    }
}
