/*
 * Stand-in for org.webrtc.EglBase (WebRTC's native engine does not load here): a shared rendering
 * context that renderers and capturers are handed; it only knows whether it was released.
 */
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        // Creates no EGL context, unlike the SDK's create.
        return new EglBase() {
            private Context context = new Context() {
            };

            @Override
            public Context getEglBaseContext() {
                if (context == null) {
                    throw new IllegalStateException("EglBase was released");
                }
                return context;
            }

            @Override
            public void release() {
                context = null;
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
