/*
 * Plain mutable state for the background, read by the renderer and the editor; nothing here checks
 * that the fields fit templatetype. A new instance has templatetype 0 and templateColor 0, which
 * as an Android colour int is fully transparent.
 */
package com.evtavia.quotescreator.classes;

import android.graphics.Bitmap;

/**
 * The design's background. templatetype picks the source: 0 colour (templateColor), 1 asset
 * template (templateIndex), 2 picked and cropped image (mBitmap), 3 image file (templatePath), 4
 * gradient (gradientColors as comma-separated int colours, gradientOrientationIndex). The overlay
 * colour lies on top at overlayOpacity (0-100). ratio is the canvas ratio; a new design is 1:1.
 */
public class Backgrounds {
    /**
     * Fields for the other types keep their old values when templatetype changes, since each
     * setter touches one field.
     */
    int templatetype;
    int templateColor;
    int templateIndex;
    String templatePath;
    Bitmap mBitmap;
    int overlayColor;
    /**
     * CanvasView turns this into alpha as overlayOpacity * 255 / 100, so 40 gives 102 and 100
     * gives 255.
     */
    int overlayOpacity;
    /**
     * Colours are stored as decimal ints, so an opaque one is negative: its alpha byte sets the
     * sign bit.
     */
    String gradientColors;
    int gradientOrientationIndex;
    boolean blur;
    int blurValue;
    /**
     * Written as width:height, as CropActivity splits it at the colon into a float ratio; "3:4"
     * gives 0.75.
     */
    String ratio = "1:1";

    public int getTemplatetype() {
        return templatetype;
    }

    public void setTemplatetype(int templatetype) {
        this.templatetype = templatetype;
    }

    public int getTemplateColor() {
        return templateColor;
    }

    public void setTemplateColor(int templateColor) {
        this.templateColor = templateColor;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public int getOverlayOpacity() {
        return overlayOpacity;
    }

    public void setOverlayOpacity(int overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public String getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(String gradientColors) {
        this.gradientColors = gradientColors;
    }

    public int getGradientOrientationIndex() {
        return gradientOrientationIndex;
    }

    public void setGradientOrientationIndex(int gradientOrientationIndex) {
        this.gradientOrientationIndex = gradientOrientationIndex;
    }

    public boolean isBlur() {
        return blur;
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    public int getBlurValue() {
        return blurValue;
    }

    public void setBlurValue(int blurValue) {
        this.blurValue = blurValue;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }
}
