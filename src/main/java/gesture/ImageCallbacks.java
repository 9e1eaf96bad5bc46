/*
 * Tracks one gesture at a time through the down position, the down time and the tap flag. A down
 * arms the flag; moving past the touch slop, a second finger or a cancel disarms it. An up with
 * the flag still armed and before the long-press timeout fires the callback. Every up clears the
 * flag.
 */
package gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that reports a tap (down and up close together, without a second finger) to its
 * callback. It never consumes the event, so the view keeps its own touch handling.
 */
public class ImageCallbacks implements View.OnTouchListener {

    private ImageLoadCallback callback;
    private float downX, downY;
    private long downTime;
    private boolean tap;

    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The slop comes from the view's context, so the threshold scales with screen density.
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        // Masking strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN and
        // is matched.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                tap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    tap = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                tap = false;
                break;
            case MotionEvent.ACTION_UP:
                // Both times come from the events' own clock; e.g. with a 500 ms long-press
                // timeout, a release after 300 ms fires the callback and one after 600 ms does
                // not.
                if (tap && event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()
                        && callback != null) {
                    callback.onImageReady();
                }
                tap = false;
                break;
        }
        return false;
    }

    /**
     * Called on a tap.
     */
    public interface ImageLoadCallback {
        void onImageReady();
    }
}
