package com.ralverel.common.commonutils;

import java.util.regex.Pattern;

/**
 * Text helpers for showing server values.
 */
public class FormatUtil {

    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * The value for display: null, or the text "null" from concatenating a null, shows as "".
     */
    public static String checkValue(String value) {
        if (value == null || "null".equals(value)) {
            return "";
        }
        return value;
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
