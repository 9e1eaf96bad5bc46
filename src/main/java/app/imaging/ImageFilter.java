/*
 * One image transformation; callers go on with the returned buffer, which may be the same object
 * they passed in.
 */
package app.imaging;

/**
 * A filter turns a pixel buffer into a filtered one; it may write into the buffer it is given.
 */
public interface ImageFilter {

    PixelBuffer apply(PixelBuffer buffer);
}
