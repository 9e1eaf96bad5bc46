/*
 * A header view with centred text and an arrow icon beside it; tapping it opens a popup list and
 * dims the activity window. init(Activity) must run first, since it builds the text, arrow and
 * list views and wires this view as its own tap handler and as the list's item handler. onClick
 * creates the popup on first use at the header's width and half the screen height. It opens the
 * popup below or above depending on where the header sits, shows the up icon and dims the window
 * to the stored alpha. onItemClick undoes all of this and then reports the pick.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.graphics.DensityUtils;

import com.lanvinor.mkdesign.R;

public class MyDropDownList extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Screen height in pixels, read in init; half of it is both the popup height and the threshold
     * that decides whether the popup opens below or above.
     */
    private int screenHeight;
    private PopupWindow popupWindow;
    private TextView headText;
    ImageView arrowImage;
    private ListView listView;
    int downResId;
    private int upResId;
    private Activity activity;

    // window alpha applied while the popup is showing
    private float alpha = 1F;

    private ClickListener clickListener;
    private ItemClickListener itemClickListener;
    private Context context;

    public MyDropDownList(Context context) {
        super(context);
        this.context = context;
    }

    public MyDropDownList(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @SuppressLint("NewApi")
    public MyDropDownList(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Does not change this view's own transparency: the value is only stored and later applied to
     * the whole activity window when the popup opens.
     */
    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setOnClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
    
    public int getDownResID() {
        return downResId;
    }
    
    public int getUpResID() {
        return upResId;
    }

    public TextView getTextView() {
        return headText;
    }

    public ImageView getImageView() {
        return arrowImage;
    }

    public ListView getListView() {
        return listView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Must be called before setIconResIds, onClick or the view getters; until then headText,
     * arrowImage, listView and activity are null, and setActivityTrans would throw a
     * NullPointerException.
     */
    public void init(Activity activity) {
        this.activity = activity;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
        headText = new TextView(context);
        headText.setId(R.id.drop_down_head_text);
        headText.setLayoutParams(param);
        addView(headText);

        param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.addRule(RelativeLayout.RIGHT_OF, R.id.drop_down_head_text);
		param.leftMargin = (int) DensityUtils.dpToPx(context, 10.0F);
        arrowImage = new ImageView(context);
        arrowImage.setLayoutParams(param);
        addView(arrowImage);

        param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listView = new ListView(context);
        listView.setLayoutParams(param);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setBackgroundColor(Color.WHITE);

        // This resolves to View.setOnClickListener, because this class implements
        // View.OnClickListener and not ClickListener, so a tap anywhere on the header reaches
        // onClick.
        this.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Shows the down icon at once, so init must already have created arrowImage.
     */
    public void setIconResIds(int down, int up) {
        downResId = down;
        upResId = up;
        arrowImage.setImageResource(down);
    }
    
    @Override
    public void onClick(View view) {
        // The popup is built once, with the width the header has at the first tap; later size
        // changes are not picked up. The transparent background together with outside-touchable
        // lets a tap outside close it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(listView, getWidth(), screenHeight / 2);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			//Decide the direction for popupWindow to show
		}
		int[] p = new int[2];
        this.getLocationOnScreen(p);
        // The header's top edge on screen picks the direction: with a 1920 px screen, a header at
        // y=700 opens downward, and one at y=1200 opens upward.
        if (p[1] < screenHeight / 2) {
            popupWindow.showAsDropDown(this, 0, 1);
        } else {
            // showAsDropDown anchors at the header's bottom edge, so shifting up by popup height
            // plus header height makes the popup end at the header's top edge: with a 960 px popup
            // and a 100 px header the offset is -1060.
            popupWindow.showAsDropDown(this, 0, -(screenHeight / 2 + getHeight()));
        }
        arrowImage.setImageResource(upResId);
        // A fresh dismiss listener is attached on every show, replacing the previous one.
        popupWindow.setOnDismissListener(new DropDownDismissListener(this));
        if (clickListener != null) {
            clickListener.onViewClicked(view);
        }
        setActivityTrans(alpha);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is closed and the arrow reset before the listener runs, and the window alpha
        // is restored to fully opaque last.
        dismissPopup();
        arrowImage.setImageResource(downResId);
        if (itemClickListener != null) {
            itemClickListener.onItemPicked(parent, view, position, id);
        }
        setActivityTrans(1.0F);
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Changes the alpha of the activity's whole window, not of this view; the value 1.0 means
     * fully opaque.
     */
    final void setActivityTrans(float trans) {
        Window w = activity.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
        lp.alpha = trans;
        w.setAttributes(lp);
    }

    public interface ItemClickListener {

        public void onItemPicked(AdapterView<?> parent, View view, int position, long id);

    }

    public interface ClickListener {

        public void onViewClicked(android.view.View view);

    }

}
