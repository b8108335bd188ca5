package callbacks;

/** Takes a value delivered to it. */
public interface ValueCallback {
    void onValue(Object value);
}
