/*
 * Groups one design's parts so they travel together; the setters store references, so a ViewsData
 * built from the editor's live objects changes as they do.
 */
package com.evtavia.quotescreator.classes;

import java.util.ArrayList;

/**
 * A whole design: its layers, background, shape, mask and border. It is what gets saved and
 * loaded.
 */
public class ViewsData {
    /**
     * List order is drawing order: CanvasView draws later layers over earlier ones.
     */
    ArrayList<Views> alViews;
    Backgrounds mBackground;
    /**
     * Each Frame is drawn only when enabled.
     */
    Frame mShape, mMask, mBorder;

    public ArrayList<Views> getAlViews() {
        return alViews;
    }

    public void setAlViews(ArrayList<Views> alViews) {
        this.alViews = alViews;
    }

    public Backgrounds getmBackground() {
        return mBackground;
    }

    public void setmBackground(Backgrounds mBackground) {
        this.mBackground = mBackground;
    }

    public Frame getmShape() {
        return mShape;
    }

    public void setmShape(Frame mShape) {
        this.mShape = mShape;
    }

    public Frame getmMask() {
        return mMask;
    }

    public void setmMask(Frame mMask) {
        this.mMask = mMask;
    }

    public Frame getmBorder() {
        return mBorder;
    }

    public void setmBorder(Frame mBorder) {
        this.mBorder = mBorder;
    }
}
