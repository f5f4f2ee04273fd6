/*
 * Concrete JsonSourceBase that only forwards its string source to the parent.
 */
package json.reader;

public final class JsonStringReader extends JsonSourceBase {

    public JsonStringReader(String src) {
        super(src);
    }

}
