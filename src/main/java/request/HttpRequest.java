/*
 * Turns url and optional headers into an OkHttp GET, runs it on the shared client's threads, and
 * hands every outcome to one HttpCallback through a main-looper Handler. Set url, and headers if
 * any, before execute; build only returns the same object.
 */
package request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import callback.HttpCallback;
import http.HttpClientHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET request whose answer (the body text) reaches the callback on the main thread. An address
 * without a scheme is resolved against the server setting.
 */
public class HttpRequest {
    /** The server setting: where addresses without a scheme go. */
    public static String server = "http://127.0.0.1:8080/";

    public String url;
    public LinkedHashMap<String, String> headers;

    public HttpRequest build() {
        return this;
    }

    public void execute(HttpCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url.contains("://") ? url : server + url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header replaces an earlier value of the same name, and the LinkedHashMap
                    // keeps the order the headers were put in.
                    builder.header(header.getKey(), header.getValue());
                }
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // A malformed address makes the builder throw, and that failure also reaches the
            // callback on the main thread rather than the caller.
            main.post(() -> callback.onFailure(e));
            return;
        }
        HttpClientHolder.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is read in full before the status check, and try-with-resources closes
                // the response on every path.
                try (response) {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        main.post(() -> callback.onSuccess(body));
                    } else {
                        // A non-2xx status becomes an IOException such as "HTTP 404" and takes the
                        // same failure path as a network error.
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
