// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListNumber of the ARE rich-text
// editor library: makes the selected paragraphs a numbered list, or plain paragraphs again.
package com.chinalwb.are.styles.toolitems;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.spans.ListNumberSpan;

public class ARE_ToolItem_ListNumber extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_ListNumber() {
        super("1.");
    }

    @Override
    protected void onClick(AREditText editText) {
        boolean numbered = hasParagraphSpan(editText, ListNumberSpan.class);
        setParagraphSpan(editText, ListNumberSpan.class, numbered ? null : new ListNumberSpan());
    }
}
