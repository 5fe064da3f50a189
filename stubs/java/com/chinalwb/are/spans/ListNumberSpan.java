// Stand-in for the numbered-list span of the ARE rich-text editor library: indents its paragraphs
// and draws "n." before each, counting on from the list items just before it.
package com.chinalwb.are.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class ListNumberSpan implements LeadingMarginSpan {

    private static final int MARGIN = 64;

    @Override
    public int getLeadingMargin(boolean first) {
        return MARGIN;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        if (!first || !(text instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) text;
        int listStart = spanned.getSpanStart(this);
        boolean found = true;
        while (found) {
            found = false;
            for (ListNumberSpan span : spanned.getSpans(listStart, listStart, ListNumberSpan.class)) {
                if (spanned.getSpanEnd(span) == listStart && spanned.getSpanStart(span) < listStart) {
                    listStart = spanned.getSpanStart(span);
                    found = true;
                }
            }
        }
        // Counted from the text here; the library's span keeps the number it was made with.
        int number = 1;
        for (int i = listStart; i < start; i++) {
            if (spanned.charAt(i) == '\n') {
                number++;
            }
        }
        String label = number + ".";
        c.drawText(label, dir > 0 ? x : x - p.measureText(label), baseline, p);
    }
}
