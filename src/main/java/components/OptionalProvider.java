package components;

/** A provider set at most once; until then it gives null and its pending handler does nothing. */
public final class OptionalProvider implements inject.ComponentProvider {
    public static final inject.ComponentProvider EMPTY_DELEGATE = () -> null;

    public volatile inject.ComponentProvider delegate = EMPTY_DELEGATE;
    public inject.DeferredHandler pendingHandler = provider -> { };

    @Override
    public Object get() {
        return delegate.get();
    }
}
