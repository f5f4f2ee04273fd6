/*
 * Frame backed by one ByteBuffer and one Plane, with the given runnable handed to FrameBase;
 * Options has no members.
 */
package media.frame;

import app.dispatch2.SingleArgRunnable;

import android.graphics.Rect;

import java.nio.ByteBuffer;

public final class SingleBufferFrame extends FrameBase {
    public final Plane plane;

    public SingleBufferFrame(
            ByteBuffer buffer,
            Plane plane,
            Rect bounds,
            SingleArgRunnable onClose
    ) {
        super(buffer, bounds, new Plane[]{plane}, onClose);
        this.plane = plane;
    }

    public static final class Options {
    }

    @Override
    public int computeIndex(int col, int row, int rowPos, int rowStride) {
        int rowOffset = row * rowStride;
        // Three bytes per pixel: row 1, rowPos 4 and stride 30 give 30 + 12 = 42.
        return rowOffset + rowPos * 3;
    }

}
