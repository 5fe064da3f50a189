/*
 * Shows a model preview page in a WebView that is created in code and placed in the bound
 * FrameLayout. initPresenter takes a token from the stored cookie preferences, builds the page URL
 * from the intent extras and that token, configures the WebView and loads the page. A progress
 * dialog stays up until loading reports 100 percent. onDestroy detaches and destroys the same
 * WebView.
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

import com.ralverel.common.baseapp.BaseApplication;
import com.ralverel.common.commonutils.LogUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.bean.BimModel;

public class BimModelActivity extends BaseActivity {
    FrameLayout fl;
    private WebView wv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bim_model;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("模型预览");
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Created with this activity as its context and sized to fill fl; onDestroy relies on it
        // having a parent to detach from.
        wv = new WebView(this);
        wv.setLayoutParams(params);
        fl.addView(wv);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            Dialog dialog = startProgressDialog();
            // The stored cookie string is cut down to one value: the text after the first '=' up
            // to the next ';'. For "SESSION=abc123; Path=/", the first split gives "abc123; Path"
            // and the second leaves "abc123". Without an '=' the branch is skipped and no page is
            // loaded.
            SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences("cookie", MODE_PRIVATE);
            String cookieString = sp.getString("cookie", "");
            String[] cookies = cookieString.split("=");
            if (cookies.length > 1) {
                cookies = cookies[1].split(";");
                String cookie = cookies[0];
                String url = "";
                // Type 0, the default when the extra is absent, builds the URL from a BimModel's
                // project id and id. Any other value uses the bimId, constructId and bimName
                // extras, and bimName also becomes the title.
                int type = bundle.getInt("type", 0);
                if (type == 0) {
                    BimModel bimModel = (BimModel) bundle.getSerializable("bimModel");
                    String purl = "http://bim.example" + getString(R.string.bim_url_new);
                    if (null != bimModel.bimIntegrateVo) {
                        // Both branches fill the format string with the token, the project id and
                        // the model id, in that order; if neither vo is set, url stays empty.
                        url = String.format(purl, cookie, bimModel.projectId, bimModel.id);
                    } else if (null != bimModel.bimTranslateVo) {
                        url = String.format(purl, cookie, bimModel.projectId, bimModel.id);
                    }
                } else {
                    String bimId = bundle.getString("bimId");
                    LogUtils.logi(bimId);
                    String constructId = bundle.getString("constructId");
                    String bimName = bundle.getString("bimName");
                    tvTitle.setText(bimName);
                    String purl = Constant.WEB_URL + getString(R.string.bim_url1);
                    // This format string must accept the token, constructId and bimId, in that
                    // order.
                    url = String.format(purl, cookie, constructId, bimId);
                }
                wv.requestFocus();
                WebSettings webSettings = wv.getSettings();
                // JavaScript plus wide-viewport and overview mode fit the page to the screen
                // width, and pinch zoom is allowed while the on-screen zoom buttons stay hidden.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setDisplayZoomControls(false);
                // 设置缓存机制
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setAllowFileAccess(true); // 允许访问文件
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                // 支持通过JS打开新窗口
                webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
                webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
                wv.loadUrl(url);
                // The progress dialog opened above is closed only here, once the reported progress
                // reaches 100.
                wv.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            LogUtils.logi("------");
                            stopProgressDialog(dialog);
                        }
                    }
                });

                wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                            }
                        }
                );

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the WebView is removed from fl and destroyed while the
        // activity still exists; nulling the field keeps later code from reaching a destroyed
        // view.
        if (wv != null) {
            wv.clearHistory();
            ((ViewGroup) wv.getParent()).removeView(wv);
            wv.destroy();
            wv = null;
        }
        super.onDestroy();
    }
}
