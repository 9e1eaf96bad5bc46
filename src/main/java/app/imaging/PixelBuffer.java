/*
 * Holds an image as packed ARGB ints so filters can work pixel by pixel, and converts it to and
 * from Android bitmaps. Each channel accessor shifts and masks out one 8-bit value, and setPixel
 * packs three channels into an opaque pixel. copy gives an independent array, so a filter can read
 * the source while it writes the result.
 */
package app.imaging;

import android.graphics.Bitmap;

import java.util.Arrays;

/**
 * ARGB pixels of an image, row by row: the pixel at x, y is pixels[y * width + x].
 */
public class PixelBuffer {

    /**
     * The array constructor stores the given array itself, so the caller and this buffer share the
     * same pixels.
     */
    public int[] pixels;
    private int width;
    private int height;

    public PixelBuffer(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public PixelBuffer(Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int red(int x, int y) {
        // Rows are not checked on their own: with width 4, red(4, 0) reads the pixel at (0, 1),
        // and only an index past the array's end throws.
        return (pixels[y * width + x] >> 16) & 0xFF;
    }

    public int green(int x, int y) {
        return (pixels[y * width + x] >> 8) & 0xFF;
    }

    public int blue(int x, int y) {
        return pixels[y * width + x] & 0xFF;
    }

    /**
     * Writes an opaque pixel. Each channel keeps its low 8 bits, so a (byte) cast of 200 (-56)
     * still gives 200.
     */
    public void setPixel(int x, int y, int r, int g, int b) {
        pixels[y * width + x] = 0xFF000000 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    public PixelBuffer copy() {
        return new PixelBuffer(width, height, pixels.clone());
    }

    public void fill(int argb) {
        Arrays.fill(pixels, argb);
    }

    public Bitmap toBitmap() {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
