/*
 * Edits a single line of text for a caller. The screen title and the starting text come from the
 * "title" and "content" extras. Confirming returns the trimmed text under the "title" key, with a
 * result code chosen by which title the screen was opened with, and then closes.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.LogUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;

public class ModifyInfoActivity extends BaseActivity {
    EditText etName;
    ConstraintLayout mClMessage;
    /**
     * These two codes let the caller tell a title edit (167) from a description edit (168).
     */
    private static final int RESULTCODE7 = 167;
    private static final int RESULTCODE8 = 168;
    /**
     * Screen title from the extras. It is shown in the toolbar and later selects the result code.
     */
    private String string;

    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object o) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText(getString(R.string.sure));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_info;
    }

    @Override
    public void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            string = bundle.getString("title");
            String content = bundle.getString("content");
            tvTitle.setText(string);
            etName.setText(content);
            if (!TextUtils.isEmpty(content)) {
                // Puts the cursor after the last character so typing appends. This step is skipped
                // for empty or missing text.
                etName.setSelection(content.length());
            }
        }
    }


    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                Intent intent = new Intent();
                // The local variable shadows the field of the same name, so the title lookup below
                // has to use this.string.
                String string = etName.getText().toString().trim();
                LogUtils.logi(string);
                intent.putExtra("title", string);
                // A title other than "修改标题" or "修改描述" sets no result, so the caller gets the
                // default cancel result without this text.
                switch (this.string) {
                    case "修改标题":
                        setResult(RESULTCODE7, intent);
                        break;
                    case "修改描述":
                        setResult(RESULTCODE8, intent);
                        break;
                }
                // finish runs after setResult, so the chosen code and intent are what the caller
                // receives.
                this.finish();
                break;
        }
    }
}
