/*
 * Holds app-wide static values: share text and store links, the package name used to build the
 * file-provider authority, a font file name, and FullViewPostion, the pager index that screens
 * share.
 */
package com.evtavia.quotescreator;

public class Helper {
    public static int FullViewPostion = 0;


    public static String account_string = "https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String share_string = "Hey! Check Out Quotes Creator is the best and easiest way to create and share your quotes with the world...!!!";
    public static String app_name = "Quotes Creator";
    public static String packagenane = "com.evtavia.quotescreator";
    public static String package_name = "https://play.google.com/store/apps/details?id=com.evtavia.quotescreator";
    public static String FontStylsh = "Orkney-Regular.otf";
}
