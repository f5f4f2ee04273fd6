package app.protocol;

/**
 * The length is a long, so values above Integer.MAX_VALUE can be reported.
 */
public interface HasContentLength {

    /**
     * Returns the content length.
     *
     * @return  contentLength the content length
     */
    long getContentLength();

} // interface HasContentLength
