package callback;

/**
 * The one answer type of {@link request.HttpRequest}: the body text on success, the cause on failure.
 */
public abstract class HttpCallback {
    /**
     * Every callback shown here casts data to String, so any other type fails with a
     * ClassCastException.
     */
    public abstract void onSuccess(Object data);

    public abstract void onFailure(Exception e);
}
