/*
 * Holds preference key names and a few fixed values as static strings for the "MyPrefs" file. The
 * values of officialType and publicType match the literals "official" and "public" that
 * ComplaintDetails compares the login type against.
 */
package com.zalroren.prefs;

/**
 * These are static fields that are not final, so an assignment anywhere changes the key for every
 * reader.
 */
public class PrefKeys {

    /**
     * Matches the literal key that ComplaintDetails reads directly for the user id it sends with
     * requests.
     */
    public static String userId = "user_ide";
    /**
     * The official's profile id from the login answer; "user_ide" keeps the login name.
     */
    public static String USER_ID = "user_id";
    public static String userPass = "userpass";
    public static String loginType = "login_type";
    public static String loginClicked = "login_clicked";
    public static String publicClicked = "public_clicked";
    public static String officialType = "official";
    public static String loggedIn = "loggedin";
    public static String publicType = "public";
    public static String cityListAqi = "city_list_aqi";
    public static String officerDistrict = "officer_district";
    public static String typeStatus = "typeStatus";
    public static String tabSelected = "tabSelected";
    /**
     * This is a value, not a key.
     */
    public static String defaultState = "Gujarat";
    public static String filterType = "filterType";
    public static String category= "category";
    public static String area = "area";
    public static String stationType = "stationType";
    public static String cityId = "cityId";
    public static String refreshTime = "refreshtime";
    public static String publicLoggedIn = "publicLoggedIn";
    /**
     * The key string is "from", not "source".
     */
    public static String source = "from";
    public static String userType = "usertype";
    public static String latitude = "latitude";
    public static String longitude = "longitude";
    public static String imageLocationStatus = "imageLocationStatus";
    public static String apiServer = "api_server";

}
