/*
 * Declares an empty final class with no members.
 */
package json.reader;

public final class ReaderUtils {

}
