package com.velmetra.velmetra.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Device brand and Huawei EMUI version, used to pick the push channel.
 */
public class RomUtils {

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /**
     * Major EMUI version from a value like "EmotionUI_9.1.0", or 0 when the property is missing
     * or has no number.
     */
    public static int getEmui() {
        String value = getSystemProperty(KEY_EMUI_VERSION);
        int start = value.indexOf('_') + 1;
        int end = start;
        while (end < value.length() && Character.isDigit(value.charAt(end))) {
            end++;
        }
        if (end == start) {
            return 0;
        }
        try {
            return Integer.parseInt(value.substring(start, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
