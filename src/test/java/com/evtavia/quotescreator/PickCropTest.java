/*
 * Robolectric tests, using native graphics, for pictures picked into the editor
 * (CreateQuotesActivity) and cut in CropActivity. picture writes a PNG that is red on the left and
 * blue on the right, so the colour at a chosen pixel shows which part survived scaling or
 * cropping. pick answers the chooser the editor opened. openCrop builds the crop screen from the
 * editor's next start-for-result, and press clicks Done or Cancel and feeds that result back. The
 * editor helpers come from EditorTest. AsyncTasks run on the calling thread, so decoding and
 * cropping finish within each click.
 */
package com.evtavia.quotescreator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import com.evtavia.quotescreator.classes.Views;
import com.evtavia.quotescreator.customclass.CropView;
import com.evtavia.quotescreator.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.evtavia.quotescreator.EditorTest.dialogButton;
import static com.evtavia.quotescreator.EditorTest.drag;
import static com.evtavia.quotescreator.EditorTest.idle;
import static com.evtavia.quotescreator.EditorTest.menu;
import static com.evtavia.quotescreator.EditorTest.openEditor;
import static com.evtavia.quotescreator.EditorTest.ratio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures picked from the editor's menu and background panel, and the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickCropTest {

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
        // Runnable::run makes every AsyncTask execute synchronously, so the layer or background
        // bitmap is already set when pick or press returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A picture, red on its left half and blue on its right, as a file. */
    static File picture(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // After clipping to the right half, the second fill paints only that half: for 1200x600,
        // columns 600 to 1199 become blue and columns 0 to 599 stay red.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, which lets the tests compare decoded pixels against Color.RED and
            // Color.BLUE exactly, away from the seam.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Checks that the editor opened an image chooser for this request and answers it with the Uri. */
    static void pick(CreateQuotesActivity editor, int requestCode, Uri uri) {
        // Consumes the editor's most recent start-for-result, so each pick must follow exactly one
        // menu or button click that opened a chooser.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals("image/*", ((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Simulates the chooser returning RESULT_OK with the picked Uri as data; idle then lets
        // the editor's handling and any background decoding finish.
        shadowOf(editor).receiveResult(started.intent, RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /** The crop screen the editor started for this request, running. */
    static CropActivity openCrop(CreateQuotesActivity editor, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Building from the started intent passes its extras, such as the ratio, to the crop
        // screen.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, started.intent).setup().get();
        idle();
        return crop;
    }

    /** Presses Done or Cancel and hands the crop screen's result to the editor. */
    static void press(CreateQuotesActivity editor, CropActivity crop, int button) {
        crop.findViewById(button).performClick();
        // Both Done and Cancel must finish the screen; the result code and intent it set are then
        // delivered to the editor.
        assertTrue(crop.isFinishing());
        // crop.getIntent() is the intent the editor started, which lets the editor's shadow pair
        // this result with the original request code.
        shadowOf(editor).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
    }

    static CropView frame(CropActivity crop) {
        return (CropView) crop.findViewById(R.id.cv_crop);
    }

    static Bitmap layerBitmap(CreateQuotesActivity editor) {
        // Reads the bitmap of the currently selected layer, which after a pick is the newly added
        // one.
        return editor.alViews.get(editor.indexView).getImagebitmap();
    }

    @Test
    public void imageInTheMenuMakesAnImageLayerOfAtMost500FromAFileOrAContentUri() throws Exception {
        // Both pictures are scaled so their longer side is 500: 1200x600 becomes 500x250, and
        // 300x1000 becomes 150x500.
        CreateQuotesActivity editor = openEditor();
        menu(editor, 1);
        pick(editor, 1, Uri.fromFile(picture("wide.png", 1200, 600)));
        Bitmap wide = layerBitmap(editor);
        assertEquals(500, wide.getWidth());
        assertEquals(250, wide.getHeight());
        // At mid-height 125, x 10 lies in the red half and x 490 in the blue half of the 500-wide
        // result, so the scaling kept left and right apart.
        assertEquals(Color.RED, wide.getPixel(10, 125));
        assertEquals(Color.BLUE, wide.getPixel(490, 125));

        File tall = picture("tall.png", 300, 1000);
        // Helper.packagenane is used as it stands; the Uri is served through the shadow content
        // resolver rather than from a file path, which exercises the content-stream read.
        Uri content = Uri.parse("content://" + Helper.packagenane + ".fileprovider/external/tall.png");
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(content, () -> {
            try {
                return new FileInputStream(tall);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        menu(editor, 1);
        pick(editor, 1, content);
        // The second pick adds a second layer rather than replacing the first, and type 1 marks it
        // as an image layer.
        assertEquals(2, editor.alViews.size());
        assertEquals(1, editor.alViews.get(1).getType());
        assertEquals(150, layerBitmap(editor).getWidth());
        assertEquals(500, layerBitmap(editor).getHeight());
    }

    @Test
    public void backgroundImageIsCroppedAtTheCanvasRatioAndKeptWhenTheDesignIsSavedAndReopened() throws Exception {
        CreateQuotesActivity editor = openEditor();
        // Selects the canvas ratio that the reopened design later reports as 3:4, and the crop
        // frame must follow that ratio.
        ratio(editor, 1);
        menu(editor, 2);
        editor.findViewById(R.id.btn_bg_image).performClick();
        pick(editor, 2, Uri.fromFile(picture("bg.png", 800, 400)));
        CropActivity crop = openCrop(editor, 4);
        CropView view = frame(crop);
        RectF frame = view.getFrame();
        assertEquals(0.75f, frame.width() / frame.height(), 0.01f);
        // the frame moved to the right edge of the picture covers its blue half
        drag(view, frame.centerX(), frame.centerY(), 500, 0);
        // On the 800x400 picture a 3:4 frame of full height is 300 wide; a 500 px drag is clamped
        // at the right edge, giving columns 500 to 800, all inside the blue half.
        assertEquals(new Rect(500, 0, 800, 400), view.getCropRect());
        press(editor, crop, R.id.tv_done);
        Bitmap background = editor.mBackgrounds.getmBitmap();
        // Template type 2 is what the background records once an image background is set.
        assertEquals(2, editor.mBackgrounds.getTemplatetype());
        assertEquals(Color.BLUE, background.getPixel(0, 0));

        editor.findViewById(R.id.btn_bg_image).performClick();
        pick(editor, 2, Uri.fromFile(picture("other.png", 400, 400)));
        // Cancel must leave the earlier background untouched, and assertSame checks it is the very
        // same bitmap object.
        press(editor, openCrop(editor, 4), R.id.tv_cancel);
        assertSame(background, editor.mBackgrounds.getmBitmap());
        // a picture that can't be read closes the crop screen with nothing cropped
        editor.findViewById(R.id.btn_bg_image).performClick();
        // A relative path that does not exist cannot be decoded, which drives the crop screen down
        // its unreadable branch.
        pick(editor, 2, Uri.fromFile(new File("missing.png")));
        CropActivity unread = openCrop(editor, 4);
        assertTrue(unread.isFinishing());
        assertNull(shadowOf(unread).getResultIntent());

        // Back asks whether to save, and the positive button writes the design to the saved-quotes
        // folder.
        editor.onBackPressed();
        dialogButton(BUTTON_POSITIVE);
        // This test saved only one design, so the first listed folder is that one, and reopening
        // it by name loads it from disk.
        File[] folders = new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes).listFiles();
        CreateQuotesActivity reopened = openEditor(folders[0].getName());
        assertEquals(2, reopened.mBackgrounds.getTemplatetype());
        assertEquals(Color.BLUE, reopened.mBackgrounds.getmBitmap().getPixel(0, 0));
        assertEquals("3:4", reopened.mBackgrounds.getRatio());
    }

    @Test
    public void theImagePanelsCropIsFreeAndDoneGivesTheLayerTheCropWhileCancelKeepsIt() throws Exception {
        CreateQuotesActivity editor = openEditor();
        menu(editor, 1);
        pick(editor, 1, Uri.fromFile(picture("layer.png", 400, 200)));
        Views layer = editor.alViews.get(0);
        editor.rlManageImage.findViewById(R.id.tv_center_horizontal).performClick();
        editor.rlManageImage.findViewById(R.id.tv_move_bottom).performClick();

        // The crop started from the image panel uses request code 3 and carries no ratio extra, so
        // its frame can take any shape.
        editor.findViewById(R.id.tv_crop).performClick();
        CropActivity crop = openCrop(editor, 3);
        assertNull(crop.getIntent().getStringExtra(CropActivity.EXTRA_RATIO));
        CropView view = frame(crop);
        RectF frame = view.getFrame();
        // the bottom-right corner dragged half the width in and a little up
        drag(view, frame.right, frame.bottom, -frame.width() / 2, -10);
        Rect rect = view.getCropRect();
        assertEquals(new Rect(0, 0, 200, rect.bottom), rect);
        assertTrue(rect.bottom > 150 && rect.bottom < 200);
        press(editor, crop, R.id.tv_done);
        Bitmap cropped = layer.getImagebitmap();
        assertEquals(200, cropped.getWidth());
        assertEquals(rect.bottom, cropped.getHeight());
        // Column 190 lies in the left, red half of the original, confirming that the crop kept the
        // left side.
        assertEquals(Color.RED, cropped.getPixel(190, 10));
        // the layer stays where the panel put it
        idle();
        assertEquals(layer.getRlx(), layer.getRl().getX(), 0);
        assertEquals(layer.getRly(), layer.getRl().getY(), 0);

        editor.findViewById(R.id.tv_crop).performClick();
        press(editor, openCrop(editor, 3), R.id.tv_cancel);
        // Cancel keeps the exact bitmap object from the previous Done.
        assertSame(cropped, layer.getImagebitmap());
    }
}
