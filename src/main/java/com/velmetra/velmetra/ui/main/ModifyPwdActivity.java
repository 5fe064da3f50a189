/*
 * Screen for changing the password of the user whose id is stored locally. All three inputs share
 * one filter that refuses any text containing a character outside an allowed set. The submit tap
 * runs an ordered chain of checks before sending the old and new passwords to the server.
 * BaseActivity calls initView and initPresenter and supplies the title bar views, and the filter
 * field is already built during construction when initPresenter attaches it. A successful change
 * posts a logout event and closes the screen.
 */
package com.velmetra.velmetra.ui.main;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.UserInfo;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.widget.MenuHidingEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.Bind;
import butterknife.OnClick;

public class ModifyPwdActivity extends BaseActivity {

    @Bind(R.id.et_old_pwd)
    MenuHidingEditText etOldPwd;
    @Bind(R.id.et_new_pwd)
    MenuHidingEditText etNewPwd;
    @Bind(R.id.et_confirm_pwd)
    MenuHidingEditText etConfirmPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        // tvTitle, imgAdd and tvSearch are title bar views inherited from BaseActivity; the add
        // and search controls are hidden on this screen.
        tvTitle.setText(getString(R.string.system_setting));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        // setFilters replaces any filters already on a field, so each field keeps only this one;
        // one instance can be shared because it holds no per-field state.
        etOldPwd.setFilters(new InputFilter[]{inputFilter});
        etNewPwd.setFilters(new InputFilter[]{inputFilter});
        etConfirmPwd.setFilters(new InputFilter[]{inputFilter});
    }

    // Rejects any input containing characters outside the allowed password set
    InputFilter inputFilter = new InputFilter() {
        // A negated character class: find() succeeds as soon as the text holds even one character
        // that is not listed, at any position.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9_,.?!:;\u2026~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/\u2640\u2642#\u00a5\u00a3\u00a2\u20ac\"^` \uff0c\u3002\uff1f\uff01\uff1a\uff1b\u2026\u2026\uff5e\u201c\u201d\u3001\u201c\uff08\uff09\u201d\u3001\uff08\u2014\u2014\uff09\u2018\u2019\uff20\u2018\u00b7\u2019\uff06\uff0a\uff03\u300a\u300b\uffe5\u300a\u3008\u3009\u300b\u3008\uff04\u3009\uff3b\uff3d\uffe1\uff3b\uff3d\uff5b\uff5d\uff5b\uff5d\uffe0\u3010\u3011\u3010\u3011\uff05\u3016\u3017\u3016\u3017\uff0f\u3014\u3015\u3014\u3015\uff3c\u300e\u300f\u300e\u300f\uff3e\u300c\u300d\u300c\u300d\uff5c\ufe41\ufe42\uff40\uff0e]");

        @Override
        public CharSequence filter(CharSequence cs, int start, int end, Spanned spanned, int dstart, int dend) {
            // cs is the newly typed or pasted text. Returning null keeps it, and returning an
            // empty string drops the whole insertion, so a pasted string with one disallowed
            // character inserts nothing.
            Matcher matcher = pattern.matcher(cs);
            if (matcher.find()) {
                ToastUtil.showShort(R.string.pwd_valid_message);
                return "";
            }
            return null;
        }
    };

    @OnClick({R.id.tv_submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                valid();
                break;
            default:
                break;
        }
    }

    private void valid() {
        // Trimming means leading or trailing spaces neither count toward the length nor reach the
        // server.
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        // The checks run in order and only the first failure shows a message. Lengths must be 6 to
        // 20 inclusive, so 5 or 21 characters are refused while 6 and 20 pass. Old and new
        // passwords are compared only after both pass their own checks.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showShort("请输入旧密码");
        } else if (oldPwd.length() < 6 || oldPwd.length() > 20) {
            ToastUtil.showShort("旧密码错误，请重新输入");
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showShort("请输入新密码");
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            ToastUtil.showShort(R.string.pwd_valid_message);
        } else if (oldPwd.equals(newPwd)) {
            ToastUtil.showShort("新密码不可与旧密码相同");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.showShort("请再次输入新密码");
        } else if (confirmPwd.length() < 6 || confirmPwd.length() > 20) {
            ToastUtil.showShort(R.string.pwd_valid_message);
        } else if (!confirmPwd.equals(newPwd)) {
            ToastUtil.showShort("两次输入的密码不一致");
        } else {
            // The user id is read from shared preferences under the key id and passed separately
            // from the map, which carries the passwords under the keys old and pwd.
            int id = SPUtils.getSharedIntData(this, "id");
            Map<String, Object> params = new HashMap<>();
            params.put("old", oldPwd);
            params.put("pwd", newPwd);
            RetrofitUtil.pwdReset(id, params, new MySubscriber<BaseResponse<UserInfo>>() {
                @Override
                public void onSuccess(BaseResponse<UserInfo> userInfoBaseResponse) {
                    // A zero code means the change succeeded. Any other code shows the server's
                    // errorMsg and leaves the screen open for another try.
                    if (userInfoBaseResponse.code == 0) {
                        ToastUtil.showShort("密码修改成功");
                        RxBus.get().post("LogOut", new Object());
                        finish();
                    } else {
                        ToastUtil.showShort(userInfoBaseResponse.errorMsg);
                    }
                }

                @Override
                public void onFailed(String message, String errorCode) {
                    // Failures of the call itself arrive here and only show the given message, so
                    // the screen stays open.
                    ToastUtil.showShort(message);
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

}
