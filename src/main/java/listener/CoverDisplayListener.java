/*
 * Keeps every URL whose image has loaded in one set, shared by all instances for the life of the
 * process, and fades the view in only when a URL enters that set for the first time.
 */
package listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades a cover image in the first time its URL is shown; later displays appear at once.
 */
public class CoverDisplayListener extends SimpleImageLoadingListener {

    /**
     * add returns true only for a URL not seen before, which is the test for the fade; entries are
     * never removed.
     */
    private static final Set<String> shownUris = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && view != null && shownUris.add(imageUri)) {
            FadeInBitmapDisplayer.animate(view, 500);
        }
    }
}
