/*
 * Parses the JSON object text Unity sends into a Bundle of strings and reads entries back with a
 * fallback; YSDKUseApi gets pay arguments such as zoneId this way.
 */
package androidsdk;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Turns the JSON object text that Unity passes into a Bundle of string values.
 */
public class CommonUtil {

    public static Bundle strings2Bundle(String strings) {
        Bundle bundle = new Bundle();
        // Null or empty text gives an empty Bundle, so every later lookup falls back to its
        // default.
        if (strings == null || strings.isEmpty()) {
            return bundle;
        }
        try {
            JSONObject json = new JSONObject(strings);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns non-string values into text, so {"saveValue":60} is stored as
                // "60".
                bundle.putString(key, json.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("strings is not a JSON object: " + strings, e);
        }
        return bundle;
    }

    public static String getValueWithDefaultValue(Bundle bundle, String key, String defaultValue) {
        return bundle.getString(key, defaultValue);
    }
}
