/*
 * Starts the backend through AppDriver, then builds the launcher LoginActivity through
 * Robolectric's full lifecycle, as Android would open it. It prints the text of every visible view
 * with non-empty text, then lays the window out at 720 by 1280 and draws it into a PNG under
 * target. Native graphics mode is what lets drawing into the Bitmap produce real pixels. The
 * method asserts nothing; it fails only if set-up, drawing or writing the file throws.
 */
package com.velmetra.velmetra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmetra.velmetra.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the backend stand-in on loopback, App and the launcher as Android starts
 * them; prints the first screen's visible texts and writes its screenshot to target/start.png.
 * Not one of the tests (run it by name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Runs before the activity is built, so the api.base.url property is already set when the
        // screen starts.
        System.out.println("backend stand-in: " + AppDriver.backend().baseUrl());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView().getRootView();
        printTexts(root);
        // The window is never attached to a display, so it is measured and laid out by hand with
        // exact specs equal to the bitmap's size; otherwise its size could be zero and nothing
        // would be drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /**
     * Depth-first walk in child order that skips a hidden view together with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
