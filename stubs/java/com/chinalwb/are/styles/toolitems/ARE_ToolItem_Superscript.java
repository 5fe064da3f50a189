// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Superscript of the ARE rich-text
// editor library: the app makes it but never adds it to the toolbar, so it does nothing.
package com.chinalwb.are.styles.toolitems;

public class ARE_ToolItem_Superscript extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_Superscript() {
        super("X²");
    }
}
