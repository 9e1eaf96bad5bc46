/*
 * Draws the bar as a left-to-right linear gradient through eight fixed colour stops and rebuilds
 * it whenever the size changes. colorAt recomputes the colour at a touch point with the same even
 * spacing and sends it to the bound DesignTextController. After release, touches are still
 * consumed but change nothing.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A horizontal colour bar. Touching or sliding along it gives the selected text the colour under
 * the finger.
 */
public class CsSlideColorView extends View {

    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.BLACK};

    private DesignTextController controller;
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CsSlideColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(DesignTextController controller, ViewGroup overlay) {
        this.controller = controller;
    }

    public void release() {
        controller = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Null positions spread the stops evenly, which colorAt mirrors; CLAMP holds the end
        // colours past the edges.
        barPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Touches past either edge are clamped in colorAt, so dragging off the bar keeps
                // the end colour.
                if (controller != null && getWidth() > 0) {
                    controller.applyTextColor(colorAt(event.getX() / getWidth()));
                }
                break;
        }
        // Always true, so the view keeps receiving the move and up events of a gesture it started.
        return true;
    }

    /**
     * The colour the bar shows at fraction f (0..1) of its width: the same evenly spaced stops as
     * the gradient, mixed in RGB.
     */
    int colorAt(float f) {
        f = Math.max(0f, Math.min(1f, f));
        float pos = f * (COLORS.length - 1);
        // Capped so that f = 1 uses the last pair with t = 1 instead of reading past the array.
        int index = Math.min((int) pos, COLORS.length - 2);
        // Example: f = 0.5 gives pos 3.5, index 3 (green) and t 0.5, so green and cyan mix to
        // rgb(0, 255, 128) after rounding.
        float t = pos - index;
        int c0 = COLORS[index];
        int c1 = COLORS[index + 1];
        int r = Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t);
        int g = Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t);
        int b = Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t);
        return Color.rgb(r, g, b);
    }
}
