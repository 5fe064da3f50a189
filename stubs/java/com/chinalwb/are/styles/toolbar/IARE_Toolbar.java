// Stand-in for com.chinalwb.are.styles.toolbar.IARE_Toolbar of the ARE rich-text editor library:
// a toolbar that holds tool items and acts on the editor linked to it.
package com.chinalwb.are.styles.toolbar;

import android.content.Intent;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.IARE_ToolItem;

public interface IARE_Toolbar {

    void addToolbarItem(IARE_ToolItem toolItem);

    void setEditText(AREditText editText);

    AREditText getEditText();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
