/*
 * Login screen with two modes toggled by tv_switch: phone plus password, or phone plus SMS code.
 * The bySms flag decides which input is shown, which field is validated and which endpoint login
 * calls. On success the profile is stored in SharedPreferences and ACache, the "isLogin" flag is
 * set, the device is registered for push, and the main screen opens. Because of that flag,
 * initPresenter sends a logged-in user straight to the main screen on later launches.
 */
package com.velmetra.velmetra.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralverel.common.commonutils.ACache;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.UserInfo;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.main.MainActivity;
import com.velmetra.velmetra.util.RomUtils;

import java.util.HashMap;
import java.util.Map;

import butterknife.Bind;
import butterknife.OnClick;

/**
 * 登录：手机号加密码，或手机号加短信验证码；已登录时直接进入首页。
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.rl_code)
    View rlCode;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;

    /**
     * false means password mode, which is the starting state. Only the tv_switch tap flips it.
     */
    private boolean bySms;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
        // Hides the title-bar controls from the base layout that this screen does not use.
        tvTitle.setText("登录");
        imgLeft.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        // "isLogin" is written by saveUser. When it is true, this screen opens the main screen and
        // finishes before the user sees it.
        if (SPUtils.getSharedBooleanData(this, "isLogin")) {
            toMain();
        }
    }

    @OnClick({R.id.tv_login, R.id.tv_get_code, R.id.tv_switch, R.id.tv_privacy})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_switch:
                // Switching hides the other input without clearing it, so its text reappears when
                // the user switches back. The label names the mode the next tap will switch to.
                bySms = !bySms;
                etPwd.setVisibility(bySms ? View.GONE : View.VISIBLE);
                rlCode.setVisibility(bySms ? View.VISIBLE : View.GONE);
                tvSwitch.setText(bySms ? "密码登录" : "验证码登录");
                break;
            case R.id.tv_privacy:
                startActivity(PrivacyActivity.class);
                break;
            default:
                break;
        }
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("请输入手机号");
            return;
        }
        // A response code of 0 means the code was sent. Any other code shows the server's
        // errorMsg.
        RetrofitUtil.getSms(phone, new MySubscriber<BaseResponse<Boolean>>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                ToastUtil.showShort(response.code == 0 ? "验证码已发送" : response.errorMsg);
            }

            @Override
            public void onFailed(String message, String errorCode) {
                ToastUtil.showShort(message);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Built before validation so that both login endpoints share the same success and failure
        // handling.
        MySubscriber<BaseResponse<UserInfo>> subscriber = new MySubscriber<BaseResponse<UserInfo>>() {
            @Override
            public void onSuccess(BaseResponse<UserInfo> response) {
                // Success needs both code 0 and non-null data. A code of 0 without data falls
                // through to showing errorMsg.
                if (response.code == 0 && response.data != null) {
                    saveUser(response.data);
                    // Order matters: toMain finishes this activity, so the profile is saved and
                    // the bind request is started first. The bind result is not awaited.
                    bindDevice(response.data.id);
                    toMain();
                } else {
                    ToastUtil.showShort(response.errorMsg);
                }
            }

            @Override
            public void onFailed(String message, String errorCode) {
                ToastUtil.showShort(message);
            }

            @Override
            public void onCompleted() {

            }
        };
        // The phone is checked first, then only the field for the current mode. Only the first
        // missing value gets a toast.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("请输入手机号");
        } else if (bySms && TextUtils.isEmpty(code)) {
            ToastUtil.showShort("请输入验证码");
        } else if (!bySms && TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort("请输入密码");
        } else if (bySms) {
            RetrofitUtil.loginbysms(phone, code, subscriber);
        } else {
            RetrofitUtil.login(phone, pwd, subscriber);
        }
    }

    private void saveUser(UserInfo user) {
        SPUtils.setSharedIntData(this, "id", user.id);
        SPUtils.setSharedStringData(this, "name", user.name);
        SPUtils.setSharedStringData(this, "phone", user.mobile);
        SPUtils.setSharedStringData(this, "imgHead", user.pic);
        SPUtils.setSharedStringData(this, "job", user.job);
        SPUtils.setSharedBooleanData(this, "isLogin", true);
        ACache.get(this).put("user", user);
    }

    /**
     * 登录后绑定推送设备
     */
    private void bindDevice(int id) {
        Map<String, Object> params = new HashMap<>();
        // The device id and push token are taken from stored preferences, not queried from the
        // device at this point.
        params.put("deviceid", SPUtils.getSharedStringData(this, "deviceId"));
        params.put("deviceToken", SPUtils.getSharedStringData(this, "pushToken"));
        params.put("brand", RomUtils.getDeviceBrand());
        // All three callbacks are empty, so whether binding succeeds or fails has no effect on the
        // login flow.
        RetrofitUtil.bind(String.valueOf(id), params, new MySubscriber<BaseResponse<Boolean>>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {

            }

            @Override
            public void onFailed(String message, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void toMain() {
        // finish removes the login screen from the back stack, so pressing back on the main screen
        // does not return here.
        startActivity(MainActivity.class);
        finish();
    }
}
