// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2.RxPermissions): asks Android for
// runtime permissions through a fragment without a view and reports the answer. Written from the
// app's calls.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Only requestEachCombined is offered in this stub, unlike RxPermissions, which also has request,
 * requestEach, ensure and the other request methods.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission for all of them together: granted when every one is granted; the
     * rationale flag when some denied one may still be asked for again. Names may repeat.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final String[] names = new LinkedHashSet<>(java.util.Arrays.asList(permissions)).toArray(new String[0]);
                List<String> missing = new ArrayList<>();
                for (String name : names) {
                    if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(name);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(new Permission(TextUtils.join(", ", names), true, false));
                    emitter.onComplete();
                    return;
                }
                final String[] asked = missing.toArray(new String[0]);
                getFragment().request(asked, new RxPermissionsFragment.Callback() {
                    @Override
                    public void onResult(String[] answered, int[] results) {
                        boolean granted = true;
                        boolean rationale = false;
                        for (int i = 0; i < asked.length; i++) {
                            if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, asked[i]);
                            }
                        }
                        emitter.onNext(new Permission(TextUtils.join(", ", names), granted, rationale));
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
