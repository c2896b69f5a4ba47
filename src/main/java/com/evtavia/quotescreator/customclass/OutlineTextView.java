package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * The text of a text layer, with an optional outline and shadow. The outline is the text drawn
 * once more with a stroked paint under the normal fill. The shadow is the TextView shadow layer;
 * its radius is the shadow width.
 */
public class OutlineTextView extends AppCompatTextView {
    private boolean mStroke, mShadow;
    private int mStrokeColor, mStrokeWidth;
    private int mShadowColor, mShadowWidth, mShadowX, mShadowY;
    /**
     * True while onDraw paints the outline. setTextColor asks for a redraw, which would start
     * another frame and so loop without end; invalidate skips it in that time.
     */
    private boolean mDrawingStroke;

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStroke(boolean stroke) {
        mStroke = stroke;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
    }

    public void setShadow(boolean shadow) {
        mShadow = shadow;
        applyShadow();
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
        applyShadow();
    }

    public void setShadowWidth(int width) {
        mShadowWidth = width;
        applyShadow();
    }

    public void setShadowX(int x) {
        mShadowX = x;
        applyShadow();
    }

    public void setShadowY(int y) {
        mShadowY = y;
        applyShadow();
    }

    /**
     * A shadow radius of 0 would remove the shadow, so a tiny radius keeps a sharp, offset one.
     */
    private void applyShadow() {
        if (mShadow) {
            setShadowLayer(Math.max(mShadowWidth, 0.01f), mShadowX, mShadowY, mShadowColor);
        } else {
            setShadowLayer(0, 0, 0, 0);
        }
    }

    @Override
    public void invalidate() {
        if (!mDrawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStroke) {
            // TextView paints with its current text colour, so the outline colour is set as the
            // text colour for this pass and the saved colours are put back afterwards.
            ColorStateList textColors = getTextColors();
            TextPaint paint = getPaint();
            mDrawingStroke = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(mStrokeWidth);
            setTextColor(mStrokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            mDrawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
