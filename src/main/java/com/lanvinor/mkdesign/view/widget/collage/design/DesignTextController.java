/*
 * Manages the text layer of a design editor: it keeps a list of StyleTxt records in step with one
 * TextView per record inside a text container. It also places an edit box and a control frame
 * (delete button and rotate handle) in a separate overlay. attachContainer must run before texts
 * are loaded, selected or added, because bounds, scale and the container are read from then on.
 * handleTouch reads a touch sequence as a tap or a drag, and on a tap it selects, edits, adds or
 * clears a text. rotateAndScale sizes and turns the selected text around the centre stored in
 * RotationState, and commitSelected writes the live layout back into the record. Toolbar actions
 * change the size, alignment, colour and typeface of whichever text is selected or open for input.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.adapter.TypefaceAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.StyleTxt;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;
import app.data.GoodsRepository;

import java.util.ArrayList;

/**
 * 文本涂鸦控制器，管理 Mode 3 下的所有文字交互
 */
public class DesignTextController {

    /**
     * Limits in pixels. The checks compare the size before a step is taken, so a size can end just
     * past a limit: 399 px passes the check and one increase step takes it to 402 px.
     */
    private static final int MIN_FONT_SIZE = 10;    // 最小字号 (px)
    private static final int MAX_FONT_SIZE = 400;   // 最大字号 (px)

    // ---- State ----
    DesignActivity activity;

    /**
     * Child i of this container is the view for texts.get(i), and its R.id.tvContent tag holds i;
     * adding, deleting and reindexViews keep the three in step.
     */
    ViewGroup textContainer;
    /**
     * The overlay holds the edit box and the control frame; its window position gives the vertical
     * offset used to bring raw touch y values into overlay coordinates.
     */
    private ViewGroup overlay;

    ArrayList<StyleTxt> texts = new ArrayList<>();
    /**
     * The drawing area inside the overlay. Text margins are measured from its top-left corner,
     * which is why updateControlFrame adds bounds.left and bounds.top when it places the frame.
     */
    private Rect bounds;
    /**
     * The factor handed to copyScaleObject for every saved entry in loadTexts.
     */
    private float scale;

    /**
     * Filled by attachContainer with the overlay's window position; only the y value at index 1 is
     * read, in rotateAndScale and in RotationState.
     */
    private int[] containerLocation = new int[2];
    /**
     * -1 means no text is selected; any other value indexes both texts and the container's
     * children.
     */
    int selectedIndex = -1;

    // 输入模式
    boolean isAddingText;
    /**
     * Adding shows an empty edit box whose text becomes a new entry when it is finished. Editing
     * hides an existing view and shows its text in the edit box instead. clearSelection resets
     * both flags.
     */
    boolean isEditingText;
    private View editView;
    private EditText editText;

    // 旋转/缩放/拖动手势
    RotationState rotationState;
    GestureDetector gestureDetector;
    /**
     * A copy of the current tab; handleTouch ignores every event unless this equals TAB_TEXT.
     */
    int mode;
    /**
     * Raw screen coordinates from ACTION_DOWN. A drag adds the offset from this point to the
     * current point onto the X and Y stored before the drag began.
     */
    private float downX, downY;
    private float moveX, moveY;
    /**
     * Stays true until the finger moves more than the tap threshold in handleTouch; only a tap
     * triggers selection or editing on ACTION_UP.
     */
    private boolean isTap;
    /**
     * Set on ACTION_DOWN only when a text is selected and no input is open; saveSelectedPosition
     * writes the dragged position back only while it is set.
     */
    private boolean isDragging;

    // 控制框
    private View controlFrame;
    /**
     * The control frame is inflated on first use by ensureControlFrame. It is removed from the
     * overlay, but kept, when the selection is cleared, and the same instance is added again
     * later.
     */
    private View controlFrameLayout;
    private ImageView deleteButton;
    private ImageView rotateButton;

    // Toolbar
    private LinearLayout fontSizeLayout;
    /**
     * Shown only while the selected text has a non-zero stored degree.
     */
    private ImageView restoreButton;
    private ImageView alignButton;
    private ImageView addButton;

    // 设计面板
    private LinearLayout textLayout;
    private CsSlideColorView colorSlider;

    // 字体列表
    private android.support.v7.widget.RecyclerView typefaceList;
    private TypefaceAdapter typefaceAdapter;

    // 缩放同步
    boolean pendingSync;
    /**
     * The font size last applied by rotateAndScale. The next call checks it to stop a pinch that
     * is already past a limit; commitSelected acts only while pendingSync is set.
     */
    private float lastFontSize;

    // ---- Click listener ----
    private View.OnClickListener clickListener = new ToolbarClickListener(this);

    /**
     * Built from this controller.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new DragGestureListener(this);

    /**
     * Looks up the toolbar, the typeface list and the colour panel in the activity layout and
     * wires them to the shared click listener. The container, bounds and scale stay unset until
     * attachContainer is called.
     */
    public DesignTextController(DesignActivity activity, ViewGroup overlay) {
        this.activity = activity;
        this.overlay = overlay;

        // Toolbar
        fontSizeLayout = (LinearLayout) activity.findViewById(R.id.linearLayoutFontSize);
        activity.findViewById(R.id.ivFontSizeAdd).setOnClickListener(clickListener);
        activity.findViewById(R.id.ivFontSizeSub).setOnClickListener(clickListener);
        restoreButton = (ImageView) activity.findViewById(R.id.ivRestore);
        restoreButton.setOnClickListener(clickListener);

        alignButton = (ImageView) activity.findViewById(R.id.ivAlignment);
        alignButton.setOnClickListener(clickListener);

        addButton = (ImageView) activity.findViewById(R.id.ivTextAdd);
        addButton.setOnClickListener(clickListener);

        // 字体列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typefaceList = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recyclerViewTypeface);
        typefaceList.setHasFixedSize(true);
        typefaceList.setLayoutManager(layoutManager);

        // 设计面板
        textLayout = (LinearLayout) activity.findViewById(R.id.textLLayout);
        colorSlider = (CsSlideColorView) activity.findViewById(R.id.slideColorView);
        // The slider receives this controller and the overlay.
        colorSlider.bind(this, this.overlay);

        // 字体适配器
        typefaceAdapter = new TypefaceAdapter(activity, clickListener);
        typefaceList.setAdapter(typefaceAdapter);
    }

    /**
     * A count of 0 leaves the adapter untouched; in both branches the list ends up hidden.
     */
    public void updateTypefaceList(int counts, int selectedIndex) {
        if (counts != 0 && typefaceAdapter != null) {
            typefaceAdapter.setCounts(counts, selectedIndex);
            typefaceList.setVisibility(View.GONE);
        } else {
            typefaceList.setVisibility(View.GONE);
        }
    }

    /**
     * One listener instance serves every text view and the rotate handle, so handleTouch uses the
     * view id to tell a text view apart from the other views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = new EditorTouchListener(this);

    /**
     * Records where texts live and reads the overlay's window position once, so the y offset used
     * by the rotation maths reflects the overlay's position at the time of this call.
     */
    public void attachContainer(ViewGroup textContainer, Rect bounds, float scale) {
        this.textContainer = textContainer;
        this.bounds = bounds;
        this.scale = scale;
        this.overlay.getLocationInWindow(containerLocation);
    }

    public boolean hasTexts() {
        return texts != null && texts.size() > 0;
    }

    public ArrayList<StyleTxt> getTexts() {
        return texts;
    }

    /**
     * 加载保存的文字数据，恢复到 ArrayList 和 View 中
     */
    public void loadTexts(ArrayList<StyleTxt> saved) {
        // Loads only when the controller holds no texts yet. A second call, or a call after the
        // user has added text, does nothing, which prevents duplicate views.
        if (saved != null && saved.size() != 0 && texts.size() <= 0) {
            textContainer.removeAllViews();
            texts.clear();
            int len = saved.size();
            for (int i = 0; i < len; i++) {
                // The object returned by copyScaleObject, not the saved entry itself, is what gets
                // stored and laid out, so box, position and font size all come from that result.
                StyleTxt styleTxt = saved.get(i).copyScaleObject(scale);
                texts.add(styleTxt);

                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(styleTxt.W, styleTxt.H);
                fl.leftMargin = styleTxt.X;
                fl.topMargin = styleTxt.Y;

                TextView textView = new TextView(activity);
                // The id marks the view as a text for handleTouch, and the tag gives its index in
                // texts.
                textView.setId(R.id.tvContent);
                textView.setTag(R.id.tvContent, Integer.valueOf(i));
                textView.setText(styleTxt.ContentTxt);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleTxt.FontSize);
                textView.setGravity(StyleTxt.transAlign2Gravity(styleTxt.Alignment));
                // No colour is set on this view, so the stored colour becomes the view's current
                // default colour.
                styleTxt.mTextColor = textView.getCurrentTextColor();
                textView.setOnTouchListener(touchListener);

                textContainer.addView(textView, fl);
            }
        }
    }

    /**
     * Leaving the text tab passes false to finishAdding and finishEditing, so pending input is
     * committed without reselecting it, and then clears the selection.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode != DesignActivity.TAB_TEXT) {
            finishAdding(false);
            finishEditing(false);
            clearSelection();
        } else {
            // With no texts, entering the tab opens an empty input; otherwise it selects the last
            // text.
            int count = textContainer.getChildCount();
            if (count == 0) {
                startAddingText();
            } else {
                selectText(count - 1);
            }
        }
        // Leaving the text tab passes true, which hides the text panel and the size, alignment and
        // add tools; entering the tab passes false and shows them.
        setPanelVisible(mode != DesignActivity.TAB_TEXT);
    }

    /**
     * Grows the selected text by one step of 3 px, using scale = 1 + 3/FontSize. For example, 30
     * px gives 1.1, so the font becomes 33 px and a 200x50 box becomes 220x55, kept on the same
     * centre. Nothing happens while input is open or when nothing is selected.
     */
    public void increaseFontSize() {
        if (isEditingText || isAddingText || selectedIndex < 0)
            return;
        StyleTxt styleTxt = texts.get(selectedIndex);
        if (styleTxt.FontSize > MAX_FONT_SIZE) {
            return;
        }
        float delta = 3.0F / styleTxt.FontSize;
        float scale = 1.0F + delta;
        scaleText(selectedIndex, scale, scale, true);
    }

    /**
     * Mirrors increaseFontSize with a 3 px step down. For example, 30 px gives a scale of 0.9, so
     * the font becomes 27 px and a 200x50 box becomes 180x45.
     */
    public void decreaseFontSize() {
        if (isEditingText || isAddingText || selectedIndex < 0)
            return;
        StyleTxt styleTxt = texts.get(selectedIndex);
        if (styleTxt.FontSize < MIN_FONT_SIZE) {
            return;
        }
        float delta = -3.0F / styleTxt.FontSize;
        float scale = 1.0F + delta;
        scaleText(selectedIndex, scale, scale, true);
    }

    /**
     * The gravity goes to the open edit box and also to the selected view and its record. Each
     * branch checks its own condition, so both can apply at once.
     */
    private void applyAlignment(int alignMode) {
        int gravity = StyleTxt.transAlign2Gravity(alignMode);
        if (isAddingText || isEditingText) {
            if (editText != null) {
                editText.setGravity(gravity);
            }
        }
        if (selectedIndex >= 0 && texts.size() > selectedIndex
                && textContainer.getChildCount() > selectedIndex) {
            TextView textView = (TextView) textContainer.getChildAt(selectedIndex);
            textView.setGravity(gravity);
            texts.get(selectedIndex).Alignment = alignMode;
        }
    }

    /**
     * While input is open the edit box takes the colour; a selected text also stores it and shows
     * it, after the index is checked against both lists.
     */
    public void applyTextColor(int color) {
        if (isAddingText || isEditingText) {
            editText.setTextColor(color);
        }
        if (selectedIndex >= 0 && texts.size() > selectedIndex
                && textContainer.getChildCount() > selectedIndex) {
            texts.get(selectedIndex).setTextColor(color);
            TextView textView = (TextView) textContainer.getChildAt(selectedIndex);
            textView.setTextColor(color);
        }
    }

    /**
     * While adding, only the edit box changes, and the index is kept in its tag for finishAdding.
     * Otherwise the record's typeface changes, and the text is measured with the old and the new
     * face. The box is then scaled by the ratio of the two bounds while the font size stays the
     * same: a width going from 100 to 120 gives sx = 1.2.
     */
    private void applyTypeface(int typefaceIndex) {
        ensureEditView();
        if (isAddingText) {
            Typeface typeface = GoodsRepository.getInstance().getTypeface(activity.getApplicationContext(), typefaceIndex);
            editText.setTypeface(typeface);
            // The tag key R.id.view_1 carries the typeface index to finishAdding, which reads it
            // back as an Integer.
            editText.setTag(R.id.view_1, typefaceIndex);
        } else if (isEditingText) {
            if (texts.get(selectedIndex).mTypefaceIndex != typefaceIndex) {
                texts.get(selectedIndex).setTypefaceIndex(typefaceIndex);
                editText.setTag(R.id.view_1, typefaceIndex);
                String content = editText.getText().toString();
                if (content.trim().length() > 0) {
                    Rect oldBounds = new Rect();
                    Rect newBounds = new Rect();
                    TextPaint paint = editText.getPaint();
                    paint.getTextBounds(content, 0, content.length(), oldBounds);
                    Typeface typeface = GoodsRepository.getInstance().getTypeface(activity.getApplicationContext(), typefaceIndex);
                    editText.setTypeface(typeface);
                    paint = editText.getPaint();
                    paint.getTextBounds(content, 0, content.length(), newBounds);
                    float sx = (float) newBounds.width() / (float) oldBounds.width();
                    float sy = (float) newBounds.height() / (float) oldBounds.height();
                    scaleText(selectedIndex, sx, sy, false);

                    FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) controlFrame.getLayoutParams();
                    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) editView.getLayoutParams();
                    int margin = activity.getResources().getDimensionPixelOffset(R.dimen.edit_text_distance_view);
                    // The edit box is moved back next to the resized control frame, margin inside
                    // its top-left corner, with gravity -1 so the margins take effect.
                    flp.gravity = -1;
                    flp.leftMargin = parentParams.leftMargin + margin;
                    flp.topMargin = parentParams.topMargin + margin;
                    editView.setLayoutParams(flp);
                }
            }
        } else if (selectedIndex >= 0) {
            if (texts.get(selectedIndex).mTypefaceIndex != typefaceIndex) {
                texts.get(selectedIndex).setTypefaceIndex(typefaceIndex);
                TextView textView = (TextView) textContainer.getChildAt(selectedIndex);
                String content = textView.getText().toString();
                if (content.trim().length() > 0) {
                    Rect oldBounds = new Rect();
                    Rect newBounds = new Rect();
                    TextPaint paint = textView.getPaint();
                    paint.getTextBounds(content, 0, content.length(), oldBounds);
                    Typeface typeface = GoodsRepository.getInstance().getTypeface(activity.getApplicationContext(), typefaceIndex);
                    textView.setTypeface(typeface);
                    paint = textView.getPaint();
                    paint.getTextBounds(content, 0, content.length(), newBounds);
                    float sx = (float) newBounds.width() / (float) oldBounds.width();
                    float sy = (float) newBounds.height() / (float) oldBounds.height();
                    scaleText(selectedIndex, sx, sy, false);
                }
            }
        }
    }

    /**
     * Scales the stored box about its centre: X and Y shift by half the size change. For example,
     * W 200 with a scale of 1.1 gives newW 220; against a layout width of 200 that is a change of
     * 20, so X moves 10 to the left. The stored values are updated too, so each call starts from
     * the previous result.
     */
    private void scaleText(int index, float scaleX, float scaleY, boolean changeFont) {
        // A zero factor would collapse the box, so it is rejected before any state changes.
        if (scaleX == 0.0F || scaleY == 0.0F) {
            return;
        }
        StyleTxt styleTxt = texts.get(index);
        TextView textView = (TextView) textContainer.getChildAt(index);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) textView.getLayoutParams();
        if (flp == null) {
            flp = new FrameLayout.LayoutParams(styleTxt.W, styleTxt.H);
        }
        float newW = (float) styleTxt.W * scaleX;
        float newH = (float) styleTxt.H * scaleY;
        float deltaW = newW - (float) flp.width;
        float deltaH = newH - (float) flp.height;
        flp.leftMargin = Math.round((float) styleTxt.X - deltaW / 2.0F);
        flp.topMargin = Math.round((float) styleTxt.Y - deltaH / 2.0F);
        styleTxt.X = flp.leftMargin;
        styleTxt.Y = flp.topMargin;
        flp.width = Math.round(newW);
        flp.height = Math.round(newH);
        styleTxt.W = flp.width;
        styleTxt.H = flp.height;
        // Only the size buttons change the font; a typeface rescale resizes the box alone.
        if (changeFont) {
            styleTxt.FontSize *= scaleX;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleTxt.FontSize);
        }
        textView.setLayoutParams(flp);
        updateControlFrame(flp.width, flp.height, flp.leftMargin, flp.topMargin);
        // The stored degree is applied again so the frame and the text stay turned together after
        // the resize.
        ViewHelper.setRotation(controlFrame, styleTxt.degree);
        ViewHelper.setRotation(textView, styleTxt.degree);
    }

    /**
     * Commits any open edit without reselecting it, then resets the edit box to defaults and shows
     * it centred in the overlay. isAddingText is set only at the end.
     */
    public void startAddingText() {
        if (isAddingText) return;
        if (isEditingText)
            finishEditing(false);
        clearSelection();
        ensureEditView();
        setAlignment(StyleTxt.transGravity2Align(Gravity.CENTER));
        // At this point no flag is set and nothing is selected, so applyTypeface only makes sure
        // the edit view exists; the visible effect is the adapter highlighting entry 0.
        selectTypeface(0);
        // Index 0 matches the highlighted typeface; finishAdding reads this tag unless the user
        // picks another face.
        editText.setTag(R.id.view_1, Integer.valueOf(0));
        editText.setGravity(Gravity.CENTER);
        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.requestFocus();
        editText.setText("");
        editText.setTextColor(Color.rgb(207, 238, 19));
        editText.setTypeface(null);
        // The one-argument setTextSize uses scaled sp units, whereas every other size here is in
        // pixels.
        editText.setTextSize(16.0F);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Toggling the soft keyboard here is meant to show it for the new input.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) editView.getLayoutParams();
        if (flp == null) {
            flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            flp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            flp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // Centred, with margins cleared, so a position left over from an earlier edit does not
        // carry into a new input.
        flp.gravity = Gravity.CENTER;
        flp.leftMargin = 0;
        flp.topMargin = 0;
        editView.setLayoutParams(flp);

        // The edit box is added to the overlay once and reused after that.
        if (-1 == overlay.indexOfChild(editView)) {
            overlay.addView(editView);
        }
        isAddingText = true;
        selectedIndex = -1;
        editView.setVisibility(View.VISIBLE);
        setToolsVisible(true);
    }

    /**
     * Turns the edit box into a new text. Its measured size becomes the box, centred in bounds:
     * bounds of 1000x800 and an input of 300x100 give X = 350 and Y = 350. Whitespace-only input
     * makes no entry and clears the selection.
     */
    private void finishAdding(boolean reselect) {
        if (!isAddingText) return;
        isAddingText = false;
        setToolsVisible(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(overlay.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        String text = getInputText();
        int gravity = getInputGravity();
        float fontSize = getInputFontSize();
        ColorStateList colorStateList = getInputColors();
        // The index set by startAddingText or applyTypeface.
        int typefaceIndex = (Integer) editText.getTag(R.id.view_1);

        if (text.trim().length() > 0) {
            int width = getInputWidth();
            int height = getInputHeight();

            StyleTxt styleTxt = new StyleTxt();
            styleTxt.Alignment = StyleTxt.transGravity2Align(gravity);
            styleTxt.W = width;
            styleTxt.H = height;
            styleTxt.X = (bounds.right - bounds.left - width) / 2;
            styleTxt.Y = (bounds.bottom - bounds.top - height) / 2;
            styleTxt.ContentTxt = text;
            styleTxt.FontSize = fontSize;
            styleTxt.mTextColor = colorStateList.getDefaultColor();
            styleTxt.mTypefaceIndex = typefaceIndex;
            texts.add(styleTxt);

            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, height);
            flp.leftMargin = styleTxt.X;
            flp.topMargin = styleTxt.Y;

            TextView textView = new TextView(activity);
            textView.setText(styleTxt.ContentTxt);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            textView.setTextColor(colorStateList);
            Typeface tf = GoodsRepository.getInstance().getTypeface(activity.getApplicationContext(), typefaceIndex);
            textView.setTypeface(tf);
            textView.setGravity(gravity);
            textView.setId(R.id.tvContent);
            // The child count before addView equals the new view's index.
            textView.setTag(R.id.tvContent, Integer.valueOf(textContainer.getChildCount()));
            textView.setOnTouchListener(touchListener);

            textContainer.addView(textView, flp);
            // Only the tap path asks to reselect; setMode commits the text quietly.
            if (reselect) {
                int newIndex = textContainer.getChildCount() - 1;
                selectText(newIndex);
            }
        } else {
            clearSelection();
        }
    }

    /**
     * Empty input deletes the text: its view and record are removed, and the later views get new
     * index tags. Otherwise the view is updated, shown again and optionally reselected.
     */
    private void finishEditing(boolean reselect) {
        if (!isEditingText) return;
        isEditingText = false;
        setToolsVisible(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(overlay.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        int index = selectedIndex;
        String text = getInputText();
        if (text.trim().length() == 0) {
            // Both removals check their list size because the view and record lists are shortened
            // separately.
            if (textContainer.getChildCount() > index) {
                textContainer.removeViewAt(index);
            }
            if (texts.size() > index) {
                texts.remove(index);
            }
            reindexViews();
            selectedIndex = -1;
        } else {
            TextView textView = (TextView) textContainer.getChildAt(index);
            // The text is resized from the edit box only when its content changed.
            if (!text.equals(textView.getText().toString())) {
                updateText(index, textView, text);
            }
            // A typeface picked while editing goes to the text too.
            textView.setTypeface(editText.getTypeface());
            textView.setVisibility(View.VISIBLE);
            if (reselect) {
                selectText(index);
            }
        }
    }

    /**
     * Consumes every event while in text mode. A tap is resolved on ACTION_UP from the view that
     * received the events.
     */
    public boolean handleTouch(View view, MotionEvent event) {
        // The event is left unconsumed outside mode 3 or when activity.isRequestPending() returns
        // true.
        if (mode != DesignActivity.TAB_TEXT || activity.isRequestPending()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                isDragging = false;
                isTap = true;
                // Dragging needs a selected text and no open input. Because raw coordinates are
                // used, a drag received by any view with this listener moves the selected text.
                if (!isEditingText && !isAddingText && selectedIndex >= 0) {
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                moveY = event.getRawY();

                if (isTap) {
                    int dx = Math.round(moveX - downX);
                    int dy = Math.round(moveY - downY);
                    // The tap threshold is a squared distance of 20: dx=4, dy=3 gives 25 and ends
                    // the tap, while dx=3, dy=3 gives 18 and keeps it.
                    if (dx * dx + dy * dy > 20) {
                        isTap = false;
                    }
                }

                if (isDragging && selectedIndex >= 0) {
                    // The offset is always taken from the down point, since the stored X and Y
                    // stay unchanged until ACTION_UP.
                    moveSelected(downX, downY, moveX, moveY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final drag position is stored before the tap is handled, so a selection
                // change does not lose it.
                saveSelectedPosition();
                if (isTap) {
                    // Only text views carry this id; any other view reports -1, which clears the
                    // selection.
                    if (view.getId() == R.id.tvContent) {
                        int idx = (Integer) view.getTag(R.id.tvContent);
                        onTextTapped(idx);
                    } else {
                        onTextTapped(-1);
                    }
                }
                isTap = false;
                isDragging = false;
                break;
        }
        return true;
    }

    /**
     * A tap first commits open input and reselects it. Otherwise a tap on the selected text opens
     * editing, a tap on another text selects it, and a tap elsewhere clears the selection.
     */
    private void onTextTapped(int index) {
        if (isAddingText) {
            finishAdding(true);
        } else if (isEditingText) {
            finishEditing(true);
        } else if (index >= 0 && index == selectedIndex) {
            startEditing(index);
        } else if (index >= 0) {
            selectText(index);
        } else {
            clearSelection();
        }
    }

    /**
     * Copies the view's face, colours, text, pixel size and gravity into the edit box and hides
     * the view and the frame while the edit runs. The frame's margins plus the frame margin equal
     * bounds.left + X and bounds.top + Y, so the box lands where the text sat; this reads the
     * frame left by the earlier selectText.
     */
    private void startEditing(int index) {
        if (index < 0 || index >= textContainer.getChildCount()) {
            return;
        }
        isEditingText = true;
        selectedIndex = index;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        ensureEditView();

        TextView textView = (TextView) textContainer.getChildAt(index);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) editView.getLayoutParams();
        if (flp == null) {
            flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            flp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            flp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.edit_text_distance_view);
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) controlFrame.getLayoutParams();
        flp.gravity = -1;
        flp.leftMargin = parentParams.leftMargin + margin;
        flp.topMargin = parentParams.topMargin + margin;
        editText.setTypeface(textView.getTypeface());
        editText.setTextColor(textView.getTextColors());
        editText.setText(textView.getText().toString());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        editText.setGravity(textView.getGravity());

        editView.setLayoutParams(flp);
        // Texts loaded with a style may be edited before any text was added.
        if (-1 == overlay.indexOfChild(editView)) {
            overlay.addView(editView);
        }
        textView.setVisibility(View.GONE);
        controlFrame.setVisibility(View.GONE);
        editView.setVisibility(View.VISIBLE);
        setToolsVisible(true);
    }

    /**
     * Each input getter creates the edit view on demand before reading from it.
     */
    private String getInputText() {
        if (editView == null || editText == null) {
            ensureEditView();
        }
        return editText.getText().toString();
    }

    private int getInputGravity() {
        if (editView == null || editText == null) {
            ensureEditView();
        }
        return editText.getGravity();
    }

    private int getInputWidth() {
        if (editView == null || editText == null) {
            ensureEditView();
        }
        // Measured sizes come from the last layout pass of the edit box.
        return editView.getMeasuredWidth();
    }

    private int getInputHeight() {
        if (editView == null || editText == null) {
            ensureEditView();
        }
        return editView.getMeasuredHeight();
    }

    /**
     * Selects a text, shows its frame and refreshes the alignment icon and typeface highlight.
     * baseAngle is the angle of the box diagonal: W 200 and H 100 give atan(0.5), about 26.57,
     * rounded to 27. rotateAndScale subtracts it, so a handle held on the diagonal means 0
     * rotation.
     */
    private void selectText(int index) {
        if (index < 0 || index >= texts.size() || index >= textContainer.getChildCount()) {
            return;
        }
        selectedIndex = index;
        TextView textView = (TextView) textContainer.getChildAt(index);
        StyleTxt styleTxt = texts.get(index);
        textView.setGravity(StyleTxt.transAlign2Gravity(styleTxt.Alignment));
        setAlignment(styleTxt.Alignment);
        selectTypeface(styleTxt.mTypefaceIndex);

        rotationState = null;
        // A fresh state means baseDistance starts at 0; updateBaseDistance has to set it before
        // rotateAndScale divides by it.
        rotationState = new RotationState();
        ensureControlFrame();
        ensureEditView();
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) textView.getLayoutParams();
        if (flp == null) {
            flp = new FrameLayout.LayoutParams(styleTxt.W, styleTxt.H);
        } else {
            // The box is reset from the stored size; the margins stay as they are.
            flp.width = styleTxt.W;
            flp.height = styleTxt.H;
        }

        double diagonal = Math.atan(styleTxt.H / 2.0F / (styleTxt.W / 2.0F));
        rotationState.baseAngle = (int) Math.round(Math.toDegrees(diagonal));

        updateControlFrame(flp.width, flp.height, flp.leftMargin, flp.topMargin);
        editView.setVisibility(View.GONE);
        controlFrame.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        ViewHelper.setRotation(controlFrame, styleTxt.degree);
        setRestoreVisible(styleTxt.degree != 0);
    }

    /**
     * Drops the selection and both input flags, removes the frame from the overlay and hides the
     * edit box. It does not commit any input.
     */
    final void clearSelection() {
        selectedIndex = -1;
        isEditingText = false;
        isAddingText = false;
        if (overlay != null && controlFrame != null) {
            overlay.removeView(controlFrame);
        }
        if (editView != null) {
            editView.setVisibility(View.GONE);
        }
        setRestoreVisible(false);
    }

    /**
     * Moves the view and the frame by the drag offset on top of the stored X and Y, without
     * changing the record; saveSelectedPosition stores the result on release.
     */
    private void moveSelected(float startX, float startY, float endX, float endY) {
        int index = selectedIndex;
        if (rotationState == null || controlFrame == null) return;
        if (index < 0 || index >= texts.size()) return;

        View textView = textContainer.getChildAt(index);
        StyleTxt styleTxt = texts.get(index);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) textView.getLayoutParams();
        if (flp == null) {
            flp = new FrameLayout.LayoutParams(styleTxt.W, styleTxt.H);
        }
        flp.leftMargin = Math.round((float) styleTxt.X + endX - startX);
        flp.topMargin = Math.round((float) styleTxt.Y + endY - startY);
        textView.setLayoutParams(flp);
        updateControlFrame(flp.width, flp.height, flp.leftMargin, flp.topMargin);
    }

    /**
     * Sizes the frame to the text box plus the margin on each side and shifts it by the bounds
     * origin. With a margin of 10, a 200x50 text at (30,40) and bounds at (5,0), the frame is
     * 220x70 at (25,30), and the centre stored for rotation is (135,65).
     */
    private void updateControlFrame(int width, int height, int leftMargin, int topMargin) {
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.edit_text_distance_view);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) controlFrame.getLayoutParams();
        if (flp == null) {
            flp = new FrameLayout.LayoutParams(width + margin * 2, height + margin * 2);
        } else {
            flp.width = width + margin * 2;
            flp.height = height + margin * 2;
        }
        flp.leftMargin = bounds.left + leftMargin - margin;
        flp.topMargin = bounds.top + topMargin - margin;
        controlFrame.setLayoutParams(flp);
        if (-1 == overlay.indexOfChild(controlFrame)) {
            overlay.addView(controlFrame);
        }
        rotationState.centerX = flp.leftMargin + flp.width / 2;
        rotationState.centerY = flp.topMargin + flp.height / 2;
    }

    /**
     * Turns and scales the selected text from the touch point relative to the frame centre. Only
     * the overlay's window y is subtracted. Size and position are computed from the record, which
     * stays fixed during a gesture, so successive calls do not compound; commitSelected stores the
     * result.
     */
    void rotateAndScale(float touchX, float touchY) {
        int index = selectedIndex;
        if (rotationState == null) return;
        if (index < 0 || index >= texts.size()) return;

        float y = touchY - containerLocation[1];
        float dx = touchX - rotationState.centerX;
        float dy = y - rotationState.centerY;

        double angleRad = Math.atan(dy / dx);
        int angleDeg = (int) Math.round(Math.toDegrees(angleRad));
        // atan gives -90 to 90 degrees, so the angle is moved by quadrant: dx=-10, dy=10 gives
        // -45+180 = 135; dx=10, dy=-10 gives -45+360 = 315; dx=-10, dy=-10 gives 45+180 = 225.
        if (!(dx >= 0.0F) || !(dy >= 0.0F)) {
            if (dx > 0.0F && dy < 0.0F) {
                angleDeg += 360;
            } else {
                angleDeg += 180;
            }
        }

        float newDist = (float) Math.sqrt((dx * dx) + (dy * dy));
        int rotation = angleDeg - rotationState.baseAngle;
        // Scale is the current distance over the distance at gesture start, so it is 1 where the
        // gesture began.
        float scale = newDist / rotationState.baseDistance;

        StyleTxt styleTxt = texts.get(index);

        // 字号边界检查：达到上下限时停止缩放
        if ((lastFontSize > MAX_FONT_SIZE && scale > 1.0F) || (lastFontSize < MIN_FONT_SIZE && scale < 1.0F)) {
            // The check uses the size from the previous call, so the gesture stops at the first
            // step after a limit is crossed; a step back toward the range is still allowed.
            return;
        }

        styleTxt.degree = rotation;
        if (controlFrame == null) {
            ensureControlFrame();
        }

        TextView textView = (TextView) textContainer.getChildAt(index);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) textView.getLayoutParams();
        if (flp == null) {
            flp = new FrameLayout.LayoutParams(styleTxt.W, styleTxt.H);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleTxt.FontSize * scale);
        lastFontSize = styleTxt.FontSize * scale;
        flp.width = Math.round((float) styleTxt.W * scale);
        flp.height = Math.round((float) styleTxt.H * scale);
        // Integer halves of the size change keep the box centred on the stored position.
        flp.leftMargin = Math.round(styleTxt.X - (flp.width - styleTxt.W) / 2);
        flp.topMargin = Math.round(styleTxt.Y - (flp.height - styleTxt.H) / 2);
        textView.setLayoutParams(flp);
        updateControlFrame(flp.width, flp.height, flp.leftMargin, flp.topMargin);
        ViewHelper.setRotation(controlFrame, rotation);
        ViewHelper.setRotation(textView, rotation);
    }

    /**
     * Clears the stored degree and the visible rotation of the frame and the text; it does nothing
     * while input is open or when nothing is selected.
     */
    public void resetRotation() {
        if (isEditingText || isAddingText || selectedIndex < 0) return;
        texts.get(selectedIndex).degree = 0;
        TextView textView = (TextView) textContainer.getChildAt(selectedIndex);
        ViewHelper.setRotation(controlFrame, 0.0F);
        ViewHelper.setRotation(textView, 0.0F);
        restoreButton.setVisibility(View.GONE);
    }

    /**
     * Copies the live layout and pixel font size into the record, so the next gesture or step
     * starts from them. It runs only when pendingSync is set and a text is selected.
     */
    final void commitSelected() {
        if (selectedIndex < 0 || !pendingSync) return;
        int index = selectedIndex;
        StyleTxt styleTxt = texts.get(index);
        TextView textView = (TextView) textContainer.getChildAt(index);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) textView.getLayoutParams();
        styleTxt.W = flp.width;
        styleTxt.H = flp.height;
        styleTxt.X = flp.leftMargin;
        styleTxt.Y = flp.topMargin;
        styleTxt.FontSize = textView.getTextSize();
        setRestoreVisible(styleTxt.degree != 0);
    }

    /**
     * Stores the dragged margins as the record's position; without a drag this call has no effect.
     */
    private void saveSelectedPosition() {
        if (selectedIndex < 0 || !isDragging) return;
        int index = selectedIndex;
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) textContainer.getChildAt(index).getLayoutParams();
        StyleTxt styleTxt = texts.get(index);
        styleTxt.X = flp.leftMargin;
        styleTxt.Y = flp.topMargin;
    }

    /**
     * Rewrites every index tag after a removal, so taps on later views report their new position.
     */
    final void reindexViews() {
        int count = textContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            textContainer.getChildAt(i).setTag(R.id.tvContent, Integer.valueOf(i));
        }
    }

    /**
     * Takes the box size and font size from the edit box, so the text keeps the size it had while
     * it was edited.
     */
    private void updateText(int index, TextView textView, String newText) {
        StyleTxt styleTxt = texts.get(index);
        int width = getInputWidth();
        int height = getInputHeight();
        styleTxt.W = width;
        styleTxt.H = height;
        styleTxt.ContentTxt = newText;
        styleTxt.FontSize = getInputFontSize();

        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) textView.getLayoutParams();
        if (flp == null) {
            flp = new FrameLayout.LayoutParams(Math.round(styleTxt.W), Math.round(styleTxt.H));
        } else {
            flp.width = Math.round(styleTxt.W);
            flp.height = Math.round(styleTxt.H);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleTxt.FontSize);
        textView.setText(newText);
        textView.setLayoutParams(flp);
        textView.setVisibility(View.VISIBLE);
        ViewHelper.setRotation(textView, styleTxt.degree);
    }

    private ColorStateList getInputColors() {
        if (editView == null || editText == null) {
            ensureEditView();
        }
        return editText.getTextColors();
    }

    private float getInputFontSize() {
        if (editView == null || editText == null) {
            ensureEditView();
        }
        return editText.getTextSize();
    }

    /**
     * Inflates the frame on first use. In later calls it fills any missing child reference and
     * sets the listeners again, so the delete button and the rotate handle always use the shared
     * listeners.
     */
    private void ensureControlFrame() {
        if (controlFrame == null) {
            controlFrame = LayoutInflater.from(activity).inflate(R.layout.item_design_text_typeface, null);
            controlFrameLayout = controlFrame.findViewById(R.id.frameLayout1);
            deleteButton = (ImageView) controlFrame.findViewById(R.id.ivDel);
            deleteButton.setOnClickListener(clickListener);
            rotateButton = (ImageView) controlFrame.findViewById(R.id.view_1);
            rotateButton.setOnTouchListener(touchListener);
        } else {
            if (controlFrameLayout == null) {
                controlFrameLayout = controlFrame.findViewById(R.id.frameLayout1);
            }
            if (deleteButton == null) {
                deleteButton = (ImageView) controlFrame.findViewById(R.id.ivDel);
            }
            deleteButton.setOnClickListener(clickListener);
            if (rotateButton == null) {
                rotateButton = (ImageView) controlFrame.findViewById(R.id.view_1);
            }
            rotateButton.setOnTouchListener(touchListener);
        }
    }

    /**
     * The edit view and its input field are created once and reused.
     */
    private void ensureEditView() {
        if (editView == null) {
            editView = LayoutInflater.from(activity).inflate(R.layout.item_design_edit, null);
        }
        if (editText == null) {
            editText = (EditText) editView.findViewById(R.id.etInput);
        }
    }

    /**
     * Used whenever the selection changes, so the button follows the stored degree.
     */
    private void setRestoreVisible(boolean visible) {
        restoreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Cycles the modes 1, 2, 3 and back to 1, then applies the new mode and its icon.
     */
    final void cycleAlignment() {
        alignMode++;
        if (alignMode > 3) {
            alignMode = 1;
        }
        applyAlignment(alignMode);
        updateAlignIcon();
    }

    /**
     * Highlights the entry in the list and then applies the face through applyTypeface.
     */
    final void selectTypeface(int typefaceIndex) {
        if (typefaceAdapter != null) {
            typefaceAdapter.setSelected(typefaceIndex);
        }
        applyTypeface(typefaceIndex);
    }

    // ---- Alignment ----
    final void setAlignment(int mode) {
        // Records the mode and its icon only; the gravity is applied by applyAlignment.
        alignMode = mode;
        updateAlignIcon();
    }

    /**
     * Mode 1 shows the centre icon, 2 the left icon and 3 the right icon; any other value leaves
     * the icon as it is.
     */
    private void updateAlignIcon() {
        if (alignMode == 1) {
            alignButton.setImageResource(R.drawable.text_alignment_center);
        } else if (alignMode == 2) {
            alignButton.setImageResource(R.drawable.text_alignment_left);
        } else if (alignMode == 3) {
            alignButton.setImageResource(R.drawable.text_alignment_right);
        }
    }

    /**
     * true hides the size, alignment and add tools while input is open; false shows them.
     */
    private void setToolsVisible(boolean editing) {
        fontSizeLayout.setVisibility(editing ? View.GONE : View.VISIBLE);
        alignButton.setVisibility(editing ? View.GONE : View.VISIBLE);
        addButton.setVisibility(editing ? View.GONE : View.VISIBLE);
    }

    private void setPanelVisible(boolean visible) {
        setToolsVisible(visible);
        textLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts at 1, which matches the centre icon.
     */
    private int alignMode = 1;

    // ---- Release ----
    public void release() {
        // Drops the view references and empties the text list. Most methods dereference these
        // fields, so nothing else should be called afterwards.
        restoreButton = null;
        fontSizeLayout = null;
        alignButton = null;
        addButton = null;
        editView = null;
        editText = null;
        controlFrame = null;
        controlFrameLayout = null;
        deleteButton = null;
        rotateButton = null;
        texts.clear();
        containerLocation = null;
        rotationState = null;
        gestureDetector = null;
        textLayout = null;
        if (colorSlider != null) {
            colorSlider.release();
            colorSlider = null;
        }
        if (typefaceAdapter != null) {
            typefaceAdapter.release();
            typefaceAdapter = null;
        }
        if (typefaceList != null) {
            typefaceList.removeAllViews();
        }
        typefaceList = null;
    }

    /**
     * The rotation pivot in overlay coordinates, the angle of the box diagonal and the touch
     * distance at gesture start.
     */
    class RotationState {
        int centerX;
        int centerY;
        int baseAngle;
        float baseDistance;

        /**
         * Applies the same vertical offset as rotateAndScale, so scale is 1 at the touch point
         * where the gesture started.
         */
        void updateBaseDistance(float touchX, float touchY) {
            float dx = touchX - centerX;
            float dy = touchY - centerY - containerLocation[1];
            baseDistance = (float) Math.sqrt((dx * dx) + (dy * dy));
        }
    }
}
