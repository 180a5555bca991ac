// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: it shows no ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    /**
     * Loads nothing: there is no ad server.
     */
    public void loadAd() {
    }

    /**
     * Shows nothing and says so.
     */
    public boolean showAd() {
        return false;
    }
}
