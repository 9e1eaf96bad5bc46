/*
 * Static helpers for freight cost, price text and proportional size scaling.
 */
package app.base;

import com.lanvinor.mkdesign.http.model.Logistics;

import java.text.DecimalFormat;

public class PriceUtils {
    /**
     * 计算运费
     */
    public static float calculateFreight(float weight, Logistics logistics) {
        // Null logistics gives 0. Weight above First is charged in ContinueEach steps rounded up:
        // First 1, ContinueEach 0.5 and weight 2.2 give 3 steps. With ContinuePrice 2, FirstPrice
        // 10, OpExp 1 and Rate 1 the result is (6+11)*1=17.
        float freight = 0;
        if (logistics != null) {
            float contWeight = 0;
            if (weight > logistics.First && logistics.ContinueEach != 0) {
                float each = weight - logistics.First;
                contWeight = (int) Math.ceil(each / logistics.ContinueEach);
                contWeight *= logistics.ContinuePrice;
            }
            freight = (contWeight + (logistics.FirstPrice + logistics.OpExp)) * (logistics.Rate);
        }
        return freight;
    }

    /**
     * 转换价格为字符串
     */
    public static String formatPrice(float price) {
        // Exact zero prints as 0; anything else gets two decimals, such as 3.50.
        if (price == .0f) {
            return "0";
        } else {
            return new DecimalFormat("0.00").format(price);
        }
    }

    /**
     * Keeps an 800 by 298 ratio: width 400 gives 149.
     */
    public static int scaleHeight(int width) {
        final int h = 298;
        final int w = 800;
        return (int) (width * h / (float) w);
    }

    public static int scaleWidth(int height) {
        final int h = 640;
        final int w = 640;
        return (int) (height * h / (float) w);
    }

    /**
     * Integer maths: scaleValue(50, 100, 320) is 160, and s of 0 throws.
     */
    public static int scaleValue(int value, int s, int d) {
        return d * value / s;
    }
}
