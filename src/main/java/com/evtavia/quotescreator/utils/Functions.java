package com.evtavia.quotescreator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import com.evtavia.quotescreator.customclass.DuplicateViews;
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
import java.io.InputStream;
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
                v.setTextstyle(getBundledFont(context, v.getTextstyleindex()));
            }
        }
        Backgrounds background = viewsData.getmBackground();
        if (background.getTemplatetype() == 2) {
            background.setmBitmap(BitmapFactory.decodeFile(new File(folder, "background").getPath()));
        }
        return viewsData;
    }

    /**
     * The bundled font at this position of Constants.alFonts; positions 0 and 1 are the system
     * fonts, as in CreateQuotesActivity.init().
     */
    public static Typeface getBundledFont(Context context, int index) {
        return index == 0 ? Typeface.DEFAULT : index == 1 ? Typeface.DEFAULT_BOLD
                : Typeface.createFromAsset(context.getAssets(), "fonts/" + Constants.alFonts[index]);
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
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Null when the asset is missing or is no image.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The background of its template type as a square of the save size, which the canvas
     * stretches to its ratio: 0 colour, 1 asset template, 2 picked and cropped image, 3 image
     * file, 4 gradient. With blur on it is blurred by blurValue pixels.
     */
    public static Bitmap setBackgrond(Context context, Backgrounds backgrounds) {
        int size = Constants.saveImageSize;
        Bitmap bitmap;
        if (backgrounds.getTemplatetype() == 1) {
            bitmap = getBitmapFromAsset(context, "templates/" + Constants.alBackgrounds[backgrounds.getTemplateIndex()]);
        } else if (backgrounds.getTemplatetype() == 2) {
            bitmap = backgrounds.getmBitmap();
        } else if (backgrounds.getTemplatetype() == 3) {
            bitmap = BitmapFactory.decodeFile(backgrounds.getTemplatePath());
        } else if (backgrounds.getTemplatetype() == 4) {
            String[] strColors = backgrounds.getGradientColors().split(",");
            int[] colors = new int[strColors.length];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = Integer.parseInt(strColors[i]);
            }
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.valueOf(Constants.alGradientTypes[backgrounds.getGradientOrientationIndex()]), colors);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            gradient.setBounds(0, 0, size, size);
            gradient.draw(new Canvas(bitmap));
        } else {
            bitmap = createRectangle(backgrounds.getTemplateColor(), size, size);
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        return backgrounds.isBlur() ? blur(bitmap, backgrounds.getBlurValue()) : bitmap;
    }

    /**
     * A box blur: each pixel becomes the mean of the square of side 2 * radius + 1 around it,
     * made as a mean along the rows and then along the columns. Edge pixels repeat outwards.
     */
    static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, w, h, 1, w, radius);
        boxBlur(pixels, h, w, w, 1, radius);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /**
     * Blurs `lines` lines of `length` pixels each: a line's pixels lie `step` apart and lines
     * start `next` apart. A running sum per channel slides along the line.
     */
    private static void boxBlur(int[] pixels, int length, int lines, int step, int next, int radius) {
        int[] line = new int[length];
        int count = 2 * radius + 1;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * next + i * step];
            }
            long[] sums = new long[4];
            for (int i = -radius; i <= radius; i++) {
                addChannels(sums, line[Math.max(0, Math.min(length - 1, i))], 1);
            }
            for (int i = 0; i < length; i++) {
                int mean = 0;
                for (int c = 0; c < 4; c++) {
                    mean |= (int) (sums[c] / count) << (8 * c);
                }
                pixels[l * next + i * step] = mean;
                addChannels(sums, line[Math.min(length - 1, i + radius + 1)], 1);
                addChannels(sums, line[Math.max(0, i - radius)], -1);
            }
        }
    }

    private static void addChannels(long[] sums, int pixel, int sign) {
        for (int c = 0; c < 4; c++) {
            sums[c] += sign * ((pixel >>> (8 * c)) & 0xff);
        }
    }

    /**
     * Builds the views of loaded layers into rlMainView, shows the background and its overlay, and
     * returns the design made of the new layers and the given models.
     */
    public static ViewsData setSavedDesignData(Context context, RelativeLayout rlMainView, ImageView ivBackground, RelativeLayout rlOverlay, Backgrounds background, Frame shape, Frame mask, Frame border, ArrayList<Views> alViews) {
        ArrayList<Views> alNewViews = new ArrayList<>();
        for (Views views : alViews) {
            Views mView = new DuplicateViews().add(context, views);
            rlMainView.addView(mView.getRl());
            alNewViews.add(mView);
        }
        ivBackground.setImageBitmap(setBackgrond(context, background));
        rlOverlay.setBackgroundColor(background.getOverlayColor());
        rlOverlay.setAlpha((float) background.getOverlayOpacity() / 100);

        ViewsData viewsData = new ViewsData();
        viewsData.setAlViews(alNewViews);
        viewsData.setmBackground(background);
        viewsData.setmShape(shape);
        viewsData.setmMask(mask);
        viewsData.setmBorder(border);
        return viewsData;
    }

    /**
     * The frame's picture from the assets folder its panel lists; null if it cannot be read.
     */
    public static Bitmap getShapeBitmap(Context context, Frame frame) {
        return getBitmapFromAsset(context, "shapes/" + frame.getName());
    }

    public static Bitmap getMaskBitmap(Context context, Frame frame) {
        return getBitmapFromAsset(context, "masks/" + frame.getName());
    }

    public static Bitmap getBorderBitmap(Context context, Frame frame) {
        return getBitmapFromAsset(context, "borders/" + frame.getName());
    }
}
