/*
 * Receives upload progress as bytes written so far and total length.
 */
package com.velmetra.velmetra.net.upload;

public interface PushFileModelBackData {
    void getProgressState(long bytesWritten, long contentLength);
}
