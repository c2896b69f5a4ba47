package com.evtavia.quotescreator.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.evtavia.quotescreator.utils.Functions;

import java.util.ArrayList;

/**
 * Draws the whole design at the save size, for screens too narrow to render the canvas directly.
 * The background and frames fill the canvas it is given; the layers are drawn from their models
 * in screen pixels, enlarged by scale, the factor from the on-screen canvas to the saved image.
 */
public class CanvasView extends View {
    private float scale;
    private ArrayList<Views> alViews;
    private Backgrounds background;
    private Frame shape, mask, border;

    public CanvasView(Context context, float scale, ArrayList<Views> alViews, Backgrounds background, Frame shape, Frame mask, Frame border) {
        super(context);
        this.scale = scale;
        this.alViews = alViews;
        this.background = background;
        this.shape = shape;
        this.mask = mask;
        this.border = border;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF full = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(Functions.setBackgrond(getContext(), background), null, full, new Paint(Paint.FILTER_BITMAP_FLAG));
        Paint overlay = new Paint();
        overlay.setColor(background.getOverlayColor());
        overlay.setAlpha(background.getOverlayOpacity() * 255 / 100);
        canvas.drawRect(full, overlay);
        // The shape and border padding is kept in saved-image pixels already.
        if (shape.isEnable()) {
            drawFrame(canvas, shape, Functions.getShapeBitmap(getContext(), shape), shape.getPadding());
        }
        if (mask.isEnable()) {
            drawFrame(canvas, mask, Functions.getMaskBitmap(getContext(), mask), 0);
        }
        if (border.isEnable()) {
            drawFrame(canvas, border, Functions.getBorderBitmap(getContext(), border), border.getPadding());
        }

        canvas.scale(scale, scale);
        for (Views views : alViews) {
            if (views.isVisible()) {
                drawLayer(canvas, views);
            }
        }
    }

    /**
     * Tinted with its colour at its opacity, as the editor's frame image views show it.
     */
    private void drawFrame(Canvas canvas, Frame frame, Bitmap bitmap, int padding) {
        if (bitmap == null) {
            return;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(frame.getColor(), PorterDuff.Mode.SRC_ATOP));
        paint.setAlpha(frame.getOpacity() * 255 / 100);
        canvas.drawBitmap(bitmap, null, new RectF(padding, padding, canvas.getWidth() - padding, canvas.getHeight() - padding), paint);
    }

    /**
     * The layer at its position, turned about its centre; its content lies where the layer's
     * laid-out content view does, at the layer's opacity.
     */
    private void drawLayer(Canvas canvas, Views views) {
        View content = views.getRl().getChildAt(0);
        int saved = canvas.save();
        canvas.translate(views.getRlx(), views.getRly());
        canvas.rotate(views.getRlrotation(), views.getRl().getWidth() / 2f, views.getRl().getHeight() / 2f);
        canvas.translate(content.getLeft(), content.getTop());
        RectF bounds = new RectF(0, 0, content.getWidth(), content.getHeight());
        canvas.saveLayerAlpha(bounds, views.getOpacity() * 255 / 100);
        if (views.getType() == 1) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            if (views.getColorFilter() != 0) {
                paint.setColorFilter(new PorterDuffColorFilter(views.getColorFilter(), PorterDuff.Mode.SRC_ATOP));
            }
            canvas.drawBitmap(views.getImagebitmap(), null, bounds, paint);
        } else {
            drawText(canvas, views, bounds);
        }
        canvas.restoreToCount(saved);
    }

    /**
     * The text as the layer's OutlineTextView draws it: highlight behind, then the outline, then
     * the fill, both with the shadow.
     */
    private void drawText(Canvas canvas, Views views, RectF bounds) {
        if (views.isHighlight()) {
            Paint highlight = new Paint();
            highlight.setColor(views.getTextHighlightColor());
            canvas.drawRect(bounds, highlight);
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(views.getTextstyle());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, views.getTextsize(), getResources().getDisplayMetrics()));
        paint.setUnderlineText(views.isTextunderline());
        if (views.isShadow()) {
            paint.setShadowLayer(Math.max(views.getShadowSize(), 0.01f), views.getShadowX(), views.getShadowY(), views.getShadowColor());
        }
        String text = views.isAllcaps() ? views.getText().toUpperCase() : views.getText();
        int gravity = views.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        Layout.Alignment alignment = gravity == Gravity.CENTER_HORIZONTAL ? Layout.Alignment.ALIGN_CENTER
                : gravity == Gravity.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        StaticLayout layout = new StaticLayout(text, paint, (int) bounds.width(), alignment, 1, views.getTextlinespace(), true);
        // Placed in its box by the layer's vertical gravity, as the TextView places a text shorter
        // than its box.
        int vertical = views.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        float room = Math.max(bounds.height() - layout.getHeight(), 0);
        canvas.translate(0, vertical == Gravity.CENTER_VERTICAL ? room / 2 : vertical == Gravity.BOTTOM ? room : 0);
        if (views.isStroke()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(views.getStrokeWidth());
            paint.setColor(views.getStrokeColor());
            layout.draw(canvas);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(views.getTextcolor());
        layout.draw(canvas);
    }
}
