// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): the footer row with a text shown
// while loading more. Written from the app's calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF666666);
        setBackgroundColor(0xF0F5F5F5);
        // Text never changes; the library's follows the load state.
        setText("加载中…");
    }

    @Override
    public View getView() {
        return this;
    }
}
