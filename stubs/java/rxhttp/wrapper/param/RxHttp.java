// Stand-in for RxHttp 2.x (rxhttp.wrapper.param.RxHttp): requests over the OkHttp client handed to
// init. A relative url is taken against the backend's base URL: the "api.base.url" setting when
// set, else Constant.BASE_URL. Written from the app's calls.
package rxhttp.wrapper.param;

import android.text.TextUtils;

import com.velmetra.velmetra.base.Constant;

import okhttp3.OkHttpClient;

public class RxHttp {

    private static OkHttpClient client;

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * A multipart form POST.
     */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(getClient(), resolve(url));
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = System.getProperty("api.base.url");
        if (TextUtils.isEmpty(base)) {
            base = Constant.BASE_URL;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        return base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
    }
}
