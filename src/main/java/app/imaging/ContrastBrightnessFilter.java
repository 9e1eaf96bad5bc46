/*
 * Builds a grey-mapped copy of an image. Each pixel is reduced to a luminance value, shifted by
 * brightness, stretched around 128 by contrast and clamped, then used as an index into the red,
 * green and blue arrays of a 256-entry color table from the cache. The source buffer is left as it
 * is, and every output pixel is fully opaque.
 */
package app.imaging;

public class ContrastBrightnessFilter implements ImageFilter {
    public float contrast;
    public float brightness;

    /**
     * This constructor leaves contrast and brightness at Java's default of 0.
     */
    public ContrastBrightnessFilter() {
        this.tableCache = new ColorTableCache();
    }

    public ContrastBrightnessFilter(ColorTableCache tableCache) {
        this.tableCache = tableCache;
        this.contrast = 0.0F;
        this.brightness = 0.0F;
    }

    @Override
    public PixelBuffer apply(PixelBuffer source) {
        // grey always stays within 0..255 before the lookup: with no adjustment, the maximum is
        // 255 * 32768 >> 15 = 255, and both adjustments clamp. Each table array must therefore
        // hold at least 256 entries.
        ColorTable table = this.tableCache.get(256);
        int[] colorTableR = table.red;
        int[] colorTableG = table.green;
        int[] colorTableB = table.blue;
        PixelBuffer buffer = source.copy();
        buffer.fill(-1);
        // For example, brightness 0.2 gives offset 51, added to every grey value.
        int offset = (int) (brightness * 255.0F);
        float contrastPow = 1.0F + contrast;
        // With contrast 0, the factor is 32768 + 1 = 32769, which the check below treats as no
        // contrast change. With contrast 0.5: 1.5² * 32768 = 73728, plus 1 gives 73729; grey 200
        // then becomes 128 + (72 * 73729 >> 15) = 290, clamped to 255.
        int contrastFactor = (int) (contrastPow * contrastPow * 32768.0F);
        ++contrastFactor;
        int r, g, b, grey;
        int pixelCount = source.pixels.length;
        for (int i = 0; i < pixelCount; i++) {
            // weighted luminance in 15-bit fixed point
            grey = ((source.pixels[i] & 0xFF0000) >>> 16) * 6966 + ((source.pixels[i] & 0xFF00) >>> 8) * 23436
                    + (source.pixels[i] & 0xFF) * 2366 >> 15;

            if (offset != 0) {
                grey += offset;
                if (grey > 255) {
                    grey = 255;
                } else if (grey < 0) {
                    grey = 0;
                }
            }
            if (contrastFactor != 32769) {
                grey -= 128;
                grey = 128 + ((grey * contrastFactor) >> 15);
                if (grey > 255) {
                    grey = 255;
                } else if (grey < 0) {
                    grey = 0;
                }
            }
            r = colorTableR[grey];
            g = colorTableG[grey];
            b = colorTableB[grey];

            buffer.pixels[i] = (r << 16) + (g << 8) + b + (0xff << 24);
        }
        return buffer;
    }

    public ColorTableCache tableCache;
}
