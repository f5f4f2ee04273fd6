/*
 * Base state shared by subclasses: an h_2 holding char[] entries plus a mutable depth counter.
 */
package json.reader;

import k1.h_2;

public class ArrayPool {
    public final h_2<char[]> buffer;
    public int depth;

    public ArrayPool() {
        this.buffer = new h_2<>();
    }
}
