/*
 * Model contract taking a file, media type, content string and progress sink, and yielding a
 * multipart part.
 */
package com.velmetra.velmetra.net.upload;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public interface PushFileModle {
    MultipartBody.Part getMultipartBodyPart();

    void setRequestBody(File file, MediaType mediaType, String content, PushFileModelBackData back);
}
