/*
 * Frame with no buffer, bounds, planes or task; all base arguments are null.
 */
package media.frame;

public final class EmptyFrame extends FrameBase {

    protected EmptyFrame() {
        super(null, null, null, null);
    }

}
