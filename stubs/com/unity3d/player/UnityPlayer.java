// Stand-in for Unity's UnityPlayer: the engine is not rebuilt here. It only logs what would reach
// the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", "UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
