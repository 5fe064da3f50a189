package com.velmetra.velmetra.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of the work-hour fields: a number of hours with at most two digits before and two
 * after the decimal point, such as "8", "7.5" or "0.25". An edit that would break this form is
 * dropped. Limits on the totals are checked by the screens themselves.
 */
public class EditInputFilter implements InputFilter {

    private static final String HOURS = "\\d{1,2}(\\.\\d{0,2})?";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.matches(HOURS)) {
            return null;
        }
        return "";
    }
}
