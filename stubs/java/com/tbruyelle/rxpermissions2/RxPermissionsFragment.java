// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2): the fragment without a view that
// sends the permission requests and receives Android's answers. Written from the app's calls.
package com.tbruyelle.rxpermissions2;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<Callback> pending = new SparseArray<>();
    private int nextCode = 1;

    @SuppressWarnings("deprecation")
    void request(String[] permissions, Callback callback) {
        // Each request gets its own code; the library uses one fixed code.
        int code = nextCode++;
        pending.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = pending.get(requestCode);
        pending.remove(requestCode);
        if (callback != null) {
            callback.onResult(permissions, grantResults);
        }
    }
}
