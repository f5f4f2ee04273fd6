/*
 * Holds triples of reflective getter, setter and validator Methods. EMPTY is a shared holder with
 * all three null, and cache starts null and is not assigned anywhere in this class.
 */
package app.reflect;

import java.lang.reflect.Method;

public final class MethodCache {
    public static final MethodHolder EMPTY = new MethodHolder(null, null, null);
    public static MethodHolder cache;

    public static final class MethodHolder {
        public final Method getter;
        public final Method setter;
        public final Method validator;

        public MethodHolder(Method getter, Method setter, Method validator) {
            this.getter = getter;
            this.setter = setter;
            this.validator = validator;
        }
    }
}
