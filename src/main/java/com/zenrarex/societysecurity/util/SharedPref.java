/*
 * Static wrapper around one private SharedPreferences file, named after the app package, with read
 * and write for string, boolean and int values. init must be called before any read or write,
 * because those methods use the static field; later init calls keep the first instance.
 */
package com.zenrarex.societysecurity.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private static SharedPreferences mSharedPref;
    public static final String NAME = "NAME" ;
    public static final String AGE = "AGE" ;
    public static final String IS_SELECT = "IS_SELECT";
    private SharedPref() {
    }
    public static void init(Context context) {
        if(mSharedPref == null)
            mSharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
    public static String read(String key, String defValue) {
        return mSharedPref.getString(key, defValue);
    }
    public static void write(String key, String value) {
        // commit saves synchronously before returning, so a read right after a write sees the new
        // value.
        SharedPreferences.Editor prefsEditor = mSharedPref.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }
    public static boolean read(String key, boolean defValue) {
        return mSharedPref.getBoolean(key, defValue);
    }
    public static void write(String key, boolean value) {
        SharedPreferences.Editor prefsEditor = mSharedPref.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }
    /**
     * The int is returned as a boxed Integer; a missing key gives back defValue.
     */
    public static Integer read(String key, int defValue) {
        return mSharedPref.getInt(key, defValue);
    }
    public static void write(String key, Integer value) {
        mSharedPref.edit().putInt(key, value).commit();
    }
}
