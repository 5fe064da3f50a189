/*
 * Integer codes for host categories, numbered one to three; TYPE_COUNT equals the highest code.
 */
package com.velmetra.velmetra.net;

public class HostType {
    public static final int TYPE_COUNT = 3;
    public static final int NETEASE_NEWS_VIDEO = 1;
    /**
     * gank女生类型
     */
    public static final int GANK_GIRL_PHOTO = 2;
    /**
     * 新闻详情图片类型
     */
    public static final int NEWS_DETAIL_HTML_PHOTO = 3;
}
