/*
 * Runnable that, when run, calls PeerConnectionClient.runPendingTask on the stored client for kind
 * 0 and runCleanupTask for any other kind, so either step can be posted elsewhere.
 */
package org.bradarex.apprtc;

/** Runnable that runs one of several client tasks, selected by {@code kind}. */
public final class PeerConnectionTask implements Runnable {
    public final PeerConnectionClient client;
    public final int kind;
    public PeerConnectionTask(PeerConnectionClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PeerConnectionClient.runPendingTask(this.client);
                return;
            default:
                PeerConnectionClient.runCleanupTask(this.client);
                return;
        }
    }
}
