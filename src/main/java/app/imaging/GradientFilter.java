/*
 * Replaces every pixel of the buffer with a colour from a table, picked by the pixel's distance
 * along the gradient direction; the original colours are not used. The table comes from tableCache
 * and is kept in colorTable until a different size is needed or clearTable is called.
 */
package app.imaging;

public class GradientFilter implements ImageFilter {
    private ColorTable colorTable = null;
    
    /**
     * Forces the next apply to fetch its table from tableCache again, for example after tableCache
     * was replaced.
     */
    public void clearTable() {
        this.colorTable = null;
    }

    /**
     * angle in degree
     */
    public float angle = 0.0F;

    /**
     * Defaults to black to white.
     */
    public ColorTableCache tableCache = new ColorTableCache();

    @Override
    public PixelBuffer apply(PixelBuffer image) {
        int width = image.width();
        int height = image.height();
        // 0.0174532925 is pi/180, so the angle in degrees becomes radians; 90 degrees gives about
        // 1.5708.
        double radians = angle * 0.0174532925;
        float cosAngle = (float) Math.cos(radians);
        float sinAngle = (float) Math.sin(radians);
        // the table must cover the longest projection onto the gradient direction
        float projection = width * cosAngle + height * sinAngle;
        float projX = cosAngle * projection;
        float projY = projection * sinAngle;
        // The table length is the magnitude of the far corner's projection onto the gradient
        // direction. At angle 0 with a 100x50 image this is 100.
        int size = (int) Math.sqrt(projY * projY + projX * projX);
        // The table is never shorter than the image's width or height.
        size = Math.max(size, width);
        size = Math.max(size, height);
        // The cached table is reused only while the required size is unchanged; any other size
        // fetches a new table from tableCache.
        if (this.colorTable == null || size != this.colorTable.size) {
            this.colorTable = tableCache.get(size);
        }
        int r, g, b;
        int[] colorTableR = this.colorTable.red;
        int[] colorTableG = this.colorTable.green;
        int[] colorTableB = this.colorTable.blue;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float pixelProjection = x * cosAngle + y * sinAngle;
                float pixelX = cosAngle * pixelProjection;
                float pixelY = pixelProjection * sinAngle;
                // The index uses the same projection formula as the table size, applied to this
                // pixel.
                int idx = (int) Math.sqrt(pixelY * pixelY + pixelX * pixelX);
                r = colorTableR[idx];
                g = colorTableG[idx];
                b = colorTableB[idx];
                image.setPixel(x, y, r, g, b);
            }
        }
        return image;
    }
}
