package com.dorrevel.speed.camera;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The app's stored settings. The language is the one kept under "language", else the device's.
 */
public class SaveValue {
    private SharedPreferences preferences;

    public SaveValue(Context context) {
        preferences = context.getSharedPreferences("SaveValue", Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        return preferences.getString("language", Locale.getDefault().getLanguage());
    }
}
