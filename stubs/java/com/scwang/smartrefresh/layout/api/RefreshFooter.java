// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): the indicator shown at the
// bottom of the content while loading more. Written from the app's calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Only getView here; the library's interface has more callbacks.
 */
public interface RefreshFooter {

    View getView();
}
