package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store. AppController creates it at start; from then on
 * Store.sharedPreferences holds the session (user_id, names, phone, e-mail, status, fastival,
 * isLogin).
 */
public final class AppPreferences {
    public final Context context;
    public final SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        this.context = context;
        // Each new instance replaces the static store; the static put methods throw
        // NullPointerException if they are called before any instance exists.
        Store.sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // This editor is created once; the static put methods open their own.
        this.editor = Store.sharedPreferences.edit();
    }

    public static void putString(String key, String value) {
        // commit writes synchronously, blocking the calling thread until the value is stored.
        Store.sharedPreferences.edit().putString(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        Store.sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static final class Store {
        public static SharedPreferences sharedPreferences;
    }
}
