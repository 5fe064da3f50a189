/*
 * Listener for upload progress, given the total and current amounts.
 */
package com.velmetra.velmetra.net.upload;

public interface UploadProgressListener {
    void onProgress(long total, long current);
}
