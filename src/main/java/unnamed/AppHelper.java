/*
 * A helper with no state of its own. Ints are kept in the private MyPref preferences, screens are
 * opened with startActivityForResult, and ads go through StartApp's Banner and StartAppAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

/**
 * Stored ints that pass between screens, screen opening and the ad calls.
 */
public class AppHelper {

    /**
     * The same preferences file that SimpleTabsActivity reads "tab" from.
     */
    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    public void putInt(Context context, int value, String key) {
        // commit() writes synchronously, so the next screen to start reads the new value.
        prefs(context).edit().putInt(key, value).commit();
    }

    public int getInt(Context context, String key) {
        // A missing key reads as 0, which for "tab" is the Frames tab.
        return prefs(context).getInt(key, 0);
    }

    public void openActivity(int requestCode, Activity activity, Class<?> activityClass) {
        activity.startActivityForResult(new Intent(activity, activityClass), requestCode);
    }

    public View getBannerView(Context context) {
        return new Banner(context);
    }

    public void showFullScreenAd(Activity activity) {
        // Each call creates a new StartAppAd, so the object that loadFullScreenAd loads is not the
        // one shown here.
        new StartAppAd(activity).showAd();
    }

    public void loadFullScreenAd(Activity activity) {
        new StartAppAd(activity).loadAd();
    }
}
