/*
 * Runnable that, when run, calls PeerConnectionClient.applyMode on the stored client for kind 0
 * and resetMode for any other kind, so either step can be posted to another thread.
 */
package org.bradarex.apprtc;

/** Runnable that runs one of several client tasks, selected by {@code kind}. */
public final class PeerConnectionModeTask implements Runnable {
    public final PeerConnectionClient client;
    public final int kind;
    public PeerConnectionModeTask(PeerConnectionClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PeerConnectionClient.applyMode(this.client);
                return;
            default:
                PeerConnectionClient.resetMode(this.client);
                return;
        }
    }
}
