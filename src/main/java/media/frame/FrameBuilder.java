/*
 * Self-typed marker over Frame that adds no methods; implementers name themselves as BUFFER.
 */
package media.frame;

public interface FrameBuilder<BUFFER extends FrameBuilder<BUFFER>> extends Frame {
}
