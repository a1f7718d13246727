/*
 * Holds app-wide state in static fields: login, pause and first-run flags, lists and maps of app,
 * login, settings and cac data, and three JSON file names.
 */
package com.zalroren.prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDataStore {
    /**
     * Being static, these live as long as the process and are shared by every screen. This class
     * does not persist them.
     */
    public static Boolean isLoggedIn = false;
    public static Boolean isPaused = false;
    public static Boolean isFirstRun = true;
    public static ArrayList<String> appDataList = new ArrayList<>();
    public static ArrayList<String> loginDataList = new ArrayList<>();
    public static Map<String, List<String>> appDataMap = new HashMap<>();
    public static Map<String, List<String>> loginDataMap = new HashMap<>();
    public static Map<String, String> settingsMap = new HashMap<>();
    public static Map<String, List<String>> cacDataMap = new HashMap<>();
    /**
     * Plain names. AppUtils.saveJsonToFile and readFile place such a name under the app's files
     * directory.
     */
    public static String appDataFile = "appdata.json";
    public static String loginDataFile = "logindata.json";
    public static String cacLoginDataFile = "cac_logindata.json";
}
