// Stand-in for com.chinalwb.are.android.inner.Html of the ARE rich-text editor library:
// parses HTML into styled text with Android's own parser.
package com.chinalwb.are.android.inner;

import android.text.Spanned;

public class Html {

    public static Spanned fromHtml(String source) {
        return fromHtml(source, android.text.Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned fromHtml(String source, int flags) {
        return android.text.Html.fromHtml(source, flags);
    }
}
