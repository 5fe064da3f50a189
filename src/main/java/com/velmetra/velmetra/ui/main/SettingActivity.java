/*
 * Settings screen that shows the installed version name and checks the server for a newer version
 * when it starts. It lets the user download and install that version, or log out. The version
 * check stores an availability flag in shared preferences and keeps the returned Version in ver,
 * which the download and the install retry both read. Logout runs after a confirm dialog as two
 * calls in sequence, device unbind and then logout, before restarting at LoginActivity.
 */
package com.velmetra.velmetra.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ralverel.common.baseapp.BaseApplication;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.SystemUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.App;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.UserInfo;
import com.velmetra.velmetra.bean.Version;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.LoginActivity;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.HomeDataManager;
import com.velmetra.velmetra.util.CommonUtil;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {

    /**
     * Set by SettingActivity$$ViewBinder, so they stay package-visible and are null after unbind.
     */
    RelativeLayout rlHead;
    TextView tvName;
    TextView tvVersionName;
    ImageView img_update;
    RelativeLayout rlLogOut;
    /**
     * Created in initPresenter, which must run before checkVersion or downloadFile use it.
     */
    private HomeDataManager manager;
    /**
     * Latest version info from the check; it stays null until that callback runs, and downloadFile
     * does nothing while it is null.
     */
    private com.velmetra.velmetra.bean.Version ver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        super.initView();
        // tvTitle, imgAdd and tvSearch are header views inherited from BaseActivity; the add and
        // search actions are hidden here.
        tvTitle.setText(getString(R.string.system_setting));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        tvVersionName.setText(SystemUtils.getVerName(this));
    }

    @Override
    public void initPresenter() {
        manager = new HomeDataManager();
        checkVersion();
    }


    private void checkVersion() {
        // The first callback gets whether an update exists; the second gets the Version object
        // itself.
        manager.checkVersion(new CallBack<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {//判断是否显示小红点
                // judgeUpdate later reads this stored flag rather than the callback value, so the
                // latest check result persists beyond this activity.
                SPUtils.setSharedBooleanData(App.getAppContext(), "updateSetting", aBoolean);
                if (!aBoolean) {
                    SPUtils.setSharedBooleanData(App.getAppContext(), "updateSettingTag", false);
                }
                SPUtils.getSharedBooleanData(App.getAppContext(), "updateSettingTag");
                if (aBoolean) {
                    img_update.setVisibility(View.VISIBLE);
                }
            }
        }, new CallBack<Version>() {
            @Override
            public void call(Version version) {
                ver = version;
            }
        });
    }


    /**
     * Receives taps on the update, logout and header rows through the debouncing listeners set by
     * the binder.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_update://版本更新
                //更新图标
                SPUtils.setSharedBooleanData(App.getAppContext(), "updateSettingTag", true);
                judgeUpdate();
                break;
            case R.id.rl_log_out:
                logOut();
                break;
            case R.id.rl_head:
                startActivity(AccountManageActivity.class);
                break;
        }
    }

    private void judgeUpdate() {
        // Reads the flag saved by checkVersion; true opens a confirm dialog whose OK starts
        // downloadFile, while false shows an already-latest toast.
        Boolean update = SPUtils.getSharedBooleanData(App.getAppContext(), "updateSetting");
        LogUtils.logi(update + "");
        if (update) {
            ConfirmReceivablesDialogFragment dialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
            dialogFragment.setTitle(getString(R.string.download_tip));
            dialogFragment.show(getSupportFragmentManager(), "update");
            dialogFragment.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFile();
                }
            });
        } else {
            ToastUtil.showShort("已经是最新版");
        }
    }

    /**
     * 下载
     */
    private void downloadFile() {
        // If the version callback has not delivered yet, the confirmed download silently does
        // nothing.
        if (ver == null) {
            return;
        }
        // versionname becomes the file name, so a name that resolves outside the root directory is
        // refused with a save-failed toast.
        if (!isInsideRootPath(ver.versionname)) {
            ToastUtil.showShort("保存失败");
            return;
        }
        Dialog mProgressDialog = startProgressDialog("正在下载");
        // The create block is subscribed on the io scheduler, and results are observed on the main
        // thread. The body callback writes to disk as versionname and emits the full saved path on
        // success, or the failure string when the body is null or the write fails.
        Observable.<String>create(subscriber -> manager.download(ver.url, (Subscriber) subscriber, body -> {
            if (body != null) {
                if (CommonUtil.writeResponseBodyToDisk(body, ver.versionname)) {
                    ((Subscriber) subscriber).onNext(Constant.FILE_ROOT_PATH + File.separator + ver.versionname);
                } else {
                    ((Subscriber) subscriber).onNext("失败");
                }
            } else {
                ((Subscriber) subscriber).onNext("失败");
            }
        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        stopProgressDialog(mProgressDialog);
                    }

                    @Override
                    public void onNext(String s) {
                        stopProgressDialog(mProgressDialog);
                        LogUtils.logi(s);
                        // The failure string is a sentinel; any other value is treated as a saved
                        // file path.
                        if (s.equals("失败")) {
                            ToastUtil.showShort("保存失败");
                        } else {
                            // Request code 160 is the one onActivityResult handles to resume the
                            // install after permission is granted.
                            SystemUtils.jumpInstall(SettingActivity.this, new File(s), "xiaoyang.fileprovider", 160);
                            //更新图标
                            SPUtils.setSharedBooleanData(App.getAppContext(), "updateSettingTag", false);
                            // Three update tags in shared preferences are reset once the installer
                            // is launched.
                            SPUtils.setSharedBooleanData(App.getAppContext(), "homeUpdataTag", false);
                            SPUtils.setSharedBooleanData(App.getAppContext(), "updateDrawerTag", false);
                        }
                    }
                });
    }

    /**
     * Canonical paths remove .. segments and follow symbolic links, and only a target strictly
     * below the root is accepted. With root /r, app.apk gives /r/app.apk and passes, ../x.apk
     * gives /x.apk and fails, and a null or empty name fails at once.
     */
    private static boolean isInsideRootPath(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        try {
            String root = new File(Constant.FILE_ROOT_PATH).getCanonicalPath();
            String target = new File(Constant.FILE_ROOT_PATH + File.separator + name).getCanonicalPath();
            // The trailing separator keeps a sibling such as /r2/app.apk from matching root /r,
            // and the length check rejects a name that resolves to the root itself.
            String prefix = root.endsWith(File.separator) ? root : root + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logi(resultCode + "---" + requestCode);
        switch (requestCode) {
            // Matches the request code given to jumpInstall; the install is retried only if the
            // app may now request package installs, and otherwise nothing happens.
            case 160:
                LogUtils.logi(resultCode + "---" + requestCode);
                boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                LogUtils.logi(resultCode + "---" + requestCode + hasInstallPermission);
                if (hasInstallPermission) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Rebuilds the same path downloadFile saved to and exposes it through the
                    // FileProvider authority also passed to jumpInstall, with a read grant for the
                    // installer.
                    Uri contentUri = FileProvider.getUriForFile(this, "xiaoyang.fileprovider", new File(Constant.FILE_ROOT_PATH + File.separator + ver.versionname));
                    installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    startActivity(installIntent);
                    break;
                }
        }
    }

    /**
     * Shows a confirm dialog whose OK starts logOutByNet; the one-argument logOut is a separate,
     * later step.
     */
    private void logOut() {
        ConfirmReceivablesDialogFragment fragment = ConfirmReceivablesDialogFragment.newInstance(false);
        fragment.setTitle("是否要退出?");
        fragment.show(getSupportFragmentManager(), "dialog");
        fragment.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOutByNet();
            }
        });
    }

    private void logOutByNet() {
        // This dialog is passed down the chain and closed on unbind failure or on logout success.
        Dialog dialog = startProgressDialog("注销中……");
        unbindDevice(dialog);
    }

    private void unbindDevice(Dialog dialog) {
        // Sends the stored int id as a string; only a response code of 0 moves on to the logout
        // call.
        RetrofitUtil.unbind(SPUtils.getSharedIntData(getApplicationContext(), "id") + "", new MySubscriber<BaseResponse<Boolean>>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> booleanBaseResponse) {
                if (booleanBaseResponse.code == 0) {
                    logOut(dialog);
                }
            }

            @Override
            public void onFailed(String message, String code) {
                ToastUtil.showShort(message);
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void logOut(Dialog dialog) {
        RetrofitUtil.logout(new MySubscriber<BaseResponse<UserInfo>>() {
            @Override
            public void onSuccess(BaseResponse<UserInfo> userInfoBaseResponse) {
                if (userInfoBaseResponse.code == 0) {
                    stopProgressDialog(dialog);
                    // isLogin is cleared before LoginActivity starts; CLEAR_TASK with NEW_TASK
                    // clears the existing task, so back does not return to this screen.
                    SPUtils.setSharedBooleanData(BaseApplication.getAppContext(), "isLogin", false);
                    Intent intent = new Intent(SettingActivity.this.getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(userInfoBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String message, String code) {
                ToastUtil.showShort(message);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
