/*
 * Wraps one file as a multipart form part whose body streams the file in 8192-byte segments and
 * reports progress after each segment. pushFileBackPart builds the ProgressRequestBody. When
 * OkHttp calls writeTo on a network thread, it posts showProgress, feeds the running byte count to
 * the callback from getProgressData, and posts dissmissProgress from a finally block. All view
 * work goes through the main-looper handler because writeTo does not run on the UI thread. The
 * dialog and bar are created lazily and cleared together, so a later upload builds a fresh pair.
 */
package com.velmetra.velmetra.net.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Builds the multipart part for one file. While the part is written, a horizontal progress bar
 * in a dialog shows the share sent, when progress is wanted and the context is an Activity.
 */
public class PushFileManage implements PushFileInterface {

    /**
     * Upper bound on the bytes read per loop pass, so progress is reported at most once per 8 KiB.
     * A 20,000-byte file reports 8192, 16384 and then 20000.
     */
    private static final int SEGMENT = 8192;

    private final Context context;
    private final boolean showProgress;
    private final File file;
    private final String partName;
    private final String mediaType;
    /**
     * Bound to the main looper so that posts made from the upload thread run where views may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private Dialog dialog;

    public PushFileManage(Context context, boolean showProgress, File file, String partName, String mediaType) {
        this.context = context;
        this.showProgress = showProgress;
        this.file = file;
        this.partName = partName;
        this.mediaType = mediaType;
    }

    @Override
    public boolean isShowProgress() {
        // The instanceof test guards the Activity cast in showProgress. Without an Activity, no
        // dialog is shown even when progress was asked for.
        return showProgress && context instanceof Activity;
    }

    @Override
    public void showProgress() {
        // A dialog that already exists is not stacked with a second one. An activity that is
        // finishing gets no new dialog.
        if (dialog == null && !((Activity) context).isFinishing()) {
            dialog = new Dialog(context);
            dialog.setCancelable(false);
            dialog.setContentView(getProgress());
            dialog.show();
        }
    }

    @Override
    public void dissmissProgress() {
        if (dialog != null) {
            dialog.dismiss();
            // Both are cleared so the next showProgress creates a new dialog and a new bar rather
            // than reusing a bar that is still attached to the old content.
            dialog = null;
            progressBar = null;
        }
    }

    @Override
    public ProgressBar getProgress() {
        if (progressBar == null) {
            // Horizontal style with a maximum of 100, so the value set by the progress callback is
            // a percentage.
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
        }
        return progressBar;
    }

    @Override
    public PushFileModelBackData getProgressData() {
        // Each report is posted to the main thread. The percentage is computed in long arithmetic
        // before the cast: 16384 * 100 / 20000 = 81. The contentLength check avoids dividing by
        // zero for an empty file.
        return (bytesWritten, contentLength) -> handler.post(() -> {
            if (contentLength > 0) {
                getProgress().setProgress((int) (bytesWritten * 100 / contentLength));
            }
        });
    }

    @Override
    public MultipartBody.Part pushFileBackPart() {
        RequestBody body = new ProgressRequestBody(MediaType.parse(mediaType), file, getProgressData());
        // partName is the form field name, and the file's own name is sent as the part's filename.
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    /**
     * Sends the file in segments and reports the bytes written after each one; the dialog is
     * shown when writing starts and closed when it ends or fails.
     */
    private class ProgressRequestBody extends RequestBody {

        private final MediaType contentType;
        private final File file;
        private final PushFileModelBackData back;

        ProgressRequestBody(MediaType contentType, File file, PushFileModelBackData back) {
            this.contentType = contentType;
            this.file = file;
            this.back = back;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            // Read from the file when called. writeTo also uses this value as the total for
            // progress.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Decided once per write so that a show post is always paired with a dismiss post,
            // even if the decision would change mid-upload.
            boolean progress = isShowProgress();
            if (progress) {
                handler.post(PushFileManage.this::showProgress);
            }
            long length = contentLength();
            long written = 0;
            // try-with-resources closes the file source even when the sink throws. The finally
            // block still posts the dismiss, so a failed upload does not leave the dialog open.
            try (Source source = Okio.source(file)) {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, SEGMENT)) != -1) {
                    // Writes exactly the bytes just read, draining the buffer so it is empty
                    // before the next read.
                    sink.write(buffer, read);
                    written += read;
                    back.getProgressState(written, length);
                }
            } finally {
                if (progress) {
                    handler.post(PushFileManage.this::dissmissProgress);
                }
            }
        }
    }
}
