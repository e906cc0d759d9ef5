package callback;

public abstract class RequestCallback extends HttpCallback {
}
