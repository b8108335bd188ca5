package util;

/** Gives its value as it is now. */
public interface ValueSupplier {
    Object currentValue();
}
