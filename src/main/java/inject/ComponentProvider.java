package inject;

/** Gives a component. */
public interface ComponentProvider {
    Object get();
}
