/*
 * Holds a color as hue in degrees with saturation and lightness from 0 to 1, and converts between
 * that form and packed RGB. rgbToHsl and readArgb write into a caller's existing object instead of
 * allocating one. toArgb rebuilds an opaque ARGB int through the hue-to-channel helper. lerp mixes
 * two colors field by field.
 */
package app.imaging;

public class HslColor {
    public HslColor(float hue, float saturation, float luminance) {
        this.hue = hue;
        this.saturation = saturation;
        this.lightness = luminance;
    }

    /**
     * Wraps hue once into 0..1, then picks a segment of the piecewise ramp at 1/6, 1/2 and 2/3.
     */
    private static double HueToRgb(double p, double q, double hue) {
        if (hue < 0.0)
            hue += 1.0;
        if (hue > 1.0)
            hue -= 1.0;

        if ((6.0 * hue) < 1.0) 
            return p + (q - p) * 6 * hue;
        
        if ((2.0 * hue) < 1.0)
            return q;
        
        if ((3.0 * hue) < 2.0) 
            return p + (0.6666666666666666 - hue) * (q - p) * 6.0;
        
        return p;
        
    }

    public static int toArgb(HslColor hsl) {
        byte r, g, b;
        // Saturation 0 is grey, whatever the hue; rgbToHsl writes saturation 0 for every grey.
        if (hsl.saturation == 0.0F) {
            // Lightness 1.0 gives 255, which becomes byte -1 and is read back as 255 by the mask
            // below.
            r = g = b = (byte) (hsl.lightness * 255.0F);
        } else {
            double h = hsl.hue / 360.0;
            double q = hsl.lightness < 0.5 ? hsl.lightness * (1.0F + hsl.saturation) : (hsl.lightness + hsl.saturation) - (hsl.lightness * hsl.saturation);
            double p = 2.0F * hsl.lightness - q;
            // Red and blue sample the ramp one third of the circle either side of the hue; green
            // samples the hue itself.
            r = (byte) (HueToRgb(p, q, h + 0.3333333333333333) * 255.0);
            g = (byte) (HueToRgb(p, q, h) * 255.0);
            b = (byte) (HueToRgb(p, q, h - 0.3333333333333333) * 255.0);
        }
        // The top byte is alpha, fixed at 0xff. Each channel byte is read unsigned.
        return (((((0xff << 8) + (r & 0xff)) << 8) + (g & 0xff)) << 8) + (b & 0xff);
    }

    private static float HueToRgb(float p, float q, float hue) {
        if (hue < 0.0F)
            hue = hue + 1.0F;
        if (hue > 1.0F)
            hue = hue - 1.0F;

        if((6.0F * hue) < 1.0F)
            return p + (q - p) * 6.0F * hue;
       
        if ((2.0F * hue) < 1.0F)          
            return q;
        
        if ((3.0F * hue) < 2.0F)
            return p + (0.6666667F - hue) * (q - p) * 6.0F;
        
        return p;
    }

    /**
     * Hue is interpolated linearly, not around the circle: from 350 to 10 at amount 0.5, the
     * result is 180. An amount of 0 returns this color's values, and 1 returns end's.
     */
    public HslColor lerp(HslColor end, float amount) {
        return new HslColor(this.hue + ((end.hue - this.hue) * amount), this.saturation + ((end.saturation - this.saturation) * amount), this.lightness + ((end.lightness - this.lightness) * amount));
    }

    public static void readArgb(int color, HslColor hsl) {
        // The alpha byte is ignored.
        rgbToHsl((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, hsl);
    }

    public static void rgbToHsl(int r, int g, int b, HslColor hsl) {
        double rd = r / 255.0;
        double gd = g / 255.0;
        double bd = b / 255.0;
        double min = Math.min(Math.min(rd, gd), bd); 
        double max = Math.max(Math.max(rd, gd), bd);
        double h, s, l, delta;

        delta = max - min;
        l = (float) (max + min) / 2.0F;

        if (delta == 0.0) {
            h = 0.0F;
            s = 0.0F;
        } else {
            s = (l < 0.5) ? delta / (max + min) : delta / (2.0 - max - min);

            // Each delta is the channel's distance from max, in sixths of the circle, plus one
            // half. For pure red (255, 0, 0), deltaR is 0.5 and deltaG and deltaB are each about
            // 0.667, so h = 0 and hue 0. For pure green, h = 0.667 + 0.333 - 0.667 = 0.333, which
            // gives 120 degrees.
            double deltaR = ((max - rd) / 6.0 + delta / 2.0) / delta;
            double deltaG = ((max - gd) / 6.0 + delta / 2.0) / delta;
            double deltaB = ((max - bd) / 6.0 + delta / 2.0) / delta;

            if (rd == max) {
                h = deltaB - deltaG;
            } else if (gd == max) {
                h = deltaR + 0.3333333333333333 - deltaB;
            } else {
                h = 0.6666666666666666 + deltaG - deltaR;
            }

            if (h < 0.0) {
                h = h + 1.0;
            }
            if (h > 1.0) { 
                h = h - 1.0;
            }
            h *= 360.0;
        }
        hsl.lightness = (float)l;
        // The int cast truncates hue to whole degrees; 120.7 is stored as 120.
        hsl.hue = (int)h;
        hsl.saturation = (float)s;
    }
    
    public float hue;
    public float saturation;
    public float lightness;
}
