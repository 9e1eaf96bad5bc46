/*
 * Holds three children in a vertical LinearLayout: the header container, placed by
 * addRefreshHeader and by default first; a frame wrapping the view T, which takes the remaining
 * height; and the end container. onInterceptTouchEvent claims a vertical drag past the touch slop
 * when the mode allows that direction and the subclass reports the view at that edge. onTouchEvent
 * then turns the drag into the height of the header or end layout through pullTo, which moves the
 * state between RESET, PULL_TO_REFRESH and RELEASE_TO_REFRESH. Lifting the finger in
 * RELEASE_TO_REFRESH enters REFRESHING, which ignores touches until onRefreshComplete returns to
 * RESET.
 */
package com.lanvinor.mkdesign.view.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A view T that can be pulled down from its start (and, in mode BOTH or PULL_FROM_END, up from its
 * end) to refresh. A pull from the start shows the refresh header with its "last updated" label;
 * releasing it past the header's height fires the refresh listener, and onRefreshComplete hides
 * the header again. Every state change of a pull fires onPullEvent with the pull's direction.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * Modes that allow a pull from the start.
         */
        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * Modes that allow a pull from the end.
         */
        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public static enum State {
        /**
         * Listed in the order a pull goes through them; RESET is also the idle state.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * A variant that tells the two pull directions apart. Only one kind of refresh listener is
     * kept at a time.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    T refreshableView;
    FrameLayout refreshableViewWrapper;
    /** The refresh header; its height follows the pull and is 0 when hidden. */
    View headerLayout;
    private TextView headerText;
    private TextView headerTimeText;
    private ProgressBar headerProgress;
    /** The same layout at the end, for pulls from the end. */
    View endLayout;
    private TextView endText;
    private ProgressBar endProgress;
    /**
     * The header layout's natural height, measured once. Reaching it arms the refresh, and the
     * refreshing layouts are pinned at it.
     */
    private int headerHeight;

    private Mode mode = Mode.PULL_FROM_START;
    /**
     * The direction of the current or last pull; it picks which layout, texts and listener method
     * setState uses.
     */
    private Mode currentDirection = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnPullEventListener<T> onPullEventListener;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private int touchSlop;
    /**
     * The Y of the touch down. It is reset to the point where a pull starts, so the pull height
     * starts at 0 rather than at the slop.
     */
    private float initialY;
    /**
     * True from the moment a pull starts until the gesture ends or the state returns to RESET.
     */
    private boolean beingDragged;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LayoutInflater inflater = LayoutInflater.from(context);
        headerLayout = inflater.inflate(R.layout.pull_to_refresh_header, null);
        headerText = (TextView) headerLayout.findViewById(R.id.ptr_text);
        headerTimeText = (TextView) headerLayout.findViewById(R.id.ptr_time);
        headerProgress = (ProgressBar) headerLayout.findViewById(R.id.ptr_progress);
        endLayout = inflater.inflate(R.layout.pull_to_refresh_header, null);
        endText = (TextView) endLayout.findViewById(R.id.ptr_text);
        endLayout.findViewById(R.id.ptr_time).setVisibility(View.GONE);
        endProgress = (ProgressBar) endLayout.findViewById(R.id.ptr_progress);
        // Measured while unattached with unbounded specs, so headerHeight is the content height.
        // The end layout is the same layout and uses the same value.
        headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerLayout.getMeasuredHeight();
        // Needs headerTimeText, so it must come after the inflation above.
        setLastUpdateTime(0);

        // Called from this constructor, so a subclass override runs before the subclass's own
        // fields are initialised.
        refreshableView = createRefreshableView(context, attrs);
        // The inner view is built from the same attributes; it keeps neither the id nor the
        // visibility of this view.
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(View.VISIBLE);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The refreshable view already exists here, since an override may add the header to it.
        addRefreshHeader(wrapLoadingLayout(headerLayout));
        // Height 0 with weight 1 lets the frame take all the height left by the two loading
        // containers.
        addView(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(wrapLoadingLayout(endLayout), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setLoadingHeight(headerLayout, 0);
        setLoadingHeight(endLayout, 0);
        resetLoadingLayouts();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * Places the header container; by default it sits above the refreshable view.
     */
    protected void addRefreshHeader(View header) {
        addView(header, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The container wraps its content, so changing only the inner layout's height grows or shrinks
     * it. The inner layout starts at height 0.
     */
    private View wrapLoadingLayout(View loadingLayout) {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(loadingLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return container;
    }

    /**
     * Needs layout params, so it works only for a layout that is already wrapped. Only a changed
     * height calls setLayoutParams, which avoids a layout request on move events that keep the
     * same height.
     */
    private void setLoadingHeight(View loadingLayout, int height) {
        ViewGroup.LayoutParams lp = loadingLayout.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            loadingLayout.setLayoutParams(lp);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /**
     * Setting one kind of listener clears the other.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Sets the "last updated" label from epoch milliseconds; 0 means never.
     */
    public void setLastUpdateTime(long time) {
        // Zero or negative means never. Otherwise the time is formatted as month-day hour:minute
        // in the default locale and time zone.
        if (time <= 0) {
            headerTimeText.setText(getContext().getString(R.string.ptr_last_updated,
                    getContext().getString(R.string.ptr_never)));
        } else {
            headerTimeText.setText(getContext().getString(R.string.ptr_last_updated,
                    new SimpleDateFormat("MM-dd HH:mm").format(new Date(time))));
        }
    }

    /**
     * Ends a refresh: the header (or the end layout) is hidden again.
     */
    public final void onRefreshComplete() {
        // Skipped in RESET, so no extra onPullEvent fires.
        if (state != State.RESET) {
            setState(State.RESET);
        }
    }

    private void setState(State newState) {
        state = newState;
        switch (state) {
            case RESET:
                // Clearing the drag flag here also applies to a pull pushed back to zero height.
                // Later moves of that gesture must then pass the touch slop again.
                beingDragged = false;
                resetLoadingLayouts();
                break;
            case PULL_TO_REFRESH:
                (currentDirection == Mode.PULL_FROM_END ? endText : headerText).setText(
                        currentDirection == Mode.PULL_FROM_END ? R.string.ptr_pull_up : R.string.ptr_pull_down);
                break;
            case RELEASE_TO_REFRESH:
                (currentDirection == Mode.PULL_FROM_END ? endText : headerText).setText(R.string.ptr_release);
                break;
            case REFRESHING:
                // The layout is pinned at headerHeight however far it was pulled, and the spinner
                // shows until onRefreshComplete.
                if (currentDirection == Mode.PULL_FROM_END) {
                    endText.setText(R.string.ptr_refreshing);
                    endProgress.setVisibility(View.VISIBLE);
                    setLoadingHeight(endLayout, headerHeight);
                } else {
                    headerText.setText(R.string.ptr_refreshing);
                    headerProgress.setVisibility(View.VISIBLE);
                    setLoadingHeight(headerLayout, headerHeight);
                }
                break;
        }
        // Fires for every state change, including RESET, after the texts and heights above are
        // applied.
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, state, currentDirection);
        }
        // The refresh listener runs last, so it sees the layout already showing and the pull event
        // already sent.
        if (state == State.REFRESHING) {
            callRefreshListener();
        }
    }

    private void resetLoadingLayouts() {
        setLoadingHeight(headerLayout, 0);
        setLoadingHeight(endLayout, 0);
        headerProgress.setVisibility(View.GONE);
        endProgress.setVisibility(View.GONE);
        headerText.setText(R.string.ptr_pull_down);
        endText.setText(R.string.ptr_pull_up);
    }

    private void callRefreshListener() {
        // With neither listener set, the refreshing layout still shows but nothing is called.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentDirection == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, touches go to the children and no new pull can start.
        if (mode == Mode.DISABLED || state == State.REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    float dy = event.getY() - initialY;
                    // Example: with touch slop 16, a down at y 100 and a move to 120 give dy 20.
                    // If the view is at its top and the mode allows pulls from the start, the pull
                    // starts at 120.
                    if (dy > touchSlop && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                        startPull(Mode.PULL_FROM_START, event.getY());
                    } else if (dy < -touchSlop && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                        startPull(Mode.PULL_FROM_END, event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Once this returns true, the ViewGroup hands the rest of the gesture to onTouchEvent and
        // the child receives a cancel.
        return beingDragged;
    }

    private void startPull(Mode direction, float y) {
        initialY = y;
        currentDirection = direction;
        beingDragged = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || state == State.REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch, e.g. over an empty list.
                initialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    // Lets a gesture that arrived here without interception, such as one started
                    // over an empty area, still start a pull.
                    return onInterceptTouchEvent(event);
                }
                // Halving the finger travel makes the layout grow at half speed: a 200-pixel drag
                // shows 100 pixels.
                pullTo((int) ((event.getY() - initialY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Lifting in RELEASE_TO_REFRESH starts the refresh; lifting earlier collapses
                    // the layout.
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                    } else if (state != State.RESET) {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullTo(int distance) {
        // A pull from the end uses upward travel, which is negative; travel the other way is
        // clamped to 0.
        int height = currentDirection == Mode.PULL_FROM_END ? Math.max(0, -distance) : Math.max(0, distance);
        setLoadingHeight(currentDirection == Mode.PULL_FROM_END ? endLayout : headerLayout, height);
        // Example with headerHeight 120: a height of 100 shows "pull", and 120 or more shows
        // "release". setState runs only on a change, so onPullEvent fires once per transition and
        // not once per move.
        if (height == 0) {
            if (state != State.RESET) {
                setState(State.RESET);
            }
        } else if (height < headerHeight) {
            if (state != State.PULL_TO_REFRESH) {
                setState(State.PULL_TO_REFRESH);
            }
        } else if (state != State.RELEASE_TO_REFRESH) {
            setState(State.RELEASE_TO_REFRESH);
        }
    }
}
