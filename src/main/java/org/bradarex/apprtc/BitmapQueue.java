/*
 * Pools bitmaps of one fixed size in a concurrent queue: callers take a bitmap or get a freshly
 * allocated ARGB_8888 one, and hand used bitmaps back with addToQueue.
 */
package org.bradarex.apprtc;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentLinkedQueue;

public class BitmapQueue {

    private static final String TAG = "BitmapQueue";

    private final int width;
    private final int height;
    private final boolean isLocal;
    private final ConcurrentLinkedQueue<Bitmap> queue = new ConcurrentLinkedQueue<>();

    public BitmapQueue(int w, int h, boolean local) {
        width = w;
        height = h;
        isLocal = local;
    }

    public void addToQueue(Bitmap b) {
        queue.add(b);
    }

    public Bitmap getFromQueueOrCreateNew() {
        Bitmap b;
        // A bitmap is taken only when at least two are queued, so one always stays behind; with
        // exactly one queued, a new bitmap is allocated instead.
        if (queue.size() > 1) {
            b = queue.remove();
        } else {
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return b;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void release() {
        // Recycles every queued bitmap but the last, the same one-left rule as
        // getFromQueueOrCreateNew.
        while (queue.size() > 1) {
            Bitmap b = queue.remove();
            b.recycle();
        }
    }
}
