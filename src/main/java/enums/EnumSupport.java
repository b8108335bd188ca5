package enums;

/** Unboxed enums: each constant is an int from 1, and 0 stands for null. */
public final class EnumSupport {
    /** The zero-based ordinal of constant; 0 (null) throws NullPointerException. */
    public static int ordinal(int constant) {
        if (constant == 0) {
            throw new NullPointerException();
        }
        return constant - 1;
    }

    public static boolean equal(int a, int b) {
        return a == b;
    }
}
