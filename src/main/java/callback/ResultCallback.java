package callback;

public abstract class ResultCallback extends HttpCallback {
    public abstract void preparePlayer(Object result);

    public abstract void onError(Exception e);

    @Override
    public void onSuccess(Object data) {
        preparePlayer(data);
    }

    @Override
    public void onFailure(Exception e) {
        onError(e);
    }
}
