package org.bradarex.apprtc;

/** Runnable that passes a string to one of several client tasks, selected by {@code kind}. */
public final class PeerConnectionStringTask implements Runnable {
    public final PeerConnectionClient client;
    public final int kind;
    public final String text;
    public PeerConnectionStringTask(PeerConnectionClient client, String text, int kind) {
        this.kind = kind;
        this.client = client;
        this.text = text;
    }

    @Override
    public final void run() {
        // Kind 0 handles the text and every other value sends it; the text is passed through
        // unchanged, null included.
        switch (this.kind) {
            case 0:
                PeerConnectionClient.handleText(this.client, this.text);
                return;
            default:
                PeerConnectionClient.sendText(this.client, this.text);
                return;
        }
    }
}
