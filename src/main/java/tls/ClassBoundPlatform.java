/*
 * Adds nothing to ReflectiveTlsPlatform; it only forwards the given class to its constructor.
 */
package tls;

public final class ClassBoundPlatform extends ReflectiveTlsPlatform {
    public ClassBoundPlatform(Class clazz) {
        super(clazz);
    }
}
