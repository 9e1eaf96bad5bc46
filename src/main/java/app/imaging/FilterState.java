/*
 * Keeps the picked filter type in a singleton and turns it into an image filter on demand.
 * applyFilter asks createFilter for a new filter chain on each call, wraps the bitmap in a
 * PixelBuffer and returns a new Bitmap. Types map to a tone filter (ContrastBrightnessFilter with
 * a colour table), histogram equalization, or a gradient laid over the photo through BlendFilter.
 */
package app.imaging;

import android.graphics.Bitmap;

/**
 * Holds the filter picked in the design screen's filter list and applies it to photos. 0 is no
 * filter; 1..17 follow the thumbnails after the first (DesignActivity.fillImageResIds).
 */
public class FilterState {

    /**
     * Created on first use under the class lock.
     */
    private static FilterState instance;

    private int filterType;

    public static synchronized FilterState getInstance() {
        if (instance == null) {
            instance = new FilterState();
        }
        return instance;
    }

    public static FilterState getFilterState() {
        return getInstance();
    }

    public void setFilter(int filterType) {
        this.filterType = filterType;
    }

    /**
     * 0 resets the filter.
     */
    public void setState(int state) {
        setFilter(state);
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * @return a new filtered bitmap, or null with no filter or when filtering fails; the input is
     *         left as it is
     */
    public Bitmap applyFilter(Bitmap bitmap) {
        // A new filter on every call, so no colour tables are kept between photos.
        ImageFilter filter = createFilter(filterType);
        if (filter == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        try {
            return filter.apply(new PixelBuffer(bitmap)).toBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 0, negatives and unknown types give null, which applyFilter treats as no filter.
     */
    static ImageFilter createFilter(int type) {
        switch (type) {
            case 1:
                return toned(0f, 0f, 0xFF000000, 0xFFFFFFFF);
            case 2:
                return new HistogramEqualizeFilter();
            case 3:
                return toned(0f, 0f, 0xFF1A0F00, 0xFF9C6B30, 0xFFFFF1D6);
            case 4:
                return toned(0.5f, 0f, 0xFF000000, 0xFFFFFFFF);
            case 5:
                return toned(-0.2f, 0.15f, 0xFF000000, 0xFFFFFFFF);
            case 6:
                return toned(0f, 0f, 0xFF00142E, 0xFF3A7BBF, 0xFFE6F4FF);
            case 7:
                return toned(0f, 0f, 0xFF2E0A00, 0xFFD9822B, 0xFFFFF0C8);
            case 8:
                return toned(0f, 0f, 0xFF2D0B4F, 0xFFF9E04B);
            case 9:
                return toned(0f, 0f, 0xFF0B2A6F, 0xFFFF9A3C);
            case 10:
                return toned(0f, 0f, 0xFF002411, 0xFF4FB26B, 0xFFEFFFE8);
            case 11:
                return toned(0f, 0f, 0xFF3B0A24, 0xFFE86FA6, 0xFFFFF0F6);
            case 12:
                HistogramEqualizeFilter equalize = new HistogramEqualizeFilter();
                // The same filter as type 2, with strength set to 0.5.
                equalize.strength = 0.5f;
                return equalize;
            case 13:
                return toned(-0.1f, 0.05f, 0xFF2B1B0E, 0xFFC8A165, 0xFFF4E7C8);
            case 14:
                return toned(0f, 0f, 0xFF000000, 0xFFD01F1F, 0xFFFFE0E0);
            case 15:
                return toned(0f, 0f, 0xFF1F1400, 0xFFC9A227, 0xFFFFF8DC);
            case 16:
                return gradientOver(45f, 0.35f, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF);
            case 17:
                return gradientOver(90f, 0.3f, 0xFFFF8C00, 0xFFFF3C6E, 0xFF5A1E96);
            default:
                return null;
        }
    }

    /**
     * Grey levels, after brightness and contrast, mapped through the given colour stops.
     */
    private static ImageFilter toned(float contrast, float brightness, int... stops) {
        // Each filter gets its own ColorTableCache built from its stops.
        ContrastBrightnessFilter filter = new ContrastBrightnessFilter(new ColorTableCache(stops));
        filter.contrast = contrast;
        filter.brightness = brightness;
        return filter;
    }

    /**
     * A linear gradient at the given angle laid over the photo with the given opacity.
     */
    private static ImageFilter gradientOver(float angle, float amount, int... stops) {
        GradientFilter gradient = new GradientFilter();
        gradient.angle = angle;
        gradient.tableCache = new ColorTableCache(stops);
        // The gradient is drawn on a copy inside BlendFilter and mixed over the photo.
        return new BlendFilter(gradient, amount);
    }

    /**
     * Runs another filter on a copy of the buffer and mixes that result over the original at a
     * fixed opacity, writing into the buffer it was given.
     */
    static class BlendFilter implements ImageFilter {

        final ImageFilter over;
        final float amount;

        BlendFilter(ImageFilter over, float amount) {
            this.over = over;
            this.amount = amount;
        }

        @Override
        public PixelBuffer apply(PixelBuffer buffer) {
            // The copy is needed because the inner filter may overwrite every pixel
            // (GradientFilter does), which would leave nothing to blend with.
            PixelBuffer top = over.apply(buffer.copy());
            for (int y = 0; y < buffer.height(); y++) {
                for (int x = 0; x < buffer.width(); x++) {
                    buffer.setPixel(x, y, mix(buffer.red(x, y), top.red(x, y)),
                            mix(buffer.green(x, y), top.green(x, y)), mix(buffer.blue(x, y), top.blue(x, y)));
                }
            }
            return buffer;
        }

        private int mix(int base, int layer) {
            // Linear mix per channel: with amount 0.35, base 100 and layer 200 give 100 + 100 *
            // 0.35 = 135.
            return Math.round(base + (layer - base) * amount);
        }
    }
}
