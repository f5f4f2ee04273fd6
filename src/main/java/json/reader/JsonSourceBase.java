/*
 * Passes its source string straight to the T1.h_2 constructor and adds no behaviour.
 */
package json.reader;

public class JsonSourceBase extends T1.h_2 {
    public JsonSourceBase(String src) {
        super(src);
    }
}
