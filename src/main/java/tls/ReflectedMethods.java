/*
 * Groups three reflected Method handles. The constructor takes them in the order supported,
 * selected, set, which is not the order the fields are declared in.
 */
package tls;

import java.lang.reflect.Method;

public final class ReflectedMethods {
    public final Method setProtocolsMethod;
    public final Method selectedProtocolMethod;
    public final Method supportedMethod;


    public ReflectedMethods(Method supportedMethod, Method selectedProtocolMethod, Method setProtocolsMethod) {

        this.supportedMethod = supportedMethod;
        this.selectedProtocolMethod = selectedProtocolMethod;
        this.setProtocolsMethod = setProtocolsMethod;

    }
}
