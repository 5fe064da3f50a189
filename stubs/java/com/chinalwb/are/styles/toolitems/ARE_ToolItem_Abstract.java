// Stand-in for the common base of the tool items of the ARE rich-text editor library: a labelled
// button that acts on the toolbar's editor, plus the span helpers the items share.
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.spans.ListNumberSpan;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;

public abstract class ARE_ToolItem_Abstract implements IARE_ToolItem {

    private final String label;
    private IARE_Toolbar toolbar;

    protected ARE_ToolItem_Abstract(String label) {
        this.label = label;
    }

    @Override
    public void setToolbar(IARE_Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public View getView(Context context) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, 0, pad, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AREditText editText = getEditText();
                if (editText != null) {
                    ARE_ToolItem_Abstract.this.onClick(editText);
                }
            }
        });
        return button;
    }

    /** What the button does to the editor; items the app never adds keep this empty. */
    protected void onClick(AREditText editText) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected AREditText getEditText() {
        return toolbar == null ? null : toolbar.getEditText();
    }

    /** Turns a StyleSpan style on or off over the selection, or for what is typed at the cursor. */
    protected static void toggleStyle(AREditText editText, int style) {
        Editable text = editText.getEditableText();
        int start = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        int end = Math.max(Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        boolean on = false;
        StyleSpan[] spans = text.getSpans(start, end, StyleSpan.class);
        for (StyleSpan span : spans) {
            if (span.getStyle() == style && text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                on = true;
            }
        }
        if (!on) {
            text.setSpan(new StyleSpan(style), start, end,
                    start == end ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return;
        }
        for (StyleSpan span : spans) {
            if (span.getStyle() != style) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(new StyleSpan(style), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(new StyleSpan(style), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    /** Whole paragraphs under the selection: {start, end after the last newline}. */
    private static int[] paragraphs(AREditText editText) {
        Editable text = editText.getEditableText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0) {
            start = end = text.length();
        }
        int next = TextUtils.indexOf(text, '\n', end);
        return new int[]{TextUtils.lastIndexOf(text, '\n', start - 1) + 1,
                next < 0 ? text.length() : next + 1};
    }

    /**
     * Removes the spans of the given kind from the selected paragraphs (keeping them on the
     * paragraphs around) and, when span is not null, puts span on the selected paragraphs.
     */
    protected static void setParagraphSpan(AREditText editText, Class<?> kind, Object span) {
        Editable text = editText.getEditableText();
        int[] range = paragraphs(editText);
        for (Object old : text.getSpans(range[0], range[1], kind)) {
            int oldStart = text.getSpanStart(old);
            int oldEnd = text.getSpanEnd(old);
            int flags = text.getSpanFlags(old);
            if (range[0] == range[1] && oldEnd == range[0] && oldStart < oldEnd) {
                // The paragraph before an empty last one must not grow into it.
                text.setSpan(old, oldStart, oldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                continue;
            }
            boolean inside = oldStart < range[1] && oldEnd > range[0]
                    || range[0] == range[1] && oldStart == range[0] && oldEnd == range[0];
            if (!inside) {
                continue;
            }
            text.removeSpan(old);
            if (oldStart < range[0]) {
                text.setSpan(old, oldStart, range[0], flags);
            }
            if (oldEnd > range[1]) {
                text.setSpan(copy(old), range[1], oldEnd, flags);
            }
        }
        if (span != null) {
            // An empty last paragraph gets an inclusive span, so that what is typed next joins it.
            text.setSpan(span, range[0], range[1],
                    range[0] == range[1] ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_PARAGRAPH);
        }
    }

    /** Whether the first selected paragraph carries a span of the given kind. */
    protected static boolean hasParagraphSpan(AREditText editText, Class<?> kind) {
        Editable text = editText.getEditableText();
        int start = paragraphs(editText)[0];
        for (Object span : text.getSpans(start, start, kind)) {
            if (text.getSpanEnd(span) > start || text.getSpanStart(span) == start) {
                return true;
            }
        }
        return false;
    }

    private static Object copy(Object span) {
        if (span instanceof AlignmentSpan) {
            return new AlignmentSpan.Standard(((AlignmentSpan) span).getAlignment());
        }
        return new ListNumberSpan();
    }
}
