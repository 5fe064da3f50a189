// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentCenter of the ARE rich-text
// editor library: aligns the selected paragraphs center.
package com.chinalwb.are.styles.toolitems;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentCenter extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_AlignmentCenter() {
        super("中");
    }

    @Override
    protected void onClick(AREditText editText) {
        setParagraphSpan(editText, AlignmentSpan.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER));
    }
}
