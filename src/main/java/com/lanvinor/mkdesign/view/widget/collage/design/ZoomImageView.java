/*
 * Image view that draws its bitmap through its own matrix and lets the user pan it with one finger
 * and scale it with two. setMyImageBitmap plays a grow-in animation and starts the image at double
 * size. onTouchEvent builds each candidate transform in tempMatrix from savedMatrix, the matrix as
 * it was when the gesture began. The candidate is copied to matrix only if isOutOfBounds accepts
 * it, and renderToBitmap draws the same transform into a screen-sized bitmap.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
    /**
     * Must be set through setMyImageBitmap before any move or render, since isOutOfBounds and
     * renderToBitmap read its size.
     */
    Bitmap bitmap;
    float downX = 0;
    float downY = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger distance when the second pointer went down. The zoom factor is the current distance
     * divided by it, so 200 px growing to 300 px gives 1.5.
     */
    float oldSpacing = 1f;
    float oldRotation = 0;
    /**
     * onDraw uses matrix. A rejected move changes only tempMatrix, so the image stays at its last
     * accepted transform.
     */
    Matrix matrix = new Matrix();
    Matrix tempMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * Holds one of the MODE_ constants. ACTION_DOWN starts a drag, a second pointer switches to
     * zoom, and any pointer lifting ends both.
     */
    int mode = 0;
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    boolean outOfBounds = false;
    /**
     * Screen size in pixels from the activity's display, used for the bounds test and as the
     * snapshot size.
     */
    int screenWidth, screenHeight;

    public ZoomImageView(Activity activity) {
        super(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        matrix = new Matrix();
    }

    public void setMyImageBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        // Scales the view from half to full size around its centre over 500 ms. This animates the
        // view itself, separately from the drawing matrix.
        ScaleAnimation anim = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        startAnimation(anim);

        matrix.setScale(2f, 2f);
        // For example, an 800x600 bitmap is drawn at 1600x1200 with its corner at (-400, -75),
        // using integer division of the sizes.
        matrix.postTranslate(-bmp.getWidth() / 2, -bmp.getHeight() / 8);
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        if (this.bitmap != null) {
            canvas.save();
            canvas.drawBitmap(this.bitmap, matrix, null);
            canvas.restore();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                downX = event.getX();
                downY = event.getY();
                // Saving the matrix here lets each move apply the total offset from the down point
                // rather than a per-event delta.
                savedMatrix.set(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of two ends the gesture, so moving the remaining finger
                // does nothing until a new ACTION_DOWN.
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ZOOM) {
                    tempMatrix.set(savedMatrix);
                    float rotation = getFingerRotation(event) - oldRotation;
                    float newDist = getFingerSpacing(event);
                    float scale = newDist / oldSpacing;
                    // Scales about the midpoint fixed at the second pointer down, relative to
                    // savedMatrix, so repeated moves do not compound.
                    tempMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    outOfBounds = isOutOfBounds();
                    if (!outOfBounds) {
                        matrix.set(tempMatrix);
                        invalidate();
                    }
                } else if (mode == MODE_DRAG) {
                    tempMatrix.set(savedMatrix);
                    tempMatrix.postTranslate(event.getX() - downX, event.getY()
                            - downY);
                    outOfBounds = isOutOfBounds();
                    if (outOfBounds == false) {
                        matrix.set(tempMatrix);
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN: // 双指或多指触摸屏幕
                mode = MODE_ZOOM; // 标记为多指操作模式
                oldSpacing = getFingerSpacing(event);
                oldRotation = getFingerRotation(event);
                // Zoom starts from the current matrix, so it continues from wherever a preceding
                // drag left the image.
                savedMatrix.set(matrix);
                midPoint(midPoint, event);
                break;
            default:
                break;
        }

        // Always true, so this view keeps receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    /**
     * Rejects a transform that makes the image's top edge too short or too long on screen, or that
     * moves the whole image into an outer third of the screen. The four corners come from applying
     * the affine values of tempMatrix to (0,0), (w,0), (0,h) and (w,h).
     */
    private boolean isOutOfBounds() {
        boolean result = false;
        float[] f = new float[9];
        tempMatrix.getValues(f);
        // 根据表示当前变换的矩阵获取图片四个顶点的坐标
        float x1 = f[0] * 0 + f[1] * 0 + f[2];
        float y1 = f[3] * 0 + f[4] * 0 + f[5];
        float x2 = f[0] * bitmap.getWidth() + f[1] * 0 + f[2];
        float y2 = f[3] * bitmap.getWidth() + f[4] * 0 + f[5];
        float x3 = f[0] * 0 + f[1] * bitmap.getHeight() + f[2];
        float y3 = f[3] * 0 + f[4] * bitmap.getHeight() + f[5];
        float x4 = f[0] * bitmap.getWidth() + f[1] * bitmap.getHeight() + f[2];
        float y4 = f[3] * bitmap.getWidth() + f[4] * bitmap.getHeight() + f[5];

        // Length of the transformed top edge. On a 1080 px wide screen it must lie between 360 and
        // 3240 px.
        double p = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        if (p < screenWidth / 3 || p > screenWidth * 3) {
            result = true;
        }

        // All four corners lying on the same outer side fails. For example, on a 1080 px wide
        // screen, every x below 360 or every x above 720 is rejected.
        if ((x1 < screenWidth / 3 && x2 < screenWidth / 3 && x3 < screenWidth / 3 && x4 < screenWidth / 3)
                || (x1 > screenWidth * 2 / 3 && x2 > screenWidth * 2 / 3 && x3 > screenWidth * 2 / 3 && x4 > screenWidth * 2 / 3) ||
                (y1 < screenHeight / 3 && y2 < screenHeight / 3 && y3 < screenHeight / 3 && y4 < screenHeight / 3)
                || (y1 > screenHeight * 2 / 3 && y2 > screenHeight * 2 / 3 && y3 > screenHeight * 2 / 3 && y4 > screenHeight * 2 / 3)) {
            result = true;
        }
        return result;
    }

    // 计算两点之间的距离
    private float getFingerSpacing(MotionEvent event) {
        // Reads pointers 0 and 1 only. Zoom mode starts with a second pointer and ends when any
        // pointer lifts, so both exist whenever this runs.
        float x = event.getX(0) - event.getX(1); // 两点的x轴距离
        float y = event.getY(0) - event.getY(1); // 两点的y轴距离
        return (float) Math.sqrt(x * x + y * y);
    }

    // 计算两点的中点坐标
    private void midPoint(PointF point, MotionEvent event) {
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        point.set(midX, midY);
    }

    // 计算两个手指间的旋转角度
    private float getFingerRotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 gives the angle, in radians, of the line from pointer 1 to pointer 0. Converted to
        // degrees, dx 10 and dy 10 give 45.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public Bitmap renderToBitmap() {
        // Uses only the matrix, so the view's own place on screen is not applied and parts drawn
        // outside the screen size are cut off.
        Bitmap snapshot = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        canvas.drawBitmap(this.bitmap, matrix, null);
        canvas.save();
        canvas.restore();

        return snapshot;
    }
}
