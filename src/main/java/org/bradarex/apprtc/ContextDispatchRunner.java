/*
 * Runnable that, for kind 0, casts its target to ConnectTimeoutTask and hands it to
 * ConnectTimeoutTask.runDisconnect. Any other kind leaves run with no effect.
 */
package org.bradarex.apprtc;

public final class ContextDispatchRunner implements Runnable {
  public final int kind;
  public final Object target;

  public ContextDispatchRunner(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        ConnectTimeoutTask.runDisconnect((ConnectTimeoutTask) this.target);
        return;
    }
  }
}
