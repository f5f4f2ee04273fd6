/*
 * Packages a ByteBuffer with a selector into a Runnable that, when run, hands the buffer unchanged
 * to one of two static methods; both fields are fixed at construction.
 */
package org.webrtc;

import java.nio.ByteBuffer;

public final class ByteBufferTask implements Runnable {
  public final int selector;
  public final ByteBuffer buffer;

  public ByteBufferTask(ByteBuffer buffer, int selector) {
    this.selector = selector;
    this.buffer = buffer;
  }

  @Override
  public final void run() {
    // Selector 0 passes the buffer to JavaI420Buffer; any other value passes it to YuvConverter.
    switch (this.selector) {
      case 0:
        JavaI420Buffer.a(this.buffer);
        return;
      default:
        YuvConverter.a(this.buffer);
        return;
    }
  }
}
