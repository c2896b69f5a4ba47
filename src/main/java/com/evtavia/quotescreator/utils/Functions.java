package com.evtavia.quotescreator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtavia.quotescreator.classes.Backgrounds;
import com.evtavia.quotescreator.classes.Frame;
import com.evtavia.quotescreator.classes.Quotes;
import com.evtavia.quotescreator.classes.Views;
import com.evtavia.quotescreator.classes.ViewsData;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * The text of the file at path, or "" when it cannot be read.
     */
    public static String readJsonFromSdcard(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The design file holds the models' own values; their views, bitmaps and fonts are rebuilt
     * when the design is loaded.
     */
    private static final Gson DESIGN_GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Class<?> type = f.getDeclaredClass();
            return View.class.isAssignableFrom(type) || type == Bitmap.class || type == Typeface.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    private static File designFolder(String folderName) {
        return new File(Environment.getExternalStorageDirectory() + Constants.directory_saved_quotes + folderName);
    }

    /**
     * Writes the design folder: quotedata.json, the thumbnail as "icon", each image layer's bitmap
     * as "image" + its index and a picked background (type 2) as "background", all PNG. Positions
     * and sizes are stored in saved-image pixels, so the design reopens at any screen width. The
     * json also holds its folder name under "folder", which is how loadSavedDesignData finds the
     * bitmaps. The callers pass null for the fifth argument and show msg themselves, so neither is
     * used here.
     */
    public static void saveDesignData(Context context, ViewsData viewsData, String folderName, Bitmap thumbnail, String unused, String msg) {
        File folder = designFolder(folderName);
        folder.mkdirs();
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        float scale = (float) Constants.saveImageSize / size.x;
        try {
            ArrayList<Views> alViews = new ArrayList<>();
            for (Views v : viewsData.getAlViews()) {
                if (v.getType() == 1) {
                    writeBitmap(new File(folder, "image" + alViews.size()), v.getImagebitmap());
                }
                Views copy = new Views(v);
                resize(copy, 1, scale);
                alViews.add(copy);
            }
            if (viewsData.getmBackground().getTemplatetype() == 2) {
                writeBitmap(new File(folder, "background"), viewsData.getmBackground().getmBitmap());
            }
            writeBitmap(new File(folder, "icon"), thumbnail);
            JsonObject json = DESIGN_GSON.toJsonTree(viewsData).getAsJsonObject();
            json.add("alViews", DESIGN_GSON.toJsonTree(alViews));
            json.addProperty("folder", folderName);
            try (OutputStream out = new FileOutputStream(new File(folder, "quotedata.json"))) {
                out.write(json.toString().getBytes("UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The design that saveDesignData wrote, with positions and sizes divided by scale to this
     * screen's pixels, image layers and a picked background given their bitmaps, and text layers
     * their fonts.
     */
    public static ViewsData loadSavedDesignData(Context context, String json, float scale) {
        JsonObject tree = JsonParser.parseString(json).getAsJsonObject();
        File folder = designFolder(tree.get("folder").getAsString());
        ViewsData viewsData = DESIGN_GSON.fromJson(tree, ViewsData.class);
        for (int i = 0; i < viewsData.getAlViews().size(); i++) {
            Views v = viewsData.getAlViews().get(i);
            resize(v, scale, 1);
            if (v.getType() == 1) {
                v.setImagebitmap(BitmapFactory.decodeFile(new File(folder, "image" + i).getPath()));
            } else if (v.getTextstyletype() == 1) {
                v.setTextstyle(Typeface.createFromFile(v.getTextstylepath()));
            } else {
                // Font positions 0 and 1 are the system fonts, as in CreateQuotesActivity.init().
                int index = v.getTextstyleindex();
                v.setTextstyle(index == 0 ? Typeface.DEFAULT : index == 1 ? Typeface.DEFAULT_BOLD
                        : Typeface.createFromAsset(context.getAssets(), "fonts/" + Constants.alFonts[index]));
            }
        }
        Backgrounds background = viewsData.getmBackground();
        if (background.getTemplatetype() == 2) {
            background.setmBitmap(BitmapFactory.decodeFile(new File(folder, "background").getPath()));
        }
        return viewsData;
    }

    /**
     * Multiplies a layer's position and size by to / from. Sizes are rounded, so saving a
     * reopened design writes the same numbers again.
     */
    private static void resize(Views v, float from, float to) {
        v.setRlx(v.getRlx() * to / from);
        v.setRly(v.getRly() * to / from);
        v.setRlwidth(Math.round(v.getRlwidth() * to / from));
        v.setRlheight(Math.round(v.getRlheight() * to / from));
    }

    private static void writeBitmap(File file, Bitmap bitmap) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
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
