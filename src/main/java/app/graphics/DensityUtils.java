package app.graphics;

import android.content.Context;

public class DensityUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dpToPx(Context context, float dp) {
        return dpToPxScale(dp, context.getResources().getDisplayMetrics().density);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dpToPxScale(float dp, float scale) {
        // The 0.5 offset rounds once the caller casts to int, e.g. 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, which casts to 5.
        return (dp * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float pxToDp(Context context, float px) {
        return pxToDpScale(px, context.getResources().getDisplayMetrics().density);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float pxToDpScale(float px, float scale) {
        // Adds the same 0.5 offset for rounding on a later int cast.
        return (px / scale + 0.5f);
    }

    /**
     * px转为sp格式 (按屏幕密度换算)
     * 
     * @param context
     * @param pxValue
     */
    public static float pxToSp(Context context, float pxValue) {
        // Uses density rather than scaledDensity, so the user's font scale is not applied.
        float scale = context.getResources().getDisplayMetrics().density;
        return pxToSpScale(pxValue, scale);
    }

    /**
     * px转为sp格式
     * 
     * @param scale
     */
    public static float pxToSpScale(float pxValue, float scale) {
        return (pxValue / scale + 0.5f);
    }
}
