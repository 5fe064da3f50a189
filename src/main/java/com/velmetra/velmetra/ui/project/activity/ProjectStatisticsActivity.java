/*
 * Loads a project's statistics page into a WebView made in code. initPresenter reads the project
 * from the intent extras, takes the value from the saved "cookie" preference and loads the
 * statistics URL with that value as token plus the project id. A progress dialog stays up until
 * the page reports full progress. click() needs the same project to open AddJoinManActivity with
 * project.statistics as participants, onDestroy detaches and destroys the WebView, and a "LogOut"
 * bus event closes the screen.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.baseapp.BaseApplication;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.bean.Project;

import java.io.Serializable;

/**
 * 统计: the project's statistics page in a WebView (session cookie and project id in the URL), and
 * 查看权限 in the title bar, which opens the choice of who may see the statistics.
 */
public class ProjectStatisticsActivity extends BaseActivity {
    /**
     * Filled by the binder; initPresenter adds wv to it at full size.
     */
    FrameLayout fl;
    private WebView wv;
    /**
     * Null when the intent had no "project" extra; initPresenter then stops after adding an empty
     * WebView, and click() does nothing.
     */
    private Project project;

    /**
     * Finishes the screen when an event tagged LogOut is posted; the payload is ignored.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object object) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_statistics;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("统计");
        // tv_sure is the only title-bar action left visible; search and add are hidden.
        tvSure.setText("查看权限");
        tvSure.setVisibility(View.VISIBLE);
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Built in code and added to fl; onDestroy detaches it from its parent again before
        // destroying it.
        wv = new WebView(this);
        wv.setLayoutParams(params);
        fl.addView(wv);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            project = (Project) bundle.getSerializable("project");
        }
        // Without a project nothing is loaded and no progress dialog is shown.
        if (null == project) {
            return;
        }
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences("cookie", MODE_PRIVATE);
        String cookieString = sp.getString("cookie", "");
        // Example: "SESSION=abc123; Path=/" splits into ["SESSION", "abc123; Path", "/"], and
        // cookies[1] cut at ";" gives "abc123". An empty string or one with no "=" yields length
        // 1, so nothing is loaded.
        String[] cookies = cookieString.split("=");
        if (cookies.length > 1) {
            String cookie = cookies[1].split(";")[0];
            String url = Constant.STATISTICS_URL + "/statistics?token=" + cookie + "&projectId=" + project.id;
            // Shown before loading starts; only the chrome client below closes it, when progress
            // reaches 100.
            Dialog dialog = startProgressDialog();
            WebSettings webSettings = wv.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDefaultTextEncodingName("utf-8");
            wv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        stopProgressDialog(dialog);
                    }
                }
            });
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // the URLs to another app.
            wv.setWebViewClient(new WebViewClient());
            wv.loadUrl(url);
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                if (project != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", Constant.STATISTICS);
                    bundle.putInt("projectId", project.id);
                    bundle.putSerializable("project", project);
                    // The cast needs the runtime type of project.statistics to implement
                    // Serializable; otherwise it throws ClassCastException.
                    bundle.putSerializable("participants", (Serializable) project.statistics);
                    startActivity(AddJoinManActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // wv is null only if initPresenter never ran. The WebView is removed from its parent first
        // because WebView.destroy expects it to be out of the view hierarchy.
        if (wv != null) {
            ((ViewGroup) wv.getParent()).removeView(wv);
            wv.destroy();
            wv = null;
        }
        super.onDestroy();
    }
}
