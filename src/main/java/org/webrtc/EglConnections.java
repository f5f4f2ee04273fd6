/*
 * Builds an EglBase.EglConnection from an optional shared context. The Context's concrete class
 * chooses the EGL14 or EGL10 implementation, and its raw context is handed to that constructor.
 * The two helper factories pass a null raw context instead.
 */
package org.webrtc;

import androidx.annotation.Nullable;

public final class EglConnections {
  public static EglBase.EglConnection createEglConnection(
      @Nullable EglBase.Context sharedContext, int[] configAttributes) {
    // A null shared context creates an unshared EGL14 connection through createEgl14Connection.
    if (sharedContext == null) {
      return EglConnections.createEgl14Connection(configAttributes);
    } else if (sharedContext instanceof EglBase14.Context) {
      return new EglBase14Impl.EglConnection(
          ((EglBase14.Context) sharedContext).getRawContext(), configAttributes);
    } else if (sharedContext instanceof EglBase10.Context) {
      return new EglBase10Impl.EglConnection(
          ((EglBase10.Context) sharedContext).getRawContext(), configAttributes);
    }
    // Any Context other than the EGL14 and EGL10 kinds is rejected here.
    throw new IllegalArgumentException("Unrecognized Context");
  }

  /**
   * Creates an EGL10 connection with no shared context.
   */
  public static EglBase.EglConnection createEgl10Connection(int[] configAttributes) {
    // Not reached from createEglConnection, whose null case always picks EGL14; EGL10 without
    // sharing is only available through this method.
    return new EglBase10Impl.EglConnection(null, configAttributes);
  }

  /**
   * Creates an EGL14 connection with no shared context.
   */
  public static EglBase.EglConnection createEgl14Connection(int[] configAttributes) {
    return new EglBase14Impl.EglConnection(null, configAttributes);
  }
}
