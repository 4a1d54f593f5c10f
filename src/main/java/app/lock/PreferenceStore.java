/*
 * Wraps the private SharedPreferences file app_lock_sp in a lazily created singleton. It picks the
 * typed setter or getter from the runtime class of the value or default passed in.
 */
package app.lock;

import android.content.Context;
import android.content.SharedPreferences;

import com.core.base.app.main.LockApplication;

public class PreferenceStore {

    private final SharedPreferences prefs;

    public static PreferenceStore getInstance() {
        return Holder.instance;
    }

    private PreferenceStore() {
        this.prefs = LockApplication.getContext().getSharedPreferences("app_lock_sp", Context.MODE_PRIVATE);
    }

    public void putValue(final String key, final Object value) {
        final SharedPreferences.Editor editor = prefs.edit();
        // Only String, Boolean, Integer and Long are stored; a null value or any other type
        // matches no branch, so an empty edit is applied.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        }
        // apply updates the in-memory values at once and writes them to disk asynchronously.
        editor.apply();
    }

    public void putValueIfNotNull(final String key, final Object value) {
        if (value == null) {
            return;
        }
        putValue(key, value);
    }

    private Object getValue(final String key, final Object def) {
        // If the key already holds a different type than the default's, the SharedPreferences
        // getter throws ClassCastException.
        if (def instanceof String) {
            return prefs.getString(key, (String) def);
        } else if (def instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return prefs.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return prefs.getLong(key, (Long) def);
        } else {
            return null;
        }
    }

    public boolean getBoolean(final String key) {
        return (Boolean) getValue(key, false);
    }

    public boolean getBooleanOr(final String key, final boolean def) {
        return (Boolean) getValue(key, def);
    }

    public int getIntOr(final String key, final int def) {
        return (Integer) getValue(key, def);
    }

    public String getString(final String key) {
        return (String) getValue(key, "");
    }

    public String getStringOr(final String key, final String def) {
        return (String) getValue(key, def);
    }

    /**
     * Loaded on the first getInstance call; JVM class initialisation ensures the store is built
     * only once, even across threads.
     */
    private static class Holder {

        public static final PreferenceStore instance;

        static {
            instance = new PreferenceStore();
        }
    }
}
