/*
 * Marker subtype of Iterator over Object that adds no methods.
 */
package app.protocol;

import java.util.Iterator;

public interface ObjectIterator extends Iterator<Object> {

} // interface ObjectIterator
