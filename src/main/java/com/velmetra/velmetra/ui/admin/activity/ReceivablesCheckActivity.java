/*
 * Lets a user enter a review opinion for a finance record passed in the intent and submit it to
 * the server. initPresenter reads the record and shows the submit button only when the record's
 * checkerId equals the current user's mId. A tap runs check, which rejects blank text;
 * checkReceivables then marks the record checked, stamps reviewer and time, and posts it. On
 * success, OK in a dialog that cannot be dismissed by tapping outside posts a refresh event on
 * RxBus and closes the screen; errors are toasted.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;

/**
 * 收款复核
 *
 */
public class ReceivablesCheckActivity extends BaseActivity {
    // Bound by ReceivablesCheckActivity$$ViewBinder
    TextView mTvSubmit;
    EditText mEtContent;
    private Finance mFinance;

    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object obj) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();

        // Hides the header's search, add and confirm actions, which this screen does not use.
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_finance_check;
    }

    @Override
    public void initPresenter() {
        tvTitle.setText("填写复核意见");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mFinance = (Finance) extras.getSerializable("finance");
            // The button stays hidden unless checkerId is a non-empty number equal to mId; for
            // example, checkerId "12" with mId 12 shows it. parseInt throws NumberFormatException
            // on a non-numeric id.
            if (!TextUtils.isEmpty(mFinance.checkerId) && Integer.parseInt(mFinance.checkerId) == mId) {
                mTvSubmit.setVisibility(View.VISIBLE);
            }
        }

    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                check();
                break;
        }
    }

    private void check() {
        // Because the text is trimmed, whitespace-only input counts as empty and is rejected with
        // a toast.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请填写复核内容");
            return;
        }
        checkReceivables(content);
    }

    private void checkReceivables(String content) {
        // These fields are written to mFinance before the request, so they stay changed even if
        // the call fails.
        mFinance.status = "checked";
        mFinance.checkerId = mId+"";
        // Epoch milliseconds divided by 1000 passes the current time as whole seconds, with the
        // year-month-day hour-minute-second pattern.
        mFinance.checkTime = TimeUtil.formatData(
                TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
        mFinance.checkOpinion = content;

        // The dialog is stopped in both onSuccess and onFailed, so either outcome dismisses it.
        final Dialog dialog = startProgressDialog("");
        RetrofitUtil.checkFinance(mFinance, new MySubscriber<BaseResponse<Finance>>() {
            @Override
            public void onSuccess(BaseResponse<Finance> financeBaseResponse) {
                stopProgressDialog(dialog);
                // A code of 0 means success; any other code shows the server's message instead.
                if (financeBaseResponse.code == 0) {
                    ConfirmReceivablesDialogFragment cdf = ConfirmReceivablesDialogFragment.newInstance(false);
                    cdf.setCancel(false);//点击周围是否取消
                    cdf.show(getSupportFragmentManager(), "dialog");
                    cdf.setTitle("复核成功");
                    cdf.setOnlyShowSure(true);

                    cdf.setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Subscribers to the refresh_finance tag are notified before this
                            // screen finishes.
                            RxBus.get().post("refresh_finance", new Object());
                            finish();
                        }
                    });
                } else {
                    ToastUtil.showShort(financeBaseResponse.message);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                stopProgressDialog(dialog);
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
