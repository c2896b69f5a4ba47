/*
 * Robolectric tests that drive the launcher (MainActivity) and the FavoriteQuoteActivity screen it
 * opens, by clicking real views and reading back what the shadows recorded. start builds and idles
 * a launcher. follow takes the next intent an activity started, checks its target class and builds
 * that activity from it. list fetches a RecyclerView by id, and openCategory chains all three.
 * SavedWorkTest reuses start, follow and list. Within one test, repeated start calls share the
 * same preferences, and the favourite and rate-dialog tests depend on that.
 */
package com.evtavia.quotescreator;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.evtavia.quotescreator.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher and the quote lists it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void clearBus() {
        // The default bus is a process-wide singleton, so a sticky event left by one test would
        // otherwise reach activities built in the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup queued on the main looper, such as list layout and posted
        // handlers, so callers can read child views straight away.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> expected) {
        // Each call consumes one recorded start, so consecutive follow calls see consecutive
        // launches; with none recorded, next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the recorded intent hands its extras to the new activity, just as the real
        // launch would.
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static RecyclerView list(android.app.Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** Opens the first category's quotes from the launcher. */
    static FavoriteQuoteActivity openCategory() {
        MainActivity main = start();
        // getChildAt(0) only works because start idled the looper and the list is already laid
        // out.
        list(main, R.id.rv_categories).getChildAt(0).performClick();
        return follow(main, FavoriteQuoteActivity.class);
    }

    @Test
    public void startMakesTheFoldersAndListsTheCategories() {
        MainActivity main = start();
        String root = Environment.getExternalStorageDirectory().toString();
        for (String directory : new String[]{Constants.directory_saved_fonts, Constants.directory_saved_quotes, Constants.directory_saved_backgrounds, Constants.directory_savequotesimage}) {
            // The path is plain string concatenation, so the check passes only if each directory
            // constant carries its own leading separator.
            assertTrue(directory, new File(root + directory).isDirectory());
        }
        assertEquals(4, list(main, R.id.rv_categories).getAdapter().getItemCount());
    }

    @Test
    public void aCategoryTapOpensItsQuotes() {
        RecyclerView quotes = list(openCategory(), R.id.rv_category);
        assertEquals(3, quotes.getAdapter().getItemCount());
        // The adapter count alone would pass with an empty screen; a positive child count proves
        // rows were actually laid out.
        assertTrue(quotes.getChildCount() > 0);
    }

    @Test
    public void favouriteShowsInFavouritesAndUnfavouriteRemovesIt() {
        RecyclerView quotes = list(openCategory(), R.id.rv_category);
        quotes.getChildAt(1).findViewById(R.id.rl_favorite_quotes).performClick();
        // The raw preference text is captured right after the first click, and the JSON check on
        // it comes later once the favourites screen has been seen.
        String stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(Constants.PREF_FAVORITE_QUOTES, "");
        assertEquals(1, com.evtavia.quotescreator.utils.Functions.getFavoriteQuotes(RuntimeEnvironment.getApplication()).size());

        // A fresh launcher in the same test reads the same default preferences, so the favourites
        // list sees the quote saved above.
        MainActivity main = start();
        main.findViewById(R.id.btn_favorites).performClick();
        RecyclerView favourites = list(follow(main, FavoriteQuoteActivity.class), R.id.rv_category);
        assertEquals(1, favourites.getAdapter().getItemCount());
        ImageView heart = (ImageView) favourites.getChildAt(0).findViewById(R.id.iv_favorite_quotes);
        // getCreatedFromResId identifies the drawable by its source resource, so this
        // distinguishes the filled heart from any other icon.
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(stored.contains("\"favorite\":1"));

        // The same toggle on the favourites screen removes the entry, bringing the stored list
        // back to zero.
        favourites.getChildAt(0).findViewById(R.id.rl_favorite_quotes).performClick();
        assertEquals(0, com.evtavia.quotescreator.utils.Functions.getFavoriteQuotes(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void copyAndShareCarryTheQuoteAndItsAuthor() {
        FavoriteQuoteActivity activity = openCategory();
        RecyclerView quotes = list(activity, R.id.rv_category);
        quotes.getChildAt(0).findViewById(R.id.rl_copy_content).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("-Socrates"));

        quotes.getChildAt(1).findViewById(R.id.rl_share).performClick();
        // Share goes through a chooser, and the actual ACTION_SEND is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("-Lao Tzu"));
    }

    @Test
    public void rateDialogShowsOnTheThirdStartAndFromTheButtonAndOpensTheStore() {
        start();
        start();
        // Launch counting persists across start calls in this test, so the first two launches must
        // show no dialog and the third must.
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity third = start();
        assertRateOpensStore(third);

        // ShadowDialog remembers the last dialog globally; resetting it keeps the fourth launch's
        // null check from seeing the third launch's dialog.
        ShadowDialog.reset();
        MainActivity fourth = start();
        assertNull(ShadowDialog.getLatestDialog());
        fourth.findViewById(R.id.btn_rate_us).performClick();
        assertRateOpensStore(fourth);
    }

    /**
     * Expects the latest dialog to be showing, presses its positive button, and requires a VIEW
     * intent whose data is exactly Helper.package_name.
     */
    static void assertRateOpensStore(android.app.Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Helper.package_name, store.getDataString());
    }
}
