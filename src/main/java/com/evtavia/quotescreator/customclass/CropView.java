package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop screen's picture, fitted into the view, with a frame over it. Dragging inside the frame
 * moves it and dragging a corner resizes it; it always stays on the picture. A fixed ratio
 * (width / height) is kept while resizing; 0 leaves the frame free.
 */
public class CropView extends View {

    private Bitmap mBitmap;
    private float mRatio;
    // Where the picture is drawn and the frame, both in view pixels.
    private RectF mImage = new RectF();
    private RectF mFrame = new RectF();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // How near a corner a touch must land to grab it; also the frame's smallest side.
    private float mTouch;
    // The dragged corner (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right), 4 for a move
    // of the whole frame, -1 for a touch outside it.
    private int mDrag = -1;
    private float mLastX, mLastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouch = 24 * getResources().getDisplayMetrics().density;
    }

    public void setImage(Bitmap bitmap, float ratio) {
        mBitmap = bitmap;
        mRatio = ratio;
        reset();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        reset();
    }

    /**
     * Fits the picture into the view and starts with the largest frame of the ratio, centred.
     */
    private void reset() {
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale, h = mBitmap.getHeight() * scale;
        mImage.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        mFrame.set(mImage);
        if (mRatio > 0) {
            float fw = Math.min(w, h * mRatio);
            mFrame.inset((w - fw) / 2, (h - fw / mRatio) / 2);
        }
    }

    /**
     * The live frame in view pixels (tests read it to know where to touch).
     */
    public RectF getFrame() {
        return mFrame;
    }

    /**
     * The frame in the bitmap's pixels.
     */
    public Rect getCropRect() {
        float scale = mBitmap.getWidth() / mImage.width();
        Rect crop = new Rect(Math.round((mFrame.left - mImage.left) * scale), Math.round((mFrame.top - mImage.top) * scale),
                Math.round((mFrame.right - mImage.left) * scale), Math.round((mFrame.bottom - mImage.top) * scale));
        crop.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        return crop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDrag = mFrame.contains(x, y) ? 4 : -1;
            for (int i = 0; i < 4; i++) {
                if (Math.hypot(x - cornerX(i), y - cornerY(i)) < mTouch) {
                    mDrag = i;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mDrag >= 0) {
            if (mDrag == 4) {
                mFrame.offset(clamp(x - mLastX, mImage.left - mFrame.left, mImage.right - mFrame.right),
                        clamp(y - mLastY, mImage.top - mFrame.top, mImage.bottom - mFrame.bottom));
            } else {
                resize(x, y);
            }
            invalidate();
        }
        mLastX = x;
        mLastY = y;
        return mDrag >= 0;
    }

    /**
     * The corner opposite the dragged one stays put and the dragged one follows the finger on its
     * own side. With a fixed ratio the frame takes the smaller of the two sizes, so it stays on
     * the picture.
     */
    private void resize(float x, float y) {
        float ax = cornerX(3 - mDrag), ay = cornerY(3 - mDrag);
        float sx = (mDrag & 1) == 0 ? -1 : 1, sy = mDrag < 2 ? -1 : 1;
        float w = Math.max(sx * (clamp(x, mImage.left, mImage.right) - ax), mTouch);
        float h = Math.max(sy * (clamp(y, mImage.top, mImage.bottom) - ay), mTouch);
        if (mRatio > 0) {
            if (w > h * mRatio) {
                w = h * mRatio;
            } else {
                h = w / mRatio;
            }
        }
        float left = sx < 0 ? ax - w : ax, top = sy < 0 ? ay - h : ay;
        mFrame.set(left, top, left + w, top + h);
    }

    private float cornerX(int corner) {
        return (corner & 1) == 0 ? mFrame.left : mFrame.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? mFrame.top : mFrame.bottom;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImage, null);
        // The part left out is dimmed; the frame and its corner handles are white.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawRect(mImage.left, mImage.top, mImage.right, mFrame.top, mPaint);
        canvas.drawRect(mImage.left, mFrame.bottom, mImage.right, mImage.bottom, mPaint);
        canvas.drawRect(mImage.left, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, mImage.right, mFrame.bottom, mPaint);
        mPaint.setColor(Color.WHITE);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(cornerX(i), cornerY(i), mTouch / 3, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mTouch / 8);
        canvas.drawRect(mFrame, mPaint);
    }
}
