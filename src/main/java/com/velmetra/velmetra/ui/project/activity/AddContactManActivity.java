/*
 * Creates or edits a project contact. The opening Intent's extras carry the owning project and,
 * when editing, an existing contact whose fields pre-fill the form. On submit, the trimmed form
 * values, which need only a non-empty name, are copied into a new ContactMan tied to the project
 * and posted, carrying the existing id when editing. Success posts "flush_contact" on RxBus and
 * closes the screen, a non-zero code shows the server message, and a "LogOut" event closes the
 * screen at any time.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.ContactMan;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

public class AddContactManActivity extends BaseActivity {

    /**
     * The view binder sets these from their layout ids; they are null before binding and after
     * unbind.
     */
    ConstraintLayout mClMessage;
    EditText mEtCompanyName;
    EditText mEtName;
    EditText mEtPosition;
    EditText mEtNumber;
    EditText mEtMail;
    EditText mEtQq;
    EditText mEtWechat;
    /**
     * Non-null only when the screen opens with a "contactMan" extra; its id is copied into the
     * posted contact.
     */
    private ContactMan mContactMan;
    /**
     * valid reads its id and name, so a "project" extra has to be present before submit.
     */
    private Project mProject;


    @Subscribe(
            tags = {
                    @Tag("LogOut")
            }
    )
    public void logOut(Object str) {
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_contact_man;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.new_contact_man));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mProject = (Project) bundle.getSerializable("project");
            mContactMan = (ContactMan) bundle.getSerializable("contactMan");
            // Without a contact extra the form stays empty and submit builds a contact with no id.
            if (mContactMan != null) {
                mEtCompanyName.setText(FormatUtil.checkValue(mContactMan.companyName));
                mEtName.setText(FormatUtil.checkValue(mContactMan.name));
                mEtPosition.setText(FormatUtil.checkValue(mContactMan.role));
                mEtNumber.setText(FormatUtil.checkValue(mContactMan.mobile));
                mEtMail.setText(FormatUtil.checkValue(mContactMan.email));
                mEtWechat.setText(FormatUtil.checkValue(mContactMan.wx));
                mEtQq.setText(FormatUtil.checkValue(mContactMan.qq));
            }
        }
    }

    public void click(View view) {
        // Only tv_submit is handled; any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.tv_submit:
                valid();
                break;
        }
    }

    private void valid() {
        String companyName = mEtCompanyName.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String position = mEtPosition.getText().toString().trim();
        String phoneNumber = mEtNumber.getText().toString().trim();
        String email = mEtMail.getText().toString().trim();
        String wecaht = mEtWechat.getText().toString().trim();
        String qq = mEtQq.getText().toString().trim();
        // Name is the only required field; the other values may be empty strings and are sent as
        // they are.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入姓名");
            return;
        }
        ContactMan man = new ContactMan();
        man.companyName = companyName;
        man.name = name;
        man.role = position;
        man.mobile = phoneNumber;
        man.email = email;
        man.projectId = mProject.id;
        man.projectName = mProject.name;
        man.qq = qq;
        man.wx = wecaht;
        // Carrying the old id over is what ties this post to the contact being edited rather than
        // a new one.
        if (mContactMan != null) {
            man.id = mContactMan.id;
        }
        LogUtils.logi(man.toString());
        // The dialog is closed in both onSuccess and onFailed, so either outcome releases it.
        final Dialog dialog=startProgressDialog();
        RetrofitUtil.postContactMan(man, new MySubscriber<BaseResponse<ContactMan>>() {
            @Override
            public void onSuccess(BaseResponse<ContactMan> contactManBaseResponse) {
                stopProgressDialog(dialog);
                // Code 0 means success: "flush_contact" is posted to subscribers of that tag
                // before this screen finishes.
                if(contactManBaseResponse.code==0){
                    ToastUtil.showShort("添加成功");
                    RxBus.get().post("flush_contact", new Object());
                    finish();
                }else {
                    ToastUtil.showShort(contactManBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // On failure only the dialog closes, leaving the form filled so the user can
                // submit again.
                stopProgressDialog(dialog);

            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * Adds nothing to the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
