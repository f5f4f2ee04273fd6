/*
 * Holds one SharedObject, created during class initialization and exposed as a static final field.
 */
package app.constants;

import app.common.SharedObject;

public final class SharedInstances {

    public static final SharedObject instance = new SharedObject();
}
