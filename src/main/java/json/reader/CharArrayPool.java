/*
 * Supplies one process-wide ArrayPool through the static INSTANCE field.
 */
package json.reader;

public final class CharArrayPool extends ArrayPool {
    public static final CharArrayPool INSTANCE = new CharArrayPool();
}
