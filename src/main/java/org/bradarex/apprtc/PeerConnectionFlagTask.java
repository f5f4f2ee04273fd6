/*
 * Runnable that, when run, calls PeerConnectionClient.applyFlag on the stored client for kind 0
 * and clearFlag for any other kind, so either step can be posted to another thread.
 */
package org.bradarex.apprtc;

/** Runnable that runs one of several client tasks, selected by {@code kind}. */
public final class PeerConnectionFlagTask implements Runnable {
    public final PeerConnectionClient client;
    public final int kind;
    public PeerConnectionFlagTask(PeerConnectionClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PeerConnectionClient.applyFlag(this.client);
                return;
            default:
                PeerConnectionClient.clearFlag(this.client);
                return;
        }
    }
}
