package mtopsdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK本地存储: one SharedPreferences file per store name, string values by key. Every read or
 * write failure is logged and swallowed, so a missing context reads as an empty store.
 */
public class LocalStore {

    private static final String TAG = "mtopsdk.LocalStore";

    private static final LocalStore instance = new LocalStore();

    private LocalStore() {
    }

    public static LocalStore getInstance() {
        return instance;
    }

    public void put(Context context, String storeName, String key, String value) {
        if (context == null || StringUtil2.isBlank(storeName) || StringUtil2.isBlank(key)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            SdkLog.error(TAG, "[put] store " + storeName + " key=" + key + " error ---" + e.toString());
        }
    }

    /**
     * The key is keyPrefix followed by key, e.g. "USER_UNIT_ITEM." + userId.
     */
    public void put(Context context, String storeName, String keyPrefix, String key, String value) {
        put(context, storeName, (keyPrefix == null ? "" : keyPrefix) + (key == null ? "" : key), value);
    }

    public String get(Context context, String storeName, String key) {
        if (context == null || StringUtil2.isBlank(storeName) || StringUtil2.isBlank(key)) {
            return null;
        }
        try {
            return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(key, null);
        } catch (Exception e) {
            SdkLog.error(TAG, "[get] store " + storeName + " key=" + key + " error ---" + e.toString());
            return null;
        }
    }

    /**
     * Every string entry of the store; an empty map when there are none.
     */
    public Map<String, String> get(Context context, String storeName) {
        Map<String, String> values = new HashMap<String, String>();
        if (context == null || StringUtil2.isBlank(storeName)) {
            return values;
        }
        try {
            Map<String, ?> all = context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getAll();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                if (entry.getValue() instanceof String) {
                    values.put(entry.getKey(), (String) entry.getValue());
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "[get] store " + storeName + " error ---" + e.toString());
        }
        return values;
    }
}
