/*
 * Lets a listener implement only textChanged: onTextChanged forwards its four arguments to it
 * unchanged, while the before and after callbacks do nothing.
 */
package com.velmetra.velmetra.api;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only needs the text change: onTextChanged goes to textChanged.
 */
public abstract class AbstractTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Receives the arguments of onTextChanged: count new characters at start replaced before old
     * ones.
     */
    public abstract void textChanged(CharSequence s, int start, int before, int count);
}
