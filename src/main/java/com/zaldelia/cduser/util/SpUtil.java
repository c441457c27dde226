/*
 * Stores the signed-in user's login flag and profile strings in one private preferences file, each
 * value under its own fixed key. Every value has a getter and a putter. Each call reopens the file
 * through the app instance, so callers need no setup or order of calls.
 */
package com.zaldelia.cduser.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldelia.cduser.app.App;

public class SpUtil {

    private static final String FILE_NAME = "shared_prefs";

    private static SharedPreferences getSharedPreferences() {
        return App.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isUserLogin() {
        return getSharedPreferences().getBoolean("user_login_flag", false);
    }

    public static void putUserLoginFlag(boolean userLoginFlag) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        getSharedPreferences().edit().putBoolean("user_login_flag", userLoginFlag).apply();
    }

    public static String getUid() {
        // String values that were never stored read back as an empty string.
        return getSharedPreferences().getString("user_id", "");
    }

    public static void putUid(String userId) {
        getSharedPreferences().edit().putString("user_id", userId).apply();
    }

    public static String getTok() {
        return getSharedPreferences().getString("user_tok", "");
    }

    public static void putTok(String userTok) {
        getSharedPreferences().edit().putString("user_tok", userTok).apply();
    }

    public static String getNme() {
        return getSharedPreferences().getString("user_nme", "");
    }

    public static void putNme(String userNme) {
        getSharedPreferences().edit().putString("user_nme", userNme).apply();
    }

    public static String getRid() {
        // Unlike the other strings, an unset rid reads as "1". KeeperDialog treats "1" as the case
        // that calls keeper rather than preKeeper.
        return getSharedPreferences().getString("user_rid", "1");
    }

    public static void putRid(String userRid) {
        getSharedPreferences().edit().putString("user_rid", userRid).apply();
    }

    public static String getRnme() {
        return getSharedPreferences().getString("user_rnme", "");
    }

    public static void putRnme(String userRnme) {
        getSharedPreferences().edit().putString("user_rnme", userRnme).apply();
    }

    public static String getImg() {
        return getSharedPreferences().getString("user_img", "");
    }

    public static void putImg(String userImg) {
        getSharedPreferences().edit().putString("user_img", userImg).apply();
    }
}
