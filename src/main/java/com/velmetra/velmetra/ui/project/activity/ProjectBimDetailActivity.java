/*
 * Shows one BIM model fetched by id and lets the user rename it. initPresenter reads the id from
 * the intent extras. getBimById runs then, on each onResume and on each "refresh_file" bus event,
 * and fillData stores the result in data and title. Confirming with tv_sure, pressing enter in the
 * name field, or pressing back with a changed name calls submitDoc. submitDoc posts the model and,
 * on success, broadcasts "refresh_bim" and "refresh_link". isBack makes a successful save close
 * the screen when the save started from back.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.api.AbstractTextWatcher;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.BimModel;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.util.ArrayList;

public class ProjectBimDetailActivity extends BaseActivity {

    // Views are bound by ProjectBimDetailActivity$$ViewBinder
    View vTop;
    ImageView imgTitle;
    /**
     * Despite its name this is an EditText holding the editable model name.
     */
    EditText tvName;
    RelativeLayout llTitle;
    TextView tvProPanelName;
    ImageView imgPanelRight;
    TextView tvContact;
    TextView tvContactRight;
    RelativeLayout rlContact;
    View v3;
    /**
     * The last name the server returned; the editor action and back paths compare the typed name
     * with it to decide whether to save.
     */
    private String title;
    private boolean isBack;//是否是返回键操作，是否退出当前界面
    /**
     * Null until the first successful fetch; submitDoc edits and posts this same object, and the
     * click paths pass it to other screens.
     */
    private BimModel data;
    private int bimId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_bim_detail;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.bim_detail));
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        // Gaining focus shows the confirm button, but disabled and grey until the text changes.
        tvName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvSure.setText(getString(R.string.sure));
                    tvSure.setVisibility(View.VISIBLE);
                    tvSure.setEnabled(false);
                    tvSure.setTextColor(ContextCompat.getColor(getApplication(), R.color.graya));
                }
            }
        });
        tvName.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void textChanged(CharSequence s, int start, int before, int count) {
                tvSure.setEnabled(true);
                tvSure.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorRedF40));
            }
        });
        tvName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.logi(actionId + "");
                // IME_NULL is the action id for an enter key press rather than an IME action
                // button.
                if (actionId == EditorInfo.IME_NULL) {
                    tvSure.setVisibility(View.GONE);
                    String name = tvName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.showShort("请填写标题");
                        return true;
                    }
                    // If the name is unchanged, no request is sent. Before the model loads, or for
                    // a model with no name, title is null and the name counts as changed.
                    if (name.equals(title)) {
                        return true;
                    }
                    submitDoc();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Does nothing while data is null. The trimmed name is written into data before the request,
     * so the local model keeps it even if the post fails. A response with a nonzero code only
     * closes the dialog.
     */
    private void submitDoc() {
        String name = tvName.getText().toString().trim();
        if (data != null) {
            data.name = name;
            Dialog dialog = startProgressDialog();
            RetrofitUtil.postBimModel(data, new MySubscriber<BaseResponse<BimModel>>() {

                @Override
                public void onSuccess(BaseResponse<BimModel> taskBaseResponse) {
                    stopProgressDialog(dialog);
                    if (taskBaseResponse.code == 0) {
                        ToastUtil.showShort("修改成功");
                        // Taking title from the response means a later back press with the same
                        // text just finishes instead of saving again.
                        title = taskBaseResponse.data.name;
                        RxBus.get().post("refresh_bim", new Object());
                        RxBus.get().post("refresh_link", new Object());
                        // Saves started by enter or the button keep the screen open.
                        if (isBack) {
                            finish();
                        }
                    }
                }

                @Override
                public void onFailed(String errorMsg, String errorCode) {
                    stopProgressDialog(dialog);
                }

                @Override
                public void onCompleted() {

                }
            });
        }

    }


    @Override
    public void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt gives 0 when the key is absent; with no extras at all, bimId stays 0 and
            // onResume still requests id 0.
            bimId = bundle.getInt("bimId");
            getBimById(bimId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBimById(bimId);
    }

    private void getBimById(int docId) {
        RetrofitUtil.getBimById(docId + "", new MySubscriber<BaseResponse<BimModel>>() {
            @Override
            public void onSuccess(BaseResponse<BimModel> bimModelBaseResponse) {
                // A nonzero code closes the screen, while onFailed leaves it as it is.
                if (bimModelBaseResponse.code == 0) {
                    fillData(bimModelBaseResponse);
                } else {
                    finish();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }


    private void fillData(BaseResponse<BimModel> bimModelBaseResponse) {
        data = bimModelBaseResponse.data;
        tvName.setText(FormatUtil.checkValue(data.name));
        // title takes the raw name, so a model with no name leaves title null.
        title = bimModelBaseResponse.data.name;
        // Only a null tasks list hides the linked-task row and its divider; an empty list shows
        // the row with count 0.
        if (data.tasks != null) {
            rlContact.setVisibility(View.VISIBLE);
            v3.setVisibility(View.VISIBLE);
            tvContactRight.setText(data.tasks.size() + "");
        } else {
            rlContact.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
        }
    }


    /**
     * tv_sure reaches submitDoc here without the unchanged-name check that the enter and back
     * paths make.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                submitDoc();
                break;
            case R.id.ll_look_model:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bimModel", data);
                startActivity(BimModelActivity.class, bundle1);
                break;
            case R.id.rl_contact:
                toRelink();
                break;
        }
    }

    /**
     * Wraps this model in a Task holding its linked tasks and a one-item bims list, marked
     * "project_bim". data must already be loaded; the rl_contact row is only shown once fillData
     * has run.
     */
    private void toRelink() {
        Task task = new Task();
        task.tasks = data.tasks;
        task.bims = new ArrayList<>();
        task.bims.add(data);
        Bundle bundle = new Bundle();
        bundle.putSerializable("task", task);
        bundle.putString("type", "project_bim");
        startActivity(TaskRelinkActivity.class, bundle);
    }


    /**
     * Back saves only when title is non-empty and differs from the field. For example, title "A"
     * with field "B" calls submitDoc, and isBack lets its success finish. Field "A", or a null
     * title, finishes at once. Returning false skips the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                tvSure.setVisibility(View.GONE);
                String name = tvName.getText().toString().trim();
                isBack = true;
                if (!TextUtils.isEmpty(title) && !title.equals(name)) {
                    submitDoc();
                } else finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(tags = {
            @Tag("LogOut")
    }
    )
    public void logOut(Object data) {
        finish();
    }

    @Subscribe(tags = {
            @Tag("refresh_file")
    })
    public void refreshFile(Object data) {
        getBimById(bimId);
    }
}
