/*
 * Wraps a PopupWindow that is set up through a builder. PopupWindowBuilder writes the content
 * view, size and dismiss flag straight into one CustomPopWindow, and create builds the PopupWindow
 * from them. The show methods use that PopupWindow, so create must run first; the builder's
 * context is not kept.
 */
package com.velmetra.velmetra.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow made with PopupWindowBuilder:
 * {@code new CustomPopWindow.PopupWindowBuilder(context).setView(view)
 * .enableOutsideTouchableDissmiss(true).size(w, h).create().showAsDropDown(anchor, 0, 2)}.
 */
public class CustomPopWindow {

    private View mContentView;
    /**
     * Both sizes stay wrap content unless size is called.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mOutsideTouchableDismiss = true;
    private PopupWindow mPopupWindow;

    private CustomPopWindow build() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        // The one flag sets both focus and outside touch: when false, outside touches pass through
        // and the window stays open until dissmiss is called.
        mPopupWindow.setFocusable(mOutsideTouchableDismiss);
        mPopupWindow.setOutsideTouchable(mOutsideTouchableDismiss);
        // A transparent background lets only the content view be seen.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    /**
     * Does nothing before create or when the window is not showing.
     */
    public void dissmiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow();
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        /**
         * Whether a touch outside the window (or the back key) closes it.
         */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            mCustomPopWindow.mOutsideTouchableDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public CustomPopWindow create() {
            // Calling create again builds a new PopupWindow on the same object and drops the
            // reference to the old one.
            return mCustomPopWindow.build();
        }
    }
}
