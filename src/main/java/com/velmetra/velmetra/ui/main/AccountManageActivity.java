/*
 * Screen that shows the signed-in account's phone number and a row that opens the password change
 * screen; it closes itself when a LogOut event arrives on the bus.
 */
package com.velmetra.velmetra.ui.main;

import android.view.View;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;

public class AccountManageActivity extends BaseActivity {
    TextView tvName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.account_manage));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        // Reads the value stored under the "phone" key, so tvName must already be bound when this
        // runs.
        tvName.setText(SPUtils.getSharedStringData(this, "phone"));
    }

    public void click(View v) {
        switch (v.getId()) {
            // Only the modify-password row is routed here; any other id falls through and does
            // nothing.
            case R.id.rl_modify_pwd:
                startActivity(ModifyPwdActivity.class);
                break;
        }
    }

    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object event) {
        finish();
    }
}
