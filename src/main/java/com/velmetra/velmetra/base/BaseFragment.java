package com.velmetra.velmetra.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.RxBus;
import com.ralverel.common.commonutils.SPUtils;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates getLayoutResource(), binds it with the fragment's own
 * $$ViewBinder, registers with RxBus, reads the logged-in user id, then calls initView() and
 * initPresenter(). fetchData() runs once the view exists and the fragment is visible to the user:
 * at once for a plain fragment, or when a ViewPager (FragmentStatePagerAdapter) makes the page
 * the current one.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Logged-in user id from SharedPreferences "id".
     */
    protected int mId;
    /**
     * Both flags are reset in onDestroyView, so a recreated view fetches again.
     */
    private boolean isViewPrepared;
    private boolean hasFetchData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not per view, and unregistered in onDestroy.
        RxBus.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, rootView);
        // Read on every view creation, so a new view sees the current stored id.
        mId = SPUtils.getSharedIntData(getActivity(), "id");
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike BaseActivity, initView runs before initPresenter here.
        initView();
        initPresenter();
        isViewPrepared = true;
        lazyFetchDataIfPrepared();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewPrepared = false;
        hasFetchData = false;
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    private void lazyFetchDataIfPrepared() {
        // Three conditions must all hold: the view exists, no fetch has run for this view, and the
        // page is visible. For a fragment outside a pager, the visible hint stays true, so the
        // fetch runs right after onViewCreated.
        if (isViewPrepared && !hasFetchData && getUserVisibleHint()) {
            hasFetchData = true;
            fetchData();
        }
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    /**
     * Loads the fragment's data; called once per view, when it first becomes visible.
     */
    public void fetchData() {
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
