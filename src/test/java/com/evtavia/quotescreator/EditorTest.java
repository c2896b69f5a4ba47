/*
 * Drives the quote editor in Robolectric with native graphics, so canvas and saved bitmaps hold
 * real pixels that the tests can sample. Static helpers open the editor, either new from the
 * launcher or from a saved folder. Other helpers tap menu rows, add text layers, replay touch
 * drags, press dialog buttons, pick ratio items and read ImageView bitmaps, and FramePanelsTest
 * reuses them. Each test acts through these helpers and then checks layers, ordering, sizes, the
 * saved image against the on-screen canvas, or the restored state of a reopened design. setUp must
 * run first: save() reads a sticky event, and saving is expected to finish before the next line
 * runs.
 */
package com.evtavia.quotescreator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavia.quotescreator.classes.Backgrounds;
import com.evtavia.quotescreator.classes.PutBitmap;
import com.evtavia.quotescreator.classes.Views;
import com.evtavia.quotescreator.customclass.ManageText;
import com.evtavia.quotescreator.utils.Constants;
import com.evtavia.quotescreator.utils.Functions;
import com.evtavia.quotescreator.utils.SwipeAndDragHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static com.evtavia.quotescreator.LauncherTest.follow;
import static com.evtavia.quotescreator.LauncherTest.list;
import static com.evtavia.quotescreator.LauncherTest.openCategory;
import static com.evtavia.quotescreator.LauncherTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor's core, with real graphics so that saved images hold real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * JUnit runs this before every test, and FramePanelsTest calls it too, so both classes start
     * from the same bus and executor state.
     */
    @Before
    public void setUp() {
        // Sticky events stay on the default bus across tests, and save() reads the sticky
        // PutBitmap, so an event left by an earlier test must not be found there.
        EventBus.getDefault().removeAllStickyEvents();
        // designs are saved at once, not in the background
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs every task queued on the main looper, so posted clicks, layouts and results take effect
     * before the next assertion. The helpers call it after each action for that reason.
     */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** A new design, from the launcher's create button. */
    static CreateQuotesActivity openEditor() {
        // The create button starts the editor from the launcher, and follow hands back that
        // started activity as a CreateQuotesActivity.
        MainActivity main = start();
        main.findViewById(R.id.btn_create_quote).performClick();
        return follow(main, CreateQuotesActivity.class);
    }

    /** A saved design's folder opened, as My designs does. */
    static CreateQuotesActivity openEditor(String folder) {
        // The folder name travels in the "folder" extra. setup() takes the activity through
        // create, start and resume, so it is laid out when returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateQuotesActivity.class);
        return Robolectric.buildActivity(CreateQuotesActivity.class, intent.putExtra("folder", folder)).setup().get();
    }

    /** Taps a row of the editor's menu: 0 text, 1 image, 2 background, 3 shape, 4 mask, 5 border, 6 sticker. */
    static void menu(CreateQuotesActivity activity, int position) {
        // A RecyclerView only has holders for rows it has laid out. Scrolling first, then idling,
        // makes the row exist, so findViewHolderForAdapterPosition does not return null for a far
        // row such as the sticker row, 6.
        activity.rvMenuList.scrollToPosition(position);
        idle();
        activity.rvMenuList.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Adds a text layer and gives it the text through the edit box. */
    static Views addText(CreateQuotesActivity activity, String text) {
        // Row 0 adds a text layer and makes it the current one. indexView is read right after the
        // tap, so the returned Views is the new layer.
        menu(activity, 0);
        Views views = activity.alViews.get(activity.indexView);
        // The rotate handle of a text layer opens the edit box, as the first test checks, and done
        // applies the typed text.
        views.getImgRotate().performClick();
        activity.edtQuote.setText(text);
        activity.rlDoneEditQuote.performClick();
        idle();
        return views;
    }

    /** A finger put down on the view at (x, y), moved by (dx, dy) and lifted. */
    static void drag(View view, float x, float y, float dx, float dy) {
        // Sends down, move and up in that order. Down is at (x, y) and move at (x + dx, y + dy).
        // After the first step the offsets are zeroed, so up lands where move did. For drag(rl,
        // 30, 30, 50, 40) that is down at (30, 30), then move and up at (80, 70): a shift of 50 by
        // 40.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            x += dx;
            y += dy;
            dx = dy = 0;
            idle();
        }
    }

    /**
     * Needs the latest dialog to be a support AlertDialog with that button. Otherwise the cast or
     * the click fails.
     */
    static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /**
     * Works only while the view holds a BitmapDrawable. Any other drawable makes the cast throw.
     */
    static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * A new layer is the first in alViews and the first child of the canvas, and it shows the
     * default text. Blank input is refused, and stored text is trimmed.
     */
    @Test
    public void textAddsALayerAndTheEditBoxSetsItsTextButNotEmptyText() {
        CreateQuotesActivity activity = openEditor();
        menu(activity, 0);
        Views views = activity.alViews.get(0);
        assertSame(views.getRl(), activity.rlMainView.getChildAt(0));
        assertEquals(activity.getString(R.string.str_default_text), views.getTv().getText().toString());

        views.getImgRotate().performClick();
        assertEquals(View.VISIBLE, activity.rlEditQuote.getVisibility());
        assertEquals("", activity.edtQuote.getText().toString());
        // Three spaces count as empty: a toast appears and the edit box stays open.
        activity.edtQuote.setText("   ");
        activity.rlDoneEditQuote.performClick();
        assertEquals(activity.getString(R.string.enter_quote), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.rlEditQuote.getVisibility());

        // Leading and trailing spaces are dropped, so " Be kind " is stored and shown as "Be
        // kind", and the box closes.
        activity.edtQuote.setText(" Be kind ");
        activity.rlDoneEditQuote.performClick();
        assertEquals("Be kind", views.getText());
        assertEquals("Be kind", views.getTv().getText().toString());
        assertEquals(View.GONE, activity.rlEditQuote.getVisibility());
    }

    /**
     * The first quote of a category, opened for editing, becomes layer 0 with its text and the
     * stored typeface. The background's pixel matches the bundled template at the design's
     * template index.
     */
    @Test
    public void editingAListedQuoteOpensItInABundledFontOverABundledTemplate() {
        FavoriteQuoteActivity list = openCategory();
        list(list, R.id.rv_category).getChildAt(0).findViewById(R.id.rl_edit_quotes).performClick();
        CreateQuotesActivity activity = follow(list, CreateQuotesActivity.class);

        Views views = activity.alViews.get(0);
        assertEquals("The unexamined life is not worth living.\n\n-Socrates", views.getTv().getText().toString());
        assertSame(views.getTextstyle(), views.getTv().getTypeface());
        Bitmap template = Functions.getBitmapFromAsset(activity, "templates/" + Constants.alBackgrounds[activity.mBackgrounds.getTemplateIndex()]);
        assertEquals(template.getPixel(10, 10), bitmapOf(activity.ivBackground).getPixel(10, 10));
        // centred once laid out
        assertEquals(160, views.getRlx() + views.getRl().getWidth() / 2f, 1);
    }

    /**
     * The layer starts at 0, so a drag of (50, 40) puts it at x 50, y 40. A zoom-handle drag of
     * (60, 20) grows the layer by exactly that and leaves its position alone.
     */
    @Test
    public void aDragMovesALayerAndTheZoomHandleResizesIt() {
        CreateQuotesActivity activity = openEditor();
        Views views = addText(activity, "Move me");
        drag(views.getRl(), 30, 30, 50, 40);
        assertEquals(50, views.getRlx(), 0);
        assertEquals(40, views.getRly(), 0);

        int width = views.getRl().getWidth(), height = views.getRl().getHeight();
        drag(views.getImgZoom(), 5, 5, 60, 20);
        assertEquals(width + 60, views.getRlwidth());
        assertEquals(height + 20, views.getRlheight());
        assertEquals(50, views.getRlx(), 0);
        assertEquals(40, views.getRly(), 0);
        // the text box and the handles follow the layer's size, and the text its gravity
        int margin = (int) activity.getResources().getDimension(R.dimen._20sdp);
        assertEquals(width + 60 - 2 * margin, views.getTv().getWidth());
        assertEquals(height + 20 - 2 * margin, views.getTv().getHeight());
        assertEquals(width + 60, views.getImgZoom().getRight());
        save(activity, views, 1080, 1080);
    }

    /**
     * The remove handle asks first: the negative button keeps both layers, and the positive one
     * removes only the second layer, from both alViews and the canvas.
     */
    @Test
    public void removeAsksThenDeletes() {
        CreateQuotesActivity activity = openEditor();
        addText(activity, "One");
        Views second = addText(activity, "Two");
        second.getImgRemove().performClick();
        dialogButton(BUTTON_NEGATIVE);
        assertEquals(2, activity.alViews.size());

        second.getImgRemove().performClick();
        dialogButton(BUTTON_POSITIVE);
        assertEquals(1, activity.alViews.size());
        assertEquals(1, activity.rlMainView.getChildCount());
        assertEquals("One", activity.alViews.get(0).getText());
    }

    /**
     * Two layers are added. The bring-to-front control shows the layers list that is reordered
     * below, and the helper is then fed as ItemTouchHelper would feed it.
     */
    @Test
    public void theLayersListReordersByDragAndHidesALayer() {
        CreateQuotesActivity activity = openEditor();
        addText(activity, "Bottom");
        addText(activity, "Top");
        activity.findViewById(R.id.iv_bring_to_front).performClick();
        idle();
        RecyclerView layers = activity.rvLayersList;

        // what the list's ItemTouchHelper does as a row is dragged down one place and let go
        SwipeAndDragHelper drag = new SwipeAndDragHelper(activity.adapterLayers);
        // onMove hands the holders' adapter positions, 0 and 1, to adapterLayers.onViewMove.
        // clearView then calls onDragCompleted, and idle lets the list and canvas catch up.
        drag.onMove(layers, layers.findViewHolderForAdapterPosition(0), layers.findViewHolderForAdapterPosition(1));
        drag.clearView(layers, layers.findViewHolderForAdapterPosition(1));
        idle();
        // After row 0 moves below row 1, "Top" is first in alViews while "Bottom" shows in list
        // row 1. The canvas children follow alViews order.
        assertEquals("Top", activity.alViews.get(0).getText());
        assertEquals("Bottom", ((TextView) layers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv)).getText());
        assertSame(activity.alViews.get(1).getRl(), activity.rlMainView.getChildAt(1));

        // The eye on list row 0 hides the canvas view of alViews[0].
        layers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_visibility).performClick();
        assertEquals(View.GONE, activity.alViews.get(0).getRl().getVisibility());
    }

    /** Picks an item of the ratio menu, a support PopupMenu: a list in a window of its own. */
    static void ratio(CreateQuotesActivity activity, int item) {
        // The ratio menu is a popup in a window of its own, so the newest window's root is taken.
        // First children are then followed down to the ListView; every view on the way must be a
        // ViewGroup, or the cast throws.
        activity.findViewById(R.id.ll_ratio).performClick();
        idle();
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View view = windows.get(windows.size() - 1);
        while (!(view instanceof ListView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ((ListView) view).performItemClick(null, item, item);
        idle();
    }

    /**
     * A new design is a 320 by 320 white canvas at 1:1. The 3:4 item gives 260 by 346, which is
     * 260 × 4 / 3 = 346.67 with the fraction dropped. The 4:3 item gives 320 by 240. A tall design
     * is then saved, and 1440 / 1080 is again 4 / 3.
     */
    @Test
    public void aNewDesignIsAWhiteSquareAndTheRatioMenuGivesThreeByFourAndFourByThree() {
        CreateQuotesActivity activity = openEditor();
        assertEquals(320, activity.flRootView.getWidth());
        assertEquals(320, activity.flRootView.getHeight());
        assertEquals("1:1", ((TextView) activity.findViewById(R.id.tv_ratio)).getText().toString());
        assertEquals(Color.WHITE, bitmapOf(activity.ivBackground).getPixel(5, 5));
        ratio(activity, 1);
        assertEquals("3:4", activity.mBackgrounds.getRatio());
        assertEquals(260, activity.flRootView.getWidth());
        assertEquals(346, activity.flRootView.getHeight());
        ratio(activity, 2);
        assertEquals("4:3", activity.mBackgrounds.getRatio());
        assertEquals(320, activity.flRootView.getWidth());
        assertEquals(240, activity.flRootView.getHeight());

        ratio(activity, 1);
        Views views = addText(activity, "Tall");
        drag(views.getRl(), 30, 30, 150, 0);
        save(activity, views, 1080, 1440);
    }

    /**
     * Saves a design of one black text layer, selected; the save screen shows the image made, of
     * the given size, with the text where the canvas shows it deselected.
     */
    static void save(CreateQuotesActivity activity, Views views, int width, int height) {
        // Deselects every layer so that the screenshot shows the design without selection handles.
        // The layer is reselected before saving, so the saved image must match the deselected
        // canvas.
        activity.refreshViews(-1);
        idle();
        Bitmap screen = Bitmap.createBitmap(activity.flRootView.getWidth(), activity.flRootView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.flRootView.draw(new Canvas(screen));
        activity.refreshViews(activity.alViews.indexOf(views));
        idle();
        activity.findViewById(R.id.tv_save_quote).performClick();
        SaveActivity save = follow(activity, SaveActivity.class);
        // setUp cleared older sticky events, so this is the bitmap posted by this save, and the
        // save screen must show that very object.
        Bitmap bitmap = EventBus.getDefault().getStickyEvent(PutBitmap.class).getmBitmap();
        assertSame(bitmap, bitmapOf(save.ivQuote));
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        // A corner of the white design that no text covers must stay white in the saved image.
        assertEquals(Color.WHITE, bitmap.getPixel(2, 2));
        // Positions are compared at the save scale. For a 320-px canvas saved at 1080, scale is
        // 3.375, so a text edge at screen x 50 must be at 168.75 ± 6.75 in the saved image.
        float scale = (float) width / screen.getWidth();
        Point text = textAt(screen), saved = textAt(bitmap);
        assertEquals(text.x * scale, saved.x, 2 * scale);
        assertEquals(text.y * scale, saved.y, 2 * scale);
    }

    /** The left and top edges of the dark pixels. */
    private static Point textAt(Bitmap bitmap) {
        // Scans every pixel. Dark means a red channel under 200, which black text meets and a
        // white background does not.
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        // Starts past every column and row index, so the first dark pixel lowers both values. With
        // no dark pixel the result stays (width, pixel count).
        Point edge = new Point(width, pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            if (Color.red(pixels[i]) < 200) {
                // i % width is the column and i / width the row. At width 320, i = 650 is column
                // 10, row 2.
                edge.set(Math.min(edge.x, i % width), Math.min(edge.y, i / width));
            }
        }
        return edge;
    }

    /**
     * On the default screen the 320-px canvas is saved at 1080 by 1080.
     */
    @Test
    public void saveOnANarrowScreenDrawsTheDesignAtTheSaveSize() {
        CreateQuotesActivity activity = openEditor();
        save(activity, addText(activity, "Saved"), 1080, 1080);
    }

    /**
     * With these screen qualifiers the saved image is expected at 600 by 600. The position check's
     * scale is then 600 divided by the canvas width.
     */
    @Test
    @Config(qualifiers = "w600dp-h1000dp")
    public void saveOnAWideScreenDrawsTheCanvas() {
        CreateQuotesActivity activity = openEditor();
        save(activity, addText(activity, "Saved"), 600, 600);
    }

    /**
     * Back and the back control each show a dialog of save, exit and cancel. Cancel keeps the
     * editor open, and exit finishes it.
     */
    @Test
    public void backAndTheBackControlOfferSaveExitAndCancel() {
        CreateQuotesActivity activity = openEditor();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.save), dialog.getButton(BUTTON_POSITIVE).getText());
        assertEquals(activity.getString(R.string.exit), dialog.getButton(BUTTON_NEGATIVE).getText());
        assertEquals(activity.getString(R.string.cancel), dialog.getButton(BUTTON_NEUTRAL).getText());
        dialogButton(BUTTON_NEUTRAL);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.rl_back).performClick();
        // The back control builds a dialog of its own rather than reshowing the first one.
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
        dialogButton(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedDesignReopensFromMyDesignsAsItWasAndUpdateRewritesIt() {
        CreateQuotesActivity activity = openEditor();
        Views views = addText(activity, "Stay");
        drag(views.getRl(), 30, 30, 40, 20);
        drag(views.getImgZoom(), 5, 5, 30, 30);
        // the text panel's controls, as the editor answers them
        ManageText panel = activity.mManageText;
        panel.onColorChange(Color.RED);
        panel.onFontChange(Typeface.createFromAsset(activity.getAssets(), "fonts/" + Constants.alFonts[3]), 3);
        panel.onOpacityChange(50);
        panel.onRotate(30);
        panel.isHighlight(true);
        panel.onUnderline();
        panel.onAllCaps();
        panel.isStroke(true);
        panel.isShadow(true);
        panel.onLineSpaceChange(6);
        // Opening the background row first puts the templates panel on screen before template 4
        // and overlay opacity 40 are chosen.
        menu(activity, 2);
        activity.mTemplatesList.onSelectTemplate(4);
        activity.mTemplatesList.onChangeOverlayOpacity(40);
        ratio(activity, 1);
        activity.onBackPressed();
        // Save on the back dialog writes the design and finishes the editor. Exactly one folder is
        // then expected under the saved-designs directory.
        dialogButton(BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        File[] folders = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes).listFiles();
        assertEquals(1, folders.length);

        MainActivity main = start();
        main.findViewById(R.id.btn_my_designs).performClick();
        MyQuotesDesignActivity designs = follow(main, MyQuotesDesignActivity.class);
        list(designs, R.id.rv_saved_quotes_list).getChildAt(0).findViewById(R.id.iv_quote).performClick();
        CreateQuotesActivity reopened = follow(designs, CreateQuotesActivity.class);
        Views back = reopened.alViews.get(0);
        TextView tv = back.getTv();
        assertSame(back.getRl(), reopened.rlMainView.getChildAt(0));
        assertEquals("Stay", tv.getText().toString());
        assertEquals(Color.RED, tv.getCurrentTextColor());
        assertEquals(3, back.getTextstyleindex());
        assertEquals(0.5f, tv.getAlpha(), 0);
        assertEquals(30, back.getRl().getRotation(), 0);
        // Highlight is read back as a ColorDrawable background of the highlight colour.
        assertEquals(views.getTextHighlightColor(), ((ColorDrawable) tv.getBackground()).getColor());
        assertTrue((tv.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertTrue(tv.isAllCaps() && back.isStroke() && back.isShadow());
        assertEquals(6, tv.getLineSpacingExtra(), 0);
        // Position and sizes come back within a pixel of what the first editor laid out.
        assertEquals(views.getRlx(), back.getRl().getX(), 1);
        assertEquals(views.getRl().getWidth(), back.getRl().getWidth(), 1);
        assertEquals(views.getTv().getHeight(), tv.getHeight(), 1);
        assertEquals(4, reopened.mBackgrounds.getTemplateIndex());
        assertEquals(0.4f, reopened.rlOverlay.getAlpha(), 0);
        assertEquals("3:4", ((TextView) reopened.findViewById(R.id.tv_ratio)).getText().toString());
        assertEquals(346, reopened.flRootView.getHeight());
        // Choosing another template in the reopened design keeps the restored overlay opacity of
        // 40.
        menu(reopened, 2);
        reopened.mTemplatesList.onSelectTemplate(5);
        assertEquals(40, reopened.mBackgrounds.getOverlayOpacity());

        back.getImgRotate().performClick();
        reopened.edtQuote.setText("Changed");
        reopened.rlDoneEditQuote.performClick();
        // Update rewrites the opened design: the saved-designs directory still holds one folder,
        // and its quotedata.json now contains the new text.
        reopened.findViewById(R.id.ll_update_design).performClick();
        idle();
        assertEquals(1, folders[0].getParentFile().listFiles().length);
        assertTrue(Functions.readJsonFromSdcard(folders[0] + "/quotedata.json").contains("Changed"));
    }

    /**
     * Each background type is rendered at the save size and compared at its left and right edges:
     * a plain colour, a bundled template, an in-memory bitmap, a PNG file and a two-stop gradient.
     */
    @Test
    public void eachBackgroundTypeGivesItsPictureAtTheSaveSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Backgrounds background = new Backgrounds();
        background.setTemplateColor(Color.BLUE);
        assertBackground(Color.BLUE, Color.BLUE, background);

        background.setTemplatetype(1);
        background.setTemplateIndex(2);
        Bitmap template = Functions.getBitmapFromAsset(context, "templates/" + Constants.alBackgrounds[2]);
        // The template's own left and right edge pixels are the expected colours. An asset name
        // that does not exist gives null rather than an exception.
        assertBackground(template.getPixel(0, 60), template.getPixel(119, 60), background);
        assertNull(Functions.getBitmapFromAsset(context, "templates/none.jpg"));

        background.setTemplatetype(2);
        background.setmBitmap(halves(Color.BLACK, Color.WHITE));
        assertBackground(Color.BLACK, Color.WHITE, background);

        background.setTemplatetype(3);
        background.setTemplatePath(context.getCacheDir() + "/bg.png");
        // The PNG is written to the stored path before assertBackground reads it through that
        // path.
        halves(Color.GREEN, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(background.getTemplatePath()));
        assertBackground(Color.GREEN, Color.RED, background);

        background.setTemplatetype(4);
        // Stops are kept as decimal colour ints joined by a comma. Yellow and cyan give
        // "-256,-16711681", and orientation index 2 runs left to right.
        background.setGradientColors(Color.YELLOW + "," + Color.CYAN);
        background.setGradientOrientationIndex(2);
        assertBackground(Color.YELLOW, Color.CYAN, background);
    }

    /** The background's picture is of the save size, with these colours at its left and right. */
    private static void assertBackground(int left, int right, Backgrounds background) {
        // The sample points 0, 1079 and 540 are fixed, so they fit a save size of 1080.
        Bitmap bitmap = Functions.setBackgrond(RuntimeEnvironment.getApplication(), background);
        assertEquals(Constants.saveImageSize, bitmap.getWidth());
        assertEquals(Constants.saveImageSize, bitmap.getHeight());
        // >>> binds tighter than &, so each pass takes one byte: blue at shift 0, green at 8, red
        // at 16 and alpha at 24. Each byte may differ by up to 8. For blue 0xFF0000FF the bytes
        // are 0xFF, 0, 0, 0xFF.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(left >>> shift & 0xff, bitmap.getPixel(0, 540) >>> shift & 0xff, 8);
            assertEquals(right >>> shift & 0xff, bitmap.getPixel(1079, 540) >>> shift & 0xff, 8);
        }
    }

    private static Bitmap halves(int left, int right) {
        // Columns 0 to 49 take the left colour. setPixels with stride 50 then overwrites columns
        // 50 to 99 on all 100 rows with the right colour.
        Bitmap bitmap = Functions.createRectangle(left, 100, 100);
        int[] pixels = new int[50 * 100];
        Arrays.fill(pixels, right);
        bitmap.setPixels(pixels, 0, 50, 50, 0, 50, 100);
        return bitmap;
    }

    /**
     * Far from the edge, at x 100 and x 1000, black and white stay exact. At the centre the blur
     * gives an opaque grey between 60 and 200, and the red channel rises from x 525 to x 535
     * toward the white half.
     */
    @Test
    public void blurSoftensEdgesAndLeavesFlatAreas() {
        Backgrounds background = new Backgrounds();
        background.setTemplatetype(2);
        background.setmBitmap(halves(Color.BLACK, Color.WHITE));
        background.setBlur(true);
        background.setBlurValue(20);
        Bitmap bitmap = Functions.setBackgrond(RuntimeEnvironment.getApplication(), background);
        assertEquals(Color.BLACK, bitmap.getPixel(100, 540));
        assertEquals(Color.WHITE, bitmap.getPixel(1000, 540));
        int grey = bitmap.getPixel(540, 540);
        assertTrue(Color.red(grey) > 60 && Color.red(grey) < 200 && Color.alpha(grey) == 255);
        assertTrue(Color.red(bitmap.getPixel(525, 540)) < Color.red(bitmap.getPixel(535, 540)));
    }
}
