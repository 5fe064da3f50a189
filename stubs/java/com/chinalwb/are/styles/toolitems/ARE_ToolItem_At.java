// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_At of the ARE rich-text editor
// library: types an @ at the cursor.
package com.chinalwb.are.styles.toolitems;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_At extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_At() {
        super("@");
    }

    @Override
    protected void onClick(AREditText editText) {
        int start = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        int end = Math.max(Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        editText.getEditableText().replace(start, end, "@");
    }
}
