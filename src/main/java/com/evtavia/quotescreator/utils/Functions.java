package com.evtavia.quotescreator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtavia.quotescreator.classes.Backgrounds;
import com.evtavia.quotescreator.classes.Frame;
import com.evtavia.quotescreator.classes.Quotes;
import com.evtavia.quotescreator.classes.Views;
import com.evtavia.quotescreator.classes.ViewsData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Static helpers shared by the screens: toasts, bitmaps for the editor's parts, and the storage of
 * favourites and saved designs.
 */
public class Functions {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * The favourites that AuthorQuotesListAdapter keeps as a Gson list under PREF_FAVORITE_QUOTES;
     * an empty list when none were saved.
     */
    public static ArrayList<Quotes> getFavoriteQuotes(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_FAVORITE_QUOTES, "");
        ArrayList<Quotes> alQuotes = new Gson().fromJson(json, new TypeToken<ArrayList<Quotes>>() {
        }.getType());
        return alQuotes == null ? new ArrayList<Quotes>() : alQuotes;
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        // TODO #3
        return bm;
    }

    public static String readJsonFromSdcard(String path) {
        // TODO #3
        return "";
    }

    /**
     * Callers pass null for the fifth argument, which is not used.
     */
    public static void saveDesignData(Context context, ViewsData viewsData, String folderName, Bitmap thumbnail, String unused, String msg) {
        // TODO #3
    }

    public static ViewsData loadSavedDesignData(Context context, String json, float scale) {
        // TODO #4
        return new ViewsData();
    }

    public static Bitmap createRectangle(int color, int width, int height) {
        // TODO #4
        return null;
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        // TODO #4
        return null;
    }

    public static Bitmap setBackgrond(Context context, Backgrounds backgrounds) {
        // TODO #4
        return null;
    }

    public static ViewsData setSavedDesignData(Context context, RelativeLayout rlMainView, ImageView ivBackground, RelativeLayout rlOverlay, Backgrounds background, Frame shape, Frame mask, Frame border, ArrayList<Views> alViews) {
        // TODO #4
        return new ViewsData();
    }

    public static Bitmap getShapeBitmap(Context context, Frame frame) {
        // TODO #6
        return null;
    }

    public static Bitmap getMaskBitmap(Context context, Frame frame) {
        // TODO #6
        return null;
    }

    public static Bitmap getBorderBitmap(Context context, Frame frame) {
        // TODO #6
        return null;
    }
}
