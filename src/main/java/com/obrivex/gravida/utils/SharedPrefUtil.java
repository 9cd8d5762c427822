/*
 * Wraps one named SharedPreferences file opened in private mode. The static context must be
 * assigned before open, which throws if it is still null; the public constructor reads context
 * without that check. Each writer opens an editor and calls apply, so the change is visible in
 * memory at once and saved to disk in the background. Getters fall back to false, an empty string,
 * 0, or a caller-given default for absent keys.
 */
package com.obrivex.gravida.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {

    public SharedPreferences preferences;
    public static Context context;

    public SharedPrefUtil(String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPrefUtil open(String name) {
        synchronized (SharedPrefUtil.class) {
            if (context == null) {
                // Fails with a clear message instead of a NullPointerException inside the
                // constructor.
                throw new RuntimeException("Must call init(Context context) at first");
            }
            return new SharedPrefUtil(name);
        }
    }



    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }


    public void putLong(String key, Long fileText) {
        SharedPreferences.Editor editor = preferences.edit();
        // Unboxing fileText throws NullPointerException when null is passed.
        editor.putLong(key, fileText);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }



    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
    public int getInt(String key,int def) {
        return preferences.getInt(key, def);
    }

    public Long getLong(String key) {
        // The primitive long result is boxed, so this never returns null; an absent key gives 0.
        return preferences.getLong(key, 0);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }


}
