/*
 * Exercises the background, gradient, overlay, shape, mask, border and sticker panels through the
 * editor's menu, using EditorTest's helpers plus tap, slide, pickColour and saveAndReopen. Each
 * test changes panel controls, checks what the canvas views show, then saves through the back
 * dialog and reopens the first saved folder to check the restored views and panel controls. frame
 * and frameBitmap map index 0, 1 and 2 to shape, mask and border, matching the order of the panel
 * and image id arrays in the frame test.
 */
package com.evtavia.quotescreator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.evtavia.quotescreator.classes.Frame;
import com.evtavia.quotescreator.classes.Views;
import com.evtavia.quotescreator.utils.Constants;
import com.evtavia.quotescreator.utils.Functions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.evtavia.quotescreator.EditorTest.bitmapOf;
import static com.evtavia.quotescreator.EditorTest.dialogButton;
import static com.evtavia.quotescreator.EditorTest.idle;
import static com.evtavia.quotescreator.EditorTest.menu;
import static com.evtavia.quotescreator.EditorTest.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background, gradient, shape, mask, border and sticker panels, through the editor's menu,
 * each choice on the canvas and in the saved and reopened design.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramePanelsTest {

    /**
     * The call only touches the default event bus and the AsyncTask executor, so a fresh
     * EditorTest instance serves.
     */
    @Before
    public void setUp() {
        // a clear event bus, and designs saved at once, as in EditorTest
        new EditorTest().setUp();
    }

    /** Taps row position of a panel's picture list. */
    static void tap(View panel, int listId, int position) {
        // Scrolls and idles first for the same reason as EditorTest.menu: a holder exists only for
        // a laid-out row.
        RecyclerView list = (RecyclerView) panel.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Moves a slider as the user's finger does (setProgress alone counts as the code's move). */
    static void slide(View panel, int id, int value) {
        SeekBar bar = (SeekBar) panel.findViewById(id);
        // The bar already holds the value when the listener runs. The listener is then called by
        // hand with fromUser true.
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
    }

    /** Clicks the control that opens the colour picker, types the colour and presses OK. */
    static void pickColour(View control, int colour) {
        control.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().getDecorView().findViewWithTag("hex")).setText(String.format("#%06X", colour & 0xFFFFFF));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Saves the design through the back dialog and opens its folder, as My designs does. */
    static CreateQuotesActivity saveAndReopen(CreateQuotesActivity activity) {
        activity.onBackPressed();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Takes the first listed folder, so each test expects its single saved design to be the
        // one found.
        File[] folders = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes).listFiles();
        CreateQuotesActivity reopened = openEditor(folders[0].getName());
        idle();
        return reopened;
    }

    @Test
    public void aBackgroundFromATemplateAFileOrAColourWithBlurShowsAndIsSaved() throws Exception {
        // a file, black on the left half and white on the right
        Bitmap halves = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.WHITE);
        Paint black = new Paint();
        new Canvas(halves).drawRect(0, 0, 50, 100, black);
        // Default Paint draws black, so the file is black in columns 0 to 49 and white beyond.
        // mkdirs creates the backgrounds folder the panel lists.
        File file = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_backgrounds, "halves.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CreateQuotesActivity activity = openEditor();
        menu(activity, 2);
        View panel = activity.rlTemplatesList;
        assertEquals(View.VISIBLE, panel.getVisibility());
        // the file comes first, then the templates
        tap(panel, R.id.rv_templates, 3);
        assertEquals(2, activity.mBackgrounds.getTemplateIndex());
        Bitmap template = Functions.getBitmapFromAsset(activity, "templates/" + Constants.alBackgrounds[2]);
        assertEquals(template.getPixel(60, 60), bitmapOf(activity.ivBackground).getPixel(540, 540));

        pickColour(panel.findViewById(R.id.btn_bg_color), 0xFF336699);
        assertEquals(0xFF336699, bitmapOf(activity.ivBackground).getPixel(540, 540));

        tap(panel, R.id.rv_templates, 0);
        assertEquals(3, activity.mBackgrounds.getTemplatetype());
        assertEquals(file.getAbsolutePath(), activity.mBackgrounds.getTemplatePath());
        // x 530 is left of the middle of the 1080-px background, so the unblurred file shows black
        // there.
        assertEquals(Color.BLACK, bitmapOf(activity.ivBackground).getPixel(530, 540));
        // blur on with an amount softens the edge between the halves; off makes it sharp again
        slide(panel, R.id.sb_blur, 20);
        panel.findViewById(R.id.cb_blur).performClick();
        assertTrue(activity.mBackgrounds.isBlur());
        int blurred = bitmapOf(activity.ivBackground).getPixel(530, 540);
        assertTrue(Color.red(blurred) > 30 && Color.red(blurred) < 225);
        panel.findViewById(R.id.cb_blur).performClick();
        assertEquals(Color.BLACK, bitmapOf(activity.ivBackground).getPixel(530, 540));
        // A third click turns blur back on, so the saved design carries blur at 20. The reopened
        // picture must then match the blurred pixel exactly.
        panel.findViewById(R.id.cb_blur).performClick();

        CreateQuotesActivity reopened = saveAndReopen(activity);
        assertEquals(file.getAbsolutePath(), reopened.mBackgrounds.getTemplatePath());
        assertEquals(blurred, bitmapOf(reopened.ivBackground).getPixel(530, 540));
        menu(reopened, 2);
        assertTrue(((CheckBox) reopened.rlTemplatesList.findViewById(R.id.cb_blur)).isChecked());
        assertEquals(20, ((SeekBar) reopened.rlTemplatesList.findViewById(R.id.sb_blur)).getProgress());
    }

    @Test
    public void aGradientOfPickedStopsAppliesInItsOrientationAndCancelKeepsTheOld() {
        CreateQuotesActivity activity = openEditor();
        menu(activity, 2);
        activity.rlTemplatesList.findViewById(R.id.btn_gradient).performClick();
        View gradient = activity.rlGradientColorView;
        assertEquals(View.VISIBLE, gradient.getVisibility());
        View apply = gradient.findViewById(R.id.btn_apply);
        // Apply stays disabled with no stop or one stop, and is enabled only once two stops exist.
        assertFalse(apply.isEnabled());
        pickColour(gradient.findViewById(R.id.btn_add_color), Color.RED);
        assertFalse(apply.isEnabled());
        pickColour(gradient.findViewById(R.id.btn_add_color), Color.BLUE);
        // LEFT_RIGHT
        ((RadioGroup) gradient.findViewById(R.id.rg_orientation)).getChildAt(2).performClick();
        apply.performClick();
        assertEquals(View.GONE, gradient.getVisibility());
        assertEquals(4, activity.mBackgrounds.getTemplatetype());
        assertEquals(Color.RED + "," + Color.BLUE, activity.mBackgrounds.getGradientColors());
        assertEquals(2, activity.mBackgrounds.getGradientOrientationIndex());
        // Sampled two pixels in from each side: red dominates on the left and blue on the right.
        int left = bitmapOf(activity.ivBackground).getPixel(2, 540), right = bitmapOf(activity.ivBackground).getPixel(1077, 540);
        assertTrue(Color.red(left) > 240 && Color.blue(right) > 240);

        // opened again it shows the two stops; a third stop then cancel changes nothing
        activity.rlTemplatesList.findViewById(R.id.btn_gradient).performClick();
        // Reopening the gradient panel lists the two saved stops. A third stop followed by cancel
        // leaves the stored stops unchanged.
        assertEquals(2, ((ViewGroup) gradient.findViewById(R.id.ll_stops)).getChildCount());
        pickColour(gradient.findViewById(R.id.btn_add_color), Color.GREEN);
        gradient.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, gradient.getVisibility());
        assertEquals(Color.RED + "," + Color.BLUE, activity.mBackgrounds.getGradientColors());

        CreateQuotesActivity reopened = saveAndReopen(activity);
        assertEquals(left, bitmapOf(reopened.ivBackground).getPixel(2, 540));
        assertEquals(right, bitmapOf(reopened.ivBackground).getPixel(1077, 540));
    }

    @Test
    public void overlayColourAndOpacityShowAndAreSaved() {
        CreateQuotesActivity activity = openEditor();
        menu(activity, 2);
        View panel = activity.rlTemplatesList;
        pickColour(panel.findViewById(R.id.ll_overlay_color), Color.RED);
        // Opacity 40 shows as an overlay alpha of 0.4, and the swatch takes the picked colour.
        slide(panel, R.id.sb_overlay, 40);
        assertEquals(Color.RED, ((ColorDrawable) activity.rlOverlay.getBackground()).getColor());
        assertEquals(0.4f, activity.rlOverlay.getAlpha(), 0.001);
        assertEquals(Color.RED, ((ColorDrawable) panel.findViewById(R.id.v_overlay_color).getBackground()).getColor());

        CreateQuotesActivity reopened = saveAndReopen(activity);
        assertEquals(Color.RED, ((ColorDrawable) reopened.rlOverlay.getBackground()).getColor());
        assertEquals(0.4f, reopened.rlOverlay.getAlpha(), 0.001);
        menu(reopened, 2);
        assertEquals(40, ((SeekBar) reopened.rlTemplatesList.findViewById(R.id.sb_overlay)).getProgress());
    }

    @Test
    public void shapeMaskAndBorderGoOnAndOffArePickedTintedFadedAndPadded() {
        CreateQuotesActivity activity = openEditor();
        int[] panels = {R.id.rl_manage_shape, R.id.rl_manage_masks, R.id.rl_manage_borders};
        int[] images = {R.id.iv_shapes, R.id.iv_masks, R.id.iv_borders};
        // Rows 3, 4 and 5 open the shape, mask and border panels in turn. The enable box shows the
        // image built from the current frame and hides it again.
        for (int i = 0; i < 3; i++) {
            menu(activity, 3 + i);
            View panel = activity.findViewById(panels[i]);
            ImageView image = (ImageView) activity.findViewById(images[i]);
            assertEquals(View.VISIBLE, panel.getVisibility());
            panel.findViewById(R.id.cb_enable).performClick();
            assertEquals(View.VISIBLE, image.getVisibility());
            assertTrue(bitmapOf(image).sameAs(frameBitmap(activity, i, frame(activity, i))));
            panel.findViewById(R.id.cb_enable).performClick();
            assertEquals(View.GONE, image.getVisibility());

            // Tapping row 2 both picks an item and enables the frame, even though the box was just
            // turned off.
            tap(panel, R.id.rv_items, 2);
            assertTrue(frame(activity, i).isEnable());
            assertEquals(View.VISIBLE, image.getVisibility());
            assertTrue(bitmapOf(image).sameAs(frameBitmap(activity, i, frame(activity, i))));
            // The picked colour tints the image with SRC_ATOP, and opacity 50 gives alpha 0.5.
            pickColour(panel.findViewById(R.id.ll_color), Color.GREEN);
            assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
            slide(panel, R.id.sb_opacity, 50);
            assertEquals(0.5f, image.getAlpha(), 0.001);
            if (i != 1) {
                // saved-image pixels, a third of them on this screen (320 px of 1080)
                slide(panel, R.id.sb_padding, 135);
                assertEquals(40, image.getPaddingLeft());
            } else {
                assertEquals(View.GONE, panel.findViewById(R.id.ll_padding).getVisibility());
            }
        }

        CreateQuotesActivity reopened = saveAndReopen(activity);
        for (int i = 0; i < 3; i++) {
            ImageView image = (ImageView) reopened.findViewById(images[i]);
            Frame frame = frame(reopened, i);
            assertEquals(View.VISIBLE, image.getVisibility());
            assertTrue(bitmapOf(image).sameAs(frameBitmap(reopened, i, frame)));
            assertEquals(Color.GREEN, frame.getColor());
            assertEquals(0.5f, image.getAlpha(), 0.001);
            assertEquals(i == 1 ? 0 : 40, image.getPaddingLeft());
            // the panel shows the reopened values
            menu(reopened, 3 + i);
            View panel = reopened.findViewById(panels[i]);
            assertTrue(((CheckBox) panel.findViewById(R.id.cb_enable)).isChecked());
            assertEquals(50, ((SeekBar) panel.findViewById(R.id.sb_opacity)).getProgress());
            assertEquals(Color.GREEN, ((ColorDrawable) panel.findViewById(R.id.v_color).getBackground()).getColor());
        }
    }

    @Test
    public void aStickerTapAddsAnImageLayer() {
        CreateQuotesActivity activity = openEditor();
        menu(activity, 6);
        // Sticker row 4 adds an image layer of type 1, whose picture equals emoji asset 4. It is
        // the first child of the canvas, and it keeps its type and pixels after reopening.
        tap(activity.rlEmojiList, R.id.rv_emoji, 4);
        assertEquals(1, activity.alViews.size());
        Views sticker = activity.alViews.get(0);
        assertEquals(1, sticker.getType());
        assertEquals(sticker.getRl(), activity.rlMainView.getChildAt(0));
        Bitmap emoji = Functions.getBitmapFromAsset(activity, "emoji/" + Constants.alEmoji[4]);
        assertTrue(bitmapOf(sticker.getIv()).sameAs(emoji));

        CreateQuotesActivity reopened = saveAndReopen(activity);
        assertEquals(1, reopened.alViews.get(0).getType());
        assertTrue(bitmapOf(reopened.alViews.get(0).getIv()).sameAs(emoji));
    }

    static Frame frame(CreateQuotesActivity activity, int i) {
        // Index 0 is the shape, 1 the mask, and any other index the border.
        return i == 0 ? activity.mShape : i == 1 ? activity.mMasks : activity.mBorders;
    }

    static Bitmap frameBitmap(CreateQuotesActivity activity, int i, Frame frame) {
        // Builds the reference bitmap for the frame's current state with the same function as the
        // matching index, for sameAs comparisons.
        return i == 0 ? Functions.getShapeBitmap(activity, frame) : i == 1 ? Functions.getMaskBitmap(activity, frame) : Functions.getBorderBitmap(activity, frame);
    }
}
