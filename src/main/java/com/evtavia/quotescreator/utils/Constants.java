/*
 * Holds app-wide static values: the API base address, a save size, preference keys, storage folder
 * paths, and arrays of bundled asset file names (backgrounds, borders, fonts, emoji, shapes,
 * masks), hex colors and gradient direction names. It also holds menu icon IDs, a method that
 * builds the matching localized menu titles, and the integer codes in KEY. Every field is public,
 * static and not final, so any code can reassign it at runtime and all readers see the change.
 * alMenuIcon and alMenuTitle are parallel: entry i of one belongs with entry i of the other.
 */
package com.evtavia.quotescreator.utils;

import android.content.Context;
import android.content.res.Resources;

import com.evtavia.quotescreator.R;

public class Constants {

    /**
     * The base address ends with a slash, so a relative path appended to it should not start with
     * one.
     */
    public static String apiUrl = "http://api.quotes-service.example/qc/";

    public static int saveImageSize = 1080;

    /**
     * These strings are preference keys; if one is changed, values already stored under the old
     * key are no longer found.
     */
    public static String PREF_APP_COUNT = "appcount", PREF_FAVORITE_QUOTES = "favoritequotes", PREF_CARD_COLOR = "cardcolor";

    /**
     * Each path starts and ends with a slash and sits under the same "/QuotesCreator/" folder, so
     * a base directory can go in front and a file name can follow directly.
     */
    public static String directory_saved_fonts = "/QuotesCreator/Fonts/", directory_saved_quotes = "/QuotesCreator/SavedQuotes/", directory_saved_backgrounds = "/QuotesCreator/Backgrounds/", directory_savequotesimage = "/QuotesCreator/SaveQuotesImage/";

    public static String shareText = "";

    public static int outfitMargin = -1500;

    /**
     * Entries are grouped by the category in the file name, and the numbers have gaps, so an index
     * does not match the number in a name: index 0 is img_template3.jpg and index 1 is
     * img_template5.jpg.
     */
    public static String[] alBackgrounds = {"img_template3.jpg", "img_template5.jpg", "img_template6.jpg", "img_template7.jpg", "img_template13.jpg", "img_template16.jpg", "img_template20.jpg", "img_template22.jpg", "img_animal_template1.jpg", "img_animal_template2.jpg", "img_animal_template3.jpg", "img_animal_template5.jpg", "img_animal_template7.jpg", "img_animal_template8.jpg", "img_animal_template9.jpg", "img_animal_template10.jpg", "img_animal_template11.jpg", "img_animal_template12.jpg", "img_animal_template13.jpg", "img_animal_template14.jpg", "img_animal_template15.jpg", "img_animal_template19.jpg", "img_animal_template20.jpg", "img_buildings_template1.jpg", "img_buildings_template2.jpg", "img_buildings_template3.jpg", "img_business_template1.jpg", "img_business_template3.jpg", "img_business_template6.jpg", "img_business_template9.jpg", "img_business_template10.jpg", "img_business_template11.jpg", "img_business_template12.jpg", "img_business_template18.jpg", "img_business_template19.jpg", "img_business_template21.jpg", "img_christmass_template1.jpg", "img_christmass_template2.jpg", "img_christmass_template3.jpg", "img_christmass_template4.jpg", "img_christmass_template5.jpg", "img_christmass_template6.jpg", "img_christmass_template7.jpg", "img_christmass_template9.jpg", "img_christmass_template10.jpg", "img_christmass_template11.jpg", "img_christmass_template12.jpg", "img_christmass_template14.jpg", "img_christmass_template15.jpg", "img_christmass_template16.jpg", "img_christmass_template17.jpg", "img_creative_template2.jpg", "img_creative_template3.jpg", "img_creative_template5.jpg", "img_creative_template7.jpg", "img_creative_template8.jpg", "img_creative_template9.jpg", "img_creative_template13.jpg", "img_creative_template14.jpg", "img_creative_template15.jpg", "img_creative_template16.jpg", "img_creative_template17.jpg", "img_creative_template18.jpg", "img_creative_template21.jpg", "img_creative_template24.jpg", "img_creative_template25.jpg", "img_halloween_template1.jpg", "img_halloween_template2.jpg", "img_halloween_template4.jpg", "img_halloween_template10.jpg", "img_halloween_template13.jpg", "img_halloween_template14.jpg", "img_halloween_template15.jpg", "img_halloween_template16.jpg", "img_halloween_template17.jpg", "img_halloween_template18.jpg", "img_love_template3.jpg", "img_love_template5.jpg", "img_love_template6.jpg", "img_love_template11.jpg", "img_love_template19.jpg", "img_love_template20.jpg", "img_love_template27.jpg", "img_love_template29.jpg", "img_love_template30.jpg", "img_love_template31.jpg", "img_love_template32.jpg", "img_love_template33.jpg", "img_love_template34.jpg", "img_love_template35.jpg", "img_love_template36.jpg", "img_love_template37.jpg", "img_love_template40.jpg", "img_love_template42.jpg", "img_love_template43.jpg", "img_love_template44.jpg", "img_music_template1.jpg", "img_music_template2.jpg", "img_music_template3.jpg", "img_music_template4.jpg", "img_music_template5.jpg", "img_music_template6.jpg", "img_music_template7.jpg", "img_music_template8.jpg", "img_music_template9.jpg", "img_music_template10.jpg", "img_nature_template1.jpg", "img_nature_template2.jpg", "img_nature_template3.jpg", "img_nature_template4.jpg", "img_nature_template6.jpg", "img_nature_template7.jpg", "img_nature_template8.jpg", "img_nature_template9.jpg", "img_nature_template10.jpg", "img_nature_template11.jpg", "img_nature_template12.jpg", "img_nature_template13.jpg", "img_nature_template16.jpg", "img_nature_template17.jpg", "img_nature_template18.jpg", "img_nature_template19.jpg", "img_nature_template20.jpg", "img_nature_template21.jpg", "img_nature_template22.jpg", "img_nature_template30.jpg", "img_new_year_template1.jpg", "img_new_year_template2.jpg", "img_new_year_template4.jpg", "img_new_year_template5.jpg", "img_new_year_template6.jpg", "img_new_year_template8.jpg", "img_new_year_template9.jpg", "img_new_year_template13.jpg", "img_new_year_template15.jpg", "img_new_year_template16.jpg", "img_sports_template1.jpg", "img_sports_template2.jpg", "img_sports_template3.jpg", "img_sports_template4.jpg", "img_sports_template5.jpg", "img_sports_template6.jpg", "img_sports_template7.jpg", "img_sports_template8.jpg", "img_sports_template9.jpg", "img_sports_template10.jpg", "img_sports_template11.jpg", "img_sports_template12.jpg", "img_sports_template13.jpg"};

    /**
     * This array holds 32 "#rrggbb" strings and repeats several of them. Its length differs from
     * alBackgrounds, so an index that is valid for one is not necessarily valid for the other.
     */
    public static String[] alBackgroundsColors = {"#e7d2c1", "#0077b5", "#bd081c", "#131418", "#e7d2c1", "#232323", "#fffc00", "#fffc00", "#fffc00", "#3f729b", "#ffffff", "#131418", "#ff5700", "#ffffff", "#ffffff", "#131418", "#ffffff", "#ffffff", "#ffffff", "#e86365", "#ffffff", "#ffffff", "#bd081c", "#ffffff", "#ffffff", "#131418", "#ffffff", "#131418", "#ffffff", "#ffffff", "#ffffff", "#131418"};

    public static String[] alBorders = {"img_borders_1.png", "img_borders_2.png", "img_borders_3.png", "img_borders_4.png", "img_borders_5.png", "img_borders_6.png", "img_borders_7.png", "img_borders_8.png", "img_borders_9.png", "img_borders_10.png", "img_borders_11.png"};

    /**
     * The list mixes .ttf and .otf files and skips font14, so after index 12 the number in the
     * name is two more than the index: index 13 is font15.otf.
     */
    public static String[] alFonts = {"font1.ttf", "font2.ttf", "font3.otf", "font4.ttf", "font5.otf", "font6.otf", "font7.ttf", "font8.ttf", "font9.ttf", "font10.ttf", "font11.otf", "font12.otf", "font13.otf", "font15.otf", "font16.otf", "font17.otf", "font18.otf", "font19.otf", "font20.otf", "font21.ttf", "font22.otf", "font23.ttf", "font24.otf", "font25.otf"};

    /**
     * Colors are "#rrggbb" strings, and some appear twice (#0077b5 is at indices 19 and 27), so
     * looking up a color's index finds only its first position.
     */
    public static String[] alColors = {"#e7d2c1", "#5e828e", "#bc8b7d", "#6e8e83", "#f5c95e", "#caaa5d", "#17a7a7", "#e86365", "#4294ef", "#f5c858", "#4a4a4a", "#414141", "#232323", "#000000", "#ffffff", "#93c6c1", "#025e61", "#3b5999", "#55acee", "#0077b5", "#34465d", "#410093", "#3f729b", "#00aff0", "#21759b", "#1ab7ea", "#4c75a3", "#0077b5", "#dd4b39", "#bd081c", "#cd201f", "#eb4924", "#ff5700", "#b92b27", "#df2029", "#da552f", "#ff6600", "#25d366", "#09b83e", "#02b875", "#00b489", "#3aaf85", "#ea4c89", "#ff0084", "#f94877", "#fffc00", "#737373", "#131418"};
    /**
     * The eight directions are plain strings rather than an enum. A name only has meaning where
     * some code compares it with these exact spellings, and the compiler will not catch a
     * misspelling.
     */
    public static String[] alGradientTypes = {"TOP_BOTTOM", "BOTTOM_TOP", "LEFT_RIGHT", "RIGHT_LEFT", "TL_BR", "TR_BL", "BL_TR", "BR_TL"};

    /**
     * Emoji names use two-digit, zero-padded numbers from 01 to 21, so index i holds emotion
     * number i+1.
     */
    public static String[] alEmoji = {"emotion01.png", "emotion02.png", "emotion03.png", "emotion04.png", "emotion05.png", "emotion06.png", "emotion07.png", "emotion08.png", "emotion09.png", "emotion10.png", "emotion11.png", "emotion12.png", "emotion13.png", "emotion14.png", "emotion15.png", "emotion16.png", "emotion17.png", "emotion18.png", "emotion19.png", "emotion20.png", "emotion21.png"};

    /**
     * Shapes and masks each list files numbered 1 to 14 in order, so index i holds number i+1 in
     * both arrays.
     */
    public static String[] alShapes = {"img_shapes_1.png", "img_shapes_2.png", "img_shapes_3.png", "img_shapes_4.png", "img_shapes_5.png", "img_shapes_6.png", "img_shapes_7.png", "img_shapes_8.png", "img_shapes_9.png", "img_shapes_10.png", "img_shapes_11.png", "img_shapes_12.png", "img_shapes_13.png", "img_shapes_14.png"};

    public static String[] alMasks = {"img_mask_1.png", "img_mask_2.png", "img_mask_3.png", "img_mask_4.png", "img_mask_5.png", "img_mask_6.png", "img_mask_7.png", "img_mask_8.png", "img_mask_9.png", "img_mask_10.png", "img_mask_11.png", "img_mask_12.png", "img_mask_13.png", "img_mask_14.png"};

    /**
     * These are drawable resource IDs in a fixed order that must stay in step with the titles
     * built by alMenuTitle; reordering one without the other pairs icons with the wrong labels.
     */
    public static int[] alMenuIcon = {R.drawable.ic_add_text, R.drawable.ic_add_image, R.drawable.ic_background, R.drawable.ic_shape_outline, R.drawable.ic_frames, R.drawable.ic_border_style, R.drawable.ic_stickers};

    /**
     * Builds a new array on every call from the given context's resources, so titles follow the
     * current locale. context.getString and resources.getString return the same string for an ID.
     * Index i matches alMenuIcon[i]; for example, index 2 is the background title with
     * ic_background.
     */
    public static String[] alMenuTitle(Context context) {
        Resources resources = context.getResources();
        String[] alTitle = {context.getString(R.string.text), resources.getString(R.string.image), resources.getString(R.string.background), context.getString(R.string.shape), resources.getString(R.string.frame), resources.getString(R.string.border), resources.getString(R.string.sticker)};
        return alTitle;
    }

    /**
     * Integer codes for which editing panel is showing, with DISPLAY_NONE (-1) meaning no panel.
     */
    public static class KEY {
        /**
         * These codes are not menu positions: menu index 2 is background, but code 2 is
         * DISPLAY_MANAGE_EMOJI, so neither can stand in for the other.
         */
        public static int DISPLAY_MANAGE_TEXT = 0, DISPLAY_MANAGE_IMAGE = 1, DISPLAY_MANAGE_EMOJI = 2, DISPLAY_MANAGE_TEMPLATE = 3, DISPLAY_MANAGE_SHAPE = 4, DISPLAY_MANAGE_MASK = 5, DISPLAY_MANAGE_BORDER = 6, DISPLAY_NONE = -1;
    }

}
