// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: it shows no ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    /**
     * Takes the developer and app ids and does nothing with them.
     */
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
