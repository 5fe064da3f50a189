// Stand-in for zxing-lite 1.1 (com.king.zxing.camera.FrontLightMode): when the scanner's torch
// goes on. Written from the app's calls.
package com.king.zxing.camera;

public enum FrontLightMode {
    /**
     * Only AUTO here; the library also has ON and OFF.
     */
    AUTO
}
