/*
 * Drives drag and drop in the collage controller from messages whose what is 1 to 4. Codes 1 and 3
 * start a drag after a long press, from a collage slot or from a side bar picture, and record
 * longPressed and previousIndex. Codes 2 and 4 finish the drag at upPoint by swapping or replacing
 * slots, then reset the drop indicator and drag image and clear the shared drag state. downPoint
 * and upPoint must be set before the matching message is handled.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

class DragEventHandler implements Handler.Callback {

    private final DesignCollageController owner;

    DragEventHandler(DesignCollageController owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // long press on a slot of the collage
            case 1:
                // indexAt maps the press point to a slot index and may return -1. getChildAt then
                // gives null, which is why original >= 0 is tested before the view is touched.
                int original = owner.indexAt(owner.downPoint.x, owner.downPoint.y);
                final MaskImageView view = (MaskImageView) owner.collageLayout.getChildAt(original);
                // Only a slot that already carries a photo tag can be picked up.
                if (original >= 0 && view.getTag(owner.photoTagKey) != null) {
                    if (owner.startDrag(view, owner.downPoint.x, owner.downPoint.y) != null) {
                        owner.longPressed = true;
                        owner.previousIndex = original;
                        MobclickAgent.onEvent(owner.activity.getApplicationContext(), "400002");
                    }
                }
                break;
            // long press on a picture in the side bar
            case 3: {

                final View v = (View) msg.obj;
                if (v != null) {
                    if (owner.startDrag(v, owner.downPoint.x, owner.downPoint.y) != null) {
                        owner.longPressed = true;
                        // The side bar view's view_1 tag holds its index; case 4 reads it back as
                        // the source of the replacement.
                        owner.previousIndex = (Integer) v.getTag(R.id.view_1);
                        ViewParent pv = v.getParent();
                        // Stops the side bar's parent from intercepting the rest of this touch
                        // stream while the picture is dragged.
                        pv.requestDisallowInterceptTouchEvent(true);
                        MobclickAgent.onEvent(owner.activity.getApplicationContext(), "400002");
                    }
                }
                break;
            }
            // drop of a side bar picture
            case 4: {

                int index;
                // A replacement happens only after a long press recorded a source index; otherwise
                // index stays -1 and no slot changes.
                if (owner.longPressed && owner.previousIndex >= 0) {
                    index = owner.indexAt(owner.upPoint.x, owner.upPoint.y);
                    owner.replaceSlot(owner.previousIndex, index);
                } else {
                    index = -1;
                }
                owner.resetImage(owner.dropIndicator);
                // A picture that was dragged but dropped outside every slot animates out with type
                // 2. In every other case, including when no drag started, the drag image is reset
                // at once.
                if (owner.longPressed && owner.previousIndex >= 0 && index == -1) {
                    owner.animateOut(owner.dragImage, 2);
                } else {
                    owner.resetImage(owner.dragImage);
                }
                owner.longPressed = false;
                owner.previousIndex = -1;
                break;
            }
            // drop of a slot picture
            case 2: {

                int index = owner.indexAt(owner.upPoint.x, owner.upPoint.y);
                if (owner.longPressed) {
                    // A long-pressed slot swaps places with the slot under the finger. A plain
                    // drag instead opens the slot menu at the drop index.
                    owner.swapSlots(owner.previousIndex, index);
                } else if (owner.dragging) {
                    owner.showMenuAt(index);
                }
                owner.resetImage(owner.dropIndicator);
                // A drop outside all slots animates the drag image away with type 1 and shows the
                // hint, whether or not the drag came from a long press.
                if (index == -1) {
                    owner.animateOut(owner.dragImage, 1);
                    owner.showHint();
                } else {
                    owner.resetImage(owner.dragImage);
                }
                owner.longPressed = false;
                owner.dragging = false;
                owner.previousIndex = -1;
            }
            break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
