// Stand-in for RxHttp 2.x (rxhttp.wrapper.param.RxHttpFormParam): a multipart form POST with
// files, sent over OkHttp with upload progress (RxJava 2). Written from the app's calls.
package rxhttp.wrapper.param;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import rxhttp.wrapper.entity.Progress;

public class RxHttpFormParam {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final OkHttpClient client;
    private final String url;
    private final List<String> fileKeys = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    RxHttpFormParam(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public RxHttpFormParam addFile(String key, File file) {
        fileKeys.add(key);
        files.add(file);
        return this;
    }

    /**
     * Sends the form on an IO thread. Progress (each new percent), the response body as a String
     * and any error all arrive on the given scheduler; an answer outside 2xx is an IOException.
     */
    public Observable<String> asUpload(final Consumer<Progress> progressConsumer, Scheduler observeOnScheduler) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (int i = 0; i < files.size(); i++) {
                    File file = files.get(i);
                    builder.addFormDataPart(fileKeys.get(i), file.getName(), RequestBody.create(OCTET_STREAM, file));
                }
                RequestBody body = new ProgressBody(builder.build(), emitter);
                final Call call = client.newCall(new Request.Builder().url(url).post(body).build());
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                try {
                    Response response = call.execute();
                    try {
                        ResponseBody responseBody = response.body();
                        String text = responseBody == null ? "" : responseBody.string();
                        if (!response.isSuccessful()) {
                            // A non-2xx answer becomes a plain IOException here, with the code and
                            // body in its message. RxHttp throws its own HttpStatusCodeException,
                            // which is an IOException subclass.
                            throw new IOException("HTTP " + response.code() + " " + text);
                        }
                        emitter.onNext(text);
                        emitter.onComplete();
                    } finally {
                        response.close();
                    }
                } catch (IOException e) {
                    // After a cancel nobody listens any more, so the error is dropped then.
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(observeOnScheduler)
                .filter(new Predicate<Object>() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        if (o instanceof Progress) {
                            progressConsumer.accept((Progress) o);
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object o) {
                        return (String) o;
                    }
                });
    }

    /**
     * Passes the form through while counting the bytes written.
     */
    private static class ProgressBody extends RequestBody {

        private final RequestBody body;
        private final ObservableEmitter<Object> emitter;

        ProgressBody(RequestBody body, ObservableEmitter<Object> emitter) {
            this.body = body;
            this.emitter = emitter;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        emitter.onNext(new Progress(percent, written, total));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}

