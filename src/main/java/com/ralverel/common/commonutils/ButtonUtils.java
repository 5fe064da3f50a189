package com.ralverel.common.commonutils;

import android.os.SystemClock;

/**
 * Guards against a second tap on the same button within one second.
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime = -1;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1);
    }

    /**
     * True when the same button was tapped less than a second ago; otherwise the tap is recorded.
     * A clock behind the last tap (a test's fresh clock) counts as a new tap.
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && lastButtonId == buttonId && time >= lastClickTime && time - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
