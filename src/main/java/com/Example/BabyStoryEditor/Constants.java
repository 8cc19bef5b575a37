/*
 * Holds parallel sticker arrays: each Imageid array lists drawable ids, and the StrImageid array
 * with the same suffix lists the resource names in the same order. Only the sets numbered 6 and 15
 * have entries, four each, so a grid position indexes both arrays of a set alike.
 * getSaveFileLocation builds the folder path for a language's downloaded sticker files.
 */
package com.Example.BabyStoryEditor;

import android.os.Environment;

import java.io.File;

/**
 * Sticker sets for StickerGrid: drawable ids for English and the matching file names for the
 * downloaded languages. Only the sets a screen shows have entries (WowFragment: 6, WeekFragment: 15).
 */
public class Constants {

    public static int[] Imageid0 = {};
    public static int[] Imageid1 = {};
    public static int[] Imageid2 = {};
    public static int[] Imageid3 = {};
    public static int[] Imageid4 = {};
    public static int[] Imageid5 = {};
    /**
     * Same order as StrImageid6, so index i names drawable i.
     */
    public static int[] Imageid6 = {R.drawable.sticker6_1, R.drawable.sticker6_2, R.drawable.sticker6_3, R.drawable.sticker6_4};
    public static int[] Imageid7 = {};
    public static int[] Imageid8 = {};
    public static int[] Imageid9 = {};
    public static int[] Imageid10 = {};
    public static int[] Imageid11 = {};
    public static int[] Imageid12 = {};
    public static int[] Imageid13 = {};
    public static int[] Imageid14 = {};
    /**
     * Shown for set 16; same order as StrImageid15.
     */
    public static int[] Imageid15 = {R.drawable.sticker15_1, R.drawable.sticker15_2, R.drawable.sticker15_3, R.drawable.sticker15_4};
    public static int[] Imageid00 = {};
    public static int[] Imageid17 = {};

    public static String[] StrImageid0 = {};
    public static String[] StrImageid1 = {};
    public static String[] StrImageid2 = {};
    public static String[] StrImageid3 = {};
    public static String[] StrImageid4 = {};
    public static String[] StrImageid5 = {};
    /**
     * onSnapFilter stores the name at the tapped position in RES_ID; a position above 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] StrImageid6 = {"sticker6_1", "sticker6_2", "sticker6_3", "sticker6_4"};
    public static String[] StrImageid7 = {};
    public static String[] StrImageid8 = {};
    public static String[] StrImageid9 = {};
    public static String[] StrImageid10 = {};
    public static String[] StrImageid11 = {};
    public static String[] StrImageid12 = {};
    public static String[] StrImageid13 = {};
    public static String[] StrImageid14 = {};
    /**
     * Read by onSnapFilter when set 16 is tapped.
     */
    public static String[] StrImageid15 = {"sticker15_1", "sticker15_2", "sticker15_3", "sticker15_4"};
    public static String[] StrImageid00 = {};
    public static String[] StrImageid17 = {};

    // Downloaded stickers of a language: DCIM/.Baby Pics Stickers/<language>
    public static File getSaveFileLocation(String language) {
        // Only builds the path: nothing is created or checked, and the language string goes in as
        // given, so English gives .Baby Pics Stickers/English.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ".Baby Pics Stickers/" + language);
    }
}
