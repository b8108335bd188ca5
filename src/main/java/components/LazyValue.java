package components;

/** A value made by its factory on the first get(), then kept. */
public final class LazyValue implements inject.ComponentProvider {
    public final inject.ComponentProvider factory;
    public Object value;

    public LazyValue(inject.ComponentProvider factory) {
        this.factory = factory;
    }

    @Override
    public synchronized Object get() {
        if (value == null) {
            value = factory.get();
        }
        return value;
    }
}
