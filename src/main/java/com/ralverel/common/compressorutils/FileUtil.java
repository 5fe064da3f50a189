package com.ralverel.common.compressorutils;

import android.os.Environment;

import java.io.File;

/**
 * External storage helpers.
 */
public class FileUtil {

    /**
     * True only when external storage is mounted for reading and writing; a read-only mount counts
     * as absent.
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates the folder and any missing parents.
     */
    public static void createDir(String path) {
        File dir = new File(path);
        // Does nothing when the path already exists, whether it is a folder or a file.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
