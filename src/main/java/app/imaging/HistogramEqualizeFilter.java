/*
 * Equalizes an image's luminance histogram in place and returns the same buffer. A first pass
 * stores each pixel's grey value and counts them. The counts become a cumulative distribution
 * scaled to 0..256, blended with the identity ramp by strength. A second pass scales each pixel's
 * red, green and blue by the ratio of its new grey to its old one. Both passes walk columns in the
 * same x-then-y order, so pos indexes the same pixel each time.
 */
package app.imaging;

public class HistogramEqualizeFilter implements ImageFilter {
    public float strength = 1.0F;

    @Override
    public PixelBuffer apply(PixelBuffer buffer) {
        int[] histogram = new int[256];
        int[] grey = new int[buffer.height() * buffer.width()];
        // Strength 1 gives max 255 and full equalization; strength 0 gives max 0, and the mapping
        // reduces to (255 * i) >> 8.
        int max = (int) (strength * 255.0F);
        int r, g, b;
        int pos = 0;
        for (int x = 0; x < buffer.width(); x++) {
            for (int y = 0; y < buffer.height(); y++) {
                grey[pos] = (6966) * buffer.red(x, y)
                          + (23436) * buffer.green(x, y)
                          + (2366) * buffer.blue(x, y) >> 15;
                histogram[grey[pos]]++;
                pos++;
            }
        }
        for (int i = 1; i < 256; i++) {
            histogram[i] = histogram[i] + histogram[i - 1];
        }
        for (int i = 0; i < 256; i++) {
            // Normalizes the cumulative count to 0..256; for 100 pixels with 50 at or below grey
            // i, this gives 128, and with max 255 the final entry is 127. A buffer with no pixels
            // makes this divide by zero.
            histogram[i] = (histogram[i] << 8) / (buffer.height() * buffer.width());
            histogram[i] = (histogram[i] * max >> 8) + ((255 - max) * i >> 8);
        }
        pos = 0;
        for (int i = 0; i < buffer.width(); i++) {
            for (int j = 0; j < buffer.height(); j++) {
                r = buffer.red(i, j);
                g = buffer.green(i, j);
                b = buffer.blue(i, j);
                // Pure black pixels keep their color, which also keeps grey from being used as a
                // divisor when it is 0.
                if (grey[pos] != 0) {
                    int fixed = histogram[grey[pos]];
                    // For example, r = 100 with grey 80 mapped to 120 gives 150; the ratio keeps
                    // the hue while the channels are clamped to 255.
                    int r1 = r * fixed / grey[pos];
                    int g1 = g * fixed / grey[pos];
                    int b1 = (fixed * b) / grey[pos];
                    if (r1 > 255) {
                        r = 255;
                    } else if (r1 < 0) {
                        r = 0;
                    } else {
                        r = r1;
                    }
                    if (g1 > 255) {
                        g = 255;
                    } else if (g1 < 0) {
                        g = 0;
                    } else {
                        g = g1;
                    }
                    if (b1 > 255) {
                        b = 255;
                    } else if (b1 < 0) {
                        b = 0;
                    } else {
                        b = b1;
                    }
                }
                buffer.setPixel(i, j, r, g, b);
                pos++;
            }
        }
        return buffer;
    }
}
