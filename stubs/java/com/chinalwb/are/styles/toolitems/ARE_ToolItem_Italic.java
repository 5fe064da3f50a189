// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Italic of the ARE rich-text editor
// library: turns italic on or off.
package com.chinalwb.are.styles.toolitems;

import android.graphics.Typeface;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Italic extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_Italic() {
        super("I");
    }

    @Override
    protected void onClick(AREditText editText) {
        toggleStyle(editText, Typeface.ITALIC);
    }
}
