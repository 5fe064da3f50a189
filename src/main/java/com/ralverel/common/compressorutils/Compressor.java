package com.ralverel.common.compressorutils;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Image compression for RxJava 1 callers, done by the compressor library (id.zelory) with its
 * default size and quality.
 */
public class Compressor {

    private final Context context;

    private Compressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Compressor getDefault(Context context) {
        return new Compressor(context);
    }

    /**
     * Emits the compressed copy of the file (written in the cache folder), or the error.
     */
    public Observable<File> compressToFileAsObservable(final File file) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return new id.zelory.compressor.Compressor(context).compressToFile(file);
            }
        });
    }
}
