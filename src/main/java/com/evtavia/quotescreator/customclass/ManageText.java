/*
 * Text layer panel on LayerPanel with the manage_text layout. The constructor fills the font row
 * with the bundled fonts and then with the fonts saved on external storage. It also builds a row
 * of colour swatches from Constants.alColors and registers the panel's controls through listen.
 * Taps are routed by view id to the subclass callbacks, and slider moves go through onSlide, which
 * turns slider values into text sizes and shadow offsets. setDetails maps a layer's values back
 * onto the controls and runs again after each tap and each font pick, so the marks and boxes
 * follow the layer.
 */
package com.evtavia.quotescreator.customclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavia.quotescreator.R;
import com.evtavia.quotescreator.classes.Views;
import com.evtavia.quotescreator.utils.Constants;
import com.evtavia.quotescreator.utils.Functions;

import java.io.File;

/**
 * Text layer panel: font, colour, size, alignment, decoration, position and duplicate controls.
 */
public abstract class ManageText extends LayerPanel {

    /**
     * The size slider starts at 0, so its value is the text size less this, the smallest size.
     */
    private static final int MIN_TEXT_SIZE = 4;

    /**
     * The shadow offset sliders run from -SHADOW_OFFSET to +SHADOW_OFFSET, no offset in the middle.
     */
    private static final int SHADOW_OFFSET = 20;

    /**
     * Its first Constants.alFonts.length children are the bundled fonts and any saved fonts come
     * after them; refreshFontsList depends on this order.
     */
    private LinearLayout llFonts;

    public ManageText(Context context, AttributeSet attrs, Integer defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.manage_text);
        llFonts = (LinearLayout) findViewById(R.id.ll_fonts);
        // Each bundled font carries its index and a null tag, so a tap on it goes to onFontChange.
        for (int i = 0; i < Constants.alFonts.length; i++) {
            addFont(Functions.getBundledFont(context, i), i, null);
        }
        // This must run after the bundled fonts are added, because it keeps the first
        // alFonts.length children and replaces the rest.
        refreshFontsList();

        LinearLayout llColors = (LinearLayout) findViewById(R.id.ll_colors);
        // Swatches are squares of this size with a fifth of it as their left margin; for example,
        // 20 px gives a 4 px gap.
        int size = getResources().getDimensionPixelSize(R.dimen._20sdp);
        for (String color : Constants.alColors) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // every entry of alColors must be a valid colour.
            final int value = Color.parseColor(color);
            View swatch = new View(context);
            swatch.setBackgroundColor(value);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onColorChange(value);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 5;
            llColors.addView(swatch, params);
        }

        listen(R.id.tv_close_text, R.id.tv_custom_color, R.id.tv_size_decrease, R.id.tv_size_increase,
                R.id.sb_text_size, R.id.tv_align_left, R.id.tv_align_center, R.id.tv_align_right,
                R.id.cb_underline, R.id.cb_all_caps, R.id.cb_highlight, R.id.tv_highlight_color,
                R.id.cb_stroke, R.id.tv_stroke_color, R.id.sb_stroke_width, R.id.cb_shadow,
                R.id.tv_shadow_color, R.id.sb_shadow_radius, R.id.sb_shadow_x, R.id.sb_shadow_y,
                R.id.sb_line_space, R.id.tv_duplicate);
    }

    /**
     * Adds a font sample to the font row. A font file carries its path as the tag, so setDetails
     * can mark the layer's one.
     */
    private void addFont(final Typeface tf, final int pos, final String path) {
        // Every sample shows the same string in the WordButton style, so only the typeface tells
        // the samples apart.
        TextView font = new TextView(getContext(), null, 0, R.style.WordButton);
        font.setText(R.string.panel_font_sample);
        font.setTypeface(tf);
        font.setTag(path);
        font.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null path marks a bundled font; a saved font is reported with its file path
                // instead of an index.
                if (path == null) {
                    onFontChange(tf, pos);
                } else {
                    onSelectSdcardFont(tf, path);
                }
                // The marks are redrawn right after the callback, so they show mViews as the
                // callback left it.
                setDetails(mViews);
            }
        });
        llFonts.addView(font);
    }

    @Override
    public void setDetails(Views views) {
        super.setDetails(views);
        for (int i = 0; i < llFonts.getChildCount(); i++) {
            View font = llFonts.getChildAt(i);
            // A style type of 0 marks the child whose position equals the layer's font index. Any
            // other type compares the layer's saved path with each sample's tag, and the bundled
            // samples, whose tag is null, never match.
            mark(font, views.getTextstyletype() == 0 ? i == views.getTextstyleindex() : views.getTextstylepath().equals(font.getTag()));
        }
        // Masking keeps only the horizontal part of the gravity, so a layer with LEFT |
        // CENTER_VERTICAL still marks the left button.
        int align = views.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        mark(findViewById(R.id.tv_align_left), align == Gravity.LEFT);
        mark(findViewById(R.id.tv_align_center), align == Gravity.CENTER_HORIZONTAL);
        mark(findViewById(R.id.tv_align_right), align == Gravity.RIGHT);
        check(R.id.cb_underline, views.isTextunderline());
        check(R.id.cb_all_caps, views.isAllcaps());
        check(R.id.cb_highlight, views.isHighlight());
        check(R.id.cb_stroke, views.isStroke());
        check(R.id.cb_shadow, views.isShadow());
        // The slider holds the size less MIN_TEXT_SIZE, so a size of 24 shows as 20.
        show(R.id.sb_text_size, views.getTextsize() - MIN_TEXT_SIZE);
        show(R.id.sb_stroke_width, views.getStrokeWidth());
        show(R.id.sb_shadow_radius, (int) views.getShadowSize());
        // An offset of -20 shows as 0, an offset of 0 as 20, and an offset of 20 as 40.
        show(R.id.sb_shadow_x, views.getShadowX() + SHADOW_OFFSET);
        show(R.id.sb_shadow_y, views.getShadowY() + SHADOW_OFFSET);
        show(R.id.sb_line_space, views.getTextlinespace());
    }

    private void mark(View view, boolean selected) {
        // The selected item gets the accent colour as its background and the others get a
        // transparent one.
        view.setBackgroundColor(selected ? ContextCompat.getColor(getContext(), R.color.colorAccent) : Color.TRANSPARENT);
    }

    private void check(int id, boolean checked) {
        ((CheckBox) findViewById(id)).setChecked(checked);
    }

    /**
     * Reads the saved fonts folder again; its fonts follow the bundled ones in the font row.
     */
    public void refreshFontsList() {
        // Removes every saved-font sample after the bundled ones; on the first call that count is
        // zero, so nothing is removed.
        llFonts.removeViews(Constants.alFonts.length, llFonts.getChildCount() - Constants.alFonts.length);
        // listFiles returns null when the folder is missing or cannot be listed, which the check
        // below handles; the order of the files it returns is not guaranteed.
        File[] files = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_fonts).listFiles();
        if (files != null) {
            for (File file : files) {
                // Each saved font is added with index 0 and its absolute path, which becomes its
                // tag and the value setDetails matches against.
                addFont(Typeface.createFromFile(file), 0, file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close_text:
                onCloseTextView();
                break;
            case R.id.tv_custom_color:
                onCustomColorChange();
                break;
            case R.id.tv_size_decrease:
                onTextSizeDecrease();
                break;
            case R.id.tv_size_increase:
                onTextSizeIncrease();
                break;
            case R.id.tv_align_left:
                onAlignChange(Gravity.LEFT);
                break;
            case R.id.tv_align_center:
                onAlignChange(Gravity.CENTER_HORIZONTAL);
                break;
            case R.id.tv_align_right:
                onAlignChange(Gravity.RIGHT);
                break;
            case R.id.cb_underline:
                onUnderline();
                break;
            case R.id.cb_all_caps:
                onAllCaps();
                break;
            case R.id.cb_highlight:
                // The box has already toggled by the time onClick runs, so the callback gets the
                // new state.
                isHighlight(((CheckBox) v).isChecked());
                break;
            case R.id.tv_highlight_color:
                onHighlightColorChange();
                break;
            case R.id.cb_stroke:
                isStroke(((CheckBox) v).isChecked());
                break;
            case R.id.tv_stroke_color:
                onStrokeColorChange();
                break;
            case R.id.cb_shadow:
                isShadow(((CheckBox) v).isChecked());
                break;
            case R.id.tv_shadow_color:
                onShadowColorChange();
                break;
            case R.id.tv_duplicate:
                onDuplicateLayer();
                break;
            default:
                // Ids not handled here go to LayerPanel; setDetails below still runs for them.
                super.onClick(v);
        }
        // The alignment marks follow the layer, as a tap changes it without a call to setDetails.
        setDetails(mViews);
    }

    @Override
    void onSlide(int slider, int progress) {
        switch (slider) {
            case R.id.sb_text_size:
                // This is the reverse of setDetails, so a slider value of 20 gives a size of 24.
                onTextSizeChange(progress + MIN_TEXT_SIZE);
                break;
            case R.id.sb_stroke_width:
                onStrokeThicknessChange(progress);
                break;
            case R.id.sb_shadow_radius:
                onShadowRadius(progress);
                break;
            case R.id.sb_shadow_x:
                // A slider value of 0 gives an offset of -20, and 40 gives +20.
                onShadowX(progress - SHADOW_OFFSET);
                break;
            case R.id.sb_shadow_y:
                onShadowY(progress - SHADOW_OFFSET);
                break;
            case R.id.sb_line_space:
                onLineSpaceChange(progress);
                break;
            default:
                // Sliders not handled here go on to LayerPanel.
                super.onSlide(slider, progress);
        }
    }

    /**
     * Receives the text size itself, already shifted by MIN_TEXT_SIZE, rather than the slider
     * value.
     */
    public abstract void onTextSizeChange(int index);

    public abstract void onTextSizeDecrease();

    public abstract void onTextSizeIncrease();

    public abstract void onLineSpaceChange(int space);

    public abstract void onFontChange(Typeface tf, int pos);

    /**
     * Gets the typeface built from the file, and the path that setDetails later compares with the
     * sample tags.
     */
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

    public abstract void onDuplicateLayer();

    public abstract void onAllCaps();
}
