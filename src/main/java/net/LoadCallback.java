package net;

import callback.HttpCallback;

public abstract class LoadCallback extends HttpCallback {
    public abstract void onLoaded(Object result);

    public abstract void onLoadFailed(Exception e);

    @Override
    public void onSuccess(Object data) {
        onLoaded(data);
    }

    @Override
    public void onFailure(Exception e) {
        onLoadFailed(e);
    }
}
