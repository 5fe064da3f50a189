/*
 * Shows and edits the user profile passed in the launch extras, and replaces the avatar.
 * initPresenter fills the fields from the serialized UserInfo, and confirming runs valid, which
 * writes the edited values back into that same object and sends it through postUser. On success
 * the returned profile is cached and its avatar URL is posted on RxBus. For an avatar, a picked or
 * captured image goes to addPic, which starts a square crop through cutforcamera; the crop result
 * is uploaded by post, which stores the returned URL in user.pic so the next postUser sends it.
 * fileName, fileName1 and uri carry state from starting an activity to its onActivityResult.
 */
package com.velmetra.velmetra.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.baseapp.BaseApplication;
import com.ralverel.common.commonutils.ACache;
import com.ralverel.common.commonutils.DisplayUtil;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.PhotoUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.ralverel.common.compressorutils.FileUtil;
import com.ralverel.common.imagePager.BigImagePagerActivity;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.MyFile;
import com.velmetra.velmetra.bean.UserInfo;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.PictureDialogFragment;
import com.velmetra.velmetra.util.FileUtils;
import com.velmetra.velmetra.util.RomUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人信息页
 */
public class PersonInfoActivity extends BaseActivity {

  /**
   * These views are assigned by the generated ViewBinder, so they are null before binding and
   * after unbinding.
   */
  ImageView imgUserHead;
  EditText tvName;
  EditText tvPhone;
  EditText tvTel;
  EditText tvRole;
  EditText tvEmail;

  /**
   * Request code for the crop activity, which is started from addPic.
   */
  public static final int REQUEST_CODE = 161;
  /**
   * Name of the crop output file inside FILE_ROOT_PATH. It is set in addPic and read when the crop
   * result arrives and in handleSomeDevice.
   */
  private String fileName;
  public Uri uri;
  private UserInfo user;

  /**
   * File name passed back by the picture dialog's photo listener through the view tag, and read
   * when the PictureDialogFragment.REQUEST_CODE result arrives.
   */
  private String fileName1;

  /**
   * Closes this page whenever a RxBus event tagged "LogOut" is received.
   */
  @Subscribe(tags = {@Tag(value = "LogOut")})
  public void logOut(Object msg) {
    finish();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_person_info;
  }

  @Override
  public void initView() {
    super.initView();
    tvTitle.setText(getString(R.string.person_info));
    imgAdd.setVisibility(View.GONE);
    tvSearch.setVisibility(View.GONE);
    tvSure.setTextColor(ContextCompat.getColor(this, R.color.colorRedF40));
    tvSure.setText(getString(R.string.sure));
    tvSure.setVisibility(View.VISIBLE);
  }

  @Override
  public void initPresenter() {
    // With no extras or no "user" entry, no field is filled and user stays null.
    Bundle intent = getIntent().getExtras();
    if (intent != null) {
      user = (UserInfo) intent.getSerializable("user");
      if (user != null) {
        tvName.setText(FormatUtil.checkValue(user.name));
        setSel(tvName, user.name);
        tvPhone.setText(FormatUtil.checkValue(user.mobile));
        tvTel.setText(FormatUtil.checkValue(user.tel));
        setSel(tvTel, user.tel);
        // The filter is added after setText, so only later edits are checked, not the prefilled
        // number.
        tvTel.setFilters(new InputFilter[]{inputFilter});
        tvRole.setText(FormatUtil.checkValue(user.job));
        setSel(tvRole, user.job);
        tvEmail.setText(FormatUtil.checkValue(user.email));
        setSel(tvEmail, user.email);
        ImageLoaderUtils.circleImg(this, imgUserHead, user.pic);
      }
    }
  }

  /**
   * Moves the caret to the end of the text. Null or empty text is skipped, so length is never read
   * on null.
   */
  private void setSel(EditText tvEmail, String text) {
    if (!TextUtils.isEmpty(text)) {
      tvEmail.setSelection(text.length());
    }
  }


  public void click(View view) {
    switch (view.getId()) {
      case R.id.img_user_head:
        // A one-item list opened at index 0. An empty string stands in for a missing avatar so the
        // pager still has one page.
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(user.pic)) {
          list.add("");
        } else {
          list.add(user.pic);
        }
        BigImagePagerActivity.startImagePagerActivity(this, list, 0);
        break;
      case R.id.tv_sure:
        valid();
        break;
      case R.id.rl_head:
        // The dialog's photo listener only records the file name from the view tag, while the
        // album listener opens the picker for one image if external storage is present.
        PictureDialogFragment fragment = PictureDialogFragment.newInstance("");
        fragment.show(getSupportFragmentManager(), "camera");
        fragment.setPhotoListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            fileName1 = (String) v.getTag();
          }
        });
        // The album listener opens the photo picker, and its result comes back with request code
        // 3536.
        fragment.setAlbumListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (FileUtil.hasSdcard()) {
              PhotoUtils.choosePhoto(PersonInfoActivity.this, 1);
            } else {
              ToastUtil.showShort("没有SD卡");
            }
          }
        });
        break;
    }
  }

  InputFilter inputFilter = new InputFilter() {
    // Matches any character other than a digit or a hyphen.
    Pattern pattern = Pattern.compile("[^0-9\\-]");

    @Override
    public CharSequence filter(CharSequence s, int start, int end,
        Spanned dest, int dstart, int dend) {
      // Returning null accepts the inserted text, and "" rejects all of it. For example, pasting
      // "010-88a" finds 'a', so nothing is inserted and the hint is shown.
      Matcher matcher = pattern.matcher(s);
      if (!matcher.find()) {
        return null;
      } else {
        ToastUtil.showShort("座机号码由1-32位数字及“-”组成");
        return "";
      }
    }
  };

  /**
   * Checks run in order and stop at the first failure with a toast: name required and at most 30
   * characters, landline length if one is entered, role at most 30, then email format if one is
   * entered. The phone field is not checked. user is changed only after every check passes.
   */
  private void valid() {
    String name = tvName.getText().toString().trim();
    String phone = tvPhone.getText().toString().trim();
    String tel = tvTel.getText().toString().trim();
    String role = tvRole.getText().toString().trim();
    String email = tvEmail.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      ToastUtil.showShort("姓名不能为空");
      return;
    } else if (name.length() > 30) {
      ToastUtil.showShort("姓名限制30个字符");
      return;
    } else if (!TextUtils.isEmpty(tel)) {
      if (tel.length() < 1 || tel.length() > 32) {
        ToastUtil.showShort("座机号码由1-32位数字及“-”组成");
        return;
      }
    }

    if (!TextUtils.isEmpty(role) && role.length() > 30) {
      ToastUtil.showShort("职位限制30个字符");
      return;
    } else if (!TextUtils.isEmpty(email) && !FormatUtil.isEmail(email)) {
      ToastUtil.showShort("请输入正确的邮箱地址");
      return;
    }

    // This overwrites fields of the same object loaded from the intent, so a pic set earlier by
    // post is sent along with the text edits.
    user.name = name;
    user.mobile = phone;
    user.job = role;
    user.tel = tel;
    user.email = email;
    user.deviceToken = SPUtils.getSharedStringData(getApplicationContext(), "pushToken");
    user.brand = RomUtils.getDeviceBrand().toLowerCase();
    postUser(user);
  }

  /**
   * Only RESULT_OK is handled. An album pick or camera capture is sent to addPic for cropping, and
   * a finished crop is shown and uploaded.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == PhotoUtils.REQUEST_CODE) {
        List<String> lists = PhotoUtils.getPhotos(data);
        // Only the first picked photo is used.
        if (lists.size() > 0) {
          addPic(lists.get(0));
        }
      } else if (requestCode == REQUEST_CODE) {
        File f = new File(Constant.FILE_ROOT_PATH, fileName);
        // cutforcamera creates the output file empty, so a length of 0 means the crop app wrote
        // nothing there. In that case the image is rebuilt from uri.
        if (f.exists() && f.length() > 0) {
          LogUtils.logi("文件的大小" + f.length());
          ImageLoaderUtils.displayRound(this, imgUserHead, f.getPath());
          post(f);
        } else {
          if (uri != null) {
            handleSomeDevice();
          }
        }
      } else if (requestCode == PictureDialogFragment.REQUEST_CODE) {
        // A camera capture is cropped the same way as an album pick.
        File f = new File(Constant.FILE_ROOT_PATH + fileName1);
        addPic(Constant.FILE_ROOT_PATH + fileName1);
        LogUtils.logi("----" + f.length());
      }
    }
  }

  /**
   * 裁剪结果未写入文件时，从uri读取图片保存后再上传
   */
  private void handleSomeDevice() {
    // On an io thread, decodes the bitmap from uri and writes it under fileName. It emits either
    // the saved path or the failure marker string, and on the main thread every value except the
    // marker is shown and uploaded.
    Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(Subscriber<? super String> subscriber) {

        LogUtils.logi("不为空");
        Bitmap bitmap = FileUtils.getBitmapFromUri(getApplicationContext(), uri);
        if (bitmap == null) {
          subscriber.onNext("失败");
          LogUtils.logi("失败");
        } else {
          if (FileUtils.writeFileByBitmap2(fileName, bitmap)) {
            subscriber.onNext(Constant.FILE_ROOT_PATH + File.separator + fileName);
            LogUtils.logi("成功");
          } else {
            subscriber.onNext("失败");
            LogUtils.logi("失败");
          }
        }
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<String>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(String s) {
            if (!"失败".equals(s)) {
              File f = new File(s);
              ImageLoaderUtils.displayRound(getApplicationContext(), imgUserHead, f.getPath());
              post(f);
            }
          }
        });
  }

  /**
   * Shows a progress dialog and uploads the file. On code 0, user.pic takes the returned URL,
   * which the next postUser sends, and the local copy in FILE_ROOT_PATH with the same name is
   * deleted. On failure, only error code "-1" shows a toast.
   */
  private void post(final File file) {
    final Dialog dialog = startProgressDialog("上传中");
    RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onSuccess(BaseResponse<MyFile> myFileBaseResponse) {
        dialog.dismiss();
        if (myFileBaseResponse.code == 0) {
          user.pic = myFileBaseResponse.data.url;
          ImageLoaderUtils
              .displayRound(getApplicationContext(), imgUserHead, myFileBaseResponse.data.url);
          // The file to delete is looked up by name inside FILE_ROOT_PATH, not by the path that
          // was passed in.
          File temp = new File(Constant.FILE_ROOT_PATH, file.getName());
          if (temp.exists()) {
            temp.delete();
          }
        }
      }

      @Override
      public void onFailed(String errorMsg, String errorCode) {
        dialog.dismiss();
        LogUtils.logi("异常" + errorCode);
        if ("-1".equals(errorCode)) {
          ToastUtil.showShort("网络异常");
        }
      }
    });
  }

  /**
   * Sends the edited profile. On code 0 it stores the avatar, name and phone in shared
   * preferences, caches the whole returned user in ACache under "user", and posts "refresh_head"
   * with the avatar URL so other subscribers can refresh. A nonzero code shows the server's
   * errorMsg, and a transport failure is only logged.
   */
  private void postUser(UserInfo user) {
    final Dialog networkDialog = startProgressDialog("");
    RetrofitUtil.postUser(user, new MySubscriber<BaseResponse<UserInfo>>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onSuccess(BaseResponse<UserInfo> userInfoBaseResponse) {
        BaseActivity.stopProgressDialog(networkDialog);
        if (userInfoBaseResponse.code == 0) {
          SPUtils.setSharedStringData(getApplicationContext(), "imgHead",
              userInfoBaseResponse.data.pic);
          ImageLoaderUtils.circleImg(getApplicationContext(), imgUserHead, userInfoBaseResponse.data.pic);
          SPUtils.setSharedStringData(getApplicationContext(), "name", userInfoBaseResponse.data.name);
          SPUtils
              .setSharedStringData(getApplicationContext(), "phone", userInfoBaseResponse.data.mobile);
          ACache.get(getApplicationContext()).put("user", userInfoBaseResponse.data);
          RxBus.get().post("refresh_head", userInfoBaseResponse.data.pic);
          ToastUtil.showShort("修改成功");
        } else {
          ToastUtil.showShort(userInfoBaseResponse.errorMsg);
        }
      }

      @Override
      public void onFailed(String errorMsg, String errorCode) {
        BaseActivity.stopProgressDialog(networkDialog);
        LogUtils.logi(errorMsg + errorCode);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * The crop output reuses the source image's file name inside FILE_ROOT_PATH, and that name is
   * kept in fileName for the result. If cutforcamera returns null, no crop is started.
   */
  private void addPic(String picPath) {
    File file = new File(picPath);
    fileName = file.getName();
    Intent in = cutforcamera(fileName, picPath);
    if (in != null) {
      startActivityForResult(in, REQUEST_CODE);
    } else {
      LogUtils.logi("gggg");
    }
  }

  /**
   * Builds a crop intent for a 1:1 image whose sides are each 200dp converted to pixels, written
   * as JPEG to a freshly emptied file. An IOException while creating that file makes it return
   * null.
   */
  public Intent cutforcamera(String filename, String filepath) {
    try {
      FileUtil.createDir(Constant.FILE_ROOT_PATH);
      File sfile = new File(Constant.FILE_ROOT_PATH, filename);
      if (sfile.exists()) {
        sfile.delete();
      }
      sfile.createNewFile();
      Intent intent = new Intent("com.android.camera.action.CROP");
      Uri nimgUri = null;
      File Imgfile = new File(filepath);
      if (Build.VERSION.SDK_INT >= 24) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        nimgUri = FileProvider.getUriForFile(BaseApplication.getAppContext(),
            "xiaoyang.fileprovider", Imgfile);

      } else {
        nimgUri = Uri.fromFile(Imgfile);
      }
      Uri outuri = Uri.fromFile(sfile);
      uri = outuri;
      intent.putExtra("crop", true);
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      intent.putExtra("outputX", DisplayUtil.dip2px(200f));
      intent.putExtra("outputY", DisplayUtil.dip2px(200f));
      intent.putExtra("scale", true);
      // With return-data false, the cropped image is written to the EXTRA_OUTPUT file and not
      // returned inside the result Intent.
      intent.putExtra("return-data", false);
      if (nimgUri != null) {
        intent.setDataAndType(nimgUri, "image/*");
      }
      if (outuri != null) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
      }
      intent.putExtra("noFaceDetection", true);
      intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
      return intent;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

}
