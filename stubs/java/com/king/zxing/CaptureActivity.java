// Stand-in for zxing-lite 1.1 (com.king.zxing.CaptureActivity): the scanner screen that a
// subclass gives its layout; the camera is a device that is not here, so decoded texts arrive
// through getCaptureHelper().onResult(text). Written from the app's calls.
package com.king.zxing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CaptureActivity extends AppCompatActivity {

    private CaptureHelper captureHelper;

    /**
     * The layout set as content in onCreate; 0 sets none.
     */
    public int getLayoutId() {
        // Gives 0 here, so no layout is set, unlike zxing-lite, whose default is its own capture
        // layout.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        captureHelper = new CaptureHelper(this);
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    /**
     * Gets each decoded text; true means handled here.
     */
    public boolean onResultCallback(String result) {
        return false;
    }
}
