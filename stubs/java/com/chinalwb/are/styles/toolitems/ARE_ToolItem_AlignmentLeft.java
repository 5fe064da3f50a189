// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentLeft of the ARE rich-text
// editor library: aligns the selected paragraphs left.
package com.chinalwb.are.styles.toolitems;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentLeft extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_AlignmentLeft() {
        super("左");
    }

    @Override
    protected void onClick(AREditText editText) {
        setParagraphSpan(editText, AlignmentSpan.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL));
    }
}
