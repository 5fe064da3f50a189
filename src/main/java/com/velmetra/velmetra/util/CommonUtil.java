package com.velmetra.velmetra.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmetra.velmetra.base.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtil {

    /**
     * The value for key, or 0 when the map has none.
     */
    public static Double getOrDeafult(Map<Integer, Double> map, int key) {
        // map must be non-null. A key mapped to null also gives 0.
        Double value = map.get(key);
        return value == null ? 0d : value;
    }

    /**
     * True when the camera (and, before Android 10, storage) may be used; otherwise asks for the
     * missing permissions with requestCode and returns false.
     */
    public static boolean autoObtainCameraPermission(Activity activity, int requestCode) {
        // Returns true only when nothing is missing. Otherwise the answer comes back in the
        // activity's onRequestPermissionsResult with requestCode.
        List<String> needed = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            needed.add(Manifest.permission.CAMERA);
        }
        // From Android 10 on only the camera is checked, since scoped storage needs no write
        // permission for app files.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (needed.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), requestCode);
        return false;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Saves the body as Constant.FILE_ROOT_PATH/fileName; false when it could not be written.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        // exists() is checked first because mkdirs() returns false for a directory that already
        // exists.
        File dir = new File(Constant.FILE_ROOT_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // fileName is used as given. An existing file of that name is overwritten.
        File file = new File(dir, fileName);
        // Both streams are closed on success and on failure, including the body's stream.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stops the refresh and load-more indicators; does nothing once the views are unbound.
     */
    public static void closeRefresh(SmartRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
