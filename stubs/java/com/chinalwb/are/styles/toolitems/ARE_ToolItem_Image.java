// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image of the ARE rich-text editor
// library: picks a photo from the album and, once the app has uploaded it, puts the picture at the
// cursor.
package com.chinalwb.are.styles.toolitems;

import android.app.Activity;
import android.content.Intent;

import com.chinalwb.are.AREditText;
import com.ralverel.common.commonutils.PhotoUtils;

public class ARE_ToolItem_Image extends ARE_ToolItem_Abstract {

    /** The album request; the app uploads the picked photo and hands back its "url". */
    private static final int REQUEST_CODE = 3536;

    public ARE_ToolItem_Image() {
        super("图");
    }

    @Override
    protected void onClick(AREditText editText) {
        PhotoUtils.choosePhoto((Activity) editText.getContext(), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AREditText editText = getEditText();
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null
                && editText != null && data.getStringExtra("url") != null) {
            editText.insertImage(data.getStringExtra("url"));
        }
    }
}
