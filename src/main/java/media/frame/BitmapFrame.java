/*
 * Represents an image kept as four bytes per pixel in one ByteBuffer with a single Plane. The
 * nested factory sets the row stride to width × 4 and allocates stride × height bytes. It wraps
 * that buffer in a Plane and pairs it with a SingleArgTask over the same buffer, handing both to
 * FrameBase.
 */
package media.frame;

import android.graphics.Rect;

import java.nio.ByteBuffer;

import dispatch.SingleArgTask;
import k1.n_2;

public final class BitmapFrame extends FrameBase implements FrameBuilder<BitmapFrame> {

    public static final BitmapFrameFactory factory = new BitmapFrameFactory();

    public final Plane plane;
    public final int width, height;

    public BitmapFrame(
            ByteBuffer buffer,
            Plane plane,
            int width,
            int height,
            Rect bounds,
            SingleArgTask task
    ) {
        super(buffer, bounds, new Plane[]{plane}, task);
        this.plane = plane;
        this.width = width;
        this.height = height;
    }

    @Override
    public int computeIndex(int col, int row, int rowPos, int rowStride) {
        // With four bytes per pixel, row 2, rowPos 3 and stride 40 give 80 + 12 = 92; col is
        // ignored.
        return row * rowStride + (rowPos << 2); // Get array index
    }

    public static final class BitmapFrameFactory {

        public final Frame create(
                final int width,
                final int height,
                final Rect bounds
        ) {
            final int stride = width << 2;
            final ByteBuffer pixels = BufferAllocator.allocate(n_2.c(new PlaneSize(stride * height)))[0];
            return new BitmapFrame(
                    pixels,
                    new Plane(stride, pixels),
                    width,
                    height,
                    bounds,
                    new SingleArgTask(pixels, 5)
            );
        }

    }

}
