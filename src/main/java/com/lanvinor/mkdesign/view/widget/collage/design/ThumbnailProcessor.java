/*
 * UIL processor that shrinks a decoded picture to the display size of the collage slot it goes
 * into. The slot index is read from the target view's view_1 tag and looked up in stylePics.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.StylePic;

class ThumbnailProcessor implements BitmapProcessor {
    final DesignCollageController owner;
    /** Stock UIL passes a processor no target, so each display call gives its own. */
    final ImageAware imageAware;


    ThumbnailProcessor(DesignCollageController owner, ImageAware imageAware) {
        this.owner = owner;
        this.imageAware = imageAware;
    }


    @Override
    public Bitmap process(Bitmap bitmap) {
        if (imageAware != null && bitmap != null && !bitmap.isRecycled()) {
            // The wrapped view must carry an Integer view_1 tag; a missing tag throws on unboxing.
            int slotIndex = (Integer) imageAware.getWrappedView().getTag(R.id.view_1);
            if (owner.stylePics.size() > slotIndex) {
                StylePic pic = owner.stylePics.get(slotIndex);
                // A slot with zero width or height, or an index beyond stylePics, leaves the
                // bitmap as decoded.
                if (pic.W != 0 && pic.H != 0) {
                    // Slot size divided by displayScale gives the target pixels; for example, W
                    // 600 and H 400 with displayScale 2 give 300x200.
                    int x = Math.round(pic.W / owner.displayScale);
                    int y = Math.round(pic.H / owner.displayScale);

                    // Only a bitmap larger in some direction is cut. extractThumbnail scales and
                    // center-crops it to exactly x by y, and a smaller one is kept as is.
                    if (bitmap.getWidth() > x || bitmap.getHeight() > y) {
                        Bitmap b = ThumbnailUtils.extractThumbnail(bitmap, x, y);
                        if (b != null) {
                            bitmap = b;
                        }
                    }
                }
            }
        } else {
            // A missing target, missing bitmap or recycled bitmap yields null.
            bitmap = null;
        }
        return bitmap;
    }


}
