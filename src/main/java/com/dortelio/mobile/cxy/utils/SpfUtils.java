/*
 * Stores objects as Gson JSON strings under a key in the private preferences file named by
 * Content.DORTELIO, and reads them back into a given class.
 */
package com.dortelio.mobile.cxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dortelio.mobile.cxy.contnt.Content;

/**
 * 以 JSON 形式把对象存入 SharedPreferences
 */
public class SpfUtils {
    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public SpfUtils(Context context) {
        preferences = context.getSharedPreferences(Content.DORTELIO, Context.MODE_PRIVATE);
    }

    public void setObject(String key, Object object) {
        // commit writes to disk before returning, on the calling thread.
        preferences.edit().putString(key, gson.toJson(object)).commit();
    }

    /**
     * 没有保存过时返回 null
     */
    public <T> T getValue(String key, Class<T> clazz) {
        String json = preferences.getString(key, null);
        // Only a Class is given, so generic element types such as those of a List are not
        // restored.
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
