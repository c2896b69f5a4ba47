package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtavia.quotescreator.classes.Views;

/**
 * Text layer panel: font, colour, size, alignment, decoration, position and duplicate controls.
 */
public abstract class ManageText extends RelativeLayout {

    public ManageText(Context context, AttributeSet attrs, Integer defStyleAttr) {
        super(context, attrs, defStyleAttr == null ? 0 : defStyleAttr);
        // TODO #5
    }

    public void setDetails(Views views) {
        // TODO #5
    }

    public void refreshFontsList() {
        // TODO #5
    }

    public abstract void onTextSizeChange(int index);

    public abstract void onTextSizeDecrease();

    public abstract void onTextSizeIncrease();

    public abstract void onRotate(int angle);

    public abstract void onOpacityChange(int opacity);

    public abstract void onLineSpaceChange(int space);

    public abstract void onFontChange(Typeface tf, int pos);

    public abstract void onSelectSdcardFont(Typeface tf, String path);

    public abstract void onColorChange(int color);

    public abstract void onCustomColorChange();

    public abstract void onAlignChange(int align);

    public abstract void onUnderline();

    public abstract void onCloseTextView();

    public abstract void isHighlight(boolean highlight);

    public abstract void onHighlightColorChange();

    public abstract void isStroke(boolean stroke);

    public abstract void onStrokeColorChange();

    public abstract void onStrokeThicknessChange(int value);

    public abstract void isShadow(boolean shadow);

    public abstract void onShadowColorChange();

    public abstract void onShadowRadius(int value);

    public abstract void onShadowX(int value);

    public abstract void onShadowY(int value);

    public abstract void onMoveLeft();

    public abstract void onMoveTop();

    public abstract void onMoveRight();

    public abstract void onMoveBottom();

    public abstract void onAlignCenterHorizontal();

    public abstract void onAlignCenterVertical();

    public abstract void onDuplicateLayer();

    public abstract void onAllCaps();
}
