package cn.kx.sdk;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends results to the Unity game object that listens for them, as one JSON object text.
 */
public class UnitySdk {
    public static final String GAME_OBJECT = "YSDKManager";

    public static void sendMessage(String method, Bundle bundle) {
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                json.put(key, bundle.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, json.toString());
    }
}
