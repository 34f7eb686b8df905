package com.alrenix.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Store of key to object, kept in the app's default SharedPreferences. Each object is saved as
 * JSON and read back into the class asked for.
 */
public class TinyDB {
    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public void putObject(String key, Object object) {
        preferences.edit().putString(key, gson.toJson(object)).apply();
    }

    public <T> T getObject(String key, Class<T> classOfT) {
        return gson.fromJson(preferences.getString(key, ""), classOfT);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
