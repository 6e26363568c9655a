/*
 * Stores every setting in one private preferences file, each under its own key constant, with a
 * default returned until a setter writes it. All setters share one Editor created in the
 * constructor and call commit, which writes synchronously before returning. Getters on other
 * SessionManager instances read the same named file, so they see a committed value.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences and read by the screens and the keyboard.
 */
public class SessionManager {

    /**
     * Renaming this file or any key below leaves the values already stored under the old name
     * unread, and the getters fall back to their defaults.
     */
    private static final String PREF_NAME = "thai_keyboard";
    private static final String KEY_REMOVE_ADS = "remove_ads";
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_OPEN_COUNT = "open_count";
    private static final String KEY_SOUND = "sound";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_POPUP = "popup";
    private static final String KEY_AUTO_CAPITALIZE = "auto_capitalize";
    private static final String KEY_AUTO_SUGGESTION = "auto_suggestion";
    private static final String KEY_TRANSLITERATION = "transliteration";
    private static final String KEY_TRANSLITERATION_URL = "transliteration_url";
    private static final String KEY_BACKGROUND_COLOR = "background_color";
    private static final String KEY_ICON_COLOR = "icon_color";
    private static final String KEY_BTN_ON_FOREGROUND_COLOR = "btn_on_foreground_color";
    private static final String KEY_BTN_OFF_FOREGROUND_COLOR = "btn_off_foreground_color";
    private static final String KEY_SIMPLE_KEY_COLOR = "simple_key_color";
    private static final String KEY_SPECIAL_KEY_COLOR = "special_key_color";

    private SharedPreferences pref;
    /**
     * Shared by every setter. Each put is committed at once, so no change is left waiting in the
     * editor.
     */
    private SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public boolean getRemoveAds() {
        return pref.getBoolean(KEY_REMOVE_ADS, false);
    }

    public void setRemoveAds(boolean removeAds) {
        editor.putBoolean(KEY_REMOVE_ADS, removeAds).commit();
    }

    /**
     * False until the setup wizard's Done.
     */
    public boolean getFirstRun() {
        return pref.getBoolean(KEY_FIRST_RUN, false);
    }

    public void setFirstRun(boolean firstRun) {
        editor.putBoolean(KEY_FIRST_RUN, firstRun).commit();
    }

    public int getOpenCount() {
        // Starts at 0. No method here increments it, so a caller reads the count, adds to it and
        // passes the result to setOpenCount.
        return pref.getInt(KEY_OPEN_COUNT, 0);
    }

    public void setOpenCount(int openCount) {
        editor.putInt(KEY_OPEN_COUNT, openCount).commit();
    }

    public boolean getSound() {
        // Defaults differ by setting: sound, popup, auto capitalise and auto suggestion start on,
        // while vibration and transliteration start off.
        return pref.getBoolean(KEY_SOUND, true);
    }

    public void setSound(boolean sound) {
        editor.putBoolean(KEY_SOUND, sound).commit();
    }

    public boolean getVibration() {
        return pref.getBoolean(KEY_VIBRATION, false);
    }

    public void setVibration(boolean vibration) {
        editor.putBoolean(KEY_VIBRATION, vibration).commit();
    }

    public boolean getPopup() {
        return pref.getBoolean(KEY_POPUP, true);
    }

    public void setPopup(boolean popup) {
        editor.putBoolean(KEY_POPUP, popup).commit();
    }

    public boolean isAutoCapitalize() {
        return pref.getBoolean(KEY_AUTO_CAPITALIZE, true);
    }

    public void setAutoCapitalize(boolean autoCapitalize) {
        editor.putBoolean(KEY_AUTO_CAPITALIZE, autoCapitalize).commit();
    }

    public boolean getAutoSuggestion() {
        return pref.getBoolean(KEY_AUTO_SUGGESTION, true);
    }

    public void setAutoSuggestion(boolean autoSuggestion) {
        editor.putBoolean(KEY_AUTO_SUGGESTION, autoSuggestion).commit();
    }

    public boolean getTransliteration() {
        return pref.getBoolean(KEY_TRANSLITERATION, false);
    }

    public void setTransliteration(boolean transliteration) {
        editor.putBoolean(KEY_TRANSLITERATION, transliteration).commit();
    }

    /**
     * The transliteration server's address; the word to transliterate is appended to it.
     */
    public String getTransliterationUrl() {
        // The default ends with "text=", so appending a word such as "khun" gives a complete
        // query. A stored URL must end the same way.
        return pref.getString(KEY_TRANSLITERATION_URL, "https://www.google.com/inputtools/request?ime=transliteration_en_th&text=");
    }

    public void setTransliterationUrl(String url) {
        // Once set, the value is kept across restarts until it is overwritten; the tests use it to
        // point the keyboard at a local server.
        editor.putString(KEY_TRANSLITERATION_URL, url).commit();
    }

    // Key colours as "#RRGGBB" (the background may also name a drawable); the keyboard and the
    // key preview parse them with Color.parseColor.

    public String getBackgroundColor() {
        // This class has no setter for the colour keys, so each colour getter returns its default
        // until a value is stored under its key. For example, "#ECEFF1" parses to red 0xEC, green
        // 0xEF and blue 0xF1.
        return pref.getString(KEY_BACKGROUND_COLOR, "#ECEFF1");
    }

    public String getIconColor() {
        return pref.getString(KEY_ICON_COLOR, "#455A64");
    }

    public String getBtnOnForegroundColor() {
        return pref.getString(KEY_BTN_ON_FOREGROUND_COLOR, "#43A047");
    }

    public String getBtnOffForegroundColor() {
        return pref.getString(KEY_BTN_OFF_FOREGROUND_COLOR, "#757575");
    }

    public String getSimpleyKeyColor() {
        return pref.getString(KEY_SIMPLE_KEY_COLOR, "#FFFFFF");
    }

    public String getSpecialKeyColor() {
        return pref.getString(KEY_SPECIAL_KEY_COLOR, "#B0BEC5");
    }
}
