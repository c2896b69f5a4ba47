/*
 * Drives the quote editor under Robolectric with native graphics: each test adds a text or image
 * layer through the editor's menu, then presses, slides and colour-picks controls in the panel
 * that opens. The layer's Views record is read from editor.alViews at editor.indexView, and every
 * test checks both that model and the views it holds (text view, image view, container), so a
 * control that updates only one of them fails. Helpers shared with other test classes do the menu,
 * picture, slider, colour-dialog and crop steps. The panel field is set by text() or image(), so
 * one of them must run before tap or progress.
 */
package com.evtavia.quotescreator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evtavia.quotescreator.classes.Views;
import com.evtavia.quotescreator.customclass.OutlineTextView;
import com.evtavia.quotescreator.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import static com.evtavia.quotescreator.EditorTest.bitmapOf;
import static com.evtavia.quotescreator.EditorTest.idle;
import static com.evtavia.quotescreator.EditorTest.menu;
import static com.evtavia.quotescreator.FramePanelsTest.pickColour;
import static com.evtavia.quotescreator.FramePanelsTest.slide;
import static com.evtavia.quotescreator.PickCropTest.openCrop;
import static com.evtavia.quotescreator.PickCropTest.pick;
import static com.evtavia.quotescreator.PickCropTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The editor's text and image panels: each control changes the selected layer's model and view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextImagePanelTest {

    /**
     * Kept, and not only the activity, so the font test can pause and resume the editor.
     */
    private ActivityController<CreateQuotesActivity> controller;
    private CreateQuotesActivity editor;
    /** The open panel; both panels have the position controls, under the same ids. */
    private View panel;

    @Before
    public void openEditor() {
        // EventBus.getDefault() is a process-wide singleton, so sticky events posted in an earlier
        // test would otherwise still be held when this fresh activity subscribes.
        EventBus.getDefault().removeAllStickyEvents();
        controller = Robolectric.buildActivity(CreateQuotesActivity.class).setup();
        editor = controller.get();
        idle();
    }

    /** Adds a text layer from the menu's first entry; the text panel opens on it. */
    private Views text() {
        menu(editor, 0);
        panel = editor.findViewById(R.id.rl_manage_text);
        // The new layer is the selected one, at indexView.
        return editor.alViews.get(editor.indexView);
    }

    /** Adds an image layer of a 60x40 picture, red on its left half and blue on its right. */
    private Views image() throws IOException {
        menu(editor, 1);
        pick(editor, 1, Uri.fromFile(picture("picture.png", 60, 40)));
        panel = editor.findViewById(R.id.rl_manage_image);
        return editor.alViews.get(editor.indexView);
    }

    /**
     * Looks the id up inside the open panel, so the position controls, which share ids across both
     * panels, resolve to the right one.
     */
    private void tap(int id) {
        panel.findViewById(id).performClick();
    }

    private int progress(int id) {
        return ((SeekBar) panel.findViewById(id)).getProgress();
    }

    @Test
    public void aBundledFontAndASavedFontFileSetTheTypeface() throws Exception {
        Views layer = text();
        LinearLayout fonts = (LinearLayout) panel.findViewById(R.id.ll_fonts);
        // The font row has one child per bundled font, in Constants.alFonts order, until saved
        // fonts are added.
        assertEquals(Constants.alFonts.length, fonts.getChildCount());
        fonts.getChildAt(1).performClick();
        assertSame(Typeface.DEFAULT_BOLD, layer.getTv().getTypeface());
        // A bundled font is recorded as type 0 with its row index, and the view shows the very
        // Typeface object the layer stores.
        fonts.getChildAt(5).performClick();
        assertEquals(0, layer.getTextstyletype());
        assertEquals(5, layer.getTextstyleindex());
        assertSame(layer.getTextstyle(), layer.getTv().getTypeface());

        // A saved font is a file in this folder on external storage; copying bundled font 2 gives
        // it real font data to load.
        File folder = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_fonts);
        folder.mkdirs();
        File font = new File(folder, "saved.ttf");
        try (InputStream in = editor.getAssets().open("fonts/" + Constants.alFonts[2])) {
            Files.copy(in, font.toPath());
        }
        // The flag makes the resume rebuild the font row; the saved file is appended after the
        // bundled fonts, so it sits at index alFonts.length.
        CreateQuotesActivity.flagRefreshFonts = true;
        controller.pause().resume();
        assertEquals(Constants.alFonts.length + 1, fonts.getChildCount());
        fonts.getChildAt(Constants.alFonts.length).performClick();
        assertEquals(1, layer.getTextstyletype());
        assertEquals(font.getAbsolutePath(), layer.getTextstylepath());
        assertSame(layer.getTextstyle(), layer.getTv().getTypeface());
        // A font taken from the file must not be the plain default face.
        assertNotSame(Typeface.DEFAULT, layer.getTextstyle());
    }

    @Test
    public void colourFromTheListAndFromThePicker() {
        Views layer = text();
        ((LinearLayout) panel.findViewById(R.id.ll_colors)).getChildAt(8).performClick();
        // The colour row is offset by one from Constants.alColors: row child 8 gives entry 7.
        int listed = Color.parseColor(Constants.alColors[7]);
        assertEquals(listed, layer.getTextcolor());
        assertEquals(listed, layer.getTv().getCurrentTextColor());

        // The custom colour button opens the picker; the chosen colour must reach both the layer
        // and its text view.
        pickColour(panel.findViewById(R.id.tv_custom_color), 0xFF123456);
        assertEquals(0xFF123456, layer.getTextcolor());
        assertEquals(0xFF123456, layer.getTv().getCurrentTextColor());
    }

    @Test
    public void sizeSliderAndButtonsStayWithin4And200() {
        Views layer = text();
        // The size is slider progress plus 4: progress 196 gives 200, and progress 1 gives 5.
        slide(panel, R.id.sb_text_size, 196);
        assertEquals(200, layer.getTextsize());
        assertEquals(200f, layer.getTv().getTextSize(), 0.01);
        // At 200 the increase button changes nothing.
        tap(R.id.tv_size_increase);
        assertEquals(200, layer.getTextsize());
        slide(panel, R.id.sb_text_size, 1);
        // From 5 one decrease gives 4, the floor; a second leaves it at 4, and an increase returns
        // to 5 with the slider back at progress 1.
        tap(R.id.tv_size_decrease);
        assertEquals(4, layer.getTextsize());
        tap(R.id.tv_size_decrease);
        assertEquals(4, layer.getTextsize());
        tap(R.id.tv_size_increase);
        assertEquals(5, layer.getTextsize());
        assertEquals(5f, layer.getTv().getTextSize(), 0.01);
        assertEquals(1, progress(R.id.sb_text_size));
    }

    @Test
    public void alignmentUnderlineAndAllCaps() {
        Views layer = text();
        tap(R.id.tv_align_right);
        assertEquals(Gravity.RIGHT, layer.getGravity());
        // Only the horizontal bits are compared, since the view's gravity also holds vertical
        // bits.
        assertEquals(Gravity.RIGHT, layer.getTv().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        tap(R.id.tv_align_left);
        assertEquals(Gravity.LEFT, layer.getTv().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // The underline checkbox sets the paint flag and, tapped again, clears it.
        tap(R.id.cb_underline);
        assertTrue(layer.isTextunderline());
        assertTrue((layer.getTv().getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        tap(R.id.cb_underline);
        assertEquals(0, layer.getTv().getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);

        tap(R.id.cb_all_caps);
        assertTrue(layer.isAllcaps());
        assertTrue(layer.getTv().isAllCaps());
    }

    @Test
    public void highlightOutlineAndShadowWithTheirColoursAndSizes() {
        Views layer = text();
        OutlineTextView tv = layer.getTv();
        // The highlight colour is picked first, so ticking the box applies yellow as the view's
        // background at once.
        pickColour(panel.findViewById(R.id.tv_highlight_color), Color.YELLOW);
        tap(R.id.cb_highlight);
        assertTrue(layer.isHighlight());
        assertEquals(Color.YELLOW, layer.getTextHighlightColor());
        assertEquals(Color.YELLOW, ((android.graphics.drawable.ColorDrawable) tv.getBackground()).getColor());

        tap(R.id.cb_stroke);
        pickColour(panel.findViewById(R.id.tv_stroke_color), Color.RED);
        slide(panel, R.id.sb_stroke_width, 6);
        assertTrue(layer.isStroke());
        assertEquals(Color.RED, layer.getStrokeColor());
        assertEquals(6, layer.getStrokeWidth());
        // The outline view keeps its stroke settings in private fields, read here by reflection.
        assertEquals(true, ReflectionHelpers.getField(tv, "mStroke"));
        assertEquals(Color.RED, (int) ReflectionHelpers.getField(tv, "mStrokeColor"));
        assertEquals(6, (int) ReflectionHelpers.getField(tv, "mStrokeWidth"));

        tap(R.id.cb_shadow);
        pickColour(panel.findViewById(R.id.tv_shadow_color), Color.BLUE);
        slide(panel, R.id.sb_shadow_radius, 7);
        // The offsets are progress minus 20: X progress 25 gives 5, and Y progress 10 gives -10.
        slide(panel, R.id.sb_shadow_x, 25);
        slide(panel, R.id.sb_shadow_y, 10);
        assertTrue(layer.isShadow());
        assertEquals(Color.BLUE, layer.getShadowColor());
        assertEquals(7f, layer.getShadowSize(), 0);
        assertEquals(5, layer.getShadowX());
        assertEquals(-10, layer.getShadowY());
        assertEquals(Color.BLUE, tv.getShadowColor());
        assertEquals(7f, tv.getShadowRadius(), 0);
        assertEquals(5f, tv.getShadowDx(), 0);
        assertEquals(-10f, tv.getShadowDy(), 0);
        // The panel shows the layer's values.
        assertEquals(25, progress(R.id.sb_shadow_x));
        assertTrue(((android.widget.CheckBox) panel.findViewById(R.id.cb_shadow)).isChecked());
    }

    @Test
    public void opacityRotationAndLineSpacing() {
        Views layer = text();
        // Opacity is a percentage, so 40 gives alpha 0.4; rotation is in degrees and line spacing
        // is extra pixels, both used as given.
        slide(panel, R.id.sb_opacity, 40);
        slide(panel, R.id.sb_rotation, 90);
        slide(panel, R.id.sb_line_space, 12);
        assertEquals(40, layer.getOpacity());
        assertEquals(0.4f, layer.getTv().getAlpha(), 0.001);
        assertEquals(90, layer.getRlrotation());
        assertEquals(90f, layer.getRl().getRotation(), 0);
        assertEquals(12, layer.getTextlinespace());
        assertEquals(12f, layer.getTv().getLineSpacingExtra(), 0);
    }

    @Test
    public void textNudgesCentringAndDuplicate() {
        Views layer = text();
        View rl = layer.getRl();
        // Centring puts the container's midpoint at half of the editor's ratio-based width and
        // height, within one pixel.
        tap(R.id.tv_center_horizontal);
        tap(R.id.tv_center_vertical);
        float x = layer.getRlx(), y = layer.getRly();
        assertEquals(editor.getWidthFromRatio() / 2f, x + rl.getMeasuredWidth() / 2f, 1);
        assertEquals(editor.getHeightFromRatio() / 2f, y + rl.getMeasuredHeight() / 2f, 1);
        // Each nudge moves 5 pixels; top lowers y, right raises x.
        tap(R.id.tv_move_right);
        tap(R.id.tv_move_top);
        assertEquals(x + 5, rl.getX(), 0);
        assertEquals(y - 5, rl.getY(), 0);
        tap(R.id.tv_move_left);
        tap(R.id.tv_move_bottom);
        // Nudging back restores the stored rlx and rly, so the model follows the view.
        assertEquals(x, layer.getRlx(), 0);
        assertEquals(y, layer.getRly(), 0);

        slide(panel, R.id.sb_opacity, 30);
        // Duplicating appends a copy at index 1 and selects it, with its own text view, the same
        // opacity, and the panel showing the copy's values.
        tap(R.id.tv_duplicate);
        assertEquals(2, editor.alViews.size());
        Views copy = editor.alViews.get(1);
        assertEquals(1, editor.indexView);
        assertNotSame(layer.getTv(), copy.getTv());
        assertEquals(30, copy.getOpacity());
        assertEquals(30, progress(R.id.sb_opacity));
    }

    @Test
    public void imageNudgesCentringRotationAndOpacity() throws Exception {
        Views layer = image();
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(R.id.tv_center_horizontal);
        tap(R.id.tv_center_vertical);
        // For images, centring uses the layer's stored rlwidth and rlheight instead of the
        // measured size.
        assertEquals(editor.getWidthFromRatio() / 2f, layer.getRlx() + layer.getRlwidth() / 2f, 1);
        assertEquals(editor.getHeightFromRatio() / 2f, layer.getRly() + layer.getRlheight() / 2f, 1);
        float x = layer.getRlx(), y = layer.getRly();
        tap(R.id.tv_move_left);
        tap(R.id.tv_move_bottom);
        // Left subtracts 5 from x and bottom adds 5 to y.
        assertEquals(x - 5, layer.getRl().getX(), 0);
        assertEquals(y + 5, layer.getRl().getY(), 0);
        tap(R.id.tv_move_right);
        tap(R.id.tv_move_top);
        assertEquals(x, layer.getRlx(), 0);

        slide(panel, R.id.sb_rotation, 45);
        slide(panel, R.id.sb_opacity, 60);
        assertEquals(45f, layer.getRl().getRotation(), 0);
        assertEquals(60, layer.getOpacity());
        assertEquals(0.6f, layer.getIv().getAlpha(), 0.001);
    }

    @Test
    public void imageFlipTurnTintAndCrop() throws Exception {
        Views layer = image();
        // The picture is red on its left half and blue on its right, so after a horizontal flip
        // x=5 reads blue and x=55 reads red.
        tap(R.id.tv_flip);
        Bitmap flipped = layer.getImagebitmap();
        assertEquals(Color.BLUE, flipped.getPixel(5, 20));
        assertEquals(Color.RED, flipped.getPixel(55, 20));
        // The image view shows the same bitmap object the layer stores, not a copy.
        assertSame(flipped, bitmapOf(layer.getIv()));

        int w = layer.getRlwidth(), h = layer.getRlheight();
        // A quarter turn swaps the layer's width and height, and its layout params follow, keeping
        // the right margin at Constants.outfitMargin.
        tap(R.id.tv_rotate_90);
        assertEquals(h, layer.getRlwidth());
        assertEquals(w, layer.getRlheight());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layer.getRl().getLayoutParams();
        assertEquals(h, params.width);
        assertEquals(w, params.height);
        assertEquals(Constants.outfitMargin, params.rightMargin);
        // A quarter turn clockwise puts the left half on top.
        Bitmap turned = layer.getImagebitmap();
        // The 60x40 picture becomes 40x60, with the blue half on top and the red half below.
        assertEquals(40, turned.getWidth());
        assertEquals(Color.BLUE, turned.getPixel(20, 5));
        assertEquals(Color.RED, turned.getPixel(20, 55));
        assertSame(turned, bitmapOf(layer.getIv()));

        pickColour(panel.findViewById(R.id.tv_color_filter), Color.GREEN);
        assertEquals(Color.GREEN, layer.getColorFilter());
        // The tint is stored as a plain colour and applied to the image view as a SRC_ATOP
        // PorterDuff filter.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), layer.getIv().getColorFilter());

        tap(R.id.tv_crop);
        // Crop hands the crop screen the current, turned bitmap itself, not a reload of the
        // original picture.
        assertSame(turned, openCrop(editor, 3).mBitmap);
    }
}
