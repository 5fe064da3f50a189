// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): the Material-style circular
// spinner header. Written from the app's calls.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends ProgressBar implements RefreshHeader {

    public MaterialHeader(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFFFFFF);
        setBackground(circle);
        int pad = (int) (8 * density);
        setPadding(pad, pad, pad, pad);
        setElevation(4 * density);
        // Spins from the start, whereas the library's header draws an arc that grows with the
        // pull.
        setIndeterminate(true);
    }

    @Override
    public View getView() {
        return this;
    }
}
