/*
 * Stand-in for MMKV (com.tencent:mmkv), whose native library cannot load here: the default key-value store,
 * kept in the app's SharedPreferences file "mmkv_default". Writes are committed at once.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static Context sContext;

    private MMKV() {
    }

    /** Call first (the Application does); returns the store's root directory. */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV();
    }

    private SharedPreferences prefs() {
        return sContext.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE);
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    /** The value, or null if absent. */
    public String decodeString(String key) {
        return prefs().getString(key, null);
    }

    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }
}
