package support;

/** Checks that must hold whatever the build. */
public final class Assertions {
    /** Throws AssertionError with message when condition is false. */
    public static void hardAssert(String message, boolean condition) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
