// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): the refresh layout as the
// listeners see it. Written from the app's calls.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's interface declares the layout's methods.
 */
public interface RefreshLayout {
}
