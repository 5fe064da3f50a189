// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Bold of the ARE rich-text editor
// library: turns bold on or off.
package com.chinalwb.are.styles.toolitems;

import android.graphics.Typeface;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Bold extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_Bold() {
        super("B");
    }

    @Override
    protected void onClick(AREditText editText) {
        toggleStyle(editText, Typeface.BOLD);
    }
}
