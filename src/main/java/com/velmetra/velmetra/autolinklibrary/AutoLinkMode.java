package com.velmetra.velmetra.autolinklibrary;

/**
 * Kinds of text that AutoLinkTextView turns into links.
 */
public enum AutoLinkMode {
    /**
     * URLs are the only mode, so setText links web addresses only.
     */
    MODE_URL
}
