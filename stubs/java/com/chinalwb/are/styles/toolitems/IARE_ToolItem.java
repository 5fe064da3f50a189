// Stand-in for com.chinalwb.are.styles.toolitems.IARE_ToolItem of the ARE rich-text editor
// library: one button of the toolbar.
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chinalwb.are.styles.toolbar.IARE_Toolbar;

public interface IARE_ToolItem {

    void setToolbar(IARE_Toolbar toolbar);

    View getView(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
