package com.velmetra.velmetra.autolinklibrary;

/**
 * This listener can be used to receive click events on links.
 */
public interface AutoLinkOnClickListener {
    /**
     * matchedText is the exact substring the mode matched.
     */
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
