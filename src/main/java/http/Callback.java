package http;

import callback.HttpCallback;

public abstract class Callback extends HttpCallback {
    public abstract void onError(Exception e);

    @Override
    public void onFailure(Exception e) {
        onError(e);
    }
}
