// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): the indicator shown above the
// content while pulling down and refreshing. Written from the app's calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Only getView here; the library's interface has more callbacks.
 */
public interface RefreshHeader {

    View getView();
}
