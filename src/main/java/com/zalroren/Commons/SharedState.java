/*
 * Static fields used as process-wide storage that any screen can read or replace. Nothing here
 * synchronizes or resets them, so values last until the process ends.
 */
package com.zalroren.Commons;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedState {
    public static String defaultState = "Gujarat";

    /**
     * itemNames and itemIds are separate lists, and their entries line up only if every writer
     * keeps them in step by index.
     */
    public static ArrayList<String> itemNames = new ArrayList<String>();
    public static ArrayList<String> itemIds   = new ArrayList<String>();

    public static Bitmap bitmap;

    public static Map<String, List<String>> citiesByState = new HashMap<>();
    public static Map<String, List<String>> stationsByCity = new HashMap<>();
    public static Map<String, Integer> stationIds = new HashMap<>();
    public static Map<String, List<String>> parametersBySite = new HashMap<>();
}
