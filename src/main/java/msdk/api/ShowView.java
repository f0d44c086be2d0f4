package msdk.api;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows toast tips on the game's activity, from any thread.
 */
public class ShowView {
    private final Activity activity;

    public ShowView(Activity activity) {
        this.activity = activity;
    }

    public void showToastTips(final String tips) {
        activity.runOnUiThread(() -> Toast.makeText(activity, tips, Toast.LENGTH_LONG).show());
    }
}
