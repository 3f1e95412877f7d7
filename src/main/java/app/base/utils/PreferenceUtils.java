package app.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's one preference store (session, tokens, privacy flag, push client id...).
 */
public class PreferenceUtils {
    private static final String FILE_NAME = "app_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or "" when the key was never saved.
     */
    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Reads every key of the map in place: a stored value replaces the map's default.
     */
    public static void getValues(Context context, Map<String, String> keyDefaults) {
        SharedPreferences sp = prefs(context);
        for (Map.Entry<String, String> entry : keyDefaults.entrySet()) {
            entry.setValue(sp.getString(entry.getKey(), entry.getValue()));
        }
    }

    public static void saveValues(Context context, Map<String, String> values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static void saveValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
