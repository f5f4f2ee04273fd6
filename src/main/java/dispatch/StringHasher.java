/*
 * Plain concatenation with no padding or separator: 12 and "f" give "f12", and -1 and "f" give
 * "f-1".
 */
package dispatch;

public final class StringHasher {
    private StringHasher() {
    }

    /**
     * The prefix followed by the number, as the drawable names of the profile pictures run: 3 and
     * "f" give "f3".
     */
    public static String combine(int number, String prefix) {
        return prefix + number;
    }
}
