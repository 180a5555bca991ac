/*
 * A lazily created singleton that reads the "ads" flag from the MyPref preferences on every call,
 * so a change to that preference takes effect without a new instance.
 */
package unnamed;

import android.content.Context;

/**
 * Whether ads are shown: the "ads" setting in the app's preferences, on unless set off.
 */
public class AdSettings {
    private static AdSettings instance;
    private Context context;

    /**
     * Synchronized so that two threads cannot create two instances; the context passed in must not
     * be null.
     */
    public static synchronized AdSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AdSettings();
        }
        // The application's context, taken on each call so that the shared instance never keeps
        // one that has gone.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isEnabled() {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("ads", true);
    }
}
