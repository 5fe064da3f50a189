/*
 * Shows the details of one project passed in through the launching intent, and lets the user mark
 * it as a favorite or open it for editing. initPresenter reads the serialized Project and fills
 * the text views bound by the generated binder. It also builds one ImageView per picture for the
 * banner pager, and page changes then recolor the dot indicators. The favorite calls update
 * mProject's favorite flag and id, redraw the collect icon and post the change on RxBus. Editing
 * is offered only when the current user id matches the project's builder id.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.GlideApp;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.MoneyUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.Favorite;
import com.velmetra.velmetra.bean.PicBean;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectOverviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Assigned by ProjectOverviewActivity$$ViewBinder after inflation and nulled by its unbind, so
     * they are usable only between the two calls.
     */
    ConstraintLayout mClMessage;
    ViewPager mVpBanner;
    LinearLayout mLlDotContainer;
    TextView mTvProjectName;
    TextView mTvProjectPerson;
    View mV1;
    TextView mTvProjectLocation;
    TextView mTvProjectCategory;
    TextView mTvProjectProgress;
    TextView mTvProjectSq;
    TextView mTvProjectSize;
    TextView mTvProjectAddress;
    TextView mTvProjectIntroduce;
    TextView tvCode;
    TextView tvStartTime;
    TextView tvEndTime;
    TextView etBudget;
    ImageView imgCollect;
    /**
     * 轮播图展示的图片的集合
     */
    private List<ImageView> mImageList;
    /**
     * Project read from the intent extras under the key "project". The favorite handlers change
     * its favorite and favoriteId in place, and the same object is posted with refresh_project.
     */
    private Project mProject;

    /**
     * Closes this screen when a LogOut event is posted on RxBus; the payload is ignored.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object object) {
        finish();
    }

    @Override
    public void initView() {
        // After the base setup, reuses the inherited toolbar views: imgAdd shows the edit icon and
        // the search entry is hidden.
        super.initView();
        tvTitle.setText(getString(R.string.general_situation));
        imgAdd.setImageResource(R.mipmap.icon_project_edit);
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_overview;
    }


    @Override
    public void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras or no Project under "project", none of the views below are filled and
            // the banner gets no adapter.
            mProject = (Project) bundle.getSerializable("project");
            if (mProject != null) {
                //只有自己的项目可以编辑
                if (mId != mProject.builderId) {
                    imgAdd.setVisibility(View.GONE);
                }
                StringBuilder sb = new StringBuilder();
                sb.append(mProject.name);
                if (!TextUtils.isEmpty(mProject.code)) {
                    tvCode.setText(mProject.code);
                }
                mTvProjectName.setText(sb.toString());
                // Keeps the first 16 characters of buildTime, as the date fields below keep their
                // first 10, so only a fixed prefix of each timestamp string is shown; an empty
                // buildTime shows nothing after its label.
                String init = TextUtils.isEmpty(mProject.buildTime) ? "" : mProject.buildTime.substring(0, 16);
                mTvProjectPerson.setText("项目负责人:" + FormatUtil.checkValue(mProject.builderName) + "\n更新时间:" + init);
                if (!TextUtils.isEmpty(mProject.regionName)) {
                    mTvProjectLocation.setText(FormatUtil.checkValue(mProject.regionName));
                } else {
                    mTvProjectLocation.setText(getString(R.string.none));
                }
                // Joins category names with the ideographic comma and skips the separator at index
                // size - 1, so names A, B and C give "A、B、C".
                StringBuilder sbCategory = new StringBuilder();
                for (int i = 0; i < mProject.categories.size(); i++) {
                    Category categoriesBean = mProject.categories.get(i);
                    sbCategory.append(categoriesBean.name);
                    if (i != mProject.categories.size() - 1) {
                        sbCategory.append("、");
                    }
                }
                mTvProjectCategory.setText(FormatUtil.checkValue(sbCategory.toString()));
                if (!TextUtils.isEmpty(mProject.stage)) {
                    mTvProjectProgress.setText(FormatUtil.checkValue(mProject.stage));
                } else {
                    mTvProjectProgress.setText(getString(R.string.none));
                }
                if (!TextUtils.isEmpty(mProject.area)) {
                    // Area and scale are formatted with MoneyUtil.Two before a unit is appended:
                    // square metres for area, ten thousands of yuan for scale. Empty values show
                    // the none string instead.
                    mTvProjectSq.setText(FormatUtil.checkValue(MoneyUtil.Two(mProject.area) + "平方米"));
                } else {
                    mTvProjectSq.setText(getString(R.string.none));
                }
                if (!TextUtils.isEmpty(mProject.scale)) {
                    mTvProjectSize.setText(MoneyUtil.Two(mProject.scale) + "万元");
                } else {
                    mTvProjectSize.setText(getString(R.string.none));
                }
                if (!TextUtils.isEmpty(mProject.address)) {
                    mTvProjectAddress.setText(FormatUtil.checkValue(mProject.address));
                } else {
                    mTvProjectAddress.setText(getString(R.string.none));
                }
                if (!TextUtils.isEmpty(mProject.memo)) {
                    mTvProjectIntroduce.setText(FormatUtil.checkValue(mProject.memo));
                } else {
                    mTvProjectIntroduce.setText(getString(R.string.none));
                }
                // Unlike the fields above, an empty start date, end date or budget leaves the view
                // with its layout text.
                if (!TextUtils.isEmpty(mProject.startDate)) {
                    tvStartTime.setText(mProject.startDate.substring(0, 10));
                }
                if (!TextUtils.isEmpty(mProject.estimatedEndDate)) {
                    tvEndTime.setText(mProject.estimatedEndDate.substring(0, 10));
                }
                if (!TextUtils.isEmpty(mProject.budget)) {
                    etBudget.setText(MoneyUtil.zero(mProject.budget) + "元");
                }
                mImageList = new ArrayList<>();
                // With no pictures, one PicBean with an empty url is added so the banner always
                // gets at least one page. The placeholder is written into mProject.pics, so it
                // also travels to the editor and into a new Favorite.
                if (mProject.pics == null || mProject.pics.size() == 0) {
                    mProject.pics = new ArrayList<>();
                    PicBean picsBean = new PicBean();
                    picsBean.url = "";
                    mProject.pics.add(picsBean);
                }
                for (int i = 0; i < (mProject.pics != null ? mProject.pics.size() : 0); i++) {
                    ImageView img = new ImageView(this);
                    // For an empty url, the placeholder mipmap is then loaded through GlideApp
                    // into the same view.
                    if (TextUtils.isEmpty(mProject.pics.get(i).url)) {
                        ImageLoaderUtils.display(getApplicationContext(), img, mProject.pics.get(i).url);
                        GlideApp.with(getApplicationContext()).load(Integer.valueOf(R.mipmap.icon_place_holder)).into(img);
                    } else {
                        ImageLoaderUtils.display(getApplicationContext(), img, mProject.pics.get(i).url);
                    }
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mImageList.add(img);
                    // Dot i is made visible for each picture i that has a matching child in the
                    // dot container; dots beyond the picture count keep their layout visibility.
                    if (mLlDotContainer.getChildAt(i) != null) {
                        mLlDotContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
                if (mImageList.size() > 0) {
                    // The adapter shares mImageList, and this activity listens for page selection
                    // to move the highlighted dot.
                    MyPagerAdapter mAdapter = new MyPagerAdapter(mImageList, mVpBanner);
                    mVpBanner.setAdapter(mAdapter);
                    mVpBanner.addOnPageChangeListener(this);
                }
                setCollect();
            }
        }
    }

    private void setCollect() {
        // Picks the filled or outline icon from mProject.favorite; called after loading and after
        // each successful favorite change.
        if (mProject.favorite) {
            imgCollect.setImageResource(R.mipmap.icon_collect);
        } else {
            imgCollect.setImageResource(R.mipmap.icon_uncollect);
        }
    }

    /**
     * Shared handler for the three listeners set by the binder; it picks the action by view id.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_add:
                if (mId != mProject.builderId) {
                    return;
                }
                // The project goes to NewProjectActivity in a Bundle under the same "project" key
                // this screen reads.
                Bundle bundle = new Bundle();
                bundle.putSerializable("project", mProject);
                startActivity(NewProjectActivity.class, bundle);
                break;
            case R.id.img_collect:
                // Toggles the favorite. If the project is a favorite but has no favoriteId,
                // nothing is sent, because the delete needs that id.
                if (mProject.favorite) {
                    if (mProject.favoriteId != null) {
                        deleteFavoriteById(mProject.favoriteId);
                    }
                } else {
                    collect(mProject);
                }
                break;
            default:
                break;
        }
    }

    private void deleteFavoriteById(final Long favoriteId) {
        // The progress dialog is dismissed in both the success and failure callbacks; onCompleted
        // does nothing.
        final Dialog dialog = startProgressDialog();
        // The Long id is narrowed with intValue for the request.
        RetrofitUtil.deleteFavoriteById(favoriteId.intValue(), new MySubscriber<BaseResponse<Favorite>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(BaseResponse<Favorite> response) {
                stopProgressDialog(dialog);
                // On code 0, posts the removed id under refresh_favorite_top, clears the flag,
                // posts the updated project and redraws the icon. Any other code only shows a
                // toast and leaves the state unchanged.
                if (response.code == 0) {
                    RxBus.get().post("refresh_favorite_top", favoriteId);
                    mProject.favorite = false;
                    RxBus.get().post("refresh_project", mProject);
                    setCollect();
                } else {
                    ToastUtil.showShort("取消收藏失败");
                }
            }

            @Override
            public void onFailed(String message, String code) {
                // A request failure only dismisses the dialog, with no message and no state
                // change.
                stopProgressDialog(dialog);
            }
        });
    }

    private void collect(Project project) {
        // Builds the request from the project's id, name and pictures plus the current user id
        // mId.
        Favorite favorite = new Favorite();
        favorite.projectId = project.id;
        favorite.projectName = project.name;
        favorite.pics = project.pics;
        favorite.userId = mId;
        final Dialog dialog = startProgressDialog();
        RetrofitUtil.postFavorite(favorite, new MySubscriber<BaseResponse<Favorite>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(BaseResponse<Favorite> response) {
                stopProgressDialog(dialog);
                if (response.code == 0) {
                    mProject.favorite = true;
                    // Stores the id returned by the server so a later tap can remove this favorite
                    // through deleteFavoriteById.
                    mProject.favoriteId = response.data.id;
                    setCollect();
                    RxBus.get().post("refresh_project", mProject);
                    // Posts a plain Object under refresh_favorite as a signal with no payload.
                    RxBus.get().post("refresh_favorite", new Object());
                } else {
                    // A non-zero code shows the server's errorMsg, and mProject stays not
                    // favorited.
                    ToastUtil.showShort(response.errorMsg);
                    stopProgressDialog(dialog);
                }
            }

            @Override
            public void onFailed(String message, String code) {
                stopProgressDialog(dialog);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.logi("位置：" + position);
        //改变小灰点的颜色
        for (int i = 0; i < Math.min(mImageList.size(), mLlDotContainer.getChildCount()); i++) {
            if (i == position) {
                mLlDotContainer.getChildAt(i).setBackgroundResource(R.drawable.bg_project_red);
            } else {
                mLlDotContainer.getChildAt(i).setBackgroundResource(R.drawable.bg_project_dot_gray);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 自定义的PagerAdapter，用于显示轮播图
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds the activity's ImageView list and the pager itself; pages are added to and removed
         * from that pager, not the container argument.
         */
        public MyPagerAdapter(List<ImageView> mImageList, ViewPager viewPager) {
            this.imageList = mImageList;
            this.viewPager = viewPager;
        }

        private List<ImageView> imageList;
        private ViewPager viewPager;

        @Override
        public int getCount() {
            // One page per image, with no extra pages for looping.
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so the pager matches a view to its page by
            // identity.
            return view == object;
        }

        /**
         * 实例化position对应的View对象
         *
         * @param container 页面的容器
         * @param position  需要加载哪个页面 取值区间 [0-getCount())
         * @return position对应的View
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //取模
            ImageView iv = imageList.get(position % imageList.size());
            // Since position is below getCount, the modulo yields position itself. The same
            // ImageView instance returns each time a page is recreated, so destroyItem must have
            // removed it before it is added again.
            viewPager.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes that position's view from the pager; the ImageView stays in imageList for
            // reuse.
            viewPager.removeView(imageList.get(position % imageList.size()));
        }
    }

}
