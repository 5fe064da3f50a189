// Stand-in for zxing-lite 1.1 (com.king.zxing.CaptureHelper): the scanner's settings, and the
// hand-over of a decoded text to the activity. There is no camera here: whatever decodes a code
// (a camera on a device, or a test) passes its text to onResult. Written from the app's calls.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;

import com.king.zxing.camera.FrontLightMode;

import java.util.Collection;

public class CaptureHelper {

    /** Extra holding the scanned text in the result of a scan that the activity did not handle. */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private final CaptureActivity activity;
    private boolean playBeep;
    private boolean vibrate;
    private Collection<String> decodeFormats;
    private FrontLightMode frontLightMode;
    private float tooDarkLux;
    private float brightEnoughLux;
    private boolean continuousScan;
    private boolean supportLuminanceInvert;

    CaptureHelper(CaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * These settings are only stored here, so nothing beeps, vibrates or turns a light on, unlike
     * zxing-lite, which acts on them while scanning.
     */
    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper decodeFormats(Collection<String> decodeFormats) {
        this.decodeFormats = decodeFormats;
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode frontLightMode) {
        this.frontLightMode = frontLightMode;
        return this;
    }

    public CaptureHelper tooDarkLux(float tooDarkLux) {
        this.tooDarkLux = tooDarkLux;
        return this;
    }

    public CaptureHelper brightEnoughLux(float brightEnoughLux) {
        this.brightEnoughLux = brightEnoughLux;
        return this;
    }

    /**
     * true: after each code the scanner goes on scanning and the activity only gets the callback.
     */
    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    /**
     * A code was read. With continuous scanning the activity's callback gets it and scanning goes
     * on; otherwise, unless the callback handles it (returns true), the activity ends with the
     * text under SCAN_RESULT.
     */
    public void onResult(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (continuousScan) {
                    activity.onResultCallback(text);
                    return;
                }
                if (activity.onResultCallback(text)) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(SCAN_RESULT, text);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }
}
