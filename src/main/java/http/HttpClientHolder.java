package http;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client the app's requests use, set once by the Application.
 */
public class HttpClientHolder {
    private static OkHttpClient httpClient;

    public static void setHttpClient(OkHttpClient client) {
        httpClient = client;
    }

    /**
     * Creates a default client on first use if none was set; a later set replaces it.
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
