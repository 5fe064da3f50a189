/*
 * Lets the user pick a new avatar, preview it and upload it. Tapping change opens the photo
 * picker, and onActivityResult stores the selection in photos and previews the first entry.
 * Tapping sure passes photos to addPic, which chains three requests: it uploads the file, fetches
 * the current user by mId, and posts that user back with pic set to the uploaded URL. When the
 * last request succeeds, the URL is saved under "imgHead" and sent on the bus as "refresh_head".
 */
package com.velmetra.velmetra.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.PhotoUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.MyFile;
import com.velmetra.velmetra.bean.UserInfo;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.io.File;
import java.util.List;

public class AvatarActivity extends BaseActivity {
    ImageView imgAvatar;
    Button tvChange;

    /**
     * Sets up the toolbar fields from the base class: it hides search and add and shows the sure
     * button that starts the upload.
     */
    @Override
    public void initPresenter() {
        tvTitle.setText("消息");
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setText(getString(R.string.sure));
        tvSure.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        super.initView();
        // Shows the existing avatar, taken from the base class's avatar field, until a new photo
        // is picked.
        ImageLoaderUtils.circleImg(this, imgAvatar, avatar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_avatar;
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_change:
                PhotoUtils.choosePhoto(this, 1);
                break;
            case R.id.tv_sure:
                addPic(photos);
                break;
        }
    }

    /**
     * Null until a picture is chosen; onActivityResult writes it and a tap on sure reads it, so
     * tapping sure first reaches addPic with null.
     */
    private List<String> photos;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logi("返回");
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoUtils.REQUEST_CODE) {
                photos = PhotoUtils.getPhotos(data);
                // An empty result still replaces photos but keeps the old preview.
                if (photos != null && photos.size() > 0) {
                    ImageLoaderUtils.circleImg(this, imgAvatar, photos.get(0));
                }
            }
        }
    }

    private void addPic(List<String> photos) {
        // The else branch, onFailed and onSuccess each close this dialog; onCompleted does not.
        Dialog dialog = startProgressDialog("上传中");
        File file = null;
        if (photos != null && photos.size() > 0) {
            // only the last selected photo is uploaded
            for (String photo : photos) {
                file = new File(photo);
            }
            RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onFailed(String e, String msg) {
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(BaseResponse<MyFile> myFileBaseResponse) {
                    dialog.dismiss();
                    // Only code 0 moves on to the user fetch; any other code ends the chain
                    // silently once the dialog is closed.
                    if (myFileBaseResponse.code == 0) {
                        getCurrentUser(myFileBaseResponse.data.url);
                    }
                }
            });
        } else {
            dialog.dismiss();
        }
    }

    private void getCurrentUser(String url) {
        // Fetching the whole record first lets postUser send it back with only pic changed.
        RetrofitUtil.getCurrentUser(mId, new MySubscriber<BaseResponse<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailed(String e, String msg) {

            }

            @Override
            public void onSuccess(BaseResponse<UserInfo> userInfoBaseResponse) {
                if (userInfoBaseResponse.code == 0) {
                    postUser(url, userInfoBaseResponse.data);
                }
            }
        });
    }

    private void postUser(String url, UserInfo data) {
        data.pic = url;
        LogUtils.logi(data.pic);
        RetrofitUtil.postUser(data, new MySubscriber<BaseResponse<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailed(String e, String msg) {
                LogUtils.logi(e + msg);
            }

            @Override
            public void onSuccess(BaseResponse<UserInfo> userInfoBaseResponse) {
                if (userInfoBaseResponse.code == 0) {
                    // Stores the URL echoed back in the server's response, not the local url
                    // argument, so later reads see the saved value.
                    SPUtils.setSharedStringData(getApplicationContext(), "imgHead",
                            userInfoBaseResponse.data.pic);
                    RxBus.get().post("refresh_head", userInfoBaseResponse.data.pic);
                }
            }
        });
    }

    /**
     * Closes this screen when a LogOut event is posted.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object event) {
        finish();
    }
}
