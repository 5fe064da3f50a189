package com.velmetra.velmetra.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hwangjr.rxbus.RxBus;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonwidget.LoadingDialog;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds the views (the title bar through
 * BaseActivity$$ViewBinder, the rest through the subclass's own binder), registers the screen
 * with RxBus so its @Subscribe methods get events, and reads the logged-in user.
 * Subclasses get initPresenter() first and initView() after it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Title bar views of layout_title_bar, bound by BaseActivity$$ViewBinder.
     */
    protected TextView tvTitle;
    /**
     * Null when the current layout does not contain the view.
     */
    protected TextView tvSure;
    protected TextView tvSearch;
    protected ImageView imgAdd;
    protected ImageView imgLeft;
    /**
     * Optional avatar view (id img_head); null when the layout has none.
     */
    protected ImageView imgHead;

    /**
     * Logged-in user from SharedPreferences: "id", "name" and the avatar url "imgHead".
     */
    protected int mId;
    /**
     * Read once in onCreate; later changes to the stored values are not seen by a screen that
     * already exists.
     */
    protected String mName;
    protected String avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before binding, or no views are found.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Registration happens before initPresenter and initView, so events sent during them reach
        // this screen. onDestroy undoes it.
        RxBus.get().register(this);
        mId = SPUtils.getSharedIntData(this, "id");
        mName = SPUtils.getSharedStringData(this, "name");
        avatar = SPUtils.getSharedStringData(this, "imgHead");
        // The order is fixed: views and user fields are ready before initPresenter, and the
        // presenter exists before initView.
        initPresenter();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed screen.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public void initView() {
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * A null bundle starts the screen with no extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the dialog so the caller can pass it to stopProgressDialog.
     */
    public Dialog startProgressDialog() {
        return LoadingDialog.showDialogForLoading(this);
    }

    public Dialog startProgressDialog(String msg) {
        return LoadingDialog.showDialogForLoading(this, msg, true);
    }

    /**
     * A null dialog is ignored, so it is fine to call when no dialog was shown.
     */
    public static void stopProgressDialog(Dialog dialog) {
        if (dialog != null) {
            LoadingDialog.cancelDialogForLoading(dialog);
        }
    }
}
