/*
 * Closeable image contract exposing bounds, planes and a library-only mapping from pixel position
 * and row stride to a buffer index.
 */
package media.frame;

import android.graphics.Rect;

import androidx.annotation.RestrictTo;

import java.io.Closeable;

public interface Frame extends Closeable {
    Rect getBounds();

    Plane[] getPlanes();

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    int computeIndex(int col, int row, int i, int rowStride);

}
