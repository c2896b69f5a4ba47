/*
 * Robolectric tests for the save screen, the My designs and My images lists, the full-screen
 * preview, and the Functions code that writes and reads a design's JSON. openSave posts a sticky
 * image and a design on the bus, as the editor would, and then builds SaveActivity; grant answers
 * its pending storage-permission request. fill gives a model's fields distinct values by
 * reflection, so assertSameFields can detect any field dropped or swapped in a save-and-load round
 * trip. setUp clears FileProvider's static root cache and sticky events, and makes AsyncTasks
 * inline. It also turns on StrictMode's file-Uri check, so any share must use a content Uri, and
 * tearDown turns it off again.
 */
package com.evtavia.quotescreator;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evtavia.quotescreator.adapters.QuotesImageAdapter;
import com.evtavia.quotescreator.classes.Backgrounds;
import com.evtavia.quotescreator.classes.Frame;
import com.evtavia.quotescreator.classes.PutBitmap;
import com.evtavia.quotescreator.classes.Views;
import com.evtavia.quotescreator.classes.ViewsData;
import com.evtavia.quotescreator.utils.Constants;
import com.evtavia.quotescreator.utils.Functions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.evtavia.quotescreator.LauncherTest.follow;
import static com.evtavia.quotescreator.LauncherTest.list;
import static com.evtavia.quotescreator.LauncherTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The save screen, My designs, My images and the preview, and the design file they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SavedWorkTest {

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots; each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it is opened by reflection; if the name does not exist,
        // getDeclaredField throws and every test in the class fails here.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        EventBus.getDefault().removeAllStickyEvents();
        // InlineExecutorService runs each task on the calling thread, so saves and list loading
        // complete within the click that triggers them.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // As on a device for an app targeting API 24+: a file:// Uri handed to another app throws.
        StrictMode.enableDeathOnFileUriExposure();
    }

    @After
    public void tearDown() {
        // StrictMode's VM policy is process-wide, so leaving the check on would affect test
        // classes that run later in the same process.
        StrictMode.disableDeathOnFileUriExposure();
    }

    static File storage(String directory) {
        return new File(Environment.getExternalStorageDirectory() + directory);
    }

    static Bitmap solid(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Gives every number, flag and text field of the model its own value. */
    static <T> T fill(T model, int seed) throws Exception {
        // Only fields declared on the model's own class are visited. Ints get the seed, floats the
        // seed plus 0.5, booleans are flipped, and strings get their field name plus the seed,
        // with the seed rising after each number or string. For example, seed 10 might give an int
        // 10, then a float 11.5, then a string ending in 12. Other types such as bitmaps and lists
        // are left alone.
        for (Field f : model.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getType() == int.class) f.setInt(model, seed++);
            else if (f.getType() == float.class) f.setFloat(model, seed++ + 0.5f);
            else if (f.getType() == boolean.class) f.setBoolean(model, !f.getBoolean(model));
            else if (f.getType() == String.class) f.set(model, f.getName() + seed++);
        }
        return model;
    }

    /**
     * Compares only primitive and String fields declared on the expected object's class, boxing
     * primitives for assertEquals and naming the field in the failure message.
     */
    static void assertSameFields(Object expected, Object actual) throws Exception {
        for (Field f : expected.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getType().isPrimitive() || f.getType() == String.class) {
                assertEquals(f.getName(), f.get(expected), f.get(actual));
            }
        }
    }

    /** A 3:4 design with a text layer, an image layer and a picked background, as the editor posts it. */
    static ViewsData design() throws Exception {
        Views text = fill(new Views(), 10);
        // fill's counter values are overwritten for the fields that pick the layer kind and text
        // style, making this a text layer with style index 3.
        text.setType(0);
        text.setTextstyletype(0);
        text.setTextstyleindex(3);
        Views image = fill(new Views(), 50);
        image.setType(1);
        image.setImagebitmap(solid(Color.RED, 40, 30));
        Backgrounds background = fill(new Backgrounds(), 90);
        background.setTemplatetype(2);
        // The 60x80 background matches the design's 3:4 ratio.
        background.setmBitmap(solid(Color.BLUE, 60, 80));
        background.setRatio("3:4");
        ViewsData data = new ViewsData();
        data.setAlViews(new ArrayList<>(Arrays.asList(text, image)));
        data.setmBackground(background);
        data.setmShape(fill(new Frame(), 200));
        data.setmMask(fill(new Frame(), 210));
        data.setmBorder(fill(new Frame(), 220));
        return data;
    }

    /** The save screen as the editor opens it, with the sticky image and design. */
    static SaveActivity openSave() throws Exception {
        PutBitmap put = new PutBitmap();
        put.setmBitmap(solid(Color.GREEN, 300, 400));
        // Both objects are posted sticky before the activity is built, so they are already on the
        // bus when the screen looks for them during setup.
        EventBus.getDefault().postSticky(put);
        EventBus.getDefault().postSticky(design());
        return Robolectric.buildActivity(SaveActivity.class).setup().get();
    }

    /** The user allows the storage permission that the save screen asked for last. */
    static void grant(SaveActivity save) {
        // The permission is granted in the application shadow and then reported to the activity,
        // because the activity reacts only to onRequestPermissionsResult. The results array holds
        // two grants, matching a two-permission request.
        ShadowActivity.PermissionsRequest request = shadowOf(save).getLastRequestedPermission();
        shadowOf(save.getApplication()).grantPermissions(request.requestedPermissions);
        save.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
    }

    /** Save design on the save screen, which waits for the permission; gives the design's folder. */
    static File saveDesign() throws Exception {
        SaveActivity save = openSave();
        save.findViewById(R.id.ll_save_design_click).performClick();
        // The click alone must write nothing: the folder is checked empty before grant, proving
        // the save waits for the permission.
        shadowOf(getMainLooper()).idle();
        String[] before = storage(Constants.directory_saved_quotes).list();
        assertTrue(before == null || before.length == 0);
        grant(save);
        // The new design's folder name is read from the static CreateQuotesActivity.refreshFolder.
        return new File(storage(Constants.directory_saved_quotes), CreateQuotesActivity.refreshFolder);
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static Intent started(Activity activity, Class<?> expected) {
        // Like LauncherTest.follow, but returns the intent without building the activity, for
        // screens whose extras are all the test needs.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void saveWritesAJpegAndShareSendsQuoteJpg() throws Exception {
        // The launcher creates the storage folders; without it, list() on the image folder would
        // return null instead of an empty array.
        start();
        SaveActivity save = openSave();
        save.findViewById(R.id.ll_save).performClick();
        assertEquals(0, storage(Constants.directory_savequotesimage).list().length);
        grant(save);
        String[] images = storage(Constants.directory_savequotesimage).list();
        // A saved image is named "quote", then exactly 14 digits, then ".jpg", and only one file
        // may exist.
        assertTrue(images[0], images.length == 1 && images[0].matches("quote\\d{14}\\.jpg"));
        assertEquals(save.getString(R.string.msg_image_saved), ShadowToast.getTextOfLatestToast());

        save.findViewById(R.id.ll_share).performClick();
        assertTrue(new File(storage(Constants.directory_savequotesimage), "quote.jpg").isFile());
        Intent send = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://" + Helper.packagenane + ".fileprovider/external" + Constants.directory_savequotesimage + "quote.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void withoutABitmapTheSaveScreenCloses() {
        // With no sticky PutBitmap on the bus, the save screen has nothing to show and must finish
        // during setup.
        assertTrue(Robolectric.buildActivity(SaveActivity.class).setup().get().isFinishing());
    }

    /** Keeps the request that a banner is given, so a test can see that the screen asked for an ad. */
    @Implements(AdView.class)
    public static class ShadowAdView extends ShadowView {
        AdRequest request;

        @Implementation
        protected void loadAd(AdRequest adRequest) {
            request = adRequest;
        }
    }

    @Test
    @Config(shadows = ShadowAdView.class)
    public void savedDesignIsListedOpenedAndDeletedInMyDesigns() throws Exception {
        MainActivity main = start();
        File folder = saveDesign();
        assertEquals(main.getString(R.string.msg_design_saved), ShadowToast.getTextOfLatestToast());
        // A saved design folder must hold the JSON, an icon, the image layer's bitmap and the
        // background bitmap.
        for (String file : new String[]{"quotedata.json", "icon", "image1", "background"}) {
            assertTrue(file, new File(folder, file).isFile());
        }

        main.findViewById(R.id.btn_my_designs).performClick();
        MyQuotesDesignActivity designs = follow(main, MyQuotesDesignActivity.class);
        AdView banner = designs.findViewById(R.id.banner_AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(((ShadowAdView) Shadow.extract(banner)).request);
        View row = list(designs, R.id.rv_saved_quotes_list).getChildAt(0);
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_quote)).getDrawable()).getBitmap();
        // The thumbnail keeps the design's 3:4 shape: at width 100 the height is 400 × 100 / 300 =
        // 133.3, stored as 133.
        assertEquals("100x133", thumbnail.getWidth() + "x" + thumbnail.getHeight());
        row.findViewById(R.id.ll_edit).performClick();
        assertEquals(folder.getName(), started(designs, CreateQuotesActivity.class).getStringExtra("folder"));

        View note = designs.findViewById(R.id.ll_no_quotes_note);
        assertEquals(View.GONE, note.getVisibility());
        // Delete asks first, so the folder must survive the click and disappear only after
        // confirm, after which the empty-list note appears.
        row.findViewById(R.id.ll_delete).performClick();
        assertTrue(folder.exists());
        confirm();
        assertFalse(folder.exists());
        assertEquals(View.VISIBLE, note.getVisibility());
        // The empty-list note doubles as a button that opens a new design in the editor.
        note.performClick();
        started(designs, CreateQuotesActivity.class);
    }

    /** Two saved images, then My images from the launcher. */
    static MyQuotesImageActivity openMyImages() throws Exception {
        // start runs first so the image folder exists before the two JPEGs are written into it
        // directly.
        MainActivity main = start();
        for (String name : new String[]{"quote1.jpg", "quote2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(storage(Constants.directory_savequotesimage), name))) {
                solid(Color.YELLOW, 30, 30).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        main.findViewById(R.id.btn_my_images).performClick();
        return follow(main, MyQuotesImageActivity.class);
    }

    @Test
    public void myImagesListsSharesDeletesAndOpensThePreview() throws Exception {
        MyQuotesImageActivity images = openMyImages();
        RecyclerView rv = list(images, R.id.rv_saved_quotes_list);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(((ImageView) rv.getChildAt(0).findViewById(R.id.iv_quote)).getDrawable() != null);
        // The screen keeps its file names in a static list, and that list's order decides which
        // row is first.
        String first = MyQuotesImageActivity.alSavedQuote.get(0), second = MyQuotesImageActivity.alSavedQuote.get(1);

        rv.getChildAt(0).findViewById(R.id.ll_share).performClick();
        // Share from My images goes through a chooser, so the ACTION_SEND is read from inside it.
        Intent send = shadowOf(images).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(first, stream(send));

        rv.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        confirm();
        assertFalse(new File(storage(Constants.directory_savequotesimage), first).exists());
        assertEquals(1, rv.getAdapter().getItemCount());

        rv.getChildAt(0).findViewById(R.id.iv_quote).performClick();
        started(images, QuotePreviewActivity.class);
        // Opening the preview records the tapped row in the static QuotesImageAdapter.pos; after
        // the delete, the remaining image sits at index 0.
        assertEquals(0, QuotesImageAdapter.pos);
        assertEquals(second, MyQuotesImageActivity.alSavedQuote.get(0));
    }

    /** A finger dragged from the left edge to the right one. */
    static void swipeRight(View view) {
        long t = SystemClock.uptimeMillis();
        // Seven events sent 10 ms apart: DOWN at x 20, five MOVEs, and UP at width − 20, all at y
        // 100. On a 320 px view, x steps by 280 / 6 ≈ 46.7 px.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 20 + (view.getWidth() - 40) * i / 6f, 100, 0));
        }
        shadowOf(getMainLooper()).idle();
    }

    static String stream(Intent send) {
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }

    @Test
    public void previewSharesTheSwipedImageToEachAppOrToastsWhenAbsent() throws Exception {
        MyQuotesImageActivity images = openMyImages();
        // Tapping the second row opens the preview on that image, index 1 of the static list.
        list(images, R.id.rv_saved_quotes_list).getChildAt(1).findViewById(R.id.iv_quote).performClick();
        QuotePreviewActivity preview = follow(images, QuotePreviewActivity.class);

        ShadowPackageManager packages = shadowOf(preview.getPackageManager());
        // With activity checking on, a start that matches no installed activity fails instead of
        // being recorded, which is how a missing app is detected.
        shadowOf(preview.getApplication()).checkActivities(true);
        int[] buttons = {R.id.facebook, R.id.whatsapp, R.id.twitter, R.id.instagram};
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.instagram.android"};
        String[] names = {"Facebook", "WhatsApp", "Twitter", "Instagram"};
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        for (int i = 0; i < 4; i += 2) {
            ComponentName share = new ComponentName(apps[i], apps[i] + ".Share");
            packages.addActivityIfNotPresent(share);
            packages.addIntentFilterForActivity(share, filter);
        }
        for (int i = 0; i < 4; i++) {
            ShadowToast.reset();
            preview.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(preview).getNextStartedActivity();
            // Installed apps receive a send aimed at their package carrying the current image,
            // with no toast. Absent ones start nothing and show the app name followed by " doesn't
            // installed".
            if (i % 2 == 0) {
                assertEquals(apps[i], send.getPackage());
                assertEquals(MyQuotesImageActivity.alSavedQuote.get(1), stream(send));
                assertNull(ShadowToast.getLatestToast());
            } else {
                assertNull(send);
                assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            }
        }

        // Swiping right moves the pager back one page, from index 1 to index 0, so the next share
        // carries the first image.
        swipeRight(preview.findViewById(R.id.pager));
        preview.findViewById(R.id.facebook).performClick();
        assertEquals(MyQuotesImageActivity.alSavedQuote.get(0), stream(shadowOf(preview).getNextStartedActivity()));
    }

    @Test
    public void designFileKeepsEveryFieldInSavedImagePixelsAndSavesAgainTheSame() throws Exception {
        Activity activity = start();
        ViewsData design = design();
        // Saves under the folder "roundtrip" with a 10x10 icon, then reads the JSON back as text.
        Functions.saveDesignData(activity, design, "roundtrip", solid(Color.BLACK, 10, 10), null, "");
        File json = new File(storage(Constants.directory_saved_quotes), "roundtrip/quotedata.json");
        String text = Functions.readJsonFromSdcard(json.getPath());

        // Saved-image pixels: screen px x 1080 / 320 on the default screen.
        float scale = (float) Constants.saveImageSize / 320;
        com.google.gson.JsonObject stored = JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("alViews").get(1).getAsJsonObject();
        Views image = design.getAlViews().get(1);
        // Positions are stored multiplied by scale, while heights are multiplied and rounded to an
        // int. For example, on the default screen scale = 1080 / 320 = 3.375.
        assertEquals(image.getRlx() * scale, stored.get("rlx").getAsFloat(), 0.001);
        assertEquals(Math.round(image.getRlheight() * scale), stored.get("rlheight").getAsInt());

        // Loading with the same scale divides it back out, so every filled field must come back
        // unchanged.
        ViewsData loaded = Functions.loadSavedDesignData(activity, text, scale);
        assertSameFields(design.getAlViews().get(0), loaded.getAlViews().get(0));
        assertSameFields(image, loaded.getAlViews().get(1));
        assertSameFields(design.getmBackground(), loaded.getmBackground());
        assertSameFields(design.getmShape(), loaded.getmShape());
        assertSameFields(design.getmMask(), loaded.getmMask());
        assertSameFields(design.getmBorder(), loaded.getmBorder());
        // The text style is rebuilt from the stored type and index, not copied from a field, so it
        // is checked for presence only.
        assertTrue(loaded.getAlViews().get(0).getTextstyle() != null);
        assertTrue(image.getImagebitmap().sameAs(loaded.getAlViews().get(1).getImagebitmap()));
        assertTrue(design.getmBackground().getmBitmap().sameAs(loaded.getmBackground().getmBitmap()));

        Functions.saveDesignData(activity, loaded, "roundtrip", solid(Color.BLACK, 10, 10), null, "");
        // Saving the loaded design must produce byte-identical JSON, so the save-and-load pair is
        // stable and nothing drifts with each save.
        assertEquals(text, Functions.readJsonFromSdcard(json.getPath()));
    }

    @Test
    public void saveDesignMakesItsFoldersAndAMissingFileReadsEmpty() throws Exception {
        File folder = saveDesign();
        assertTrue(new File(folder, "quotedata.json").isFile());
        // Reading a file that does not exist yields an empty string rather than an exception.
        assertEquals("", Functions.readJsonFromSdcard(new File(folder, "missing.json").getPath()));
    }
}
