// Stand-in for zxing-lite 1.1 (com.king.zxing.DecodeFormatManager): the sets of code formats a
// scanner may look for. Written from the app's calls.
package com.king.zxing;

import java.util.Collections;
import java.util.Set;

public final class DecodeFormatManager {

    /**
     * Strings here; the library's sets hold BarcodeFormat values.
     */
    public static final Set<String> QR_CODE_FORMATS = Collections.singleton("QR_CODE");

    private DecodeFormatManager() {
    }
}
