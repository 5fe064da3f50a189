/*
 * Subclasses implement only simpleTextChanged; the before and after callbacks stay empty unless a
 * subclass overrides them.
 */
package com.velmetra.velmetra.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only needs the text change: onTextChanged goes to simpleTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        simpleTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Receives count characters at start that replaced before old ones, exactly as onTextChanged
     * got them.
     */
    public abstract void simpleTextChanged(CharSequence s, int start, int before, int count);
}
