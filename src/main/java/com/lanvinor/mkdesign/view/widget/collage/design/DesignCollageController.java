/*
 * Lays out a set of masked photo slots from a list of StylePic geometries, fills them with photos,
 * and handles dragging, pinching, shuffling, swapping and replacing photos among them. setup must
 * run first to hand over the collage layout, the floating container and the scale. setStyles then
 * rebuilds one MaskImageView per StylePic, so child i of collageLayout, stylePics entry i and key
 * i of pathOverrides all refer to the same slot. Each slot keeps its PhotoInfo as a view tag, and
 * photos shown in slots are loaded through loadSlotImage, which prefers a custom file from
 * pathOverrides and hands the bitmap to MaskLoadingListener. Touch methods record raw coordinates
 * and post numbered messages to eventHandler, while drag feedback lives in floatContainer, offset
 * by contentRect.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewSetNullAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.GoodsStyle;
import com.lanvinor.mkdesign.http.model.PhotoInfo;
import com.lanvinor.mkdesign.http.model.StylePic;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;
import app.imaging.FilterState;
import app.graphics.FileUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * 图片拼贴
 */
public class DesignCollageController {
    private final int maxPhotos = 20;

    private final int modeSwap = 1;
    private final int modeReplace = 2;
    private final int modeRemove = 3;
    private final int modeRearrange = 4;

    /**
     * Slot geometry for the current style, in style units; entry i describes child i of
     * collageLayout, and setStyles replaces the whole list.
     */
    ArrayList<StylePic> stylePics = new ArrayList<StylePic>();
    /** 传递进来的图片 */
    private ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
    /** 用户通过自定义获取到的位置与照片之间的关系 */
    private SparseArray<String> pathOverrides = new SparseArray<String>();

    DesignActivity activity;
    /**
     * Raw screen coordinates of the first finger at ACTION_DOWN; the 20 px tap threshold in both
     * touch methods is measured from this point.
     */
    PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();
    private PointF secondPoint = new PointF();
    PointF upPoint = new PointF();
    /** Fallback size of the drag image and threshold for its zoom */
    private int defaultSize;

    /**
     * Receives the message codes posted by the touch methods: 1 and 2 from handlePinchTouch, 3 and
     * 4 from handleDragTouch. What each code does is decided by DragEventHandler.
     */
    private Handler eventHandler;
    /**
     * Offset added to slot margins when placing views in floatContainer, and subtracted from touch
     * points in indexAt.
     */
    private Rect contentRect;
    MaskableFrameLayout collageLayout;
    /** 点击时，当前图层下的拖动图片 */
    ImageView dragImage;
    /** Border that marks the slot under the dragged image */
    View dropIndicator;
    int previousIndex = -1;
    /** 当前可用的图片下标 */
    int activeIndex = -1;
    private ViewGroup floatContainer;
    private TextView hintView;
    private Animation hintAnimation;
    /** Whether a second finger is down */
    private boolean pinching;
    /** 两手指距离 */
    private float baseDistance = 1.0f;
    /** 从下层获取的坐标 */
    private int[] locationInWindow = new int[2];
    /**
     * Divisor from style units to view pixels: a StylePic with W 600 at scale 2.5 becomes a 240 px
     * wide slot.
     */
    float displayScale;
    /** Tag key under which each slot keeps its <code>PhotoInfo</code> */
    int photoTagKey = R.id.view_2;

    /**
     * Number of slots setStyles has finished; it is reset to 0 before the slot loop, and fillSlots
     * runs when it reaches the slot count.
     */
    int loadedCount;
    /** 是否长按 */
    boolean longPressed = false;
    /** Whether the touch is still a tap, cleared once the finger moves */
    boolean dragging = false;
    /**
     * Gate for the pinch-to-load gesture: while true, a spreading pinch does not call
     * loadFullImage again. setSwitchPending(false) and the empty cases of loadFullImage reopen it.
     */
    private boolean switchPending;
    /** Hidden once a style is applied */
    View styleView;

    /**
     * Fly-out animators still running; RemoveAnimatorListener empties floatContainer when this
     * count drops to zero.
     */
    private int pendingAnimations = 0;

    /**
     * Created lazily by createMenu on the first showMenuAt and reused afterwards.
     */
    PopupWindow menuPopup;
    /**
     * Measured once from the popup content and cached; zero means not measured yet.
     */
    private int menuHeight;
    private int menuWidth;

    public DisplayImageOptions photoOptions;
    private DisplayImageOptions maskOptions;
    /**
     * Shared processors with no target, used only as defaults inside the two option sets; each
     * load swaps in a targeted instance through withTarget.
     */
    private BitmapProcessor maskProcessor = new ThumbnailProcessor(this, null);
    private BitmapProcessor photoProcessor = new ScaleToViewProcessor(this, null);

    public DesignCollageController(final DesignActivity activity, int defaultSize) {
        // maskOptions caches in memory only, while photoOptions also caches on disk.
        maskOptions = new DisplayImageOptions.Builder().cacheInMemory(true).preProcessor(maskProcessor)
                .postProcessor(maskProcessor).displayer(new NoOpBitmapDisplayer(this)).build();

        photoOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).preProcessor(photoProcessor)
                .postProcessor(photoProcessor).displayer(new NoOpImageDisplayer(this)).build();

        // Handler(Callback) binds to the calling thread's Looper, so the controller must be
        // created on a thread that has one.
        eventHandler = new Handler(new DragEventHandler(this));

        this.activity = activity;
        this.defaultSize = defaultSize;
    }

    /** The options with processors of their own target (stock UIL passes processors no target). */
    private DisplayImageOptions withTarget(DisplayImageOptions options, BitmapProcessor processor) {
        // cloneFrom keeps every other option, so the result differs from the shared set only in
        // its processors.
        return new DisplayImageOptions.Builder().cloneFrom(options).preProcessor(processor).postProcessor(processor).build();
    }

    public void setup(MaskableFrameLayout collageLayout, ViewGroup floatContainer, Rect contentRect, float displayScale,
                      View styleView, TextView hintView, Animation hintAnimation) {
        this.collageLayout = collageLayout;
        this.floatContainer = floatContainer;
        this.hintView = hintView;
        this.contentRect = contentRect;
        this.displayScale = displayScale;
        this.hintAnimation = hintAnimation;
        this.styleView = styleView;
        // clear
        dropIndicator = null;
        // The container's window position is read only here, so indexAt and moveDragImage assume
        // the container does not move after setup.
        this.floatContainer.getLocationInWindow(locationInWindow);
    }

    /**
     * 设置传递过来的图片列表
     */
    public void setPhotos(ArrayList<PhotoInfo> previous) {
        // The entries are copied into the controller's own pool, so later changes to the caller's
        // list do not affect shuffling or replacing; null leaves the pool empty.
        this.photoList.clear();
        if (previous != null) {
            this.photoList.addAll(previous);
        }
    }

    /**
     * 设置换图状态
     */
    public void setSwitchPending(boolean pending) {
        // Setting false lets the next spreading pinch in handlePinchTouch call loadFullImage
        // again.
        this.switchPending = pending;
    }
    /**
     * Called with the slot under a spreading pinch. Index -1 (no slot) or a slot without a photo
     * reopens the switchPending gate; otherwise the slot becomes activeIndex, so a later
     * replacePhoto or setCustomPhoto targets it, and the activity loads the photo at the slot's W
     * by H in style units.
     */
    void loadFullImage(final int index) {
        if (index == -1) {
            switchPending = false;
        } else {
            activeIndex = index;
            PhotoInfo photoInfo = getPhotoAt(index);
            if (photoInfo != null) {
                String photoPath = photoInfo.toPath();
                if (photoPath.length() > 0) {
                    StylePic entry = stylePics.get(index);
                    activity.loadWorkImage(photoPath, new ImageSize(entry.W, entry.H));
                }
            } else {
                switchPending = false;
            }
        }
    }
    /**
     * 获取当前，拼贴中已有的图片
     */
    public ArrayList<PhotoInfo> getPhotos() {
        // Walks the children in slot order and skips empty slots, so the list can be shorter than
        // the slot count; setStyles uses it to carry photos into a new style.
        final int size = collageLayout.getChildCount();
        ArrayList<PhotoInfo> list = new ArrayList<PhotoInfo>();
        for (int i = 0; i < size; i++) {
            View imageView = collageLayout.getChildAt(i);
            PhotoInfo image = (PhotoInfo) imageView.getTag(photoTagKey);
            if (image != null) {
                list.add(image);
            }
        }
        return list;
    }

    public void refillSlots() {
        // Each filled slot reloads at its own index, from its custom path where it has one.
        final int viewCount = stylePics.size();
        for (int index = 0; index < viewCount; index++) {
            StylePic entry = stylePics.get(index);
            // The cast and the tag read assume collageLayout has at least as many children as
            // stylePics has entries, as setStyles builds it.
            MaskImageView sv = (MaskImageView) collageLayout.getChildAt(index);
            PhotoInfo photo = (PhotoInfo) sv.getTag(photoTagKey);
            if (photo != null) {
                loadSlotImage(index, sv, photo.toPath(), entry.MaskFileUrl);
            }
        }
    }

    /**
     * 填充切图
     */
    void fillSlots(ArrayList<PhotoInfo> list) {
        // Photos are taken from the front of list and removed from it, so the caller's list
        // shrinks: with 3 slots and 5 photos, slots 0 to 2 get the first three and two photos stay
        // in the list.
        if (list.size() == 0) return;

        final int size = stylePics.size();
        for (int index = 0; index < size; index++) {
            StylePic entry = stylePics.get(index);
            MaskImageView view = (MaskImageView) collageLayout.getChildAt(index);
            if (list.size() > 0) {
                PhotoInfo photoInfo = list.remove(0);
                view.setTag(photoTagKey, photoInfo);
                loadSlotImage(index, view, photoInfo.toPath(), entry.MaskFileUrl);
            }
            // Stops as soon as the list runs out, leaving any later slots empty.
            if (list.size() == 0) {
                return;
            }
        }
    }

    private void loadSlotImage(int index, MaskImageView view, String photoUrl, String maskUrl) {
        // A custom file stored for this slot index wins over photoUrl, so an override belongs to
        // the index, not to the PhotoInfo.
        String sourceUrl = pathOverrides.get(index);
        if (TextUtils.isEmpty(sourceUrl)) {
            // Each load clones maskOptions with a ThumbnailProcessor bound to this slot's view.
            // MaskLoadingListener then shows the result and fetches maskUrl for the same view.
            ImageLoader.getInstance().displayImage(photoUrl, view,
                    withTarget(maskOptions, new ThumbnailProcessor(this, new ImageViewAware(view))),
                    new MaskLoadingListener(maskUrl));
        } else {
            ImageLoader.getInstance().displayImage(sourceUrl, view,
                    withTarget(maskOptions, new ThumbnailProcessor(this, new ImageViewAware(view))),
                    new MaskLoadingListener(maskUrl));
        }
    }

    /**
     * Returns the custom file URI stored for the slot, or null when it has none; replaceSlot and
     * replacePhoto use it to tell a custom image from the tagged photo.
     */
    public String getPathAt(int index) {
        return pathOverrides.get(index);
    }

    public void applyStyle(final int index, GoodsStyle style) {
        if (style == null) {
            return;
        }
        // Hides the style view and clears the mask holder. It then loads the style's mask into the
        // whole collage layout through a ViewSetNullAware target, and StyleImageLoadListener
        // receives the index and the style.
        styleView.setVisibility(View.GONE);
        // Clear mask
        if (collageLayout != null) {
            collageLayout.setMaskHolder(null);
        }
        ViewSetNullAware styleTarget = new ViewSetNullAware(collageLayout);
        ImageLoader.getInstance().displayImage(style.MaskFileUrl,
                styleTarget, withTarget(photoOptions, new ScaleToViewProcessor(this, styleTarget)),
                new StyleImageLoadListener(this, index, style));
        // The floating drag image and indicator are removed so no drag feedback from the old
        // layout stays on screen.
        removeFromContainer(dragImage);
        removeFromContainer(dropIndicator);
    }

    private void resetState() {
        // Custom paths are keyed by slot index, so they are dropped whenever the slots are rebuilt
        // or redistributed; FileUtils.clearDir is then called for "GDCamera".
        pathOverrides.clear();
        FileUtils.clearDir(activity, "GDCamera");
    }


    /**
     * 应用样式后 一般情况下有样式所以会进入循环，将传递过来的图片依次填入布局所预留的区域内
     */
    void setStyles(ArrayList<StylePic> styles) {
        if (styles == null) {
            return;
        }
        // resetState runs first because the old override indices would not match the new slots.
        resetState();
        // Take photos from collage
        ArrayList<PhotoInfo> photoList = getPhotos();
        stylePics = styles;
        // removeAllViews must come after getPhotos, which reads the PhotoInfo tags from the old
        // children.
        collageLayout.removeAllViews();
        // Fill collage with styles and previous photos
        loadedCount = 0;
        final int viewCount = styles.size();
        // The counter is shared with this loop: unmasked slots count at once here, while masked
        // slots load through listener, which receives the slot count and the photos to fill.
        PicListLoadListener listener = new PicListLoadListener(this, viewCount, photoList);
        for (int index = 0; index < viewCount; index++) {
            StylePic entry = styles.get(index);
            // Sizes are rounded up and margins to the nearest pixel: W 600, H 450 and X 125 at
            // scale 2.5 give a 240 by 180 slot at left margin 50.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) Math.ceil(entry.W / displayScale),
                    (int) Math.ceil(entry.H / displayScale));
            params.leftMargin = Math.round(entry.X / displayScale);
            params.topMargin = Math.round(entry.Y / displayScale);

            MaskImageView sv = new MaskImageView(activity);
            // Tag view_1 holds the slot index.
            sv.setTag(R.id.view_1, Integer.valueOf(index));
            sv.setScaleType(ScaleType.CENTER_CROP);
            collageLayout.addView(sv, params);

            // A slot without a mask URL counts as loaded immediately; if it completes the count,
            // the progress dialog is dismissed and the photos are filled here.
            if (TextUtils.isEmpty(entry.MaskFileUrl)) {
                loadedCount++;
                if (loadedCount == viewCount) {
                    activity.dismissProgress();
                    fillSlots(photoList);
                }
            } else {
                //加载图片的时候弹出的提示
                if (!activity.isProgressShowing()) {
                    activity.showProgress(R.string.please_wait, false);
                }
                // The slot's mask is loaded with photoOptions and a ScaleToViewProcessor bound to
                // the slot's own target.
                ViewSetNullAware slotTarget = new ViewSetNullAware(sv);
                ImageLoader.getInstance().displayImage(entry.MaskFileUrl,
                        slotTarget, withTarget(photoOptions, new ScaleToViewProcessor(this, slotTarget)), listener);
            }
        }
    }
public void onPositionChanged(int index){

}

    /**
     * 打乱
     */
    public void shufflePhotos() {
        // Needs both a photo pool and a style; otherwise nothing changes.
        if (photoList.size() == 0 || stylePics.size() == 0) {
            return;
        }
        // Custom files are dropped because photos are redistributed across the slots.
        resetState();
        // Duplicate photol list
        ArrayList<PhotoInfo> workingPhotos = new ArrayList<PhotoInfo>(photoList.size());
        workingPhotos.addAll(photoList);

        int slotCount = collageLayout.getChildCount();
        Random random = new Random();
        //设置图片，photo为布局所需的图片，随机的
        for (int index = 0; index < slotCount; index++) {
            MaskImageView sv = (MaskImageView) collageLayout.getChildAt(index);
            sv.setScaleType(ScaleType.CENTER_CROP);
            sv.setTag(R.id.view_1, Integer.valueOf(index));

            // Draws without replacement and refills the pool once it is empty, so a photo repeats
            // only after all have been used: with 2 photos and 3 slots, slots 0 and 1 get both
            // photos in random order and slot 2 gets either one.
            int next = random.nextInt(workingPhotos.size());
            PhotoInfo photo = workingPhotos.remove(next);
            if (workingPhotos.size() == 0) {
                workingPhotos.addAll(photoList);
            }
            sv.setTag(photoTagKey, photo);
            hideHint();

            // stylePics.get(index) requires the child count not to exceed stylePics.size().
            StylePic entry = stylePics.get(index);
            loadSlotImage(index, sv, photo.toPath(), entry.MaskFileUrl);
        }
    }

    /**
     * 带动画 将所有图片收进
     */
    public void flyOutSlots() {
        if (stylePics.size() == 0 || photoList.size() == 0) {
            return;
        }
        // Anything left in floatContainer, such as a drag image, is cleared first.
        floatContainer.removeAllViews();
        // With no photo in any slot, the method shuffles instead, so repeated calls alternate
        // between emptying and filling the collage.
        if (hasPhotos()) {
            Random random = new Random();
            ArrayList<ObjectAnimator> anims = new ArrayList<ObjectAnimator>();
            // Hide all photos
            int viewCount = collageLayout.getChildCount();
            for (int index = 0; index < viewCount; index++) {
                MaskImageView sv = (MaskImageView) collageLayout.getChildAt(index);
                if (sv.getTag(photoTagKey) == null) {
                    continue;
                }
                StylePic entry = stylePics.get(index);
                // Each filled slot gets a floating copy at the slot's place in floatContainer,
                // shifted by contentRect and showing the slot's current drawable.
                LayoutParams params = new LayoutParams(Math.round(entry.W / displayScale),
                        Math.round(entry.H / displayScale));
                params.leftMargin = Math.round(entry.X / displayScale) + contentRect.left;
                params.topMargin = Math.round(entry.Y / displayScale) + contentRect.top;
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setLayoutParams(params);
                imageView.setImageDrawable(sv.getDrawable());
                floatContainer.addView(imageView);

                // The copy falls by the container's window top plus its height, fades from 0.9 to
                // 0.2 and turns by 0 to 89 degrees over 1000 ms.
                PropertyValuesHolder fall = PropertyValuesHolder.ofFloat("translationY", locationInWindow[1]
                        + floatContainer.getHeight());
                PropertyValuesHolder fade = PropertyValuesHolder.ofFloat("alpha", 0.9f, 0.2f);
                PropertyValuesHolder spin = PropertyValuesHolder.ofFloat("rotation", random.nextInt(90));
                ObjectAnimator flyOut = ObjectAnimator.ofPropertyValuesHolder(imageView, fall, fade, spin);
                flyOut.setDuration(1000);
                anims.add(flyOut);

                // The slot itself is emptied at once; only the copy is animated.
                sv.setTag(photoTagKey, null);
                sv.setTag(R.id.view_1, Integer.valueOf(index));
                sv.clearImage();
            }
            RemoveAnimatorListener listener = new RemoveAnimatorListener();
            // The count is set before the animators start, and each end decrements it.
            pendingAnimations = anims.size();
            //批量操作
            for (int index = 0, size = anims.size(); index < size; index++) {
                ObjectAnimator flyOutItem = anims.get(index);
                flyOutItem.addListener(listener);
                flyOutItem.start();
            }
            // All slots are empty now, so showHint displays the hint.
            showHint();
        } else {
            shufflePhotos();
        }
    }

    /**
     * 异步关闭中回调
     */
    class RemoveAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // One listener instance is shared by all fly-out animators, and the container is
            // emptied only after the last one ends.
            pendingAnimations--;
            if (pendingAnimations <= 0) {
                floatContainer.removeAllViews();
            }
        }
    }

    /**
     * True as soon as one slot carries a PhotoInfo tag; false also when the layout has no
     * children.
     */
    public boolean hasPhotos() {
        boolean found = false;
        int count = collageLayout.getChildCount();
        for (int index = 0; index < count; index++) {
            View sv = collageLayout.getChildAt(index);
            if (sv.getTag(photoTagKey) != null) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Handle touch events, including the two-finger pinch.
     */
    public boolean handlePinchTouch(View view, MotionEvent event) {
        // Touches are ignored while the activity reports a pending request.
        if (activity.isRequestPending()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pinching = false;
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();
                longPressed = false;
                dragging = true;
                activeIndex = -1;
                // Restarts the 100 ms timer for message 1; a second finger, a sideways move over
                // 20 px or a release removes the message before it fires.
                eventHandler.removeMessages(1);
                eventHandler.sendEmptyMessageDelayed(1, 100);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels message 1 and records the finger gap as the base for
                // detecting a spread.
                pinching = true;
                secondPoint.x = event.getRawX();
                secondPoint.y = event.getRawY();
                eventHandler.removeMessages(1);
                longPressed = false;
                baseDistance = getPinchDistance(event);
                break;

            case MotionEvent.ACTION_MOVE:
                currentPoint.x = event.getRawX();
                currentPoint.y = event.getRawY();
                if (pinching) {
                    float distance = getPinchDistance(event);
                    // Only horizontal travel from the down point is compared with the 20 px
                    // threshold.
                    if (Math.abs(downPoint.x - currentPoint.x) > 20) {
                        eventHandler.removeMessages(1);
                        dragging = false;
                        // Check fresh slide
                        if (distance > baseDistance && !switchPending) {
                            switchPending = true;
                            // Only should be loaded image
                            loadFullImage(indexAt(currentPoint.x, currentPoint.y));
                        }
                    }
                } else {
                    // With longPressed set, the finger drags the floating copy and the drop
                    // indicator follows the slot under it.
                    if (longPressed) {
                        moveDragImage(currentPoint.x, currentPoint.y);

                        int index = indexAt(currentPoint.x, currentPoint.y);
                        moveIndicatorTo(index);
                        dragging = false;
                    } else {
                        if (Math.abs(downPoint.x - currentPoint.x) > 20) {
                            //如果不是短点击了
                            eventHandler.removeMessages(1);
                            dragging = false;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upPoint.x = event.getRawX();
                upPoint.y = event.getRawY();
                eventHandler.removeMessages(1);
                // Message 1 is removed before message 2 is sent, so a delayed start cannot arrive
                // after the release.
                eventHandler.sendEmptyMessage(2);
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Handle single-finger touch events on <code>view</code>.
     */
    public boolean handleDragTouch(final View view, MotionEvent event) {
        if (activity.isRequestPending()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();
                longPressed = false;
                eventHandler.removeMessages(3);
                // Message 3 carries the touched view and fires after 100 ms, unless a sideways
                // move over 20 px or the release removes it first.
                eventHandler.sendMessageDelayed(Message.obtain(eventHandler, 3, view), 100);
                break;

            case MotionEvent.ACTION_MOVE:
                currentPoint.x = event.getRawX();
                currentPoint.y = event.getRawY();
                if (longPressed) {
                    moveDragImage(currentPoint.x, currentPoint.y);

                    int index = indexAt(currentPoint.x, currentPoint.y);
                    moveIndicatorTo(index);
                    dragging = false;
                } else {
                    if (Math.abs(downPoint.x - currentPoint.x) > 20) {
                        eventHandler.removeMessages(3);
                        dragging = false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upPoint.x = event.getRawX();
                upPoint.y = event.getRawY();
                eventHandler.removeMessages(3);
                // Message 4 handles the release; the parent is then allowed to intercept touches
                // again.
                eventHandler.sendEmptyMessage(4);

                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;

            default:
                break;
        }
        return true;
    }

    private float getPinchDistance(MotionEvent event) {
        float x, y, distance;
        try {
            // Distance between pointers 0 and 1 in view coordinates: pointers at (0,0) and (30,40)
            // give 50. A missing second pointer raises IllegalArgumentException, which yields 0.
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
            distance = (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            distance = 0;
        }
        return distance;
    }

    /**
     * Start Drag of a <code>ImageView</code>
     *
     * @return the floating copy of <code>view</code> or <code>null</code>
     */
    @SuppressLint("NewApi")
    public View startDrag(View view, float x, float y) {
        if (view == null) {
            return null;
        }
        // The view's drawing cache provides the snapshot; a null cache means no drag starts.
        view.setPressed(false);
        view.setDrawingCacheEnabled(true);
        Bitmap sourceBitmap = view.getDrawingCache();
        if (sourceBitmap == null) {
            return null;
        }
        // The floating image takes its bitmap from Bitmap.createBitmap before the cache is turned
        // off and the cache bitmap is recycled.
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap);
        view.setDrawingCacheEnabled(false);
        if (!sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        dragImage = new ImageView(activity);
        dragImage.setPadding(0, 0, 0, 0);
        dragImage.setImageBitmap(bitmap);
        if (Build.VERSION.SDK_INT >= 16) {
            // Alpha 150 of 255 makes the dragged copy translucent; setImageAlpha exists from API
            // 16, and older versions use setAlpha.
            dragImage.setImageAlpha(150);
        } else {
            // noinspection deprecation
            dragImage.setAlpha(150);
        }

        LayoutParams params = new LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height);
        // isBigger is decided before the fallback, so a view with a negative layout width or
        // height such as MATCH_PARENT gets defaultSize and the stronger zoom.
        boolean isBigger = params.width > defaultSize && params.height > defaultSize;
        if (params.width <= 0 || params.height <= 0) {
            params.width = defaultSize;
            params.height = defaultSize;
        }
        dragImage.setLayoutParams(params);
        moveDragImage(x, y);

        // Only one floating view is kept: anything already in the container is removed before the
        // drag image is added.
        if (floatContainer.getChildCount() > 0) {
            floatContainer.removeAllViews();
        }
        floatContainer.addView(dragImage);

        if (dropIndicator == null) {
            dropIndicator = new View(activity);
            dropIndicator.setBackgroundResource(R.drawable.rectangle_float_border);
        }
        // Tag -1 makes the next moveIndicatorTo with any valid index reposition the indicator.
        dropIndicator.setTag(R.id.view_1, Integer.valueOf(-1));

        ViewHelper.setPivotX(dragImage, params.width / 2f);
        ViewHelper.setPivotY(dragImage, params.height / 2f);
        ObjectAnimator zoom;
        // Views larger than defaultSize zoom to 1.25 and settle at 1.1, while others zoom to 1.7
        // and settle at 1.5, around their centre over 200 ms.
        if (isBigger) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.25f, 1.1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.25f, 1.1f);
            zoom = ObjectAnimator.ofPropertyValuesHolder(dragImage, scaleX, scaleY);
        } else {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.7f, 1.5f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.7f, 1.5f);
            zoom = ObjectAnimator.ofPropertyValuesHolder(dragImage, scaleX, scaleY);
        }
        zoom.setDuration(200);
        zoom.start();
        return dragImage;
    }

    /**
     * Swap/move the views at <code>collageLayout</code>
     *
     * @param from index to swap
     * @param to   index to swap
     */
    void swapSlots(int from, int to) {
        // A negative from, or a from equal to to, does nothing; a negative to, such as the -1 from
        // indexAt, clears the from slot instead.
        if (from < 0 || from == to) {
            return;
        }
        if (to >= 0) {
            MaskImageView svFrom = (MaskImageView) collageLayout.getChildAt(from);
            MaskImageView svTo = (MaskImageView) collageLayout.getChildAt(to);
            if (svFrom == null || svTo == null) {
                return;
            }
            PhotoInfo fromPhoto = (PhotoInfo) svFrom.getTag(photoTagKey);
            PhotoInfo toPhoto = (PhotoInfo) svTo.getTag(photoTagKey);
            // Two empty slots, or the same PhotoInfo in both, leave everything unchanged.
            if (toPhoto == fromPhoto) {
                return;
            }
            svFrom.setTag(photoTagKey, null);
            svFrom.clearImage();
            svTo.setTag(photoTagKey, null);
            svTo.clearImage();
            // Custom paths are exchanged together with the photos, so a custom file follows its
            // photo: an override at 0 and none at 2 become an override at 2 and none at 0, and
            // loadSlotImage then loads the custom file into slot 2.
            String filePathTo = pathOverrides.get(from);
            String filePathFrom = pathOverrides.get(to);
            pathOverrides.put(from, filePathFrom);
            pathOverrides.put(to, filePathTo);
            // Do swap
            if (fromPhoto != null && stylePics.size() > from) {
                svTo.setTag(photoTagKey, fromPhoto);
                StylePic entry = stylePics.get(from);
                loadSlotImage(to, svTo, fromPhoto.toPath(), entry.MaskFileUrl);
            }
            if (toPhoto != null && stylePics.size() > to) {
                svFrom.setTag(photoTagKey, toPhoto);
                StylePic entry = stylePics.get(to);
                loadSlotImage(from, svFrom, toPhoto.toPath(), entry.MaskFileUrl);
            }
        } else {
            clearSlot(from);
        }
    }

    void replaceSlot(int photo, int slot) {
        // photo indexes photoList, and slot indexes the children of collageLayout.
        if (slot < 0 || photo < 0 || collageLayout == null) {
            return;
        }
        MaskImageView sv = (MaskImageView) collageLayout.getChildAt(slot);
        if (sv != null && photoList.size() > photo && stylePics.size() > slot) {
            PhotoInfo check = photoList.get(photo);
            Object image = sv.getTag(photoTagKey);
            // Reloads when the slot holds a different PhotoInfo instance or shows a custom file;
            // the same instance without an override is left alone.
            if (image != check || !TextUtils.isEmpty(getPathAt(slot))) {
                sv.setTag(photoTagKey, check);
                //Remove the overrides
                pathOverrides.remove(slot);
                StylePic entry = stylePics.get(slot);
                loadSlotImage(slot, sv, check.toPath(), entry.MaskFileUrl);
                hideHint();
            }
        }
    }
    public void replacePhoto(PhotoInfo photo) {
        // activeIndex is read and reset to -1 before any check, so each selection is used by at
        // most one replace or custom-photo call.
        int activeIndex = this.activeIndex;
        this.activeIndex = -1;
        if (activeIndex < 0 || photo == null) {
            return;
        }
        if (stylePics.size() > activeIndex) {
            MaskImageView sv = (MaskImageView) collageLayout.getChildAt(activeIndex);
            if (sv == null) {
                return;
            }
            PhotoInfo image = (PhotoInfo) sv.getTag(photoTagKey);
            // An empty slot stays empty, and a photo with the same LibraryId is skipped unless the
            // slot shows a custom file.
            if (image == null || (photo.LibraryId == image.LibraryId && TextUtils.isEmpty(getPathAt(activeIndex)))) {
                return;
            }
            sv.clearImage();
            sv.setTag(photoTagKey, photo);
            // The override is removed so loadSlotImage uses the new photo's path.
            pathOverrides.remove(activeIndex);
            StylePic entry = stylePics.get(activeIndex);
            loadSlotImage(activeIndex, sv, photo.toPath(), entry.MaskFileUrl);
        }
    }
    /**
     * @param filePath 用户自定义选择的图片
     */
    public void setCustomPhoto(String filePath) {
        int activeIndex = this.activeIndex;
        this.activeIndex = -1;
        // Uses the same one-time activeIndex as replacePhoto, plus bounds checks against the
        // children and stylePics.
        if (activeIndex < 0 || activeIndex >= collageLayout.getChildCount() || activeIndex >= stylePics.size()
                || TextUtils.isEmpty(filePath)) {
            return;
        }
        String fileUri = ImageDownloader.Scheme.FILE.wrap(filePath);
        pathOverrides.put(activeIndex, fileUri);
        StylePic entry = stylePics.get(activeIndex);
        loadSlotImage(activeIndex, (MaskImageView) collageLayout.getChildAt(activeIndex), fileUri,
                entry.MaskFileUrl);
    }

    private PhotoInfo getPhotoAt(int index) {
        // Returns the PhotoInfo tagged on the slot, or null when the slot is empty.
        ImageView sv = (ImageView) collageLayout.getChildAt(index);
        return (PhotoInfo) sv.getTag(photoTagKey);
    }

    /**
     * The override is removed even when no view exists at index, and showHint takes effect only if
     * this was the last filled slot.
     */
    final void clearSlot(int index) {
        MaskImageView sv = (MaskImageView) collageLayout.getChildAt(index);
        if (sv != null) {
            sv.setTag(photoTagKey, null);
            sv.clearImage();
            showHint();
        }
        pathOverrides.remove(index);
    }
    private void hideHint() {
        hintView.setVisibility(View.GONE);
        hintView.clearAnimation();
    }

    /**
     * Display stylePics click hint
     */
    final void showHint() {
        // The hint appears only when every slot is empty, while hideHint hides it unconditionally.
        if (!hasPhotos()) {
            hintView.setVisibility(View.VISIBLE);
            hintView.startAnimation(hintAnimation);
        }
    }

    public int indexAt(float x, float y) {
        // Raw coordinates are moved into collage space by subtracting the container's window
        // position and contentRect: raw x 300, window x 0 and contentRect.left 40 test x 260. The
        // first StylePic whose area contains the point wins, so with overlapping slots the lower
        // index is returned.
        x = x - contentRect.left - locationInWindow[0];
        y = y - contentRect.top - locationInWindow[1];
        int size = stylePics.size();
        for (int index = 0; index < size; index++) {
            if (stylePics.get(index).isInArea(displayScale, x, y)) {
                return index;
            }
        }
        return -1;
    }

    private void moveDragImage(float x, float y) {
        if (dragImage == null) {
            return;
        }
        LayoutParams params = (LayoutParams) dragImage.getLayoutParams();
        // Centres the image under the finger: raw x 500, window x 0 and a 200 px wide image give a
        // left margin of 400.
        x = x - locationInWindow[0] - params.width / 2f;
        y = y - locationInWindow[1] - params.height / 2f;
        params.setMargins(Math.round(x), Math.round(y), 0, 0);
        dragImage.setLayoutParams(params);
    }

    /**
     * Move image indicator as index
     */
    private void moveIndicatorTo(int index) {
        if (dropIndicator == null || floatContainer == null) {
            return;
        }
        // An index outside the slots hides the indicator and records that index, so returning to
        // any slot repositions it.
        if (index < 0 || collageLayout == null || index >= collageLayout.getChildCount()) {
            dropIndicator.setVisibility(View.GONE);
            dropIndicator.setTag(R.id.view_1, Integer.valueOf(index));
            return;
        }
        int tagIndex = ((Integer) dropIndicator.getTag(R.id.view_1)).intValue();
        // Still over the same slot, so there is nothing to update.
        if (index == tagIndex) {
            return;
        }
        dropIndicator.setTag(R.id.view_1, Integer.valueOf(index));

        View foundView = collageLayout.getChildAt(index);
        LayoutParams paramsFound = (LayoutParams) foundView.getLayoutParams();
        LayoutParams paramsIndicator = (LayoutParams) dropIndicator.getLayoutParams();

        // Slot margins are relative to collageLayout while the indicator lives in floatContainer,
        // hence the contentRect offset; the params are rewritten only when the size or position
        // differs.
        if (paramsIndicator == null) {
            paramsIndicator = new LayoutParams(paramsFound.width, paramsFound.height);
            paramsIndicator.leftMargin = paramsFound.leftMargin + contentRect.left;
            paramsIndicator.topMargin = paramsFound.topMargin + contentRect.top;
            dropIndicator.setLayoutParams(paramsIndicator);
        } else if (paramsIndicator.width != paramsFound.width || paramsIndicator.height != paramsFound.height
                || paramsIndicator.leftMargin != paramsFound.leftMargin + contentRect.left
                || paramsIndicator.topMargin != paramsFound.topMargin + contentRect.top) {
            paramsIndicator.width = paramsFound.width;
            paramsIndicator.height = paramsFound.height;
            paramsIndicator.leftMargin = paramsFound.leftMargin + contentRect.left;
            paramsIndicator.topMargin = paramsFound.topMargin + contentRect.top;
            dropIndicator.setLayoutParams(paramsIndicator);
        }
        // Added once; later calls only move and show the indicator.
        if (floatContainer.indexOfChild(dropIndicator) == -1) {
            floatContainer.addView(dropIndicator);
        }
        dropIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Display menu on a <code>ImageView</code>
     *
     * @param index of <code>collageLayout.getChildAt(index)</code>
     */
    @SuppressLint("NewApi")
    final void showMenuAt(int index) {
        if (index < 0) {
            return;
        }
        // Show menu at view
        ImageView sv = (ImageView) collageLayout.getChildAt(index);
        // Only a slot that holds a photo shows the menu.
        if (sv == null || sv.getTag(photoTagKey) == null) {
            return;
        }
        // An open menu is dismissed before it is shown at the new slot, and the first call creates
        // it.
        if (menuPopup != null) {
            menuPopup.dismiss();
        } else {
            createMenu();
        }
        // Initial measurement
        if (menuWidth <= 0 || menuHeight <= 0) {
            // measure(0, 0) measures with unspecified bounds, and the size is cached for later
            // calls.
            View v = menuPopup.getContentView();
            v.measure(0, 0);
            menuWidth = v.getMeasuredWidth();
            menuHeight = v.getMeasuredHeight();
        }
        int[] offset = new int[2];
        sv.getLocationOnScreen(offset);
        // Centres the menu horizontally over the slot and lifts it by half its own height above
        // the slot's top.
        menuPopup.showAtLocation(sv, 0, offset[0] + (sv.getWidth() - menuWidth) / 2, offset[1] - menuHeight / 2);
        // Mark as current events
        activeIndex = index;
    }

    /**
     * Create action menu for <code>collageLayout</code>
     */
    private void createMenu() {
        // The transparent background, together with focusable and outside-touchable, lets a touch
        // outside dismiss the popup; all three icons share menuClickListener, which decides the
        // action.
        if (menuPopup == null) {
            View popView = LayoutInflater.from(activity).inflate(R.layout.pop_design_menu, null);
            menuPopup = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            menuPopup.setBackgroundDrawable(new ColorDrawable(0));
            menuPopup.setFocusable(true);
            menuPopup.setTouchable(true);
            menuPopup.setOutsideTouchable(true);
            popView.setFocusableInTouchMode(true);

            View ivIcon = popView.findViewById(R.id.ivIcon0);
            ivIcon.setOnClickListener(menuClickListener);
            ivIcon = popView.findViewById(R.id.ivIcon1);
            ivIcon.setOnClickListener(menuClickListener);
            ivIcon = popView.findViewById(R.id.ivIcon2);
            ivIcon.setOnClickListener(menuClickListener);
        }
    }

    /**
     * The field initializer runs at construction, so the listener exists before createMenu uses
     * it.
     */
    private OnClickListener menuClickListener = new ActionButtonClickListener(this);

    /**
     * Set animation for image when dismiss
     *
     * @param view       image view
     * @param deleteMode 1 flies the view out, 2 fades it out, anything else removes it at once
     */
    void animateOut(final ImageView view, int deleteMode) {
        // With a null view or no container, the call goes straight to removeFromContainer, which
        // ignores null.
        if (view == null || floatContainer == null) {
            removeFromContainer(view);
            return;
        }
        switch (deleteMode) {
            case 1:
                // The view falls like the fly-out copies but fades to 0 and turns 50 to 179
                // degrees over 800 ms; ResetImageOnAnimEnd receives the view when the animation
                // ends.
                PropertyValuesHolder fall = PropertyValuesHolder.ofFloat("translationY", locationInWindow[1]
                        + floatContainer.getHeight());
                PropertyValuesHolder fade = PropertyValuesHolder.ofFloat("alpha", 0.9f, 0.0f);
                PropertyValuesHolder spin = PropertyValuesHolder
                        .ofFloat("rotation", new Random().nextInt(130) + 50);

                ObjectAnimator flyOut = ObjectAnimator.ofPropertyValuesHolder(view, fall, fade, spin)
                        .setDuration(800);
                flyOut.addListener(new ResetImageOnAnimEnd(this, view));
                flyOut.start();
                break;

            case 2:
                // Mode 2 uses the animator's default duration, and HideImageOnAnimEnd receives the
                // view.
                ObjectAnimator alphaOff = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
                alphaOff.addListener(new HideImageOnAnimEnd(this, view));
                alphaOff.start();
                break;

            default:
                // Remove only
                removeFromContainer(view);
                break;
        }
    }

    private void removeFromContainer(View view) {
        if (floatContainer == null || view == null) {
            return;
        }
        floatContainer.removeView(view);
    }

    /**
     * Removes the view from floatContainer and ignores a null view or a missing container.
     */
    void resetImage(View view) {
        removeFromContainer(view);
    }

    public void release() {
        // Clears custom paths, removes drag feedback, drops held references and dismisses the
        // popup; with menuPopup null, a later showMenuAt builds a new one.
        resetState();
        removeFromContainer(dragImage);
        removeFromContainer(dropIndicator);
        contentRect = null;
        currentPoint = null;
        downPoint = null;
        upPoint = null;
        locationInWindow = null;
        maskProcessor = null;
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    /**
     * Shows the loaded photo, filtered if a filter is set, then loads the slot's mask
     */
    public class MaskLoadingListener extends SimpleImageLoadingListener {
        /**
         * Mask to fetch for the slot once its photo is shown; empty means the slot has no mask.
         */
        private final String maskUrl;

        public MaskLoadingListener(String maskUrl) {
            this.maskUrl = maskUrl;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            MaskImageView sv = (MaskImageView) view;
            Bitmap filtered = null;
            // A filter runs only when FilterState reports a type other than 0, and its result is
            // shown only if it is a new non-null bitmap; otherwise the loaded bitmap is shown.
            if (loadedImage != null && FilterState.getInstance().getFilterType() != 0) {
                filtered = FilterState.getInstance().applyFilter(loadedImage);
            }
            if (filtered != null && filtered != loadedImage) {
                sv.setImageBitmap(filtered);
            } else {
                sv.setImageBitmap(loadedImage);
            }
            // The mask is fetched once per view. A view that is not laid out yet uses its layout
            // params, so a 240 by 180 slot asks for a 240 by 180 mask before its first layout.
            if (!TextUtils.isEmpty(maskUrl) && !sv.hasMask()) {
                ImageSize maskSize = new ImageSize(sv.getWidth() > 0 ? sv.getWidth() : sv.getLayoutParams().width,
                        sv.getHeight() > 0 ? sv.getHeight() : sv.getLayoutParams().height);
                // loadImage targets a NonViewAware of that size with CROP scaling, and
                // MaskBitmapLoadListener receives the slot view.
                ImageLoader.getInstance().loadImage(maskUrl, maskSize, withTarget(photoOptions,
                        new ScaleToViewProcessor(DesignCollageController.this, new NonViewAware(maskSize, ViewScaleType.CROP))),
                        new MaskBitmapLoadListener(this, sv));
            }
        }
    }
}
