/*
 * Turns picked uris into readable file paths, builds view intents for files, decodes and saves
 * bitmaps, and tests names for picture extensions. getPath tries a file uri's own path, then the
 * provider's DATA column through queryString, and falls back to copyToCache, which also uses
 * queryString to find a display name. getWordFileIntent takes its type from getMimeType. The
 * methods are static and share only the PIC_TYPES table.
 */
package com.velmetra.velmetra.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.velmetra.velmetra.base.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers: paths of picked files, opening a file in another app, pictures.
 */
public class FileUtils {

    /**
     * isPic compares these against a lower-cased path, so each entry must stay lower case and
     * carry no dot.
     */
    private static final String[] PIC_TYPES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /**
     * A file path for a picked uri: the path of a file uri, the file a content uri stands for, or,
     * when the provider gives no file, a copy of its content in the app's cache folder.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than file and content, such as http, gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String data = queryString(context, uri, MediaStore.MediaColumns.DATA);
        // The DATA column can name a path the app may not open; canRead sends that case to the
        // cache copy instead.
        if (!TextUtils.isEmpty(data) && new File(data).canRead()) {
            return data;
        }
        return copyToCache(context, uri);
    }

    private static String queryString(Context context, Uri uri, String column) {
        // The query may return a null cursor, which is checked below; try-with-resources closes a
        // non-null one.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider does not offer the column, and that
                // case ends in null.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // A provider that refuses the query or rejects the column throws a runtime exception;
            // it is logged and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The file name comes from the display name, then the uri's last segment, and last from
        // the current time.
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        // getName keeps only the last part, so a name like "docs/a.pdf" becomes "a.pdf" in the
        // cache folder itself; a later copy with the same name overwrites the earlier one.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end, and only the bytes read are written, because the last
            // chunk is usually shorter than 8192.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A view intent that opens the file in an app for its type (through the app's FileProvider
     * from Android 7 on).
     */
    public static Intent getWordFileIntent(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7 on, a file uri handed to another app is rejected, so a content uri is
        // made instead; Constant.AUTHORITY must match a FileProvider declared for a folder that
        // holds the file, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, Constant.AUTHORITY, file);
            // Without this grant the receiving app could not open the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMimeType(file.getName()));
        return intent;
    }

    private static String getMimeType(String name) {
        String type = null;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return type == null ? "*/*" : type;
    }

    /**
     * Decodes the image at full size; null comes back when the stream cannot be opened or the data
     * is not a decodable image.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when the url or path ends with a picture extension (a query string is ignored).
     */
    public static boolean isPic(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url.toLowerCase(Locale.ROOT);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        for (String type : PIC_TYPES) {
            // The dot keeps a path such as "notjpg" from matching.
            if (path.endsWith("." + type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the bitmap as Constant.FILE_ROOT_PATH/fileName (PNG for a .png name, else JPEG).
     */
    public static boolean writeFileByBitmap2(String fileName, Bitmap bitmap) {
        File dir = new File(Constant.FILE_ROOT_PATH);
        // Missing folders are created; if that fails nothing is written.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // "Photo.PNG" is saved as PNG; every other name, ".webp" included, is saved as JPEG.
        Bitmap.CompressFormat format = fileName.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // compress returns false when encoding fails, and that result is passed on; a file of
            // the same name is overwritten.
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
