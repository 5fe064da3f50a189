/*
 * Presenter contract turning a file, its name and media type into a multipart part.
 */
package com.velmetra.velmetra.net.upload;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public interface PushFilePresenter {
    MultipartBody.Part startModel(File file, String fileName, MediaType mediaType);
}
