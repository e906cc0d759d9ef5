package network;

import callback.HttpCallback;

public abstract class ConnectCallback extends HttpCallback {
    public abstract void onFail(Exception e);

    @Override
    public void onFailure(Exception e) {
        onFail(e);
    }
}
